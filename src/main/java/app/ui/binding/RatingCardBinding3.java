/*
 * Abstract data binding holding thirteen views of a rating card layout, including two CardViews
 * and several images and texts. Each field is assigned once in the constructor from views the
 * subclass supplies. The outer cardView is the layout root in the subclass, so it is also the
 * binding's root view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public abstract class RatingCardBinding3 extends androidx.databinding.ViewDataBinding {

    public final CardView cardView;

    public final ImageView avatarImage;

    public final CardView detailCardView;

    public final FrameLayout photoFrame;

    public final ImageView iconImage;

    public final ProgressBar progressBar;

    public final RatingBar ratingBar;

    public final TextView countText;

    public final TextView subtitleText;

    public final ImageView thumbnailImage;

    public final TextView titleText;

    public final TextView labelText;

    public final TextView footerText;

    protected RatingCardBinding3(
            Object bindingComponent,
            View root,
            int localFieldCount,
            RatingBar ratingBar,
            TextView titleText,
            CardView cardView,
            ImageView avatarImage,
            ImageView iconImage,
            CardView detailCardView,
            TextView subtitleText,
            ProgressBar progressBar,
            ImageView thumbnailImage,
            FrameLayout photoFrame,
            TextView countText,
            TextView labelText,
            TextView footerText
    ) {
        // The super call must run first. The following assignments then set each final field once.
        super(bindingComponent, root, localFieldCount);
        // Many parameters share a type, such as TextView and ImageView. The subclass must pass
        // slots in exactly this order, or views swap without any exception.
        this.ratingBar = ratingBar;
        this.titleText = titleText;
        this.cardView = cardView;
        this.avatarImage = avatarImage;
        this.iconImage = iconImage;
        this.detailCardView = detailCardView;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
        this.thumbnailImage = thumbnailImage;
        this.photoFrame = photoFrame;
        this.countText = countText;
        this.labelText = labelText;
        this.footerText = footerText;
    }
}
