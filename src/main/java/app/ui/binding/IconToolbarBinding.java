/*
 * Binds a Toolbar-rooted bar with a start icon, an end icon, a frame for each, and a title. bind
 * checks five child ids in turn and builds the holder only when all are present. The first missing
 * child ends binding with a NullPointerException carrying its resource name. There is no inflate,
 * so the Toolbar must already exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class IconToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Each container is looked up under its own id, independently of the icon it surrounds, so
   * either can be missing on its own.
   */
  @NonNull
  public final FrameLayout endContainer;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final FrameLayout startContainer;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow the field order, end before start, which differs from the lookup order in
   * bind. Both FrameLayout pairs share types, so a swapped argument would still compile.
   */
  private IconToolbarBinding(@NonNull Toolbar rootView, @NonNull FrameLayout endContainer,
      @NonNull ImageView endIcon, @NonNull FrameLayout startContainer, @NonNull ImageView startIcon,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.endContainer = endContainer;
    this.endIcon = endIcon;
    this.startContainer = startContainer;
    this.startIcon = startIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static IconToolbarBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its id.
    int id;
    // Lookup order is start icon, end icon, start container, end container, title. For example,
    // with both containers missing, the message names the start container.
    missingId: {
      id = ResourceIdsFirst.startIcon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = ResourceIdsFirst.endIcon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = ResourceIdsFirst.startContainer;
      FrameLayout startContainer = ViewBindings.findChildViewById(rootView, id);
      if (startContainer == null) {
        break missingId;
      }

      id = ResourceIdsFirst.endContainer;
      FrameLayout endContainer = ViewBindings.findChildViewById(rootView, id);
      if (endContainer == null) {
        break missingId;
      }

      id = ResourceIdsFirst.toolbarTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to Toolbar throws ClassCastException if the root is another view type.
      return new IconToolbarBinding((Toolbar) rootView, endContainer, endIcon, startContainer,
          startIcon, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
