/*
 * Abstract data-binding base holding six typed views from an image card (two shapeable avatars,
 * two icons, and title and subtitle texts), set once in the constructor for subclasses to use.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ImageCardBinding extends androidx.databinding.ViewDataBinding {
    public final ShapeableImageView avatarLarge;

    public final ShapeableImageView avatarSmall;

    public final ImageView iconLeft;

    public final ImageView iconRight;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Passes component, root and localFieldCount to ViewDataBinding, then stores each view
     * argument in its matching field.
     */
    protected ImageCardBinding(Object component, View root, int localFieldCount, ShapeableImageView avatarLarge, ImageView iconLeft, ImageView iconRight, ShapeableImageView avatarSmall, TextView titleText, TextView subtitleText) {
        super(component, root, localFieldCount);
        this.avatarLarge = avatarLarge;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.avatarSmall = avatarSmall;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
