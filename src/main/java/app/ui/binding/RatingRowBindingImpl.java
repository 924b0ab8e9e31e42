/*
 * Concrete rating row binding that maps the layout into eight slots, with the root LinearLayout in
 * slot 0 and seven ids in slots 1 to 7. The root becomes ratingContainer. The dirty flag only
 * tracks a pending rebind, since no variables are bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIdsFirst;

public class RatingRowBindingImpl extends RatingRowBinding2 {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot. For example, title_text at slot 5 is passed as ratingCountText
        // and footer_layout at slot 3 as ratingFooter.
        sViewsWithIds.put(ResourceIdsFirst.main_image, 1);
        sViewsWithIds.put(ResourceIdsFirst.image_progress, 2);
        sViewsWithIds.put(ResourceIdsFirst.footer_layout, 3);
        sViewsWithIds.put(ResourceIdsFirst.info_text, 4);
        sViewsWithIds.put(ResourceIdsFirst.title_text, 5);
        sViewsWithIds.put(ResourceIdsFirst.row_rating_bar, 6);
        sViewsWithIds.put(ResourceIdsFirst.rating_label, 7);
    }
    /**
     * -1 marks the binding as pending from the start.
     */
    private long mDirtyFlags = -1L;
    public RatingRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots cover the root at 0 and the seven mapped views at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private RatingRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (AppCompatRatingBar) bindings[6]
            , (ProgressBar) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[3]
            );
        // ratingContainer is the root from slot 0, assigned by the super call, so its tag can be
        // cleared before setRootTag stores this binding.
        this.ratingContainer.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, because there are no expressions to evaluate.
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
            // Marks pending and requests a rebind, which ends in executeBindings resetting the
            // flag.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
