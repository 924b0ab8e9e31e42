/*
 * View binding for a LinearLayout that holds four cards, each bound as an included
 * CardItemBinding. bind checks for each card view in order, from first_card to fourth_card, and
 * binds it right away. A card whose title, icon or value is missing therefore fails inside
 * CardItemBinding.bind before later cards are examined. A missing card view itself breaks out of
 * the block and is reported by its own id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class FourCardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four card fields share one type, and each exposes its card's title, icon and value views.
   */
  @NonNull
  public final CardItemBinding firstCard;

  @NonNull
  public final CardItemBinding secondCard;

  @NonNull
  public final CardItemBinding thirdCard;

  @NonNull
  public final CardItemBinding fourthCard;

  private FourCardsBinding(@NonNull LinearLayout rootView, @NonNull CardItemBinding firstCard,
      @NonNull CardItemBinding secondCard, @NonNull CardItemBinding thirdCard,
      @NonNull CardItemBinding fourthCard) {
    this.rootView = rootView;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.thirdCard = thirdCard;
    this.fourthCard = fourthCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FourCardsBinding bind(@NonNull View rootView) {
    // Holds the card id under lookup; it is read only after a break.
    int id;
    missingId: {
      // Each card view must be a CardView, since CardItemBinding.bind casts the view it receives.
      id = ResourceIdsFirst.first_card;
      View firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }
      CardItemBinding binding_firstCard = CardItemBinding.bind(firstCard);

      id = ResourceIdsFirst.second_card;
      View secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }
      CardItemBinding binding_secondCard = CardItemBinding.bind(secondCard);

      id = ResourceIdsFirst.third_card;
      View thirdCard = ViewBindings.findChildViewById(rootView, id);
      if (thirdCard == null) {
        break missingId;
      }
      CardItemBinding binding_thirdCard = CardItemBinding.bind(thirdCard);

      id = ResourceIdsFirst.fourth_card;
      View fourthCard = ViewBindings.findChildViewById(rootView, id);
      if (fourthCard == null) {
        break missingId;
      }
      CardItemBinding binding_fourthCard = CardItemBinding.bind(fourthCard);

      // The cast requires the root to be a LinearLayout.
      return new FourCardsBinding((LinearLayout) rootView, binding_firstCard, binding_secondCard,
          binding_thirdCard, binding_fourthCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
