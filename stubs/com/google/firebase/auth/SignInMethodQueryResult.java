// Stand-in for Firebase Authentication: the sign-in methods an email address has; not the real SDK.
package com.google.firebase.auth;

import java.util.List;

public interface SignInMethodQueryResult {
    List<String> getSignInMethods();
}
