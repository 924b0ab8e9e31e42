// Stand-in for Firebase Authentication: one account of the in-memory sign-in stand-in; not the
// real SDK, no network.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseUser {
    private final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    // Linked sign-in methods in link order: "password", "google.com".
    final List<String> providers = new ArrayList<>();
    String email;
    String password;
    String displayName;
    boolean anonymous = true;
    boolean verified;
    boolean verificationSent;
    boolean resetSent;

    FirebaseUser() {
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * The flag is read live, so FirebaseAuth.openVerificationLink shows at once, while the real
     * SDK keeps its cached flag until reload() is called.
     */
    public boolean isEmailVerified() {
        return verified;
    }

    // As the real SDK does, the list starts with the "firebase" entry, then each linked provider.
    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        data.add(info("firebase"));
        for (String provider : providers) data.add(info(provider));
        return data;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        synchronized (FirebaseAuth.ACCOUNTS) {
            if (credential.email == null) return Tasks.forException(FirebaseAuth.malformed());
            if (providers.contains(credential.provider)) {
                return Tasks.forException(new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED",
                        "User has already been linked to the given provider."));
            }
            FirebaseUser owner = FirebaseAuth.findByEmail(credential.email);
            if (owner != null && owner != this) {
                return Tasks.forException(credential.isEmail() ? emailInUse()
                        : new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                        "This credential is already associated with a different user account."));
            }
            link(credential);
            return Tasks.forResult(() -> this);
        }
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        synchronized (FirebaseAuth.ACCOUNTS) {
            if (email == null || !email.equalsIgnoreCase(credential.email) || !providers.contains(credential.provider)) {
                return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_MISMATCH",
                        "The supplied credentials do not correspond to the previously signed in user."));
            }
            if (credential.isEmail() && (password == null || !password.equals(credential.password))) {
                return Tasks.forException(FirebaseAuth.wrongPassword());
            }
            return Tasks.forResult(null);
        }
    }

    // Only notes that a mail went out; FirebaseAuth.openVerificationLink stands for the owner opening it.
    public Task<Void> sendEmailVerification() {
        synchronized (FirebaseAuth.ACCOUNTS) {
            if (email == null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The user has no email address."));
            }
            verificationSent = true;
            return Tasks.forResult(null);
        }
    }

    /**
     * This stub stores any value, unlike the real SDK, which rejects passwords under six
     * characters and may require a recent sign-in.
     */
    public Task<Void> updatePassword(String newPassword) {
        synchronized (FirebaseAuth.ACCOUNTS) {
            password = newPassword;
            if (!providers.contains("password")) providers.add("password");
            return Tasks.forResult(null);
        }
    }

    // A new address starts unverified.
    public Task<Void> updateEmail(String newEmail) {
        // The real SDK checks the address format and may require a recent sign-in; this stub
        // checks neither, and fails only when another account holds the address.
        synchronized (FirebaseAuth.ACCOUNTS) {
            FirebaseUser owner = FirebaseAuth.findByEmail(newEmail);
            if (owner != null && owner != this) return Tasks.forException(emailInUse());
            email = newEmail;
            verified = false;
            verificationSent = false;
            return Tasks.forResult(null);
        }
    }

    // An email credential sets address and password (unverified); a Google one brings a verified
    // address and the account's name.
    void link(AuthCredential credential) {
        providers.add(credential.provider);
        anonymous = false;
        if (credential.isEmail()) {
            email = credential.email;
            password = credential.password;
            verified = false;
            verificationSent = false;
        } else {
            if (email == null) email = credential.email;
            if (email.equalsIgnoreCase(credential.email)) verified = true;
            if (displayName == null) displayName = credential.displayName;
        }
    }

    private static FirebaseAuthException emailInUse() {
        return new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                "The email address is already in use by another account.");
    }

    /**
     * The photo URL is always null here, while a real Google provider entry can carry the
     * account's photo.
     */
    private UserInfo info(String providerId) {
        String email = this.email;
        String name = displayName;
        return new UserInfo() {
            public String getProviderId() { return providerId; }
            public String getEmail() { return email; }
            public String getDisplayName() { return name; }
            public Uri getPhotoUrl() { return null; }
        };
    }
}
