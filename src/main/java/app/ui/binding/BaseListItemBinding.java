/*
 * Declares the abstract data-binding class for a list item, holding an included card binding, an
 * info row and a title view; the subclass supplies them once through the constructor, and its
 * implementation passes a null card binding when the card view is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseListItemBinding extends ViewDataBinding {
  public final CardItemBinding2 cardListItem;

  public final LinearLayout itemInfo;

  public final TextView itemTitle;

  protected BaseListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardItemBinding2 cardListItem, LinearLayout itemInfo, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardListItem = cardListItem;
    this.itemInfo = itemInfo;
    this.itemTitle = itemTitle;
  }
}
