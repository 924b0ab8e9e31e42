/*
 * Binds a layout with a LinearLayout root, two RecyclerViews, a search toolbar include and an
 * empty-state text. inflate creates the tree and calls bind, which resolves the children in
 * declaration order, wraps the toolbar subtree in a SearchToolbarBinding and throws a
 * NullPointerException naming the first ID it cannot find. A built instance exposes each view as a
 * public final field, none of them null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerTabsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView listDefault;

  public final RecyclerView listSecondary;

  public final SearchToolbarBinding toolbarDefault;

  public final TextView emptyStateMessage;

  private RecyclerTabsBinding(LinearLayout rootView,
      RecyclerView listDefault, RecyclerView listSecondary,
      SearchToolbarBinding toolbarDefault, TextView emptyStateMessage) {
    this.rootView = rootView;
    this.listDefault = listDefault;
    this.listSecondary = listSecondary;
    this.toolbarDefault = toolbarDefault;
    this.emptyStateMessage = emptyStateMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecyclerTabsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecyclerTabsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so parent only lends layout params; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(ResourceIdsSecond.recycler_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerTabsBinding bind(View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // id tracks the step in progress; e.g. with both lists and the toolbar present but
    // empty_state_message absent, id ends as ResourceIdsFirst.empty_state_message and that name is
    // reported.
    missingId: {
      id = ResourceIdsFirst.list_default;
      RecyclerView listDefault = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listDefault == null) {
        break missingId;
      }

      id = ResourceIdsFirst.list_secondary;
      RecyclerView listSecondary = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listSecondary == null) {
        break missingId;
      }

      id = ResourceIdsFirst.toolbar_default;
      View toolbarDefault = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDefault == null) {
        break missingId;
      }
      // The search toolbar is wrapped right after it is found, so any exception from
      // SearchToolbarBinding.bind stops binding before the empty-state lookup.
      SearchToolbarBinding binding_toolbarDefault = SearchToolbarBinding.bind(toolbarDefault);

      id = ResourceIdsFirst.empty_state_message;
      TextView emptyStateMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMessage == null) {
        break missingId;
      }

      return new RecyclerTabsBinding((LinearLayout) rootView, listDefault, listSecondary,
          binding_toolbarDefault, emptyStateMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
