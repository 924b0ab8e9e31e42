// Stand-in for Cloud Functions: the server side of the callable functions the app calls, worked out
// from what the callers send and read back, and carried out on the Firestore stand-in; not the real
// SDK, no network.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

final class CallableFunctions {
    // Continuations run on the thread that completes the task, so no looper has to turn.
    static final Executor NOW = Runnable::run;

    // Days that must pass between two changes of the display name and of the @user name.
    private static final int NAME_DAYS = 7;
    private static final int USER_NAME_DAYS = 30;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final String CHANGED = "{\"changed\":true}";

    private static final List<Map<?, ?>> PUSHES = new ArrayList<>();

    private CallableFunctions() {
    }

    // Every function runs for the signed-in user, as a callable function does.
    static Task<Object> run(String name, Object data) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Failures here are FirebaseException or plain runtime exceptions, not the
        // FirebaseFunctionsException with a code that the SDK gives.
        if (user == null) return Tasks.forException(new FirebaseException("UNAUTHENTICATED"));
        Map<?, ?> args = data instanceof Map ? (Map<?, ?>) data : new HashMap<>();
        String uid = user.getUid();
        try {
            switch (name) {
                case "createReaderData": return createReaderData(uid, args);
                case "canChangeNames": return canChangeNames(uid, "name".equals(args.get("dataType")) ? "name" : "userName");
                case "changeName": return changeName(uid, "name", text(args, "newName"));
                case "changeUserName": return changeName(uid, "userName", text(args, "newUserName"));
                case "push": return push(args);
                // The app takes this name and its argument key from the string resources
                // function_refresh_link and key_file_path.
                case "refreshLink": return refreshLink(text(args, "filePath"));
                default: return Tasks.forException(new FirebaseException("NOT_FOUND: no function " + name));
            }
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    static List<Map<?, ?>> sentPushes() {
        synchronized (PUSHES) {
            return new ArrayList<>(PUSHES);
        }
    }

    // Registers a reader: names (Names/{uid}), the claim on the @user name (userNames/{userName}),
    // the public profile (StoreReaders/{uid}, with its review count), the shelf's counts
    // (Bookshelf/{uid}) and this device's open session (Bookshelf/{uid}/devices/{uniqueId}). False
    // when the @user name is someone else's.
    private static Task<Object> createReaderData(String uid, Map<?, ?> args) {
        String userName = text(args, "userName");
        DocumentReference claim = doc("userNames", userName);
        return claim.get().onSuccessTask(NOW, owner -> {
            if (owner.exists() && !uid.equals(owner.get("uid"))) return done(false);
            Map<String, Object> names = new HashMap<>();
            names.put("name", args.get("name"));
            names.put("userName", userName);
            Map<String, Object> profile = new HashMap<>();
            profile.put("imageProfile", args.get("imageProfile"));
            // The reader's review count starts at 0; writing a review raises it.
            profile.put("countReviews", 0);
            Map<String, Object> device = new HashMap<>();
            device.put("isOpenSession", true);
            device.put("changesOnBookshelf", false);
            device.put("profileUpdated", false);
            // The reader's shelf counts (quotes, reviews) start at 0; a reader whose shelf has them keeps them.
            DocumentReference shelf = doc("Bookshelf", uid);
            return shelf.get().onSuccessTask(NOW, kept -> {
                Map<String, Object> counts = new HashMap<>();
                for (String count : new String[] {"countQuotes", "countReviews"}) {
                    if (kept.get(count) == null) counts.put(count, 0);
                }
                return Tasks.whenAll(
                        shelf.set(counts, SetOptions.merge()),
                        shelf.collection("devices").document(text(args, "uniqueId")).set(device, SetOptions.merge()),
                        claim.set(Collections.singletonMap("uid", uid)),
                        doc("Names", uid).set(names, SetOptions.merge()),
                        doc("StoreReaders", uid).set(profile, SetOptions.merge())
                ).onSuccessTask(NOW, v -> done(true));
            });
        });
    }

    // {"can": ..., "diffDays": days since the last change of the display name or @user name}.
    private static Task<Object> canChangeNames(String uid, String field) {
        return doc("Names", uid).get().onSuccessTask(NOW, names -> {
            long days = daysSinceChange(names, field);
            return done("{\"can\":" + (days > limit(field)) + ",\"diffDays\":" + days + "}");
        });
    }

    // {"changed": true}, or {"changed": false, "reason": "equals" | "daysLow" (with "diffDays") |
    // "taken"}. A new @user name also moves the claim in userNames.
    private static Task<Object> changeName(String uid, String field, String value) {
        DocumentReference namesDoc = doc("Names", uid);
        return namesDoc.get().onSuccessTask(NOW, names -> {
            if (value.equals(names.get(field))) return done("{\"changed\":false,\"reason\":\"equals\"}");
            long days = daysSinceChange(names, field);
            if (days <= limit(field)) {
                return done("{\"changed\":false,\"reason\":\"daysLow\",\"diffDays\":" + days + "}");
            }
            Map<String, Object> update = new HashMap<>();
            update.put(field, value);
            update.put(field + "ChangedAt", System.currentTimeMillis());
            if (field.equals("name")) return namesDoc.set(update, SetOptions.merge()).onSuccessTask(NOW, v -> done(CHANGED));

            DocumentReference claim = doc("userNames", value);
            return claim.get().onSuccessTask(NOW, owner -> {
                if (owner.exists()) return done("{\"changed\":false,\"reason\":\"taken\"}");
                List<Task<?>> writes = new ArrayList<>();
                writes.add(claim.set(Collections.singletonMap("uid", uid)));
                writes.add(namesDoc.set(update, SetOptions.merge()));
                Object old = names.get("userName");
                if (old != null) writes.add(doc("userNames", old.toString()).delete());
                return Tasks.whenAll(writes).onSuccessTask(NOW, v -> done(CHANGED));
            });
        });
    }

    // Keeps the message ({token, message}) instead of sending it and answers with a message id.
    private static Task<Object> push(Map<?, ?> args) {
        text(args, "token");
        synchronized (PUSHES) {
            PUSHES.add(new HashMap<>(args));
            return done("message-" + PUSHES.size());
        }
    }

    // A fresh download URL for a stored file (its gs:// address); fails when no such file is stored.
    private static Task<Object> refreshLink(String path) {
        return FirebaseStorage.getInstance().getReferenceFromUrl(path).getDownloadUrl()
                .onSuccessTask(NOW, uri -> done(uri.toString()));
    }

    // A name never changed counts as one day past the limit, as the app's own starting counter does.
    private static long daysSinceChange(DocumentSnapshot names, String field) {
        Object at = names.exists() ? names.get(field + "ChangedAt") : null;
        if (!(at instanceof Number)) return limit(field) + 1;
        return (System.currentTimeMillis() - ((Number) at).longValue()) / DAY_MS;
    }

    private static int limit(String field) {
        return field.equals("name") ? NAME_DAYS : USER_NAME_DAYS;
    }

    private static String text(Map<?, ?> args, String key) {
        Object value = args.get(key);
        if (value == null) throw new IllegalArgumentException("INVALID_ARGUMENT: " + key + " is missing");
        return value.toString();
    }

    private static DocumentReference doc(String collection, String id) {
        return FirebaseFirestore.getInstance().collection(collection).document(id);
    }

    private static Task<Object> done(Object value) {
        return Tasks.forResult(value);
    }
}
