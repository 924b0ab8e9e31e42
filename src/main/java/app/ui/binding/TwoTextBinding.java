/*
 * Binds a LinearLayout root holding two TextViews. bind finds the first text, then the second, and
 * returns a binding only if both exist; otherwise it throws a NullPointerException naming the
 * missing one's resource id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class TwoTextBinding implements ViewBinding {
    /**
     * The root view handed to bind, cast to LinearLayout; a root of another type throws
     * ClassCastException after both lookups.
     */
    private final LinearLayout rootLayout;

    public final TextView firstText;

    public final TextView secondText;

    private TwoTextBinding(LinearLayout rootLayout, TextView firstText, TextView secondText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static TwoTextBinding bind(View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        missingId: {
            id = ResourceIdsFirst.two_text_first;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIdsFirst.two_text_second;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            return new TwoTextBinding((LinearLayout) rootView, firstText, secondText);
        }
        // If both texts are missing, the first text's id is reported, since the lookup stops at
        // the first null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
