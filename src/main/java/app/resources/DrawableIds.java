/*
 * Gathers drawable resource ids as static int constants, each copied from the R.drawable field of
 * the same name. The names cover placeholders, dialogs, notification and tutorial images, social
 * icons, button backgrounds, like icons and loading images.
 */
package app.resources;

import app.development.wellefen.R;

public final class DrawableIds {
    public static final int circlePlaceholder = R.drawable.circlePlaceholder;
    public static final int coverPlaceholder = R.drawable.coverPlaceholder;
    public static final int imagePlaceholder = R.drawable.imagePlaceholder;
    public static final int scaleImagePlaceholder = R.drawable.scaleImagePlaceholder;
    /**
     * dialogBackground and dialog_background, further down, copy two different R.drawable fields.
     * Choose by the exact name, since the spelling is the only difference here.
     */
    public static final int dialogBackground = R.drawable.dialogBackground;
    public static final int dialogIcon = R.drawable.dialogIcon;
    public static final int notificationIcon = R.drawable.notificationIcon;
    public static final int tutorialCenter = R.drawable.tutorialCenter;
    public static final int tutorialProgress = R.drawable.tutorialProgress;
    public static final int dialog_background = R.drawable.dialog_background;
    public static final int ic_facebook = R.drawable.ic_facebook;
    public static final int ic_instagram = R.drawable.ic_instagram;
    public static final int ic_twitter = R.drawable.ic_twitter;
    public static final int ic_tiktok = R.drawable.ic_tiktok;
    public static final int bgButtonInLibrary = R.drawable.bgButtonInLibrary;
    public static final int bgStatusSelected = R.drawable.bgStatusSelected;
    public static final int bgStatusUnselected = R.drawable.bgStatusUnselected;
    /**
     * likeIcon, likedIcon and likeLoading are three separate ids, and switching between them is
     * left to the caller.
     */
    public static final int likeIcon = R.drawable.likeIcon;
    public static final int likedIcon = R.drawable.likedIcon;
    public static final int likeLoading = R.drawable.likeLoading;
    public static final int loadingAnimation = R.drawable.loadingAnimation;
    public static final int loadingIcon = R.drawable.loadingIcon;
    public static final int loadingImageDrawable = R.drawable.loadingImageDrawable;
    public static final int ic_save = R.drawable.ic_save;
    public static final int ic_profile = R.drawable.ic_profile;
    public static final int ic_cover = R.drawable.ic_cover;
    /**
     * default_profile_image and defaultProfileImage, at the end, likewise copy two different
     * fields.
     */
    public static final int default_profile_image = R.drawable.default_profile_image;
    public static final int ic_logout_icon = R.drawable.ic_logout_icon;
    public static final int loadingImage = R.drawable.loadingImage;
    public static final int sync_outline_e = R.drawable.sync_outline_e;
    /**
     * The upper-case names are kept exactly as the R.drawable fields spell them.
     */
    public static final int DEFAULT_BACKGROUND = R.drawable.DEFAULT_BACKGROUND;
    public static final int FOLLOWING_BACKGROUND = R.drawable.FOLLOWING_BACKGROUND;
    public static final int defaultProfileImage = R.drawable.defaultProfileImage;
}
