/*
 * Binds a list layout rooted at a LinearLayoutCompat that holds a ShimmerFrameLayout, a
 * RecyclerView, an included empty-state layout wrapped in EmptyStateBinding, and a count text.
 * inflate creates the layout and passes it to bind, which resolves the children in order and
 * builds the nested binding as soon as its view is found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

public final class ShimmerListBinding2 implements ViewBinding {
    private final LinearLayoutCompat rootLayout;

    public final ShimmerFrameLayout shimmerLayout;

    public final RecyclerView listView;

    public final EmptyStateBinding includedBinding;

    public final TextView countText;

    private ShimmerListBinding2(LinearLayoutCompat rootLayout, ShimmerFrameLayout shimmerLayout,
            RecyclerView listView, EmptyStateBinding includedBinding, TextView countText) {
        this.rootLayout = rootLayout;
        this.shimmerLayout = shimmerLayout;
        this.listView = listView;
        this.includedBinding = includedBinding;
        this.countText = countText;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    public static ShimmerListBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is told not to attach, so it returns the new root; a non-null parent still
        // supplies its layout params, and attachToParent true requires parent to be non-null.
        final View root = inflater.inflate(ResourceIdsSecond.shimmer_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ShimmerListBinding2 bind(View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        missingId: {
            id = ResourceIdsFirst.shimmer_layout;
            ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
            if (shimmerLayout == null) {
                break missingId;
            }

            id = ResourceIdsFirst.shimmer_list;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ResourceIdsFirst.shimmer_empty_state;
            View includedBinding = ViewBindings.findChildViewById(rootView, id);
            if (includedBinding == null) {
                break missingId;
            }
            // The nested bind runs before the count text lookup, so a layout missing only the
            // count text still runs EmptyStateBinding.bind first and then throws, discarding that
            // nested binding.
            EmptyStateBinding bindIncludedBinding = EmptyStateBinding.bind(includedBinding);

            id = ResourceIdsFirst.shimmer_count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // Argument order differs from lookup order: the nested binding comes before countText,
            // matching the constructor.
            return new ShimmerListBinding2((LinearLayoutCompat) rootView, shimmerLayout, listView,
                    bindIncludedBinding, countText);
        }
        // An exception from the nested bind propagates directly instead of reaching this message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
