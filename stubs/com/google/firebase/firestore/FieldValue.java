// Stand-in for Cloud Firestore: an in-process store for the run; not the real SDK. A placeholder that the store replaces with its own time when the write is applied.
package com.google.firebase.firestore;

public final class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
