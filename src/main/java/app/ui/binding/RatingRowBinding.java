/*
 * Abstract data-binding base that exposes the rating row's views as public final fields. A
 * subclass such as RatingCardBinding2 locates the views and passes them to the protected
 * constructor, which stores them unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.databinding.ViewDataBinding;

public abstract class RatingRowBinding extends ViewDataBinding {

    public final TextView countText;

    public final TextView dateText;

    public final ImageView thumbImage;

    public final AppCompatRatingBar ratingBar;

    public final LinearLayout ratingContainer;

    public final TextView priceText;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Built from a nested layout, and it is null when the subclass found no view for it.
     */
    public final NestedLayoutBinding infoLayout;

    /**
     * Parameter order differs from field order: the first TextView is titleText, followed by
     * ratingContainer, infoLayout, thumbImage, subtitleText, ratingBar, dateText, countText and
     * priceText. obj, view and i go to ViewDataBinding.
     */
    protected RatingRowBinding(Object obj, View view, int i, TextView textView, LinearLayout linearLayout, NestedLayoutBinding nestedLayoutBinding, ImageView imageView, TextView textView2, AppCompatRatingBar appCompatRatingBar, TextView textView3, TextView textView4, TextView textView5) {
        super(obj, view, i);
        this.titleText = textView;
        this.ratingContainer = linearLayout;
        this.infoLayout = nestedLayoutBinding;
        this.thumbImage = imageView;
        this.subtitleText = textView2;
        this.ratingBar = appCompatRatingBar;
        this.dateText = textView3;
        this.countText = textView4;
        this.priceText = textView5;
    }
}
