/*
 * Wraps a scrollable detail layout whose root is a ScrollView, giving typed access to two buttons,
 * two linear containers, a title and nine value texts. inflate creates the layout from its
 * resource and hands the new root to bind, and bind can also be used alone on a view inflated
 * elsewhere. bind resolves each child in a fixed order and builds the binding only when all
 * fourteen are found, so every public field of a returned instance is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

public final class DetailScrollBinding implements ViewBinding {
    /**
     * Same object as the view given to bind, typed as ScrollView; bind's cast throws
     * ClassCastException if the layout root is another type.
     */
    private final ScrollView rootScroll;

    public final Button firstButton;

    public final Button secondButton;

    public final LinearLayout firstContainer;

    public final TextView titleText;

    public final LinearLayout secondContainer;

    public final TextView valueText1;

    public final TextView valueText2;

    public final TextView valueText3;

    public final TextView valueText4;

    public final TextView valueText5;

    public final TextView valueText6;

    public final TextView valueText7;

    public final TextView valueText8;

    public final TextView valueText9;

    /**
     * Private so instances come only from bind, which has already checked that none of the
     * arguments is null.
     */
    private DetailScrollBinding(ScrollView rootScroll, Button firstButton, Button secondButton,
            LinearLayout firstContainer, TextView titleText, LinearLayout secondContainer,
            TextView valueText1, TextView valueText2, TextView valueText3, TextView valueText4,
            TextView valueText5, TextView valueText6, TextView valueText7, TextView valueText8,
            TextView valueText9) {
        this.rootScroll = rootScroll;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstContainer = firstContainer;
        this.titleText = titleText;
        this.secondContainer = secondContainer;
        this.valueText1 = valueText1;
        this.valueText2 = valueText2;
        this.valueText3 = valueText3;
        this.valueText4 = valueText4;
        this.valueText5 = valueText5;
        this.valueText6 = valueText6;
        this.valueText7 = valueText7;
        this.valueText8 = valueText8;
        this.valueText9 = valueText9;
    }

    @Override
    public ScrollView getRoot() {
        return rootScroll;
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it
     * directly; when it is false, parent may be null.
     */
    public static DetailScrollBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here: with a parent, the inflater still uses it to build
        // layout params, and the call returns the new layout root rather than parent, which is the
        // view bind needs; attaching is done separately below.
        final View root = inflater.inflate(ResourceIdsSecond.detail_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attachment, so if a child is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    public static DetailScrollBinding bind(View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        // id is updated before each lookup, so on a break it names the first child not found in
        // this order; for example, if the title text is absent, the two buttons and the first
        // container were found and the message reports the title's resource name.
        missingId: {
            id = ResourceIdsFirst.detail_first_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detail_second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detail_first_container;
            LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstContainer == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detail_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detail_second_container;
            LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondContainer == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detail_value_text_1;
            TextView valueText1 = ViewBindings.findChildViewById(rootView, id);
            if (valueText1 == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detail_value_text_2;
            TextView valueText2 = ViewBindings.findChildViewById(rootView, id);
            if (valueText2 == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detail_value_text_3;
            TextView valueText3 = ViewBindings.findChildViewById(rootView, id);
            if (valueText3 == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detail_value_text_4;
            TextView valueText4 = ViewBindings.findChildViewById(rootView, id);
            if (valueText4 == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detail_value_text_5;
            TextView valueText5 = ViewBindings.findChildViewById(rootView, id);
            if (valueText5 == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detail_value_text_6;
            TextView valueText6 = ViewBindings.findChildViewById(rootView, id);
            if (valueText6 == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detail_value_text_7;
            TextView valueText7 = ViewBindings.findChildViewById(rootView, id);
            if (valueText7 == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detail_value_text_8;
            TextView valueText8 = ViewBindings.findChildViewById(rootView, id);
            if (valueText8 == null) {
                break missingId;
            }

            id = ResourceIdsFirst.detail_value_text_9;
            TextView valueText9 = ViewBindings.findChildViewById(rootView, id);
            if (valueText9 == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded, so no field of the new binding is
            // null.
            return new DetailScrollBinding((ScrollView) rootView, firstButton, secondButton,
                    firstContainer, titleText, secondContainer, valueText1, valueText2, valueText3,
                    valueText4, valueText5, valueText6, valueText7, valueText8, valueText9);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message;
        // callers that want to handle this failure must catch NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
