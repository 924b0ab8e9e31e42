/*
 * Binds the views of a card-shaped list item: a CardView root holding icons, a thumbnail, overlay
 * and title texts, action and badge images, footer and action containers, and four small text
 * fields. bind resolves every child by ID in a fixed order, stops at the first one absent and
 * throws a NullPointerException naming it; otherwise it hands all fifteen references to the
 * private constructor. It only binds an existing view, and BaseListItemBindingImpl calls it for
 * its card slot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.resources.ResourceIdsFirst;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding2 implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as CardView so callers get card methods
   * without a cast.
   */
  private final CardView rootView;

  public final ImageView imageIcon;

  public final TextView imageOverlay;

  public final TextView imageTitle;

  public final ImageView imageThumbnail;

  public final ImageView listAction;

  public final ImageView listBadge;

  public final LinearLayout listFooter;

  public final FrameLayout listSecondaryActionContainer;

  public final ImageView listIcon;

  public final LinearLayout rowActionContainer;

  public final TextView rowCaption;

  public final TextView rowCount;

  public final TextView rowMeta;

  public final TextView rowMicro;

  private CardItemBinding2(CardView rootView, ImageView imageIcon,
      TextView imageOverlay, TextView imageTitle,
      ImageView imageThumbnail, ImageView listAction, ImageView listBadge,
      LinearLayout listFooter, FrameLayout listSecondaryActionContainer,
      ImageView listIcon, LinearLayout rowActionContainer, TextView rowCaption,
      TextView rowCount, TextView rowMeta, TextView rowMicro) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
    this.imageOverlay = imageOverlay;
    this.imageTitle = imageTitle;
    this.imageThumbnail = imageThumbnail;
    this.listAction = listAction;
    this.listBadge = listBadge;
    this.listFooter = listFooter;
    this.listSecondaryActionContainer = listSecondaryActionContainer;
    this.listIcon = listIcon;
    this.rowActionContainer = rowActionContainer;
    this.rowCaption = rowCaption;
    this.rowCount = rowCount;
    this.rowMeta = rowMeta;
    this.rowMicro = rowMicro;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * rootView must be a CardView; the final cast throws ClassCastException otherwise, but only
   * after all fourteen children were found.
   */
  public static CardItemBinding2 bind(View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // id is assigned before each lookup so that, on break, it names the view that failed; e.g. if
    // image_icon and image_overlay resolve but image_title does not, the checks stop at the third
    // step and the message carries image_title's resource name.
    missingId: {
      id = ResourceIdsFirst.image_icon;
      ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = ResourceIdsFirst.image_overlay;
      TextView imageOverlay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      id = ResourceIdsFirst.image_title;
      TextView imageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      id = ResourceIdsFirst.image_thumbnail;
      ImageView imageThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = ResourceIdsFirst.list_action;
      ImageView listAction = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (listAction == null) {
        break missingId;
      }

      id = ResourceIdsFirst.list_badge;
      ImageView listBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (listBadge == null) {
        break missingId;
      }

      id = ResourceIdsFirst.list_footer;
      LinearLayout listFooter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listFooter == null) {
        break missingId;
      }

      id = ResourceIdsFirst.list_secondary_action_container;
      FrameLayout listSecondaryActionContainer =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (listSecondaryActionContainer == null) {
        break missingId;
      }

      id = ResourceIdsFirst.list_icon;
      ImageView listIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (listIcon == null) {
        break missingId;
      }

      id = ResourceIdsFirst.row_action_container;
      LinearLayout rowActionContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowActionContainer == null) {
        break missingId;
      }

      id = ResourceIdsFirst.row_caption;
      TextView rowCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rowCaption == null) {
        break missingId;
      }

      // rowCount is resolved through text_button_primary; a missing view here is reported under
      // that name.
      id = ResourceIdsFirst.text_button_primary;
      TextView rowCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rowCount == null) {
        break missingId;
      }

      id = ResourceIdsFirst.row_meta;
      TextView rowMeta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rowMeta == null) {
        break missingId;
      }

      id = ResourceIdsFirst.row_micro;
      TextView rowMicro = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rowMicro == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; several neighbours share a
      // type (ImageView, TextView), so a swap would still compile and bind the wrong view.
      return new CardItemBinding2((CardView) rootView, imageIcon, imageOverlay, imageTitle,
          imageThumbnail, listAction, listBadge, listFooter, listSecondaryActionContainer, listIcon,
          rowActionContainer, rowCaption, rowCount, rowMeta, rowMicro);
    }
    // getResourceName turns the int ID into its package:type/entry form for the message; it throws
    // Resources.NotFoundException if the ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
