/*
 * Ties the empty-state layout, rooted at a LinearLayoutCompat, to its title, shimmer container and
 * list; bind checks empty_title, then empty_shimmer, then list, and throws naming the first one
 * absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class EmptyStateBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final RecyclerView list;

    public final ShimmerFrameLayout shimmer;

    public final TextView title;

    private EmptyStateBinding(LinearLayoutCompat rootView, TextView title, ShimmerFrameLayout shimmer, RecyclerView list) {
        this.rootView = rootView;
        this.title = title;
        this.shimmer = shimmer;
        this.list = list;
    }

    /**
     * Callers inflate the layout themselves because no inflate helper exists here; the root must
     * be a LinearLayoutCompat, or the final cast fails after all three views are found.
     */
    public static EmptyStateBinding bind(View rootView) {
        int i;
        i = ViewIds.empty_title;
        TextView title = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (title != null) {
            i = ViewIds.empty_shimmer;
            ShimmerFrameLayout shimmer = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, i);
            if (shimmer != null) {
                i = ViewIds.list;
                RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                if (list != null) {
                    return new EmptyStateBinding((LinearLayoutCompat)rootView, title, shimmer, list);
                }
            }
        }
        // i is left at the failed id, for example ViewIds.empty_shimmer when only the title was
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
