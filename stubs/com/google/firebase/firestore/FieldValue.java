// Stand-in for Cloud Firestore: an in-process store for the run; not the real SDK. A placeholder that the store replaces when the write is applied: with its own time, or with the field's stored number (none counts as 0) plus an increment.
package com.google.firebase.firestore;

public final class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue(null);

    final Number increment;

    private FieldValue(Number increment) {
        this.increment = increment;
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }
}
