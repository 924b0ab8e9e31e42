/*
 * Binds a loading list rooted in a LinearLayoutCompat. It holds a header text, a RecyclerView, a
 * ShimmerFrameLayout placeholder and an included empty-state section wrapped in ImageRowBinding.
 * inflate builds the tree and passes it to bind. bind finds each child by id in a fixed order and
 * constructs the holder only when all four succeed; the first missing id is thrown as a
 * NullPointerException with its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

public final class ShimmerListBinding3 implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This is bound from the view under the emptyState id through ImageRowBinding, so that section's
   * own children are resolved by that class.
   */
  @NonNull
  public final ImageRowBinding emptyState;

  @NonNull
  public final TextView headerText;

  /**
   * This field is filled from the itemList id; the field name and the id differ.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private ShimmerListBinding3(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageRowBinding emptyState, @NonNull TextView headerText,
      @NonNull RecyclerView listView, @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.headerText = headerText;
    this.listView = listView;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflation never attaches, so a non-null parent only supplies layout parameters. parent must be
   * non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ShimmerListBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsSecond.shimmerList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerListBinding3 bind(@NonNull View rootView) {
    // Any missing view breaks out to report its id.
    int id;
    // Lookup order is empty state, header text, item list, shimmer layout. The nested empty-state
    // bind runs before the header is checked.
    missingId: {
      id = ResourceIdsFirst.emptyState;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      ImageRowBinding binding_emptyState = ImageRowBinding.bind(emptyState);

      id = ResourceIdsFirst.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.itemList;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat throws ClassCastException if the root is another type,
      // after all lookups have succeeded.
      return new ShimmerListBinding3((LinearLayoutCompat) rootView, binding_emptyState, headerText,
          listView, shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
