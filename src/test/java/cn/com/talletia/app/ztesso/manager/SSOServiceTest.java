/*
 * Runs SSOService and SSOManager against MMKV storage under Robolectric and reads what the manager
 * publishes. MMKV is initialized before each test, because the data source keeps the saved login
 * there. The helper published drains the main looper first, so a value posted to the live data has
 * arrived before getValue reads it. The tests cover a password login while offline, a check with
 * nothing stored, and saving, reading and dropping a login.
 */
package cn.com.talletia.app.ztesso.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.ztesso.LoginReason;
import cn.com.talletia.app.ztesso.SSOResult;
import cn.com.talletia.app.ztesso.model.MsgCodeEmployeeInfo;
import cn.com.talletia.app.ztesso.model.MsgCodeResponseDataModel;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SSOServiceTest {

    private final Context ctx = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        MMKV.initialize(ctx);
    }

    private SSOResult published() {
        shadowOf(Looper.getMainLooper()).idle();
        return SSOManager.INSTANCE.getSsoResult().getValue();
    }

    @Test
    public void aPasswordLoginWithoutNetworkEndsInAnHttpError() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the login is expected to publish HttpError.
        shadowOf(cm).setActiveNetworkInfo(null);
        new SSOService().ssoLoginByPwd(ctx, "10001", "secret");
        assertTrue(published() instanceof SSOResult.HttpError);
    }

    @Test
    public void aCheckWithoutAStoredAccountLeavesTheSessionIdle() {
        SSOManager.INSTANCE.ssoCheck(ctx, null);
        assertEquals(new SSOResult.Idle(LoginReason.NORMAL), published());
    }

    @Test
    public void aSavedLoginIsValidWithinItsTimeToLiveAndLogoutDropsIt() {
        MsgCodeEmployeeInfo user = new MsgCodeEmployeeInfo("u1", "Li", "Li", "Dept", "Dept", "1", "10001",
                "2", "T", "T", "138");
        // cacheExistAndNotExpired is expected to be TRUE right after saving, so the values given
        // here keep the login within its time to live.
        MsgCodeDataSource.INSTANCE.saveData(ctx, "10001", new MsgCodeResponseDataModel("key", "token-1", 3600L, 60, "1", user));
        assertEquals("token-1", MsgCodeDataSource.INSTANCE.getSSOToken(ctx));
        assertEquals(Boolean.TRUE, MsgCodeDataSource.INSTANCE.cacheExistAndNotExpired(ctx));
        assertEquals("10001", new SSOService().getSSOUserInfo(ctx).getEmployeeId());

        // ssoLogout returns true, publishes Idle carrying the given reason, and removes the stored
        // model, so readSSODataModel then returns null.
        assertTrue(new SSOService().ssoLogout(ctx, LoginReason.PASSWORD_CHANGED));
        assertEquals(new SSOResult.Idle(LoginReason.PASSWORD_CHANGED), published());
        assertNull(MsgCodeDataSource.INSTANCE.readSSODataModel(ctx));
    }
}
