// Stand-in for Firebase Authentication: builds a credential from the Google Sign-In stand-in's ID token; not the real SDK.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    /**
     * The Google Sign-In stand-in writes its ID token as "email|display name"; anything else gives
     * a credential without an email, which sign-in refuses as malformed.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\|", 2);
        String email = parts.length == 2 && parts[0].contains("@") ? parts[0] : null;
        String name = email == null || parts[1].isEmpty() ? null : parts[1];
        return new AuthCredential("google.com", email, null, name);
    }
}
