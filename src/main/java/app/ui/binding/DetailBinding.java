/*
 * Holds typed references to nine views of one layout and attaches them to a view tree that is
 * already inflated. A subclass supplies the views in the constructor order. bind is the public
 * entry point, and bindInternal lets a caller choose the binding component.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIdsSecond;

public abstract class DetailBinding extends androidx.databinding.ViewDataBinding {

    public final TextView detailCaption;

    public final TextView detailFooter;

    public final TextView detailLabel;

    public final TextView detailSubtitle;

    public final AppCompatRatingBar detailRatingBar;

    public final ProgressBar detailProgress;

    public final ImageView detailIcon;

    public final TextView detailTitle;

    public final TextView detailValue;

    protected DetailBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            AppCompatRatingBar detailRatingBar,
            TextView detailTitle,
            TextView detailSubtitle,
            ProgressBar detailProgress,
            TextView detailCaption,
            ImageView detailIcon,
            TextView detailValue,
            TextView detailLabel,
            TextView detailFooter
    ) {
        // The super call must run first. Afterwards each final view field is set once from the
        // matching argument.
        super(bindingComponent, root, localFieldCount);
        this.detailRatingBar = detailRatingBar;
        this.detailTitle = detailTitle;
        this.detailSubtitle = detailSubtitle;
        this.detailProgress = detailProgress;
        this.detailCaption = detailCaption;
        this.detailIcon = detailIcon;
        this.detailValue = detailValue;
        this.detailLabel = detailLabel;
        this.detailFooter = detailFooter;
    }

    public static DetailBinding bind(View view) {
        // The default component is fetched, yet null is the component that bindInternal receives.
        DataBindingUtil.getDefaultComponent();
        return bindInternal(view, null);
    }

    public static DetailBinding bindInternal(View root, Object bindingComponent) {
        // No inflation happens here: the layout id tells the library which binding to build for
        // the existing root. The cast throws ClassCastException if that binding is not a
        // DetailBinding.
        return (DetailBinding) ViewDataBinding.bind(bindingComponent, root, ResourceIdsSecond.adapter_book_genre_list);
    }
}
