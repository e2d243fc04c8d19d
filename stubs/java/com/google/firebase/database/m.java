/* Stand-in for a Firebase value listener (see f): a(snapshot) on data, a(error) when cancelled. */
package com.google.firebase.database;

public interface m {
    void a(a_2 snapshot);

    void a(b_2 error);
}
