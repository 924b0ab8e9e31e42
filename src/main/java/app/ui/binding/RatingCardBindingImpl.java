/*
 * Concrete rating card binding that maps the layout into thirteen slots: the root CardView in slot
 * 0 and twelve ids in slots 1 to 12. The slots are handed to the parent in the parent's parameter
 * order. The dirty flag carries no variable bits and only signals a pending rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIdsFirst;

public class RatingCardBindingImpl extends RatingCardBinding3 {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the mapped array. For example, rating_bar at slot 11 becomes
        // ratingBar, and info_text at slot 6 becomes footerText.
        sViewsWithIds.put(ResourceIdsFirst.detail_card, 1);
        sViewsWithIds.put(ResourceIdsFirst.image_frame, 2);
        sViewsWithIds.put(ResourceIdsFirst.main_image, 3);
        sViewsWithIds.put(ResourceIdsFirst.image_progress, 4);
        sViewsWithIds.put(ResourceIdsFirst.subtitle_text, 5);
        sViewsWithIds.put(ResourceIdsFirst.info_text, 6);
        sViewsWithIds.put(ResourceIdsFirst.icon_image, 7);
        sViewsWithIds.put(ResourceIdsFirst.avatar_image, 8);
        sViewsWithIds.put(ResourceIdsFirst.title_text, 9);
        sViewsWithIds.put(ResourceIdsFirst.count_text, 10);
        sViewsWithIds.put(ResourceIdsFirst.rating_bar, 11);
        sViewsWithIds.put(ResourceIdsFirst.label_text, 12);
    }
    /**
     * All bits set at creation, so the binding is pending until executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    public RatingCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots cover the root at 0 and the mapped views at 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private RatingCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is cast to CardView, so this layout's root must be a CardView or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (RatingBar) bindings[11]
            , (TextView) bindings[9]
            , (CardView) bindings[0]
            , (ImageView) bindings[8]
            , (ImageView) bindings[7]
            , (CardView) bindings[1]
            , (TextView) bindings[5]
            , (ProgressBar) bindings[4]
            , (ImageView) bindings[3]
            , (FrameLayout) bindings[2]
            , (TextView) bindings[10]
            , (TextView) bindings[12]
            , (TextView) bindings[6]
            );
        // cardView is the root, so clearing its tag and calling setRootTag both act on the same
        // view.
        this.cardView.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so this only resets the pending state.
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
            // The nonzero flag makes hasPendingBindings true until the rebind requested next
            // clears it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
