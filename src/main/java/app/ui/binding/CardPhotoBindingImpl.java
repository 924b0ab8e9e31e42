/*
 * Concrete photo card binding that maps the view tree into seven slots. Slots 1 to 6 go to the
 * parent as the named views, and slot 0 is kept as the root. With no bound variables, the dirty
 * flag only tracks whether a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIdsFirst;

public class CardPhotoBindingImpl extends CardPhotoBinding {

    /**
     * Maps each view id to its slot. Slot 0 is reserved for the root, so the ids take slots 1 to
     * 6.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIdsFirst.photo_card, 1);
        sViewsWithIds.put(ResourceIdsFirst.photo_image, 2);
        sViewsWithIds.put(ResourceIdsFirst.photo_title, 3);
        sViewsWithIds.put(ResourceIdsFirst.photo_frame, 4);
        sViewsWithIds.put(ResourceIdsFirst.progress_bar, 5);
        sViewsWithIds.put(ResourceIdsFirst.photo_caption, 6);
    }
    /**
     * Starts at -1, with every bit set, so a new binding reports pending work.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.FrameLayout photoRoot;
    public CardPhotoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 7 is one more than the highest slot, 6, so every mapped view has room in the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private CardPhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CardView) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (ProgressBar) bindings[5]
            , (TextView) bindings[6]
            );
        this.photoRoot = (android.widget.FrameLayout) bindings[0];
        // setRootTag stores this binding on the root so the library can find the binding from the
        // view.
        this.photoRoot.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so running the bindings only marks the binding
            // clean.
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
            // Any nonzero value counts as pending. requestRebind later leads to executeBindings,
            // which resets the flags to 0.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
