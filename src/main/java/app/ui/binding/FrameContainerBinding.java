/*
 * Binds the frame_container layout, whose LinearLayout root holds a FrameLayout container and an
 * included view wrapped as a ToolbarBinding. inflate inflates it, attaches it to the parent only
 * on request, and calls bind, which throws a NullPointerException naming the first of the two ids
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for layout {@code frame_container}.
 */
public final class FrameContainerBinding implements ViewBinding {
    private final LinearLayout root;

    public final FrameLayout container;

    public final ToolbarBinding progress;

    private FrameContainerBinding(LinearLayout root, FrameLayout container, ToolbarBinding progress) {
        this.root = root;
        this.container = container;
        this.progress = progress;
    }

    public static FrameContainerBinding bind(View root) {
        // The tracked id changes to toolbar only once fragment_container is found, so the message
        // reports the first failing lookup.
        int missingIdResource = ResourceIdsFirst.fragment_container;
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(root, ResourceIdsFirst.fragment_container);
        if (container != null) {
            missingIdResource = ResourceIdsFirst.toolbar;
            View progressSlot = ViewBindings.findChildViewById(root, ResourceIdsFirst.toolbar);
            if (progressSlot != null) {
                // The view under the toolbar id becomes the nested binding stored as progress.
                ToolbarBinding progress = ToolbarBinding.bind(progressSlot);
                return new FrameContainerBinding((LinearLayout) root, container, progress);
            }
        }
        throw new NullPointerException("Missing required view with ID: "
            + root.getResources().getResourceName(missingIdResource));
    }

    public static FrameContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FrameContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Not attached by inflate itself, so root is the layout's own root; when attachToParent is
        // true, parent must be non-null for addView.
        View root = inflater.inflate(ResourceIdsSecond.frame_container, parent, false);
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
