/*
 * Initialises the context provider with the Robolectric application, then hands the factory
 * returned by getIns the resource ids for libzm's user and shared databases. For each it gives the
 * table list, the schema version and the name suffix. Tests call configure() before any DAO use,
 * and the factory keeps this configuration for later callers in the same process.
 */
package cn.com.talletia.lib.zm.database;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.R;
import cn.com.talletia.lib.zm.database.ifs.IDBConfigResource;

/** Points the database factory at libzm's tables, as the calendar's start does with its own. */
public final class ZmTestDatabases {

    public static DBManagerFactory configure() {
        ContextProviderKt.init(ApplicationProvider.getApplicationContext());
        DBManagerFactory factory = DBManagerFactory.getIns();
        // Each method returns a resource id rather than the value itself. The arrays, integers and
        // strings are read from resources by whoever consumes this interface.
        factory.setIdbConfigResource(new IDBConfigResource() {
            public int getUserTablesResId() { return R.array.database_user_tables; }
            public int getUserVersionResId() { return R.integer.database_user_db_version; }
            public int getSharedTablesResId() { return R.array.database_shared_tables; }
            public int getSharedVersionResId() { return R.integer.database_shared_db_version; }
            public int getUserNameSuffixResId() { return R.string.database_user_db_name_suffix; }
            public int getSharedNameSuffixResId() { return R.string.database_shared_db_name_suffix; }
        });
        return factory;
    }
}
