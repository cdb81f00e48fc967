/* Stand-in for the Firebase Realtime Database (a server): one in-memory JSON tree per process. */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
