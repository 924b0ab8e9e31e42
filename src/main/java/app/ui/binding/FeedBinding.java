/*
 * Binds the feed layout's list, shimmer container and empty-state text to typed fields under a
 * LinearLayout root. inflate creates the view tree and passes its root to bind. bind looks up
 * list, shimmer and empty_text in that order and throws on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class FeedBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView list;

    public final ShimmerFrameLayout shimmer;

    public final TextView emptyText;

    private FeedBinding(LinearLayout rootView, RecyclerView list, ShimmerFrameLayout shimmer, TextView emptyText) {
        this.rootView = rootView;
        this.list = list;
        this.shimmer = shimmer;
        this.emptyText = emptyText;
    }

    public static FeedBinding bind(View rootView) {
        int i;
        i = ViewIds.list;
        RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
        if (list != null) {
            i = ViewIds.shimmer;
            ShimmerFrameLayout shimmer = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, i);
            if (shimmer != null) {
                i = ViewIds.empty_text;
                TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (emptyText != null) {
                    return new FeedBinding((LinearLayout)rootView, list, shimmer, emptyText);
                }
            }
        }
        // The message is built from i, which keeps the id whose lookup came back null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static FeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params; adding to it happens below when
        // attachToParent is set, which needs a non-null parent.
        View view = inflater.inflate(LayoutIds.feed, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs whether or not the view was attached, so a missing child throws even after
        // addView has already put the view into the parent.
        return FeedBinding.bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
