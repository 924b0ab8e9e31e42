// Stand-in for Firebase Storage: names one stored file; not the real SDK.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class StorageReference {
    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    // Fails as the server does when nothing was uploaded here.
    public Task<Uri> getDownloadUrl() {
        if (!FirebaseStorage.FILES.containsKey(bucket + "/" + path)) {
            return Tasks.forException(new FirebaseException("Object does not exist at location."));
        }
        // This URL carries no access token, unlike the download URLs the real service hands out.
        return Tasks.forResult(Uri.parse(FirebaseStorage.downloadBase() + bucket + "/o/" + Uri.encode(path) + "?alt=media"));
    }

    /** The file or folder at pathString under this one. */
    public StorageReference child(String pathString) {
        return new StorageReference(bucket, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Keeps the bytes as this file. */
    public Task<Void> putBytes(byte[] bytes) {
        if (path.isEmpty()) return Tasks.forException(new IllegalArgumentException("Cannot upload to the root reference."));
        FirebaseStorage.FILES.put(bucket + "/" + path, bytes.clone());
        return Tasks.forResult(null);
    }
}
