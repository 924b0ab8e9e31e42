// Stand-in for Cloud Firestore: an in-process store for the run; not the real SDK. The fields of one document as read at one moment.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
    private final DocumentReference reference;
    // null when the document does not exist
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    /** A copy of all fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.copy(data, null);
    }

    /**
     * A dotted name is looked up as one top-level key here, unlike the SDK, which reads the nested
     * field.
     */
    public Object get(String field) {
        return data == null ? null : FirebaseFirestore.copy(data.get(field), null);
    }

    public Timestamp getTimestamp(String field) {
        Object value = get(field);
        if (value != null && !(value instanceof Timestamp)) {
            throw new RuntimeException("Field '" + field + "' is not a com.google.firebase.Timestamp");
        }
        return (Timestamp) value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentSnapshot
                && reference.path.equals(((DocumentSnapshot) other).reference.path)
                && Objects.equals(data, ((DocumentSnapshot) other).data);
    }

    @Override
    public int hashCode() {
        return reference.path.hashCode() * 31 + Objects.hashCode(data);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + reference.path + ", data=" + data + "}";
    }
}
