/*
 * Holds typed references to a confirm button and two text views found under one LinearLayout root,
 * so callers reach them through fields instead of repeated id lookups. The static bind method is
 * the only way to build an instance. It resolves each child by id in a fixed order and either
 * returns a complete binding or throws an exception that names the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class DialogBinding implements ViewBinding {
    
    private final LinearLayout rootView;
    
    public final Button confirmButton;
    
    public final TextView titleText;
    
    public final TextView messageText;
    
    private DialogBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button confirmButton,
            @NonNull TextView titleText,
            @NonNull TextView messageText) {
        this.rootView = rootView;
                this.confirmButton = confirmButton;        this.titleText = titleText;        this.messageText = messageText;        }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static DialogBinding bind(@NonNull View rootView) {
        // Holds the id currently being searched for, so after a failed lookup it still names the
        // missing view when the error message is built below.
        int _dynChkId;
        missingId: {
        @NonNull Button confirmButton;
        _dynChkId = ViewIds.confirmButton;
        confirmButton = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (confirmButton == null) {
                    break missingId;        }
                        @NonNull TextView titleText;
        _dynChkId = ViewIds.titleText;
        titleText = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (titleText == null) {
                    break missingId;        }
                        @NonNull TextView messageText;
        _dynChkId = ViewIds.messageText;
        messageText = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (messageText == null) {
                    break missingId;        }
                        // The root is cast to LinearLayout here, so binding a root of any other
                        // type fails with a ClassCastException even when all three children are
                        // present.
                        return new DialogBinding((LinearLayout) rootView, confirmButton, titleText, messageText);
        }
        @SuppressWarnings("ResourceType")
        String resourceName=rootView.getResources().getResourceName(_dynChkId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
}
