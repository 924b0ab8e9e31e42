/*
 * Wraps the dialog_actions layout so callers reach its two buttons, four text views and an
 * included toolbar through typed fields instead of repeated id lookups. Both inflate methods
 * inflate the layout from ResourceIdsSecond, add it to the parent if asked, and pass the new root
 * to bind, which can also be called alone on a hierarchy inflated elsewhere. bind checks the seven
 * child ids in a fixed order and builds the object only when all are present; otherwise it throws
 * a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for layout {@code dialog_actions}.
 */
public final class DialogActionsBinding implements ViewBinding {
    private final LinearLayout root;

    public final Button positiveButton;

    public final Button negativeButton;

    /**
     * Not a view: a nested binding built from the view found under the toolbar id.
     */
    public final IconLabelToolbarBinding toolbar;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView countView;

    public final TextView statusView;

    /**
     * Private, so every instance comes from bind, which passes only views it has already checked
     * to be non-null.
     */
    private DialogActionsBinding(LinearLayout root,
        Button positiveButton, Button negativeButton, IconLabelToolbarBinding toolbar,
        TextView titleView, TextView subtitleView,
        TextView countView, TextView statusView) {
        this.root = root;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.countView = countView;
        this.statusView = statusView;
    }

    /**
     * Binds the supplied {@code root} view hierarchy.
     *
     * @param root view hierarchy to bind
     * @return bound view wrapper
     */
    public static DialogActionsBinding bind(View root) {
        // Holds the id of the lookup in progress; each step overwrites it before searching, so
        // when a lookup returns null the throw below reports that id. Example: with action_ok and
        // action_negative present but toolbar absent, the value at the throw is
        // ResourceIdsFirst.toolbar.
        int missingIdResource = ResourceIdsFirst.action_ok;
        // findChildViewById searches the children of root and their descendants; a view under this
        // id that is not a Button fails the cast with ClassCastException, not the
        // NullPointerException below.
        Button positiveButton = (Button) ViewBindings.findChildViewById(root, ResourceIdsFirst.action_ok);
        if (positiveButton != null) {
            missingIdResource = ResourceIdsFirst.action_negative;
            Button negativeButton = (Button) ViewBindings.findChildViewById(root, ResourceIdsFirst.action_negative);
            if (negativeButton != null) {
                missingIdResource = ResourceIdsFirst.toolbar;
                View toolbarSlot = ViewBindings.findChildViewById(root, ResourceIdsFirst.toolbar);
                if (toolbarSlot != null) {
                    // The toolbar is bound as soon as it is found, before the text views are
                    // checked; if a later lookup fails, this nested binding is discarded.
                    IconLabelToolbarBinding toolbar = IconLabelToolbarBinding.bind(toolbarSlot);
                    missingIdResource = ResourceIdsFirst.text_title;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_title);
                    if (titleView != null) {
                        missingIdResource = ResourceIdsFirst.text_description;
                        TextView subtitleView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_description);
                        if (subtitleView != null) {
                            missingIdResource = ResourceIdsFirst.text_count;
                            TextView countView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_count);
                            if (countView != null) {
                                missingIdResource = ResourceIdsFirst.text_status;
                                TextView statusView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_status);
                                if (statusView != null) {
                                    // Root is cast only after all seven lookups succeed, so a root
                                    // that is not a LinearLayout fails here with
                                    // ClassCastException.
                                    return new DialogActionsBinding((LinearLayout) root,
                                        positiveButton, negativeButton, toolbar, titleView, subtitleView,
                                        countView, statusView);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
            + root.getResources().getResourceName(missingIdResource));
    }

    /**
     * Inflates the bound layout without attaching it to a parent.
     *
     * @param inflater layout inflater
     * @return bound view wrapper
     */
    public static DialogActionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the bound layout with an optional parent.
     *
     * @param inflater layout inflater
     * @param parent optional receiving parent
     * @param attachToParent whether the inflated view should be attached
     * @return bound view wrapper
     */
    public static DialogActionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, so bind
        // searches the right tree, while the parent still supplies layout params.
        View root = inflater.inflate(ResourceIdsSecond.dialog_actions, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent; the view is attached before bind
            // runs, so a bind failure leaves it in the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the root view for this binding.
     *
     * @return root view
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
