/*
 * Concrete detail binding that collects the layout's views into ten slots, with the root in slot 0
 * and nine ids in slots 1 to 9. It passes them to the parent in the parent's parameter order,
 * which differs from slot order. Its dirty flag has no variables behind it and only marks whether
 * a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIdsFirst;

public class DetailBindingImpl extends DetailBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are positions in the mapped array, not view order. For example, rating_bar
        // at slot 8 becomes detailRatingBar and info_text at slot 4 becomes detailFooter.
        sViewsWithIds.put(ResourceIdsFirst.main_image, 1);
        sViewsWithIds.put(ResourceIdsFirst.image_progress, 2);
        sViewsWithIds.put(ResourceIdsFirst.subtitle_text, 3);
        sViewsWithIds.put(ResourceIdsFirst.info_text, 4);
        sViewsWithIds.put(ResourceIdsFirst.title_text, 5);
        sViewsWithIds.put(ResourceIdsFirst.value_text, 6);
        sViewsWithIds.put(ResourceIdsFirst.caption_text, 7);
        sViewsWithIds.put(ResourceIdsFirst.rating_bar, 8);
        sViewsWithIds.put(ResourceIdsFirst.label_text, 9);
    }
    /**
     * -1 sets every bit, so hasPendingBindings is true until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    private final androidx.appcompat.widget.LinearLayoutCompat detailRoot;
    public DetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size 10 covers the root at slot 0 plus the nine mapped slots 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private DetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast has to match the type of the view found for that slot, or the constructor
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (AppCompatRatingBar) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (ProgressBar) bindings[2]
            , (TextView) bindings[7]
            , (ImageView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            );
        this.detailRoot = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // The root is kept as a LinearLayoutCompat so its tag can be cleared before setRootTag
        // attaches this binding to it.
        this.detailRoot.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag to 0, since no expressions are bound.
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Marks the binding dirty and asks the library to run executeBindings again.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
