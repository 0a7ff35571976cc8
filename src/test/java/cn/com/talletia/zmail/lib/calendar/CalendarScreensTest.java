/*
 * Drives the calendar's screens under Robolectric against three local servers started once for the
 * class, signing in and reaching each screen through helpers shared with CalendarJobsTest. Each
 * screen is built from the intent the previous screen started and is opened through open, which
 * records its controller. After each test, leaveTheCalendar pauses every recorded screen, lets
 * pending main-thread work run, and stops Koin. Tests check what the views show, and for the
 * notice switches they also check what the calendar server reports it has stored. Conditions that
 * only become true once background work ends are checked through await.
 */
package cn.com.talletia.zmail.lib.calendar;

import static cn.com.talletia.zmail.lib.calendar.CalendarJobsTest.awaitStarted;
import static cn.com.talletia.zmail.lib.calendar.CalendarJobsTest.onScreen;
import static cn.com.talletia.zmail.lib.calendar.CalendarJobsTest.shows;
import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;
import cn.com.talletia.zmail.lib.calendar.ui.access.AccessOtherActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.AlarmScreenOnActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarMainActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarSearchActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TakeUpCreateActivity;
import cn.com.talletia.zmail.lib.calendar.ui.controls.SetSwitchItemView;
import cn.com.talletia.zmail.lib.calendar.ui.notice.NoticePersonListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.notice.NoticeSetActivity;

import com.talletia.softda.host.Waits;
import com.talletia.standin.calendar.CalendarStandInServer;
import com.talletia.standin.config.AppConfigStandInServer;
import com.talletia.standin.sso.SSOStandInServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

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

