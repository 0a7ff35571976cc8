// Stand-in for SQLCipher's SQLiteDatabaseHook (net.zetetic:android-database-sqlcipher, whose native library
// does not load on the JVM that runs the app under Robolectric): called on each open, before and after the
// key would be applied.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
