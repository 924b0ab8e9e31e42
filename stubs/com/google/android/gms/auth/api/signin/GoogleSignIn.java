// Stand-in for Google Sign-In: the account picker is replaced by the one account that a run or test
// chooses with chooseAccount; not the real SDK, no network.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    // The code the picker answers with when it is closed without an account.
    private static final int SIGN_IN_CANCELLED = 12501;

    private static volatile GoogleSignInAccount chosen;

    private GoogleSignIn() {
    }

    /** For tests and runs: the account the picker returns next; a null email means none is chosen. */
    public static void chooseAccount(String email, String displayName) {
        chosen = email == null ? null : new GoogleSignInAccount(email, displayName);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The intent is ignored; only the last chooseAccount decides, and no account means
        // cancelled.
        GoogleSignInAccount account = chosen;
        if (account == null) return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        return Tasks.forResult(account);
    }
}
