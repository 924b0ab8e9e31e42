/*
 * Wraps a FrameLayout screen holding a ComposeView, a fragment container, an image, a progress bar
 * and an included toolbar panel. inflate builds the tree from a layout resource and hands it to
 * bind. bind finds each child by id and wraps the app bar view in ToolbarBinding2. It constructs
 * the holder only when every lookup succeeds; otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

public final class ComposeHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is a nested binding built from the view found under the appBar id, not a plain view
   * reference.
   */
  @NonNull
  public final ToolbarBinding2 toolbarPanel;

  private ComposeHostBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView imageView,
      @NonNull ProgressBar progressBar, @NonNull ToolbarBinding2 toolbarPanel) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.fragmentContainer = fragmentContainer;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.toolbarPanel = toolbarPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation uses attachToRoot false, so a non-null parent only supplies layout parameters, and
   * the view is added afterwards when attachToParent is true. parent must be non-null in that case
   * because addView is called on it. Since the result comes from bind, a layout that lacks a
   * required child fails here.
   */
  @NonNull
  public static ComposeHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsSecond.composeHost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeHostBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its id.
    int id;
    // Lookup order is app bar, image, fragment container, compose view, progress bar. When several
    // views are missing, only the first in this order is reported.
    missingId: {
      id = ResourceIdsFirst.appBar;
      View toolbarPanel = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPanel == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces before a
      // missing image or later view is noticed.
      ToolbarBinding2 binding_toolbarPanel = ToolbarBinding2.bind(toolbarPanel);

      id = ResourceIdsFirst.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ResourceIdsFirst.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the root is another view type.
      return new ComposeHostBinding((FrameLayout) rootView, composeView, fragmentContainer,
          imageView, progressBar, binding_toolbarPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
