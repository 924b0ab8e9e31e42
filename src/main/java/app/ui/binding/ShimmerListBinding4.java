/*
 * Binds the shimmer_list layout: a LinearLayout root holding a RecyclerView, a scroll view, a
 * shimmer container, three text views, an empty-state row and four included views wrapped as
 * nested bindings. The inflate methods inflate the layout, attach it to a parent on request and
 * call bind; bind walks eleven ids in a fixed order, binds each included view as soon as it is
 * found, and returns an instance only when every id is present, otherwise throwing a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for layout {@code shimmer_list}.
 */
public final class ShimmerListBinding4 implements ViewBinding {
    private final LinearLayout root;

    public final RecyclerView list;

    public final DetailLayoutBinding header;

    public final ImageRowBinding footer;

    public final LinearLayout emptyContainer;

    public final TextView titleView;

    public final NestedScrollView scrollView;

    public final TextView subtitleView;

    /**
     * A nested InputRowBinding over the view under shimmer_state, not a view itself.
     */
    public final InputRowBinding shimmerState;

    public final ShimmerFrameLayout shimmerLayout;

    /**
     * A ToolbarBinding built from the view under the toolbar id.
     */
    public final ToolbarBinding progress;

    public final TextView messageView;

    private ShimmerListBinding4(LinearLayout root, RecyclerView list, DetailLayoutBinding header,
        ImageRowBinding footer, LinearLayout emptyContainer, TextView titleView,
        NestedScrollView scrollView, TextView subtitleView,
        InputRowBinding shimmerState, ShimmerFrameLayout shimmerLayout,
        ToolbarBinding progress, TextView messageView) {
        this.root = root;
        this.list = list;
        this.header = header;
        this.footer = footer;
        this.emptyContainer = emptyContainer;
        this.titleView = titleView;
        this.scrollView = scrollView;
        this.subtitleView = subtitleView;
        this.shimmerState = shimmerState;
        this.shimmerLayout = shimmerLayout;
        this.progress = progress;
        this.messageView = messageView;
    }

    /**
     * Binds the supplied {@code root} view hierarchy.
     *
     * @param root view hierarchy to bind
     * @return bound view wrapper
     */
    public static ShimmerListBinding4 bind(View root) {
        // Updated before each search so the throw names the failing id. Example: list, list_header
        // and list_footer found but empty_container absent leaves empty_container as the value.
        int missingIdResource = ResourceIdsFirst.list;
        // findChildViewById looks through root's children and their descendants; a view of another
        // class under this id fails the cast with ClassCastException.
        RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(root, ResourceIdsFirst.list);
        if (list != null) {
            missingIdResource = ResourceIdsFirst.list_header;
            View headerSlot = ViewBindings.findChildViewById(root, ResourceIdsFirst.list_header);
            if (headerSlot != null) {
                // header is bound before list_footer is searched; if any later lookup fails, the
                // nested bindings already made are discarded with the exception.
                DetailLayoutBinding header = DetailLayoutBinding.bind(headerSlot);
                missingIdResource = ResourceIdsFirst.list_footer;
                View footerSlot = ViewBindings.findChildViewById(root, ResourceIdsFirst.list_footer);
                if (footerSlot != null) {
                    ImageRowBinding footer = ImageRowBinding.bind(footerSlot);
                    missingIdResource = ResourceIdsFirst.empty_container;
                    LinearLayout emptyContainer = (LinearLayout) ViewBindings.findChildViewById(root, ResourceIdsFirst.empty_container);
                    if (emptyContainer != null) {
                        missingIdResource = ResourceIdsFirst.text_list_title;
                        TextView titleView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_list_title);
                        if (titleView != null) {
                            missingIdResource = ResourceIdsFirst.scroll_view;
                            // Every lookup starts from root, so the views after scroll_view are
                            // found whether or not they sit inside this scroll view.
                            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(root, ResourceIdsFirst.scroll_view);
                            if (scrollView != null) {
                                missingIdResource = ResourceIdsFirst.text_list_subtitle;
                                TextView subtitleView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_list_subtitle);
                                if (subtitleView != null) {
                                    missingIdResource = ResourceIdsFirst.shimmer_state;
                                    View shimmerStateSlot = ViewBindings.findChildViewById(root, ResourceIdsFirst.shimmer_state);
                                    if (shimmerStateSlot != null) {
                                        InputRowBinding shimmerState = InputRowBinding.bind(shimmerStateSlot);
                                        missingIdResource = ResourceIdsFirst.shimmer_layout;
                                        // The view under shimmer_layout must be a
                                        // ShimmerFrameLayout or a subclass for this cast to pass.
                                        ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(root, ResourceIdsFirst.shimmer_layout);
                                        if (shimmerLayout != null) {
                                            // The toolbar id is the tenth lookup; a failure here
                                            // means the nine earlier ids were all found.
                                            missingIdResource = ResourceIdsFirst.toolbar;
                                            View progressSlot = ViewBindings.findChildViewById(root, ResourceIdsFirst.toolbar);
                                            if (progressSlot != null) {
                                                ToolbarBinding progress = ToolbarBinding.bind(progressSlot);
                                                missingIdResource = ResourceIdsFirst.text_message;
                                                TextView messageView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_message);
                                                if (messageView != null) {
                                                    // Root is cast to LinearLayout only after all eleven
                                                    // lookups succeed.
                                                    return new ShimmerListBinding4((LinearLayout) root, list, header, footer,
                                                        emptyContainer, titleView, scrollView, subtitleView,
                                                        shimmerState, shimmerLayout, progress, messageView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName expands the stored id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
            + root.getResources().getResourceName(missingIdResource));
    }

    /**
     * Inflates the bound layout without attaching it to a parent.
     *
     * @param inflater layout inflater
     * @return bound view wrapper
     */
    public static ShimmerListBinding4 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the bound layout with an optional parent.
     *
     * @param inflater layout inflater
     * @param parent optional receiving parent
     * @param attachToParent whether the inflated view should be attached
     * @return bound view wrapper
     */
    public static ShimmerListBinding4 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent false makes inflate return the inflated root rather than parent, so bind
        // searches the new layout; parent still provides layout params.
        View root = inflater.inflate(ResourceIdsSecond.shimmer_list, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null; the view is attached before
            // bind, so a bind failure leaves it in the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the root view for this binding.
     *
     * @return root view
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
