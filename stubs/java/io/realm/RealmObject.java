/* Stand-in for Realm's base class of stored objects (see Realm). */
package io.realm;

public abstract class RealmObject {
    /** The store holding this object, null while it is not stored; transient, so Gson and Serializable skip it. */
    transient Realm realm;

    public final void deleteFromRealm() {
        // Unmanaged objects are skipped silently; Realm throws for them.
        if (realm != null) {
            realm.remove(this);
            realm = null;
        }
    }
}
