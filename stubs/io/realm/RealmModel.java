// Stand-in for Realm's RealmModel (io.realm:realm-android-library, whose native library does not load on the
// JVM that runs the app under Robolectric): the type of the objects that a Realm stores.
package io.realm;

public interface RealmModel {
}
