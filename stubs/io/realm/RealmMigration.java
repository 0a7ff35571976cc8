// Stand-in for Realm's RealmMigration (io.realm:realm-android-library, whose native library does not load on
// the JVM that runs the app under Robolectric): run when a file of an older schema version opens.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
