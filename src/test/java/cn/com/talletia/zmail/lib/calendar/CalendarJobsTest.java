package cn.com.talletia.zmail.lib.calendar;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.ui.LoginActivity;
import cn.com.talletia.app.repository.AppConfigRepository;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.BaseOperationUtil;
import cn.com.talletia.lib.zm.commonutils.SharedPreferenceUtil;
import cn.com.talletia.lib.zm.commonutils.userconfig.ConfigState;
import cn.com.talletia.lib.zm.module.account.UserConfigManager;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.dao.shared.TimeZoneDBDao;
import cn.com.talletia.lib.zm.module.account.set.SetManager;
import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;
import cn.com.talletia.router.transform.IMessageCard;
import cn.com.talletia.zmail.lib.calendar.base.enums.IntervalUnit;
import cn.com.talletia.zmail.lib.calendar.business.cache.CalPresitsCacheProvider;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.ISYNCCalendarDataManager;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.SYNCCalendarDataManager;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarAppConfigUtil;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.module.cload.sync.CalSyncNewTask;
import cn.com.talletia.zmail.lib.calendar.module.calconfig.CalUserConfigProvider;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarMainActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarSearchActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarSetActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectIntervalTimeListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TakeUpCreateActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TakeUpDetailActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TimeZoneSelectActivity;
import cn.com.talletia.zmail.lib.calendar.ui.calauth.CalPermissionAuthNewActivity;
import cn.com.talletia.zmail.lib.calendar.ui.contact.ChooseContactsActivity;
import cn.com.talletia.zmail.lib.calendar.ui.controls.LoopView;
import cn.com.talletia.zmail.lib.calendar.ui.controls.SetSwitchItemView;
import cn.com.talletia.zmail.lib.calendar.ui.emr.EventModifyRecordActivity;
import cn.com.talletia.zmail.lib.calendar.ui.eventcreate.EventCreateActivity;
import cn.com.talletia.zmail.lib.calendar.ui.eventdetail.EventDetailActivity;
import cn.com.talletia.zmail.lib.calendar.ui.memo.MemoListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.memo.add.MemoDetailActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.standin.calendar.CalendarStandInServer;
import com.talletia.standin.config.AppConfigStandInServer;
import com.talletia.standin.sso.SSOStandInServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The calendar's jobs as a signed-in user does them, from the chat's calendar message card. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, as the app on a device starts in a process of its own (see ICenterAppTest)
@Config(instrumentedPackages = "com.talletia.softda.host.process")
public class CalendarJobsTest {

    private static SSOStandInServer sso;
    private static AppConfigStandInServer config;
    private static CalendarStandInServer calendar;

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

    /** The calendar screens that the test opened. */
    private static final List<ActivityController<CalendarMainActivity>> calendars = new ArrayList<>();

    @After
    public void stopSpaceModule() throws InterruptedException {
        // the user leaves the calendar: its screens, closed, no longer take the answers to invitations or the month lists that
        // the app posts to every screen
        try {
            for (ActivityController<CalendarMainActivity> calendar : calendars) {
                close(calendar);
            }
            // what the calendar's threads still post to the main thread (the month list's LiveData posts) is delivered before the
            // test's looper ends: a LiveData whose posted value is dropped with the looper takes no later post
            Waits.await(() -> false, 20);
        } finally {
            // a screen that fails to close leaves no Koin started for the next test
            calendars.clear();
            GlobalContextExtKt.stopKoin();
        }
    }

    /** Closes the screen, as its back button does. */
    private static void close(ActivityController<? extends Activity> screen) {
        screen.get().finish();
        screen.pause().stop().destroy();
    }

    /** Lets the main looper run until the program starts the screen, and gives the intent that starts it. */
    static Intent awaitStarted(Class<? extends Activity> screen) throws InterruptedException {
        Intent started = Waits.started(screen);
        assertNotNull(screen.getSimpleName() + " starts", started);
        return started;
    }

    /** Signs in on the login screen, loads the app configuration and taps the calendar's message card. */
    static Intent openFromMessageCard() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ActivityController<LoginActivity> login = SignIn.signedIn("10001", "secret");
        // the app configuration, which AppConfigInterceptor loads on the way home
        boolean[] loaded = new boolean[1];
        AppConfigRepository.INSTANCE.loadAppConfig(false).subscribe(c -> loaded[0] = true, e -> loaded[0] = true);
        assertTrue(await(() -> loaded[0]));

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // signed in, the login screen gives way (on a device, to home): closed, it takes no later tip of its sign-in into the next test
        close(login);
        IMessageCard card = (IMessageCard) ARouter.getInstance().build("/cn_com_talletia_transform/messageCard").navigation();
        card.openMessageCard(chat, "{\"msg_type\":4,\"service_id\":\"ZTE_KM_COMM_CAL\"}");
        Intent started = awaitStarted(CalendarMainActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_SMS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        return started;
    }

    /** Opens the calendar from its message card, as the user who accepts its permissions, and gives its screen's controller. */
    private static ActivityController<CalendarMainActivity> openCalendarScreen() throws Exception {
        ActivityController<CalendarMainActivity> calendar = Robolectric.buildActivity(CalendarMainActivity.class, openFromMessageCard());
        // listed before it starts, so that a screen whose start fails is closed too and takes nothing of the next tests
        calendars.add(calendar);
        return calendar.setup();
    }

    /** Opens the calendar from its message card, as the user who accepts its permissions. */
    private static CalendarMainActivity openCalendar() throws Exception {
        return openCalendarScreen().get();
    }

    /** Whether a shown text view under the view holds the text. */
    static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** Whether the view is shown with room on the screen: some of it inside its window. */
    static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static View find(View view, String text) {
        return find(view, text, null);
    }

