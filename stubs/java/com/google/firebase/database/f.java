/*
 * Stand-in for the Firebase realtime database (not served here), under the names its callers use:
 * f is the database. Its tree is read from the JSON data file stubs/firebase.json.
 */
package com.google.firebase.database;

public class f {
    static final String DATA_FILE = "stubs/firebase.json";
    private static f instance;

    public static synchronized f a() {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    public d a(String path) {
        return new d(path);
    }
}
