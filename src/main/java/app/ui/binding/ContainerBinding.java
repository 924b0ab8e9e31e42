/*
 * Binds an already-inflated layout whose root is a LinearLayoutCompat and exposes its one required
 * child LinearLayout. bind looks that child up by id and either returns a binding holding both
 * views or throws, naming the missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class ContainerBinding implements ViewBinding {
    private final LinearLayoutCompat rootLayout;

    public final LinearLayout contentLayout;

    private ContainerBinding(LinearLayoutCompat rootLayout, LinearLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    public static ContainerBinding bind(View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        // id is declared outside the labeled block so that after a break it still holds the id
        // just looked up, which the exception then reports by resource name.
        missingId: {
            id = ResourceIdsFirst.container_content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            return new ContainerBinding((LinearLayoutCompat) rootView, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
