// Stand-in for the Firebase Realtime Database client (not served here): DataSnapshot,
// an unchanging copy of one node of the tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(FirebaseDatabase.find(value, path.replaceAll("^/+|/+$", "")));
    }

    /** The value as valueType, or null when there is none; a value of another type throws ClassCastException. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }

    /** The direct children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof TreeMap) {
            for (Object child : ((TreeMap<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }
}
