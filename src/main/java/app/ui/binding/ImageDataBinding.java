/*
 * Data binding whose root is itself the bound ImageView, with no variables and no observed fields.
 * The public constructor maps a one-slot array with mapBindings and passes slot 0 to
 * BaseImageBinding as imageView. The dirty flags track only whether a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ImageDataBinding extends BaseImageBinding  {

    /**
     * Null because no view besides the tagged root needs an id-to-slot mapping.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * All bits are set, so a binding counts as pending until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a rebind as pending under the lock; requestRebind then schedules
                // executeBindings, which resets the flags to zero.
                mDirtyFlags = 0x2L;
            }
            requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public ImageDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }
    private ImageDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[0]
            );
        // Clears the tag that mapBindings read. setRootTag then stores this binding on that same
        // view, since root and imageView are one view.
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
