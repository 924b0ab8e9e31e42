/*
 * View binding for a LinearLayout split into two containers, with a title, an icon and a value
 * text. bind looks up left_container, header_title, icon_image, right_container and value_text in
 * that order, and throws a NullPointerException naming the first absent id. RatingCardBinding
 * binds its header_layout view with this class, so a missing child here also fails the card's
 * bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class NestedLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * leftContainer and rightContainer are LinearLayouts; a view of another type under either id
   * fails on the implicit cast in bind.
   */
  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout rightContainer;

  /**
   * Bound from the value_text id.
   */
  @NonNull
  public final TextView subtitleView;

  private NestedLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout leftContainer,
      @NonNull TextView titleView, @NonNull ImageView iconView,
      @NonNull LinearLayout rightContainer, @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.leftContainer = leftContainer;
    this.titleView = titleView;
    this.iconView = iconView;
    this.rightContainer = rightContainer;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NestedLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.left_container;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = ResourceIdsFirst.header_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // icon_image is also looked up by DetailLayoutBinding, where it fills badgeImageView.
      id = ResourceIdsFirst.icon_image;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.right_container;
      LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = ResourceIdsFirst.value_text;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; when called from RatingCardBinding, this
      // root is the header_layout view.
      return new NestedLayoutBinding((LinearLayout) rootView, leftContainer, titleView, iconView,
          rightContainer, subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
