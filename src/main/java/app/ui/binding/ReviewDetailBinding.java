/*
 * Binds a review detail layout with a LinearLayout root and twenty-four required child views: text
 * views, a rating bar, images, buttons and rows. Only bind is offered, so the hierarchy must be
 * inflated elsewhere and passed in. bind looks up each child id in a fixed order, one nested check
 * per id, and builds the object only when every lookup returns a view; the first lookup that
 * returns null ends the chain with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.resources.ResourceIdsFirst;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for a review detail layout.
 */
public final class ReviewDetailBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; bind requires the passed root to be a LinearLayout.
     */
    private final LinearLayout root;

    public final TextView nameView;

    public final RatingBar ratingBar;

    public final ImageView avatarView;

    public final Button followButton;

    public final TextView ratingCountView;

    public final TextView dateView;

    public final Button replyButton;

    public final TextView likesView;

    public final TextView commentsView;

    public final TextView sharesView;

    /**
     * actionsRow, mediaContainer, footerRow and profileRow are LinearLayout rows exposed as
     * fields; bind finds every child from root, not from inside these rows.
     */
    public final LinearLayout actionsRow;

    public final ImageView badgeView;

    public final TextView badgeLabel;

    public final LinearLayout mediaContainer;

    public final TextView captionView;

    public final TextView timestampView;

    public final LinearLayout footerRow;

    public final LinearLayout profileRow;

    public final Button actionButton;

    public final TextView ageLabel;

    public final TextView ageView;

    public final TextView summaryView;

    public final TextView detailView;

    public final TextView footnoteView;

    /**
     * Private, so instances come only from bind, which passes each view only after checking it is
     * non-null; every field is therefore non-null.
     */
    private ReviewDetailBinding(LinearLayout root, TextView nameView, RatingBar ratingBar,
        ImageView avatarView, Button followButton, TextView ratingCountView,
        TextView dateView, Button replyButton, TextView likesView,
        TextView commentsView, TextView sharesView,
        LinearLayout actionsRow, ImageView badgeView, TextView badgeLabel,
        LinearLayout mediaContainer, TextView captionView, TextView timestampView,
        LinearLayout footerRow, LinearLayout profileRow, Button actionButton,
        TextView ageLabel, TextView ageView,
        TextView summaryView, TextView detailView, TextView footnoteView) {
        this.root = root;
        this.nameView = nameView;
        this.ratingBar = ratingBar;
        this.avatarView = avatarView;
        this.followButton = followButton;
        this.ratingCountView = ratingCountView;
        this.dateView = dateView;
        this.replyButton = replyButton;
        this.likesView = likesView;
        this.commentsView = commentsView;
        this.sharesView = sharesView;
        this.actionsRow = actionsRow;
        this.badgeView = badgeView;
        this.badgeLabel = badgeLabel;
        this.mediaContainer = mediaContainer;
        this.captionView = captionView;
        this.timestampView = timestampView;
        this.footerRow = footerRow;
        this.profileRow = profileRow;
        this.actionButton = actionButton;
        this.ageLabel = ageLabel;
        this.ageView = ageView;
        this.summaryView = summaryView;
        this.detailView = detailView;
        this.footnoteView = footnoteView;
    }

    /**
     * Binds the supplied {@code root} view hierarchy.
     *
     * @param root view hierarchy to bind
     * @return bound view wrapper
     */
    public static ReviewDetailBinding bind(View root) {
        // missingIdResource names the lookup in progress. Each step sets it before searching, so
        // on failure it still holds the id that returned null. Example: if the first seven ids are
        // found and text_likes is not, the value at the throw is text_likes.
        int missingIdResource = ResourceIdsFirst.text_name;
        // findChildViewById searches the children of root and their descendants; if root is not a
        // ViewGroup it finds nothing and the throw names text_name.
        TextView nameView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_name);
        if (nameView != null) {
            missingIdResource = ResourceIdsFirst.rating_bar;
            // The casts check the class of each found view; a view under rating_bar that is not a
            // RatingBar raises ClassCastException, not the NullPointerException at the end.
            RatingBar ratingBar = (RatingBar) ViewBindings.findChildViewById(root, ResourceIdsFirst.rating_bar);
            if (ratingBar != null) {
                missingIdResource = ResourceIdsFirst.image_avatar;
                ImageView avatarView = (ImageView) ViewBindings.findChildViewById(root, ResourceIdsFirst.image_avatar);
                if (avatarView != null) {
                    missingIdResource = ResourceIdsFirst.button_follow;
                    // Button extends TextView, so a plain TextView under button_follow would fail
                    // this cast.
                    Button followButton = (Button) ViewBindings.findChildViewById(root, ResourceIdsFirst.button_follow);
                    if (followButton != null) {
                        missingIdResource = ResourceIdsFirst.text_rating_count;
                        TextView ratingCountView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_rating_count);
                        if (ratingCountView != null) {
                            missingIdResource = ResourceIdsFirst.text_date;
                            TextView dateView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_date);
                            if (dateView != null) {
                                missingIdResource = ResourceIdsFirst.button_reply;
                                // Nesting follows lookup order, not view nesting: each check
                                // searches from root again, so the order of these views in the
                                // layout does not matter.
                                Button replyButton = (Button) ViewBindings.findChildViewById(root, ResourceIdsFirst.button_reply);
                                if (replyButton != null) {
                                    missingIdResource = ResourceIdsFirst.text_likes;
                                    // bind only stores references; no text, rating, image or
                                    // listener is set on any view here or in the constructor.
                                    TextView likesView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_likes);
                                    if (likesView != null) {
                                        missingIdResource = ResourceIdsFirst.text_comments;
                                        TextView commentsView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_comments);
                                        if (commentsView != null) {
                                            missingIdResource = ResourceIdsFirst.text_shares;
                                            TextView sharesView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_shares);
                                            if (sharesView != null) {
                                                missingIdResource = ResourceIdsFirst.action_row;
                                                // Finding the row does not narrow later searches:
                                                // the ids after it are still searched from root.
                                                LinearLayout actionsRow = (LinearLayout) ViewBindings.findChildViewById(root, ResourceIdsFirst.action_row);
                                                if (actionsRow != null) {
                                                    missingIdResource = ResourceIdsFirst.image_badge;
                                                    ImageView badgeView = (ImageView) ViewBindings.findChildViewById(root, ResourceIdsFirst.image_badge);
                                                    if (badgeView != null) {
                                                        missingIdResource = ResourceIdsFirst.text_badge;
                                                        TextView badgeLabel = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_badge);
                                                        if (badgeLabel != null) {
                                                            missingIdResource = ResourceIdsFirst.media_row;
                                                            // Only the presence of a view under media_row is
                                                            // checked; it may have any number of children.
                                                            LinearLayout mediaContainer = (LinearLayout) ViewBindings.findChildViewById(root, ResourceIdsFirst.media_row);
                                                            if (mediaContainer != null) {
                                                                missingIdResource = ResourceIdsFirst.text_caption;
                                                                TextView captionView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_caption);
                                                                if (captionView != null) {
                                                                    missingIdResource = ResourceIdsFirst.text_timestamp;
                                                                    // If two descendants share an id, findChildViewById
                                                                    // returns the first match it reaches while walking
                                                                    // root's children in order.
                                                                    TextView timestampView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_timestamp);
                                                                    if (timestampView != null) {
                                                                        missingIdResource = ResourceIdsFirst.footer_row;
                                                                        LinearLayout footerRow = (LinearLayout) ViewBindings.findChildViewById(root, ResourceIdsFirst.footer_row);
                                                                        if (footerRow != null) {
                                                                            missingIdResource = ResourceIdsFirst.profile_row;
                                                                            LinearLayout profileRow = (LinearLayout) ViewBindings.findChildViewById(root, ResourceIdsFirst.profile_row);
                                                                            if (profileRow != null) {
                                                                                missingIdResource = ResourceIdsFirst.button_action;
                                                                                Button actionButton = (Button) ViewBindings.findChildViewById(root, ResourceIdsFirst.button_action);
                                                                                if (actionButton != null) {
                                                                                    missingIdResource = ResourceIdsFirst.text_label_age;
                                                                                    // Nineteen ids have been found by this point; a
                                                                                    // failure here still reports text_label_age, not any
                                                                                    // earlier id.
                                                                                    TextView ageLabel = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_label_age);
                                                                                    if (ageLabel != null) {
                                                                                        missingIdResource = ResourceIdsFirst.text_age;
                                                                                        TextView ageView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_age);
                                                                                        if (ageView != null) {
                                                                                            missingIdResource = ResourceIdsFirst.text_summary;
                                                                                            // A failure from here on means the twenty-one
                                                                                            // earlier lookups all succeeded.
                                                                                            TextView summaryView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_summary);
                                                                                            if (summaryView != null) {
                                                                                                missingIdResource = ResourceIdsFirst.text_detail;
                                                                                                TextView detailView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_detail);
                                                                                                if (detailView != null) {
                                                                                                    missingIdResource = ResourceIdsFirst.text_footnote;
                                                                                                    // Last of the twenty-four lookups; only when it
                                                                                                    // succeeds is the object built.
                                                                                                    TextView footnoteView = (TextView) ViewBindings.findChildViewById(root, ResourceIdsFirst.text_footnote);
                                                                                                    if (footnoteView != null) {
                                                                                                        // Root is cast to LinearLayout only after all
                                                                                                        // lookups succeed, so a wrong root type is reported
                                                                                                        // as ClassCastException after the full search.
                                                                                                        return new ReviewDetailBinding((LinearLayout) root,
                                                                                                            nameView, ratingBar, avatarView, followButton,
                                                                                                            ratingCountView, dateView, replyButton,
                                                                                                            likesView, commentsView, sharesView,
                                                                                                            actionsRow, badgeView, badgeLabel,
                                                                                                            mediaContainer, captionView, timestampView,
                                                                                                            footerRow, profileRow, actionButton,
                                                                                                            ageLabel, ageView,
                                                                                                            summaryView, detailView, footnoteView);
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored numeric id into its full resource name, so the message
        // shows which of the twenty-four views is absent.
        throw new NullPointerException("Missing required view with ID: "
            + root.getResources().getResourceName(missingIdResource));
    }

    /**
     * Returns the root view for this binding.
     *
     * @return root view
     */
    @Override
    public LinearLayout getRoot() {
        // Returns the root passed to bind.
        return root;
    }
}
