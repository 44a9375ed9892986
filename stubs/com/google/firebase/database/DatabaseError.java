// Stand-in for the Firebase Realtime Database client (not served here): DatabaseError.
// The in-memory tree never refuses a read, so none is ever raised.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
