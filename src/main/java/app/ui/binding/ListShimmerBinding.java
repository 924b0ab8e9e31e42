/*
 * Binds the list shimmer layout under a LinearLayout root: two recycler views, a RelativeLayout
 * container, a shimmer frame and a nested ToolbarBinding. bind looks these up in that order and
 * stops at the first missing one with an exception carrying its resource name. The nested binding
 * is built only once every direct child has been found. Both inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ListShimmerBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Made by ToolbarBinding.bind from the view registered under ViewIds.footer.
     */
    public final ToolbarBinding footer;

    public final RecyclerView recyclerBottom;

    public final RecyclerView recyclerTop;

    public final RelativeLayout container;

    public final ShimmerFrameLayout shimmer;

    private ListShimmerBinding(LinearLayout rootView, RecyclerView recyclerTop, RecyclerView recyclerBottom, RelativeLayout container, ShimmerFrameLayout shimmer, ToolbarBinding footer) {
        this.rootView = rootView;
        this.recyclerTop = recyclerTop;
        this.recyclerBottom = recyclerBottom;
        this.container = container;
        this.shimmer = shimmer;
        this.footer = footer;
    }

    public static ListShimmerBinding bind(View rootView) {
        int i;
        View footer;
        i = ViewIds.recycler_top;
        RecyclerView recyclerTop = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
        if (recyclerTop != null) {
            i = ViewIds.recycler_bottom;
            RecyclerView recyclerBottom = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
            if (recyclerBottom != null) {
                i = ViewIds.container;
                RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                if (container != null) {
                    i = ViewIds.shimmer;
                    ShimmerFrameLayout shimmer = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, i);
                    if (shimmer != null) {
                        i = ViewIds.footer;
                        footer = ViewBindings.findChildViewById(rootView, i);
                        if (footer != null) {
                            // Because this is the last lookup, the wrap happens only after all
                            // other views have been found, so no nested binding is built on a call
                            // that throws.
                            ToolbarBinding footer2 = ToolbarBinding.bind(footer);
                            return new ListShimmerBinding((LinearLayout)rootView, recyclerTop, recyclerBottom, container, shimmer, footer2);
                        }
                    }
                }
            }
        }
        // i names the failed lookup, for example ViewIds.container when both recycler views exist
        // but the container does not.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ListShimmerBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToParent false yields a detached root that the caller must
        // place in a hierarchy.
        return ListShimmerBinding.inflate(inflater, null, false);
    }

    public static ListShimmerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; addView below attaches when asked, which requires a
        // non-null parent.
        View view = inflater.inflate(LayoutIds.list_shimmer, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ListShimmerBinding.bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
