/*
 * Checks, screen by screen, that a button drawn with a placeholder picture shows its word inside
 * the button, and that a touch on the word does what the button does. Screens are opened through
 * open, which keeps their controllers so that closeScreens can finish and destroy them after each
 * test. word finds a word's text view by string resource, onButton compares window rectangles, and
 * touch sends a down and an up to the window's root, then idles the main looper so posted clicks
 * run. Tests that need data rely on the SSO, config and calendar servers started once for the
 * class, or sign in and create a space through space. Several tests first set the app's language
 * or the test's qualifiers, since both the words and the layout depend on them.
 */
package cn.com.talletia.zmail.lib.calendar;

import static cn.com.talletia.zmail.lib.calendar.CalendarJobsTest.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.LoginReason;
import cn.com.talletia.account.ui.LoginActivity;
import cn.com.talletia.account.ui.RegisterImproveActivity;
import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.app.space.entity.netentity.SpaceInfo;
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo;
import cn.com.talletia.app.space.service.SpaceService;
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity;
import cn.com.talletia.app.space.ui.activity.EditorParentContentActivity;
import cn.com.talletia.app.space.ui.activity.SpaceAddMenuActivity;
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivity;
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivityTest;
import cn.com.talletia.app.space.ui.activity.SpaceMemberSettingActivity;
import cn.com.talletia.app.space.ui.activity.SpaceSearchActivityTest;
import cn.com.talletia.app.space.ui.activity.SpaceSearchMemberSettingActivity;
import cn.com.talletia.app.space.utils.constant.DataConstant;
import cn.com.talletia.framework.data.utils.Languages;
import cn.com.talletia.html.WorkbenchWebViewActivity;
import cn.com.talletia.html.activity.ScanResultHintActivity;
import cn.com.talletia.router.html.H5WorkbenchParams;
import cn.com.talletia.scan.ScanActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarMainActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarSetActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectAheadTimeListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.calauth.CalPermissionAuthNewActivity;
import cn.com.talletia.zmail.lib.calendar.ui.eventcreate.EventCreateActivity;
import cn.com.talletia.zmail.lib.calendar.ui.eventdetail.EventDetailActivity;
import cn.com.talletia.zmail.lib.calendar.ui.memo.MemoListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.CalendarViewMonthAdapter;
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.talletia.softda.MainService;
import com.talletia.softda.ViewAllGroupMembersActivity;
import com.talletia.softda.ai.chat.AiChatActivity;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.CombineMsgDetailActivity;
import com.talletia.softda.moa.pubaccount.activity.PubAcctListActivity;
import com.talletia.softda.moa.pubaccount.activity.SearchPubAccActivity;
import com.talletia.softda.moa.settings.SecretSettingsActivity;
import com.talletia.softda.moa.settings.utils.SecretSetttingsUtil;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_ucsp.view.MeetingDetailActivity;
import com.talletia.softda.sdk_ucsp.view.UcspAppointmentMeetingActivity;
import com.talletia.softda.util.CommonBottomMenu;
import com.talletia.standin.calendar.CalendarStandInServer;
import com.talletia.standin.config.AppConfigStandInServer;
import com.talletia.standin.space.SpaceStandInServer;
import com.talletia.standin.sso.SSOStandInServer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The words of the buttons whose picture is a placeholder: on the screen with their buttons, and a touch on them does the button's job. */
@RunWith(RobolectricTestRunner.class)
// words measured with the machine's fonts, as they are drawn
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a sandbox of its own, as the app on a device starts in a process of its own (see ICenterAppTest)
@Config(instrumentedPackages = "com.talletia.softda.host.process")
public class ButtonWordsTest {

    /**
     * Shared by every test of the class; started in startServers and stopped in stopServers.
     */
    private static SSOStandInServer sso;
    private static AppConfigStandInServer config;
    private static CalendarStandInServer calendar;

