/*
 * Exposes the form-field layout's input, label, hint, error and counter views plus a nested
 * ToolbarBinding, all under one LinearLayout root. bind checks input first, then the view under
 * ViewIds.footer, which it wraps with ToolbarBinding.bind, then the four text views. The first
 * missing id ends the search with an exception naming it. Two inflate overloads feed bind, the
 * shorter one inflating with no parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class FormFieldsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final EditText input;

    /**
     * Looked up under ViewIds.footer and wrapped by ToolbarBinding.bind.
     */
    public final ToolbarBinding progressSection;

    public final TextView counter;

    public final TextView errorText;

    public final TextView hint;

    public final TextView label;

    private FormFieldsBinding(LinearLayout rootView, EditText input, ToolbarBinding progressSection, TextView label, TextView hint, TextView errorText, TextView counter) {
        this.rootView = rootView;
        this.input = input;
        this.progressSection = progressSection;
        this.label = label;
        this.hint = hint;
        this.errorText = errorText;
        this.counter = counter;
    }

    public static FormFieldsBinding bind(View rootView) {
        int i;
        View progressSection;
        i = ViewIds.input;
        EditText input = (EditText) ViewBindings.findChildViewById(rootView, i);
        if (input != null) {
            i = ViewIds.footer;
            progressSection = ViewBindings.findChildViewById(rootView, i);
            if (progressSection != null) {
                // The nested binding is created before label, hint, error_text and counter are
                // checked, so it exists even on a call that then throws.
                ToolbarBinding progressSection2 = ToolbarBinding.bind(progressSection);
                i = ViewIds.label;
                TextView label = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (label != null) {
                    i = ViewIds.hint;
                    TextView hint = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (hint != null) {
                        i = ViewIds.error_text;
                        TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (errorText != null) {
                            i = ViewIds.counter;
                            TextView counter = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (counter != null) {
                                return new FormFieldsBinding((LinearLayout)rootView, input, progressSection2, label, hint, errorText, counter);
                            }
                        }
                    }
                }
            }
        }
        // Example: with input, footer and label present but hint missing, i is ViewIds.hint here
        // and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static FormFieldsBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no parent to derive layout params from, and passing
        // false keeps addView from being reached with null.
        return FormFieldsBinding.inflate(inflater, null, false);
    }

    public static FormFieldsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.form_fields, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return FormFieldsBinding.bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
