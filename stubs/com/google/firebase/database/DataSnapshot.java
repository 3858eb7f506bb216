/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
 * registry here serves. It stands for the database server: the whole tree is read from a JSON file,
 * named by the system property "bollytone.database" (default stubs/database.json).
 */
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    /**
     * Gives a JSONObject where the real client returns a Map.
     */
    public Object getValue() {
        return value;
    }
}
