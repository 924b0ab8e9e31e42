/*
 * Binds a form rooted in a LinearLayout: an embedded buttons row, four text input layouts and two
 * text views, each found by id under the root. The buttons row is passed to
 * DialogButtonsBinding.bind, so a missing confirm or cancel button throws from that call rather
 * than from this class. Lookups run in a fixed order and stop at the first missing id, which the
 * thrown NullPointerException names. No inflate method is offered, so the caller supplies an
 * already inflated view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import app.resources.ResourceIdsFirst;

public final class FormBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final DialogButtonsBinding headerBinding;

    public final TextInputLayout nameLayout;

    public final TextInputLayout emailLayout;

    public final TextInputLayout addressLayout;

    public final TextInputLayout cityLayout;

    public final TextView titleText;

    public final TextView errorText;

    /**
     * headerBinding arrives first and already bound, and the four input layouts follow in lookup
     * order: name, email, address, city.
     */
    private FormBinding(LinearLayout linearLayout, DialogButtonsBinding dialogButtonsBinding, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, TextInputLayout textInputLayout3, TextInputLayout textInputLayout4, TextView textView, TextView textView2) {
        super();
        this.rootView = linearLayout;
        this.headerBinding = dialogButtonsBinding;
        this.nameLayout = textInputLayout;
        this.emailLayout = textInputLayout2;
        this.addressLayout = textInputLayout3;
        this.cityLayout = textInputLayout4;
        this.titleText = textView;
        this.errorText = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * buttons_layout is checked first, and if it is absent i still holds its id when control falls
     * through to the throw.
     */
    public static FormBinding bind(View view) {
        int i = ResourceIdsFirst.buttons_layout;
        View buttonsView = ViewBindings.findChildViewById(view, i);
        if (buttonsView != null) {
            // This call can throw for a missing confirm_button or cancel_button inside the buttons
            // row before any later id here is looked up.
            DialogButtonsBinding dialogButtonsBindingBind = DialogButtonsBinding.bind(buttonsView);
            int i2 = ResourceIdsFirst.full_name_layout;
            TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, i2);
            if (textInputLayout != null) {
                int i3 = ResourceIdsFirst.email_layout;
                TextInputLayout textInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(view, i3);
                if (textInputLayout2 != null) {
                    // addressLayout is taken from the view with id detail_layout, the same id
                    // EditFormBinding reads into phoneLayout.
                    int i4 = ResourceIdsFirst.detail_layout;
                    TextInputLayout textInputLayout3 = (TextInputLayout) ViewBindings.findChildViewById(view, i4);
                    if (textInputLayout3 != null) {
                        int i5 = ResourceIdsFirst.city_layout;
                        TextInputLayout textInputLayout4 = (TextInputLayout) ViewBindings.findChildViewById(view, i5);
                        if (textInputLayout4 != null) {
                            int i6 = ResourceIdsFirst.title_text;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, i6);
                            if (textView != null) {
                                // errorText is filled from footer_text. Example: if title_text is
                                // found but footer_text is missing, i becomes footer_text and the
                                // message names it.
                                int i7 = ResourceIdsFirst.footer_text;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i7);
                                if (textView2 != null) {
                                    return new FormBinding((LinearLayout) view, dialogButtonsBindingBind, textInputLayout, textInputLayout2, textInputLayout3, textInputLayout4, textView, textView2);
                                }
                                i = i7;
                            } else {
                                i = i6;
                            }
                        } else {
                            i = i5;
                        }
                    } else {
                        i = i4;
                    }
                } else {
                    i = i3;
                }
            } else {
                i = i2;
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
