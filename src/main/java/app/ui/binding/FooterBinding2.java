/*
 * Binds the author panel views under a root view. bind looks up the five child views in a fixed
 * order and returns a binding holding them, with the root as its root. The first view that cannot
 * be found stops the lookups and is named in the thrown exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

/**
 * Binding for the "more books of the author" panel: a title, a more row with its arrow, the row of
 * books and a grid of author names.
 */
public final class FooterBinding2 implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final TextView title;

    public final LinearLayout moreLayout;

    public final ImageView arrowMoreIV;

    public final RecyclerView rvAuthorBooks;

    public final RecyclerView authorsList;

    private FooterBinding2(LinearLayoutCompat rootView, TextView title, LinearLayout moreLayout,
            ImageView arrowMoreIV, RecyclerView rvAuthorBooks, RecyclerView authorsList) {
        this.rootView = rootView;
        this.title = title;
        this.moreLayout = moreLayout;
        this.arrowMoreIV = arrowMoreIV;
        this.rvAuthorBooks = rvAuthorBooks;
        this.authorsList = authorsList;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    public static FooterBinding2 bind(View rootView) {
        int id;
        // Each lookup sets id before searching, and a missing view breaks out of this block with
        // id still set, skipping the lookups after it.
        missingId: {
            id = ViewIds.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = ViewIds.moreLayout;
            LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
            if (moreLayout == null) {
                break missingId;
            }
            id = ViewIds.arrowMoreIV;
            ImageView arrowMoreIV = ViewBindings.findChildViewById(rootView, id);
            if (arrowMoreIV == null) {
                break missingId;
            }
            id = ViewIds.rvAuthorBooks;
            RecyclerView rvAuthorBooks = ViewBindings.findChildViewById(rootView, id);
            if (rvAuthorBooks == null) {
                break missingId;
            }
            id = ViewIds.authorsList;
            RecyclerView authorsList = ViewBindings.findChildViewById(rootView, id);
            if (authorsList == null) {
                break missingId;
            }
            // This is reached only when all five views were found; the root must be a
            // LinearLayoutCompat or this cast throws.
            return new FooterBinding2((LinearLayoutCompat) rootView, title, moreLayout, arrowMoreIV,
                    rvAuthorBooks, authorsList);
        }
        // For example, a layout lacking rvAuthorBooks gets that id's resource name here, and
        // authorsList is not checked at all.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