    /** As find, for a text whose month list row also shows the other text, when one is given. */
    private static View find(View view, String text, String also) {
        if (view instanceof TextView && onScreen(view) && text.contentEquals(((TextView) view).getText())
                && (also == null || (rowOf(view) != null && find(rowOf(view), also) != null))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, also);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item of the menu that the calendar's add button opens. */
    static void tapAddMenu(CalendarMainActivity main, int item) {
        main.findViewById(android.R.id.button1).performClick();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** Opens the screen that creates a reminder from the calendar's add button and its menu. */
    private static ActivityController<EventCreateActivity> openCreate(CalendarMainActivity main) throws Exception {
        tapAddMenu(main, cn.com.talletia.zmail.lib.calendar.R.id.pop_calendar_new);
        return Robolectric.buildActivity(EventCreateActivity.class, awaitStarted(EventCreateActivity.class)).setup();
    }

    /** Creates an event with the title and waits until its screen has closed. */
    static void create(CalendarMainActivity main, String title) throws Exception {
        ActivityController<EventCreateActivity> controller = openCreate(main);
        EventCreateActivity create = controller.get();
        ((EditText) create.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.txt_theme)).setText(title);
        create.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.tv_right).performClick();
        assertTrue(await(create::isFinishing));
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void theCalendarMessageCardOpensTheCalendar() throws Exception {
        CalendarMainActivity main = openCalendar();

        assertFalse(main.isFinishing());
        assertNotNull(main.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.topbar_calendar));
        // the month view's caption names the user's own calendar: 我的 in Chinese, the language the app starts in, and words in English
        TextView caption = main.findViewById(R.id.calendar_event_role_name);
        assertTrue(await(() -> onScreen(caption) && "我的".contentEquals(caption.getText())));
        Configuration english = new Configuration(main.getResources().getConfiguration());
        english.setLocale(Locale.ENGLISH);
        Context inEnglish = main.createConfigurationContext(english);
        assertEquals("This account's", inEnglish.getString(R.string.calendar_event_someone, inEnglish.getString(R.string.calendar_event_mine)));
    }

    @Test
    public void anEventCreatedWithATitleShowsInTheMonthListAfterASync() throws Exception {
        CalendarMainActivity main = openCalendar();

        create(main, "Quarterly review");
        CalendarApiUtils.INSTANCE.syncCalendarData();

        assertTrue(showsInMonth(main, "Quarterly review"));
    }

    @Test
    public void anEventWithoutATitleIsRefused() throws Exception {
        EventCreateActivity create = openCreate(openCalendar()).get();

        create.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(create.getString(cn.com.talletia.zmail.lib.calendar.R.string.ns_text_warning_theme), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    @Test
    public void anEventOpensItsDetail() throws Exception {
        CalendarMainActivity main = openCalendar();
        create(main, "Design walkthrough");

        EventDetailActivity detail = openDetail(main, "Design walkthrough");

        assertTrue(shows(detail.getWindow().getDecorView(), "Design walkthrough"));
    }

    @Test
    public void theCalendarSearchFindsAnEventByItsTitle() throws Exception {
        CalendarMainActivity main = openCalendar();
        create(main, "Budget planning");
        create(main, "Team lunch");
        CalendarSearchActivity.startActivity(main);
        CalendarSearchActivity search = Robolectric.buildActivity(CalendarSearchActivity.class, awaitStarted(CalendarSearchActivity.class)).setup().get();

        EditText key = search.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.csa_et_search);
        key.setText("Budget");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertTrue(await(() -> shows(search.getWindow().getDecorView(), "Budget planning")));
        assertFalse(shows(search.getWindow().getDecorView(), "Team lunch"));
    }

    @Test
    public void aSearchResultTappedOpensItsDetailOnce() throws Exception {
        CalendarMainActivity main = openCalendar();
        create(main, "Budget planning");
        CalendarSearchActivity.startActivity(main);
        CalendarSearchActivity search = Robolectric.buildActivity(CalendarSearchActivity.class, awaitStarted(CalendarSearchActivity.class)).setup().get();
        EditText key = search.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.csa_et_search);
        key.setText("Budget");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View[] found = new View[1];
        assertTrue(await(() -> (found[0] = find(search.getWindow().getDecorView(), "Budget planning")) != null));
        View row = found[0];
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }

        row.performClick();

