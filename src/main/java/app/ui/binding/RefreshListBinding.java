/*
 * Binds a swipe-to-refresh screen: the root SwipeRefreshLayout, two RecyclerViews, a floating add
 * button and an included loading-status layout wrapped in its own LoadingStatusBinding. inflate
 * builds the layout and calls bind. bind finds each child by id, binds the included layout as soon
 * as its view exists, and throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

public final class RefreshListBinding implements ViewBinding {
    private final SwipeRefreshLayout rootLayout;

    public final RecyclerView primaryList;

    public final FloatingActionButton addButton;

    public final RecyclerView secondaryList;

    /**
     * A nested binding built in bind from the included view, stored in place of that view.
     */
    public final LoadingStatusBinding includedBinding;

    private RefreshListBinding(SwipeRefreshLayout rootLayout, RecyclerView primaryList,
            FloatingActionButton addButton, RecyclerView secondaryList,
            LoadingStatusBinding includedBinding) {
        this.rootLayout = rootLayout;
        this.primaryList = primaryList;
        this.addButton = addButton;
        this.secondaryList = secondaryList;
        this.includedBinding = includedBinding;
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootLayout;
    }

    /**
     * attachToParent true needs a non-null parent; the root is added to parent before bind runs,
     * so it stays attached if bind throws.
     */
    public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        final View root = inflater.inflate(ResourceIdsSecond.refresh_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RefreshListBinding bind(View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        missingId: {
            id = ResourceIdsFirst.refresh_primary_list;
            RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
            if (primaryList == null) {
                break missingId;
            }

            id = ResourceIdsFirst.refresh_add_button;
            FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = ResourceIdsFirst.refresh_secondary_list;
            RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
            if (secondaryList == null) {
                break missingId;
            }

            id = ResourceIdsFirst.refresh_loading_status;
            // Only the included root is checked here; its own children are looked up inside
            // LoadingStatusBinding.bind, and anything that call throws leaves this method as is
            // rather than reaching the missing-id path below.
            View includedBinding = ViewBindings.findChildViewById(rootView, id);
            if (includedBinding == null) {
                break missingId;
            }
            LoadingStatusBinding bindIncludedBinding = LoadingStatusBinding.bind(includedBinding);

            // The root cast happens last, after every lookup and the nested bind.
            return new RefreshListBinding((SwipeRefreshLayout) rootView, primaryList, addButton,
                    secondaryList, bindIncludedBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
