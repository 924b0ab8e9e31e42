/*
 * View binding for a CardView root that holds a title, an icon and a value. bind looks up the
 * three children in that order inside a labeled block. Each step first records the id it is about
 * to look up, so a break leaves the failing id in place, and the code after the block turns that
 * id into a resource name for the exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView valueView;

  private CardItemBinding(@NonNull CardView rootView, @NonNull TextView titleView,
      @NonNull ImageView iconView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.iconView = iconView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIdsFirst.card_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.card_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.card_value;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a CardView.
      return new CardItemBinding((CardView) rootView, titleView, iconView, valueView);
    }
    // Reached only through a break; getResourceName resolves the numeric id to its
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
