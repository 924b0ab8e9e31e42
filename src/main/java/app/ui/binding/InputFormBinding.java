/*
 * Inflates or binds an input form whose LinearLayout root holds an EditText, a submit Button and
 * two child layouts, each of which goes to its own binding class. bind checks toolbar_layout,
 * input, submit_button and footer_layout in that order and throws a NullPointerException naming
 * the first one missing. inflate hands off to bind after optionally attaching the root to a
 * parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

public final class InputFormBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * Filled by DetailBinding.bind on the child with id toolbar_layout.
     */
    public final DetailBinding toolbarLayout;

    public final EditText input;

    public final Button submitButton;

    /**
     * Filled by ToolbarBinding.bind on the child with id footer_layout.
     */
    public final ToolbarBinding footerLayout;

    private InputFormBinding(LinearLayout linearLayout, DetailBinding detailBinding, EditText editText, Button button, ToolbarBinding toolbarBinding) {
        super();
        this.rootView = linearLayout;
        this.toolbarLayout = detailBinding;
        this.input = editText;
        this.submitButton = button;
        this.footerLayout = toolbarBinding;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static InputFormBinding bind(View view) {
        int i = ResourceIdsFirst.toolbar_layout;
        View toolbarView = ViewBindings.findChildViewById(view, i);
        if (toolbarView != null) {
            // The toolbar child is bound at once, before the other ids are checked, while the
            // footer child is bound only after every lookup has succeeded.
            DetailBinding detailBinding = DetailBinding.bind(toolbarView);
            int i2 = ResourceIdsFirst.input;
            EditText editText = (EditText) ViewBindings.findChildViewById(view, i2);
            if (editText != null) {
                int i3 = ResourceIdsFirst.submit_button;
                Button button = (Button) ViewBindings.findChildViewById(view, i3);
                if (button != null) {
                    int i4 = ResourceIdsFirst.footer_layout;
                    View footerView = ViewBindings.findChildViewById(view, i4);
                    if (footerView != null) {
                        return new InputFormBinding((LinearLayout) view, detailBinding, editText, button, ToolbarBinding.bind(footerView));
                    }
                    // Example: toolbar, input and submit are found but footer_layout is missing,
                    // so i becomes footer_layout for the message.
                    i = i4;
                } else {
                    i = i3;
                }
            } else {
                i = i2;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static InputFormBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static InputFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false so that inflate returns the form root itself, and when z is
        // true the root is added to viewGroup afterwards, which then must not be null.
        View viewInflate = layoutInflater.inflate(ResourceIdsSecond.input_form, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
