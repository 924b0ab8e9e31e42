/*
 * Resolves a layout resource id and its inflated root view into the matching ViewDataBinding for
 * the Android data binding framework. A static table turns each of fifteen ids from
 * ResourceIdsSecond into a local code from 1 to 15. getDataBinder switches on that code, checks
 * the view's tag against the single tag string expected for that layout, and then builds the
 * paired binding class. An id that is not in the table yields null, meaning this mapper has no
 * binding for it. A known id whose view has no tag, or a tag that does not match, raises an
 * exception instead.
 */
package app.development.wellefen;

import app.ui.binding.CardContentDataBinding;
import app.ui.binding.ImageDataBinding;
import app.ui.binding.RatingCardBinding2;
import app.ui.binding.ImageCardBindingImpl;
import app.ui.binding.ImageTextBindingImpl;
import app.ui.binding.BaseListItemBindingImpl;
import app.ui.binding.ButtonRowBindingImpl;
import app.ui.binding.ShimmerCardBindingImpl;
import app.ui.binding.SummaryItemBindingImpl;
import app.ui.binding.RatingCardBindingImpl;
import app.ui.binding.RatingRowBindingImpl;
import app.ui.binding.IconTextBindingImpl;
import app.ui.binding.DetailBindingImpl;
import app.ui.binding.CardPhotoBindingImpl;
import app.ui.binding.ProfileBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIdsSecond;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can stand
   * for an unknown layout in getDataBinder.
   */
  private static final int LAYOUT_ADAPTERBOOKCARDHORIZONTAL = 1;

  private static final int LAYOUT_ADAPTERBOOKCARDVERT = 2;

  private static final int LAYOUT_ADAPTERBOOKGENRELIST = 3;

  private static final int LAYOUT_ADAPTERBOOKMARKHORIZONTAL = 4;

  private static final int LAYOUT_ITEMAUTHORBOOKS = 5;

  private static final int LAYOUT_ITEMCOMMENT = 6;

  private static final int LAYOUT_ITEMFOLLOW = 7;

  private static final int LAYOUT_ITEMNOTIFICATION = 8;

  private static final int LAYOUT_ITEMQUOTES = 9;

  private static final int LAYOUT_ITEMREADERADDEDBOOK = 10;

  private static final int LAYOUT_ITEMRECYCLEBOOK = 11;

  private static final int LAYOUT_ITEMREVIEW = 12;

  private static final int LAYOUT_ITEMSOCIALLINK = 13;

  private static final int LAYOUT_ITEMUSERREVIEW = 14;

  private static final int LAYOUT_USERBOOKSLISTITEM = 15;

  /**
   * Keys are resource ids and values are the local codes above. The capacity of 15 matches the
   * fifteen puts in the static block.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(15);

  static {
    // Each resource id should appear once, because a repeated key would overwrite the earlier
    // code. An id left out of this table makes getDataBinder return null for that layout.
    layoutIdMap.put(ResourceIdsSecond.adapter_book_card_horizontal, LAYOUT_ADAPTERBOOKCARDHORIZONTAL);
    layoutIdMap.put(ResourceIdsSecond.adapter_book_card_vert, LAYOUT_ADAPTERBOOKCARDVERT);
    layoutIdMap.put(ResourceIdsSecond.adapter_book_genre_list, LAYOUT_ADAPTERBOOKGENRELIST);
    layoutIdMap.put(ResourceIdsSecond.adapter_bookmark_horizontal, LAYOUT_ADAPTERBOOKMARKHORIZONTAL);
    layoutIdMap.put(ResourceIdsSecond.item_author_books, LAYOUT_ITEMAUTHORBOOKS);
    layoutIdMap.put(ResourceIdsSecond.item_comment, LAYOUT_ITEMCOMMENT);
    layoutIdMap.put(ResourceIdsSecond.item_follow, LAYOUT_ITEMFOLLOW);
    layoutIdMap.put(ResourceIdsSecond.item_notification, LAYOUT_ITEMNOTIFICATION);
    layoutIdMap.put(ResourceIdsSecond.item_quotes, LAYOUT_ITEMQUOTES);
    layoutIdMap.put(ResourceIdsSecond.item_reader_added_book, LAYOUT_ITEMREADERADDEDBOOK);
    layoutIdMap.put(ResourceIdsSecond.item_recycle_book, LAYOUT_ITEMRECYCLEBOOK);
    layoutIdMap.put(ResourceIdsSecond.item_review, LAYOUT_ITEMREVIEW);
    layoutIdMap.put(ResourceIdsSecond.item_social_link, LAYOUT_ITEMSOCIALLINK);
    layoutIdMap.put(ResourceIdsSecond.item_user_review, LAYOUT_ITEMUSERREVIEW);
    layoutIdMap.put(ResourceIdsSecond.user_books_list_item, LAYOUT_USERBOOKSLISTITEM);
  }

  /**
   * Declares the data binding library's base adapters mapper as the single dependency of this
   * mapper, in a one-element list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an id not in layoutIdMap gives 0, skips the whole block and returns null. The id of
    // adapter_book_card_vert gives 2 and reaches the second case.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Each case compares the tag by calling equals on a string constant, and that call would
      // just return false for null. The explicit check here reports a missing tag with its own
      // message instead of an invalid-tag error.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only the _0 tag of its own layout. Any other tag throws
        // IllegalArgumentException naming the layout and the tag received, so no binding is built
        // for a view whose tag belongs elsewhere.
        case  LAYOUT_ADAPTERBOOKCARDHORIZONTAL: {
          if ("layout/adapter_book_card_horizontal_0".equals(tag)) {
            return new RatingCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_book_card_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERBOOKCARDVERT: {
          if ("layout/adapter_book_card_vert_0".equals(tag)) {
            return new RatingRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_book_card_vert is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERBOOKGENRELIST: {
          if ("layout/adapter_book_genre_list_0".equals(tag)) {
            return new DetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_book_genre_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERBOOKMARKHORIZONTAL: {
          if ("layout/adapter_bookmark_horizontal_0".equals(tag)) {
            return new ProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_bookmark_horizontal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAUTHORBOOKS: {
          if ("layout/item_author_books_0".equals(tag)) {
            return new ImageTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_author_books is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMENT: {
          if ("layout/item_comment_0".equals(tag)) {
            return new BaseListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLLOW: {
          if ("layout/item_follow_0".equals(tag)) {
            return new ButtonRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_follow is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTIFICATION: {
          if ("layout/item_notification_0".equals(tag)) {
            return new ShimmerCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQUOTES: {
          if ("layout/item_quotes_0".equals(tag)) {
            return new SummaryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_quotes is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREADERADDEDBOOK: {
          if ("layout/item_reader_added_book_0".equals(tag)) {
            return new IconTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_reader_added_book is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECYCLEBOOK: {
          if ("layout/item_recycle_book_0".equals(tag)) {
            return new CardPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recycle_book is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREVIEW: {
          if ("layout/item_review_0".equals(tag)) {
            return new CardContentDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_review is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSOCIALLINK: {
          if ("layout/item_social_link_0".equals(tag)) {
            return new ImageDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_social_link is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERREVIEW: {
          if ("layout/item_user_review_0".equals(tag)) {
            return new RatingCardBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_review is invalid. Received: " + tag);
        }
        case  LAYOUT_USERBOOKSLISTITEM: {
          if ("layout/user_books_list_item_0".equals(tag)) {
            return new ImageCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_books_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIdMap has no entry for layoutId; null tells the caller this mapper
    // provides no binding for that layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is read only when at
    // least one view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
