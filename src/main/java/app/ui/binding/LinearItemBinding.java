/*
 * View binding for a linear list item: it finds seven required children by id and treats the root
 * LinearLayout as itemContainer. inflate creates the layout and delegates to bind. bind either
 * returns a binding whose fields are all non-null or throws naming the first child it could not
 * find. The root is reachable through both getRoot and itemContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearItemBinding implements ViewBinding {

    /**
     * The same LinearLayout object as itemContainer; getRoot returns it.
     */
    private final LinearLayout rootView;

    public final LinearLayout itemContainer;

    /**
     * Looked up by id as a child, unlike itemContainer, which is the root.
     */
    public final LinearLayout itemLayout;

    public final CardView itemCard;

    public final ImageView itemIcon;

    public final TextView itemLabel;

    public final TextView itemSubtitle;

    public final TextView itemTitle;

    public final TextView itemValue;

    private LinearItemBinding(
            LinearLayout rootView,
            TextView itemTitle,
            LinearLayout itemLayout,
            LinearLayout itemContainer,
            CardView itemCard,
            TextView itemSubtitle,
            ImageView itemIcon,
            TextView itemValue,
            TextView itemLabel
    ) {
        this.rootView = rootView;
        this.itemTitle = itemTitle;
        this.itemLayout = itemLayout;
        this.itemContainer = itemContainer;
        this.itemCard = itemCard;
        this.itemSubtitle = itemSubtitle;
        this.itemIcon = itemIcon;
        this.itemValue = itemValue;
        this.itemLabel = itemLabel;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LinearItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot false lets the parent shape the layout parameters without adding the view.
        // The view is added manually below only when attachToParent is true, so a null parent is
        // only valid with false.
        View root = inflater.inflate(ResourceIdsSecond.linear_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LinearItemBinding bind(View rootView) {
        // Tracks the id currently being looked up. After a break it names the missing child in the
        // error message.
        int id;
        // Each lookup that returns null breaks out of this block past the return, reaching the
        // throw. The order is title, layout, card, subtitle, icon, value, label, so the first
        // absent one in that order is reported.
        missingId: {
            id = ResourceIdsFirst.item_title;
            TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemTitle == null) {
                break missingId;
            }

            id = ResourceIdsFirst.item_layout;
            LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout == null) {
                break missingId;
            }

            // itemContainer is not searched for: it is the root cast to LinearLayout. A different
            // root type throws ClassCastException. No id is set here, so id still holds
            // item_layout until the card lookup.
            LinearLayout itemContainer = (LinearLayout) rootView;

            id = ResourceIdsFirst.item_card;
            CardView itemCard = ViewBindings.findChildViewById(rootView, id);
            if (itemCard == null) {
                break missingId;
            }

            id = ResourceIdsFirst.item_subtitle;
            TextView itemSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (itemSubtitle == null) {
                break missingId;
            }

            id = ResourceIdsFirst.item_icon;
            ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemIcon == null) {
                break missingId;
            }

            id = ResourceIdsFirst.item_value;
            TextView itemValue = ViewBindings.findChildViewById(rootView, id);
            if (itemValue == null) {
                break missingId;
            }

            id = ResourceIdsFirst.item_label;
            TextView itemLabel = ViewBindings.findChildViewById(rootView, id);
            if (itemLabel == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded.
            return new LinearItemBinding((LinearLayout) rootView, itemTitle, itemLayout,
                    itemContainer, itemCard, itemSubtitle, itemIcon, itemValue, itemLabel);
        }
        // The id is converted to its resource name so the exception names the missing view rather
        // than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException with this message is thrown instead of returning a binding with
        // null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
