/*
 * View binding for a CardView card that shows a nested header, titles, an image, a rating row with
 * price and count, a description and a footer. bind first finds the header_layout view and binds
 * it with NestedLayoutBinding, then looks up the remaining nine views in order. A missing view
 * breaks out of the labeled block and is reported by id in a NullPointerException, while a failure
 * inside the header throws from NestedLayoutBinding instead. CardContentDataBinding builds one of
 * these from its included card view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class RatingCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Nested binding for the header; its views are reached through it rather than as fields of this
   * class.
   */
  @NonNull
  public final NestedLayoutBinding headerBinding;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ImageView imageView;

  /**
   * Container found under rating_container. priceView, countView and ratingBar are looked up
   * separately from the card root, not from this container.
   */
  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView footerView;

  private RatingCardBinding(@NonNull CardView rootView,
      @NonNull NestedLayoutBinding headerBinding, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull ImageView imageView,
      @NonNull LinearLayout ratingContainer, @NonNull TextView priceView,
      @NonNull TextView countView, @NonNull AppCompatRatingBar ratingBar,
      @NonNull TextView descriptionView, @NonNull TextView footerView) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.imageView = imageView;
    this.ratingContainer = ratingContainer;
    this.priceView = priceView;
    this.countView = countView;
    this.ratingBar = ratingBar;
    this.descriptionView = descriptionView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingCardBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception can name it.
    int id;
    missingId: {
      id = ResourceIdsFirst.header_layout;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // Binding the header right after it is found means header errors surface before any of the
      // card's own views are checked.
      NestedLayoutBinding binding_headerBinding = NestedLayoutBinding.bind(headerBinding);

      id = ResourceIdsFirst.title_text;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.subtitle_text;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.card_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.rating_container;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = ResourceIdsFirst.price_text;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.count_text;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.rating_bar;
      // A view under rating_bar that is not an AppCompatRatingBar fails with ClassCastException
      // here, not with the missing-view exception.
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = ResourceIdsFirst.description_text;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.footer_text;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView.
      return new RatingCardBinding((CardView) rootView, binding_headerBinding, titleView,
          subtitleView, imageView, ratingContainer, priceView, countView, ratingBar,
          descriptionView, footerView);
    }
    // Reached only after a break; the resource name replaces the numeric id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
