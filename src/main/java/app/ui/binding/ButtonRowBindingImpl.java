/*
 * Builds the button-row binding from an inflated root by collecting views into a six-slot array
 * and casting each slot into the base-class fields. A dirty-flag word, guarded by the instance
 * lock, records whether a rebind is pending; nothing is bound to variables, so a rebind only
 * resets it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import app.resources.ResourceIdsFirst;

public class ButtonRowBindingImpl extends BaseButtonRowBinding {
  /**
   * Slots 1 to 5 are filled by view ID; the constructor reads slot 5 as the progress bar, 4 as the
   * primary button, 1 as the image and 2 and 3 as the two texts, so a changed slot number needs
   * its matching cast changed too.
   */
  private static final SparseIntArray sViewIds = new SparseIntArray();
  static {
    sViewIds.put(ResourceIdsFirst.image_user, 1);
    sViewIds.put(ResourceIdsFirst.text_button_primary, 2);
    sViewIds.put(ResourceIdsFirst.text_button_secondary, 3);
    sViewIds.put(ResourceIdsFirst.image_button_primary, 4);
    sViewIds.put(ResourceIdsFirst.progress_bar, 5);
  }

  private final LinearLayoutCompat mboundView0;

  private long mDirtyFlags = -1L;

  public ButtonRowBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewIds));
  }

  private ButtonRowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ProgressBar) bindings[5]
        , (Button) bindings[4]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (LinearLayoutCompat) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks ViewDataBinding to schedule a rebind, so hasPendingBindings
    // returns true until executeBindings runs.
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
