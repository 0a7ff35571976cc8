package cn.com.talletia.zmail.lib.calendar;

import static cn.com.talletia.zmail.lib.calendar.CalendarJobsTest.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.ui.LoginActivity;
import cn.com.talletia.account.ui.RegisterImproveActivity;
import cn.com.talletia.framework.data.utils.Languages;
import cn.com.talletia.html.activity.ScanResultHintActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarMainActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarSetActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectAheadTimeListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.calauth.CalPermissionAuthNewActivity;
import cn.com.talletia.zmail.lib.calendar.ui.eventcreate.EventCreateActivity;
import cn.com.talletia.zmail.lib.calendar.ui.eventdetail.EventDetailActivity;
import cn.com.talletia.zmail.lib.calendar.ui.memo.MemoListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.CalendarViewMonthAdapter;

import com.talletia.softda.host.Waits;
import com.talletia.standin.calendar.CalendarStandInServer;
import com.talletia.standin.config.AppConfigStandInServer;
import com.talletia.standin.sso.SSOStandInServer;

import java.time.Duration;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The words of the buttons whose picture is a placeholder: on the screen with their buttons, and a touch on them does the button's job. */
@RunWith(RobolectricTestRunner.class)
// words measured with the machine's fonts, as they are drawn
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a sandbox of its own, as the app on a device starts in a process of its own (see ICenterAppTest)
@Config(instrumentedPackages = "com.talletia.softda.host.process")
public class ButtonWordsTest {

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
            for (ActivityController<?> screen : screens) {
                screen.get().finish();
                screen.pause().stop().destroy();
            }
            // what the calendar's threads still post to the main thread is delivered before the test's looper ends
            Waits.await(() -> false, 20);
        } finally {
            GlobalContextExtKt.stopKoin();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The text view under the view that holds the string's words, or null. */
    private static TextView word(View view, int string) {
        if (view instanceof TextView && view.getContext().getString(string).contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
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
        view.getGlobalVisibleRect(shown);
        return shown;
    }

    /** Whether the word is shown with room, inside the button. */
    private static boolean onButton(TextView word, View button) {
        return word != null && onScreen(word) && onScreen(button) && onWindow(button).contains(onWindow(word));
    }

    /** A finger's touch in the middle of the view: it goes to whatever the window holds there. */
    private static void touch(View view) {
        Rect at = onWindow(view);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at.exactCenterX(), at.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTopBarsBackShowsItsWordOnItAndATouchOnTheWordGoesBack() {
        RegisterImproveActivity register = open(RegisterImproveActivity.class, new Intent());
        View bar = register.findViewById(R.id.register_title_bar);
        TextView back = word(bar, R.string.str_back);

        assertTrue(onButton(back, bar.findViewById(R.id.iv_left)));
        touch(back);
        assertTrue(register.isFinishing());
    }

    @Test
    public void anIconsWordShowsAndGoesWithItsIcon() {
        ScanResultHintActivity withMenu = open(ScanResultHintActivity.class, new Intent().putExtra("url", "https://example.com/a"));
        ScanResultHintActivity withoutMenu = open(ScanResultHintActivity.class, new Intent().putExtra("url", "https://example.com/a?Mflag=0"));

        assertTrue(onButton(word(withMenu.getWindow().getDecorView(), R.string.button_more), withMenu.findViewById(R.id.iv_right)));
        assertEquals(View.GONE, withoutMenu.findViewById(R.id.iv_right).getVisibility());
        assertFalse(onScreen(word(withoutMenu.getWindow().getDecorView(), R.string.button_more)));
        TextView back = word(withoutMenu.getWindow().getDecorView(), R.string.str_back);
        assertTrue(onButton(back, withoutMenu.findViewById(R.id.iv_left)));
        touch(back);
        assertTrue(withoutMenu.isFinishing());
    }

    @Test
    public void thePasswordTogglesWordSitsAtTheFieldsEndAndATouchOnItShowsThePassword() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        EditText password = login.findViewById(R.id.login_ed_password);
        password.setText("secret");
        TextView show = word(login.getWindow().getDecorView(), R.string.button_show_password);

        assertTrue(show != null && onScreen(show));
        Rect field = onWindow(password);
        Rect toggle = onWindow(show);
        assertTrue(toggle.left >= field.right && toggle.centerY() > field.top && toggle.centerY() < field.bottom);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        touch(show);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    private CalendarMainActivity openCalendar() throws Exception {
        return open(CalendarMainActivity.class, CalendarJobsTest.openFromMessageCard());
    }

    @Test
    public void anEventsEditModeShowsItsSaveAtTheRightAndTheBackWithItsWord() throws Exception {
        CalendarMainActivity main = openCalendar();
        CalendarJobsTest.create(main, "Team lunch");
        CalendarApiUtils.INSTANCE.syncCalendarData();
        EventDetailActivity detail = CalendarJobsTest.openDetail(main, "Team lunch");

        detail.findViewById(R.id.iv_right).performClick();
        CalendarJobsTest.tapInDialog(detail.getString(R.string.calendar_event_edit));
        shadowOf(Looper.getMainLooper()).idle();

        View bar = detail.findViewById(R.id.rl_topbar);
        TextView save = bar.findViewById(R.id.tv_right);
        View back = bar.findViewById(R.id.iv_left);
        assertEquals(detail.getString(R.string.save_reminder), save.getText().toString());
        assertTrue(onScreen(save));
        assertEquals(onWindow(bar).right, onWindow(save).right);
        assertTrue(onButton(word(bar, R.string.str_back), back));
        assertTrue(onWindow(save).left >= onWindow(back).right);
    }

    @Test
    @Config(qualifiers = "w320dp")
    public void thePermissionsTitleRunsUnderNoIconInEnglishAndTheIconsShowTheirWords() throws Exception {
        // the language setting's English (settings → General → Language)
        Languages.INSTANCE.setLocalLanType("2");
        CalPermissionAuthNewActivity permissions = CalendarJobsTest.openPermissions(openCalendar());

        View bar = permissions.findViewById(R.id.checkother_topbar);
        TextView title = bar.findViewById(R.id.tv_title);
        assertEquals(permissions.getString(R.string.calendar_set_auth_other), title.getText().toString());
        assertFalse(title.getText().toString().matches(".*\\p{IsHan}.*"));
        View settings = bar.findViewById(R.id.iv_right_second);
        View add = bar.findViewById(R.id.iv_right);
        assertTrue(onButton(word(bar, R.string.str_main_setting), settings));
        assertTrue(onButton(word(bar, R.string.str_add), add));
        assertTrue(onScreen(title) && onWindow(title).right <= onWindow(settings).left
                && onWindow(title).left >= onWindow(bar.findViewById(R.id.iv_left)).right);
        touch(word(bar, R.string.str_add));
        View menu = shadowOf(permissions.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(CalendarJobsTest.shows(menu, permissions.getString(R.string.auth_other_visit)));
    }

    /** The words of the month view's top bar, which builds its buttons in code: back, refresh, memo, filter and settings. */
    private static final int[] MONTH_BAR_WORDS = {R.string.str_back, R.string.uac_refresh, R.string.memo_detail_title, R.string.search_filter, R.string.str_main_setting};

    /** A finger's tap at the point of the screen, and the day selected a second later. */
    private static CalendarDate tapDay(View screen, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return CalendarViewMonthAdapter.loadSelectedDate();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void theMonthViewsTopBarButtonsShowTheirWordsAndTakeTheTouchesOnThemOverThePagerWhoseDaysTakeTheirs() throws Exception {
        CalendarMainActivity main = openCalendar();
        View bar = main.findViewById(R.id.topbar_calendar);
        for (int name : MONTH_BAR_WORDS) {
            assertTrue(onButton(word(bar, name), (View) word(bar, name).getParent()));
        }
        CalendarDate selected = CalendarViewMonthAdapter.loadSelectedDate();

        ShadowToast.reset();
        touch(word(bar, R.string.uac_refresh));
        assertEquals(main.getString(R.string.csa_text_start_synchronization), ShadowToast.getTextOfLatestToast());
        touch(word(bar, R.string.search_filter));
        assertTrue(CalendarJobsTest.shows(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), main.getString(R.string.pop_calendar_filter_pending)));
        touch(word(bar, R.string.memo_detail_title));
        CalendarJobsTest.awaitStarted(MemoListActivity.class);
        touch(word(bar, R.string.str_main_setting));
        CalendarJobsTest.awaitStarted(CalendarSetActivity.class);
        assertEquals(selected, CalendarViewMonthAdapter.loadSelectedDate());

        // the shown week's first and last days, under the weekdays
        View screen = main.getWindow().getDecorView();
        Rect week = onWindow(main.findViewById(R.id.calendar_view));
        week.top = onWindow(main.findViewById(R.id.days)).bottom;
        assertFalse(tapDay(screen, week.width() * 0.5f / 7, week.exactCenterY()).equals(tapDay(screen, week.width() * 6.5f / 7, week.exactCenterY())));
        touch(word(bar, R.string.str_back));
        assertTrue(main.isFinishing());
    }

    @Test
    public void inEnglishTheCalendarsBuiltButtonsShowTheirWordsWithRoomAndATouchOnEachDoesItsJob() throws Exception {
        // the language setting's English (settings → General → Language)
        Languages.INSTANCE.setLocalLanType("2");
        CalendarMainActivity main = openCalendar();
        for (int name : MONTH_BAR_WORDS) {
            TextView word = word(main.findViewById(R.id.topbar_calendar), name);
            assertTrue(onButton(word, (View) word.getParent()) && word.getLineCount() == 1);
        }
        TextView add = word(main.getWindow().getDecorView(), R.string.str_add);
        assertTrue(onButton(add, main.findViewById(android.R.id.button1)));
        touch(add);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_calendar_new).performClick();
        EventCreateActivity create = open(EventCreateActivity.class, CalendarJobsTest.awaitStarted(EventCreateActivity.class));
        create.findViewById(R.id.reminder_time).performClick();
        SelectAheadTimeListActivity reminders = open(SelectAheadTimeListActivity.class, CalendarJobsTest.awaitStarted(SelectAheadTimeListActivity.class));
        TextView close = word(reminders.getWindow().getDecorView(), R.string.close);
        assertTrue(onButton(close, (View) close.getParent()));
        touch(close);
        assertTrue(reminders.isFinishing());

        ((EditText) create.findViewById(R.id.txt_theme)).setText("Team lunch");
        create.findViewById(R.id.tv_right).performClick();
        assertTrue(Waits.await(create::isFinishing));
        CalendarApiUtils.INSTANCE.syncCalendarData();
        EventDetailActivity detail = CalendarJobsTest.openDetail(main, "Team lunch");
        TextView more = word(detail.findViewById(R.id.rl_topbar), R.string.button_more);
        assertTrue(onButton(more, detail.findViewById(R.id.iv_right)));
        touch(more);
        assertTrue(CalendarJobsTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.calendar_event_edit)));
    }
}
