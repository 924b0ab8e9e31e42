/*
 * Declares the abstract data-binding class for a user card with a shimmer placeholder, exposing
 * name, nickname and tag texts, avatar and check images, a stats container and a totals card as
 * public final fields. The subclass constructor fills each field once and passes the binding
 * component, root and observed-field count on to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class BaseShimmerCardBinding extends ViewDataBinding {
  public final TextView textUserNickname;

  public final LinearLayout cardStatContainer;

  public final CardView cardTotalTasks;

  public final ImageView imageCheck;

  public final ImageView imageUser;

  public final ShimmerFrameLayout includeShimmer;

  public final TextView textTag;

  public final TextView textUserName;

  protected BaseShimmerCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textUserNickname, LinearLayout cardStatContainer, CardView cardTotalTasks,
      ImageView imageCheck, ImageView imageUser, ShimmerFrameLayout includeShimmer,
      TextView textTag, TextView textUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textUserNickname = textUserNickname;
    this.cardStatContainer = cardStatContainer;
    this.cardTotalTasks = cardTotalTasks;
    this.imageCheck = imageCheck;
    this.imageUser = imageUser;
    this.includeShimmer = includeShimmer;
    this.textTag = textTag;
    this.textUserName = textUserName;
  }
}
