/*
 * Binds a LinearLayout whose two required buttons are looked up by id among the root's children
 * and kept in final fields. No inflate method is offered, so callers such as FormBinding and
 * ScrollFormBinding pass in an already inflated child view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class DialogButtonsBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button confirmButton;

    public final Button cancelButton;

    private DialogButtonsBinding(LinearLayout linearLayout, Button button, Button button2) {
        super();
        this.rootView = linearLayout;
        this.confirmButton = button;
        this.cancelButton = button2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DialogButtonsBinding bind(View view) {
        int i = ResourceIdsFirst.confirm_button;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            int i2 = ResourceIdsFirst.cancel_button;
            Button button2 = (Button) ViewBindings.findChildViewById(view, i2);
            if (button2 != null) {
                // The root is cast to LinearLayout only after both buttons are found, so a root of
                // another type throws ClassCastException here.
                return new DialogButtonsBinding((LinearLayout) view, button, button2);
            }
            i = i2;
        }
        // Reached when either lookup fails, and i holds the id that was missing: if confirm_button
        // is found but cancel_button is absent, i becomes cancel_button and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
