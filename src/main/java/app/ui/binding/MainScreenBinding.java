/*
 * Binds the main screen: a LinearLayout containing a refresh layout, a content column, a list
 * container, a top bar wrapped by KeypadBinding, a footer wrapped by FooterBarBinding, and four
 * panels each wrapped by EmptyStateBinding. inflate creates the tree and calls bind. bind looks up
 * each child by id in a fixed order and wraps included sections as soon as each is found. It
 * constructs the holder only after all nine lookups succeed. A missing child stops binding with a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

public final class MainScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four EmptyStateBinding fields are separate instances, each bound from its own view found
   * under a distinct id.
   */
  @NonNull
  public final EmptyStateBinding bottomPanel;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FooterBarBinding footerBar;

  @NonNull
  public final EmptyStateBinding leftPanel;

  @NonNull
  public final LinearLayoutCompat listContainer;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final EmptyStateBinding rightPanel;

  @NonNull
  public final KeypadBinding topBar;

  @NonNull
  public final EmptyStateBinding centerPanel;

  /**
   * Parameters follow the field declarations, not the order in which bind finds the views. Four of
   * them share the EmptyStateBinding type, so passing panels in the wrong position would compile
   * and silently mix them up.
   */
  private MainScreenBinding(@NonNull LinearLayout rootView, @NonNull EmptyStateBinding bottomPanel,
      @NonNull LinearLayout contentLayout, @NonNull FooterBarBinding footerBar,
      @NonNull EmptyStateBinding leftPanel, @NonNull LinearLayoutCompat listContainer,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull EmptyStateBinding rightPanel,
      @NonNull KeypadBinding topBar, @NonNull EmptyStateBinding centerPanel) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.contentLayout = contentLayout;
    this.footerBar = footerBar;
    this.leftPanel = leftPanel;
    this.listContainer = listContainer;
    this.refreshLayout = refreshLayout;
    this.rightPanel = rightPanel;
    this.topBar = topBar;
    this.centerPanel = centerPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * inflate never attaches during inflation, so a non-null parent only supplies layout parameters.
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsSecond.mainScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its id.
    int id;
    // Lookup order is left panel, right panel, centre panel, refresh layout, content layout, top
    // bar, footer bar, list container, bottom panel. Each included section is bound right after
    // its view is found. So anything thrown while binding the left panel surfaces before the right
    // panel is even checked.
    missingId: {
      id = ResourceIdsFirst.leftPanel;
      View leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }
      EmptyStateBinding binding_leftPanel = EmptyStateBinding.bind(leftPanel);

      id = ResourceIdsFirst.rightPanel;
      View rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }
      EmptyStateBinding binding_rightPanel = EmptyStateBinding.bind(rightPanel);

      id = ResourceIdsFirst.centerPanel;
      View centerPanel = ViewBindings.findChildViewById(rootView, id);
      if (centerPanel == null) {
        break missingId;
      }
      EmptyStateBinding binding_centerPanel = EmptyStateBinding.bind(centerPanel);

      id = ResourceIdsFirst.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIdsFirst.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The top bar is found as a plain View and then handed to KeypadBinding.bind. Its inner
      // children are resolved there, not in this method.
      id = ResourceIdsFirst.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      KeypadBinding binding_topBar = KeypadBinding.bind(topBar);

      id = ResourceIdsFirst.footerBar;
      View footerBar = ViewBindings.findChildViewById(rootView, id);
      if (footerBar == null) {
        break missingId;
      }
      FooterBarBinding binding_footerBar = FooterBarBinding.bind(footerBar);

      id = ResourceIdsFirst.listContainer;
      LinearLayoutCompat listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // The bottom panel is checked last, so it is reported missing only when all eight earlier
      // views exist and their nested binds returned.
      id = ResourceIdsFirst.bottomPanel;
      View bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }
      EmptyStateBinding binding_bottomPanel = EmptyStateBinding.bind(bottomPanel);

      // The cast to LinearLayout runs only now, after every lookup and nested bind. A root of
      // another type fails with ClassCastException at this point.
      return new MainScreenBinding((LinearLayout) rootView, binding_bottomPanel, contentLayout,
          binding_footerBar, binding_leftPanel, listContainer, refreshLayout, binding_rightPanel,
          binding_topBar, binding_centerPanel);
    }
    // id holds the last id assigned before the break, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
