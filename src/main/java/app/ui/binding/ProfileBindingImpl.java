/*
 * Concrete profile binding that maps the view tree into ten slots and passes them to the parent.
 * The root in slot 0 becomes profileContainer, so no separate root field is kept. The dirty flag
 * only records a pending rebind, because no variables are bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIdsFirst;

public class ProfileBindingImpl extends ProfileBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 9 hold ids and slot 0 the root. For example, subtitle_text in slot 2 is
        // passed on as profileEmail and info_text in slot 4 as profileLocation.
        sViewsWithIds.put(ResourceIdsFirst.profile_avatar, 1);
        sViewsWithIds.put(ResourceIdsFirst.subtitle_text, 2);
        sViewsWithIds.put(ResourceIdsFirst.profile_badge, 3);
        sViewsWithIds.put(ResourceIdsFirst.info_text, 4);
        sViewsWithIds.put(ResourceIdsFirst.title_text, 5);
        sViewsWithIds.put(ResourceIdsFirst.profile_bio, 6);
        sViewsWithIds.put(ResourceIdsFirst.profile_rating_bar, 7);
        sViewsWithIds.put(ResourceIdsFirst.profile_status, 8);
        sViewsWithIds.put(ResourceIdsFirst.profile_progress, 9);
    }
    /**
     * -1 keeps hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    public ProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size 10 is the highest slot, 9, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private ProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (ProgressBar) bindings[9]
            , (AppCompatRatingBar) bindings[7]
            , (TextView) bindings[6]
            , (LinearLayoutCompat) bindings[0]
            , (TextView) bindings[4]
            , (TextView) bindings[8]
            );
        // profileContainer is already set by the super call, so the root's tag can be cleared
        // through it before setRootTag attaches this binding.
        this.profileContainer.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only marks the binding clean; no values are pushed to the views.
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
            // Sets a nonzero flag and asks the library to run executeBindings again.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
