package cn.com.talletia.account.ui;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.LoginReason;
import cn.com.talletia.account.R;
import cn.com.talletia.app.ztesearch.utils.ConstantsKt;
import cn.com.talletia.scan.ScanActivity;
import cn.com.talletia.uac.ui.DynamicCodeActivity;

import com.talletia.softda.SDKInitManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talletia.softda.host.ShadowARouterClassUtils;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.softda.ui.HomeActivity;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.util.AppInitService;
import com.talletia.softda.util.MoaGlobalVarManager;
import cn.com.talletia.router.message.bean.MessageLoginType;
import com.talletia.standin.account.AccountStandInServer;
import com.talletia.standin.config.AppConfigStandInServer;
import com.talletia.standin.sign.SignStandInServer;
import com.talletia.standin.sso.SSOStandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The account's jobs by phone code (code login, WeChat's bind-phone, reset password), the engine's kick-out of a code login,
 * and the UAC's dynamic code of the account signed in after a sign-out.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own with the manifest's app, as the app starts in a process of its own. The
// package is only the sandbox's key; it holds no class.
@Config(instrumentedPackages = "com.talletia.softda.host.process.accountcodes")
public class AccountCodeJobsTest {

    private static final String PHONE = "13912345678";

    private static SSOStandInServer sso;
    private static AccountStandInServer accounts;

    @BeforeClass
    public static void startServers() throws Exception {
        sso = SSOStandInServer.start();
        accounts = AccountStandInServer.start();
        // the code login sends codes to the phones of accounts that the account server holds
        accounts.addAccount("lee", PHONE, "lee@corp.example", "Secret-123");
    }

    @AfterClass
    public static void stopServers() {
        sso.stop();
        accounts.stop();
    }

