/*
 * ORMLite open helper for one database file, named and versioned by DBConfig. Creating or
 * upgrading the file runs createTables over the configured class names. getDao makes sure any
 * other entity's table exists before handing out its Dao.
 */
package cn.com.talletia.android.orm.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 一个数据库文件: 建库与升级时为配置中的每个实体类建表(已有的表保留); 不在配置中的实体在首次取 DAO 时建表
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "DBHelper";
    private final String[] tables;
    /**
     * Classes whose table this helper has already checked, so the create-if-missing step runs once
     * per class.
     */
    private final Set<Class<?>> checkedTables = Collections.synchronizedSet(new HashSet<Class<?>>());

    public DBHelper(Context context, String databaseName, int databaseVersion, String[] tables) {
        super(context, databaseName, null, databaseVersion);
        this.tables = tables;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only missing tables are created. Existing tables keep their columns, so a version bump
        // adds tables but changes no schema.
        createTables(connectionSource);
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        if (!checkedTables.contains(clazz)) {
            synchronized (checkedTables) {
                // The second check inside the lock makes two threads racing on the same class
                // create its table only once.
                if (!checkedTables.contains(clazz)) {
                    TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
                    checkedTables.add(clazz);
                }
            }
        }
        return super.getDao(clazz);
    }

    /**
     * 清空实体类对应的表
     */
    public <T> int clearTableData(Class<T> clazz) throws SQLException {
        return TableUtils.clearTable(getConnectionSource(), clazz);
    }

    private void createTables(ConnectionSource connectionSource) {
        for (String table : tables) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, Class.forName(table));
            } catch (Exception e) {
                // A class that cannot be loaded or mapped is logged and skipped, so the remaining
                // tables are still created.
                Log.e(TAG, "create table " + table + " failed", e);
            }
        }
    }
}
