/*
 * Lazily opens one DBHelper for the shared database and one per account for user databases, each
 * built from its DBConfig. The helpers are cached, so repeated lookups return the same helper.
 * Creation is synchronized, so concurrent first lookups for one database build a single helper.
 */
package cn.com.talletia.android.orm;

import android.content.Context;

import cn.com.talletia.android.orm.config.DBConfig;
import cn.com.talletia.android.orm.helper.DBHelper;

import java.util.Hashtable;
import java.util.Map;

/**
 * 数据库管理: 一个共享库, 每个账号一个用户库
 */
public class DBManager {

    private final Context context;
    private final DBConfig sharedConfig;
    private final DBConfig userConfig;
    private DBHelper sharedDBHelper;
    private final Map<String, DBHelper> userScopeDBHelpers = new Hashtable<>();

    public DBManager(Context context, DBConfig sharedConfig, DBConfig userConfig) {
        // Keeps the application context when there is one, so the manager does not hold on to the
        // caller's Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sharedConfig = sharedConfig;
        this.userConfig = userConfig;
    }

    public synchronized void initSharedDBHelper() {
        if (sharedDBHelper == null) {
            sharedDBHelper = newDBHelper(sharedConfig, null);
        }
    }

    /**
     * The account must be non-null, because Hashtable rejects null keys. getUserScopeDBHelper
     * checks this before calling.
     */
    public synchronized void initUserScopeDBHelper(String account) {
        if (!userScopeDBHelpers.containsKey(account)) {
            userScopeDBHelpers.put(account, newDBHelper(userConfig, account));
        }
    }

    public DBHelper getSharedDBHelper() {
        initSharedDBHelper();
        return sharedDBHelper;
    }

    public DBHelper getUserScopeDBHelper(String account) {
        if (account == null) {
            return null;
        }
        initUserScopeDBHelper(account);
        return userScopeDBHelpers.get(account);
    }

    private DBHelper newDBHelper(DBConfig config, String account) {
        return new DBHelper(context, config.getDatabaseName(context, account),
                config.getDatabaseVersion(context), config.getDatabaseTableArrays(context));
    }
}
