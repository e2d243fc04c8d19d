/* Stand-in for Realm's proxy interface (see io.realm.Realm), under the name the models use. */
package io.realm.internal;

public interface m {
    void p_();
}
