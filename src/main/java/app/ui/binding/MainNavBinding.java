/*
 * Binds the main_nav layout, whose FrameLayout root holds a header, a bottom navigation bar, a
 * logo image, a fragment host and two included views bound as LoadingStatusBinding and
 * IconToolbarBinding. inflate inflates the layout, attaches it to the parent on request, and
 * passes the root to bind. bind looks up six ids in a fixed order, building each nested binding as
 * soon as its view is found, and returns an instance only when all six are present; otherwise it
 * throws a NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for layout {@code main_nav}.
 */
public final class MainNavBinding implements ViewBinding {
    private final FrameLayout root;

    public final RelativeLayout headerLayout;

    public final BottomNavigationView bottomNav;

    public final ImageView logoView;

    public final FragmentContainerView fragmentHost;

    /**
     * Nested binding over the view under nav_loading_status, not a view itself.
     */
    public final LoadingStatusBinding avatar;

    /**
     * Nested binding over the view under icon_toolbar.
     */
    public final IconToolbarBinding navigation;

    private MainNavBinding(FrameLayout root, RelativeLayout headerLayout, BottomNavigationView bottomNav,
        ImageView logoView, FragmentContainerView fragmentHost,
        LoadingStatusBinding avatar, IconToolbarBinding navigation) {
        this.root = root;
        this.headerLayout = headerLayout;
        this.bottomNav = bottomNav;
        this.logoView = logoView;
        this.fragmentHost = fragmentHost;
        this.avatar = avatar;
        this.navigation = navigation;
    }

    /**
     * Binds the supplied {@code root} view hierarchy.
     *
     * @param root view hierarchy to bind
     * @return bound view wrapper
     */
    public static MainNavBinding bind(View root) {
        // Tracks the id being looked up so the throw can name it; each step overwrites it before
        // searching. Example: if header, bottom_nav and image_header_logo exist but fragment_host
        // does not, the value at the throw is fragment_host.
        int missingIdResource = ResourceIdsFirst.header;
        RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(root, ResourceIdsFirst.header);
        if (headerLayout != null) {
            missingIdResource = ResourceIdsFirst.bottom_nav;
            // A view under bottom_nav that is not a BottomNavigationView fails this cast with
            // ClassCastException rather than the NullPointerException at the end.
            BottomNavigationView bottomNav = (BottomNavigationView) ViewBindings.findChildViewById(root, ResourceIdsFirst.bottom_nav);
            if (bottomNav != null) {
                missingIdResource = ResourceIdsFirst.image_header_logo;
                ImageView logoView = (ImageView) ViewBindings.findChildViewById(root, ResourceIdsFirst.image_header_logo);
                if (logoView != null) {
                    missingIdResource = ResourceIdsFirst.fragment_host;
                    FragmentContainerView fragmentHost = (FragmentContainerView) ViewBindings.findChildViewById(root, ResourceIdsFirst.fragment_host);
                    if (fragmentHost != null) {
                        missingIdResource = ResourceIdsFirst.nav_loading_status;
                        View avatarSlot = ViewBindings.findChildViewById(root, ResourceIdsFirst.nav_loading_status);
                        if (avatarSlot != null) {
                            // The avatar binding is created before icon_toolbar is checked; if
                            // that last lookup fails, it is discarded.
                            LoadingStatusBinding avatar = LoadingStatusBinding.bind(avatarSlot);
                            missingIdResource = ResourceIdsFirst.icon_toolbar;
                            View navigationSlot = ViewBindings.findChildViewById(root, ResourceIdsFirst.icon_toolbar);
                            if (navigationSlot != null) {
                                IconToolbarBinding navigation = IconToolbarBinding.bind(navigationSlot);
                                // Root is cast to FrameLayout only after all six lookups succeed.
                                return new MainNavBinding((FrameLayout) root, headerLayout, bottomNav, logoView,
                                    fragmentHost, avatar, navigation);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the numeric id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
            + root.getResources().getResourceName(missingIdResource));
    }

    /**
     * Inflates the bound layout without attaching it to a parent.
     *
     * @param inflater layout inflater
     * @return bound view wrapper
     */
    public static MainNavBinding inflate(LayoutInflater inflater) {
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
    public static MainNavBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout's own root, not the parent, so bind searches the
        // inflated tree; parent still supplies layout params.
        View root = inflater.inflate(ResourceIdsSecond.main_nav, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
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
    public FrameLayout getRoot() {
        return root;
    }
}
