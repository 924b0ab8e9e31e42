// Stand-in for Firebase Authentication: accounts (email, password, verified flag, display name,
// anonymous) are kept in memory for the run and answer the calls the app makes; not the real SDK,
// no network.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    // Every account made during the run, as the auth server keeps them; guards all account changes.
    static final List<FirebaseUser> ACCOUNTS = new ArrayList<>();

    /**
     * Kept only in memory; the real SDK keeps the signed-in user across app restarts.
     */
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    // A signed-in anonymous user is kept; otherwise a new anonymous account is made.
    public Task<AuthResult> signInAnonymously() {
        synchronized (ACCOUNTS) {
            FirebaseUser user = currentUser;
            if (user == null || !user.isAnonymous()) {
                user = new FirebaseUser();
                ACCOUNTS.add(user);
            }
            return signedIn(user);
        }
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        synchronized (ACCOUNTS) {
            // An empty email or password fails here as not-found or wrong-password; the real SDK
            // throws IllegalArgumentException at the call.
            FirebaseUser user = findByEmail(email);
            if (user == null) return Tasks.forException(userNotFound());
            if (user.password == null || !user.password.equals(password)) return Tasks.forException(wrongPassword());
            return signedIn(user);
        }
    }

    // A Google credential signs in the account that has it, or makes a new one for a new address.
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.isEmail()) return signInWithEmailAndPassword(credential.email, credential.password);
        synchronized (ACCOUNTS) {
            if (credential.email == null) return Tasks.forException(malformed());
            FirebaseUser user = findByEmail(credential.email);
            if (user == null) {
                user = new FirebaseUser();
                user.link(credential);
                ACCOUNTS.add(user);
            } else if (!user.providers.contains(credential.provider)) {
                return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                        "An account already exists with the same email address but different sign-in credentials."));
            }
            return signedIn(user);
        }
    }

    // No mail leaves the process; an unknown address fails as the server would.
    public Task<Void> sendPasswordResetEmail(String email) {
        synchronized (ACCOUNTS) {
            FirebaseUser user = findByEmail(email);
            if (user == null) return Tasks.forException(userNotFound());
            user.resetSent = true;
            return Tasks.forResult(null);
        }
    }

    // "password" and/or "google.com" for a known address, in the order they were linked; empty otherwise.
    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        synchronized (ACCOUNTS) {
            FirebaseUser user = findByEmail(email);
            List<String> methods = user == null ? new ArrayList<>() : new ArrayList<>(user.providers);
            return Tasks.forResult(() -> methods);
        }
    }

    /**
     * For tests and runs: opens the verification mail sent to this address, as its owner would, and
     * so marks the address verified. False when no account has it or no such mail was sent.
     */
    public static boolean openVerificationLink(String email) {
        synchronized (ACCOUNTS) {
            FirebaseUser user = findByEmail(email);
            if (user == null || !user.verificationSent) return false;
            user.verified = true;
            return true;
        }
    }

    /**
     * For tests and runs: opens the password-reset mail sent to this address and sets the new password
     * there, as its owner would. False when no account has it or no such mail was sent.
     */
    public static boolean openPasswordResetLink(String email, String newPassword) {
        synchronized (ACCOUNTS) {
            FirebaseUser user = findByEmail(email);
            if (user == null || !user.resetSent) return false;
            user.resetSent = false;
            user.password = newPassword;
            return true;
        }
    }

    /**
     * The state changes and the task is complete before the call returns; the real SDK finishes
     * later.
     */
    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    static FirebaseUser findByEmail(String email) {
        for (FirebaseUser user : ACCOUNTS) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    static FirebaseAuthException userNotFound() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    static FirebaseAuthException wrongPassword() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                "The password is invalid or the user does not have a password.");
    }

    static FirebaseAuthException malformed() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                "The supplied auth credential is malformed or has expired.");
    }
}
