/*
 * Binds a form rooted at a LinearLayoutCompat that holds an included dialog-buttons layout, an
 * EditText and a Spinner. There is no inflate, so bind works on an existing view and returns a
 * binding only when all three are found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class SpinnerFormBinding implements ViewBinding {
    private final LinearLayoutCompat rootLayout;

    public final DialogButtonsBinding includedBinding;

    public final EditText inputText;

    public final Spinner spinner;

    private SpinnerFormBinding(LinearLayoutCompat rootLayout, DialogButtonsBinding includedBinding,
            EditText inputText, Spinner spinner) {
        this.rootLayout = rootLayout;
        this.includedBinding = includedBinding;
        this.inputText = inputText;
        this.spinner = spinner;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    public static SpinnerFormBinding bind(View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        // The included layout comes first: its view is found and DialogButtonsBinding.bind runs
        // before the input or spinner is checked, so a failure inside that nested bind surfaces
        // before any missing-id error for the other two.
        missingId: {
            id = ResourceIdsFirst.spinner_form_buttons;
            View includedBinding = ViewBindings.findChildViewById(rootView, id);
            if (includedBinding == null) {
                break missingId;
            }
            DialogButtonsBinding bindIncludedBinding = DialogButtonsBinding.bind(includedBinding);

            id = ResourceIdsFirst.spinner_form_input;
            EditText inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = ResourceIdsFirst.spinner_form_spinner;
            Spinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            // The nested binding rather than the included view is stored, so its children are
            // reached through includedBinding.
            return new SpinnerFormBinding((LinearLayoutCompat) rootView, bindIncludedBinding,
                    inputText, spinner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
