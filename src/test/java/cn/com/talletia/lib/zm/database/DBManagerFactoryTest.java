package cn.com.talletia.lib.zm.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.R;
import cn.com.talletia.lib.zm.database.ifs.IDBConfigResource;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;
import cn.com.talletia.lib.zm.module.contact.dao.user.ContactGroupRestrictionDBDao;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactGroupRestriction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each account gets its own user database, kept by the factory under the account's id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBManagerFactoryTest {

    private static EMailAccountInfo account(String id) {
        T_ZM_EMailAccount row = new T_ZM_EMailAccount();
        row.setID(id);
        row.setDBName(id + "@example.com");
        return new EMailAccountInfo(row, null);
    }

    @Test
    public void rowsStayInTheirAccountsDatabase() {
        ContextProviderKt.init(ApplicationProvider.getApplicationContext());
        DBManagerFactory factory = DBManagerFactory.getIns();
        factory.setIdbConfigResource(new IDBConfigResource() {
            public int getUserTablesResId() { return R.array.database_user_tables; }
            public int getUserVersionResId() { return R.integer.database_user_db_version; }
            public int getSharedTablesResId() { return R.array.database_shared_tables; }
            public int getSharedVersionResId() { return R.integer.database_shared_db_version; }
            public int getUserNameSuffixResId() { return R.string.database_user_db_name_suffix; }
            public int getSharedNameSuffixResId() { return R.string.database_shared_db_name_suffix; }
        });
        EMailAccountInfo first = account("u1");
        EMailAccountInfo second = account("u2");

        T_ZM_ContactGroupRestriction restriction = new T_ZM_ContactGroupRestriction();
        restriction.setId("r1");
        restriction.setEnableGroupIds("g1");
        ContactGroupRestrictionDBDao.getNewIns(first).insertOrUpdatData(restriction);

        assertEquals(1, ContactGroupRestrictionDBDao.getNewIns(first).selectAllData().size());
        assertEquals("g1", ContactGroupRestrictionDBDao.getNewIns(first).selectFirstData().getEnableGroupIds());
        assertEquals(0, ContactGroupRestrictionDBDao.getNewIns(second).selectAllData().size());
        assertSame(factory.getUserDBManager(first), factory.getUserDBManager(account("u1")));
    }
}
