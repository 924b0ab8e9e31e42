/*
 * Binds a layout whose root is itself a Toolbar, exposing that Toolbar with its title and subtitle
 * text views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class ToolbarBinding2 implements ViewBinding {
    private final Toolbar rootView;

    public final Toolbar toolbar;

    public final TextView subtitleText;

    public final TextView titleText;

    private ToolbarBinding2(Toolbar rootView, Toolbar toolbar, TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static ToolbarBinding2 bind(View rootView) {
        int i;
        Toolbar toolbar;
        // The cast runs before any lookup, so a root that is not a Toolbar fails with
        // ClassCastException even when both text views exist.
        toolbar = (Toolbar)rootView;
        i = ViewIds.toolbar_title;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (titleText != null) {
            i = ViewIds.toolbar_subtitle;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (subtitleText != null) {
                // The same Toolbar fills both rootView and toolbar, so getRoot() and the toolbar
                // field are one object.
                return new ToolbarBinding2(toolbar, toolbar, titleText, subtitleText);
            }
        }
        // i names toolbar_title or toolbar_subtitle, whichever was looked up last and came back
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public Toolbar getRoot() {
        return rootView;
    }
}
