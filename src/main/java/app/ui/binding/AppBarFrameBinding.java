/*
 * Holds typed references to the views of a CoordinatorLayout-rooted layout with a content frame,
 * an app bar and an included toolbar. inflate builds the view tree and hands it to bind, which
 * looks up each child by ID in a fixed order and wraps the toolbar subtree in its own
 * ToolbarBinding. Instances come only from bind, so every field is non-null once one exists; a
 * missing child ends in a NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppBarFrameBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final FrameLayout frameContent;

  public final AppBarLayout containerAppbar;

  public final ToolbarBinding includeHeader;

  private AppBarFrameBinding(CoordinatorLayout rootView,
      FrameLayout frameContent, AppBarLayout containerAppbar,
      ToolbarBinding includeHeader) {
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.containerAppbar = containerAppbar;
    this.includeHeader = includeHeader;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static AppBarFrameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppBarFrameBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params; attaching is
    // done by hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(ResourceIdsSecond.frame_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppBarFrameBinding bind(View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Each step sets id before its lookup, so breaking out on the first null leaves id at the view
    // that failed; e.g. if only the toolbar is absent, the message names toolbar_default.
    missingId: {
      id = ResourceIdsFirst.frame_container;
      // frameContent is resolved through the frame_container ID.
      FrameLayout frameContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      id = ResourceIdsFirst.container_appbar;
      AppBarLayout containerAppbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerAppbar == null) {
        break missingId;
      }

      id = ResourceIdsFirst.toolbar_default;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      ToolbarBinding binding_includeHeader = ToolbarBinding.bind(includeHeader);

      // rootView must be a CoordinatorLayout, else this cast throws ClassCastException after all
      // lookups succeed.
      return new AppBarFrameBinding((CoordinatorLayout) rootView, frameContent, containerAppbar,
          binding_includeHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
