/*
 * Abstract data binding holding an icon image and a label, assigned once from subclass-supplied
 * views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class IconTextBinding extends androidx.databinding.ViewDataBinding {

    public final ImageView iconView;

    public final TextView iconLabel;

    protected IconTextBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView iconView,
            TextView iconLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.iconLabel = iconLabel;
    }
}
