// Stand-in for the Firebase Realtime Database client (not served here): FirebaseDatabase.
// One in-memory tree per database URL, seeded at first use from seed.json beside this class.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    /** Nested TreeMaps with leaf values. A write replaces the maps along its path, so a snapshot never changes. */
    private Object root;
    private final List<String> paths = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase db = instances.get(url);
        if (db == null) {
            db = new FirebaseDatabase();
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("seed.json")) {
                db.root = toNode(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read seed.json", e);
            }
            instances.put(url, db);
        }
        return db;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** Children sort as Firebase orders keys: integer keys by value first, then the rest as text. */
    private static TreeMap<String, Object> newNode() {
        return new TreeMap<>((a, b) -> {
            boolean ia = a.matches("-?\\d{1,9}"), ib = b.matches("-?\\d{1,9}");
            if (ia && ib) {
                return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
            }
            return ia ? -1 : ib ? 1 : a.compareTo(b);
        });
    }

    /** JSON objects and arrays (items keyed "0", "1", ...) become nodes; null and empty nodes are no value. */
    private static Object toNode(Object json) throws JSONException {
        TreeMap<String, Object> node = newNode();
        if (json instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) json).keys(); it.hasNext(); ) {
                String key = it.next();
                putChild(node, key, toNode(((JSONObject) json).get(key)));
            }
        } else if (json instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                putChild(node, String.valueOf(i), toNode(((JSONArray) json).get(i)));
            }
        } else {
            return json == JSONObject.NULL ? null : json;
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object child) {
        if (child == null) {
            node.remove(key);
        } else {
            node.put(key, child);
        }
    }

    static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    static Object find(Object node, String path) {
        for (String key : keys(path)) {
            node = node instanceof TreeMap ? ((TreeMap<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** A copy of node with value at keys[i..]; a node left with no children is no value. */
    private static Object with(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        TreeMap<String, Object> copy = newNode();
        if (node instanceof TreeMap) {
            copy.putAll((TreeMap<String, Object>) node);
        }
        putChild(copy, keys[i], with(copy.get(keys[i]), keys, i + 1, value));
        return copy.isEmpty() ? null : copy;
    }

    /** Writes value (null removes) and tells every kept listener whose value changed. */
    synchronized void set(String path, Object value) {
        Object old = root;
        root = with(root, keys(path), 0, value);
        for (int i = 0; i < paths.size(); i++) {
            if (!Objects.equals(find(old, paths.get(i)), find(root, paths.get(i)))) {
                deliver(paths.get(i), listeners.get(i));
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener, boolean keep) {
        if (keep) {
            paths.add(path);
            listeners.add(listener);
        }
        deliver(path, listener);
    }

    synchronized void unlisten(ValueEventListener listener) {
        int i = listeners.indexOf(listener);
        if (i >= 0) {
            paths.remove(i);
            listeners.remove(i);
        }
    }

    /** Takes the value now and hands it to the listener on the main thread. */
    private void deliver(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(find(root, path));
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }
}
