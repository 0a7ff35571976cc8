// Stand-in for Realm's RealmChangeListener (io.realm:realm-android-library, whose native library does not
// load on the JVM that runs the app under Robolectric): told after a write transaction commits.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
