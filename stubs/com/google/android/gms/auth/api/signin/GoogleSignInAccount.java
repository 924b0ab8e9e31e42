// Stand-in for Google Sign-In: the chosen account; not the real SDK.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    // The ID token carries the account as "email|display name", which the Firebase Auth stand-in reads.
    GoogleSignInAccount(String email, String displayName) {
        idToken = email + "|" + (displayName == null ? "" : displayName);
    }

    public String getIdToken() {
        return idToken;
    }
}