    /** The screens that the test opened. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Sets up the screen of the intent, and keeps it to be closed when the test ends. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        try {
            // closed, no screen's view model follows the shared account status into a later test
            for (ActivityController<? extends Activity> screen : opened) {
                screen.pause().stop().destroy();
            }
        } finally {
            // the space module's lifecycle (a manifest module of the app) starts Koin with each test's app
            GlobalContextExtKt.stopKoin();
        }
    }

    /** Types the phone and the code on the code login screen, agrees to the privacy policy and signs in. */
    private static void submitCode(VerifyCodeLoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.code_login_ed_code)).setText(code);
        login.findViewById(R.id.code_login_check_privacy).performClick();
        login.findViewById(R.id.code_login_btn_login).performClick();
    }

    /** Signs the phone in by the code that the SSO server sent to it. */
    private void signInByCode() throws InterruptedException {
        if (PHONE.equals(AccountApiUtils.getCurrUserNo(false))) return;
        SignIn.deviceId();
        VerifyCodeLoginActivity login = open(VerifyCodeLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.code_login_ed_username)).setText(PHONE);
        login.findViewById(R.id.code_login_send).performClick();
        String sent = ApplicationProvider.getApplicationContext().getString(R.string.account_login_code_send_tip);
        assertTrue(await(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
        submitCode(login, sso.codeSentTo(PHONE));
        assertTrue(await(() -> PHONE.equals(AccountApiUtils.getCurrUserNo(false))));
    }

    @Test
    public void aCodeLoginIsRefusedWithoutTheSentCodeAndSignsInWithIt() throws Exception {
        SignIn.deviceId();
        VerifyCodeLoginActivity login = open(VerifyCodeLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.code_login_ed_username)).setText("13800000000");
        submitCode(login, "123456");
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("101003")));

        signInByCode();
    }

    @Test
    public void theEnginesKickOutSignsOutAUserWhoSignedInByCode() throws Exception {
        // he signs in in this run of the app, whose sign-out then opens the login screen (not in an earlier test's)
        if (PHONE.equals(AccountApiUtils.getCurrUserNo(false))) {
            AccountApiUtils.getServer().logout(ApplicationProvider.getApplicationContext(), LoginReason.NORMAL);
            assertTrue(await(() -> "".equals(AccountApiUtils.getCurrUserNo(false))));
        }
        signInByCode();
        assertEquals(PHONE, AccountApiUtils.getCurrAccount(false).getMobile());
        MoaGlobalVarManager.setApplication(ApplicationProvider.getApplicationContext());
        AppInitService.initMoa(true, MessageLoginType.MESSAGE_LOGIN_MANUAL);
        // the engine's login observer is set by one of the init's background steps, after which the init succeeds
        assertTrue(await(SDKInitManager::isInitSuccess));

        // the search module (a module of the manifest) forgets at the sign-out that the user had the message module
        ConstantsKt.setHasMessageModule(true);
        // the login screen is started through ARouter, from this test's app
        ShadowARouterClassUtils.routeFrom(ApplicationProvider.getApplicationContext());
        while (shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity() != null) {
            // the screens started before the kick-out
        }
        // another device signs in: the engine tells of the kick-out
        JniNative.kickOut();

        assertTrue(await(() -> "".equals(AccountApiUtils.getCurrUserNo(false))));
        // asked again, the app's configuration (no one signed in) gives none
        assertTrue(await(() -> !ConstantsKt.getHasMessageModule()));
        // the login screen that he is sent to tells him why, in the code's dialog
        Intent login = Waits.started(LoginActivity.class);
        assertNotNull(login);
        LoginActivity screen = open(LoginActivity.class, login);
        TextView told = ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertContent);
        assertEquals(screen.getString(R.string.account_login_user_relogin_dialog_devicechange), told.getText().toString());
    }

    @Test
    public void wechatsBindPhoneGetsItsCodeAndSignsUp() throws Exception {
        SignIn.deviceId();
        Intent bind = new Intent(ApplicationProvider.getApplicationContext(), BindingPhoneNumberActivity.class)
                .putExtra("securityKey", "key-1").putExtra("thirdParty", "wechat").putExtra("thirdPartyAppId", "WECHAT_APP_ID_PLACEHOLDER");
        BindingPhoneNumberActivity screen = open(BindingPhoneNumberActivity.class, bind);
        ((EditText) screen.findViewById(R.id.binding_phone_ed_username)).setText("13700000001");
        screen.findViewById(R.id.phone_binding_send).performClick();
        assertTrue(await(() -> accounts.codeSentTo("13700000001") != null));

        ((EditText) screen.findViewById(R.id.binding_phone_ed_code)).setText(accounts.codeSentTo("13700000001"));
        screen.findViewById(R.id.binding_phone_next_btn).performClick();

        assertTrue(await(() -> AccountApiUtils.getCurrUserNo(false) != null && AccountApiUtils.getCurrUserNo(false).startsWith("wx")));
    }

    @Test
    public void aShortResetCodeIsToldAsSuch() throws Exception {
        ResetPwdVerifyIdentityActivity reset = open(ResetPwdVerifyIdentityActivity.class, null);
        ((EditText) reset.findViewById(R.id.verify_identity_ed_username)).setText(PHONE);
        ((EditText) reset.findViewById(R.id.verify_identity_ed_code)).setText("123");
        reset.findViewById(R.id.verify_identity_next_btn).performClick();

        String told = ApplicationProvider.getApplicationContext().getString(R.string.code_notify);
        assertTrue(await(() -> told.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Signs the account in on the login screen, and gives home, which the sign-in opens. */
    private HomeActivity home(String account) throws InterruptedException {
        opened.add(SignIn.signedIn(account, "secret"));
        return open(HomeActivity.class, Waits.started(HomeActivity.class));
    }

    /** The scan screen's 动态码 (dynamic code), opened until its screen shows a code. */
    private void dynamicCode(ScanActivity scan) throws InterruptedException {
        scan.findViewById(cn.com.talletia.scan.R.id.dynamic_code).performClick();
        DynamicCodeActivity screen = open(DynamicCodeActivity.class, Waits.started(DynamicCodeActivity.class));
        // the screen's first text, under its back button
        TextView code = (TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(await(() -> code.getText().toString().matches("\\d{3} \\d{3}")));
    }

    /** Signed out, the next account's dynamic code is his own: the UAC accepts the code of the QR code that he scans. */
    @Test
    public void afterASignOutTheNextAccountsDynamicCodeIsHisOwnAndHisScanIsAccepted() throws Exception {
        SignStandInServer uac = SignStandInServer.start();
        AppConfigStandInServer config = AppConfigStandInServer.start();
        // the phone plays the scan screen's beep
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        try {
            HomeActivity home = home("10086");
            dynamicCode(open(ScanActivity.class, null));
            SignIn.signOut(home);
            home("10087");
            ScanActivity scan = open(ScanActivity.class, null);
            dynamicCode(scan);

            // a picture of the web page's QR code, picked from the album
            BitMatrix matrix = new QRCodeWriter().encode("TwoDIMAuth:web-session-1", BarcodeFormat.QR_CODE, 400, 400);
            Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
            File file = new File(scan.getCacheDir(), "uac-qr.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            scan.findViewById(cn.com.talletia.scan.R.id.gallery).performClick();
            ShadowActivity.IntentForResult album = shadowOf(scan).getNextStartedActivityForResult();
            shadowOf(scan).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("selectedImgs", new String[] {file.getPath()}));

            String accepted = scan.getString(R.string.auth_success);
            assertTrue(await(() -> accepted.equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            uac.stop();
            config.stop();
        }
    }
}
