/*
 * Binds a layout with a LinearLayout root, a content frame, a tab container, a TabLayout, a
 * toolbar include and a ViewPager2. inflate builds the tree and calls bind, which looks up each
 * child by ID in a fixed order, wraps the toolbar in a ToolbarBinding and throws a
 * NullPointerException naming the first ID missing. Once built, the tab layout and the pager are
 * exposed side by side as public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabPagerBinding3 implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Resolved through the frame_tab_content ID.
   */
  public final FrameLayout frameContent;

  public final LinearLayout linearTabContainer;

  public final TabLayout tabLayout;

  public final ToolbarBinding toolbarDefault;

  public final ViewPager2 viewPager;

  private TabPagerBinding3(LinearLayout rootView, FrameLayout frameContent,
      LinearLayout linearTabContainer, TabLayout tabLayout,
      ToolbarBinding toolbarDefault, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.linearTabContainer = linearTabContainer;
    this.tabLayout = tabLayout;
    this.toolbarDefault = toolbarDefault;
    this.viewPager = viewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TabPagerBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TabPagerBinding3 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only lends layout params; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(ResourceIdsSecond.tab_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabPagerBinding3 bind(View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // id records the step reached; e.g. if frame_tab_content, linear_tab_container and tab_layout
    // resolve but toolbar_default does not, id stays toolbar_default and view_pager is never
    // looked up.
    missingId: {
      id = ResourceIdsFirst.frame_tab_content;
      FrameLayout frameContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      id = ResourceIdsFirst.linear_tab_container;
      LinearLayout linearTabContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearTabContainer == null) {
        break missingId;
      }

      id = ResourceIdsFirst.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIdsFirst.toolbar_default;
      View toolbarDefault = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDefault == null) {
        break missingId;
      }
      // Wrapped before the pager lookup, so an exception from ToolbarBinding.bind prevents the
      // ViewPager2 from being checked.
      ToolbarBinding binding_toolbarDefault = ToolbarBinding.bind(toolbarDefault);

      id = ResourceIdsFirst.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new TabPagerBinding3((LinearLayout) rootView, frameContent, linearTabContainer,
          tabLayout, binding_toolbarDefault, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
