/*
 * Exercises Settings screens, plus related account, project, medal and office-location screens,
 * for a signed-in account. Local SSO, account, user-info and projects servers are started and
 * seeded once per class in startServers. Before each test, signIn makes sure account 10001 is
 * signed in, and after each test Koin is stopped. Server state carries over between tests: a saved
 * signature, status, number, medal or tenant switch stays for later tests, so several asserts read
 * the server's current value or accept a minimum row count. When a screen starts another,
 * Waits.started returns the started intent to build the next activity from, and receiveResult
 * passes results back by hand.
 */
package cn.com.talletia.app.settings.ui;

import static com.talletia.softda.host.Waits.await;
import static com.talletia.softda.host.Waits.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.projects.ui.ProjectListActivity;
import cn.com.talletia.app.projects.ui.ProjectMemberExpandListActivity;
import cn.com.talletia.app.settings.R;
import cn.com.talletia.app.zteaccount.ui.PersonCardActivity;
import cn.com.talletia.app.zteaccount.ui.PersonMedalActivity;
import cn.com.talletia.app.zteaccount.ui.PersonalInfoActivity;
import cn.com.talletia.commonutils.imagepicker.ui.ImageCropActivity;
import cn.com.talletia.commonutils.imagepicker.ui.ImageGridActivity;
import cn.com.talletia.router.account.AccountInterface;
import cn.com.talletia.router.settings.SettingInterface;
import cn.com.talletia.router.officelocation.OfficeLocationInfo;
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.navigation.NavigationView;
import com.talletia.officelocation.OfficeLocationMainActivity;
import com.talletia.softda.host.ReadOnlyProvider;
import com.talletia.softda.host.Waits;
import com.talletia.softda.ui.ChristHolidayFeatureKt;
import com.talletia.softda.ui.HomeActivity;
import com.talletia.softda.util.MoaGlobalVarManager;

import com.talletia.softda.host.SignIn;
import com.talletia.standin.account.AccountStandInServer;
import com.talletia.standin.projects.ProjectsStandInServer;
import com.talletia.standin.sso.SSOStandInServer;
import com.talletia.standin.userinfo.UserInfoStandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings' jobs of a signed-in user: personal info, its signature, status (with its business-trip sync) and head picture, medals, projects, switching the enterprise. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the app's clients keep the addresses of the servers that they first read.
// The package is only the sandbox's key; it holds no class.
@Config(application = BaseApp.class, instrumentedPackages = "com.talletia.softda.host.process.settingsuser")
public class SettingsSignedInJobsTest {

    /**
     * All four servers are shared by the whole class and are stopped only in stopServers.
     */
    private static SSOStandInServer sso;
    private static AccountStandInServer accounts;
    private static UserInfoStandInServer users;
    private static ProjectsStandInServer projects;
    /** The signed-in user's record on the user-info server, with his signature. */
    private static final String LEE = "{\"id\":\"10001\",\"name\":\"Lee\",\"nameEn\":\"Lee\",\"deptName\":\"R&D\",\"signature\":\"%s\",\"mobilePhone\":\"13800000001\"}";

    @BeforeClass
    public static void startServers() throws Exception {
        sso = SSOStandInServer.start();
        accounts = AccountStandInServer.start();
        // Two tenants for account 10001. The enterprise-switch test expects both in its list and
        // switches to the second one, t2.
        accounts.addTenant("10001", "2", "总部", "Head office");
        accounts.addTenant("10001", "t2", "子公司", "Subsidiary");
        users = UserInfoStandInServer.start();
        // Personal info is expected to show the signature Hello. The one test that replaces this
        // record writes it back in its finally block.
        users.putUser(String.format(LEE, "Hello"));
        // his status, 在开会 (in a meeting), as his status screen saves it
        users.putUser("{\"id\":\"10002\",\"name\":\"Wang\",\"nameEn\":\"Wang\",\"email\":\"wang@corp.example\",\"userStatus\":2}");
        // A user record with no medals, used by the test of the empty medal screen.
        users.putUser("{\"id\":\"10003\",\"name\":\"Zhao\",\"nameEn\":\"Zhao\"}");
        // One country with its area code, and one province and city under it. The mobile editor's
        // country list and the office-location screen read these, so their codes and names must
        // match what those tests pick and expect.
        users.addDivision("CN", "0", "China", "China", "Z");
        users.addArea(false, "{\"id\":\"0001\",\"areaNum\":\"0086\",\"areaNumAlias\":\"+86\",\"cnName\":\"中国\",\"enName\":\"China\",\"firstPinyin\":\"Z\"}");
        users.addDivision("310000", "CN", "Shanghai", "Shanghai", "S");
        users.addDivision("310100", "310000", "Pudong", "Pudong", "P");
        // p1 has two members in one company and p2 has only account 10001 in another. The project
        // list therefore expects two projects, p1's member list at least two members, and p2's
        // list ends after its single company.
        projects = ProjectsStandInServer.start();
        projects.addProject("p1", "Harbour bridge", "HB-01", "iepms");
        projects.addMember("p1", "c1", "Builders Ltd", "10001", "Lee", "Lee", "R&D", avatar("10001"));
        projects.addMember("p1", "c1", "Builders Ltd", "10002", "Wang", "Wang", "Sales", avatar("10002"));
        projects.addProject("p2", "Tunnel", "TN-02", "iepms");
        projects.addMember("p2", "c2", "Diggers Ltd", "10001", "Lee", "Lee", "R&D", avatar("10001"));
    }

