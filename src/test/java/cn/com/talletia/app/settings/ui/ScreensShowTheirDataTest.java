/*
 * Opens settings, account, sign, project and domain screens for a signed-in user. Robolectric
 * builds each screen against local servers, and the tests check that the screen's data arrives and
 * sits on screen. The servers start once per class and are filled before any screen opens. Each
 * test first makes sure that user 10001 is signed in, and Koin is stopped after each test so that
 * the next test's app can start it again. From Waits, await polls a condition, onScreen judges
 * whether a view has room on screen, and started gives the intent with which a screen of the given
 * class was launched.
 */
package cn.com.talletia.app.settings.ui;

import static com.talletia.softda.host.Waits.await;
import static com.talletia.softda.host.Waits.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.ui.BindingPhoneNumberActivity;
import cn.com.talletia.account.ui.LoginPrivacyActivity;
import cn.com.talletia.account.ui.RegisterActivity;
import cn.com.talletia.account.ui.ResetPasswordActivity;
import cn.com.talletia.account.ui.ResetPwdVerifyIdentityActivity;
import cn.com.talletia.android.sign.view.SignHistoryActivity;
import cn.com.talletia.android.sign.view.SignHistoryDetailActivity;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.projects.ui.ProjectListActivity;
import cn.com.talletia.app.settings.R;
import cn.com.talletia.uac.ui.DomainCheckActivity;

import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.standin.account.AccountStandInServer;
import com.talletia.standin.appupdate.AppUpdateStandInServer;
import com.talletia.standin.projects.ProjectsStandInServer;
import com.talletia.standin.sign.SignStandInServer;
import com.talletia.standin.sso.SSOStandInServer;
import com.talletia.standin.userinfo.UserInfoStandInServer;

import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Screens of a signed-in user whose data has room on screen: each below its 48dp top bar, or each row wrapping its content. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the app's clients keep the addresses of the servers that they first read.
// The package is only the sandbox's key; it holds no class.
@Config(application = BaseApp.class, instrumentedPackages = "com.talletia.softda.host.process.onscreen")
public class ScreensShowTheirDataTest {

    /**
     * Served as the GDPR policy's content in both languages; the privacy pages must load exactly
     * this HTML.
     */
    private static final String POLICY = "<p>We keep your data on company servers.</p>";

    /**
     * The servers are static so that each one starts once for the class and outlives every test.
     */
    private static SSOStandInServer sso;
    private static AccountStandInServer accounts;
    private static UserInfoStandInServer users;
    private static ProjectsStandInServer projects;
    private static AppUpdateStandInServer updates;
    private static SignStandInServer uac;

    @BeforeClass
    public static void startServers() throws Exception {
        sso = SSOStandInServer.start();
        accounts = AccountStandInServer.start();
        users = UserInfoStandInServer.start();
        // The user that the personal info screen shows; its signature, Hello, is what that test
        // waits for.
        users.putUser("{\"id\":\"10001\",\"name\":\"Lee\",\"nameEn\":\"Lee\",\"deptName\":\"R&D\",\"signature\":\"Hello\"}");
        projects = ProjectsStandInServer.start();
        // Two projects, each listing the signed-in user as a member, so the project list must show
        // two rows.
        projects.addProject("p1", "Harbour bridge", "HB-01", "iepms");
        projects.addMember("p1", "c1", "Builders Ltd", "10001", "Lee", "Lee", "R&D", "");
        projects.addProject("p2", "Tunnel", "TN-02", "iepms");
        projects.addMember("p2", "c2", "Diggers Ltd", "10001", "Lee", "Lee", "R&D", "");
        updates = AppUpdateStandInServer.start();
        // released before the manifest's BUILD_TIME: the records list the versions published up to it
        long released = new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-01").getTime();
        // One published version: its name is the title that the version records screen waits for,
        // and it is the only row of the full list.
        updates.publish("A00006", "com.talletia.softda", 999999, "9.1.0", "Faster sign-in", "Faster sign-in",
                "http://127.0.0.1/icenter-9.1.0.apk", released);
        uac = SignStandInServer.start();
        // The policy that the sign-in signs and that both privacy pages load.
        uac.publish("A00006", "GDPR", "1.0", "隐私政策", "Privacy policy", POLICY, POLICY);
        // Two deployment domains, one for each row that the domain list must show.
        uac.addDeploy("localhost", "一区", "Area one");
        uac.addDeploy("127.0.0.1", "二区", "Area two");
    }

