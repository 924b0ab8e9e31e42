/*
 * Binds a form whose root is a ScrollView: a buttons row bound through DialogButtonsBinding, a
 * title, two input layouts and a footer text. bind looks them up in order and throws a
 * NullPointerException naming the first absent id, while missing children of the buttons row throw
 * from DialogButtonsBinding.bind instead. Callers supply the inflated view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import app.resources.ResourceIdsFirst;

public final class ScrollFormBinding implements ViewBinding {

    private final ScrollView rootView;

    /**
     * Wraps the buttons_layout child, the same id FormBinding stores in headerBinding.
     */
    public final DialogButtonsBinding toolbarBinding;

    public final TextView titleText;

    /**
     * Taken from the view with id account_layout.
     */
    public final TextInputLayout emailLayout;

    public final TextInputLayout passwordLayout;

    public final TextView footerText;

    private ScrollFormBinding(ScrollView scrollView, DialogButtonsBinding dialogButtonsBinding, TextView textView, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, TextView textView2) {
        super();
        this.rootView = scrollView;
        this.toolbarBinding = dialogButtonsBinding;
        this.titleText = textView;
        this.emailLayout = textInputLayout;
        this.passwordLayout = textInputLayout2;
        this.footerText = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ScrollView getRoot() {
        return this.rootView;
    }

    /**
     * i starts as buttons_layout, so a missing buttons row is reported without passing through any
     * else branch.
     */
    public static ScrollFormBinding bind(View view) {
        int i = ResourceIdsFirst.buttons_layout;
        View buttonsView = ViewBindings.findChildViewById(view, i);
        if (buttonsView != null) {
            // A missing confirm_button or cancel_button throws from this call before title_text is
            // looked up.
            DialogButtonsBinding dialogButtonsBindingBind = DialogButtonsBinding.bind(buttonsView);
            int i2 = ResourceIdsFirst.title_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i2);
            if (textView != null) {
                int i3 = ResourceIdsFirst.account_layout;
                TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, i3);
                if (textInputLayout != null) {
                    int i4 = ResourceIdsFirst.password_layout;
                    TextInputLayout textInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(view, i4);
                    if (textInputLayout2 != null) {
                        int i5 = ResourceIdsFirst.footer_text;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i5);
                        // Example: the buttons row, the title and both input layouts are found but
                        // footer_text is absent, so i becomes footer_text.
                        if (textView2 != null) {
                            // The root is cast to ScrollView, so a root of another type throws
                            // ClassCastException even when every child is present.
                            return new ScrollFormBinding((ScrollView) view, dialogButtonsBindingBind, textView, textInputLayout, textInputLayout2, textView2);
                        }
                        i = i5;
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
