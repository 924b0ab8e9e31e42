// Stand-in for Firebase Authentication: the outcome of a sign-in or link; not the real SDK.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
