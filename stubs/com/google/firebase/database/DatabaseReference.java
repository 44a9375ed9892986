// Stand-in for the Firebase Realtime Database client (not served here): DatabaseReference,
// a path into the in-memory tree of its FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String clean = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(database, path.isEmpty() ? clean : path + "/" + clean);
    }

    /** Replaces the value here; null removes it. */
    public void setValue(Object value) {
        database.set(path, value);
    }

    /** The listener hears the current value, then every later change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }

    /** The listener hears no further changes. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }
}
