package com.talletia.softda.sdk_ucsp.view;

import static com.talletia.softda.host.Touches.touch;
import static com.talletia.softda.host.Touches.touchShown;
import static com.talletia.softda.host.Waits.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.router.message.IMessageInterface;
import cn.com.talletia.router.message.bean.MessageLoginType;
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity;
import cn.com.talletia.ztesearch.old.ui.widget.ElectionSearchResultList;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.appservice.ChoseActivity;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk.util.ThreadUtil;
import com.talletia.softda.timepickselect.LoopView;
import com.talletia.softda.timepickselect.TimePickerUtils;
import com.talletia.softda.util.AppInitService;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.standin.conference.ConferenceStandInServer;
import com.talletia.standin.search.SearchStandInServer;
import com.talletia.standin.sso.SSOStandInServer;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

/** Booking a meeting, signed in on the login screen against the SSO stand-in, with the conference server's stand-in. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the app's clients keep the address of the SSO server that they first read, and the
// message module the signed-in user's names and department that it first read.
@Config(application = BaseApp.class, instrumentedPackages = "com.talletia.softda.host.process.meeting")
public class UcspAppointmentMeetingActivityTest {

    private static SSOStandInServer sso;
    private static SearchStandInServer search;

    /** The servers of the class's sandbox (its clients keep the first addresses they read), with two colleagues to pick. */
    @BeforeClass
    public static void startServers() throws Exception {
        sso = SSOStandInServer.start();
        search = SearchStandInServer.start();
        SSOStandInServer.knowUser("10054", "李雷", "Li Lei", "研发部", "R&D");
        search.add("contact", "{\"employeeShortId\":\"10061\",\"name\":\"Alice\",\"nameEn\":\"Alice\",\"deptFullName\":\"研发部\",\"deptFullNameEn\":\"R&D\"}");
        search.add("contact", "{\"employeeShortId\":\"10063\",\"name\":\"Carol\",\"nameEn\":\"Carol\",\"deptFullName\":\"市场部\",\"deptFullNameEn\":\"Marketing\"}");
    }

    @AfterClass
    public static void stopServers() {
        sso.stop();
        search.stop();
    }

    /** The conference server of the test: it holds the meetings booked in it. */
    static ConferenceStandInServer conference;

    @Before
    public void startConferenceServer() throws Exception {
        conference = ConferenceStandInServer.start();
    }

    /** The screens that a test opened: each destroyed once it finished, as the device does, and after the test. */
    static final List<ActivityController<? extends Activity>> SCREENS = new ArrayList<>();

    @After
    public void tearDown() {
        endTest();
        GlobalContextExtKt.stopKoin();
    }

    /** The test's screens destroyed, its conference server stopped. */
    static void endTest() {
        for (ActivityController<? extends Activity> screen : SCREENS) {
            if (!screen.get().isDestroyed()) screen.destroy();
        }
        SCREENS.clear();
        conference.stop();
    }

    /**
     * Opens the screen that the app started (null: one of the class), once the screens that finished are destroyed, and
     * those of its class when it clears the top.
     */
    static <T extends Activity> T open(Class<T> screen, Intent started) {
        boolean clearTop = started != null && (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        for (ActivityController<? extends Activity> each : SCREENS) {
            if ((each.get().isFinishing() || clearTop && screen.isInstance(each.get())) && !each.get().isDestroyed()) each.destroy();
        }
        ActivityController<T> opened = Robolectric.buildActivity(screen, started).setup();
        SCREENS.add(opened);
        return opened.get();
    }

    /**
     * Signs the account in on the login screen, once the account signed in before signed out of the message module as the
     * app's sign-out has it (ICenterAppDelegate.onLogout), and has the message module serve him as the way home does
     * (MOAInterceptor: the module started, else its engine signed in again).
     */
    static void signIn(String account) throws Exception {
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        MoaGlobalVarManager.setApplication(ApplicationProvider.getApplicationContext());
        if (account.equals(MainService.getCurrentNumber()) && LoginManager.getInstance().isLoginSuccess()) {
            return;
        }
        if (MoaGlobalVarManager.isInited()) {
            ((IMessageInterface) ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()).messageLogout();
            assertTrue(Waits.await(() -> !LoginManager.getInstance().isLoginSuccess()));
            AtomicBoolean taken = new AtomicBoolean();
            ThreadUtil.runLogin(() -> taken.set(true));
            assertTrue(Waits.await(taken::get));
        }
        SignIn.signedIn(account, "secret").pause().stop().destroy();
        if (!MoaGlobalVarManager.isInited()) {
            AppInitService.initMoa(true, MessageLoginType.MESSAGE_LOGIN_MANUAL);
        } else {
            AppInitService.login(MessageLoginType.MESSAGE_LOGIN_MANUAL);
        }
        assertTrue(Waits.await(() -> LoginManager.getInstance().isLoginSuccess() && account.equals(MainService.getCurrentNumber())));
    }

    /**
     * 预约会议 on the meetings screen → the theme, the start's day turned the days ahead and the colleagues found by name
     * in the person picker: the booking screen.
     */
    static UcspAppointmentMeetingActivity booking(String theme, int daysAhead, String... colleagues) throws Exception {
        open(UcspMeetingActivity.class, null).findViewById(R.id.rl_appointment).performClick();
        UcspAppointmentMeetingActivity booking = open(UcspAppointmentMeetingActivity.class, Waits.started(UcspAppointmentMeetingActivity.class));
        ((EditText) booking.findViewById(R.id.et_meeting_theme)).setText(theme);
        turnTheStart(booking, daysAhead);
        booking.findViewById(R.id.rl_add_member).performClick();
        ChoseActivity chose = open(ChoseActivity.class, Waits.started(ChoseActivity.class));
        Intent pick = shadowOf(chose).getNextStartedActivityForResult().intent;
        ElectionIndexActivity picker = open(ElectionIndexActivity.class, pick);
        for (String colleague : colleagues) {
            picker.onSearchPerform(colleague);
            Object[] found = new Object[1];
            assertTrue(Waits.await(() -> {
                ElectionSearchResultList rows = picker.findViewById(R.id.contactResultList);
                found[0] = rows == null || rows.getAdapter().getItemCount() != 1 ? null : rows.getAdapter().getList().get(0).getOriginData();
                return found[0] instanceof ContactInfo && colleague.equals(((ContactInfo) found[0]).getName());
            }));
            // what the found row's check box posts
            EventBus.getDefault().post(new ElectionIndexActivity.ElectionAddEvent((ContactInfo) found[0]));
        }
        TextView confirm = picker.findViewById(R.id.tv_right);
        assertTrue(Waits.await(confirm::isEnabled) && confirm.performClick());
        shadowOf(chose).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return booking;
    }

    /** 开始时间 → the picker's day turned the days ahead → its OK. */
    static void turnTheStart(UcspAppointmentMeetingActivity booking, int daysAhead) {
        booking.findViewById(R.id.rl_meeting_startime).performClick();
        ViewGroup picker = (ViewGroup) shadowOf(booking.getApplication()).getLatestPopupWindow().getContentView();
        LoopView days = (LoopView) ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
        days.setArrayListAndPosition(days.arrayList, LoopView.getSelectedItem(days) + daysAhead);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
    }

    /** A row of the booking (its length) → its choice of that word. */
    static void pick(UcspAppointmentMeetingActivity booking, int row, String word) {
        booking.findViewById(row).performClick();
        ViewGroup choices = shadowOf(booking.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.options_root);
        for (int choice = 0; choice < choices.getChildCount(); choice++) {
            if (word.equals(((TextView) choices.getChildAt(choice).findViewById(R.id.tv_show_text)).getText().toString())) {
                choices.getChildAt(choice).performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + word);
    }

    /** The commit, enabled, touched: the screen that opens with the meeting's detail, once the dealing dialog closed. */
    static MeetingDetailActivity commit(UcspAppointmentMeetingActivity booking) throws Exception {
        assertTrue(booking.findViewById(R.id.tv_commit).isEnabled() && booking.findViewById(R.id.tv_commit).performClick());
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        Intent opened = Waits.started(MeetingDetailActivity.class);
        assertTrue(booking.isFinishing() && !ShadowProgressDialog.getLatestDialog().isShowing());
        MeetingDetailActivity detail = open(MeetingDetailActivity.class, opened);
        assertTrue(onScreen(detail.findViewById(R.id.tv_detail_title)));
        return detail;
    }

    /** The rows of the asker's meetings on a meetings screen opened again, once its list came. */
    static ListView meetingsListed(int rows) throws Exception {
        ListView list = open(UcspMeetingActivity.class, null).findViewById(R.id.lv_meeting_list);
        assertTrue(Waits.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows));
        assertTrue(rows == 0 || onScreen(list.getChildAt(rows - 1)));
        return list;
    }

    static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /**
     * 预约会议: a theme, a start a week ahead, 1 hour, Alice and Carol → commit: the dialog
     * closes and the meeting's detail opens with its theme, time and three members; the meetings list, opened again,
     * shows it, and two after a second booking. An empty theme leaves commit disabled.
     */
    @Test
    public void aMeetingBookedWithTwoColleaguesOpensItsDetailAndIsListed() throws Exception {
        signIn("10054");
        long weekAhead = System.currentTimeMillis() + 7 * 24 * 3600_000L;
        UcspAppointmentMeetingActivity booking = booking("", 7, "Alice", "Carol");
        pick(booking, R.id.rl_meeting_len, booking.getString(R.string.conf_appoint_hours, 1));
        assertFalse(booking.findViewById(R.id.tv_commit).isEnabled());
        String start = text(booking, R.id.tv_start_time);
        ((EditText) booking.findViewById(R.id.et_meeting_theme)).setText("Planning week");

        MeetingDetailActivity detail = commit(booking);
        assertEquals("Planning week", text(detail, R.id.tv_detail_title));
        String date = text(detail, R.id.tv_detail_date);
        assertTrue(date, date.equals(TimePickerUtils.getyyyyMMddFromLong(weekAhead)) || date.equals(TimePickerUtils.getyyyyMMddFromLong(weekAhead + 1800_000L)));
        assertTrue(start.contains(text(detail, R.id.tv_detail_start_time)));
        assertEquals(TimePickerUtils.getTimeInterval(60), text(detail, R.id.tv_detail_time_interval));
        assertEquals(detail.getString(R.string.ucsp_participants_count, 3), text(detail, R.id.tv_meeting_participants_count));
        String members = text(detail, R.id.tv_meeting_participants);
        assertTrue(members, members.contains("Alice10061") && members.contains("Carol10063"));

        ListView list = meetingsListed(1);
        assertEquals("Planning week", ((TextView) list.getChildAt(0).findViewById(R.id.tv_confname)).getText().toString());
        commit(booking("Design review", 8, "Carol"));
        meetingsListed(2);
    }

    /**
     * The booking's row touched (a second after its last touch, as it takes none before): its popup, its backdrop over the
     * whole window, and at its foot a line for each word, whole on screen, one under another, with its icon where the
     * choices have one and the check mark at the row's choice alone, then the cancel word.
     */
    static View choices(UcspAppointmentMeetingActivity booking, int row, boolean icons, String... words) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touchShown(booking.findViewById(row));
        View popup = shadowOf(booking.getApplication()).getLatestPopupWindow().getContentView(), backdrop = popup.findViewById(R.id.root);
        ViewGroup options = popup.findViewById(R.id.options_root);
        assertEquals(words.length, options.getChildCount());
        int top = 0;
        Rect shown = new Rect();
        for (int i = 0; i < words.length; i++) {
            View choice = options.getChildAt(i);
            TextView word = choice.findViewById(R.id.tv_show_text);
            assertTrue(words[i], onScreen(choice) && choice.getGlobalVisibleRect(shown) && shown.height() == choice.getHeight() && shown.top >= top);
            top = shown.bottom;
            assertTrue(words[i], word.getText().toString().equals(words[i]) && onScreen(word) && word.getHeight() >= word.getLineHeight());
            assertEquals(icons, choice.findViewById(R.id.icon).isShown() && onScreen(choice.findViewById(R.id.icon)));
            assertEquals(i == (int) booking.findViewById(row).getTag(), choice.findViewById(R.id.iv_ischeck).isShown() && onScreen(choice.findViewById(R.id.iv_ischeck)));
        }
        View cancel = popup.findViewById(R.id.cancel), screen = booking.getWindow().getDecorView();
        assertTrue(onScreen(cancel) && cancel.getGlobalVisibleRect(shown) && shown.top >= top && shown.bottom == backdrop.getHeight());
        assertEquals(booking.getString(R.string.cancel), cancel instanceof TextView ? ((TextView) cancel).getText().toString() : null);
        assertTrue(backdrop.getWidth() == screen.getWidth() && backdrop.getHeight() == screen.getHeight());
        return popup;
    }

    /**
     * 预约会议 → 时长 → 2 小时, 提醒 → 提前 1 小时, 会议类型 → its second choice, by touch, each popup showing all its
     * choices and the cancel word, and closed with nothing changed by a touch on its backdrop or its cancel word: the
     * booked meeting ends two hours after its start and reminds 60 minutes ahead, in its detail and in the stand-in.
     */
    @Test
    public void theBookingsLengthReminderAndTypeAreChosenByTouchAmongAllTheirChoices() throws Exception {
        signIn("10054");
        UcspAppointmentMeetingActivity booking = booking("Long review", 7, "Alice");
        String[] lengths = booking.getResources().getStringArray(R.array.conference_select_time);
        String[] reminders = booking.getResources().getStringArray(R.array.conference_select_reminder_time);
        String length = text(booking, R.id.tv_len), reminder = text(booking, R.id.tv_remind_time);
        View popup = choices(booking, R.id.rl_meeting_len, false, lengths);
        touch(popup, popup.getWidth() / 2f, 10);
        assertFalse(popup.isShown());
        touchShown(choices(booking, R.id.rl_meeting_len, false, lengths).findViewById(R.id.cancel));
        assertEquals(length, text(booking, R.id.tv_len));
        touchShown(((ViewGroup) choices(booking, R.id.rl_meeting_len, false, lengths).findViewById(R.id.options_root)).getChildAt(2));
        assertEquals(lengths[2], text(booking, R.id.tv_len));

        touchShown(booking.findViewById(R.id.rl_more_options));
        popup = choices(booking, R.id.rl_meeting_remind, false, reminders);
        touchShown(popup.findViewById(R.id.cancel));
        assertTrue(!popup.isShown() && reminder.equals(text(booking, R.id.tv_remind_time)));
        touchShown(((ViewGroup) choices(booking, R.id.rl_meeting_remind, false, reminders).findViewById(R.id.options_root)).getChildAt(3));
        assertEquals(reminders[3], text(booking, R.id.tv_remind_time));
        String[] types = {booking.getString(R.string.conf_appointment_meeting_type_of_voice), booking.getString(R.string.conf_appointment_meeting_type_of_video)};
        touchShown(((ViewGroup) choices(booking, R.id.rl_meeting_type, true, types).findViewById(R.id.options_root)).getChildAt(1));
        assertEquals(types[1], text(booking, R.id.tv_meeting_type));

        MeetingDetailActivity detail = commit(booking);
        assertTrue(Waits.await(() -> !ShadowDialog.getLatestDialog().isShowing() && !text(detail, R.id.tv_detail_end_time).isEmpty()));
        assertEquals(LocalTime.parse(text(detail, R.id.tv_detail_start_time)).plusHours(2).toString(), text(detail, R.id.tv_detail_end_time));
        assertEquals(TimePickerUtils.getTimeAgo(60), text(detail, R.id.tv_remind_time));
        HttpURLConnection ask = (HttpURLConnection) new URL(System.getProperty("conference.server") + "detail").openConnection();
        ask.setDoOutput(true);
        ask.getOutputStream().write(("{\"confUri\":\"" + text(detail, R.id.tv_meeting_id) + "\"}").getBytes(StandardCharsets.UTF_8));
        ConfCallBriefInfo held = new Gson().fromJson(new InputStreamReader(ask.getInputStream(), StandardCharsets.UTF_8), CallConfManageNotifyPara.class).confInfoList.get(0);
        assertEquals(2 * 3600_000L, TimeUtil.convertGMTTime(held.endTime) - TimeUtil.convertGMTTime(held.creatTime));
        assertEquals(60, held.notifyTime);
    }

    @Test
    public void theBookingsParticipantsListTheUserWithHisDepartmentSearchByNameAndOkClosesThem() throws Exception {
        signIn("10054");

        UcspMeetingActivity meetings = Robolectric.buildActivity(UcspMeetingActivity.class).setup().get();
        meetings.findViewById(R.id.rl_appointment).performClick();
        UcspAppointmentMeetingActivity booking = Robolectric.buildActivity(UcspAppointmentMeetingActivity.class,
                Waits.started(UcspAppointmentMeetingActivity.class)).setup().get();
        booking.findViewById(R.id.rl_meeting_member_count).performClick();
        AppointmentMeetingArticipantsActivity participants = Robolectric.buildActivity(AppointmentMeetingArticipantsActivity.class,
                Waits.started(AppointmentMeetingArticipantsActivity.class)).setup().get();

        ListView list = participants.findViewById(R.id.lv_participants);
        assertTrue(Waits.await(() -> list.getChildCount() > 0) && onScreen(list.getChildAt(0)));
        assertEquals("研发部", ((TextView) list.getChildAt(0).findViewById(R.id.member_id)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.member_name)).getText().toString().startsWith("李雷"));
        assertEquals(participants.getString(R.string.common_cancel), ((TextView) participants.findViewById(R.id.btn_cancel)).getText().toString());

        participants.findViewById(R.id.rl_search_member).performClick();
        EditText search = participants.findViewById(R.id.search_input);
        search.setText("li lei");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("Han Meimei");
        assertEquals(0, list.getAdapter().getCount());

        View ok = participants.findViewById(R.id.btn_ok);
        assertTrue(ok.isEnabled() && ok.performClick() && participants.isFinishing());
    }

    /** 开始时间 → the picker's day turned a week ahead → its OK: the booking takes that start (the engine lets 30 days ahead be booked). */
    @Test
    public void theBookingTakesAStartAWeekAhead() throws Exception {
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        UcspAppointmentMeetingActivity booking = Robolectric.buildActivity(UcspAppointmentMeetingActivity.class).setup().get();
        TextView start = booking.findViewById(R.id.tv_start_time);
        String now = start.getText().toString();
        booking.findViewById(R.id.rl_meeting_startime).performClick();
        android.view.ViewGroup picker = (android.view.ViewGroup) org.robolectric.Shadows.shadowOf(booking.getApplication())
                .getLatestPopupWindow().getContentView();
        com.talletia.softda.timepickselect.LoopView days = (com.talletia.softda.timepickselect.LoopView)
                ((android.view.ViewGroup) picker.getChildAt(1)).getChildAt(0);
        days.setArrayListAndPosition(days.arrayList, com.talletia.softda.timepickselect.LoopView.getSelectedItem(days) + 7);
        ((android.view.ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!now.equals(start.getText().toString()));
    }

    /** 预约会议 on the meetings screen: the booking screen, and whether it asks to continue from a saved draft. */
    private static UcspAppointmentMeetingActivity bookingAsks(boolean draft) throws Exception {
        open(UcspMeetingActivity.class, null).findViewById(R.id.rl_appointment).performClick();
        UcspAppointmentMeetingActivity booking = open(UcspAppointmentMeetingActivity.class, Waits.started(UcspAppointmentMeetingActivity.class));
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        TextView sure = prompt == null ? null : prompt.findViewById(R.id.btn_sure);
        assertEquals(draft, prompt != null && prompt.isShowing() && sure != null && booking.getString(R.string.conf_continue).equals(sure.getText().toString()));
        return booking;
    }

    /**
     * A theme typed and the booking left by its cancel: the draft; the next booking's prompt → 放弃, a theme typed, some
     * seconds, the back key: the booking after asks again and 继续 gives that theme.
     */
    @Test
    public void aBookingWhoseDraftWasDiscardedKeepsSavingItsEdits() throws Exception {
        signIn("10054");
        UcspAppointmentMeetingActivity booking = bookingAsks(false);
        ((EditText) booking.findViewById(R.id.et_meeting_theme)).setText("First draft");
        booking.findViewById(R.id.btn_cancel).performClick();

        booking = bookingAsks(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        ((EditText) booking.findViewById(R.id.et_meeting_theme)).setText("Second draft");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        booking.onBackPressed();

        booking = bookingAsks(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("Second draft", text(booking, R.id.et_meeting_theme));
    }

    /** Li Lei's booking left with a theme by its cancel (its draft kept); Alice, signed in after, books with no draft. */
    @Test
    public void aDraftIsNotOfferedToTheNextAccount() throws Exception {
        signIn("10054");
        UcspAppointmentMeetingActivity booking = bookingAsks(false);
        ((EditText) booking.findViewById(R.id.et_meeting_theme)).setText("Li Lei's draft");
        booking.findViewById(R.id.btn_cancel).performClick();

        signIn("10061");
        bookingAsks(false);
    }

    /** A booking with Carol (Marketing) → its participants → 搜索 "market": Carol found. */
    @Test
    public void theBookingsParticipantsAreFoundByPartOfTheirDepartmentInAnyCase() throws Exception {
        signIn("10054");
        booking("Review", 7, "Carol").findViewById(R.id.rl_meeting_member_count).performClick();
        AppointmentMeetingArticipantsActivity participants = open(AppointmentMeetingArticipantsActivity.class,
                Waits.started(AppointmentMeetingArticipantsActivity.class));
        ListView list = participants.findViewById(R.id.lv_participants);
        assertTrue(Waits.await(() -> list.getChildCount() == 2));
        participants.findViewById(R.id.rl_search_member).performClick();
        ((EditText) participants.findViewById(R.id.search_input)).setText("market");
        assertEquals(1, list.getAdapter().getCount());
    }
}