    /** A member's head icon: an address on the projects' server (which holds no pictures). */
    private static String avatar(String accountId) {
        // The base address comes from the projects.server system property at call time and is
        // joined to avatars/ with no separator added.
        return System.getProperty("projects.server") + "avatars/" + accountId + ".png";
    }

    @AfterClass
    public static void stopServers() {
        sso.stop();
        accounts.stop();
        users.stop();
        projects.stop();
    }

    @Before
    public void signIn() throws Exception {
        // the device's id, which the sign-in and the enterprise switch send along
        SignIn.deviceId();
        // the manifest's app (ICenterAppDelegate) gives the message module the context that the head pictures read
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        // the account that an earlier test of this sandbox signed in stays signed in
        if ("10001".equals(AccountApiUtils.getCurrUserNo(false))) return;
        SignIn.signIn("10001", "secret");
    }

    @After
    public void tearDown() {
        // the space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void personalInfoShowsTheUsersSignatureAndSavesANewOne() throws Exception {
        // The screen loads the user's record from the user-info server, so the signature is
        // awaited.
        SettingPersonalInfoActivity info = Robolectric.buildActivity(SettingPersonalInfoActivity.class).setup().get();
        TextView signature = info.findViewById(R.id.setting_personInfo_tv_signature);
        assertTrue(await(() -> "Hello".contentEquals(signature.getText())));

        // Built directly, with no intent from the info screen; the editor's field is then replaced
        // with the new text.
        EditSignatureActivity edit = Robolectric.buildActivity(EditSignatureActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_signature_content)).setText("Out until Monday");
        // The top bar's right-hand text saves. The test waits for the editor to finish and then
        // reads the field from the server.
        edit.findViewById(R.id.edit_signature_topbar).findViewById(R.id.tv_right).performClick();

