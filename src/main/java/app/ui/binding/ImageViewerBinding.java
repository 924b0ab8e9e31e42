/*
 * Connects the image viewer layout to typed fields: a plain ImageView, a SubsamplingScaleImageView
 * and a Toolbar under a LinearLayout root. Callers either inflate the layout through one of the
 * two inflate overloads, both of which end in bind, or call bind on a view that is already
 * inflated. bind looks up the three children in order and throws on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class ImageViewerBinding implements ViewBinding {
    
    private final LinearLayout rootView;
    
    public final ImageView image;
    
    public final SubsamplingScaleImageView imageViewer;
    
    public final Toolbar toolbar;
    
    private ImageViewerBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView image,
            @NonNull SubsamplingScaleImageView imageViewer,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
                this.image = image;        this.imageViewer = imageViewer;        this.toolbar = toolbar;        }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static ImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the inflater has no container from which to build
        // layout params for the root.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ImageViewerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false while still passing parent lets the inflater build
        // layout params from the parent without adding the view. The view is then added by hand
        // below, so the parent must not be null when attachToParent is true.
        @NonNull View root = inflater.inflate(LayoutIds.imageViewerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ImageViewerBinding bind(@NonNull View rootView) {
        int _dynChkId;
        missingId: {
        @NonNull ImageView image;
        _dynChkId = ViewIds.image;
        image = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (image == null) {
                    break missingId;        }
                        @NonNull SubsamplingScaleImageView imageViewer;
        _dynChkId = ViewIds.imageViewer;
        imageViewer = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (imageViewer == null) {
                    break missingId;        }
                        @NonNull Toolbar toolbar;
        // The toolbar field is resolved through ViewIds.footer, so a missing toolbar is reported
        // under that id's resource name.
        _dynChkId = ViewIds.footer;
        toolbar = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (toolbar == null) {
                    break missingId;        }
                        return new ImageViewerBinding((LinearLayout) rootView, image, imageViewer, toolbar);
        }
        @SuppressWarnings("ResourceType")
        String resourceName=rootView.getResources().getResourceName(_dynChkId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
}
