/*
 * Uses the factory prepared by ZmTestDatabases to write one contact group restriction through the
 * first account's DAO. It then reads back through a DAO requested anew for each query, checking
 * that the row is visible only to that account and that the factory hands out a single manager per
 * account id.
 */
package cn.com.talletia.lib.zm.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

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

    /**
     * Only the id and the database name are set on the row. The name is the id plus a domain, so
     * u1 and u2 get distinct databases.
     */
    private static EMailAccountInfo account(String id) {
        T_ZM_EMailAccount row = new T_ZM_EMailAccount();
        row.setID(id);
        row.setDBName(id + "@example.com");
        return new EMailAccountInfo(row, null);
    }

    @Test
    public void rowsStayInTheirAccountsDatabase() {
        DBManagerFactory factory = ZmTestDatabases.configure();
        EMailAccountInfo first = account("u1");
        EMailAccountInfo second = account("u2");

        T_ZM_ContactGroupRestriction restriction = new T_ZM_ContactGroupRestriction();
        restriction.setId("r1");
        restriction.setEnableGroupIds("g1");
        // The row with id r1 goes into u1's user database only.
        ContactGroupRestrictionDBDao.getNewIns(first).insertOrUpdatData(restriction);

        assertEquals(1, ContactGroupRestrictionDBDao.getNewIns(first).selectAllData().size());
        assertEquals("g1", ContactGroupRestrictionDBDao.getNewIns(first).selectFirstData().getEnableGroupIds());
        // u2 sees no rows, so the insert did not land in a table both accounts share.
        assertEquals(0, ContactGroupRestrictionDBDao.getNewIns(second).selectAllData().size());
        // account("u1") is a new object, so assertSame passes only if the factory finds the
        // manager by the account's id and not by object identity.
        assertSame(factory.getUserDBManager(first), factory.getUserDBManager(account("u1")));
    }
}
