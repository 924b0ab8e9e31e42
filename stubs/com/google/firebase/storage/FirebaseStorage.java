// Stand-in for Firebase Storage: keeps uploaded files in memory for the run; not the real SDK, no
// network.
package com.google.firebase.storage;

import android.net.Uri;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    static final String DEFAULT_BUCKET = "default-bucket";

    // File bytes by "bucket/path".
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(DEFAULT_BUCKET, "");
    }

    /**
     * Takes a "gs://bucket/path" address or a download URL that StorageReference.getDownloadUrl
     * handed out ("http://localhost/v0/b/bucket/o/path?alt=media").
     */
    public StorageReference getReferenceFromUrl(String url) {
        if (url.startsWith("gs://") && url.indexOf('/', 5) > 5) {
            int slash = url.indexOf('/', 5);
            return new StorageReference(url.substring(5, slash), url.substring(slash + 1));
        }
        List<String> segments = Uri.parse(url).getPathSegments();
        if (url.startsWith(StorageReference.DOWNLOAD_BASE) && segments.size() == 5
                && segments.get(0).equals("v0") && segments.get(1).equals("b") && segments.get(3).equals("o")) {
            return new StorageReference(segments.get(2), segments.get(4));
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed: " + url);
    }
}
