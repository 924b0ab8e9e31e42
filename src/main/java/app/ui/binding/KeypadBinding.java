/*
 * Binds a keypad layout: a LinearLayout root holding twelve buttons and one display TextView, all
 * required and looked up by id under the root. bind tries button_1 through button_12 and then
 * display, one nested level per view, and each else branch records the id that failed so the
 * thrown NullPointerException names the first missing view. When all thirteen are found, the
 * constructor stores button_N in buttonN and the TextView in display. There is no inflate method,
 * so callers pass in a view inflated elsewhere.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;

public final class KeypadBinding implements ViewBinding {

    private final LinearLayout rootView;

    /**
     * The button fields are set once in the constructor, and buttonN holds the view whose id is
     * button_N.
     */
    public final Button button1;

    public final Button button2;

    public final Button button3;

    public final Button button4;

    public final Button button5;

    public final Button button6;

    public final Button button7;

    public final Button button8;

    public final Button button9;

    public final Button button10;

    public final Button button11;

    public final Button button12;

    /**
     * Filled from the view with id display, the last one bind looks up.
     */
    public final TextView display;

    /**
     * Parameter order matches the lookup order in bind, so the Nth Button argument lands in
     * buttonN.
     */
    private KeypadBinding(LinearLayout linearLayout, Button button, Button button2, Button button3, Button button4, Button button5, Button button6, Button button7, Button button8, Button button9, Button button10, Button button11, Button button12, TextView textView) {
        super();
        this.rootView = linearLayout;
        this.button1 = button;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.button10 = button10;
        this.button11 = button11;
        this.button12 = button12;
        this.display = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Lookups stop at the first miss, so a layout missing several buttons reports only the
     * lowest-numbered one. Example: button_1 through button_6 are found but button_7 is absent, so
     * the else branch sets i to button_7, nothing after it is searched, and the message names
     * button_7.
     */
    public static KeypadBinding bind(View view) {
        // i starts at button_1 so that, if the very first lookup fails, the throw already has the
        // right id without passing through any else branch.
        int i = ResourceIdsFirst.button_1;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            int i2 = ResourceIdsFirst.button_2;
            Button button2 = (Button) ViewBindings.findChildViewById(view, i2);
            if (button2 != null) {
                int i3 = ResourceIdsFirst.button_3;
                Button button3 = (Button) ViewBindings.findChildViewById(view, i3);
                if (button3 != null) {
                    int i4 = ResourceIdsFirst.button_4;
                    Button button4 = (Button) ViewBindings.findChildViewById(view, i4);
                    if (button4 != null) {
                        int i5 = ResourceIdsFirst.button_5;
                        Button button5 = (Button) ViewBindings.findChildViewById(view, i5);
                        if (button5 != null) {
                            int i6 = ResourceIdsFirst.button_6;
                            Button button6 = (Button) ViewBindings.findChildViewById(view, i6);
                            if (button6 != null) {
                                int i7 = ResourceIdsFirst.button_7;
                                Button button7 = (Button) ViewBindings.findChildViewById(view, i7);
                                if (button7 != null) {
                                    int i8 = ResourceIdsFirst.button_8;
                                    Button button8 = (Button) ViewBindings.findChildViewById(view, i8);
                                    if (button8 != null) {
                                        int i9 = ResourceIdsFirst.button_9;
                                        Button button9 = (Button) ViewBindings.findChildViewById(view, i9);
                                        if (button9 != null) {
                                            int i10 = ResourceIdsFirst.button_10;
                                            Button button10 = (Button) ViewBindings.findChildViewById(view, i10);
                                            if (button10 != null) {
                                                int i11 = ResourceIdsFirst.button_11;
                                                Button button11 = (Button) ViewBindings.findChildViewById(view, i11);
                                                if (button11 != null) {
                                                    int i12 = ResourceIdsFirst.button_12;
                                                    Button button12 = (Button) ViewBindings.findChildViewById(view, i12);
                                                    if (button12 != null) {
                                                        // display is checked only after all twelve buttons
                                                        // are found, and if only it is missing, i becomes
                                                        // display.
                                                        int i13 = ResourceIdsFirst.display;
                                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i13);
                                                        if (textView != null) {
                                                            // The root is cast to LinearLayout here, so any
                                                            // other root type throws ClassCastException even
                                                            // when every child is present.
                                                            return new KeypadBinding((LinearLayout) view, button, button2, button3, button4, button5, button6, button7, button8, button9, button10, button11, button12, textView);
                                                        }
                                                        i = i13;
                                                    } else {
                                                        i = i12;
                                                    }
                                                } else {
                                                    i = i11;
                                                }
                                            } else {
                                                i = i10;
                                            }
                                        } else {
                                            i = i9;
                                        }
                                    } else {
                                        i = i8;
                                    }
                                } else {
                                    i = i7;
                                }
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
        // The message uses the resource name rather than the numeric id, so it reads as the id's
        // name from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
