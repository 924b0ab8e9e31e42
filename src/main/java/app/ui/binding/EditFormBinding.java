/*
 * Builds a typed holder for the edit form layout: inflate turns the edit_form resource into views,
 * and bind then looks up eight required children by id in a fixed order and stores each in a final
 * field. The footer child is passed on to IconLabelToolbarBinding.bind, so its own children are
 * reached through footerBinding. The first id that cannot be found ends the walk with a
 * NullPointerException naming it, so a returned binding holds every directly looked-up view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

public final class EditFormBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final Button saveButton;

    public final TextInputLayout nameLayout;

    public final TextInputLayout phoneLayout;

    public final ImageView avatarImage;

    public final Button deleteButton;

    public final IconLabelToolbarBinding footerBinding;

    public final TextView statusText;

    public final TextView messageText;

    /**
     * Arguments arrive in the order bind looks them up, and the footer arrives already wrapped in
     * its own binding rather than as a raw view.
     */
    private EditFormBinding(LinearLayout linearLayout, Button button, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, ImageView imageView, Button button2, IconLabelToolbarBinding iconLabelToolbarBinding, TextView textView, TextView textView2) {
        super();
        this.rootView = linearLayout;
        this.saveButton = button;
        this.nameLayout = textInputLayout;
        this.phoneLayout = textInputLayout2;
        this.avatarImage = imageView;
        this.deleteButton = button2;
        this.footerBinding = iconLabelToolbarBinding;
        this.statusText = textView;
        this.messageText = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each found view nests the next lookup, and on a miss the matching else branch copies that
     * step's id into i, so i ends as the first id not found. Example: save, name, detail and
     * avatar are found but delete_button is missing, so i becomes delete_button and the footer,
     * status and message lookups never run.
     */
    public static EditFormBinding bind(View view) {
        int i = ResourceIdsFirst.save_button;
        Button button = (Button) ViewBindings.findChildViewById(view, i);
        if (button != null) {
            int i2 = ResourceIdsFirst.name_layout;
            TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, i2);
            if (textInputLayout != null) {
                // phoneLayout is filled from the view with id detail_layout.
                int i3 = ResourceIdsFirst.detail_layout;
                TextInputLayout textInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(view, i3);
                if (textInputLayout2 != null) {
                    int i4 = ResourceIdsFirst.avatar_image;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i4);
                    if (imageView != null) {
                        int i5 = ResourceIdsFirst.delete_button;
                        Button button2 = (Button) ViewBindings.findChildViewById(view, i5);
                        if (button2 != null) {
                            int i6 = ResourceIdsFirst.footer_layout;
                            // The footer is fetched as a plain View because it is handed to its
                            // own binding class, and that call runs before status_text and
                            // message_text are checked.
                            View footerView = ViewBindings.findChildViewById(view, i6);
                            if (footerView != null) {
                                IconLabelToolbarBinding iconLabelToolbarBindingBind = IconLabelToolbarBinding.bind(footerView);
                                int i7 = ResourceIdsFirst.status_text;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, i7);
                                if (textView != null) {
                                    int i8 = ResourceIdsFirst.message_text;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i8);
                                    if (textView2 != null) {
                                        // The root is cast to LinearLayout only after every lookup
                                        // succeeds, so a root of another type throws
                                        // ClassCastException at this point.
                                        return new EditFormBinding((LinearLayout) view, button, textInputLayout, textInputLayout2, imageView, button2, iconLabelToolbarBindingBind, textView, textView2);
                                    }
                                    i = i8;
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * With no parent, the root's layout_ attributes from the XML have no parent to resolve
     * against.
     */
    public static EditFormBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static EditFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false so that inflate returns the form root itself, which bind needs,
        // and attaching is left to addView. Passing z as true requires a non-null viewGroup.
        View viewInflate = layoutInflater.inflate(ResourceIdsSecond.edit_form, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
