/*
 * Binds a LinearLayoutCompat row that must contain one ImageView with id image, and the root
 * itself doubles as contentLayout, so getRoot and contentLayout return the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class ImageRowBinding implements ViewBinding {

    private final LinearLayoutCompat rootView;

    public final ImageView imageView;

    public final LinearLayoutCompat contentLayout;

    private ImageRowBinding(LinearLayoutCompat linearLayoutCompat, ImageView imageView, LinearLayoutCompat linearLayoutCompat2) {
        super();
        this.rootView = linearLayoutCompat;
        this.imageView = imageView;
        this.contentLayout = linearLayoutCompat2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static ImageRowBinding bind(View view) {
        int i = ResourceIdsFirst.image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            // The root is cast once and passed twice, so contentLayout needs no lookup of its own,
            // and a root of another type throws ClassCastException.
            LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) view;
            return new ImageRowBinding(linearLayoutCompat, imageView, linearLayoutCompat);
        }
        // Reached only when no child with the image id exists.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
