/*
 * Wraps a layout with a LinearLayoutCompat root, a toolbar include and a content frame. inflate
 * builds the tree and delegates to bind, which finds the frame, then the toolbar, and wraps the
 * toolbar subtree in a ToolbarBinding. A missing child stops the lookup and throws a
 * NullPointerException carrying that resource's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameContentBinding implements ViewBinding {
  private final LinearLayoutCompat rootView;

  public final FrameLayout frameContent;

  public final ToolbarBinding includeHeader;

  private FrameContentBinding(LinearLayoutCompat rootView,
      FrameLayout frameContent, ToolbarBinding includeHeader) {
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.includeHeader = includeHeader;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static FrameContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FrameContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout parameters here; it must be non-null when
    // attachToParent is true because addView is then called on it.
    View root = inflater.inflate(ResourceIdsSecond.frame_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FrameContentBinding bind(View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // id names the step in progress, so if frame_content is present but the toolbar is not, the
    // message names toolbar_default.
    missingId: {
      id = ResourceIdsFirst.frame_content;
      FrameLayout frameContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      // The toolbar is found as a plain View and its own children are resolved by
      // ToolbarBinding.bind.
      id = ResourceIdsFirst.toolbar_default;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      ToolbarBinding binding_includeHeader = ToolbarBinding.bind(includeHeader);

      return new FrameContentBinding((LinearLayoutCompat) rootView, frameContent,
          binding_includeHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
