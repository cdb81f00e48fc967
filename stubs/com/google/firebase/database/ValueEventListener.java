/* Stand-in for the Firebase Realtime Database (a server): one in-memory JSON tree per process. */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
