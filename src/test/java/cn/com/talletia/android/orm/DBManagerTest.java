/*
 * Tests DBManager with one shared database and one database per user account, each reached through
 * an anonymous DAO subclass that returns this test's manager and an account. The database file
 * names begin with an account string: the shared file takes the account set on its config, and a
 * user file takes the DAO's account. For example, "_ZTECommon" gives _ZTECommonzmail_shared.db and
 * "userA" gives userA_zmail_user.db. A second test checks the table list built from resources plus
 * injected tables.
 */
package cn.com.talletia.android.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.android.orm.config.DBConfig;
import cn.com.talletia.android.orm.dao.SharedBaseDAO;
import cn.com.talletia.android.orm.dao.UserScopeBaseDAO;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.module.basedata.entity.user.T_ZM_SysUserDicInfo;
import cn.com.talletia.libs.inject.DBConfigInject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBManagerTest {

    private Context context;
    private DBConfig sharedConfig;
    private DBManager dbManager;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        // built as DBManagerFactory builds it: the resource lists, then the injected ones
        sharedConfig = new DBConfig(R.string.database_shared_db_name_suffix, R.integer.database_shared_db_version, R.array.database_shared_tables);
        DBConfig userConfig = new DBConfig(R.string.database_user_db_name_suffix, R.integer.database_user_db_version, R.array.database_user_tables);
        // This account string is the start of the shared file name that
        // anEntityIsStoredInTheSharedDatabaseByItsId checks for.
        sharedConfig.setStrAccount("_ZTECommon");
        // After injection, injectedTablesJoinTheResourceTablesOnce expects the combined list to
        // hold no duplicates.
        DBConfigInject.initSharedDBConfig(sharedConfig);
        DBConfigInject.initUserDBConfig(userConfig);
        dbManager = new DBManager(context, sharedConfig, userConfig);
        // Only the shared helper is set up here; the user databases are reached later through
        // UserScopeBaseDAO with an account.
        dbManager.initSharedDBHelper();
    }

    /**
     * The shared file checked below is named with the config's account, not with the "Sys"
     * returned here.
     */
    private SharedBaseDAO<T_ZM_SysUserDicInfo> sharedDao() {
        return new SharedBaseDAO<T_ZM_SysUserDicInfo>(T_ZM_SysUserDicInfo.class) {
            @Override
            public DBManager getDBManager() {
                return dbManager;
            }

            @Override
            public String getUserAccount() {
                return "Sys";
            }
        };
    }

    /**
     * Each DAO made here carries its own account, and that account decides which user database it
     * reads and writes.
     */
    private UserScopeBaseDAO<T_ZM_SysUserDicInfo> userDao(final String account) {
        return new UserScopeBaseDAO<T_ZM_SysUserDicInfo>(T_ZM_SysUserDicInfo.class) {
            @Override
            public DBManager getDBManager() {
                return dbManager;
            }

            @Override
            public String getUserAccount() {
                return account;
            }
        };
    }

    @Test
    public void anEntityIsStoredInTheSharedDatabaseByItsId() throws Exception {
        SharedBaseDAO<T_ZM_SysUserDicInfo> dao = sharedDao();
        T_ZM_SysUserDicInfo info = new T_ZM_SysUserDicInfo();
        info.setID("1");
        info.setCode("TimeZone");
        dao.insertOrUpdate(info);
        info.setCode("Language");
        // The entity still has ID "1", so this second call updates the stored row instead of
        // adding one.
        dao.insertOrUpdate(info);

        List<T_ZM_SysUserDicInfo> all = dao.queryForAll();
        // One row holding the later code "Language" proves the row was updated by its id.
        assertEquals(1, all.size());
        assertEquals("Language", all.get(0).getCode());
        assertTrue(context.getDatabasePath("_ZTECommonzmail_shared.db").exists());
    }

    @Test
    public void injectedTablesJoinTheResourceTablesOnce() {
        List<String> tables = Arrays.asList(sharedConfig.getDatabaseTableArrays(context));
        // A list with no repeats is the same size as the set built from it.
        assertEquals(tables.size(), new HashSet<>(tables).size());
        assertTrue(tables.contains("cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysDicInfo"));
        assertTrue(tables.contains("cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo"));
    }

    @Test
    public void eachAccountHasItsOwnUserDatabase() throws Exception {
        UserScopeBaseDAO<T_ZM_SysUserDicInfo> daoA = userDao("userA");
        T_ZM_SysUserDicInfo info = new T_ZM_SysUserDicInfo();
        info.setID("7");
        daoA.batchInsertOrUpdate(Arrays.asList(info));

        assertEquals(1, daoA.countOf());
        // A DAO for another account sees none of userA's rows, because it opens a different
        // database file.
        assertEquals(0, userDao("userB").countOf());
        assertTrue(context.getDatabasePath("userA_zmail_user.db").exists());
        // Clearing empties the table for userA only; the file asserted above is not deleted here.
        daoA.clearTableData();
        assertEquals(0, daoA.countOf());
    }
}