        assertTrue(await(edit::isFinishing));
        // This signature stays on the server, and the drawer test reads it back from there.
        assertEquals("Out until Monday", users.field("10001", "signature"));
    }

    @Test
    public void aSignatureLongerThanTheEditorTakesOpensInItCutToThirtyCharacters() throws Exception {
        // saved elsewhere (on the web), longer than the editor's 30 characters
        String saved = "Out of the office until the end of next month";
        // This replaces the whole record, so the finally block writes the Hello record back for
        // the other tests.
        users.putUser(String.format(LEE, saved));
        try {
            SettingPersonalInfoActivity info = Robolectric.buildActivity(SettingPersonalInfoActivity.class).setup().get();
            TextView signature = info.findViewById(R.id.setting_personInfo_tv_signature);
            // Personal info shows the full 45-character text; only the editor cuts it.
            assertTrue(await(() -> saved.contentEquals(signature.getText())));
            info.findViewById(R.id.setting_personInfo_layout_signature).performClick();

            // Waits.started returns the intent started by the row's click, so the editor gets the
            // extras the info screen put in.
            EditSignatureActivity edit = Robolectric.buildActivity(EditSignatureActivity.class, Waits.started(EditSignatureActivity.class)).setup().get();
            EditText text = edit.findViewById(R.id.et_signature_content);
            // The saved text has 45 characters. The editor keeps the first 30, places the cursor
            // at 30 and shows 0 characters left.
            assertEquals(saved.substring(0, 30), text.getText().toString());
            assertEquals(30, text.getSelectionStart());
            assertEquals("0", ((TextView) edit.findViewById(R.id.tv_signature_usable_count)).getText().toString());
        } finally {
            users.putUser(String.format(LEE, "Hello"));
        }
    }

    @Test
    public void aStatusPickedOnTheStatusScreenIsKeptShowsOnPersonalInfoAndBackLeaves() throws Exception {
        SettingPersonalInfoActivity info = Robolectric.buildActivity(SettingPersonalInfoActivity.class).setup().get();
        SettingStatusActivity status = openStatus(info);
        RecyclerView grid = status.findViewById(R.id.recycler_view_status);
        // Cells exist only after the status list is bound, and seven are expected.
        assertTrue(await(() -> grid.getChildCount() == 7));
        // the first cell, 忙碌 (busy), then the back key
        grid.getChildAt(0).performClick();
        // Leaving by the system back key keeps the pick, and the server then holds userStatus 1
        // for the first cell.
        status.onBackPressed();

        assertTrue(await(status::isFinishing));
        assertEquals("1", users.field("10001", "userStatus"));
        // The info screen shows the new status without being rebuilt.
        assertEquals(info.getString(R.string.name_card_busy), ((TextView) info.findViewById(R.id.setting_personInfo_tv_status)).getText().toString());
        // opened again, the top bar's back leaves the status as it is
        SettingStatusActivity again = openStatus(info);
        again.findViewById(R.id.edit_status_topbar).findViewById(R.id.iv_left).performClick();
        assertTrue(await(again::isFinishing));
        // The status is still 1 from the first pick: the top bar's back leaves it unchanged.
        assertEquals("1", users.field("10001", "userStatus"));
    }

    /** Personal info's status row, tapped: the status screen that it opens. */
    private static SettingStatusActivity openStatus(SettingPersonalInfoActivity info) throws InterruptedException {
        // Under Robolectric the click only records the started intent; the status screen is then
        // built from that intent.
        info.findViewById(R.id.setting_personInfo_layout_status).performClick();
        return Robolectric.buildActivity(SettingStatusActivity.class, Waits.started(SettingStatusActivity.class)).setup().get();
    }

    /** The phone's pictures as the media store lists them: the one picture that the test has made. */
    public static class Pictures extends ReadOnlyProvider {
        /**
         * Static because Robolectric creates the provider instance itself. The test sets the path
         * before registering the provider and before the grid queries it.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are whatever projection the caller asks for. MatrixCursor.addRow throws
            // if the projection does not have exactly seven columns, since the row's values are
            // positional: name, path, size, width, height, MIME type and a trailing long.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"beach.jpg", path, new File(path).length(), 400, 300, "image/jpeg", 0L});
            return cursor;
        }
    }

    @Test
    public void aPictureChosenFromTheAlbumBecomesTheUsersHeadIcon() throws Exception {
        // Both storage permissions are granted on the application up front, so the album and the
        // picker's file access are not refused.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingPersonalInfoActivity info = Robolectric.buildActivity(SettingPersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.setting_personInfo_layout_head).performClick();
        // The head row opens a dialog, and its album entry is found by its text in the latest
        // dialog's window.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> items = new ArrayList<>();
        sheet.findViewsWithText(items, info.getString(R.string.zui_setting_str_select_from_gallery), View.FIND_VIEWS_WITH_TEXT);
        items.get(0).performClick();
        // The picture is written after the album entry is tapped but before the grid activity is
        // built and queries the media store.
        Pictures.path = new File(info.getCacheDir(), "beach.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(Pictures.path)) {
            // A 400x300 JPEG, matching the width and height that Pictures reports for it.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers Pictures under the media store authority, so the grid's query is answered with
        // the one row above.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Intent picker = Waits.started(ImageGridActivity.class);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, picker).setup().get();
        RecyclerView cells = grid.findViewById(R.id.recycler);
        // the crop's cancel leads back to the grid, whose second pick is cropped
        for (int word : new int[] {R.string.str_cancel, R.string.complete}) {
            // On the second pass the grid is showing again after the cancelled crop, still with
            // its one picture.
            assertTrue(await(() -> cells.getChildCount() == 1));
            cells.getChildAt(0).performClick();
            Intent cropping = Waits.started(ImageCropActivity.class);
            ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropping).setup().get();
            ArrayList<View> button = new ArrayList<>();
            crop.getWindow().getDecorView().findViewsWithText(button, crop.getString(word), View.FIND_VIEWS_WITH_TEXT);
            button.get(0).performClick();
            // The grid and the crop are built separately, so the crop's result code and intent are
            // handed to the grid by hand.
            shadowOf(grid).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
            // A cancelled crop leaves the grid open, and a completed crop makes it finish with the
            // picture as its result.
            assertEquals(word == R.string.complete, grid.isFinishing());
        }
        // The grid's result goes back under the intent the info screen started, and the info
        // screen then uploads the picture and shows the success toast.
        shadowOf(info).receiveResult(picker, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());

        String changed = info.getString(R.string.str_setting_personinfo_avatar_success);
        assertTrue(await(() -> changed.equals(ShadowToast.getTextOfLatestToast())));
        // Only presence is checked; the saved value is whatever the server records for the upload.
        assertNotNull(users.field("10001", "headIcon"));
    }

    @Test
    public void theBusinessTripSyncIsKeptAndItsScreenLeavesByBack() throws Exception {
        SettingStatusActivity status = Robolectric.buildActivity(SettingStatusActivity.class).setup().get();
        // The top bar's right-hand text opens the sync screen, whose started intent is reused for
        // each new instance below.
        status.findViewById(R.id.edit_status_topbar).findViewById(R.id.tv_right).performClick();
        Intent opened = Waits.started(SettingSynchronizeStatusActivity.class);
        SettingSynchronizeStatusActivity sync = Robolectric.buildActivity(SettingSynchronizeStatusActivity.class, opened).setup().get();
        // left as it shows (off), untouched
        sync.onBackPressed();
        assertTrue(await(sync::isFinishing));
        // After back with the box untouched, the server holds false.
        assertEquals("false", users.field("10001", "businessTrip"));

        SettingSynchronizeStatusActivity on = Robolectric.buildActivity(SettingSynchronizeStatusActivity.class, opened).setup().get();
        // This checks the box; the screen's own back button then saves the setting.
        on.findViewById(R.id.asyncConfigBtn).performClick();
        on.findViewById(R.id.synchronizeBackButton).performClick();
        assertTrue(await(on::isFinishing));
        assertEquals("true", users.field("10001", "businessTrip"));
        // A fresh instance reads the saved setting and shows the box checked, which the await
        // polls for.
        CheckBox shown = Robolectric.buildActivity(SettingSynchronizeStatusActivity.class, opened).setup().get().findViewById(R.id.asyncConfigBtn);
        assertTrue(await(shown::isChecked));
    }

    @Test
    public void theDrawersHeadShowsTheUsersNameAccountDepartmentAndSignature() throws Exception {
        // The settings service is looked up by its ARouter path; argument 3 selects the drawer
        // fragment, which is hosted in a bare FragmentActivity.
        SettingInterface settings = (SettingInterface) ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment drawer = (Fragment) settings.getSettingsFragment(3);
        // commitNow runs the transaction at once, so requireView has a view on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, drawer).commitNow();
        View head = ((NavigationView) drawer.requireView().findViewById(R.id.settingNavTop)).getHeaderView(0);

        TextView department = head.findViewById(R.id.department);
        // The department comes from the server's record, so it is awaited; the other fields are
        // then read directly.
        assertTrue(await(() -> "R&D".contentEquals(department.getText())));
        assertEquals("Lee", ((TextView) head.findViewById(R.id.settingNavName)).getText().toString());
        assertEquals("10001", ((TextView) head.findViewById(R.id.settingNavAccountName)).getText().toString());
        // another test of this class may have saved a new signature
        assertEquals(users.field("10001", "signature"), ((TextView) head.findViewById(R.id.settingSignature)).getText().toString());
    }

    /** Touches the middle of the view through its window, as a finger does. */
    private static void tap(View view) {
        int[] at = new int[2];
        // Coordinates are relative to the window and sent to the root view, so the touch reaches
        // whichever view lies on top at that point. Unlike performClick, it fails if the view is
        // off screen or covered.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Down at time 0 and up at 10 ms make a short tap, well under the long-press delay.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The top of the view in its window. */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void personalInfoShowsTheUsersMobileUnderItsLabelAndItsRowOpensTheMobileEditor() throws Exception {
        SettingPersonalInfoActivity info = Robolectric.buildActivity(SettingPersonalInfoActivity.class).setup().get();
        RecyclerView phones = info.findViewById(R.id.phoneRecyclerView);

        // another test of this class may have added a second number
        assertTrue(await(() -> phones.getChildCount() >= 1));
        assertEquals("13800000001", ((TextView) phones.getChildAt(0).findViewById(R.id.tvPhone)).getText().toString());
        // scrolled down to the numbers: the row shows its label, and not its 未填写 (not filled); the number stands under it
        View calls = info.findViewById(R.id.llCallEmpty);
        // Scrolls the call row into view before the onScreen and position checks below.
        calls.requestRectangleOnScreen(new Rect(0, 0, calls.getWidth(), calls.getHeight()), true);
        ViewGroup row = info.findViewById(R.id.llPhoneEmpty);
        assertEquals(info.getString(R.string.call_info_phone), ((TextView) row.getChildAt(0)).getText().toString());
        assertTrue(onScreen(row.getChildAt(0)));
        assertEquals(View.INVISIBLE, info.findViewById(R.id.phoneInput).getVisibility());
        assertTrue(onScreen(phones.getChildAt(0)));
        // The number's row starts at or below the bottom of its label row, so the two do not
        // overlap.
        assertTrue(top(phones.getChildAt(0)) >= top(row) + row.getHeight());
        // he has no call numbers: their row shows 未填写
        TextView noCalls = info.findViewById(R.id.callInput);
        assertEquals(info.getString(R.string.str_not_filled), noCalls.getText().toString());
        assertTrue(onScreen(noCalls));

        // A real touch rather than performClick, so the row has to be on screen and uncovered to
        // open the editor.
        tap(row);

        assertNotNull(Waits.started(PhoneEditActivity.class));
    }

    @Test
    public void aMobileAddedWithItsCountryOnTheEditorIsSavedAndShowsOnPersonalInfo() throws Exception {
        SettingPersonalInfoActivity info = Robolectric.buildActivity(SettingPersonalInfoActivity.class).setup().get();
        RecyclerView phones = info.findViewById(R.id.phoneRecyclerView);
        assertTrue(await(() -> phones.getChildCount() == 1));
        info.findViewById(R.id.llPhoneEmpty).performClick();
        Intent editing = Waits.started(PhoneEditActivity.class);
        PhoneEditActivity editor = Robolectric.buildActivity(PhoneEditActivity.class, editing).setup().get();
        RecyclerView cards = editor.findViewById(R.id.recyclerView);
        // Two cards: the existing number, and a card with the add control that is tapped below.
        assertTrue(await(() -> cards.getChildCount() == 2));

        // his number has no country yet: its country row lists the server's countries, and he picks China
        cards.getChildAt(0).findViewById(R.id.countryLayout).performClick();
        Intent listed = Waits.started(LocationSelectActivity.class);
        LocationSelectActivity countries = Robolectric.buildActivity(LocationSelectActivity.class, listed).setup().get();
        RecyclerView rows = countries.findViewById(R.id.recycleviewLocation);
        // The single row is the one area seeded in startServers.
        assertTrue(await(() -> rows.getChildCount() == 1));
        rows.getChildAt(0).findViewById(R.id.content).performClick();
        // The country choice goes back to the editor as its activity result, under the intent the
        // country row started.
        shadowOf(editor).receiveResult(listed, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // a second number, which takes the country of the one above it
        cards.getChildAt(1).findViewById(R.id.llAdd).performClick();
        // The new card takes position 1 and pushes the add card to 2, so both the count of three
        // and a holder at position 1 are awaited before typing.
        assertTrue(await(() -> cards.getAdapter().getItemCount() == 3 && cards.findViewHolderForAdapterPosition(1) != null));
        ((EditText) cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.etPhone)).setText("13900000002");
        editor.findViewById(R.id.topbar).findViewById(R.id.tv_right).performClick();

        assertTrue(await(editor::isFinishing));
        // Only the result code is passed, with no data, before the info screen's list is expected
        // to grow to two numbers.
        shadowOf(info).receiveResult(editing, shadowOf(editor).getResultCode(), null);
        assertTrue(await(() -> phones.getChildCount() == 2));
        assertEquals("13900000002", ((TextView) phones.getChildAt(1).findViewById(R.id.tvPhone)).getText().toString());
        // The new number shows +86, the code of the country picked for the first number.
        assertEquals("+86", ((TextView) phones.getChildAt(1).findViewById(R.id.tvCode)).getText().toString());
    }

    /**
     * The way home (AppConfigInterceptor), as the login screen takes it, which fills the person store from the user-info
     * server; it empties the store before it fills it again: the colleague is read once the way home has passed it.
     */
    private static AccountInterface wayHome() throws InterruptedException {
        // A one-element array, so the anonymous callback can set the flag that await polls on the
        // test thread.
        boolean[] passed = new boolean[1];
        AccountApiUtils.navigate2Home(ApplicationProvider.getApplicationContext(), new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                passed[0] = true;
            }

            // Arrival and interrupt both end the navigation, so either one releases the wait.
            @Override
            public void onInterrupt(Postcard postcard) {
                passed[0] = true;
            }
        }, postcard -> Unit.INSTANCE);
        assertTrue(await(() -> passed[0]));
        AccountInterface accountService = (AccountInterface) ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation();
        assertTrue(await(() -> accountService.queryAccountInfo("10002") != null));
        return accountService;
    }

    @Test
    public void aColleaguesPersonalInfoAndPersonCardShowHisFieldsAndItsBackClosesIt() throws Exception {
        // Fills the person store first, so the colleague's screen and the head-icon click can find
        // account 10002.
        AccountInterface accountService = wayHome();

        Intent colleague = new Intent(ApplicationProvider.getApplicationContext(), PersonalInfoActivity.class).putExtra("accountId", "10002");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, colleague).setup().get();
        TextView name = info.findViewById(R.id.mineInfoNameTv);
        assertTrue(await(() -> "Wang".contentEquals(name.getText())));

        // The person card is opened through the account service by account id, not from the info
        // screen.
        accountService.onHeadIconClick("10002");
        assertNotNull(Waits.started(PersonCardActivity.class));

        // its 返回 (back) is shown, with no action bar over it: a touch on it closes the screen
        View back = info.findViewById(R.id.mineInfoBackButton);
        assertTrue(onScreen(back));
        tap(back);
        assertTrue(await(info::isFinishing));
    }

    /** A medal of the user-info server, with its icon on that server. */
    private static String medal(String id, String more) {
        // The medal's name and remarks all equal its id, and its icon address comes from the
        // user.server property. more is inserted before the closing brace, so a non-empty value
        // must begin with a comma.
        return "{\"id\":\"" + id + "\",\"medalIcon\":\"" + System.getProperty("user.server") + "medals/" + id
                + ".png\",\"medalName\":\"" + id + "\",\"remarkCn\":\"" + id + "\",\"remarkEn\":\"" + id + "\"" + more + "}";
    }

    @Test
    public void aColleaguesInfoShowsHisStatusAndTwoMedalsWhoseRowOpensHisDecorationsAndHonours() throws Exception {
        // One medal of each of three kinds for the colleague. The info row is expected to count
        // two, and the wall to list one decoration and one honour.
        users.putMedal("10002", "safe", medal("safe-1", ""));
        users.putMedal("10002", "honor", medal("honour-1", ",\"hrHonorMedalName\":\"Best team\",\"hrHonorLevelId\":\"1\""));
        users.putMedal("10002", "decoration", medal("deco-1", ""));
        wayHome();
        Intent colleague = new Intent(ApplicationProvider.getApplicationContext(), PersonalInfoActivity.class).putExtra("accountId", "10002");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, colleague).setup().get();
        RecyclerView rows = info.findViewById(R.id.extinfoList);
        ArrayList<View> found = new ArrayList<>();
        // his status and, under it, his two medals' row
        assertTrue(await(() -> {
            // findViewsWithText appends to found, which is reused on every poll, so it may hold
            // repeats; only its first entry is used.
            rows.findViewsWithText(found, info.getString(R.string.user_person_Medal), View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        ArrayList<View> status = new ArrayList<>();
        rows.findViewsWithText(status, info.getString(R.string.name_card_meeting), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view with the meeting status text, matching the colleague's seeded
        // userStatus.
        assertEquals(1, status.size());
        // The medal label's parent is the row that holds the medal list.
        View medals = (View) found.get(0).getParent();
        assertEquals(2, ((RecyclerView) medals.findViewById(R.id.person_medal_recycler)).getAdapter().getItemCount());

        // a touch on its word
        tap(found.get(0));

        // The wall is built from the started intent, so it carries the colleague's id.
        Intent opened = Waits.started(PersonMedalActivity.class);
        PersonMedalActivity wall = Robolectric.buildActivity(PersonMedalActivity.class, opened).setup().get();
        RecyclerView decorations = wall.findViewById(R.id.security_list), honours = wall.findViewById(R.id.honor_list);
        assertTrue(await(() -> decorations.getChildCount() == 1 && honours.getChildCount() == 1));
    }

    @Test
    public void aMedalWithoutAnIconStillShowsInAColleaguesMedalRow() throws Exception {
        // A separate account, so these medals do not mix with the 10002 medals added by another
        // test.
        users.putUser("{\"id\":\"10004\",\"name\":\"Sun\",\"nameEn\":\"Sun\"}");
        // This medal has no medalIcon field, yet the row is expected to count it, making two
        // items.
        users.putMedal("10004", "safe", "{\"id\":\"safe-2\",\"medalName\":\"safe-2\",\"remarkCn\":\"safe-2\",\"remarkEn\":\"safe-2\"}");
        users.putMedal("10004", "safe", medal("safe-3", ""));
        wayHome();
        Intent colleague = new Intent(ApplicationProvider.getApplicationContext(), PersonalInfoActivity.class).putExtra("accountId", "10004");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, colleague).setup().get();
        RecyclerView rows = info.findViewById(R.id.extinfoList);
        ArrayList<View> found = new ArrayList<>();
        assertTrue(await(() -> {
            rows.findViewsWithText(found, info.getString(R.string.user_person_Medal), View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        View medals = (View) found.get(0).getParent();
        assertEquals(2, ((RecyclerView) medals.findViewById(R.id.person_medal_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void aDecorationWhoseAppHasNoIconOrParamsIsOpenedOnATouchWithoutACrash() throws Exception {
        // A decoration whose openView names only an app id and a package, with no icon or params,
        // stored for account 10005, which has no user record seeded here.
        users.putMedal("10005", "decoration", medal("deco-4", ",\"openView\":{\"appInfo\":{\"appId\":\"app-4\",\"packageName\":\"medals\"}}"));
        // The wall takes the account id under the extra key "103".
        Intent wallOf = new Intent(ApplicationProvider.getApplicationContext(), PersonMedalActivity.class).putExtra("103", "10005");
        PersonMedalActivity wall = Robolectric.buildActivity(PersonMedalActivity.class, wallOf).setup().get();
        RecyclerView decorations = wall.findViewById(R.id.security_list);
        assertTrue(await(() -> decorations.getChildCount() == 1));
        tap(decorations.getChildAt(0));
        // the touch is handled (a crash would end the run here), and not refused as 打开失败 (opening failed)
        await(() -> false, 20);
        assertFalse(ShadowToast.showedToast(wall.getString(R.string.app_open_fail)));
    }

    @Test
    public void theMedalScreenOfAUserWithNoMedalsShowsItsEmptyViews() throws Exception {
        // Account 10003 has a user record but no medals.
        Intent none = new Intent(ApplicationProvider.getApplicationContext(), PersonMedalActivity.class).putExtra("103", "10003");
        PersonMedalActivity wall = Robolectric.buildActivity(PersonMedalActivity.class, none).setup().get();
        // Both empty views must actually be on screen, not merely present in the layout.
        assertTrue(onScreen(wall.findViewById(R.id.medal_no_security)));
        assertTrue(onScreen(wall.findViewById(R.id.medal_no_honor)));
        // answered, not failed: no 加载数据失败 (loading failed)
        assertFalse(ShadowToast.showedToast(wall.getString(R.string.name_medal_request_fail)));
    }

    @Test
    public void theDrawerListsTheUsersMedalsAndATouchOnOneMarksItRead() throws Exception {
        // Two unread decorations for the signed-in user. They stay on the server for later tests.
        users.putMedal("10001", "decoration", medal("deco-2", ""));
        users.putMedal("10001", "decoration", medal("deco-3", ""));
        SettingInterface settings = (SettingInterface) ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment drawer = (Fragment) settings.getSettingsFragment(3);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, drawer).commitNow();
        RecyclerView medals = ((NavigationView) drawer.requireView().findViewById(R.id.settingNavTop)).getHeaderView(0).findViewById(R.id.settingDecoration);
        // both unread: each shows its point
        assertTrue(await(() -> medals.getChildCount() == 2));
        assertTrue(onScreen(medals.getChildAt(0).findViewById(R.id.item_decoration_point)));

        // A real touch on the first item; the drawer then lists the medals again from the server.
        tap(medals.getChildAt(0));

        // listed again from the server: the touched one is read, the other not
        assertTrue(await(() -> medals.getChildAt(0).findViewById(R.id.item_decoration_point).getVisibility() == View.GONE));
        // The second item keeps its point, so only the touched medal was marked read.
        assertEquals(View.VISIBLE, medals.getChildAt(1).findViewById(R.id.item_decoration_point).getVisibility());
    }

    @Test
    public void anOfficeLocationSavedOnItsScreenShowsInPersonalInfo() throws Exception {
        // the location as the picker hands it to the screen
        OfficeLocationInfo picked = new OfficeLocationInfo();
        // These codes and names match the divisions seeded in startServers.
        picked.setEmployeeShortId("10001");
        picked.setCountryCode("CN");
        picked.setCountryName("China");
        picked.setProvinceCode("310000");
        picked.setProvinceName("Shanghai");
        picked.setCityCode("310100");
        picked.setCityName("Pudong");
        Intent edit = new Intent(ApplicationProvider.getApplicationContext(), OfficeLocationMainActivity.class).putExtra("extra_location_info", picked);
        OfficeLocationMainActivity location = Robolectric.buildActivity(OfficeLocationMainActivity.class, edit).setup().get();
        ((EditText) location.findViewById(R.id.address_content)).setText("Tower 3");
        // The top bar's right-hand text saves the picked location with the typed address, and the
        // screen finishes once it is saved.
        location.findViewById(R.id.topbar).findViewById(R.id.tv_right).performClick();
        assertTrue(await(location::isFinishing));

        SettingPersonalInfoActivity info = Robolectric.buildActivity(SettingPersonalInfoActivity.class).setup().get();
        TextView shown = info.findViewById(R.id.setting_personInfo_tv_location);
        // Personal info joins province, city and address with hyphens, without the country:
        // Shanghai, Pudong and Tower 3 give the text awaited here.
        assertTrue(await(() -> "Shanghai-Pudong-Tower 3".contentEquals(shown.getText())));
    }

    @Test
    public void thePersonPickersProjectRowOpensTheProjectList() throws Exception {
        // home's start reads the user's first two projects
        ChristHolidayFeatureKt.initProject(Robolectric.buildActivity(HomeActivity.class).get());
        // BaseApp keeps the count, and two matches p1 and p2 seeded above.
        assertTrue(await(() -> BaseApp.Companion.getInstance().getProjectSize().intValue() == 2));

        // The picker is set up before the event is posted, so it exists to handle it.
        Robolectric.buildActivity(ElectionIndexActivity.class).setup();
        // what the picker's project row posts when tapped
        EventBus.getDefault().post(new ElectionIndexActivity.RedirectGroupListEvent(20, "", ""));

        assertNotNull(Waits.started(ProjectListActivity.class));
    }

    @Test
    public void theProjectsListAndAProjectsMembersShow() throws Exception {
        ProjectListActivity list = Robolectric.buildActivity(ProjectListActivity.class).setup().get();
        RecyclerView projectList = list.findViewById(R.id.projectList);
        // Both seeded projects list account 10001 as a member.
        assertTrue(await(() -> projectList.getAdapter().getItemCount() == 2));

        Intent details = new Intent(ApplicationProvider.getApplicationContext(), ProjectMemberExpandListActivity.class)
                .putExtra(ProjectMemberExpandListActivity.EXTRA_KEY_PROJECT_ID, "p1")
                .putExtra(ProjectMemberExpandListActivity.EXTRA_KEY_PROJECT_NAME, "Harbour bridge");
        ProjectMemberExpandListActivity members = Robolectric.buildActivity(ProjectMemberExpandListActivity.class, details).setup().get();
        ExpandableListView companies = members.findViewById(R.id.projectMemberList);
        // All of p1's members belong to one company, so there is one group, which has to be
        // expanded before its children are counted.
        assertTrue(await(() -> companies.getExpandableListAdapter().getGroupCount() == 1));
        companies.expandGroup(0);
        // At least the two seeded members; more rows are allowed.
        assertTrue(await(() -> companies.getExpandableListAdapter().getChildrenCount(0) >= 2));
    }

    /**
     * The zh qualifier runs this test in a Chinese locale, so the list footer shows its Chinese
     * text, which is matched verbatim.
     */
    @Test
    @Config(qualifiers = "zh")
    public void aProjectsMemberListSaysInChineseThatItHasNoMore() throws Exception {
        Intent details = new Intent(ApplicationProvider.getApplicationContext(), ProjectMemberExpandListActivity.class)
                .putExtra(ProjectMemberExpandListActivity.EXTRA_KEY_PROJECT_ID, "p2")
                .putExtra(ProjectMemberExpandListActivity.EXTRA_KEY_PROJECT_NAME, "Tunnel");
        ProjectMemberExpandListActivity members = Robolectric.buildActivity(ProjectMemberExpandListActivity.class, details).setup().get();
        View list = members.findViewById(R.id.projectMemberRefreshLayout);
        ArrayList<View> said = new ArrayList<>();
        // its one company is the last: the footer tells so, in the library's own words
        assertTrue(await(() -> {
            list.findViewsWithText(said, "没有更多数据了", View.FIND_VIEWS_WITH_TEXT);
            return !said.isEmpty();
        }));
    }

    @Test
    public void theEnterpriseSwitchListsTheTenantsAndSwitchesToAnother() throws Exception {
        EnterpriseActivity enterprise = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
        RecyclerView tenants = enterprise.findViewById(R.id.recyclerView);
        // Both seeded tenants are listed.
        assertTrue(await(() -> tenants.getAdapter().getItemCount() == 2));
        // Measured and laid out by hand at 1080x1920, so that child 1 exists to click.
        tenants.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tenants.layout(0, 0, 1080, 1920);

        // The second child is tenant t2, the second tenant seeded for account 10001.
        tenants.getChildAt(1).performClick();

        // the server keeps the new tenant, and the app, told so, signs the user out: the switch ends there, and not in
        // the next test, whose drawer would ask for no user's medals
        assertTrue(await(() -> "t2".equals(accounts.currentTenantOf("10001")) && TextUtils.isEmpty(AccountApiUtils.getCurrUserNo(false))));
    }
}
