/*
 * View binding for a header layout: it holds the root and five child views, found by id. inflate
 * creates the layout and then bind looks each view up. If any required view is absent, bind throws
 * with that view's resource name instead of returning a partial binding. The root ConstraintLayout
 * is exposed both through getRoot and as headerLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderBinding implements ViewBinding {

    /**
     * Private, because callers get it through getRoot, which returns the same object as
     * headerLayout.
     */
    private final ConstraintLayout rootView;

    public final ConstraintLayout headerLayout;

    public final ImageView headerAvatar;

    public final ImageView headerBadge;

    public final TextView headerDate;

    public final TextView headerSubtitle;

    public final TextView headerTitle;

    private HeaderBinding(
            ConstraintLayout rootView,
            TextView headerTitle,
            ConstraintLayout headerLayout,
            TextView headerSubtitle,
            TextView headerDate,
            ImageView headerAvatar,
            ImageView headerBadge
    ) {
        this.rootView = rootView;
        this.headerTitle = headerTitle;
        this.headerLayout = headerLayout;
        this.headerSubtitle = headerSubtitle;
        this.headerDate = headerDate;
        this.headerAvatar = headerAvatar;
        this.headerBadge = headerBadge;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HeaderBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToRoot false lets the parent supply layout parameters without
        // adding the view. Adding happens only on request below, and a null parent with
        // attachToParent true throws NullPointerException there.
        View root = inflater.inflate(ResourceIdsSecond.header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeaderBinding bind(View rootView) {
        // Holds the id last looked up, so on failure it names the view that was not found.
        int id;
        // Any break skips the return and falls through to the throw below. The lookups run in a
        // fixed order, so the first missing id is the one reported.
        missingId: {
            id = ResourceIdsFirst.header_title;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            // headerLayout is the root itself cast to ConstraintLayout rather than a looked-up
            // child. A root of another type throws ClassCastException here.
            ConstraintLayout headerLayout = (ConstraintLayout) rootView;
            id = ResourceIdsFirst.header_subtitle;
            TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (headerSubtitle == null) {
                break missingId;
            }

            id = ResourceIdsFirst.header_date;
            TextView headerDate = ViewBindings.findChildViewById(rootView, id);
            if (headerDate == null) {
                break missingId;
            }

            id = ResourceIdsFirst.header_avatar;
            ImageView headerAvatar = ViewBindings.findChildViewById(rootView, id);
            if (headerAvatar == null) {
                break missingId;
            }

            id = ResourceIdsFirst.header_badge;
            ImageView headerBadge = ViewBindings.findChildViewById(rootView, id);
            if (headerBadge == null) {
                break missingId;
            }

            return new HeaderBinding((ConstraintLayout) rootView, headerTitle, headerLayout,
                    headerSubtitle, headerDate, headerAvatar, headerBadge);
        }
        // getResourceName turns the failing id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is thrown rather than returning null, so every field of a returned binding
        // is non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
