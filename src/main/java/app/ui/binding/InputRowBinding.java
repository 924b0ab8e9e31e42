/*
 * Binds an input row rooted at a LinearLayout, exposing its edit field, leading icon, label and
 * image action button. bind either finds all four by id or throws for the first one missing, so
 * the fields of a returned binding are never null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class InputRowBinding implements ViewBinding {
    /**
     * The row root passed to bind; if the root is another type, bind throws ClassCastException
     * when it constructs the binding.
     */
    private final LinearLayout rootLayout;

    public final EditText inputField;

    public final ImageView leadingIcon;

    public final TextView labelText;

    public final ImageButton actionButton;

    private InputRowBinding(LinearLayout rootLayout, EditText inputField, ImageView leadingIcon,
            TextView labelText, ImageButton actionButton) {
        this.rootLayout = rootLayout;
        this.inputField = inputField;
        this.leadingIcon = leadingIcon;
        this.labelText = labelText;
        this.actionButton = actionButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static InputRowBinding bind(View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        // id is reassigned before every lookup, so when the label is absent the field and icon
        // have already been found and the exception names the label's id.
        missingId: {
            id = ResourceIdsFirst.input_row_field;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = ResourceIdsFirst.input_row_icon;
            ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (leadingIcon == null) {
                break missingId;
            }

            id = ResourceIdsFirst.input_row_label;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ResourceIdsFirst.input_row_action_button;
            ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            return new InputRowBinding((LinearLayout) rootView, inputField, leadingIcon, labelText,
                    actionButton);
        }
        // The numeric id becomes a readable resource name only here, on the failure path, so
        // successful binds never touch resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
