// Stand-in for Realm's DynamicRealm (io.realm:realm-android-library, whose native library does not load on
// the JVM that runs the app under Robolectric): the Realm that a migration is handed; the stand-in keeps
// objects by class, so a migration has no schema to change.
package io.realm;

public class DynamicRealm {
    DynamicRealm() {
    }
}
