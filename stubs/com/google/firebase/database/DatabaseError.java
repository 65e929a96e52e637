// Realtime database stand-in (see README).
package com.google.firebase.database;

public class DatabaseError {
    public DatabaseException toException() {
        return new DatabaseException("cancelled");
    }
}
