package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for layout {@code tab_pager}.
 */
public final class TabPagerBinding2 implements ViewBinding {
    /**
     * The root must be a LinearLayoutCompat. bind() casts to that type, not to a platform
     * LinearLayout.
     */
    private final LinearLayoutCompat root;

    public final TabLayout tabs;

    public final ViewPager2 pager;

    /**
     * Nested binding for the include under toolbar. IconLabelToolbarBinding.bind checks its
     * children.
     */
    public final IconLabelToolbarBinding toolbar;

    private TabPagerBinding2(LinearLayoutCompat root, TabLayout tabs, ViewPager2 pager,
        IconLabelToolbarBinding toolbar) {
        this.root = root;
        this.tabs = tabs;
        this.pager = pager;
        this.toolbar = toolbar;
    }

    /**
     * Binds the supplied {@code root} view hierarchy.
     *
     * @param root view hierarchy to bind
     * @return bound view wrapper
     */
    public static TabPagerBinding2 bind(View root) {
        // Ids are recorded before each lookup so the exception names the first absent one. The
        // tabs are checked before the pager.
        int missingIdResource = ResourceIdsFirst.main_tabs;
        TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(root, ResourceIdsFirst.main_tabs);
        if (tabs != null) {
            missingIdResource = ResourceIdsFirst.main_pager;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(root, ResourceIdsFirst.main_pager);
            if (pager != null) {
                missingIdResource = ResourceIdsFirst.toolbar;
                View toolbarSlot = ViewBindings.findChildViewById(root, ResourceIdsFirst.toolbar);
                if (toolbarSlot != null) {
                    // A failure inside the toolbar include throws from the nested bind, after tabs
                    // and pager have already been found.
                    IconLabelToolbarBinding toolbar = IconLabelToolbarBinding.bind(toolbarSlot);
                    // Reached only when tabs, pager and the toolbar include are all present.
                    return new TabPagerBinding2((LinearLayoutCompat) root, tabs, pager, toolbar);
                }
            }
        }
        // The resource name lookup can throw Resources.NotFoundException if the id is not known to
        // the root's resources.
        throw new NullPointerException("Missing required view with ID: "
            + root.getResources().getResourceName(missingIdResource));
    }

    /**
     * Inflates the bound layout without attaching it to a parent.
     *
     * @param inflater layout inflater
     * @return bound view wrapper
     */
    public static TabPagerBinding2 inflate(LayoutInflater inflater) {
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
    public static TabPagerBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach=false so bind() sees the layout's own root. The parent only
        // supplies layout params.
        View root = inflater.inflate(ResourceIdsSecond.tab_pager, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent=true throws NullPointerException here.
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
    public LinearLayoutCompat getRoot() {
        return root;
    }
}
