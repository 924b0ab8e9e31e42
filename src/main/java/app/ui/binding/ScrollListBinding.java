/*
 * Binds the scrolling list screen rooted at a FrameLayout: a scroll view, a list, an icon, an
 * overlay, a note container, a title, a shimmer frame, and four nested bindings for included
 * sections. bind walks eleven ids in a fixed order, wraps each include with its binding class the
 * moment its view is found, and throws naming the first id it cannot find. The two inflate
 * overloads inflate scroll_list and pass the root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ScrollListBinding implements ViewBinding {
    /**
     * Cast from the view given to bind; overlay is a separate FrameLayout found among that view's
     * descendants.
     */
    private final FrameLayout rootView;

    public final FrameLayout overlay;

    public final ImageRowBinding header;

    public final ImageView icon;

    /**
     * Built by InputRowBinding.bind from the view under ViewIds.banner_section.
     */
    public final InputRowBinding bannerSection;

    public final RecyclerView list;

    /**
     * Found under ViewIds.note_container.
     */
    public final LinearLayout notes;

    public final NestedScrollView scroll;

    public final ShimmerFrameLayout shimmer;

    /**
     * CardItemBinding2.bind wraps the view found under ViewIds.toolbar_section.
     */
    public final CardItemBinding2 toolbarSection;

    public final TextView title;

    /**
     * Wraps the view under ViewIds.footer with ToolbarBinding.bind; this is the last lookup in
     * bind.
     */
    public final ToolbarBinding progressSection;

    /**
     * Arguments arrive in lookup order; rootView and overlay are both FrameLayout, so swapping
     * them would still compile but wire the wrong views.
     */
    private ScrollListBinding(FrameLayout rootView, ImageRowBinding header, NestedScrollView scroll, CardItemBinding2 toolbarSection, RecyclerView list, ImageView icon, FrameLayout overlay, LinearLayout notes, TextView title, InputRowBinding bannerSection, ShimmerFrameLayout shimmer, ToolbarBinding progressSection) {
        this.rootView = rootView;
        this.header = header;
        this.scroll = scroll;
        this.toolbarSection = toolbarSection;
        this.list = list;
        this.icon = icon;
        this.overlay = overlay;
        this.notes = notes;
        this.title = title;
        this.bannerSection = bannerSection;
        this.shimmer = shimmer;
        this.progressSection = progressSection;
    }

    /**
     * rootView must be an inflated scroll_list tree; lookups search the views beneath it, not the
     * root itself.
     */
    public static ScrollListBinding bind(View rootView) {
        int i;
        View header;
        View toolbarSection;
        View bannerSection;
        View progressSection;
        i = ViewIds.header;
        header = ViewBindings.findChildViewById(rootView, i);
        if (header != null) {
            // The header include is wrapped before any other id is checked, so a later miss throws
            // away this nested binding.
            ImageRowBinding header2 = ImageRowBinding.bind(header);
            i = ViewIds.scroll;
            NestedScrollView scroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, i);
            if (scroll != null) {
                i = ViewIds.toolbar_section;
                toolbarSection = ViewBindings.findChildViewById(rootView, i);
                if (toolbarSection != null) {
                    CardItemBinding2 toolbarSection2 = CardItemBinding2.bind(toolbarSection);
                    // Ids differ from field names here: item_list feeds list, section_icon feeds
                    // icon, and section_title feeds title.
                    i = ViewIds.item_list;
                    RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                    if (list != null) {
                        i = ViewIds.section_icon;
                        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (icon != null) {
                            i = ViewIds.overlay;
                            FrameLayout overlay = (FrameLayout) ViewBindings.findChildViewById(rootView, i);
                            if (overlay != null) {
                                i = ViewIds.note_container;
                                LinearLayout notes = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                if (notes != null) {
                                    i = ViewIds.section_title;
                                    TextView title = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (title != null) {
                                        i = ViewIds.banner_section;
                                        bannerSection = ViewBindings.findChildViewById(rootView, i);
                                        if (bannerSection != null) {
                                            InputRowBinding bannerSection2 = InputRowBinding.bind(bannerSection);
                                            i = ViewIds.shimmer;
                                            ShimmerFrameLayout shimmer = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, i);
                                            if (shimmer != null) {
                                                i = ViewIds.footer;
                                                progressSection = ViewBindings.findChildViewById(rootView, i);
                                                if (progressSection != null) {
                                                    ToolbarBinding progressSection2 = ToolbarBinding.bind(progressSection);
                                                    // Reached only once every one of the eleven lookups
                                                    // has found its view.
                                                    return new ScrollListBinding((FrameLayout)rootView, header2, scroll, toolbarSection2, list, icon, overlay, notes, title, bannerSection2, shimmer, progressSection2);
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
        // Example: header, scroll and toolbar_section are found but item_list is missing, so i is
        // ViewIds.item_list and the seven later ids are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ScrollListBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root gets no parent-derived layout params and is not
        // attached.
        return ScrollListBinding.inflate(inflater, null, false);
    }

    public static ScrollListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for layout params; the view is attached below only when
        // asked, which needs a non-null parent.
        View view = inflater.inflate(LayoutIds.scroll_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ScrollListBinding.bind(view);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
