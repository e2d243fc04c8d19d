/* Stand-in for a Firebase database error (see f): b() is its message. */
package com.google.firebase.database;

public class b_2 {
    private final String message;

    b_2(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
