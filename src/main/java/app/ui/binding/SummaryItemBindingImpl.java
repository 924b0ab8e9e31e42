/*
 * Concrete summary item binding that maps the view tree into thirteen slots, with the root
 * CardView in slot 0 and twelve ids in slots 1 to 12. It passes them to the parent in the parent's
 * parameter order. The dirty flag has no variable bits and only marks a pending rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIdsFirst;

public class SummaryItemBindingImpl extends SummaryItemBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots follow this table, not field order. For example, summary_layout at slot 6 is the
        // first view passed to the parent, and summary_label at slot 1 becomes summaryLabel.
        sViewsWithIds.put(ResourceIdsFirst.summary_label, 1);
        sViewsWithIds.put(ResourceIdsFirst.summary_title, 2);
        sViewsWithIds.put(ResourceIdsFirst.summary_photo, 3);
        sViewsWithIds.put(ResourceIdsFirst.progress_bar, 4);
        sViewsWithIds.put(ResourceIdsFirst.summary_badge, 5);
        sViewsWithIds.put(ResourceIdsFirst.summary_layout, 6);
        sViewsWithIds.put(ResourceIdsFirst.summary_icon, 7);
        sViewsWithIds.put(ResourceIdsFirst.summary_footer, 8);
        sViewsWithIds.put(ResourceIdsFirst.summary_caption, 9);
        sViewsWithIds.put(ResourceIdsFirst.summary_container, 10);
        sViewsWithIds.put(ResourceIdsFirst.summary_value, 11);
        sViewsWithIds.put(ResourceIdsFirst.summary_thumbnail, 12);
    }
    /**
     * -1 keeps the binding pending until its first execute.
     */
    private long mDirtyFlags = -1L;
    public SummaryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots hold the root at 0 and the twelve mapped ids at 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private SummaryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is cast to CardView and becomes summaryCard, so the layout root must be a
        // CardView.
        super(bindingComponent, root, 0
            , (LinearLayoutCompat) bindings[6]
            , (CardView) bindings[0]
            , (TextView) bindings[2]
            , (ImageView) bindings[7]
            , (LinearLayoutCompat) bindings[10]
            , (ImageView) bindings[5]
            , (ProgressBar) bindings[4]
            , (ImageView) bindings[3]
            , (ImageView) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[9]
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            );
        // summaryCard is the root, already assigned by super, so its tag is cleared before
        // setRootTag attaches this binding to it.
        this.summaryCard.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flag to 0, since nothing is bound to push to the views.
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
            // Sets a nonzero flag and asks for a rebind. hasPendingBindings stays true until
            // executeBindings clears the flag.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
