/*
 * Binds a Toolbar root that holds a navigation image button and an AppCompat SearchView. bind
 * finds both by id, checking the button first, and either returns a binding or throws naming the
 * missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class SearchToolbarBinding implements ViewBinding {
    /**
     * The Toolbar passed to bind and returned by getRoot; bind throws ClassCastException for any
     * other root type.
     */
    private final Toolbar rootToolbar;

    public final ImageButton navButton;

    public final SearchView searchView;

    private SearchToolbarBinding(Toolbar rootToolbar, ImageButton navButton, SearchView searchView) {
        this.rootToolbar = rootToolbar;
        this.navButton = navButton;
        this.searchView = searchView;
    }

    @Override
    public Toolbar getRoot() {
        return rootToolbar;
    }

    public static SearchToolbarBinding bind(View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        missingId: {
            id = ResourceIdsFirst.search_toolbar_nav_button;
            ImageButton navButton = ViewBindings.findChildViewById(rootView, id);
            if (navButton == null) {
                break missingId;
            }

            id = ResourceIdsFirst.search_toolbar_search_view;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            return new SearchToolbarBinding((Toolbar) rootView, navButton, searchView);
        }
        // id here is the nav button's if that button was missing, and otherwise the search view's,
        // since the search view is looked up only after the button is found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
