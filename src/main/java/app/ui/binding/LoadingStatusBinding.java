/*
 * Wraps a loading status layout: a LinearLayoutCompat root holding title, subtitle and count text
 * views and a ProgressBar. bind finds the four children in a fixed order and builds the binding
 * only when all of them are present. Otherwise it throws a NullPointerException whose message
 * names the first id not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class LoadingStatusBinding implements ViewBinding {
    
    private final LinearLayoutCompat rootView;
    
    public final TextView titleText;
    
    public final ProgressBar progressBar;
    
    public final TextView subtitleText;
    
    public final TextView countText;
    
    /**
     * Stores the root and the four children unchanged. Nothing else assigns these fields, so they
     * stay fixed for the life of the binding.
     */
    private LoadingStatusBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull TextView titleText,
            @NonNull ProgressBar progressBar,
            @NonNull TextView subtitleText,
            @NonNull TextView countText) {
        this.rootView = rootView;
                this.titleText = titleText;        this.progressBar = progressBar;        this.subtitleText = subtitleText;        this.countText = countText;        }
    
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
    
    @NonNull
    public static LoadingStatusBinding bind(@NonNull View rootView) {
        int _dynChkId;
        missingId: {
        @NonNull TextView titleText;
        // The title and progress bar come from ViewIds.loadingTitleText and
        // ViewIds.loadingProgressBar, while the subtitle and count use ViewIds.subtitleText and
        // ViewIds.countText.
        _dynChkId = ViewIds.loadingTitleText;
        titleText = ViewBindings.findChildViewById(rootView, _dynChkId);
        // A null here jumps past the remaining lookups to the throw with _dynChkId still set to
        // the title id, so no later view is searched.
        if (titleText == null) {
                    break missingId;        }
                        @NonNull ProgressBar progressBar;
        _dynChkId = ViewIds.loadingProgressBar;
        progressBar = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (progressBar == null) {
                    break missingId;        }
                        @NonNull TextView subtitleText;
        _dynChkId = ViewIds.subtitleText;
        subtitleText = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (subtitleText == null) {
                    break missingId;        }
                        @NonNull TextView countText;
        _dynChkId = ViewIds.countText;
        countText = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (countText == null) {
                    break missingId;        }
                        // The cast requires the root to be a LinearLayoutCompat; any other root
                        // throws ClassCastException after all four lookups succeed.
                        return new LoadingStatusBinding((LinearLayoutCompat) rootView, titleText, progressBar, subtitleText, countText);
        }
        @SuppressWarnings("ResourceType")
        String resourceName=rootView.getResources().getResourceName(_dynChkId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
}
