// Realtime database stand-in (see README): a path, ordered by key or by one child's number.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderBy;

    Query(FirebaseDatabase database, String path, String orderBy) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
    }

    /**
     * Here only child events follow this order, and only numbers rank, with booleans and strings
     * counted as missing; Firebase also orders a value snapshot's children and ranks false, true,
     * numbers, strings, then objects.
     */
    public Query orderByChild(String path) {
        return new Query(database, this.path, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(new Registration(listener, false));
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(new Registration(listener, true));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        forget(listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        forget(listener, true);
    }

    private void forget(Object listener, boolean childEvents) {
        database.listeners.removeIf(r -> r.listener == listener && r.childEvents == childEvents);
    }

    // rows without a number come first; ties keep key order
    private double number(DataSnapshot row) {
        Object value = row.child(orderBy).value;
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NEGATIVE_INFINITY;
    }

    final class Registration {
        final Object listener;
        final boolean childEvents;
        private boolean heard;
        private Object last;
        private final List<String> seen = new ArrayList<>();

        Registration(Object listener, boolean childEvents) {
            this.listener = listener;
            this.childEvents = childEvents;
        }

        void deliver() {
            DataSnapshot now = new DataSnapshot(new DatabaseReference(database, path), database.get(path));
            if (heard && Objects.equals(last, now.value)) {
                return;
            }
            DataSnapshot before = new DataSnapshot(now.getRef(), last);
            heard = true;
            last = now.value;
            if (!childEvents) {
                ((ValueEventListener) listener).onDataChange(now);
                return;
            }
            ChildEventListener childListener = (ChildEventListener) listener;
            List<DataSnapshot> children = new ArrayList<>();
            for (Object key : now.value instanceof Map ? ((Map<?, ?>) now.value).keySet() : Collections.emptySet()) {
                children.add(now.child((String) key));
            }
            if (orderBy != null) {
                children.sort((a, b) -> Double.compare(number(a), number(b)));
            }
            for (String key : new ArrayList<>(seen)) {
                if (now.child(key).value == null) {
                    seen.remove(key);
                    childListener.onChildRemoved(before.child(key));
                }
            }
            for (int i = 0; i < children.size(); i++) {
                DataSnapshot child = children.get(i);
                String previous = i == 0 ? null : children.get(i - 1).getKey();
                int at = seen.indexOf(child.getKey());
                if (at < 0) {
                    seen.add(i, child.getKey());
                    childListener.onChildAdded(child, previous);
                    continue;
                }
                if (!Objects.equals(before.child(child.getKey()).value, child.value)) {
                    childListener.onChildChanged(child, previous);
                }
                seen.add(i, seen.remove(at));
                if (at != i) {
                    childListener.onChildMoved(child, previous);
                }
            }
        }
    }
}
