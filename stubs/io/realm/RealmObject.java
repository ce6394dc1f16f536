/* Replacement of Realm (its Android library needs native libraries that cannot load on this JVM):
 * an in-memory object store per configuration name, emptied when a process starts (Realm.init). */
package io.realm;

public abstract class RealmObject {
}
