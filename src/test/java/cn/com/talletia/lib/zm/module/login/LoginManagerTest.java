/*
 * Stores mail servers through the shared-database DAO and checks which one LoginManager returns as
 * the address-book server. getContactMailServer accepts only a server flagged as an address book
 * and not created by the user. getLoginContactMailServer also accepts a user-created one. After
 * loginFailedAndClearTempServer, the user-created server is gone and the login lookup falls back
 * to the other.
 */
package cn.com.talletia.lib.zm.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.com.talletia.lib.zm.database.ZmTestDatabases;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_MailServer;
import cn.com.talletia.lib.zm.module.account.dao.shared.MailServerDBDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login manager picks the address-book server among the stored mail servers and drops a failed temporary one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginManagerTest {

    @Before
    public void sharedDatabase() {
        ZmTestDatabases.configure();
    }

    /**
     * The name is set equal to the id, and both flags are the strings "0" or "1".
     */
    private static void store(String id, String addressBook, String byUser) {
        T_ZM_MailServer server = new T_ZM_MailServer();
        server.setID(id);
        server.setName(id);
        server.setIsENTAddressBook(addressBook);
        server.setIsCreateByUser(byUser);
        MailServerDBDao.getInstance().insertOrUpdateTZMMailServer(server);
    }

    @Test
    public void addressBookServerIsChosenAndFailedServerCleared() {
        LoginManager login = LoginManager.getIns();
        assertNull(login.getContactMailServer());
        store("Mail_plain", "0", "0");
        store("Mail_custom", "1", "1");
        // Mail_custom is an address book but created by the user, so getContactMailServer still
        // finds nothing while the login lookup accepts it.
        assertNull(login.getContactMailServer());
        assertEquals("Mail_custom", login.getLoginContactMailServer().getID());
        store("Mail_company", "1", "0");
        assertEquals("Mail_company", login.getContactMailServer().getID());

        // The user-created server is deleted even though neither its stored id nor its name
        // matches the host passed in.
        login.loginFailedAndClearTempServer("custom.example.com");
        assertNull(MailServerDBDao.getInstance().selectByID("Mail_custom"));
        // With the temporary server gone, the login lookup returns Mail_company.
        assertEquals("Mail_company", login.getLoginContactMailServer().getID());
    }
}
