/*
 * Abstract data binding holding thirteen views of a summary item, including two LinearLayoutCompat
 * containers and a CardView. It also binds those views to an already inflated tree through the
 * library. bind uses the default entry point, and bindInternal takes an explicit component. The
 * concrete subclass supplies summaryCard as the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIdsSecond;

public abstract class SummaryItemBinding extends androidx.databinding.ViewDataBinding {

    public final LinearLayoutCompat summaryContainer;

    public final LinearLayoutCompat summaryLayout;

    public final CardView summaryCard;

    public final ImageView summaryBadge;

    public final ProgressBar summaryProgress;

    public final ImageView summaryIcon;

    public final ImageView summaryPhoto;

    public final ImageView summaryThumbnail;

    public final TextView summaryFooter;

    public final TextView summaryCaption;

    public final TextView summaryLabel;

    public final TextView summaryTitle;

    public final TextView summaryValue;

    protected SummaryItemBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            LinearLayoutCompat summaryLayout,
            CardView summaryCard,
            TextView summaryTitle,
            ImageView summaryIcon,
            LinearLayoutCompat summaryContainer,
            ImageView summaryBadge,
            ProgressBar summaryProgress,
            ImageView summaryPhoto,
            ImageView summaryThumbnail,
            TextView summaryValue,
            TextView summaryCaption,
            TextView summaryLabel,
            TextView summaryFooter
    ) {
        // The super call has to run before the final fields are assigned.
        super(bindingComponent, root, localFieldCount);
        // The parameter order determines which mapped slot lands in each field. The four
        // ImageViews and five TextViews would swap without error if reordered.
        this.summaryLayout = summaryLayout;
        this.summaryCard = summaryCard;
        this.summaryTitle = summaryTitle;
        this.summaryIcon = summaryIcon;
        this.summaryContainer = summaryContainer;
        this.summaryBadge = summaryBadge;
        this.summaryProgress = summaryProgress;
        this.summaryPhoto = summaryPhoto;
        this.summaryThumbnail = summaryThumbnail;
        this.summaryValue = summaryValue;
        this.summaryCaption = summaryCaption;
        this.summaryLabel = summaryLabel;
        this.summaryFooter = summaryFooter;
    }

    public static SummaryItemBinding bind(View view) {
        // The default component is retrieved, but bindInternal is called with null as the
        // component.
        DataBindingUtil.getDefaultComponent();
        return bindInternal(view, null);
    }

    public static SummaryItemBinding bindInternal(View root, Object bindingComponent) {
        // The existing root is bound rather than inflated, and the layout id selects the binding
        // class. The cast fails with ClassCastException if that class is not a SummaryItemBinding.
        return (SummaryItemBinding) ViewDataBinding.bind(bindingComponent, root, ResourceIdsSecond.item_quotes);
    }
}
