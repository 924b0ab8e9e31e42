package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import app.resources.ViewIds;

/**
 * Data-binding implementation of ImageCardBinding. It maps view ids to the slots of the bindings
 * array that the views are read from.
 */
public class ImageCardBindingImpl extends ImageCardBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is left for the root FrameLayout. The child views use slots 1 to 6, so the array
        // passed to mapBindings is sized 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.avatar_large, 1);
        sViewsWithIds.put(ViewIds.icon_left, 2);
        sViewsWithIds.put(ViewIds.icon_right, 3);
        sViewsWithIds.put(ViewIds.avatar_small, 4);
        sViewsWithIds.put(ViewIds.title_text, 5);
        sViewsWithIds.put(ViewIds.total_text, 6);
    }
    /**
     * Starts at -1 so every bit reads as dirty until executeBindings clears it.
     */
    private long dirtyFlags = -1;

    private final FrameLayout frameRoot;

    public ImageCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
         this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags under the lock means hasPendingBindings reports false until
            // markDirty runs again.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The read happens under the same lock as the writers, so a concurrent markDirty or
        // executeBindings is seen consistently.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Flags the bindings as dirty and schedules a rebind.
    public void markDirty() {
        synchronized (this) {
            // Overwrites the flags with a single bit rather than OR-ing it in. Any other pending
            // bits are dropped.
            dirtyFlags = 0x02L;
        }
        // requestRebind is called outside the synchronized block, so the lock is not held while
        // it runs.
        requestRebind();
    }

    private ImageCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ShapeableImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (ShapeableImageView) bindings[4], (TextView) bindings[5], (TextView) bindings[6]);
        // The root is slot 0 of the same array that supplies the child views.
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        setRootTag(root);
        // Runs last, after the fields and the root tag are set, so the first rebind sees fully
        // initialised views.
        markDirty();
    }
}
