// Stand-in for Cloud Functions: the callable functions the app uses are carried out in-process on
// the Firestore stand-in (see CallableFunctions); not the real SDK, no network.
package com.google.firebase.functions;

import java.util.List;
import java.util.Map;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }

    /** For tests: what the "push" function was asked to send, oldest first ({token, message}). */
    public static List<Map<?, ?>> getSentPushes() {
        return CallableFunctions.sentPushes();
    }
}
