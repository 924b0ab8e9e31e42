/*
 * Binds a toolbar-style control strip: a LinearLayout root with an ImageButton, five ImageViews
 * and a TextView. It provides only bind, which needs an already inflated root and finds the seven
 * children in declaration order. bind either returns a binding with all fields set or throws a
 * NullPointerException naming the first id that has no view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class ToolbarControlsBinding implements ViewBinding {
    
    private final LinearLayout rootView;
    
    /**
     * Filled from the view whose id is ViewIds.closeButton.
     */
    public final ImageButton backButton;
    
    public final ImageView imageLeft;
    
    public final ImageView imageRight;
    
    public final ImageView imageTop;
    
    public final ImageView imageBottom;
    
    public final TextView counter;
    
    public final ImageView menuIcon;
    
    /**
     * Private; bind is the only caller, and it passes values it has already checked for null.
     */
    private ToolbarControlsBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageButton backButton,
            @NonNull ImageView imageLeft,
            @NonNull ImageView imageRight,
            @NonNull ImageView imageTop,
            @NonNull ImageView imageBottom,
            @NonNull TextView counter,
            @NonNull ImageView menuIcon) {
        this.rootView = rootView;
                this.backButton = backButton;        this.imageLeft = imageLeft;        this.imageRight = imageRight;        this.imageTop = imageTop;        this.imageBottom = imageBottom;        this.counter = counter;        this.menuIcon = menuIcon;        }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ToolbarControlsBinding bind(@NonNull View rootView) {
        // Holds the last id tried. For example, with imageTop missing, the three lookups before it
        // succeed, this holds ViewIds.imageTop at the break, and imageBottom, counter and menuIcon
        // are never searched.
        int _dynChkId;
        missingId: {
        @NonNull ImageButton backButton;
        // The back button is resolved through ViewIds.closeButton, the same id ListScreenBinding
        // uses for its closeButton field, so a missing back button is reported under that id's
        // name.
        _dynChkId = ViewIds.closeButton;
        backButton = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (backButton == null) {
                    break missingId;        }
                        @NonNull ImageView imageLeft;
        _dynChkId = ViewIds.imageLeft;
        imageLeft = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (imageLeft == null) {
                    break missingId;        }
                        @NonNull ImageView imageRight;
        _dynChkId = ViewIds.imageRight;
        imageRight = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (imageRight == null) {
                    break missingId;        }
                        @NonNull ImageView imageTop;
        _dynChkId = ViewIds.imageTop;
        imageTop = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (imageTop == null) {
                    break missingId;        }
                        @NonNull ImageView imageBottom;
        _dynChkId = ViewIds.imageBottom;
        imageBottom = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (imageBottom == null) {
                    break missingId;        }
                        @NonNull TextView counter;
        _dynChkId = ViewIds.counter;
        // Each result is assigned with an implicit cast to the declared type. A view under
        // ViewIds.counter that is not a TextView therefore throws ClassCastException rather than
        // taking the missing-view path.
        counter = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (counter == null) {
                    break missingId;        }
                        @NonNull ImageView menuIcon;
        _dynChkId = ViewIds.menuIcon;
        menuIcon = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (menuIcon == null) {
                    break missingId;        }
                        // The root cast needs a LinearLayout, and a different root type fails here
                        // only after all seven children were found.
                        return new ToolbarControlsBinding((LinearLayout) rootView, backButton, imageLeft, imageRight, imageTop, imageBottom, counter, menuIcon);
        }
        // getResourceName may throw Resources.NotFoundException for an id the root's resources do
        // not know, and that exception then replaces the NullPointerException below.
        @SuppressWarnings("ResourceType")
        String resourceName=rootView.getResources().getResourceName(_dynChkId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
}
