/*
 * Stand-in for the Firebase realtime database (not served here). Its tree is read from the JSON
 * data file stubs/firebase.json.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    static final String DATA_FILE = "stubs/firebase.json";
    private static FirebaseDatabase instance;

    /**
     * Needs no FirebaseApp, unlike Firebase, which throws without one.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
