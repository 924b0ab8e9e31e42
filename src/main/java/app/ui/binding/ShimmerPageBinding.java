/*
 * Binds a full page rooted in a LinearLayoutCompat. The page holds a toolbar, a header panel, a
 * title, a RecyclerView with a ShimmerFrameLayout placeholder, an empty-state section and a footer
 * panel. Two inflate overloads lead to bind. bind finds each child by id in a fixed order and
 * wraps the four included sections in their own bindings as soon as each is found. The holder
 * exists only when all seven lookups succeed; the first missing id is thrown as a
 * NullPointerException naming its resource.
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

public final class ShimmerPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageRowBinding emptyState;

  @NonNull
  public final SummaryItemBinding footerPanel;

  @NonNull
  public final DetailBinding headerPanel;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * This is found under the headerText id, even though the field is named titleText.
   */
  @NonNull
  public final TextView titleText;

  /**
   * This is bound through ToolbarBinding, which only null-checks the found view and casts it to
   * Toolbar; it resolves no children.
   */
  @NonNull
  public final ToolbarBinding toolbarPanel;

  private ShimmerPageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageRowBinding emptyState, @NonNull SummaryItemBinding footerPanel,
      @NonNull DetailBinding headerPanel, @NonNull RecyclerView listView,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull TextView titleText,
      @NonNull ToolbarBinding toolbarPanel) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.footerPanel = footerPanel;
    this.headerPanel = headerPanel;
    this.listView = listView;
    this.shimmerLayout = shimmerLayout;
    this.titleText = titleText;
    this.toolbarPanel = toolbarPanel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * This convenience overload passes a null parent and no attachment, so the root gets no layout
   * parameters from a parent.
   */
  @NonNull
  public static ShimmerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only supplies layout parameters, because inflation never attaches. parent
   * must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ShimmerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsSecond.shimmerPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerPageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its id.
    int id;
    // Lookup order is header panel, empty state, header text, footer panel, list, shimmer layout,
    // toolbar. The nested binds for the header, empty state and footer run as soon as each view is
    // found, before later children are checked.
    missingId: {
      id = ResourceIdsFirst.headerPanel;
      View headerPanel = ViewBindings.findChildViewById(rootView, id);
      if (headerPanel == null) {
        break missingId;
      }
      DetailBinding binding_headerPanel = DetailBinding.bind(headerPanel);

      id = ResourceIdsFirst.emptyState;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      ImageRowBinding binding_emptyState = ImageRowBinding.bind(emptyState);

      id = ResourceIdsFirst.headerText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.footerPanel;
      View footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }
      SummaryItemBinding binding_footerPanel = SummaryItemBinding.bind(footerPanel);

      id = ResourceIdsFirst.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // The toolbar is checked last, so it is reported missing only when every other child exists.
      id = ResourceIdsFirst.toolbar;
      View toolbarPanel = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPanel == null) {
        break missingId;
      }
      // ToolbarBinding.bind casts the view to Toolbar, so a view of another type under this id
      // fails with ClassCastException, not NullPointerException.
      ToolbarBinding binding_toolbarPanel = ToolbarBinding.bind(toolbarPanel);

      return new ShimmerPageBinding((LinearLayoutCompat) rootView, binding_emptyState,
          binding_footerPanel, binding_headerPanel, listView, shimmerLayout, titleText,
          binding_toolbarPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
