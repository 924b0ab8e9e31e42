/*
 * Maps the detail shimmer layout onto typed fields: a nested header binding, a list, a button, a
 * shimmer container and a title. inflate builds the layout, optionally adds it to the parent, and
 * hands the root to bind. bind checks each child in order and throws naming the first one that is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class DetailShimmerBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final Button button;

    public final RecyclerView list;

    /**
     * Built by ImageRowBinding.bind from the view found under ViewIds.header, not looked up as a
     * plain view.
     */
    public final ImageRowBinding header;

    public final ShimmerFrameLayout shimmer;

    public final TextView title;

    private DetailShimmerBinding(LinearLayoutCompat rootView, ImageRowBinding header, RecyclerView list, Button button, ShimmerFrameLayout shimmer, TextView title) {
        this.rootView = rootView;
        this.header = header;
        this.list = list;
        this.button = button;
        this.shimmer = shimmer;
        this.title = title;
    }

    public static DetailShimmerBinding bind(View rootView) {
        int i;
        View header;
        i = ViewIds.header;
        header = ViewBindings.findChildViewById(rootView, i);
        if (header != null) {
            // The nested binding is made as soon as the header view is found, before the remaining
            // ids are checked; if a later view is missing, it is discarded along with the
            // exception.
            ImageRowBinding header2 = ImageRowBinding.bind(header);
            i = ViewIds.detail_list;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
            if (list != null) {
                i = ViewIds.button;
                Button button = (Button) ViewBindings.findChildViewById(rootView, i);
                if (button != null) {
                    i = ViewIds.shimmer;
                    ShimmerFrameLayout shimmer = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, i);
                    if (shimmer != null) {
                        i = ViewIds.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (title != null) {
                            return new DetailShimmerBinding((LinearLayoutCompat)rootView, header2, list, button, shimmer, title);
                        }
                    }
                }
            }
        }
        // i still holds the id whose lookup returned null, so the message names that view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static DetailShimmerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView below lets the inflater take layout params from
        // the parent while attaching stays under the caller's flag; parent must be non-null when
        // attachToParent is true.
        View view = inflater.inflate(LayoutIds.detail_shimmer, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return DetailShimmerBinding.bind(view);
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