        assertNotNull(Waits.started(EventDetailActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        // no second detail among the screens started after it
        for (Intent next; (next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity()) != null; ) {
            assertNotEquals(EventDetailActivity.class.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void theSettingsOpen() throws Exception {
        CalendarMainActivity main = openCalendar();

        CalendarSetActivity.startCalendarSetting(main);
        CalendarSetActivity settings = Robolectric.buildActivity(CalendarSetActivity.class, awaitStarted(CalendarSetActivity.class)).setup().get();

        assertFalse(settings.isFinishing());
    }

    @Test
    public void aCalendarSettingSavedOnTheSettingsScreenComesBackWithTheUserConfiguration() throws Exception {
        CalendarSetActivity.startCalendarSetting(openCalendar());
        CalendarSetActivity settings = Robolectric.buildActivity(CalendarSetActivity.class, awaitStarted(CalendarSetActivity.class)).setup().get();
        boolean before = CalendarAppConfigUtil.isOpenCalendarRemind(settings);

        settings.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.calendar_remind).performClick();

        // as on another device, the setting as it was before, until the sync of the user configuration brings the saved one
        int[] polls = new int[1];
        assertTrue(await(() -> {
            if (polls[0]++ % 20 == 0) {
                CalendarAppConfigUtil.setOpenCalendarRemind(settings, before);
                UserConfigManager.getInstance(SetManager.getIns().getZmailAccount()).requestUserConfig();
            }
            return CalendarAppConfigUtil.isOpenCalendarRemind(settings) != before;
        }));
    }

    @Test
    public void theSignedInUsersCalendarConfigurationIsFetched() throws Exception {
        openCalendar();

        assertTrue(await(() -> CalUserConfigProvider.of(EMailAccountProvider.currMainAccount(), "10001") != null));
    }

    @Test
    public void aValueTheCalendarKeepsOnDiskIsReadBack() throws Exception {
        openCalendar();

        // the month list and the user configuration are kept on disk this way for the next start,
        // for 30 days as CalSimpleEventDiskCacheProvider keeps the month list
        CalPresitsCacheProvider cache = CalPresitsCacheProvider.get("/cal/evets").persistCacheSeconds(30 * 24 * 60 * 60);
        cache.decryptAndCache("10001", "/cal/evets", "[{\"ID\":\"1\"}]");
        assertEquals("[{\"ID\":\"1\"}]", cache.getCacheAndEncrypt("10001", "/cal/evets"));
    }

    @Test
    public void theBaseDataSyncTakesTheMailSystemsDomainAsInternal() throws Exception {
        openCalendar();

        assertTrue(await(() -> BaseOperationUtil.internalMailboxJudgment("10002@mail.standin")));
        // kept for the next start, which reads the internal domains back (ConfigState.initDomainSuffixs)
        assertTrue(SharedPreferenceUtil.getStringConfig(ConfigState.DOMAIN_INTERNAL, "").contains("mail.standin"));
    }

    @Test
    public void anotherDomainThatEndsInTheInternalOneIsNotInternal() throws Exception {
        openCalendar();

        assertTrue(await(() -> BaseOperationUtil.internalMailboxJudgment("10002@mail.standin")));
        // gmail.standin holds the text "mail.standin" but is a domain of its own
        assertFalse(BaseOperationUtil.internalMailboxJudgment("10002@gmail.standin"));
    }

    @Test
    public void aTimeZonePickedForAnEventIsHandedBack() throws Exception {
        EventCreateActivity create = openCreate(openCalendar()).get();
        // the mail system's time zones, which its base data sync keeps
        assertTrue(await(() -> !TimeZoneDBDao.getInstance().selectAllData().isEmpty()));

        create.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.rl_calendar_time_zone).performClick();
        TimeZoneSelectActivity picker = Robolectric.buildActivity(TimeZoneSelectActivity.class, awaitStarted(TimeZoneSelectActivity.class)).setup().get();
        ListView zones = picker.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.lv_time_zone_list);
        shadowOf(zones).performItemClick(1);

        assertTrue(picker.isFinishing());
        String picked = shadowOf(picker).getResultIntent().getStringExtra("data");
        assertEquals(TimeZoneDBDao.getInstance().selectAllData().get(1).getTzId(), picked);
    }

    /**
     * Waits until the month list shows the text. Its loads run on threads of their own, and one started earlier
     * may land last, without the newest item: then the user refreshes the list from the top bar (the server's
     * month sync follows a second later), and so does this, up to three times.
     */
    private static boolean showsInMonth(CalendarMainActivity main, String text) throws InterruptedException {
        return inMonth(main, text, null) != null;
    }

    /** As showsInMonth, and gives the text's view that the list shows, or null. */
    private static View inMonth(CalendarMainActivity main, String text, String also) throws InterruptedException {
        View[] found = new View[1];
        for (int tries = 0; tries < 3; tries++) {
            if (Waits.await(() -> (found[0] = scrollTo(main, text, also)) != null, 200)) {
                return found[0];
            }
            ((ZMailTopBar) main.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.topbar_calendar)).getView(ZMailTopBar.RIGHT_FIRST_LOGO).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Waits.await(() -> (found[0] = scrollTo(main, text, also)) != null, 200);
        return found[0];
    }

    /** The month list's row (item_center) that holds the view, or null. */
    private static View rowOf(View view) {
        while (view != null && view.getId() != R.id.item_center) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /**
     * Swipes the month list from its top, half its height at a time, until the text shows on the screen,
     * and brings its row whole into view; gives the text's view, or null when the list ends without it or a load
     * that lands meanwhile rebinds its row to another item.
     */
    private static View scrollTo(CalendarMainActivity main, String text) {
        return scrollTo(main, text, null);
    }

    /** As scrollTo, for a text whose row also shows the other text, when one is given. */
    private static View scrollTo(CalendarMainActivity main, String text, String also) {
        RecyclerView list = main.findViewById(R.id.all_event_list);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View found;
        for (int i = 0; (found = find(main.getWindow().getDecorView(), text, also)) == null && i < 40 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = rowOf(found);
        if (row != null) {
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return found != null && found.isAttachedToWindow() && text.contentEquals(((TextView) found).getText()) ? found : null;
    }

    /** Taps the row of the month list that shows the text. */
    private static void tapRow(CalendarMainActivity main, String text) throws Exception {
        tapRow(main, text, null);
    }

    /** Taps the row of the month list that shows the text, and the other text when one is given. */
    private static void tapRow(CalendarMainActivity main, String text, String also) throws Exception {
        // the row of the read that found the text: a load landing before a second read would rebind the list
        View row = rowOf(inMonth(main, text, also));
        assertNotNull(row);
        row.performClick();
    }

    /** Opens the detail of the event with the title from its row in the month list. */
    static EventDetailActivity openDetail(CalendarMainActivity main, String title) throws Exception {
        tapRow(main, title);
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, awaitStarted(EventDetailActivity.class)).setup().get();
        assertTrue(await(() -> shows(detail.getWindow().getDecorView(), title)));
        return detail;
    }

    /** Taps the text in the dialog shown last. */
    static void tapInDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** Edits the title of the event in its detail, from the top bar's more button, and saves it. */
    private static void editTitle(CalendarMainActivity main, String title, String newTitle) throws Exception {
        EventDetailActivity detail = openDetail(main, title);
        detail.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.iv_right).performClick();
        tapInDialog(detail.getString(cn.com.talletia.zmail.lib.calendar.R.string.calendar_event_edit));
        ((EditText) detail.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.see_edit_theme)).setText(newTitle);
        detail.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.tv_right).performClick();
        assertTrue(await(detail::isFinishing));
    }

    @Test
    public void anEditedEventShowsItsNewTitleInTheMonthList() throws Exception {
        CalendarMainActivity main = openCalendar();
        create(main, "Sprint demo");

        editTitle(main, "Sprint demo", "Sprint review");
        CalendarApiUtils.INSTANCE.syncCalendarData();

        assertTrue(showsInMonth(main, "Sprint review"));
        // nor does the server bring the old title back
        assertFalse(await(() -> shows(main.getWindow().getDecorView(), "Sprint demo")));
    }

    @Test
    public void anEditedEventsModificationRecordListsTheEdit() throws Exception {
        CalendarMainActivity main = openCalendar();
        create(main, "Code review");
        editTitle(main, "Code review", "Code walkthrough");
        EventDetailActivity detail = openDetail(main, "Code walkthrough");

        detail.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.iv_right).performClick();
        tapInDialog(detail.getString(cn.com.talletia.zmail.lib.calendar.R.string.sr_see_record));
        EventModifyRecordActivity records = Robolectric.buildActivity(EventModifyRecordActivity.class, awaitStarted(EventModifyRecordActivity.class)).setup().get();

