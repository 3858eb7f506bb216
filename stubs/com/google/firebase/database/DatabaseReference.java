/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
 * registry here serves. It stands for the database server: the whole tree is read from a JSON file,
 * named by the system property "bollytone.database" (default stubs/database.json).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class DatabaseReference {
    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    /**
     * No name check and no split at slashes; the real client treats child("a/b") as two levels.
     */
    public DatabaseReference child(String name) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(childPath);
    }

    /** Reads the tree once and reports the value at this path to the listener on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        // The file is read anew on the calling thread; the real client fetches asynchronously.
        try {
            String file = System.getProperty("bollytone.database", "stubs/database.json");
            DataSnapshot snapshot = new DataSnapshot(new JSONObject(
                    new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
            for (String name : path) {
                snapshot = snapshot.child(name);
            }
            final DataSnapshot result = snapshot;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(result);
                }
            });
        } catch (IOException | JSONException e) {
            final DatabaseError error = new DatabaseError(e.toString());
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            });
        }
    }
}
