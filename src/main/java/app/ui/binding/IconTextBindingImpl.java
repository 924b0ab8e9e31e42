/*
 * Concrete icon-and-label binding with three slots: the root in 0, the icon in 1 and the label in
 * 2. Its dirty flag tracks only whether a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIdsFirst;

public class IconTextBindingImpl extends IconTextBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is left free for the root, so the two ids take slots 1 and 2.
        sViewsWithIds.put(ResourceIdsFirst.icon_view, 1);
        sViewsWithIds.put(ResourceIdsFirst.icon_label, 2);
    }
    /**
     * -1 makes a new binding report pending bindings until the first execute.
     */
    private long mDirtyFlags = -1L;
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    public IconTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size 3 is the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private IconTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // The root's tag is cleared and then replaced by this binding through setRootTag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No variables are bound, so this only clears the pending state.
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
            // A nonzero flag makes hasPendingBindings true until requestRebind leads back to
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
