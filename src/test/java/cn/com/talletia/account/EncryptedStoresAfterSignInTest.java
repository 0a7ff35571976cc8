/*
 * Checks, under Robolectric with BaseApp, that a sign-in leaves the account in the encrypted
 * Realm. It also checks that libzm's user info is stored transformed yet read back plain. After
 * signing in against a local SSO server, it waits for the account to reach local storage and
 * checks the Realm file's folder. It then writes a user info row and compares what the DAO returns
 * with what a raw SQL query returns.
 */
package cn.com.talletia.account;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.db.AccountEntity;
import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.lib.zm.database.ZmTestDatabases;
import cn.com.talletia.lib.zm.module.account.dao.shared.UserInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;

import com.talletia.softda.host.SignIn;
import com.talletia.standin.sso.SSOStandInServer;
import com.vicpin.krealmextensions.RealmConfigStore;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The native libraries' stand-ins give the keys of the encrypted account Realm and of libzm's crypto columns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class EncryptedStoresAfterSignInTest {

    @After
    public void tearDown() {
        // the space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aSignedInAccountIsKeptInTheEncryptedRealmAndItsUserInfoInCryptoColumns() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SSOStandInServer sso = SSOStandInServer.start();
        try {
            // The server is stopped in finally, so a failed sign-in still frees it; every later
            // check reads only local storage.
            SignIn.signIn("10001", "secret");
        } finally {
            sso.stop();
        }

        // the account Realm is the encrypted one (under files/realm), written and read back
        assertTrue(await(() -> AccountRepository.INSTANCE.getCurAccoutFormLocal() != null));
        assertEquals("10001", AccountRepository.INSTANCE.getCurAccoutFormLocal().getUserId());
        // The path comes from the configuration registered for AccountEntity, so this checks where
        // that Realm actually lives rather than a fixed file name.
        File realm = new File(RealmConfigStore.INSTANCE.fetchConfiguration(AccountEntity.class).getPath());
        assertEquals(new File(app.getFilesDir(), "realm"), realm.getParentFile());
        assertTrue(realm.exists());

        // the user's info goes through StringFieldCryptoPersister: stored encrypted, read back plain
        ZmTestDatabases.configure();
        T_ZM_UserInfo info = new T_ZM_UserInfo();
        info.setID("info-10001");
        info.setEMailAccountID("10001");
        info.setUserNO("10001");
        info.setMobile("13800000000");
        UserInfoDBDao.getInstance().insertOrUpdateTZMUserInfo(info);
        // selectDataById is given 10001, not the row's ID info-10001; the row carries 10001 as
        // both its e-mail account id and its user number.
        assertEquals("13800000000", UserInfoDBDao.getInstance().selectDataById("10001").getMobile());
        // queryRaw bypasses the field persister, so column 0 of the first row is the text as it
        // was written to the table.
        String stored = ((String[]) UserInfoDBDao.getInstance().getEntityDao()
                .queryRaw("SELECT Mobile FROM T_ZM_UserInfo WHERE ID = ?", "info-10001").getFirstResult())[0];
        // The stored value begins with $ and differs from the plain number, so the mobile was
        // transformed on write.
        assertTrue(stored.startsWith("$"));
        assertNotEquals("13800000000", stored);
    }
}
