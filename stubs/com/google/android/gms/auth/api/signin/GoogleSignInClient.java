// Stand-in for Google Sign-In: hands out the picker intent; not the real SDK, no network.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    // Nothing answers this intent; the result comes back with the account from GoogleSignIn.chooseAccount.
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        // The chosen account stays chosen.
        return Tasks.forResult(null);
    }
}
