/* Stand-in for the Firebase Realtime Database (a server): one in-memory JSON tree per process. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {

    private static final AtomicLong lastPushKey = new AtomicLong();

    private final FirebaseDatabase database;
    private final DatabaseReference parent;
    private final String key;

    DatabaseReference(FirebaseDatabase database, DatabaseReference parent, String key) {
        this.database = database;
        this.parent = parent;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, this, path);
    }

    /** A new child whose key is unique and sorts after every earlier pushed key. */
    public DatabaseReference push() {
        // Keys are "-" plus base-36 microseconds, not Firebase's 20-character form, but stay
        // unique and ordered within one process.
        long next = lastPushKey.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 1000));
        return child("-" + Long.toString(next, 36));
    }

    public void setValue(Object value) {
        synchronized (database) {
            if (parent == null) {
                database.root = value == null ? new JsonObject() : new Gson().toJsonTree(value).getAsJsonObject();
                return;
            }
            JsonObject node = parent.object();
            if (value == null) {
                node.remove(key);
            } else {
                node.add(key, new Gson().toJsonTree(value));
            }
        }
    }

    /** Delivers a copy of the current value once, on the main thread, as the real client does. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (database) {
            snapshot = new DataSnapshot(new Gson().toJsonTree(value()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private JsonElement value() {
        if (parent == null) {
            return database.root;
        }
        JsonElement up = parent.value();
        return up != null && up.isJsonObject() ? up.getAsJsonObject().get(key) : null;
    }

    /** The object at this path, made (replacing any plain value) when missing. */
    private JsonObject object() {
        JsonElement here = value();
        if (here == null || !here.isJsonObject()) {
            here = new JsonObject();
            parent.object().add(key, here);
        }
        return here.getAsJsonObject();
    }
}
