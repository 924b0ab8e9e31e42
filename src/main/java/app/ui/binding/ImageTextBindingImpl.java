/*
 * Concrete data binding for an image-and-text row that maps three views into slots, stores them,
 * and tracks a pending-rebind flag without writing any view values. dirtyFlags is guarded by
 * synchronizing on the instance; requestUpdate sets it and requests a rebind, executeBindings
 * clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIdsFirst;

public class ImageTextBindingImpl extends ImageTextBinding {
    // Maps child view ids to their slots in the bindings array.
    private static final SparseIntArray sparseIds = new SparseIntArray();
    private long dirtyFlags = -1L;
    private final LinearLayout container;

    static {
        // Slots 1 and 2 must match the ImageView and TextView casts in the private constructor;
        // slot 0 is read as the container.
        sparseIds.put(ResourceIdsFirst.row_image, 1);
        sparseIds.put(ResourceIdsFirst.row_text, 2);
    }

    public ImageTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 is the array length, covering slots 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sparseIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    public void requestUpdate() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    private ImageTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        this.container = (LinearLayout) bindings[0];
        container.setTag(null);
        setRootTag(root);
        // Leaves dirtyFlags at 2, so hasPendingBindings is true until executeBindings resets it to
        // 0.
        requestUpdate();
    }
}
