/*
 * Data-binding subclass of RatingRowBinding for a card layout. mapBindings collects the layout's
 * views into an eleven-slot array, and the private constructor hands slots 2 to 10 to the base
 * class and keeps slots 0 and 1 for itself. No expressions are bound, so executeBindings only
 * clears dirtyFlags, and hasPendingBindings reports whether a rebind is still due.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIdsFirst;

public class RatingCardBinding2 extends RatingRowBinding {

    /**
     * Maps each view id to its slot in the bindings array, and slots 0 and 1 are not listed here:
     * the constructor reads them as the root CardView and the inner LinearLayout.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    private final CardView cardView;

    private final LinearLayout contentLayout;
    /**
     * Read and written only while holding this object's monitor, and any nonzero value means a
     * rebind is pending.
     */
    private long dirtyFlags;

    // view ids mapped to their index in the bindings array
    static  {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(ResourceIdsFirst.info_layout, 2);
        sparseIntArray.put(ResourceIdsFirst.rating_container, 3);
        sparseIntArray.put(ResourceIdsFirst.thumb_image, 4);
        sparseIntArray.put(ResourceIdsFirst.count_text, 5);
        sparseIntArray.put(ResourceIdsFirst.card_title_text, 6);
        sparseIntArray.put(ResourceIdsFirst.rating_bar, 7);
        sparseIntArray.put(ResourceIdsFirst.subtitle_text, 8);
        sparseIntArray.put(ResourceIdsFirst.date_text, 9);
        sparseIntArray.put(ResourceIdsFirst.price_text, 10);
    }

    public RatingCardBinding2(DataBindingComponent bindingComponent, View view) {
        // The array is sized 11 to cover slots 0 through 10 and is passed straight to the private
        // constructor.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, null, VIEWS_WITH_IDS));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty, and requestRebind then asks the data-binding framework to
            // schedule executeBindings.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    private RatingCardBinding2(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slots are reordered for the base constructor: slot 6 becomes titleText, 3
        // ratingContainer, 2 infoLayout, 4 thumbImage, 8 subtitleText, 7 ratingBar, 9 dateText, 5
        // countText and 10 priceText. infoLayout stays null when slot 2 is empty, and the 0 is the
        // number of observed local fields.
        super(bindingComponent, view, 0, (TextView) objArr[6], (LinearLayout) objArr[3], objArr[2] != null ? NestedLayoutBinding.bind((View) objArr[2]) : null, (ImageView) objArr[4], (TextView) objArr[8], (AppCompatRatingBar) objArr[7], (TextView) objArr[9], (TextView) objArr[5], (TextView) objArr[10]);
        this.dirtyFlags = -1L;
        CardView cardView = (CardView) objArr[0];
        this.cardView = cardView;
        // The tags on the two captured views are cleared once they are held in fields.
        cardView.setTag(null);
        LinearLayout linearLayout = (LinearLayout) objArr[1];
        this.contentLayout = linearLayout;
        linearLayout.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(view);
        // Replaces the all-ones value set above with 2 and requests the first rebind.
        invalidateAll();
    }
}
