package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Data binding base for a layout holding an image and a text view.
 */
public abstract class ImageTextBinding extends ViewDataBinding {
    /**
     * Assigned by the subclass from the bindings array that mapBindings fills.
     */
    public final ImageView icon;

    public final TextView label;

    /**
     * localFieldCount is passed straight to ViewDataBinding. The subclass passes 0.
     */
    protected ImageTextBinding(Object bindingComponent, View root, int localFieldCount,
        ImageView icon, TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.label = label;
    }
}