    @AfterClass
    public static void stopServers() {
        sso.stop();
        accounts.stop();
        users.stop();
        projects.stop();
        updates.stop();
        uac.stop();
    }

    @Before
    public void signIn() throws Exception {
        SignIn.deviceId();
        // the account that an earlier test of this sandbox signed in stays signed in
        if (!"10001".equals(AccountApiUtils.getCurrUserNo(false))) SignIn.signIn("10001", "secret");
    }

    @After
    public void tearDown() {
        // the space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app
        GlobalContextExtKt.stopKoin();
    }

    /** Each row that the list holds is shown on screen. */
    private static void rowsOnScreen(RecyclerView list, int rows) throws InterruptedException {
        // The adapter must first hold the rows, and then the RecyclerView must lay out a child for
        // each row; only then can each child be checked on screen.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows));
        assertTrue(await(() -> list.getChildCount() == rows));
        for (int i = 0; i < rows; i++) assertTrue(onScreen(list.getChildAt(i)));
    }

    /**
     * The page is shown and measured with room inside a parent on screen. Robolectric's WebView gets no
     * frame (its provider's setFrame is a stub), so its room is the size that its layout measures.
     */
    private static void pageOnScreen(WebView page) throws InterruptedException {
        // isShown also requires every ancestor to be visible, and both measured sizes must be
        // above zero.
        assertTrue(await(() -> page.isShown() && page.getMeasuredWidth() > 0 && page.getMeasuredHeight() > 0));
        assertTrue(onScreen((View) page.getParent()));
    }

    @Test
    public void thePrivacyPageShowsThePolicyText() throws Exception {
        // as the register screen's link opens it
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LoginPrivacyActivity.class)
                .putExtra("protocolType", "GDPR");
        // setup runs create, start, resume and visible, so the screen begins loading at once.
        LoginPrivacyActivity privacy = Robolectric.buildActivity(LoginPrivacyActivity.class, intent).setup().get();
        WebView page = privacy.findViewById(R.id.mWebView);

        // Waits until the WebView has received data, then checks that the data is the policy text
        // unchanged.
        assertTrue(await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        assertEquals(POLICY, shadowOf(page).getLastLoadDataWithBaseURL().data);
        pageOnScreen(page);
    }

