// Realtime database stand-in (see README): an in-memory tree from stubs/database.json. Listeners hear
// what changed at or below their path later, on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final List<Query.Registration> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Object root;
    private boolean posted;
    private long lastKey;

    /**
     * Loads the whole tree from a bundled /database.json on first use and keeps it only in memory,
     * unlike Firebase, which syncs with a server.
     */
    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/database.json")) {
                instance.root = tree(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            } catch (IOException | JSONException e) {
                throw new DatabaseException("seed data: " + e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    private static Object tree(Object json) throws JSONException {
        if (!(json instanceof JSONObject)) {
            return json;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, tree(((JSONObject) json).get(key)));
        }
        return map;
    }

    Object get(String path) {
        Object node = root;
        for (String key : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    void set(String path, Object value) {
        root = put(root, segments(path), 0, value);
        deliverLater();
    }

    // copies the maps on the path: snapshots keep their values
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    // keys grow with time: pushed children sort in creation order
    String newKey() {
        lastKey = Math.max(lastKey + 1, System.currentTimeMillis() * 1000);
        return "-" + lastKey;
    }

    void listen(Query.Registration registration) {
        listeners.add(registration);
        deliverLater();
    }

    private void deliverLater() {
        if (!posted) {
            posted = true;
            handler.post(() -> {
                posted = false;
                for (Query.Registration registration : new ArrayList<>(listeners)) {
                    if (listeners.contains(registration)) {
                        registration.deliver();
                    }
                }
            });
        }
    }
}
