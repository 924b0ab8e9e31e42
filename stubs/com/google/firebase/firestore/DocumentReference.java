// Stand-in for Cloud Firestore: an in-process store for the run; not the real SDK. Points at one document by its path.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(FirebaseFirestore.childPath(path, collectionPath, false));
    }

    /**
     * The task comes back already complete, read straight from memory, while the real SDK answers
     * from the server or its local cache, possibly later.
     */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, FirebaseFirestore.read(path)));
    }

    public Task<Void> set(Object data) {
        return new WriteBatch().set(this, data).commit();
    }

    public Task<Void> set(Object data, SetOptions options) {
        return new WriteBatch().set(this, data, options).commit();
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return new WriteBatch().update(this, field, value, moreFieldsAndValues).commit();
    }

    public Task<Void> delete() {
        return new WriteBatch().delete(this).commit();
    }
}
