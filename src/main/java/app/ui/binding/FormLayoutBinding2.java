/*
 * Binds a form layout rooted at a LinearLayout: three text input layouts, an icon, a content
 * layout, two buttons and an included toolbar that gets its own ToolbarBinding. Both inflate
 * overloads end in bind, which looks up each child in a fixed order and throws for the first one
 * missing. The toolbar is bound as a nested step once its view is found, and the resulting nested
 * binding is stored instead of the raw view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

public final class FormLayoutBinding2 implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout; getRoot returns it.
     */
    private final LinearLayout rootLayout;

    public final Button actionButton;

    public final TextInputLayout firstInputLayout;

    public final TextInputLayout secondInputLayout;

    public final TextInputLayout thirdInputLayout;

    public final ImageView iconImage;

    public final LinearLayout contentLayout;

    public final Button secondaryButton;

    /**
     * Wraps the included toolbar in its own binding.
     */
    public final ToolbarBinding includedBinding;

    private FormLayoutBinding2(LinearLayout rootLayout, Button actionButton,
            TextInputLayout firstInputLayout, TextInputLayout secondInputLayout,
            TextInputLayout thirdInputLayout, ImageView iconImage, LinearLayout contentLayout,
            Button secondaryButton, ToolbarBinding includedBinding) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
        this.thirdInputLayout = thirdInputLayout;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.secondaryButton = secondaryButton;
        this.includedBinding = includedBinding;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and without attaching, so there is no parent from which the inflater
     * could build layout params for the root.
     */
    public static FormLayoutBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent; the inflater itself is never told to attach,
     * so it returns the layout root and addView does the attaching.
     */
    public static FormLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        final View root = inflater.inflate(ResourceIdsSecond.register_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FormLayoutBinding2 bind(View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        // Lookups run in declaration order and id tracks the current one, so the first null sets
        // the id reported below; a form missing both its icon and its content layout is reported
        // for the icon.
        missingId: {
            id = ResourceIdsFirst.form_action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIdsFirst.form_first_input;
            TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstInputLayout == null) {
                break missingId;
            }

            id = ResourceIdsFirst.form_second_input;
            TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondInputLayout == null) {
                break missingId;
            }

            id = ResourceIdsFirst.form_third_input;
            TextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdInputLayout == null) {
                break missingId;
            }

            id = ResourceIdsFirst.form_icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIdsFirst.form_content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIdsFirst.form_secondary_button;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ResourceIdsFirst.form_badge;
            // Only existence is checked here; the view is typed as plain View because its children
            // are resolved by ToolbarBinding rather than by this method.
            View includedBinding = ViewBindings.findChildViewById(rootView, id);
            if (includedBinding == null) {
                break missingId;
            }
            // The toolbar view is found first and only then bound; a missing child inside it fails
            // in ToolbarBinding.bind, not here.
            ToolbarBinding bindIncludedBinding = ToolbarBinding.bind(includedBinding);

            // Holds the nested binding, not the raw toolbar view, so callers reach the toolbar
            // through includedBinding and its getRoot.
            return new FormLayoutBinding2((LinearLayout) rootView, actionButton, firstInputLayout,
                    secondInputLayout, thirdInputLayout, iconImage, contentLayout, secondaryButton,
                    bindIncludedBinding);
        }
        // Any exception thrown from inside ToolbarBinding.bind propagates directly and never
        // reaches this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
