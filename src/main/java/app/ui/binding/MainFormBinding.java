/*
 * Binds the main form screen under a LinearLayoutCompat root: buttons, a divider, containers, a
 * scroll view, a shimmer frame, a text input, and six nested bindings for included sections. bind
 * checks fifteen ids one after another in a fixed order, wraps each include with its own binding
 * class as soon as it is found, and throws on the first missing id. The constructor receives the
 * views in the order bind finds them, which differs from the field order. Both inflate overloads
 * inflate main_form and hand the root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputEditText;

public final class MainFormBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final Button backButton;

    public final Button submitButton;

    /**
     * Bound by ListPanelBinding.bind from the view under ViewIds.list_panel.
     */
    public final ListPanelBinding header;

    public final FooterBinding2 summary;

    /**
     * Built by IconLabelToolbarBinding.bind from the view under ViewIds.footer, the last id bind
     * checks.
     */
    public final IconLabelToolbarBinding footerSection;

    public final LinearLayout notes;

    public final LinearLayoutCompat panel;

    public final MaterialDivider divider;

    public final NestedScrollView scroll;

    /**
     * Comes from ViewIds.input_section, wrapped by ReviewDetailBinding.bind.
     */
    public final ReviewDetailBinding inputSection;

    /**
     * Comes from ViewIds.helper_section, via RatingBarBinding.bind.
     */
    public final RatingBarBinding helperSection;

    public final RelativeLayout progressContainer;

    public final ShimmerFrameLayout shimmer;

    /**
     * Comes from ViewIds.action_section, via ShimmerListBinding.bind.
     */
    public final ShimmerListBinding actionSection;

    /**
     * Looked up under ViewIds.text_input.
     */
    public final TextInputEditText input;

    /**
     * Parameters follow the lookup order in bind, not the field order; backButton and submitButton
     * share the Button type, so swapping them here would compile but wire the wrong views.
     */
    private MainFormBinding(LinearLayoutCompat rootView, Button backButton, ListPanelBinding header, FooterBinding2 summary, LinearLayoutCompat panel, MaterialDivider divider, Button submitButton, ReviewDetailBinding inputSection, LinearLayout notes, RelativeLayout progressContainer, TextInputEditText input, RatingBarBinding helperSection, ShimmerListBinding actionSection, NestedScrollView scroll, ShimmerFrameLayout shimmer, IconLabelToolbarBinding footerSection) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.header = header;
        this.summary = summary;
        this.panel = panel;
        this.divider = divider;
        this.submitButton = submitButton;
        this.inputSection = inputSection;
        this.notes = notes;
        this.progressContainer = progressContainer;
        this.input = input;
        this.helperSection = helperSection;
        this.actionSection = actionSection;
        this.scroll = scroll;
        this.shimmer = shimmer;
        this.footerSection = footerSection;
    }

    public static MainFormBinding bind(View rootView) {
        // i tracks the id of the current lookup; only the throw at the end reads it.
        int i;
        // Locals are declared up front and assigned inside the nest; the include roots stay plain
        // View until their binding class wraps them.
        Button backButton;
        View header;
        View summary;
        LinearLayoutCompat panel;
        MaterialDivider divider;
        Button submitButton;
        View inputSection;
        LinearLayout notes;
        RelativeLayout progressContainer;
        TextInputEditText input;
        View helperSection;
        View actionSection;
        NestedScrollView scroll;
        ShimmerFrameLayout shimmer;
        View footerSection;
        i = ViewIds.back_button;
        backButton = (Button) ViewBindings.findChildViewById(rootView, i);
        if (backButton != null) {
            i = ViewIds.list_panel;
            header = ViewBindings.findChildViewById(rootView, i);
            if (header != null) {
                // Each include is wrapped right after its view is found, so when a later id is
                // missing, the nested bindings built so far are discarded with the exception.
                ListPanelBinding header2 = ListPanelBinding.bind(header);
                i = ViewIds.summary;
                summary = ViewBindings.findChildViewById(rootView, i);
                if (summary != null) {
                    FooterBinding2 summary2 = FooterBinding2.bind(summary);
                    i = ViewIds.panel;
                    panel = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, i);
                    if (panel != null) {
                        i = ViewIds.divider;
                        divider = (MaterialDivider) ViewBindings.findChildViewById(rootView, i);
                        if (divider != null) {
                            i = ViewIds.submit_button;
                            submitButton = (Button) ViewBindings.findChildViewById(rootView, i);
                            if (submitButton != null) {
                                i = ViewIds.input_section;
                                inputSection = ViewBindings.findChildViewById(rootView, i);
                                if (inputSection != null) {
                                    ReviewDetailBinding inputSection2 = ReviewDetailBinding.bind(inputSection);
                                    i = ViewIds.notes;
                                    notes = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (notes != null) {
                                        i = ViewIds.progress_container;
                                        progressContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                        if (progressContainer != null) {
                                            i = ViewIds.text_input;
                                            input = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
                                            if (input != null) {
                                                i = ViewIds.helper_section;
                                                helperSection = ViewBindings.findChildViewById(rootView, i);
                                                if (helperSection != null) {
                                                    RatingBarBinding helperSection2 = RatingBarBinding.bind(helperSection);
                                                    i = ViewIds.action_section;
                                                    actionSection = ViewBindings.findChildViewById(rootView, i);
                                                    if (actionSection != null) {
                                                        ShimmerListBinding actionSection2 = ShimmerListBinding.bind(actionSection);
                                                        // form_scroll and form_shimmer are ids of their own,
                                                        // distinct from the scroll and shimmer ids the other
                                                        // bindings look up.
                                                        i = ViewIds.form_scroll;
                                                        scroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, i);
                                                        if (scroll != null) {
                                                            i = ViewIds.form_shimmer;
                                                            shimmer = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, i);
                                                            if (shimmer != null) {
                                                                i = ViewIds.footer;
                                                                footerSection = ViewBindings.findChildViewById(rootView, i);
                                                                if (footerSection != null) {
                                                                    IconLabelToolbarBinding footerSection2 = IconLabelToolbarBinding.bind(footerSection);
                                                                    // Reached only when all fifteen lookups returned
                                                                    // non-null; the root cast needs a
                                                                    // LinearLayoutCompat.
                                                                    return new MainFormBinding((LinearLayoutCompat)rootView, backButton, header2, summary2, panel, divider, submitButton, inputSection2, notes, progressContainer, input, helperSection2, actionSection2, scroll, shimmer, footerSection2);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view through notes exists but progress_container does not, i is
        // ViewIds.progress_container and the message names it; views after it are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static MainFormBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent-derived layout params and is not
        // attached.
        return MainFormBinding.inflate(inflater, null, false);
    }

    public static MainFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // main_form is inflated against the parent for layout params only; addView runs below when
        // attachToParent is true and needs a non-null parent.
        View view = inflater.inflate(LayoutIds.main_form, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any attachment, so a missing view throws with the root already added to
        // the parent.
        return MainFormBinding.bind(view);
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
