/*
 * Binds the icon_item layout: a LinearLayout row with an ImageView, a TextView and an included
 * view bound as LoadingStatusBinding. inflate inflates the layout, attaches it on request, and
 * hands the root to bind, which looks the three ids up in order and throws a NullPointerException
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for layout {@code icon_item}.
 */
public final class IconItemBinding implements ViewBinding {
    private final LinearLayout root;

    public final ImageView iconView;

    public final TextView labelView;

    public final LoadingStatusBinding avatar;

    private IconItemBinding(LinearLayout root, ImageView iconView, TextView labelView, LoadingStatusBinding avatar) {
        this.root = root;
        this.iconView = iconView;
        this.labelView = labelView;
        this.avatar = avatar;
    }

    public static IconItemBinding bind(View root) {
        // Starts at image_icon and moves forward only after each successful lookup; for example,
        // if image_icon and text_label exist but item_loading_status does not, the message names
        // item_loading_status.
        int missingIdResource = ResourceIdsFirst.image_icon;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(root, ResourceIdsFirst.image_icon);
        if (iconView != null) {
            missingIdResource = ResourceIdsFirst.text_label;
            TextView labelView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_label);
            if (labelView != null) {
                missingIdResource = ResourceIdsFirst.item_loading_status;
                View avatarSlot = ViewBindings.findChildViewById(root, ResourceIdsFirst.item_loading_status);
                if (avatarSlot != null) {
                    // The included view is wrapped in a LoadingStatusBinding and stored in the
                    // field named avatar.
                    LoadingStatusBinding avatar = LoadingStatusBinding.bind(avatarSlot);
                    // Casting root to LinearLayout fails with ClassCastException if bind is given
                    // a different root type.
                    return new IconItemBinding((LinearLayout) root, iconView, labelView, avatar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
            + root.getResources().getResourceName(missingIdResource));
    }

    public static IconItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IconItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root itself; the separate addView needs a
        // non-null parent.
        View root = inflater.inflate(ResourceIdsSecond.icon_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