    @Test
    public void aSignedPrivacyPolicyVersionsDetailShowsItsText() throws Exception {
        // About's privacy policy lists the versions that the sign-in signed
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        // The click launches the history screen, which the test then builds from the intent that
        // was started.
        about.findViewById(R.id.privacyPolicy).performClick();
        SignHistoryActivity history = Robolectric.buildActivity(SignHistoryActivity.class, Waits.started(SignHistoryActivity.class)).setup().get();
        RecyclerView versions = history.findViewById(R.id.sign_recycler_view);
        // One row is expected: the version that the sign-in signed.
        rowsOnScreen(versions, 1);

        // Clicking the row launches the detail screen, which is built from its started intent in
        // the same way.
        versions.getChildAt(0).performClick();
        SignHistoryDetailActivity detail = Robolectric.buildActivity(SignHistoryDetailActivity.class,
                Waits.started(SignHistoryDetailActivity.class)).setup().get();
        WebView page = detail.findViewById(R.id.signDetailWebView);
        assertTrue(await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        assertEquals(POLICY, shadowOf(page).getLastLoadDataWithBaseURL().data);
        pageOnScreen(page);
    }

    @Test
    public void personalInfoShowsTheUsersFields() throws Exception {
        SettingPersonalInfoActivity info = Robolectric.buildActivity(SettingPersonalInfoActivity.class).setup().get();
        TextView signature = info.findViewById(R.id.setting_personInfo_tv_signature);

        // Waits until the signature from the user info server replaces the screen's initial text.
        assertTrue(await(() -> "Hello".contentEquals(signature.getText())));
        assertTrue(onScreen(info.findViewById(R.id.setting_personInfo_img_head)));
        assertTrue(onScreen(signature));
    }

    @Test
    public void theProjectListShowsItsProjects() throws Exception {
        ProjectListActivity list = Robolectric.buildActivity(ProjectListActivity.class).setup().get();

        // Two rows are expected, one for each project of the user.
        rowsOnScreen(list.findViewById(R.id.projectList), 2);
    }

    @Test
    public void theVersionRecordsShowTheLatestRecordAndOpenTheFullList() throws Exception {
        SettingVersionRecordActivity records = Robolectric.buildActivity(SettingVersionRecordActivity.class).setup().get();
        View bar = records.findViewById(R.id.version_record_topbar);
        TextView title = bar.findViewById(R.id.tv_title);
        // The top bar's title must show the latest published version.
        assertTrue(await(() -> "9.1.0".contentEquals(title.getText())));
        pageOnScreen(records.findViewById(R.id.wbVersionDetail));

        TextView all = bar.findViewById(R.id.tv_right);
        // The right-hand text of the top bar is the link that opens the full list.
        assertEquals(records.getString(R.string.str_setting_version_all), all.getText().toString());
        assertTrue(onScreen(all));
        all.performClick();

        Intent next = Waits.started(SettingVersionRecordListActivity.class);
        SettingVersionRecordListActivity list = Robolectric.buildActivity(SettingVersionRecordListActivity.class, next).setup().get();
        // The full list holds the one published version.
        rowsOnScreen(list.findViewById(R.id.version_record_RecyclerView), 1);
    }

    @Test
    public void theUacDomainListShowsBothDomains() throws Exception {
        DomainCheckActivity domains = Robolectric.buildActivity(DomainCheckActivity.class).setup().get();

        // Two rows are expected, one for each deployment added in startServers.
        rowsOnScreen(domains.findViewById(R.id.domain_list), 2);
    }

    @Test
    public void theRegisterScreensAgreementShowsBesideItsTickBox() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView label = register.findViewById(R.id.register_policy_tv);
        ImageView tick = register.findViewById(R.id.register_agree_policy);

        // The label must show the whole agreement text as it stands in the resources.
        assertEquals(register.getString(R.string.str_register_agreed_all), label.getText().toString());
        assertTrue(onScreen(label));
        assertTrue(onScreen(tick));
        // the tick box sits on the label's line
        int[] at = new int[2], labelAt = new int[2];
        tick.getLocationInWindow(at);
        label.getLocationInWindow(labelAt);
        // The vertical ranges overlap: the tick's top lies above the label's bottom, and the
        // label's top lies above the tick's bottom.
        assertTrue(at[1] < labelAt[1] + label.getHeight() && labelAt[1] < at[1] + tick.getHeight());
    }

    /** The screen's top bar shows the title on screen. */
    private static void titled(Activity screen, int bar, int title) throws InterruptedException {
        // The title is looked up inside the given bar, because every screen's top bar uses the
        // same id, tv_title.
        TextView shown = screen.findViewById(bar).findViewById(R.id.tv_title);
        assertEquals(screen.getString(title), shown.getText().toString());
        assertTrue(onScreen(shown));
    }

    @Test
    public void theForgotPasswordResetAndBindPhoneScreensShowTheirTitlesAndNothingStray() throws Exception {
        titled(Robolectric.buildActivity(ResetPwdVerifyIdentityActivity.class).setup().get(), R.id.verifyIdentityTopBar, R.string.account_forget_password);
        Intent reset = new Intent(ApplicationProvider.getApplicationContext(), ResetPasswordActivity.class).putExtra("token", "t1").putExtra("mobile", "13912345678");
        titled(Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get(), R.id.resetPwdTopBar, R.string.account_reset_password);
        // The controller is kept so that the screen can be closed in finally, whether or not the
        // assertions pass.
        ActivityController<BindingPhoneNumberActivity> bindScreen = Robolectric.buildActivity(BindingPhoneNumberActivity.class).setup();
        try {
            BindingPhoneNumberActivity bind = bindScreen.get();
            titled(bind, R.id.bindingTopBar, R.string.account_binding_phone);

            // The email button and the clear icon must both be hidden on this screen.
            assertFalse(bind.findViewById(R.id.binding_email_btn).isShown());
            assertFalse(bind.findViewById(R.id.ic_clear).isShown());
        } finally {
            // closed: its view model follows the signed-in account's way home, whose tip may come after the test
            // and be shown by the screen while the next test's app is set up
            bindScreen.pause().stop().destroy();
        }
    }
}