        assertTrue(await(() -> ((RecyclerView) records.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.id_recyclerView)).getChildCount() == 1));
    }

    @Test
    public void aDeletedEventLeavesTheMonthList() throws Exception {
        CalendarMainActivity main = openCalendar();
        create(main, "Fire drill");
        EventDetailActivity detail = openDetail(main, "Fire drill");

        detail.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.iv_right).performClick();
        tapInDialog(detail.getString(cn.com.talletia.zmail.lib.calendar.R.string.calendar_event_cancel_agency));
        tapInDialog(detail.getString(cn.com.talletia.zmail.lib.calendar.R.string.sure));
        assertTrue(await(detail::isFinishing));
        CalendarApiUtils.INSTANCE.syncCalendarData();

        assertTrue(await(() -> !shows(main.getWindow().getDecorView(), "Fire drill")));
        // nor does the server bring it back
        assertFalse(await(() -> shows(main.getWindow().getDecorView(), "Fire drill")));
    }

    /** Creates a busy time from the add button's menu at the times its screen offers, and gives its start as shown. */
    private static String createBusyTime(CalendarMainActivity main) throws Exception {
        tapAddMenu(main, cn.com.talletia.zmail.lib.calendar.R.id.pop_calendar_takeup);
        ActivityController<TakeUpCreateActivity> controller = Robolectric.buildActivity(TakeUpCreateActivity.class, awaitStarted(TakeUpCreateActivity.class)).setup();
        String start = ((TextView) controller.get().findViewById(cn.com.talletia.zmail.lib.calendar.R.id.start_date)).getText().toString();
        controller.get().findViewById(cn.com.talletia.zmail.lib.calendar.R.id.tv_right).performClick();
        assertTrue(await(controller.get()::isFinishing));
        controller.pause().stop().destroy();
        return start;
    }

    /** Taps the busy time with the start (as its screen shows it) in the calendar's list and gives its detail. */
    private static TakeUpDetailActivity openBusyTime(CalendarMainActivity main, String start) throws Exception {
        String busy = main.getString(cn.com.talletia.zmail.lib.calendar.R.string.event_summary_takeup);
        // an earlier test's busy time, of another hour, may stand before it: its row shows its start's hour
        tapRow(main, busy, start.substring(start.lastIndexOf(' ') + 1));
        return Robolectric.buildActivity(TakeUpDetailActivity.class, awaitStarted(TakeUpDetailActivity.class)).setup().get();
    }

    @Test
    public void aBusyTimeCreatedShowsInTheDayAndOpensItsDetail() throws Exception {
        CalendarMainActivity main = openCalendar();

        String start = createBusyTime(main);
        TakeUpDetailActivity detail = openBusyTime(main, start);

        assertEquals(start, ((TextView) detail.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.start_date)).getText().toString());
    }

    @Test
    public void aBusyTimeDeletedFromItsDetailLeavesTheDay() throws Exception {
        CalendarMainActivity main = openCalendar();
        String start = createBusyTime(main);
        TakeUpDetailActivity detail = openBusyTime(main, start);
        String id = detail.getIntent().getStringExtra(TakeUpDetailActivity.INTENT_EXTRA_ID);

        detail.findViewById(cn.com.talletia.zmail.lib.calendar.R.id.del).performClick();

        assertTrue(await(detail::isFinishing));
        assertEquals(detail.getString(cn.com.talletia.zmail.lib.calendar.R.string.calendar_takeup_cancel_success), ShadowToast.getTextOfLatestToast());
        assertTrue(await(() -> main.getWindow().getDecorView().findViewWithTag(id) == null));
    }

    /** Opens the row's time picker, turns its hour wheel to the hour and its minute wheel to 0, as a user does, and confirms. */
    private static void pickTime(Activity screen, int row, int hour) {
        screen.findViewById(row).performClick();
        View picker = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        for (int[] wheel : new int[][]{{R.id.zm_cal_picker_clock, hour}, {R.id.zm_cal_picker_minute, 0}}) {
            LoopView loop = picker.findViewById(wheel[0]);
            loop.setPosition(wheel[1]);
            // the wheel's end of a scroll: it tells the picker which row is chosen
            loop.itemSelected();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        picker.findViewById(R.id.zm_cal_btn_confirm).performClick();
    }

    /** Creates an event with the title from the hour to the hour, and waits until its screen has closed. */
    private static void create(CalendarMainActivity main, String title, int start, int end) throws Exception {
        ActivityController<EventCreateActivity> controller = openCreate(main);
        EventCreateActivity create = controller.get();
        ((EditText) create.findViewById(R.id.txt_theme)).setText(title);
        pickTime(create, R.id.start_time, start);
        pickTime(create, R.id.end_time, end);
        assertTrue(onScreen(create.findViewById(R.id.tv_right)));
        create.findViewById(R.id.tv_right).performClick();
        assertTrue(await(create::isFinishing));
        controller.pause().stop().destroy();
    }

    /** Whether the month list shows the row with the title, its start and its end, all on the screen. */
    private static boolean showsRow(CalendarMainActivity main, String title, String start, String end) throws InterruptedException {
        return showsInMonth(main, title) && await(() -> {
            View row = rowOf(scrollTo(main, title));
            return row != null && shows(row, start) && shows(row, end);
        });
    }

    @Test
    public void twoEventsShowInTheMonthListWithTheirTimesAfterASyncAnEditAndASecondSync() throws Exception {
        CalendarMainActivity main = openCalendar();
        create(main, "Review A", 9, 10);
        create(main, "Standup B", 11, 12);

        CalendarApiUtils.INSTANCE.syncCalendarData();
        assertTrue(showsRow(main, "Review A", "09:00", "~10:00"));
        assertTrue(showsRow(main, "Standup B", "11:00", "~12:00"));

        editTitle(main, "Review A", "Review A1");
        CalendarApiUtils.INSTANCE.syncCalendarData();
        assertTrue(showsRow(main, "Review A1", "09:00", "~10:00"));
        assertTrue(showsRow(main, "Standup B", "11:00", "~12:00"));
    }

    @Test
    public void anEventsDetailShowsItsTitleAndTimesWithoutTheInvitationsAnswers() throws Exception {
        CalendarMainActivity main = openCalendar();
        create(main, "Design review", 9, 10);

        EventDetailActivity detail = openDetail(main, "Design review");

        TextView start = detail.findViewById(R.id.see_start_date);
        TextView end = detail.findViewById(R.id.see_end_date);
        assertTrue(onScreen(start) && start.getText().toString().endsWith("09:00"));
        assertTrue(onScreen(end) && end.getText().toString().endsWith("10:00"));
        assertFalse(detail.findViewById(R.id.btn_receice).isShown());
        assertFalse(detail.findViewById(R.id.btn_refuse).isShown());
    }

    /** Another user's meeting that invites the signed-in user, added as that user's app adds it. */
    private static void inviteFrom(String userNo, String title) throws Exception {
        String me = "{\"UNO\":\"10001\",\"N\":\"10001\",\"E\":\"10001@mail.standin\"}";
        // in two hours, so that it has not yet ended
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:00");
        java.time.LocalDateTime start = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).plusHours(2);
        String info = "{\"EI\":{\"TI\":\"" + title + "\",\"C\":\"\",\"A\":\"\",\"T\":\"2\",\"TZCODE\":\"Etc/UTC\",\"RT\":\"0\""
                + ",\"SD\":\"" + start.format(format) + "\",\"ED\":\"" + start.plusMinutes(30).format(format) + "\""
                + ",\"SU\":" + new com.google.gson.Gson().toJson("{\"UNO\":\"" + userNo + "\",\"N\":\"" + userNo + "\"}")
                + ",\"P\":" + new com.google.gson.Gson().toJson("[" + me + "]") + "}}";
        send(userNo, "AddEvent", info);
    }

    /** Sends the command with its data to the calendar server as the user's app does. */
    static void send(String userNo, String command, String data) throws Exception {
        post("{\"C\":\"" + command + "\",\"UNO\":\"" + userNo + "\",\"D\":" + new com.google.gson.Gson().toJson(data) + "}");
    }

    /** Posts the request to the calendar server as the user's app does, and gives its reply. */
    static String post(String request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("calendar.server")).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void anInvitationsDetailShowsItsAnswers() throws Exception {
        CalendarMainActivity main = openCalendar();
        inviteFrom("10002", "Planning C");
        CalendarApiUtils.INSTANCE.syncCalendarData();

        EventDetailActivity detail = openDetail(main, "Planning C");

        assertTrue(await(() -> shows(detail.getWindow().getDecorView(), detail.getString(R.string.calendar_event_accept))));
        assertTrue(shows(detail.getWindow().getDecorView(), detail.getString(R.string.calendar_event_refuse)));
    }

    @Test
    public void theAddButtonsMenuShowsItsThreeItemsWithTheirWords() throws Exception {
        CalendarMainActivity main = openCalendar();

        main.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View menu = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        for (int word : new int[]{R.string.pop_calendar_create_schedule, R.string.pop_meeting_create_schedule, R.string.pop_calendar_takeup}) {
            assertTrue(shows(menu, main.getString(word)));
        }
    }

    /** Adds a memo with the title from the memo list's add button. */
    private static void addMemo(MemoListActivity memos, String title) throws Exception {
        memos.findViewById(R.id.iv_right).performClick();
        ActivityController<MemoDetailActivity> controller = Robolectric.buildActivity(MemoDetailActivity.class, awaitStarted(MemoDetailActivity.class)).setup();
        ((EditText) controller.get().findViewById(R.id.id_tv_title)).setText(title);
        controller.get().findViewById(R.id.tv_right).performClick();
        assertTrue(await(controller.get()::isFinishing));
        controller.pause().stop().destroy();
    }

    @Test
    public void twoMemosShowInTheMemoList() throws Exception {
        CalendarMainActivity main = openCalendar();
        ((ZMailTopBar) main.findViewById(R.id.topbar_calendar)).getView(ZMailTopBar.RIGHT_SECOND_LOGO).performClick();
        MemoListActivity memos = Robolectric.buildActivity(MemoListActivity.class, awaitStarted(MemoListActivity.class)).setup().get();

        addMemo(memos, "Order paper");
        addMemo(memos, "Book a room");

        assertTrue(await(() -> shows(memos.getWindow().getDecorView(), "Order paper") && shows(memos.getWindow().getDecorView(), "Book a room")));
    }

    /** Opens the settings from the calendar's top bar. */
    static CalendarSetActivity openSettings(CalendarMainActivity main) throws Exception {
        ((ZMailTopBar) main.findViewById(R.id.topbar_calendar)).getView(ZMailTopBar.RIGHT_FIFTH_LOGO).performClick();
        return Robolectric.buildActivity(CalendarSetActivity.class, awaitStarted(CalendarSetActivity.class)).setup().get();
    }

    /** Opens the settings from the calendar's top bar, and from them the permissions screen. */
    static CalPermissionAuthNewActivity openPermissions(CalendarMainActivity main) throws Exception {
        CalendarSetActivity settings = openSettings(main);
        View screen = settings.getWindow().getDecorView();
        assertTrue(shows(screen, settings.getString(R.string.calendar_set_remind)));
        assertTrue(shows(screen, settings.getString(R.string.calendar_set_sync_system)));
        assertTrue(onScreen(settings.findViewById(R.id.calendar_remind).findViewById(R.id.switch_view)));
        View row = settings.findViewById(R.id.rl_auth_other_manager);
        assertTrue(onScreen(row) && shows(row, settings.getString(R.string.calendar_set_auth_other)));
        row.performClick();
        return Robolectric.buildActivity(CalPermissionAuthNewActivity.class, awaitStarted(CalPermissionAuthNewActivity.class)).setup().get();
    }

    @Test
    public void theSettingsShowTheirLabelledSwitchesAndOpenThePermissions() throws Exception {
        CalPermissionAuthNewActivity permissions = openPermissions(openCalendar());

        assertTrue(onScreen(permissions.findViewById(R.id.checkother_topbar)));
        // the list's area below the bar (its rows or its empty text, by the authorisations that other tests made)
        assertTrue(await(() -> onScreen(permissions.findViewById(R.id.layout_refresh))));
    }

    /** Opens the contact chooser from the permissions screen's add button and its menu. */
    private static ChooseContactsActivity openChooser(CalPermissionAuthNewActivity permissions) throws Exception {
        permissions.findViewById(R.id.iv_right).performClick();
        View menu = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) find(menu, permissions.getString(R.string.auth_other_visit)).getParent()).performClick();
        return Robolectric.buildActivity(ChooseContactsActivity.class, awaitStarted(ChooseContactsActivity.class)).setup().get();
    }

    /** Types the text in the chooser's search box; its results show in a pop-up. */
    private static void searchInChooser(ChooseContactsActivity chooser, String text) throws Exception {
        ((EditText) chooser.findViewById(R.id.search_contacts_edittext)).setText(text);
        // the chooser searches once the typing has paused for a second
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aColleagueTypedInThePermissionsContactChooserIsAuthorisedAndListed() throws Exception {
        calendar.putUser("10002", "Li Lei");
        CalPermissionAuthNewActivity permissions = openPermissions(openCalendar());

        ChooseContactsActivity chooser = openChooser(permissions);
        searchInChooser(chooser, "Li");

        // the results' row: the colleague's name with his number, which a tap picks
        View[] found = new View[1];
        assertTrue(await(() -> (found[0] = find(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(), "Li Lei 10002")) != null));
        View row = found[0];
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // picked: the search box is cleared for the next name
        assertEquals("", ((EditText) chooser.findViewById(R.id.search_contacts_edittext)).getText().toString());

        // confirmed: the chooser hands him back, and the permissions screen lists his row (name and number) as authorised
        ((ZMailTopBar) chooser.findViewById(R.id.topbar_choose_contacts)).getView(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(permissions).receiveResult(chooser.getIntent(),
                shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(await(() -> {
            // the screen shows the list 20 ms after the members are in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shows(permissions.findViewById(R.id.checkother_rv_authlist), "Li Lei10002");
        }));
    }

    @Test
    public void aSearchWithNoMatchInTheContactChooserSaysSo() throws Exception {
        ChooseContactsActivity chooser = openChooser(openPermissions(openCalendar()));

        searchInChooser(chooser, "Nobody Here");

        assertTrue(await(() -> shows(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(),
                chooser.getString(R.string.search_no_result_hint))));
    }

    @Test
    public void theSyncSwitchTurnedOnWithThePermissionGrantedStaysOnWhenTheSettingsReopen() throws Exception {
        CalendarMainActivity main = openCalendar();
        CalendarSetActivity settings = openSettings(main);
        // the reminders off, as the user may keep them
        if (((SetSwitchItemView) settings.findViewById(R.id.calendar_remind)).getSwitch()) {
            settings.findViewById(R.id.calendar_remind).performClick();
        }

        // without the calendar permission the switch asks for it, in the app's system settings, where the user grants it
        settings.findViewById(R.id.async_local_calendar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        tapInDialog(settings.getString(R.string.SFDialogExitSureBtnStr));
        Intent systemSettings = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        shadowOf(settings).receiveResult(systemSettings, Activity.RESULT_CANCELED, null);
        settings.finish();

        assertTrue(((SetSwitchItemView) openSettings(main).findViewById(R.id.async_local_calendar)).getSwitch());
    }

    @Test
    public void anAcceptedInvitationShowsAsAcceptedAfterASyncWithoutItsAnswers() throws Exception {
        ActivityController<CalendarMainActivity> month = openCalendarScreen();
        CalendarMainActivity main = month.get();
        inviteFrom("10002", "Planning D");
        CalendarApiUtils.INSTANCE.syncCalendarData();
        EventDetailActivity detail = openDetail(main, "Planning D");
        // the detail covers the month
        month.pause();
        assertTrue(await(() -> onScreen(detail.findViewById(R.id.btn_receice))));

        detail.findViewById(R.id.btn_receice).performClick();
        // the user goes back at once: the month, in front before the answer's result comes, takes no result of an answer it
        // did not make
        month.resume().postResume();
        assertTrue(await(() -> shows(detail.getWindow().getDecorView(), detail.getString(R.string.event_has_receiver))));
        detail.finish();
        // a later invitation: once it shows, the month list holds what the server's sync answered
        inviteFrom("10002", "Planning E");
        CalendarApiUtils.INSTANCE.syncCalendarData();
        assertTrue(showsInMonth(main, "Planning E"));

        EventDetailActivity again = openDetail(main, "Planning D");
        assertTrue(await(() -> shows(again.getWindow().getDecorView(), again.getString(R.string.event_has_receiver))));
        assertFalse(again.findViewById(R.id.btn_receice).isShown());
        assertFalse(again.findViewById(R.id.btn_refuse).isShown());
    }

    /** Answers the invitation from its detail with the button (a decline with no reason) and waits until the detail shows the answer. */
    private static void answer(ActivityController<CalendarMainActivity> month, String title, int button, int answered) throws Exception {
        EventDetailActivity detail = openDetail(month.get(), title);
        // the detail covers the month
        month.pause();
        assertTrue(await(() -> onScreen(detail.findViewById(button))));
        detail.findViewById(button).performClick();
        if (button == R.id.btn_refuse) {
            tapInDialog(detail.getString(android.R.string.ok));
        }
        assertTrue(await(() -> shows(detail.getWindow().getDecorView(), detail.getString(answered))));
        detail.finish();
        month.resume();
    }

    @Test
    public void anInvitationAcceptedInTheMonthListRightAfterARefreshKeepsItsRow() throws Exception {
        CalendarMainActivity main = openCalendar();
        inviteFrom("10002", "Planning R");
        CalendarApiUtils.INSTANCE.syncCalendarData();
        View row = rowOf(inMonth(main, "Planning R", main.getString(R.string.calendar_event_accept)));

        // the refresh empties the month list's cache until its sync, a second later, refills it: the user accepts at once
        ((ZMailTopBar) main.findViewById(R.id.topbar_calendar)).getView(ZMailTopBar.RIGHT_FIRST_LOGO).performClick();
        row.findViewById(R.id.btn_receice).performClick();

        assertTrue(await(() -> main.getString(R.string.md_receice_invite_message).equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(inMonth(main, "Planning R", main.getString(R.string.event_has_receiver)));
    }

    @Test
    public void theMonthListListsEveryStoredEventAfterEachOfTwoSyncsThatFollowAnAcceptedInvitation() throws Exception {
        ActivityController<CalendarMainActivity> month = openCalendarScreen();
        inviteFrom("10002", "Planning S");
        inviteFrom("10002", "Planning T");
        CalendarApiUtils.INSTANCE.syncCalendarData();
        assertTrue(showsInMonth(month.get(), "Planning S") && showsInMonth(month.get(), "Planning T"));
        answer(month, "Planning S", R.id.btn_receice, R.string.event_has_receiver);

        // each sync brings a later invitation: the list that shows it was read after the sync stored it, and the user
        // refreshes nothing
        List<String> stored = new ArrayList<>(List.of("Planning S", "Planning T"));
        for (String later : new String[]{"Planning U", "Planning V"}) {
            inviteFrom("10002", later);
            stored.add(later);
            CalendarApiUtils.INSTANCE.syncCalendarData();
            assertTrue(later, await(() -> stored.stream().allMatch(title -> scrollTo(month.get(), title) != null)));
            // a sync asked for while one runs is dropped: the next invitation's sync waits for this one to end
            assertTrue(await(syncTasker()::isCanSync));
        }
    }

    /** The signed-in account's calendar sync tasker. */
    private static CalSyncNewTask syncTasker() throws ReflectiveOperationException {
        Object manager = ModuleManager.get(ZMailCurAccountManager.getIns().getAccount(), ISYNCCalendarDataManager.class);
        Field tasker = SYNCCalendarDataManager.class.getDeclaredField("syncNewTasker");
        tasker.setAccessible(true);
        return (CalSyncNewTask) tasker.get(manager);
    }

    @Test
    public void anAcceptedAndADeclinedInvitationAreNotPendingAfterALaterSyncWhenTheCalendarReopensOffline() throws Exception {
        ActivityController<CalendarMainActivity> month = openCalendarScreen();
        inviteFrom("10002", "Planning K");
        inviteFrom("10002", "Planning L");
        CalendarApiUtils.INSTANCE.syncCalendarData();
        answer(month, "Planning K", R.id.btn_receice, R.string.event_has_receiver);
        answer(month, "Planning L", R.id.btn_refuse, R.string.event_has_refuse);
        // a later invitation: once it shows, the sync after the answers has stored what the server gave
        inviteFrom("10002", "Planning M");
        CalendarApiUtils.INSTANCE.syncCalendarData();
        assertTrue(showsInMonth(month.get(), "Planning M"));
        // a third: a sync that starts while one runs is dropped, so its invitation shows once the one before has stored all it got
        inviteFrom("10002", "Planning N");
        CalendarApiUtils.INSTANCE.syncCalendarData();
        assertTrue(showsInMonth(month.get(), "Planning N"));
        // the user leaves the calendar: a screen left open would fill the list that both show with its own filter
        close(month);
        calendars.remove(month);

        // reopened without a network, the month list is what the database holds
        Intent card = openFromMessageCard();
        shadowOf((ConnectivityManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<CalendarMainActivity> again = Robolectric.buildActivity(CalendarMainActivity.class, card);
        calendars.add(again);
        again.setup();
        CalendarMainActivity reopened = again.get();

        filter(reopened, R.string.pop_calendar_filter_pending);
        assertTrue(showsInMonth(reopened, "Planning M"));
        assertTrue(await(() -> scrollTo(reopened, "Planning K") == null && scrollTo(reopened, "Planning L") == null));
    }

    @Test
    public void anEventAndABusyTimeOfTheSameDayBothShow() throws Exception {
        CalendarMainActivity main = openCalendar();
        create(main, "Sales call");

        createBusyTime(main);

        assertTrue(showsInMonth(main, main.getString(R.string.event_summary_takeup)));
        assertTrue(showsInMonth(main, "Sales call"));
    }

    /** Opens the filter from the calendar's top bar and taps its item with the word, which shows on the screen. */
    private static void filter(CalendarMainActivity main, int word) {
        ((ZMailTopBar) main.findViewById(R.id.topbar_calendar)).getView(ZMailTopBar.RIGHT_FOURTHLY_LOGO).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View item = find(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(), main.getString(word));
        assertNotNull(item);
        ((View) item.getParent()).performClick();
    }

    @Test
    public void theFiltersItemsShowWithTheirWordsAndEachFiltersTheMonthList() throws Exception {
        CalendarMainActivity main = openCalendar();
        create(main, "Own errand");
        inviteFrom("10002", "Pending invite");
        CalendarApiUtils.INSTANCE.syncCalendarData();
        assertTrue(showsInMonth(main, "Pending invite") && showsInMonth(main, "Own errand"));

        filter(main, R.string.pop_calendar_filter_pending);
        assertTrue(await(() -> scrollTo(main, "Own errand") == null));
        assertTrue(showsInMonth(main, "Pending invite"));

        filter(main, R.string.pop_calendar_filter_confirmed);
        assertTrue(await(() -> scrollTo(main, "Pending invite") == null));
        assertTrue(showsInMonth(main, "Own errand"));

        filter(main, R.string.pop_calendar_filter_all);
        assertTrue(showsInMonth(main, "Pending invite") && showsInMonth(main, "Own errand"));
    }

    @Test
    public void theTimeZonePickerShowsItsTitleAndBack() throws Exception {
        EventCreateActivity create = openCreate(openCalendar()).get();

        create.findViewById(R.id.rl_calendar_time_zone).performClick();
        TimeZoneSelectActivity picker = Robolectric.buildActivity(TimeZoneSelectActivity.class, awaitStarted(TimeZoneSelectActivity.class)).setup().get();

        ZMailTopBar bar = picker.findViewById(R.id.topbar);
        assertTrue(shows(bar, picker.getString(R.string.fc_text_time_zone)));
        assertTrue(onScreen(bar.getView(ZMailTopBar.LEFT_IMAGE_LOGO)));
        // the back image's container takes the tap
        bar.findViewById(ZMailTopBar.LEFT_LAYOUT_LOGO).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aBusyTimesDetailLabelsItsTimes() throws Exception {
        CalendarMainActivity main = openCalendar();
        String start = createBusyTime(main);

        TakeUpDetailActivity detail = openBusyTime(main, start);

        for (int[] row : new int[][]{{R.string.calendar_starts, R.id.start_date}, {R.string.calendar_ends, R.id.end_date}}) {
            View time = detail.findViewById(row[1]);
            assertTrue(onScreen(time) && shows((View) time.getParent(), detail.getString(row[0])));
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void anEmptyMemoIsRefusedWithAToastThatAsksForAMemo() throws Exception {
        CalendarMainActivity main = openCalendar();
        ((ZMailTopBar) main.findViewById(R.id.topbar_calendar)).getView(ZMailTopBar.RIGHT_SECOND_LOGO).performClick();
        MemoListActivity memos = Robolectric.buildActivity(MemoListActivity.class, awaitStarted(MemoListActivity.class)).setup().get();
        memos.findViewById(R.id.iv_right).performClick();
        MemoDetailActivity memo = Robolectric.buildActivity(MemoDetailActivity.class, awaitStarted(MemoDetailActivity.class)).setup().get();

        memo.findViewById(R.id.tv_right).performClick();
        assertTrue(await(() -> memo.getString(R.string.memo_data_title_hint).equals(ShadowToast.getTextOfLatestToast())));
        assertNotEquals(memo.getString(R.string.memo_detail_title), ShadowToast.getTextOfLatestToast());
        assertFalse(memo.isFinishing());
    }

    @Test
    public void aMemoTitleTypedWithAnEmojiKeepsTheRestOfItsText() throws Exception {
        CalendarMainActivity main = openCalendar();
        ((ZMailTopBar) main.findViewById(R.id.topbar_calendar)).getView(ZMailTopBar.RIGHT_SECOND_LOGO).performClick();
        MemoListActivity memos = Robolectric.buildActivity(MemoListActivity.class, awaitStarted(MemoListActivity.class)).setup().get();
        memos.findViewById(R.id.iv_right).performClick();
        MemoDetailActivity memo = Robolectric.buildActivity(MemoDetailActivity.class, awaitStarted(MemoDetailActivity.class)).setup().get();

        // composing text comes with an underline span over all of it
        SpannableString typed = new SpannableString("Lunch \uD83D\uDE00");
        typed.setSpan(new UnderlineSpan(), 0, typed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        EditText title = memo.findViewById(R.id.id_tv_title);
        title.setText(typed);
        assertEquals("Lunch ", title.getText().toString());
    }

    @Test
    public void aRepeatReminderChosenForAnEventIsSavedWithItsReminder() throws Exception {
        ActivityController<EventCreateActivity> controller = openCreate(openCalendar());
        EventCreateActivity create = controller.get();
        ((EditText) create.findViewById(R.id.txt_theme)).setText("Stretch break");
        // the repeat reminder's row, which the screen hands to its click handler, opens the choices; the one picked comes back as
        // the chooser's result
        create.onClick(create.findViewById(R.id.interval_time));
        SelectIntervalTimeListActivity picker = Robolectric.buildActivity(SelectIntervalTimeListActivity.class, awaitStarted(SelectIntervalTimeListActivity.class)).setup().get();
        ListView choices = picker.findViewById(R.id.interval_time_listView);
        shadowOf(choices).performItemClick(shadowOf(choices).findIndexOfItemContainingText(picker.getString(R.string.cal_interval_30_min)));
        assertTrue(picker.isFinishing());
        shadowOf(create).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        create.findViewById(R.id.tv_right).performClick();
        assertTrue(await(create::isFinishing));

        // the reminder that the server keeps with the event (its default notice, 15 minutes) repeats every 30 minutes
        JsonObject reminder = reminderOnServer("Stretch break");
        assertEquals("30", reminder.get("RT").getAsString());
        assertEquals(IntervalUnit.I_MIN.type(), reminder.get("BRT").getAsString());
    }

    /** The first reminder (CALRemindInfo: RT its repeat count, BRT the count's unit) that the calendar server keeps with the event of the title. */
    private static JsonObject reminderOnServer(String title) throws IOException {
        for (JsonElement event : JsonParser.parseString(post("{\"C\":\"GetEList\",\"UNO\":\"10001\"}")).getAsJsonObject().getAsJsonArray("D")) {
            JsonElement named = event.getAsJsonObject().get("TI");
            if (named != null && named.isJsonPrimitive() && title.equals(named.getAsString())) {
                String detail = post("{\"C\":\"GetEDetail\",\"UNO\":\"10001\",\"F\":[{\"K\":\"ID\",\"V\":\""
                        + event.getAsJsonObject().get("BID").getAsString() + "\"}]}");
                return JsonParser.parseString(detail).getAsJsonObject().getAsJsonObject("D").getAsJsonArray("RI").get(0).getAsJsonObject();
            }
        }
        throw new AssertionError("the server keeps no event " + title);
    }

    @Test
    public void aSecondConflictTipOfAMeetingNamesTheColleaguesAddedSince() throws Exception {
        calendar.putUser("10002", "Li Lei");
        calendar.putUser("10003", "Han Mei");
        String[] busy = {busyFrom("10002"), busyFrom("10003")};
        try {
            CalendarMainActivity main = openCalendar();
            tapAddMenu(main, R.id.pop_meeting_new);
            EventCreateActivity meeting = Robolectric.buildActivity(EventCreateActivity.class, awaitStarted(EventCreateActivity.class)).setup().get();
            // eleven hours after the start that the screen offers, where the busy times that other tests made at it are not
            String offered = ((TextView) meeting.findViewById(R.id.start_date)).getText().toString();
            int start = Math.min(22, (Integer.parseInt(offered.substring(11, 13)) + 11) % 24);
            pickTime(meeting, R.id.start_time, start);
            pickTime(meeting, R.id.end_time, start + 1);

            addParticipant(meeting, "Li Lei", "Li Lei 10002");
            Dialog tip = awaitConflictTip(meeting, "10002");
            assertNotNull(tip);
            find(tip.getWindow().getDecorView(), meeting.getString(R.string.conflict_tip_ok)).performClick();
            assertFalse(tip.isShowing());

            addParticipant(meeting, "Han Mei", "Han Mei 10003");
            assertNotNull(awaitConflictTip(meeting, "10003"));
        } finally {
            // no other test meets these busy times
            for (String id : busy) {
                send("10002", "DeleteTakeup", "[\"" + id + "\"]");
            }
        }
    }

    /**
     * Puts to the calendar server a busy time of the colleague's, one not to be disturbed in (BT "1", the colleague as its P),
     * from a day before now to two days after in server time, and gives its ID.
     */
    private static String busyFrom(String userNo) throws Exception {
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        java.time.LocalDateTime now = java.time.LocalDateTime.now(java.time.ZoneId.of("Asia/Shanghai"));
        JsonObject busy = new JsonObject();
        busy.addProperty("BT", "1");
        busy.addProperty("P", "{\"UNO\":\"" + userNo + "\",\"N\":\"" + userNo + "\",\"E\":\"" + userNo + "@mail.standin\"}");
        busy.addProperty("SD", now.minusDays(1).format(format));
        busy.addProperty("ED", now.plusDays(2).format(format));
        String reply = post("{\"C\":\"ManagerTakeup\",\"UNO\":\"" + userNo + "\",\"D\":" + new com.google.gson.Gson().toJson(busy.toString()) + "}");
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("D").get("ID").getAsString();
    }

    /**
     * Adds the colleague to the meeting's participants as the user does: the participants' row opens the contact chooser, where
     * he types the name, taps the colleague's row (its text) among the results and confirms.
     */
    private static void addParticipant(EventCreateActivity meeting, String typed, String row) throws Exception {
        meeting.findViewById(R.id.calendarPUserView).performClick();
        cn.com.talletia.lib.zm.module.contact.ui.ChooseContactsActivity chooser = Robolectric.buildActivity(
                cn.com.talletia.lib.zm.module.contact.ui.ChooseContactsActivity.class,
                awaitStarted(cn.com.talletia.lib.zm.module.contact.ui.ChooseContactsActivity.class)).setup().get();
        ((EditText) chooser.findViewById(R.id.search_contacts_edittext)).setText(typed);
        // the chooser searches once the typing has paused for a second
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View[] found = new View[1];
        assertTrue(await(() -> (found[0] = find(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(), row)) != null));
        View item = found[0];
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        ((ZMailTopBar) chooser.findViewById(R.id.topbar_choose_contacts)).getView(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(meeting).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Waits until the screen shows its conflict tip with the text among its words, and gives the tip, or null. */
    private static Dialog awaitConflictTip(Activity screen, String part) throws InterruptedException {
        Dialog[] tip = new Dialog[1];
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                View shown = dialog.getWindow().getDecorView();
                if (dialog.isShowing() && shows(shown, screen.getString(R.string.conflict_tip_title)) && holds(shown, part)) {
                    tip[0] = dialog;
                }
            }
            return tip[0] != null;
        });
        return tip[0];
    }

    /** Whether a shown text view under the view has the part in its text. */
    private static boolean holds(View view, String part) {
        if (view instanceof TextView && onScreen(view) && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
