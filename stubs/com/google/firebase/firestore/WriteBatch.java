// Stand-in for Cloud Firestore: an in-process store for the run; not the real SDK. Writes queued here are applied together on commit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final List<Object[]> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch() {
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        return add("set", documentRef, data);
    }

    public WriteBatch set(DocumentReference documentRef, Object data, SetOptions options) {
        return add("merge", documentRef, data);
    }

    public WriteBatch update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        return add("update", documentRef, FirebaseFirestore.updateFields(field, value, moreFieldsAndValues));
    }

    public WriteBatch delete(DocumentReference documentRef) {
        return add("delete", documentRef, null);
    }

    public Task<Void> commit() {
        checkNotCommitted();
        committed = true;
        // The writes land in the store during this call, so the task is already complete, unlike
        // the SDK, whose commit finishes later.
        Exception failure = FirebaseFirestore.apply(writes);
        return failure == null ? Tasks.forResult(null) : Tasks.forException(failure);
    }

    private WriteBatch add(String kind, DocumentReference documentRef, Object data) {
        checkNotCommitted();
        // Only maps are accepted, while the SDK also takes custom objects and maps their fields.
        if (data != null && !(data instanceof Map)) {
            throw new IllegalArgumentException("This stand-in stores maps only, got " + data.getClass().getName());
        }
        // Copied now, so later changes to the caller's map do not reach the store.
        writes.add(new Object[] {kind, documentRef.path, FirebaseFirestore.copy(data, null)});
        return this;
    }

    private void checkNotCommitted() {
        if (committed) {
            throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        }
    }
}
