/* Stand-in for Realm's proxy interface (see io.realm.Realm), which the models' constructors test for. */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
