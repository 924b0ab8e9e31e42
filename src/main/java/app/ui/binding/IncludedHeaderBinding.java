/*
 * Binds a layout with a LinearLayoutCompat root and two included subtrees, a shimmer list body and
 * a default toolbar, each wrapped in its own binding. inflate builds the tree and calls bind,
 * which resolves the body first and the toolbar second, so when both are absent the error names
 * include_body. Each nested binding is built as soon as its root view is found, so an exception
 * from ShimmerListBinding.bind propagates before the toolbar is looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IncludedHeaderBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final ShimmerListBinding includeBody;

  public final ToolbarBinding toolbarDefault;

  private IncludedHeaderBinding(LinearLayoutCompat rootView,
      ShimmerListBinding includeBody, ToolbarBinding toolbarDefault) {
    this.rootView = rootView;
    this.includeBody = includeBody;
    this.toolbarDefault = toolbarDefault;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static IncludedHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IncludedHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView below attaches it, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(ResourceIdsSecond.included_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IncludedHeaderBinding bind(View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = ResourceIdsFirst.include_body;
      View includeBody = ViewBindings.findChildViewById(rootView, id);
      if (includeBody == null) {
        break missingId;
      }
      ShimmerListBinding binding_includeBody = ShimmerListBinding.bind(includeBody);

      id = ResourceIdsFirst.toolbar_default;
      View toolbarDefault = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDefault == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarDefault = ToolbarBinding.bind(toolbarDefault);

      // rootView must be a LinearLayoutCompat, else the cast throws ClassCastException.
      return new IncludedHeaderBinding((LinearLayoutCompat) rootView, binding_includeBody,
          binding_toolbarDefault);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
