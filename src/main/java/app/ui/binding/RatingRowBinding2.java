/*
 * Abstract data binding holding eight views of a rating row, with two LinearLayouts among them.
 * Each field is assigned once from the constructor arguments. ratingContainer receives the root in
 * the subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

public abstract class RatingRowBinding2 extends androidx.databinding.ViewDataBinding {

    public final TextView ratingCountText;

    public final LinearLayout ratingContainer;

    public final LinearLayout ratingFooter;

    public final AppCompatRatingBar ratingRowBar;

    public final ProgressBar ratingProgress;

    public final ImageView ratingIcon;

    public final TextView ratingLabel;

    public final TextView ratingValue;

    protected RatingRowBinding2(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView ratingCountText,
            AppCompatRatingBar ratingRowBar,
            ProgressBar ratingProgress,
            ImageView ratingIcon,
            TextView ratingLabel,
            LinearLayout ratingContainer,
            TextView ratingValue,
            LinearLayout ratingFooter
    ) {
        // The base constructor stores the root and component before the final fields are set.
        super(bindingComponent, root, localFieldCount);
        // The argument order decides which mapped slot each field gets. The three TextViews in
        // particular would swap silently if reordered.
        this.ratingCountText = ratingCountText;
        this.ratingRowBar = ratingRowBar;
        this.ratingProgress = ratingProgress;
        this.ratingIcon = ratingIcon;
        this.ratingLabel = ratingLabel;
        this.ratingContainer = ratingContainer;
        this.ratingValue = ratingValue;
        this.ratingFooter = ratingFooter;
    }
}
