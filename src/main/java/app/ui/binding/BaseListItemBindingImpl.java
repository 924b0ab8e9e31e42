/*
 * Builds a list-item binding from an inflated root: mapBindings collects views into a four-slot
 * array using the ID-to-slot table, the constructor casts each slot into the base-class fields,
 * and the dirty-flag methods track whether a rebind is outstanding. No variables are bound, so
 * executeBindings only clears the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIdsFirst;

public class BaseListItemBindingImpl extends BaseListItemBinding {
  /**
   * Maps each view ID to its slot in the bindings array; slot 0 is read by the constructor as the
   * root layout, which is why the array length is 4.
   */
  private static final SparseIntArray sViewIds = new SparseIntArray();
  static {
    sViewIds.put(ResourceIdsFirst.card_list_item, 1);
    sViewIds.put(ResourceIdsFirst.item_info, 2);
    sViewIds.put(ResourceIdsFirst.item_title, 3);
  }

  private final LinearLayout mboundView0;

  /**
   * Starts at -1 (all bits set) so the binding reads as pending; invalidateAll narrows it to 0x2
   * and executeBindings clears it to 0.
   */
  private long mDirtyFlags = -1L;

  public BaseListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewIds));
  }

  private BaseListItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The card slot is wrapped through CardItemBinding2.bind only when present; a null slot leaves
    // cardListItem null.
    super(bindingComponent, root, 0
        , bindings[1] != null ? CardItemBinding2.bind((View) bindings[1]) : null
        , (LinearLayout) bindings[2]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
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

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0x0L;
    }
  }
}
