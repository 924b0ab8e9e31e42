// Stand-in for Firebase Storage: keeps uploaded files in memory for the run and serves their download
// URLs from a small server on this machine's loopback address; not the real SDK.
package com.google.firebase.storage;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    static final String DEFAULT_BUCKET = "default-bucket";

    // File bytes by "bucket/path".
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private static volatile String downloadBase;

    /** "http://127.0.0.1:{port}/v0/b/": the server that answers download URLs, started on first use. */
    static synchronized String downloadBase() {
        if (downloadBase == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/v0/b/", FirebaseStorage::serve);
                server.start();
                downloadBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/v0/b/";
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return downloadBase;
    }

    // GET /v0/b/{bucket}/o/{encoded path}: the stored bytes, or 404.
    private static void serve(HttpExchange exchange) throws IOException {
        String[] segments = exchange.getRequestURI().getRawPath().split("/");
        byte[] bytes = segments.length == 6 && segments[4].equals("o")
                ? FILES.get(segments[3] + "/" + URLDecoder.decode(segments[5], StandardCharsets.UTF_8.name())) : null;
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        // The bucket name is fixed here, where the SDK uses the storage bucket set in the app's
        // options.
        return new StorageReference(DEFAULT_BUCKET, "");
    }

    /**
     * Takes a "gs://bucket/path" address or a download URL that StorageReference.getDownloadUrl
     * handed out ("http://127.0.0.1:{port}/v0/b/bucket/o/path?alt=media").
     */
    public StorageReference getReferenceFromUrl(String url) {
        if (url.startsWith("gs://") && url.indexOf('/', 5) > 5) {
            int slash = url.indexOf('/', 5);
            return new StorageReference(url.substring(5, slash), url.substring(slash + 1));
        }
        // Only a URL that the running server handed out is one; parsing starts no server.
        String base = downloadBase;
        List<String> segments = Uri.parse(url).getPathSegments();
        if (base != null && url.startsWith(base) && segments.size() == 5
                && segments.get(0).equals("v0") && segments.get(1).equals("b") && segments.get(3).equals("o")) {
            return new StorageReference(segments.get(2), segments.get(4));
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed: " + url);
    }
}
