/*
 * Builds the shimmer user-card binding from an inflated root: mapBindings fills a ten-slot array,
 * the constructor casts slots into the base-class fields, keeps the FrameLayout root and an
 * included ContainerBinding privately, and clears their tags. The dirty-flag word, read and
 * written under the instance lock, marks a rebind as pending until executeBindings resets it; no
 * variables are bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.resources.ResourceIdsFirst;

public class ShimmerCardBindingImpl extends BaseShimmerCardBinding {
  private static final SparseIntArray sViewIds = new SparseIntArray();
  static {
    // Only slots 3 to 9 come from view IDs here; slots 0, 1 and 2 are read in the constructor as
    // the root, the shimmer layout and the included container.
    sViewIds.put(ResourceIdsFirst.text_user_avatar, 3);
    sViewIds.put(ResourceIdsFirst.image_user, 4);
    sViewIds.put(ResourceIdsFirst.text_user_name, 5);
    sViewIds.put(ResourceIdsFirst.text_user_nickname, 6);
    sViewIds.put(ResourceIdsFirst.text_tag, 7);
    sViewIds.put(ResourceIdsFirst.card_total_tasks, 8);
    sViewIds.put(ResourceIdsFirst.image_check, 9);
  }

  private final FrameLayout mboundView0;

  private final ContainerBinding mboundView01;

  private long mDirtyFlags = -1L;

  public ShimmerCardBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewIds));
  }

  private ShimmerCardBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[6]
        , (LinearLayout) bindings[3]
        , (CardView) bindings[8]
        , (ImageView) bindings[9]
        , (ImageView) bindings[4]
        , (ShimmerFrameLayout) bindings[1]
        , (TextView) bindings[7]
        , (TextView) bindings[5]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    // The included container is optional: a null slot leaves mboundView01 null instead of calling
    // ContainerBinding.bind.
    this.mboundView01 = (bindings[2] != null) ? ContainerBinding.bind((View) bindings[2]) : null;
    // includeShimmer is dereferenced here, so slot 1 must hold a view or this throws
    // NullPointerException.
    this.includeShimmer.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and requests a rebind, so hasPendingBindings is true right after
    // construction.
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