    /** The screens that a test opened, closed after it. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        sso = SSOStandInServer.start();
        config = AppConfigStandInServer.start();
        calendar = CalendarStandInServer.start();
    }

    @AfterClass
    public static void stopServers() {
        sso.stop();
        config.stop();
        calendar.stop();
    }

    @After
    public void closeScreens() throws InterruptedException {
        try {
            // Each screen is finished and then taken through pause, stop and destroy, the order
            // the controller needs for an activity that setup left resumed.
            for (ActivityController<?> screen : screens) {
                // finish comes first, so onPause and the later callbacks already see isFinishing
                // as true.
                screen.get().finish();
                screen.pause().stop().destroy();
            }
            // what the calendar's threads still post to the main thread is delivered before the test's looper ends
            Waits.await(() -> false, 20);
        } finally {
            // Koin is stopped in finally, so a failure while closing screens does not keep the
            // next test from starting it again.
            GlobalContextExtKt.stopKoin();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start, resume and makes the window visible, so the screen is laid out
        // when the test reads it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Recorded so that closeScreens ends it after the test.
        screens.add(controller);
        return controller.get();
    }

    /** The text view under the view that holds the string's words, or null. */
    private static TextView word(View view, int string) {
        // The string is resolved with the view's own context, so it follows that screen's
        // language. contentEquals compares it with the text whatever kind of CharSequence the text
        // is, such as a Spanned.
        if (view instanceof TextView && view.getContext().getString(string).contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Children are searched depth-first in order, and the first match in that order is
        // returned. A view that is not a group, or null, ends the search with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = word(((ViewGroup) view).getChildAt(i), string);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Rect onWindow(View view) {
        Rect shown = new Rect();
        // Fills in only the part of the view the window shows, in window coordinates; the boolean
        // result is not used, since onButton checks onScreen first.
        view.getGlobalVisibleRect(shown);
        return shown;
    }

    /** Whether the word is shown with room, inside the button. */
    private static boolean onButton(TextView word, View button) {
        // A null word fails first. Rect.contains is false when the button's rectangle is empty,
        // and false when the word reaches past the button's edge: a button from 0 to 48 px does
        // not contain a word from 2 to 50 px.
        return word != null && onScreen(word) && onScreen(button) && onWindow(button).contains(onWindow(word));
    }

    /** A finger's touch in the middle of the view: it goes to whatever the window holds there. */
    private static void touch(View view) {
        // The touch lands at the centre of the visible part and goes to the root, so the topmost
        // view at that point takes it, which need not be this view.
        Rect at = onWindow(view);
        touch(view.getRootView(), at.exactCenterX(), at.exactCenterY());
    }

    /** A finger's touch at the point of the screen. */
    private static void touch(View screen, float x, float y) {
        // The down and the up share one time and one point, which views treat as a tap; recycle
        // returns each event to the pool.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
        // A view runs its click from a message posted on the up, so the main looper is idled
        // before the test looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message screens' icons show their words on them, and a touch on the word does what the icon does. */
    @Test
    public void theMessageScreensIconsShowTheirWordsAndATouchOnTheWordDoesTheirJob() throws Exception {
        // the language setting's English (settings → General → Language), as the app takes it; the message module's
        // screens speak Chinese whatever the setting (PreferenceUtil.switchLanguage)
        Languages.INSTANCE.setLocalLanType("2");
        // switchLanguage applies the type set on the line above, so the two calls run in this
        // order.
        Languages.INSTANCE.switchLanguage(ApplicationProvider.getApplicationContext());
        // the scanner's beep plays on the phone
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A valid group that allows members to add others but is already at its limit, so an add
        // must be refused.
        GroupInfo full = new GroupInfo();
        full.groupUri = "sip:full@moa.group";
        full.isValid = true;
        full.isAllowAddGroupMemberByOther = true;
        // A limit of 1 with the single member already in the list makes the group full, which is
        // why the add touch below ends in the maximum-members toast.
        full.memberLimit = 1;
        full.memberList = new ArrayList<>(Collections.singletonList(new GroupMemberInfo("sip:amy@moa.com", "Amy")));
        // The group is cached before the members screen opens.
        GroupModuleDataCache.add(full);
        // the screen reads the group as it opens: an earlier test's engine may still replace the cached groups later
        ViewAllGroupMembersActivity members = open(ViewAllGroupMembersActivity.class, new Intent().putExtra("groupUri", full.groupUri));
        ScanActivity scan = open(ScanActivity.class, new Intent());
        AiChatActivity assistant = open(AiChatActivity.class, new Intent());
        PubAcctListActivity accounts = open(PubAcctListActivity.class, new Intent());
        // The combined message screen is given an empty ImMessage as its imMessage extra.
        CombineMsgDetailActivity combined = open(CombineMsgDetailActivity.class, new Intent().putExtra("imMessage", new ImMessage()));
        MeetingDetailActivity meeting = open(MeetingDetailActivity.class, new Intent());
        SecretSettingsActivity privacy = open(SecretSettingsActivity.class, new Intent());
        // Each row is a screen, a button id and a string id: the word, looked up anywhere on that
        // screen, must lie within that button's visible rectangle. The members screen has two
        // rows, for its add and its back.
        Object[][] icons = {{scan, R.id.ivFlash, R.string.button_flash}, {assistant, R.id.ibtn_face_ext, R.string.chat_emoji},
            {accounts, R.id.btn_sumbit, R.string.str_add}, {combined, R.id.btn_sumbit, R.string.button_more},
            {meeting, R.id.iv_more_options, R.string.button_more}, {members, R.id.btn_sumbit, R.string.str_add}, {members, R.id.btn_back, R.string.str_back},
            {privacy, R.id.btn_image_detailInfo_show, R.string.chat_image_detail_info}};
        for (Object[] icon : icons) {
            // The decor view is the window's root, so word searches the whole screen, bars
            // included.
            View screen = ((android.app.Activity) icon[0]).getWindow().getDecorView();
            assertTrue(onButton(word(screen, (int) icon[2]), screen.findViewById((int) icon[1])));
        }

        touch(word(scan.getWindow().getDecorView(), R.string.button_flash));
        // The touch on the flash word leaves the flash icon selected.
        assertTrue(scan.findViewById(R.id.ivFlash).isSelected());
        touch(word(assistant.getWindow().getDecorView(), R.string.chat_emoji));
        // 100 ms of main looper time runs before the emoji panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(onScreen(assistant.findViewById(R.id.ll_emoji_layout)));
        touch(word(accounts.getWindow().getDecorView(), R.string.str_add));
        // The add word starts the public account search, read as the accounts screen's next
        // started activity.
        assertEquals(SearchPubAccActivity.class.getName(), shadowOf(accounts).getNextStartedActivity().getComponent().getClassName());
        touch(word(combined.getWindow().getDecorView(), R.string.button_more));
        // More on the combined message opens a CommonBottomMenu dialog, which must be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonBottomMenu && ShadowDialog.getLatestDialog().isShowing());
        touch(word(members.getWindow().getDecorView(), R.string.str_add));
        // Add on the full group gives the maximum-members toast.
        assertEquals(members.getString(R.string.toast_group_chat_member_already_reach_max_num), ShadowToast.getTextOfLatestToast());
        touch(word(members.getWindow().getDecorView(), R.string.str_back));
        assertTrue(members.isFinishing());
        // The setting's current value is read first, so the test passes from either state as long
        // as the touch flips it.
        boolean shown = SecretSetttingsUtil.isShowImageDetailInfo();
        // Here the button itself is touched at its centre, not its word.
        touch(privacy.findViewById(R.id.btn_image_detailInfo_show));
        assertEquals(!shown, SecretSetttingsUtil.isShowImageDetailInfo());
        // the members' search hint has the room of its line
        EditText search = members.findViewById(R.id.et_members_search);
        // The field's height less its compound top and bottom padding is the room left for text,
        // and it must be at least one line: a height of 40 px with paddings of 8 and 8 leaves 24,
        // enough for a line of 22.
        assertTrue(search.getHeight() - search.getCompoundPaddingTop() - search.getCompoundPaddingBottom() >= search.getLineHeight());
    }

    @Test
    public void aTopBarsBackShowsItsWordOnItAndATouchOnTheWordGoesBack() {
        // The registration screen's title bar holds its own back word.
        RegisterImproveActivity register = open(RegisterImproveActivity.class, new Intent());
        View bar = register.findViewById(R.id.register_title_bar);
        // The search is limited to the bar, so a back word elsewhere on the screen does not count.
        TextView back = word(bar, R.string.str_back);

        assertTrue(onButton(back, bar.findViewById(R.id.iv_left)));
        touch(back);
        // The touch on the word finishes the screen, which is the back button's job.
        assertTrue(register.isFinishing());
    }

    @Test
    public void anIconsWordShowsAndGoesWithItsIcon() {
        // The same screen twice: once with a plain link, and once with Mflag=0, after which the
        // more icon is GONE.
        ScanResultHintActivity withMenu = open(ScanResultHintActivity.class, new Intent().putExtra("url", "https://example.com/a"));
        ScanResultHintActivity withoutMenu = open(ScanResultHintActivity.class, new Intent().putExtra("url", "https://example.com/a?Mflag=0"));

        assertTrue(onButton(word(withMenu.getWindow().getDecorView(), R.string.button_more), withMenu.findViewById(R.id.iv_right)));
        assertEquals(View.GONE, withoutMenu.findViewById(R.id.iv_right).getVisibility());
        // The word goes with its icon: when the icon is GONE, the more word is not on screen
        // either.
        assertFalse(onScreen(word(withoutMenu.getWindow().getDecorView(), R.string.button_more)));
        TextView back = word(withoutMenu.getWindow().getDecorView(), R.string.str_back);
        // Back stays in the variant without the menu, and a touch on its word finishes the screen.
        assertTrue(onButton(back, withoutMenu.findViewById(R.id.iv_left)));
        touch(back);
        assertTrue(withoutMenu.isFinishing());
    }

    @Test
    public void thePasswordTogglesWordSitsAtTheFieldsEndAndATouchOnItShowsThePassword() throws InterruptedException {
        // a signed-out user's login screen: an earlier test of the class leaves its user signed in, whose login screen goes
        // home on its own, and that start drops a touch that the screen has not yet taken
        AccountApiUtils.logout(ApplicationProvider.getApplicationContext(), LoginReason.NORMAL);
        // Waits until the current user number reads empty before the login screen opens.
        assertTrue(Waits.await(() -> "".equals(AccountApiUtils.getCurrUserNo(false))));
        LoginActivity login = open(LoginActivity.class, new Intent());
        EditText password = login.findViewById(R.id.login_ed_password);
        password.setText("secret");
        TextView show = word(login.getWindow().getDecorView(), R.string.button_show_password);

        assertTrue(show != null && onScreen(show));
        Rect field = onWindow(password);
        Rect toggle = onWindow(show);
        // The toggle's left edge is at or past the field's right edge, and its vertical centre
        // lies strictly between the field's top and bottom, so it sits after the field on the same
        // line.
        assertTrue(toggle.left >= field.right && toggle.centerY() > field.top && toggle.centerY() < field.bottom);
        // The password is masked before the touch and shown after it.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        touch(show);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** Signs in on the login screen, with the space server's stand-in, and gives the space made there. */
    private String space(String name) throws Exception {
        // Each call starts a space server before signing in.
        SpaceStandInServer.start();
        // The space screens read their server address from DataConstant, set here from the
        // space.server system property.
        DataConstant.INSTANCE.setSPACE_BASE_URL(System.getProperty("space.server"));
        // The signed-in screen from SignIn goes into screens, so closeScreens ends it along with
        // the test's own screens.
        screens.add(SignIn.signedIn("10001", "secret"));
        // the document tab's React Native host reads the app's native library folder, which a device always gives
        ApplicationProvider.getApplicationContext().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        // Returns what SpaceSearchActivityTest.create gives back, which the callers use as the
        // space's id.
        return SpaceSearchActivityTest.create(name);
    }

    @Test
    public void theSpaceTabsAddAndItsTipsCloseShowTheirWordsAndATouchOnTheWordDoesTheirJob() throws Exception {
        space("Meadow");
        // A bare FragmentActivity hosts the space tab.
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        Fragment tab = (Fragment) new SpaceService().getSpaceMainFragment(2);
        // commitNow adds the fragment at once, so its view exists when requireView runs on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The add button is found by its tag, space.
        View add = tab.requireView().findViewWithTag("space");
        TextView addWord = word(add, R.string.str_add);
        assertTrue(Waits.onScreen(addWord) && onButton(addWord, add));
        touch(addWord);
        // A touch on the add word opens a popup window.
        assertTrue(shadowOf(host.getApplication()).getLatestPopupWindow().isShowing());

        // the tip of the 动态 page
        ViewPager pages = tab.requireView().findViewById(R.id.mViewPager);
        // Index 1 of the pager is the page that holds the tip.
        Fragment updates = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        // The page's view is awaited, since it can still be null right after the tab is added.
        assertTrue(Waits.await(() -> updates.getView() != null));
        // Passing false switches pages without the scroll animation, so the page is in place at
        // once.
        pages.setCurrentItem(1, false);
        View tips = updates.requireView().findViewById(R.id.mTipsLayout);
        TextView close = word(tips, R.string.close);
        assertTrue(Waits.onScreen(close) && onButton(close, tips.findViewById(R.id.mTipsCancel)));
        touch(close);
        // The close word hides the whole tip layout, not just its button.
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void aSpacesAndItsPagesButtonsShowTheirWordsAndATouchOnTheWordDoesTheirJob() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // openSpaceDetail starts the detail screen from the app, and the intent is then taken from
        // the app's shadow and opened with open.
        new SpaceService().openSpaceDetail(app, space("Harbour"));
        SpaceDetailActivity detail = open(SpaceDetailActivity.class, shadowOf(app).getNextStartedActivity());
        View add = detail.findViewById(R.id.mAddBtn);
        assertTrue(Waits.onScreen(add));
        TextView addWord = word(detail.getWindow().getDecorView(), R.string.str_add);
        assertTrue(onButton(addWord, add));
        assertTrue(onButton(word(detail.findViewById(R.id.mTopBar), R.string.str_back), detail.findViewById(R.id.mTopBack)));
        ClickUtils.setNoFastClick();
        touch(addWord);
        // The add word starts the add menu for a result, read from the detail screen's shadow.
        assertEquals(SpaceAddMenuActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the space's home page, from the Latest tab
        RecyclerView latest = ((FragmentStatePagerAdapter) ((ViewPager) detail.findViewById(R.id.mViewPager)).getAdapter()).getItem(0)
                .requireView().findViewById(R.id.mRecyclerView);
        // The new space's Latest list must show exactly one item before the test touches it.
        assertTrue(Waits.await(() -> latest.getChildCount() == 1));
        ClickUtils.setNoFastClick();
        touch(latest.getChildAt(0));
        // The touch on the item starts the content page, whose intent Waits.started returns for
        // open.
        ContentDetailActivity page = open(ContentDetailActivity.class, Waits.started(ContentDetailActivity.class));
        assertTrue(Waits.onScreen(page.findViewById(R.id.mAddBtn)));
        View window = page.getWindow().getDecorView();
        assertTrue(onButton(word(window, R.string.str_add), page.findViewById(R.id.mAddBtn)));
        TextView comment = word(window, R.string.space_comment);
        // The comment word must lie within the comment layout.
        assertTrue(onButton(comment, page.findViewById(R.id.comment_layout)));
        touch(comment);
        // The comment word makes the page's WebView load a javascript:scrollIntoView( URL.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl().startsWith("javascript:scrollIntoView("));
        TextView back = word(window, R.string.str_back);
        assertTrue(onButton(back, page.findViewById(R.id.mBackBtn)));
        touch(back);
        // The back word finishes the content page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void theMemberSettingsAndTheSaveLocationsBackShowItsWordAndATouchOnTheWordGoesBack() throws Exception {
        String id = space("Kiln");
        // The space's info is fetched by its id and parsed into SpaceInfo, which the member
        // screens take as their spaceInfo extra.
        SpaceInfo info = new Gson().fromJson(SpaceDetailActivityTest.get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id), SpaceInfo.class);
        Application app = ApplicationProvider.getApplicationContext();
        // Three screens, each with a back button and its word.
        android.app.Activity[] screens = {
                open(SpaceMemberSettingActivity.class, new Intent(app, SpaceMemberSettingActivity.class).putExtra("spaceInfo", info)),
                open(SpaceSearchMemberSettingActivity.class, new Intent(app, SpaceSearchMemberSettingActivity.class).putExtra("spaceInfo", info)
                        .putExtra("memberInfo", new ArrayList<SpaceMemberInfo>())),
                open(EditorParentContentActivity.class, new Intent(app, EditorParentContentActivity.class).putExtra("spaceId", id).putExtra("spaceName", "Kiln"))};
        for (android.app.Activity screen : screens) {
            TextView back = word(screen.getWindow().getDecorView(), R.string.str_back);
            // EditorParentContentActivity's back button has the id mBackBtn; the two member
            // screens use mTopBack.
            assertTrue(onButton(back, screen.findViewById(screen instanceof EditorParentContentActivity ? R.id.mBackBtn : R.id.mTopBack)));
            touch(back);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void theWorkbenchsMoreAndForwardShowTheirWordsWithTheirIconsAndATouchOnTheWordDoesTheirJob() throws Exception {
        H5WorkbenchParams params = new H5WorkbenchParams();
        params.setBaseUrl("https://127.0.0.1/page");
        // The workbench page opens with a baseUrl on the local host address, passed as JSON in the
        // workbenchdetail_params extra.
        WorkbenchWebViewActivity page = open(WorkbenchWebViewActivity.class, new Intent().putExtra("workbenchdetail_params", new Gson().toJson(params)));
        View bar = page.findViewById(R.id.h5TopBar);
        // The AndroidJsBridgeNative interface is taken from the WebView in the video container, so
        // the test can call it the way the page's script would.
        Object nativeSide = shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.flVideoContainer)).getChildAt(0)).getJavascriptInterface("AndroidJsBridgeNative");
        Method call = nativeSide.getClass().getMethod("call", String.class, String.class, String.class);
        // setAccessible lets reflection call the method even when the interface's class is not
        // public.
        call.setAccessible(true);
        // the page's buttons, with the app's forward: the first stands at the right, the others under more
        call.invoke(nativeSide, "topBarInit", "{\"title\":\"Tasks\",\"bts\":[{\"id\":\"a\",\"name\":\"A\"},{\"id\":\"b\",\"name\":\"B\"}]}", "js_1");
        // The main looper is idled so the bar reflects the init before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        TextView more = word(bar, R.string.button_more);
        // With two page buttons, the more icon at the right carries the more word.
        assertTrue(onButton(more, bar.findViewById(R.id.iv_right)));
        touch(more);
        assertTrue(shadowOf(page.getApplication()).getLatestPopupWindow().isShowing());
        // The popup is dismissed before the forward checks.
        shadowOf(page.getApplication()).getLatestPopupWindow().dismiss();

        // the forward beside the page's one button, then alone in the more's place, with its word there
        for (String[] init : new String[][]{{"[{\"id\":\"a\",\"name\":\"A\"}]", "js_2"}, {"[]", "js_3"}}) {
            // First one page button, with callback js_2, then none, with js_3.
            call.invoke(nativeSide, "topBarInit", "{\"title\":\"Tasks\",\"bts\":" + init[0] + "}", init[1]);
            shadowOf(Looper.getMainLooper()).idle();
            // With one page button, forward sits in the second right slot; with none, it takes the
            // right slot where more stood.
            View icon = bar.findViewById(init[1].equals("js_2") ? R.id.iv_right_second : R.id.iv_right);
            // The word is looked up under the icon's parent, among the icon's siblings.
            TextView forward = word((View) icon.getParent(), R.string.h5_commbar_forward);
            assertTrue(onButton(forward, icon));
            touch(forward);
            // Each time, the forward word starts the election index screen for a result.
            assertEquals(ElectionIndexActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
    }

    @Test
    public void theMeetingDetailsMoreShowsItsTwoRowsOnScreenAndEachDoesItsJob() throws Exception {
        screens.add(SignIn.signedIn("10001", "secret"));
        // a booked meeting of the signed-in user, not yet begun, as the chat's meeting card opens it
        ConfCallBriefInfo booked = new ConfCallBriefInfo();
        booked.confName = "Weekly";
        booked.confUri = "9001";
        // The signed-in user's number as creator makes the meeting the user's own.
        booked.createrUri = MainService.getCurrentNumber();
        booked.createrName = new CmdSenderName();
        booked.createrDeptName = new CmdSenderName();
        // reservStatus and allowModify are both "1" here; the loop below expects both the modify
        // row and the cancel row.
        booked.reservStatus = "1";
        booked.allowModify = "1";
        booked.memberInfoList = new ArrayList<>();
        Application app = ApplicationProvider.getApplicationContext();
        MeetingDetailActivity.startMeetingDetailActivity(app, booked, 0, "", "");
        // The detail screen is opened from the intent that Waits.started returns after the static
        // start from the app.
        MeetingDetailActivity detail = open(MeetingDetailActivity.class, Waits.started(MeetingDetailActivity.class));
        View screen = detail.getWindow().getDecorView();

        // Each pass opens more again, since touching a row hides the menu.
        for (int row : new int[]{R.string.conf_modify_meeting_info, R.string.conf_cancel_meeting}) {
            touch(word(screen, R.string.button_more));
            TextView shown = word(detail.findViewById(R.id.rl_more_dlg), row);
            // The row's visible height equals its full height, so the menu's edge does not cut it
            // off.
            assertTrue(onScreen(shown) && onWindow(shown).height() == shown.getHeight());
            touch(shown);
            assertEquals(View.GONE, detail.findViewById(R.id.rl_more_dlg).getVisibility());
        }
        // The modify row started the appointment screen, and the cancel row left a confirmation
        // dialog showing with its question.
        assertTrue(Waits.started(UcspAppointmentMeetingActivity.class) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()
                && word(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.conf_whether_cancel_meeting) != null);
    }

    @Test
    public void aPullOnTheMemberSettingsListShowsTheRefreshHeadersWordsInTheScreensLanguage() throws Exception {
        // the words that an earlier screen of this process set on the library's header (the calendar's month list) stay for
        // later headers: a new user's first screen with a header finds none
        ClassicsHeader.REFRESH_HEADER_PULLING = null;
        // A signed-in user's space, Lantern, whose info the member settings screen needs.
        String id = space("Lantern");
        SpaceInfo info = new Gson().fromJson(SpaceDetailActivityTest.get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id), SpaceInfo.class);
        Application app = ApplicationProvider.getApplicationContext();
        SpaceMemberSettingActivity members = open(SpaceMemberSettingActivity.class, new Intent(app, SpaceMemberSettingActivity.class).putExtra("spaceInfo", info));
        // The refresh layout, whose first child is the header.
        ViewGroup list = members.findViewById(R.id.mRefreshLayout);
        // the header stands first in the list, shown while the list refreshes: the first refresh ends
        assertTrue(Waits.await(() -> !list.getChildAt(0).isShown()));

        // a finger pulls the list down from its middle, less than the header's height
        Rect at = onWindow(list);
        // All events share one down time, and each is a millisecond later than the one before.
        long now = SystemClock.uptimeMillis();
        // Offsets in dp, converted to pixels with the display density: at density 2 the finger is
        // at 0, 20 and 60 px below the centre.
        float[] steps = {0, 10, 30};
        for (int i = 0; i < steps.length; i++) {
            // The first event is the down and the rest are moves; no up follows, so the list is
            // still pulled when it is checked.
            MotionEvent event = MotionEvent.obtain(now, now + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    at.exactCenterX(), at.exactCenterY() + steps[i] * app.getResources().getDisplayMetrics().density, 0);
            members.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        ArrayList<View> said = new ArrayList<>();
        // Collects the views whose text contains the header's Chinese pull prompt; at least one
        // must exist and the first must be shown.
        list.findViewsWithText(said, "下拉刷新", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(!said.isEmpty() && said.get(0).isShown());
    }

    private CalendarMainActivity openCalendar() throws Exception {
        // The calendar opens from the intent built by CalendarJobsTest.openFromMessageCard.
        return open(CalendarMainActivity.class, CalendarJobsTest.openFromMessageCard());
    }

    @Test
    public void anEventsEditModeShowsItsSaveAtTheRightAndTheBackWithItsWord() throws Exception {
        CalendarMainActivity main = openCalendar();
        CalendarJobsTest.create(main, "Team lunch");
        // Synced so that openDetail finds the event just created.
        CalendarApiUtils.INSTANCE.syncCalendarData();
        EventDetailActivity detail = CalendarJobsTest.openDetail(main, "Team lunch");

        // The right icon opens a dialog, in which the edit item is then tapped.
        detail.findViewById(R.id.iv_right).performClick();
        CalendarJobsTest.tapInDialog(detail.getString(R.string.calendar_event_edit));
        shadowOf(Looper.getMainLooper()).idle();

        View bar = detail.findViewById(R.id.rl_topbar);
        TextView save = bar.findViewById(R.id.tv_right);
        View back = bar.findViewById(R.id.iv_left);
        assertEquals(detail.getString(R.string.save_reminder), save.getText().toString());
        assertTrue(onScreen(save));
        // The right edge of save equals the bar's right edge, so save sits at the far right.
        assertEquals(onWindow(bar).right, onWindow(save).right);
        assertTrue(onButton(word(bar, R.string.str_back), back));
        // Save starts at or after the end of the back button, so the two do not overlap.
        assertTrue(onWindow(save).left >= onWindow(back).right);
    }

    @Test
    @Config(qualifiers = "w320dp")
    public void thePermissionsTitleRunsUnderNoIconInEnglishAndTheIconsShowTheirWords() throws Exception {
        // the language setting's English (settings → General → Language)
        Languages.INSTANCE.setLocalLanType("2");
        // The English setting is applied before the permissions screen is reached from the
        // calendar.
        CalPermissionAuthNewActivity permissions = CalendarJobsTest.openPermissions(openCalendar());

        View bar = permissions.findViewById(R.id.checkother_topbar);
        TextView title = bar.findViewById(R.id.tv_title);
        assertEquals(permissions.getString(R.string.calendar_set_auth_other), title.getText().toString());
        // \p{IsHan} matches any Han character, so the title must contain none.
        assertFalse(title.getText().toString().matches(".*\\p{IsHan}.*"));
        View settings = bar.findViewById(R.id.iv_right_second);
        View add = bar.findViewById(R.id.iv_right);
        assertTrue(onButton(word(bar, R.string.str_main_setting), settings));
        assertTrue(onButton(word(bar, R.string.str_add), add));
        // The title lies between the left icon and the settings icon, so neither covers it on a
        // 320 dp wide screen.
        assertTrue(onScreen(title) && onWindow(title).right <= onWindow(settings).left
                && onWindow(title).left >= onWindow(bar.findViewById(R.id.iv_left)).right);
        touch(word(bar, R.string.str_add));
        // Add opens a popup whose content must show the visit-other item.
        View menu = shadowOf(permissions.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(CalendarJobsTest.shows(menu, permissions.getString(R.string.auth_other_visit)));
    }

    /** The words of the month view's top bar, which builds its buttons in code: back, refresh, memo, filter and settings. */
    private static final int[] MONTH_BAR_WORDS = {R.string.str_back, R.string.uac_refresh, R.string.memo_detail_title, R.string.search_filter, R.string.str_main_setting};

    /** A finger's tap at the point of the screen, and the day selected a second later. */
    private static CalendarDate tapDay(View screen, float x, float y) {
        touch(screen, x, y);
        // A second of main looper time passes, so the selection is made before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The selected date is read through the adapter's static loadSelectedDate, not from the
        // tapped view.
        return CalendarViewMonthAdapter.loadSelectedDate();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void theMonthViewsTopBarButtonsShowTheirWordsAndTakeTheTouchesOnThemOverThePagerWhoseDaysTakeTheirs() throws Exception {
        CalendarMainActivity main = openCalendar();
        View bar = main.findViewById(R.id.topbar_calendar);
        for (int name : MONTH_BAR_WORDS) {
            // Each word's parent is the button it belongs to.
            assertTrue(onButton(word(bar, name), (View) word(bar, name).getParent()));
        }
        // The selected date is kept so the test can show afterwards that none of the bar touches
        // reached the pager below.
        CalendarDate selected = CalendarViewMonthAdapter.loadSelectedDate();

        // Toasts are cleared so that the next toast read is the refresh's own.
        ShadowToast.reset();
        touch(word(bar, R.string.uac_refresh));
        assertEquals(main.getString(R.string.csa_text_start_synchronization), ShadowToast.getTextOfLatestToast());
        touch(word(bar, R.string.search_filter));
        assertTrue(CalendarJobsTest.shows(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), main.getString(R.string.pop_calendar_filter_pending)));
        touch(word(bar, R.string.memo_detail_title));
        CalendarJobsTest.awaitStarted(MemoListActivity.class);
        touch(word(bar, R.string.str_main_setting));
        CalendarJobsTest.awaitStarted(CalendarSetActivity.class);
        // The selected day is unchanged, so the bar took all four touches.
        assertEquals(selected, CalendarViewMonthAdapter.loadSelectedDate());

        // the shown week's first and last days, under the weekdays
        View screen = main.getWindow().getDecorView();
        Rect week = onWindow(main.findViewById(R.id.calendar_view));
        // The rectangle's top moves down to the bottom of the weekday row, so its vertical centre
        // falls among the days.
        week.top = onWindow(main.findViewById(R.id.days)).bottom;
        // The taps fall at half a column and at six and a half columns out of seven: for a width
        // of 700 px that is x = 50 and x = 650, the centres of the first and last days, and the
        // two taps must select different dates.
        assertFalse(tapDay(screen, week.width() * 0.5f / 7, week.exactCenterY()).equals(tapDay(screen, week.width() * 6.5f / 7, week.exactCenterY())));
        touch(word(bar, R.string.str_back));
        // The back word finishes the month view.
        assertTrue(main.isFinishing());
    }

    @Test
    public void inEnglishTheCalendarsBuiltButtonsShowTheirWordsWithRoomAndATouchOnEachDoesItsJob() throws Exception {
        // the language setting's English (settings → General → Language)
        Languages.INSTANCE.setLocalLanType("2");
        CalendarMainActivity main = openCalendar();
        for (int name : MONTH_BAR_WORDS) {
            TextView word = word(main.findViewById(R.id.topbar_calendar), name);
            // In English, each word stays on one line inside its button.
            assertTrue(onButton(word, (View) word.getParent()) && word.getLineCount() == 1);
        }
        TextView add = word(main.getWindow().getDecorView(), R.string.str_add);
        // The add word belongs to the button with the id android.R.id.button1.
        assertTrue(onButton(add, main.findViewById(android.R.id.button1)));
        touch(add);
        // From the add popup, the new-event item starts the event create screen.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_calendar_new).performClick();
        EventCreateActivity create = open(EventCreateActivity.class, CalendarJobsTest.awaitStarted(EventCreateActivity.class));
        // The reminder time row starts the advance-time list, which has a close button with its
        // word.
        create.findViewById(R.id.reminder_time).performClick();
        SelectAheadTimeListActivity reminders = open(SelectAheadTimeListActivity.class, CalendarJobsTest.awaitStarted(SelectAheadTimeListActivity.class));
        TextView close = word(reminders.getWindow().getDecorView(), R.string.close);
        assertTrue(onButton(close, (View) close.getParent()));
        touch(close);
        assertTrue(reminders.isFinishing());

        ((EditText) create.findViewById(R.id.txt_theme)).setText("Team lunch");
        // The right top action saves, and the test waits for the create screen to finish.
        create.findViewById(R.id.tv_right).performClick();
        assertTrue(Waits.await(create::isFinishing));
        // Synced so that openDetail finds the saved event.
        CalendarApiUtils.INSTANCE.syncCalendarData();
        EventDetailActivity detail = CalendarJobsTest.openDetail(main, "Team lunch");
        TextView more = word(detail.findViewById(R.id.rl_topbar), R.string.button_more);
        assertTrue(onButton(more, detail.findViewById(R.id.iv_right)));
        touch(more);
        // More opens a dialog listing the edit item.
        assertTrue(CalendarJobsTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.calendar_event_edit)));
    }
}