/** The calendar's screens that open from the month view, its settings and a reminder, as a signed-in user sees them. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, as the app on a device starts in a process of its own (see ICenterAppTest)
@Config(instrumentedPackages = "com.talletia.softda.host.process")
public class CalendarScreensTest {

    /**
     * Static, so one set of servers serves every test in the class; nothing here resets them
     * between tests.
     */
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

    /** The screens that the test opened. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void leaveTheCalendar() throws InterruptedException {
        // The finally block still runs the wait and stopKoin if pausing a screen throws, so one
        // failed test does not leave Koin running for the next.
        try {
            for (ActivityController<?> screen : opened) {
                screen.pause();
            }
        } finally {
            // what the calendar's threads still post to the main thread is delivered before the test's looper ends
            Waits.await(() -> false, 20);
            // Koin's global context has to be stopped before the next test's screens can start it
            // again, because starting it while it is already running fails.
            GlobalContextExtKt.stopKoin();
        }
    }

    /** Sets up the screen of the intent, and keeps it to be left when the test ends. */
    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume to visible before the test
        // touches its views.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // The controller is recorded even when the caller only needs the activity, so
        // leaveTheCalendar can pause it later.
        opened.add(controller);
        return controller.get();
    }

    /** Signs in and opens the calendar from its message card. */
    private CalendarMainActivity openCalendar() throws Exception {
        return open(CalendarMainActivity.class, CalendarJobsTest.openFromMessageCard());
    }

    /** The colleague, in the mail directory under the name, lets the signed-in user manage his calendar, from his own app. */
    private static void authorisedBy(String userNo, String name) throws Exception {
        calendar.putUser(userNo, name);
        // The payload always names user 10001, the user that keptOnServer also asks about, no
        // matter which colleague's number sends it.
        CalendarJobsTest.send(userNo, "AddCAuth", "[{\"UNO\":\"10001\",\"N\":\"10001\",\"E\":\"10001@mail.standin\",\"AT\":\"1\",\"AKA\":\"0\"}]");
    }

    /** Opens the person list from the settings' mail and notifications row, with Li Lei, who authorised the user. */
    private NoticePersonListActivity openPersonList() throws Exception {
        // The authorisation is sent before the calendar opens, so the person list can load it when
        // it starts.
        authorisedBy("10002", "Li Lei");
        CalendarJobsTest.openSettings(openCalendar()).findViewById(R.id.rl_set_notice).performClick();
        // Robolectric does not launch the activity a click starts; awaitStarted hands back that
        // intent, and open builds the screen from it.
        return open(NoticePersonListActivity.class, awaitStarted(NoticePersonListActivity.class));
    }

    @Test
    public void mailAndNotificationsListsTheUserWithItsCaptionAndTheColleagueWhoAuthorisedHim() throws Exception {
        NoticePersonListActivity list = openPersonList();

        View own = list.findViewById(R.id.id_rl_layout);
        // The user's own row is a fixed view, so it is checked at once; the colleague's row comes
        // from a list that fills in later.
        assertTrue(onScreen(own) && shows(own, list.getString(R.string.more_set_mail_and_notice_format_for_me)));
        assertTrue(await(() -> shows(list.findViewById(R.id.id_rv_authlist), list.getString(R.string.more_set_mail_and_notice_format, "Li Lei"))));
    }

    @Test
    public void theNoticeSettingsLabelEachOfTheirFourSwitches() throws Exception {
        openPersonList().findViewById(R.id.id_rl_layout).performClick();
        NoticeSetActivity settings = open(NoticeSetActivity.class, awaitStarted(NoticeSetActivity.class));

        // Each switch row has its caption in a child view with the id text_view, so the same
        // lookup works for all four rows.
        for (int row : new int[]{R.id.id_sw_receive_other_auth, R.id.id_sw_receive_other_collect, R.id.id_sw_receive_other_invite, R.id.id_sw_synchronize}) {
            TextView label = settings.findViewById(row).findViewById(R.id.text_view);
            assertTrue(onScreen(label) && label.getText().length() > 0);
        }
        // Only the sync row is matched to a specific string; the other three only need some text.
        assertEquals(settings.getString(R.string.calendar_set_sync_system),
                ((TextView) settings.findViewById(R.id.id_sw_synchronize).findViewById(R.id.text_view)).getText().toString());
    }

    /** Whether the server keeps the user's own notice switch (NT) in the state (NS), as his settings ask for them. */
    private static boolean keptOnServer(String type, String state) {
        // The filter asks for the switches of user 10001 himself, not those of a colleague he
        // manages.
        String request = "{\"C\":\"GetCNotifyList\",\"UNO\":\"10001\",\"F\":[{\"K\":\"AUUNO\",\"V\":\"10001\"}]}";
        try {
            // A plain substring match, so it relies on the server writing NS straight after NT
            // with no spaces between them.
            return CalendarJobsTest.post(request).contains("\"NT\":\"" + type + "\",\"NS\":\"" + state + "\"");
        } catch (IOException e) {
            // The method is called inside lambdas passed to await, which cannot throw checked
            // exceptions, so the IOException is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void aNoticeSwitchTurnedOnStaysOnWhenTheSettingsReopen() throws Exception {
        NoticePersonListActivity list = openPersonList();
        list.findViewById(R.id.id_rl_layout).performClick();
        NoticeSetActivity settings = open(NoticeSetActivity.class, awaitStarted(NoticeSetActivity.class));
        // the user's own switches show on until his states come from the server: none kept, all off
        SetSwitchItemView invite = settings.findViewById(R.id.id_sw_receive_other_invite);
        assertTrue(await(() -> !invite.getSwitch()));

        invite.performClick();
        // The test waits until the server reports the change before closing the screen, so the
        // reopened screen reads the stored state and not the one it was sent.
        assertTrue(await(() -> keptOnServer("2", "1")));
        settings.finish();

        // The same list row opens a second settings screen, and that screen is recorded and paused
        // like the first.
        list.findViewById(R.id.id_rl_layout).performClick();
        NoticeSetActivity again = open(NoticeSetActivity.class, awaitStarted(NoticeSetActivity.class));
        SetSwitchItemView shown = again.findViewById(R.id.id_sw_receive_other_invite);
        SetSwitchItemView other = again.findViewById(R.id.id_sw_receive_other_auth);
        // This checks both directions: the clicked switch comes back on, and a switch that was not
        // touched stays off.
        assertTrue(await(() -> shown.getSwitch() && !other.getSwitch()));
        // showing the kept states changes none of them
        assertFalse(await(() -> keptOnServer("3", "1"), 20));
    }

    @Test
    public void aNoticeSwitchTurnedBackWhileItsChangeIsSentIsKeptAsShown() throws Exception {
        openPersonList().findViewById(R.id.id_rl_layout).performClick();
        NoticeSetActivity settings = open(NoticeSetActivity.class, awaitStarted(NoticeSetActivity.class));
        SetSwitchItemView sync = settings.findViewById(R.id.id_sw_synchronize);
        assertTrue(await(() -> !sync.getSwitch()));

        // the user turns the switch on and at once off again, while the first change is still on its way
        sync.performClick();
        // The second tap comes before the first request has been answered, so the test covers
        // requests sent out of step with the screen.
        sync.performClick();
        // After two taps the screen shows the switch off, and the server has to end in that same
        // state.
        assertTrue(await(() -> keptOnServer("4", "0")));
    }

    @Test
    public void theSharedCalendarsScreenListsTheColleagueWhoAuthorisedTheUser() throws Exception {
        authorisedBy("10003", "Han Mei");
        CalendarMainActivity main = openCalendar();

        ((ZMailTopBar) main.findViewById(R.id.topbar_calendar)).getView(ZMailTopBar.RIGHT_THIRDLY_LOGO).performClick();
        // The shared-calendars screen opens from the third right-hand icon on the month view's top
        // bar.
        AccessOtherActivity shared = open(AccessOtherActivity.class, awaitStarted(AccessOtherActivity.class));

        // A row shows the colleague's name with the user number directly after it, with no space
        // between.
        assertTrue(await(() -> shows(shared.findViewById(R.id.id_rv_authlist), "Han Mei10003")));
        assertTrue(onScreen(shared.findViewById(R.id.id_layout_search)));
    }

    /** The alarm of a reminder that rings now, for an event in 15 minutes, as the reminder's alarm opens it. */
    private AlarmScreenOnActivity ring(String title, String words) throws Exception {
        openCalendar();
        // The seconds are fixed at 00 and the pattern has no milliseconds, so both times are cut
        // down to the minute.
        SimpleDateFormat serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        // The zone is set explicitly, so the formatted times do not depend on the machine's
        // default zone.
        serverTime.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // A single reading of the clock keeps the two times exactly 15 minutes apart; for example,
        // 10:00:37 gives an alarm at 10:00:00 and an event start at 10:15:00.
        long now = System.currentTimeMillis();
        RemindInfo remind = new RemindInfo();
        remind.setEID("event-1");
        remind.setTitle(title);
        remind.setContent(words);
        remind.setRSDate(serverTime.format(new Date(now + 15 * 60_000)));
        remind.setAlarmTime(serverTime.format(new Date(now)));
        remind.setRRepeatType("0");
        remind.setB("15");
        remind.setBType("0");
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), AlarmScreenOnActivity.class);
        // The alarm screen reads the whole reminder from this one extra rather than looking it up.
        intent.putExtra(AlarmScreenOnActivity.EXTRA_DATA, remind);
        AlarmScreenOnActivity alarm = open(AlarmScreenOnActivity.class, intent);
        for (int shown : new int[]{R.id.tv_alarm_clock_title, R.id.tv_alarm_clock_time, R.id.tv_alarm_clock_event_content}) {
            assertTrue(onScreen(alarm.findViewById(shown)));
        }
        // The title and the words have to appear exactly as given, while the time is only checked
        // for being on screen.
        assertEquals(title, ((TextView) alarm.findViewById(R.id.tv_alarm_clock_title)).getText().toString());
        assertEquals(words, ((TextView) alarm.findViewById(R.id.tv_alarm_clock_event_content)).getText().toString());
        return alarm;
    }

    @Test
    public void aRemindersAlarmShowsItsTitleTimeAndWordsAndClosesByTouch() throws Exception {
        AlarmScreenOnActivity alarm = ring("Board meeting", "Room 5");
        // The time text is derived from the reminder, so only its presence is checked, not its
        // wording.
        assertTrue(((TextView) alarm.findViewById(R.id.tv_alarm_clock_time)).getText().length() > 0);

        View close = alarm.findViewById(R.id.iv_alarm_clock_close);
        assertTrue(onScreen(close));
        close.performClick();

        // The close button ends the alarm screen itself; await allows for that to happen after the
        // click returns.
        assertTrue(await(alarm::isFinishing));
    }

    @Test
    public void aRemindersAlarmIsDelayedByTouch() throws Exception {
        AlarmScreenOnActivity alarm = ring("Budget call", "Bring the figures");
        TextView delay = alarm.findViewById(R.id.tv_alarm_clock_delay);
        assertTrue(onScreen(delay) && shows(delay, alarm.getString(R.string.tv_alarm_clock_set_delay_time)));

        delay.performClick();
        // Running the main looper lets the click's dialog be shown before the latest dialog is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // the delays offered: the first, 10 minutes
        android.app.AlertDialog choices = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking position 0 picks the first delay offered.
        shadowOf(choices.getListView()).performItemClick(0);

        assertTrue(await(alarm::isFinishing));
    }

    @Test
    public void theCalendarSearchsCancelShowsItsWordAndClosesItAndItsClearEmptiesTheBox() throws Exception {
        // The search screen is started from the month view, and awaitStarted picks up the intent
        // that startActivity fired.
        CalendarSearchActivity.startActivity(openCalendar());
        CalendarSearchActivity search = open(CalendarSearchActivity.class, awaitStarted(CalendarSearchActivity.class));

        EditText key = search.findViewById(R.id.csa_et_search);
        key.setText("Budget");
        // The search action is fired on the box directly, as the keyboard's search key would do.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View clear = search.findViewById(R.id.csa_iv_clear_searchcontent);
        // The clear icon is only waited for after text has been entered and searched.
        assertTrue(await(() -> onScreen(clear)));
        clear.performClick();
        // Checked right after the click without a wait, so clearing has to empty the box
        // synchronously.
        assertEquals("", key.getText().toString());

        View cancel = search.findViewById(R.id.csa_tv_cancel);
        assertTrue(onScreen(cancel) && shows(cancel, search.getString(R.string.text_cancel)));
        cancel.performClick();
        // Cancel closes the search screen rather than only clearing the box.
        assertTrue(await(search::isFinishing));
    }

    @Test
    public void aNewBusyTimesScreenLabelsItsStartAndEnd() throws Exception {
        // The busy-times screen opens from the month view's add menu, through the item with this
        // id.
        CalendarJobsTest.tapAddMenu(openCalendar(), R.id.pop_calendar_takeup);
        TakeUpCreateActivity busy = open(TakeUpCreateActivity.class, awaitStarted(TakeUpCreateActivity.class));

        // Each row holds three ids in order: the label view, the string it should show, and the
        // time view beside it.
        for (int[] row : new int[][]{{R.id.t_start, R.string.calendar_starts, R.id.start_date}, {R.id.t_end, R.string.calendar_ends, R.id.end_date}}) {
            TextView label = busy.findViewById(row[0]);
            TextView time = busy.findViewById(row[2]);
            // contentEquals compares the string with the label's CharSequence, whether or not that
            // text is a String.
            assertTrue(onScreen(label) && busy.getString(row[1]).contentEquals(label.getText()));
            // the label stands in its time's row, beside the time
            assertTrue(onScreen(time) && label.getParent() == time.getParent() && time.getText().length() > 0);
        }
    }
}
