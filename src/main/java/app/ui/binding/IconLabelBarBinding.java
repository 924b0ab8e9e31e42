/*
 * Binds a Toolbar-rooted bar holding an icon and a label. bind looks up both children by id and
 * returns a holder with the Toolbar root. Otherwise it throws a NullPointerException naming
 * whichever child was missing first, checking the icon before the label.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class IconLabelBarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  private IconLabelBarBinding(@NonNull Toolbar rootView, @NonNull ImageView iconImage,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  /**
   * There is no inflate method, so the view must already exist. The root must be a Toolbar, or the
   * final cast throws ClassCastException.
   */
  @NonNull
  public static IconLabelBarBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its id.
    int id;
    missingId: {
      id = ResourceIdsFirst.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIdsFirst.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new IconLabelBarBinding((Toolbar) rootView, iconImage, labelText);
    }
    // id is the icon id if the icon is absent, and otherwise the label id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
