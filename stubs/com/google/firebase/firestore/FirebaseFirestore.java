// Stand-in for Cloud Firestore: an in-process store for the run; not the real SDK.
// Documents live in memory for the life of the JVM, keyed by their full path.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    // "Bookshelf/uid/quotes/123" -> fields of that document
    private static final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(childPath("", collectionPath, false));
    }

    public WriteBatch batch() {
        return new WriteBatch();
    }

    /** Empties the store, for tests. */
    public static void resetForTests() {
        synchronized (documents) {
            documents.clear();
        }
    }

    /** Joins parent and path; a document path has an even number of segments, a collection path an odd one. */
    static String childPath(String parent, String path, boolean document) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Provided path must not be empty.");
        }
        String full = parent.isEmpty() ? path : parent + "/" + path;
        String[] segments = full.split("/", -1);
        for (String segment : segments) {
            if (segment.isEmpty()) {
                throw new IllegalArgumentException("Invalid path (" + full + "). Paths must not contain // in them.");
            }
        }
        if ((segments.length % 2 == 0) != document) {
            throw new IllegalArgumentException("Invalid " + (document ? "document" : "collection")
                    + " reference. " + (document ? "Document" : "Collection") + " references must have an "
                    + (document ? "even" : "odd") + " number of segments, but " + full + " has " + segments.length);
        }
        return full;
    }

    static Map<String, Object> read(String path) {
        synchronized (documents) {
            Map<String, Object> data = documents.get(path);
            return data == null ? null : copy(data, null);
        }
    }

    /** The documents directly inside a collection, by id. */
    static Map<String, Map<String, Object>> readCollection(String collectionPath) {
        String prefix = collectionPath + "/";
        Map<String, Map<String, Object>> found = new HashMap<>();
        synchronized (documents) {
            for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
                String path = entry.getKey();
                if (path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0) {
                    found.put(path.substring(prefix.length()), copy(entry.getValue(), null));
                }
            }
        }
        return found;
    }

    /** Replaces each increment in fields (none for a delete) with the stored number (none counts as 0) plus its amount. */
    private static void addIncrements(Map<String, Object> fields, Map<String, Object> current) {
        if (fields == null) {
            return;
        }
        // Only top-level increments are resolved; one inside a nested map is stored as the
        // placeholder itself, unlike Firestore.
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (field.getValue() instanceof FieldValue) {
                Object old = current == null ? null : current.get(field.getKey());
                // A stored decimal is cut to a whole number here, so 2.5 plus 1 gives 3; Firestore
                // keeps the decimal and gives 3.5.
                long base = old instanceof Number ? ((Number) old).longValue() : 0;
                field.setValue(base + ((FieldValue) field.getValue()).increment.longValue());
            }
        }
    }

    /**
     * Applies the writes all together or not at all. Each write is {kind, path, fields} with kind
     * "set", "merge", "update" or "delete". Returns the failure, or null when all were applied.
     */
    static Exception apply(List<Object[]> writes) {
        Timestamp now = Timestamp.now();
        synchronized (documents) {
            Map<String, Map<String, Object>> staged = new HashMap<>();
            for (Object[] write : writes) {
                String kind = (String) write[0];
                String path = (String) write[1];
                @SuppressWarnings("unchecked")
                Map<String, Object> fields = (Map<String, Object>) copy(write[2], now);
                Map<String, Object> current = staged.containsKey(path) ? staged.get(path) : documents.get(path);
                addIncrements(fields, current);
                switch (kind) {
                    case "set":
                        staged.put(path, fields);
                        break;
                    case "merge":
                        staged.put(path, current == null ? fields : merge(copy(current, null), fields));
                        break;
                    case "update":
                        if (current == null) {
                            return new IllegalStateException("NOT_FOUND: No document to update: " + path);
                        }
                        Map<String, Object> updated = copy(current, null);
                        // A dotted field name becomes one top-level key here, whereas Firestore's
                        // update() writes the nested field.
                        updated.putAll(fields);
                        staged.put(path, updated);
                        break;
                    default:
                        staged.put(path, null);
                }
            }
            for (Map.Entry<String, Map<String, Object>> entry : staged.entrySet()) {
                if (entry.getValue() == null) documents.remove(entry.getKey());
                else documents.put(entry.getKey(), entry.getValue());
            }
            return null;
        }
    }

    /** The field/value pairs of an update call, in order. */
    static Map<String, Object> updateFields(String field, Object value, Object[] moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of arguments that alternate between field names and values");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            if (!(moreFieldsAndValues[i] instanceof String)) {
                throw new IllegalArgumentException("Excepted field name at argument position " + (i + 3) + " but got " + moreFieldsAndValues[i] + " in call to update. The arguments to update should alternate between field names and values");
            }
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> target, Map<String, Object> fields) {
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            Object old = target.get(entry.getKey());
            Object value = entry.getValue();
            // Nested maps merge field by field; an empty map replaces the old value.
            if (old instanceof Map && value instanceof Map && !((Map<?, ?>) value).isEmpty()) {
                merge((Map<String, Object>) old, (Map<String, Object>) value);
            } else {
                target.put(entry.getKey(), value);
            }
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> data, Timestamp now) {
        return (Map<String, Object>) copy((Object) data, now);
    }

    /**
     * Copies a value as the store keeps it: whole numbers as Long, decimals as Double, maps as
     * HashMap, lists as ArrayList, enums by name; the server time placeholder becomes now when now
     * is given.
     */
    static Object copy(Object value, Timestamp now) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof FieldValue && ((FieldValue) value).increment == null && now != null) {
            return now;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), copy(entry.getValue(), now));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(copy(item, now));
            }
            return list;
        }
        return value;
    }
}
