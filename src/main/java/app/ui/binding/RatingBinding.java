/*
 * Gives typed access to a rating layout's two buttons, its AppCompatRatingBar, and its rating and
 * comment text views, all under a LinearLayoutCompat root. bind is the only factory. It checks the
 * five ids in order and leaves the labeled block at the first one whose lookup yields null,
 * raising an exception that names it. Otherwise it returns a binding whose fields are all set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class RatingBinding implements ViewBinding {
    
    private final LinearLayoutCompat rootView;
    
    public final Button primaryButton;
    
    public final Button secondaryButton;
    
    public final AppCompatRatingBar ratingBar;
    
    public final TextView ratingText;
    
    public final TextView commentText;
    
    private RatingBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull Button primaryButton,
            @NonNull Button secondaryButton,
            @NonNull AppCompatRatingBar ratingBar,
            @NonNull TextView ratingText,
            @NonNull TextView commentText) {
        this.rootView = rootView;
                this.primaryButton = primaryButton;        this.secondaryButton = secondaryButton;        this.ratingBar = ratingBar;        this.ratingText = ratingText;        this.commentText = commentText;        }
    
    /**
     * Returns the root as a LinearLayoutCompat, matching the cast done in bind.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
    
    @NonNull
    public static RatingBinding bind(@NonNull View rootView) {
        int _dynChkId;
        // The labeled block lets each failed check exit with a single break and share one throw
        // path below. Control cannot fall off the end of the block because the block ends in a
        // return.
        missingId: {
        @NonNull Button primaryButton;
        _dynChkId = ViewIds.primaryButton;
        primaryButton = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (primaryButton == null) {
                    break missingId;        }
                        @NonNull Button secondaryButton;
        _dynChkId = ViewIds.secondaryButton;
        secondaryButton = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (secondaryButton == null) {
                    break missingId;        }
                        @NonNull AppCompatRatingBar ratingBar;
        _dynChkId = ViewIds.ratingBar;
        // The view with id ratingBar must be an AppCompatRatingBar or a subclass. Otherwise the
        // assignment throws ClassCastException rather than reaching the missing-view path.
        ratingBar = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (ratingBar == null) {
                    break missingId;        }
                        @NonNull TextView ratingText;
        _dynChkId = ViewIds.ratingText;
        ratingText = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (ratingText == null) {
                    break missingId;        }
                        @NonNull TextView commentText;
        _dynChkId = ViewIds.commentText;
        commentText = ViewBindings.findChildViewById(rootView, _dynChkId);
        if (commentText == null) {
                    break missingId;        }
                        return new RatingBinding((LinearLayoutCompat) rootView, primaryButton, secondaryButton, ratingBar, ratingText, commentText);
        }
        // Resources are taken from the root view, so the id name is resolved against the root's
        // context. An id with no resource makes getResourceName throw Resources.NotFoundException
        // before the NullPointerException is reached.
        @SuppressWarnings("ResourceType")
        String resourceName=rootView.getResources().getResourceName(_dynChkId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
}
