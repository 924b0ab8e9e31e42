/*
 * Holds typed references to the six views of a photo card layout and inflates that layout through
 * the data binding library. A subclass fills the final fields from the views it maps, so callers
 * can use them as soon as inflate returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources.ResourceIdsSecond;

public abstract class CardPhotoBinding extends androidx.databinding.ViewDataBinding {

    public final CardView photoCard;

    public final FrameLayout photoFrame;

    public final TextView photoCaption;

    public final ImageView photoImage;

    public final ProgressBar photoProgress;

    public final TextView photoTitle;

    protected CardPhotoBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            CardView photoCard,
            ImageView photoImage,
            TextView photoTitle,
            FrameLayout photoFrame,
            ProgressBar photoProgress,
            TextView photoCaption
    ) {
        // The base class stores the component, root and local field count first. Each final view
        // field below must then be assigned exactly once.
        super(bindingComponent, root, localFieldCount);
        this.photoCard = photoCard;
        this.photoImage = photoImage;
        this.photoTitle = photoTitle;
        this.photoFrame = photoFrame;
        this.photoProgress = photoProgress;
        this.photoCaption = photoCaption;
    }

    public static CardPhotoBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot
    ) {
        // The default component is looked up, but the binding component that reaches
        // inflateInternal is null.
        DataBindingUtil.getDefaultComponent();
        return inflateInternal(inflater, root, attachToRoot, null);
    }

    public static CardPhotoBinding inflateInternal(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot,
            Object bindingComponent
    ) {
        // The library inflates the layout resource and creates the binding for it. The cast throws
        // ClassCastException if that binding is not a CardPhotoBinding.
        return (CardPhotoBinding) ViewDataBinding.inflateInternal(inflater, ResourceIdsSecond.item_recycle_book, root, attachToRoot, bindingComponent);
    }
}
