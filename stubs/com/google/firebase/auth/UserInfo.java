// Stand-in for Firebase Authentication: one identity provider linked to a user; not the real SDK.
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {
    String getProviderId();

    String getEmail();

    String getDisplayName();

    Uri getPhotoUrl();
}
