// Stand-in for Firebase Authentication: builds email/password credentials; not the real SDK.
package com.google.firebase.auth;

public class EmailAuthProvider {
    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential("password", email, password, null);
    }
}
