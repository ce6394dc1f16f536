/* Replacement of Realm (its Android library needs native libraries that cannot load on this JVM):
 * an in-memory object store per configuration name, emptied when a process starts (Realm.init). */
package io.realm;

import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<RealmObject> store;
    private final Class<E> clazz;

    RealmQuery(List<RealmObject> store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /** Every stored object of the class, in the order they were stored. */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        synchronized (store) {
            for (RealmObject object : store) {
                if (clazz.isInstance(object)) {
                    results.add(clazz.cast(object));
                }
            }
        }
        return results;
    }
}
