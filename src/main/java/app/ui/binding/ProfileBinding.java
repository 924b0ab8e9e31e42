/*
 * Abstract data binding holding references to ten views of a profile layout, each assigned once in
 * the constructor. profileContainer is filled by the subclass from slot 0, the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.LinearLayoutCompat;

public abstract class ProfileBinding extends androidx.databinding.ViewDataBinding {

    public final LinearLayoutCompat profileContainer;

    public final AppCompatRatingBar profileRatingBar;

    public final ImageView profileAvatar;

    public final ImageView profileBadge;

    public final ProgressBar profileProgress;

    public final TextView profileBio;

    public final TextView profileEmail;

    public final TextView profileLocation;

    public final TextView profileName;

    public final TextView profileStatus;

    protected ProfileBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView profileName,
            TextView profileEmail,
            ImageView profileAvatar,
            ImageView profileBadge,
            ProgressBar profileProgress,
            AppCompatRatingBar profileRatingBar,
            TextView profileBio,
            LinearLayoutCompat profileContainer,
            TextView profileLocation,
            TextView profileStatus
    ) {
        // The super call stores the component, root and field count before these final fields can
        // be assigned.
        super(bindingComponent, root, localFieldCount);
        // The parameter order here fixes which mapped slot each field receives in the subclass.
        // Reordering parameters would silently swap views of the same type, such as the five
        // TextViews.
        this.profileName = profileName;
        this.profileEmail = profileEmail;
        this.profileAvatar = profileAvatar;
        this.profileBadge = profileBadge;
        this.profileProgress = profileProgress;
        this.profileRatingBar = profileRatingBar;
        this.profileBio = profileBio;
        this.profileContainer = profileContainer;
        this.profileLocation = profileLocation;
        this.profileStatus = profileStatus;
    }
}
