/*
 * View binding for a LinearLayout root with seventeen child views: texts, images, a progress bar,
 * two containers, a rating bar and a button. bind resolves each child with
 * ViewBindings.findChildViewById in a fixed order and stops at the first absent one, throwing a
 * NullPointerException named after that id. Only when every lookup succeeds are the views passed
 * to the private constructor. Several ids, such as rating_container, count_text, rating_bar and
 * footer_text, are also looked up by RatingCardBinding, and icon_image, right_container and
 * value_text are also looked up by NestedLayoutBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class DetailLayoutBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; unlike the child fields, it is not public.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ImageView leftImageView;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView oldPriceView;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final TextView reviewCountView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView detailOneView;

  @NonNull
  public final TextView detailTwoView;

  @NonNull
  public final TextView detailThreeView;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private DetailLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull ImageView imageView, @NonNull ProgressBar progressBar,
      @NonNull TextView subtitleView, @NonNull ImageView leftImageView,
      @NonNull ImageView rightImageView, @NonNull LinearLayout leftContainer,
      @NonNull ImageView badgeImageView, @NonNull LinearLayout rightContainer,
      @NonNull TextView priceView, @NonNull TextView oldPriceView,
      @NonNull AppCompatRatingBar ratingBar, @NonNull TextView reviewCountView,
      @NonNull Button actionButton, @NonNull TextView detailOneView,
      @NonNull TextView detailTwoView, @NonNull TextView detailThreeView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.subtitleView = subtitleView;
    this.leftImageView = leftImageView;
    this.rightImageView = rightImageView;
    this.leftContainer = leftContainer;
    this.badgeImageView = badgeImageView;
    this.rightContainer = rightContainer;
    this.priceView = priceView;
    this.oldPriceView = oldPriceView;
    this.ratingBar = ratingBar;
    this.reviewCountView = reviewCountView;
    this.actionButton = actionButton;
    this.detailOneView = detailOneView;
    this.detailTwoView = detailTwoView;
    this.detailThreeView = detailThreeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is read after the block only when a lookup
    // failed.
    int id;
    // Each break jumps past the return to the exception code, so later lookups are skipped. For
    // example, if detail_image is absent, id still equals detail_image when the break runs, and
    // the message names that id even if more views are missing further on.
    missingId: {
      id = ResourceIdsFirst.detail_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.detail_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Field names here follow their own scheme: the view with id title_text is stored as
      // subtitleView.
      id = ResourceIdsFirst.title_text;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.left_image;
      ImageView leftImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftImageView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.right_image;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      // rating_container is stored as leftContainer, and icon_image below is stored as
      // badgeImageView.
      id = ResourceIdsFirst.rating_container;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = ResourceIdsFirst.icon_image;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.right_container;
      LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      // value_text, count_text and description_text become priceView, oldPriceView and
      // reviewCountView.
      id = ResourceIdsFirst.value_text;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.count_text;
      TextView oldPriceView = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.rating_bar;
      // findChildViewById is generic, so a view of another type under this id fails with
      // ClassCastException at this assignment rather than with the missing-view exception.
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = ResourceIdsFirst.description_text;
      TextView reviewCountView = ViewBindings.findChildViewById(rootView, id);
      if (reviewCountView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIdsFirst.detail_one;
      TextView detailOneView = ViewBindings.findChildViewById(rootView, id);
      if (detailOneView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.detail_two;
      TextView detailTwoView = ViewBindings.findChildViewById(rootView, id);
      if (detailTwoView == null) {
        break missingId;
      }

      // footer_text fills detailThreeView, the last of the seventeen lookups.
      id = ResourceIdsFirst.footer_text;
      TextView detailThreeView = ViewBindings.findChildViewById(rootView, id);
      if (detailThreeView == null) {
        break missingId;
      }

      // Reached only when all seventeen views were found; the cast requires the root itself to be
      // a LinearLayout.
      return new DetailLayoutBinding((LinearLayout) rootView, titleView, imageView, progressBar,
          subtitleView, leftImageView, rightImageView, leftContainer, badgeImageView,
          rightContainer, priceView, oldPriceView, ratingBar, reviewCountView, actionButton,
          detailOneView, detailTwoView, detailThreeView);
    }
    // getResourceName turns the failing numeric id into its package:type/entry name, and it throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
