/*
 * Binds a rating row rooted at a LinearLayoutCompat that holds a nested LinearLayoutCompat
 * container, an AppCompatRatingBar and a label. There is no inflate, so bind is given a view
 * inflated elsewhere, and it returns a binding only when all three children are found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class RatingBarBinding implements ViewBinding {
    private final LinearLayoutCompat rootLayout;

    public final LinearLayoutCompat ratingContainer;

    public final AppCompatRatingBar ratingBar;

    public final TextView ratingLabel;

    private RatingBarBinding(LinearLayoutCompat rootLayout, LinearLayoutCompat ratingContainer,
            AppCompatRatingBar ratingBar, TextView ratingLabel) {
        this.rootLayout = rootLayout;
        this.ratingContainer = ratingContainer;
        this.ratingBar = ratingBar;
        this.ratingLabel = ratingLabel;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    public static RatingBarBinding bind(View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        // Lookups run in the order container, bar, label, and id keeps the one being tried, so the
        // exception names the first missing child; for example, it names the bar when the
        // container exists but the bar does not.
        missingId: {
            id = ResourceIdsFirst.rating_container;
            LinearLayoutCompat ratingContainer = ViewBindings.findChildViewById(rootView, id);
            if (ratingContainer == null) {
                break missingId;
            }

            id = ResourceIdsFirst.rating_bar;
            AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = ResourceIdsFirst.rating_label;
            TextView ratingLabel = ViewBindings.findChildViewById(rootView, id);
            if (ratingLabel == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a LinearLayoutCompat is detected
            // only after every child has been found.
            return new RatingBarBinding((LinearLayoutCompat) rootView, ratingContainer, ratingBar,
                    ratingLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
