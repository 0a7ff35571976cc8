package cn.com.talletia.lib.zm.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.R;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.ifs.IDBConfigResource;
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
        ContextProviderKt.init(ApplicationProvider.getApplicationContext());
        DBManagerFactory.getIns().setIdbConfigResource(new IDBConfigResource() {
            public int getUserTablesResId() { return R.array.database_user_tables; }
            public int getUserVersionResId() { return R.integer.database_user_db_version; }
            public int getSharedTablesResId() { return R.array.database_shared_tables; }
            public int getSharedVersionResId() { return R.integer.database_shared_db_version; }
            public int getUserNameSuffixResId() { return R.string.database_user_db_name_suffix; }
            public int getSharedNameSuffixResId() { return R.string.database_shared_db_name_suffix; }
        });
    }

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
        assertNull(login.getContactMailServer());
        assertEquals("Mail_custom", login.getLoginContactMailServer().getID());
        store("Mail_company", "1", "0");
        assertEquals("Mail_company", login.getContactMailServer().getID());

        login.loginFailedAndClearTempServer("custom.example.com");
        assertNull(MailServerDBDao.getInstance().selectByID("Mail_custom"));
        assertEquals("Mail_company", login.getLoginContactMailServer().getID());
    }
}
