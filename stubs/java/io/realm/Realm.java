/*
 * Stand-in for Realm Java (io.realm), which is not served here and whose native library only
 * loads on a device. An in-memory object store: one store per configuration name, kept for the
 * life of the process.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Realm {
    private static final Map<String, Realm> instances = new HashMap<>();
    private final Map<Class<?>, Map<Object, RealmObject>> tables = new HashMap<>();
    /** Open references: each getInstance adds one and each close takes one away. */
    private int references;

    /**
     * A no-op here; Realm throws if a RealmConfiguration is built before init.
     */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return getInstance(new RealmConfiguration.Builder().build());
    }

    /**
     * All threads share one instance per name here, while Realm's instances are confined to their
     * thread.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Realm realm = instances.get(configuration.getName());
        if (realm == null) {
            realm = new Realm();
            instances.put(configuration.getName(), realm);
        }
        realm.references++;
        return realm;
    }

    public static synchronized int getLocalInstanceCount(RealmConfiguration configuration) {
        Realm realm = instances.get(configuration.getName());
        return realm == null ? 0 : realm.references;
    }

    /** Gives back one reference; the stored objects stay for the life of the process. */
    public synchronized void close() {
        if (references > 0) {
            references--;
        }
    }

    public synchronized boolean isClosed() {
        return references == 0;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, table(clazz).values());
    }

    /**
     * Does nothing; Realm throws when data is written outside a write transaction.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * Stores a copy of the object under its "id" field, replacing a stored one with the same id,
     * and returns the stored copy. An object already stored here is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object.realm == this) {
            return object;
        }
        try {
            E copy = (E) object.getClass().getConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            copy.realm = this;
            // Objects are keyed by a field named id; Realm uses the @PrimaryKey field.
            table(object.getClass()).put(RealmQuery.fieldValue(copy, "id"), copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot store " + object.getClass().getName(), e);
        }
    }

    public synchronized void delete(Class<? extends RealmObject> clazz) {
        for (RealmObject object : table(clazz).values()) {
            // Deleted objects stay readable here; reading one in Realm throws.
            object.realm = null;
        }
        table(clazz).clear();
    }

    synchronized void remove(RealmObject object) {
        table(object.getClass()).values().remove(object);
    }

    private synchronized Map<Object, RealmObject> table(Class<?> clazz) {
        Map<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }
}
