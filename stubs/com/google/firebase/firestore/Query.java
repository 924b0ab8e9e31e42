// Stand-in for Cloud Firestore: an in-process store for the run; not the real SDK.
// A query over one collection: filters, order, a start cursor and a limit, run against the store on get().
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String collectionPath;
    // each filter is {field, "==" or ">", value}
    private final List<Object[]> filters;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final DocumentSnapshot startAfter;
    private final long limit;

    Query(String collectionPath) {
        this(collectionPath, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null, -1);
    }

    private Query(String collectionPath, List<Object[]> filters, List<String> orderFields,
                  List<Direction> orderDirections, DocumentSnapshot startAfter, long limit) {
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.startAfter = startAfter;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, ">", value);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(collectionPath, filters, fields, directions, startAfter, limit);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        if (!snapshot.exists()) {
            throw new IllegalArgumentException("Can't use a DocumentSnapshot for a document that doesn't exist for startAfter().");
        }
        return new Query(collectionPath, filters, orderFields, orderDirections, snapshot, limit);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(collectionPath, filters, orderFields, orderDirections, startAfter, limit);
    }

    /**
     * Runs at once against the store and returns an already completed task, unlike the SDK, whose
     * get() completes later.
     */
    public Task<QuerySnapshot> get() {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        // As in Firestore: with no order given, an inequality field orders first; the document id
        // always breaks ties, in the direction of the last order.
        for (Object[] filter : filters) {
            if (">".equals(filter[1]) && fields.isEmpty()) {
                fields.add((String) filter[0]);
                directions.add(Direction.ASCENDING);
            }
        }
        Direction last = directions.isEmpty() ? Direction.ASCENDING : directions.get(directions.size() - 1);
        fields.add("__name__");
        directions.add(last);

        List<QueryDocumentSnapshot> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : FirebaseFirestore.readCollection(collectionPath).entrySet()) {
            Map<String, Object> data = entry.getValue();
            if (matches(data, fields)) {
                found.add(new QueryDocumentSnapshot(new DocumentReference(collectionPath + "/" + entry.getKey()), data));
            }
        }
        found.sort((a, b) -> compare(a, b, fields, directions));
        if (startAfter != null) {
            found.removeIf(doc -> compare(doc, startAfter, fields, directions) <= 0);
        }
        if (limit > 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(0, (int) limit));
        }
        return Tasks.forResult(new QuerySnapshot(Collections.unmodifiableList(found)));
    }

    private Query where(String field, String op, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[] {field, op, FirebaseFirestore.copy(value, null)});
        return new Query(collectionPath, more, orderFields, orderDirections, startAfter, limit);
    }

    private boolean matches(Map<String, Object> data, List<String> fields) {
        for (Object[] filter : filters) {
            String field = (String) filter[0];
            if (!data.containsKey(field)) return false;
            Object value = data.get(field);
            if (rank(value) != rank(filter[2])) return false;
            int order = compareValues(value, filter[2]);
            if ("==".equals(filter[1]) && (rank(value) >= 8 ? !value.equals(filter[2]) : order != 0)) return false;
            if (">".equals(filter[1]) && order <= 0) return false;
        }
        // A document without an ordered field is left out, as Firestore does.
        for (String field : fields) {
            if (!field.equals("__name__") && !data.containsKey(field)) return false;
        }
        return true;
    }

    private static int compare(DocumentSnapshot a, DocumentSnapshot b, List<String> fields, List<Direction> directions) {
        for (int i = 0; i < fields.size(); i++) {
            String field = fields.get(i);
            int order = field.equals("__name__")
                    ? a.getId().compareTo(b.getId())
                    : compareValues(a.data.get(field), b.data.get(field));
            if (order != 0) return directions.get(i) == Direction.DESCENDING ? -order : order;
        }
        return 0;
    }

    /** Firestore's order of value types: null, booleans, numbers, timestamps, strings, ..., lists, maps. */
    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Timestamp) return 3;
        if (value instanceof String) return 4;
        // Bytes, references and geopoints get no rank of their own and fall to 10 after maps,
        // while Firestore ranks them between strings and lists.
        if (value instanceof List) return 8;
        if (value instanceof Map) return 9;
        return 10;
    }

    private static int compareValues(Object a, Object b) {
        int byType = Integer.compare(rank(a), rank(b));
        if (byType != 0) return byType;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        // Longs go through double, so large ones that differ only beyond double precision tie,
        // while Firestore compares integers exactly; NaN sorts after all numbers here but before
        // them in Firestore.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Timestamp) return ((Timestamp) a).compareTo((Timestamp) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        // Lists, maps and other types compare as equal here, so only the document id orders them;
        // Firestore compares lists element by element and maps by their entries.
        return 0;
    }
}
