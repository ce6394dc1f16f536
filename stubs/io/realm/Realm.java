/* Replacement of Realm (its Android library needs native libraries that cannot load on this JVM):
 * an in-memory object store per configuration name, emptied when a process starts (Realm.init). */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static final Map<String, List<RealmObject>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private final List<RealmObject> store;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(List<RealmObject> store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        STORES.clear();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        return new Realm(STORES.computeIfAbsent(defaultConfiguration.getRealmFileName(), name -> new ArrayList<>()));
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            transaction.execute(this);
        }
    }

    /** A new object of the class, already stored. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            insertOrUpdate(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    /** Stores the object unless this store already holds it. */
    public void insertOrUpdate(RealmObject object) {
        synchronized (store) {
            if (!store.contains(object)) {
                store.add(object);
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    @Override
    public void close() {
    }
}
