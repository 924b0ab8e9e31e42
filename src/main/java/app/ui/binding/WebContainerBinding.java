/*
 * Binds a layout with a RelativeLayout root holding a content header, an info header, an
 * icon-and-label toolbar include, a placeholder frame and a WebView. inflate builds the tree and
 * calls bind, which resolves the five children in a fixed order, wraps the toolbar subtree in an
 * IconLabelToolbarBinding and throws a NullPointerException naming the first ID it cannot find.
 * All fields are public, final and non-null once an instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebContainerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout containerContentHeader;

  public final LinearLayout containerInfoHeader;

  /**
   * Built from the view with ID toolbar_default.
   */
  public final IconLabelToolbarBinding headerInfoHeader;

  public final FrameLayout textPlaceholder;

  public final WebView webView;

  private WebContainerBinding(RelativeLayout rootView,
      RelativeLayout containerContentHeader,
      LinearLayout containerInfoHeader,
      IconLabelToolbarBinding headerInfoHeader, FrameLayout textPlaceholder,
      WebView webView) {
    this.rootView = rootView;
    this.containerContentHeader = containerContentHeader;
    this.containerInfoHeader = containerInfoHeader;
    this.headerInfoHeader = headerInfoHeader;
    this.textPlaceholder = textPlaceholder;
    this.webView = webView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static WebContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only lends layout params; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(ResourceIdsSecond.web_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebContainerBinding bind(View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // id holds the lookup in progress; e.g. with both headers and the toolbar found but
    // text_placeholder absent, the message names text_placeholder and the WebView is not searched
    // for.
    missingId: {
      id = ResourceIdsFirst.container_content_header;
      RelativeLayout containerContentHeader =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerContentHeader == null) {
        break missingId;
      }

      id = ResourceIdsFirst.container_info_header;
      LinearLayout containerInfoHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerInfoHeader == null) {
        break missingId;
      }

      id = ResourceIdsFirst.toolbar_default;
      View headerInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (headerInfoHeader == null) {
        break missingId;
      }
      IconLabelToolbarBinding binding_headerInfoHeader = IconLabelToolbarBinding.bind(headerInfoHeader);

      id = ResourceIdsFirst.text_placeholder;
      FrameLayout textPlaceholder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (textPlaceholder == null) {
        break missingId;
      }

      id = ResourceIdsFirst.web_view;
      // The cast expects an android.webkit.WebView; a different view type under web_view throws
      // ClassCastException.
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebContainerBinding((RelativeLayout) rootView, containerContentHeader,
          containerInfoHeader, binding_headerInfoHeader, textPlaceholder, webView);
    }
    // getResourceName turns the int ID into its package:type/entry form; it throws
    // Resources.NotFoundException if the ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
