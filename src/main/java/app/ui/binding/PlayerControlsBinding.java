/*
 * Gives typed access to a player control layout rooted at a LinearLayout: an inner controls
 * layout, an artwork image, three image buttons, a title, a seek bar and elapsed and duration
 * texts. inflate builds the view from its layout resource and always passes the new root to bind.
 * bind resolves the nine children in field order and constructs the binding only if none is
 * missing; otherwise it throws with the missing id's resource name. No state is shared between
 * calls, and every bind produces a fresh instance over the given views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

public final class PlayerControlsBinding implements ViewBinding {
    /**
     * getRoot returns this; it is the same object as rootView, cast to LinearLayout.
     */
    private final LinearLayout rootLayout;

    public final LinearLayout controlsLayout;

    public final ImageView artworkImage;

    public final ImageButton firstButton;

    public final TextView titleText;

    public final ImageButton secondButton;

    public final ImageButton thirdButton;

    /**
     * If the view under this id is not a SeekBar, the assignment in bind throws ClassCastException
     * rather than returning null.
     */
    public final SeekBar progressBar;

    public final TextView elapsedText;

    public final TextView durationText;

    private PlayerControlsBinding(LinearLayout rootLayout, LinearLayout controlsLayout,
            ImageView artworkImage, ImageButton firstButton, TextView titleText,
            ImageButton secondButton, ImageButton thirdButton, SeekBar progressBar,
            TextView elapsedText, TextView durationText) {
        this.rootLayout = rootLayout;
        this.controlsLayout = controlsLayout;
        this.artworkImage = artworkImage;
        this.firstButton = firstButton;
        this.titleText = titleText;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.progressBar = progressBar;
        this.elapsedText = elapsedText;
        this.durationText = durationText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * With attachToParent false, parent may be null; with true it must not be, because addView is
     * called on it.
     */
    public static PlayerControlsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so it returns the layout root itself; a
        // non-null parent still shapes the root's layout params.
        final View root = inflater.inflate(ResourceIdsSecond.player_controls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PlayerControlsBinding bind(View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        // The order of lookups decides the reported id when several children are missing: the
        // controls layout is checked first and the duration text last.
        missingId: {
            id = ResourceIdsFirst.player_controls_layout;
            LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlsLayout == null) {
                break missingId;
            }

            id = ResourceIdsFirst.player_artwork_image;
            ImageView artworkImage = ViewBindings.findChildViewById(rootView, id);
            if (artworkImage == null) {
                break missingId;
            }

            id = ResourceIdsFirst.player_first_button;
            ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ResourceIdsFirst.player_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIdsFirst.player_second_button;
            ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ResourceIdsFirst.player_third_button;
            ImageButton thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = ResourceIdsFirst.player_seek_bar;
            SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResourceIdsFirst.player_elapsed_text;
            TextView elapsedText = ViewBindings.findChildViewById(rootView, id);
            if (elapsedText == null) {
                break missingId;
            }

            id = ResourceIdsFirst.player_duration_text;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            // Reached only after all nine lookups returned non-null views.
            return new PlayerControlsBinding((LinearLayout) rootView, controlsLayout, artworkImage,
                    firstButton, titleText, secondButton, thirdButton, progressBar, elapsedText,
                    durationText);
        }
        // bind itself adds or removes nothing in the view tree; it only reads it, then throws a
        // NullPointerException carrying the resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
