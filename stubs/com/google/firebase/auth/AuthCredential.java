// Stand-in for Firebase Authentication: an email/password or Google credential; not the real SDK.
package com.google.firebase.auth;

public class AuthCredential {
    // "password" or "google.com"
    final String provider;
    final String email;
    // The password of an email credential; null for Google.
    final String password;
    // The name a Google account carries; null for email.
    final String displayName;

    AuthCredential(String provider, String email, String password, String displayName) {
        this.provider = provider;
        this.email = email;
        this.password = password;
        this.displayName = displayName;
    }

    boolean isEmail() {
        return "password".equals(provider);
    }
}
