/*
 * Binds the fragment_header layout, whose LinearLayoutCompat root holds one required title
 * TextView. inflate inflates the layout, attaches it on request and calls bind, which throws a
 * NullPointerException naming the title id if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for layout {@code fragment_header}.
 */
public final class TitleBarBinding implements ViewBinding {
    private final LinearLayoutCompat root;

    public final TextView titleView;

    private TitleBarBinding(LinearLayoutCompat root, TextView titleView) {
        this.root = root;
        this.titleView = titleView;
    }

    public static TitleBarBinding bind(View root) {
        int missingIdResource = ResourceIdsFirst.title;
        TextView titleView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.title);
        // With one required view there is no chain; the missing id reported is always title.
        if (titleView == null) {
            throw new NullPointerException("Missing required view with ID: "
                + root.getResources().getResourceName(missingIdResource));
        }
        return new TitleBarBinding((LinearLayoutCompat) root, titleView);
    }

    public static TitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root; addView below then needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(ResourceIdsSecond.fragment_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }
}
