/*
 * Gives typed access to a checkbox row rooted in a LinearLayoutCompat. bind looks up a checkbox,
 * an input field, a label and an icon beneath the given root, and builds the holder only when all
 * four are found. The first child that cannot be found ends binding with a NullPointerException
 * naming its resource. There is no inflate method, so callers pass a view that is already
 * inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class CheckableInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  /**
   * The parameters put the label before the icon, which is not the field order, so positional
   * calls must follow this signature.
   */
  private CheckableInputBinding(@NonNull LinearLayoutCompat rootView, @NonNull CheckBox checkBox,
      @NonNull EditText inputField, @NonNull TextView labelText, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.inputField = inputField;
    this.iconImage = iconImage;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableInputBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its id.
    int id;
    // Lookups run in a fixed order: checkbox, input field, label, icon. id is reassigned before
    // each lookup, so after a break it holds the failing id. For example, with only the label
    // absent, the checkbox and input lookups succeed and id is still the label id when the block
    // is left.
    missingId: {
      id = ResourceIdsFirst.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ResourceIdsFirst.inputField;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ResourceIdsFirst.inputLabel;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.inputIcon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayoutCompat, even when all
      // four children were found.
      return new CheckableInputBinding((LinearLayoutCompat) rootView, checkBox, inputField, labelText, iconImage);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
