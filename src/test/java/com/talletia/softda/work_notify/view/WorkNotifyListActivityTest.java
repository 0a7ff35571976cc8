/*
 * Starts WorkNotifyListActivity for one session and feeds it notices through DidEnterChatRoomEvent
 * posts on EventBus. The tests check that only that session's notices are listed, that unread dots
 * clear when a row is tapped, and that a mention tip follows a language broadcast. Rx schedulers
 * are swapped for trampoline, so posted work finishes once the main looper is idled. Rows exist
 * only after an explicit measure and layout. A separate test checks that WorkNotifyContentFuture
 * hands its content to every thread blocked on it.
 */
package com.talletia.softda.work_notify.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.event.DidEnterChatRoomEvent;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.work_notify.WorkNotifyContentFuture;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, as the app starts in a process of its own: no account that an earlier test signed
// in is current here (with one, the screen's watermark needs the native library wmarkKeyStore, which is
// not in the tree). The package is only the sandbox's key; it holds no class.
@Config(application = BaseApp.class, instrumentedPackages = "com.talletia.softda.host.process.worknotify")
public class WorkNotifyListActivityTest {

    /**
     * Passed as the DialogueURI extra; events for any other session id are expected to be ignored.
     */
    private static final String SESSION = "work-notify@session";

    @Before
    public void setUp() {
        // The app sets its context at start; the screens' preferences and language read it.
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        // ARouter must be initialised before the screen runs, as routing in this process goes
        // through it.
        ARouter.init(ApplicationProvider.getApplicationContext());
        // With trampoline in place of the IO and main schedulers, Rx chains run on the calling
        // thread, so idling the main looper finishes them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // The scheduler handlers are global and would otherwise carry into later tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app.
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Builds a type-21 notice whose subContent JSON puts the title in both zh and en. Rows show it
     * as "[" + fromSystem name + "]" + title, so "Leave request" reads "[HR]Leave request". An
     * empty receiveType marks an ordinary notice.
     */
    private static ImMessage notice(String msgId, String title, int readState) {
        ImMessage message = new ImMessage();
        message.messageId = msgId;
        message.sdkMsgType = 21;
        message.readState = readState;
        message.subContent = "{\"msg_body\":{\"createEmpId\":\"lee\",\"createEmpName\":\"Lee\",\"createEmpNameEn\":\"Lee\","
                + "\"operateExplains\":{\"zh\":\"approved\",\"en\":\"approved\"},\"receiveType\":\"\","
                + "\"title\":{\"zh\":\"" + title + "\",\"en\":\"" + title + "\"},"
                + "\"fromSystem\":{\"name_zh\":\"HR\",\"name_en\":\"HR\"}}}";
        return message;
    }

    /**
     * A RecyclerView attaches no child rows until it is measured and laid out; 1080×1920 px is
     * room enough for every row in these tests.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Only attached children are searched, so layout must run first; when nothing matches, an
     * AssertionError names the missing content.
     */
    private static View row(RecyclerView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (content.equals(((TextView) row.findViewById(R.id.content)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + content);
    }

    @Test
    public void loadedNoticesOfTheSessionAreListedAndATapMarksOneRead() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WorkNotifyListActivity.class)
                .putExtra("DialogueURI", SESSION);
        ActivityController<WorkNotifyListActivity> controller = Robolectric.buildActivity(WorkNotifyListActivity.class, intent).setup();
        WorkNotifyListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.notify_list);

        // The result of another session is not this screen's.
        EventBus.getDefault().post(new DidEnterChatRoomEvent("other@session", 0, 0,
                Arrays.asList(notice("other-1", "Other", 1)), true, false));
        ShadowLooper.idleMainLooper();
        // The foreign session's notice leaves the adapter empty.
        assertEquals(0, list.getAdapter().getItemCount());

        EventBus.getDefault().post(new DidEnterChatRoomEvent(SESSION, 0, 0,
                Arrays.asList(notice("n-1", "Leave request", 1), notice("n-2", "Expense claim", 2)), true, false));
        ShadowLooper.idleMainLooper();
        layout(list);

        assertEquals(2, list.getAdapter().getItemCount());
        // readState 1 is a notice not yet read, so its row shows the dot.
        View unreadRow = row(list, "[HR]Leave request");
        assertEquals(View.VISIBLE, unreadRow.findViewById(R.id.unread).getVisibility());
        // readState 2 is a notice already read: it shows no dot.
        assertEquals(View.INVISIBLE, row(list, "[HR]Expense claim").findViewById(R.id.unread).getVisibility());

        // Tapping the row's item layout marks the notice read; idling and a fresh layout then
        // redraw the row.
        unreadRow.findViewById(R.id.item_layout).performClick();
        ShadowLooper.idleMainLooper();
        layout(list);
        assertEquals(View.INVISIBLE, row(list, "[HR]Leave request").findViewById(R.id.unread).getVisibility());

        // The lifecycle is driven through to destroy, so the screen's teardown runs inside the
        // test.
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    /**
     * Broadcasts APP_LAN_CHANGED with the given lanType, then idles the looper so receivers handle
     * it before the next step.
     */
    private static void switchLanguage(int lanType) {
        ApplicationProvider.getApplicationContext().sendBroadcast(new Intent("APP_LAN_CHANGED").putExtra("lanType", lanType));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aMentionTipFollowsALanguageSwitch() {
        // lanType 1 is sent before the screen starts, so the first tip is expected to read as the
        // R.string.str_at_me resource.
        switchLanguage(1);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WorkNotifyListActivity.class)
                .putExtra("DialogueURI", SESSION);
        WorkNotifyListActivity activity = Robolectric.buildActivity(WorkNotifyListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.notify_list);
        ImMessage mention = notice("n-3", "Meeting", 1);
        // Setting receiveType to "1" turns the notice into a mention, which fills the row's tip
        // view.
        mention.subContent = mention.subContent.replace("\"receiveType\":\"\"", "\"receiveType\":\"1\"");
        EventBus.getDefault().post(new DidEnterChatRoomEvent(SESSION, 0, 0, Arrays.asList(mention), true, false));
        ShadowLooper.idleMainLooper();
        layout(list);
        assertEquals(activity.getString(R.string.str_at_me), ((TextView) row(list, "[HR]Meeting").findViewById(R.id.tip)).getText().toString());

        switchLanguage(2);
        // The screen is laid out again after the broadcast so the row is redrawn with the new
        // language's text.
        layout(list);
        // After lanType 2, the tip reads "Mention me".
        assertEquals("Mention me", ((TextView) row(list, "[HR]Meeting").findViewById(R.id.tip)).getText().toString());
    }

    @Test
    public void everyReaderWaitingForANoticesContentGetsIt() throws Exception {
        // Each reader thread stores its result in its own slot of read, so the two never write the
        // same element.
        WorkNotifyContentFuture future = new WorkNotifyContentFuture("msg-1");
        String[] read = new String[2];
        Thread[] readers = new Thread[2];
        for (int i = 0; i < 2; i++) {
            int slot = i;
            readers[i] = new Thread(() -> read[slot] = future.getContent());
            readers[i].start();
        }
        // setContent must come after both readers are blocked; otherwise the test would not show
        // that waiting threads are woken.
        while (readers[0].getState() != Thread.State.WAITING || readers[1].getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        future.setContent("body");
        for (Thread reader : readers) {
            // A 5-second join keeps a hung reader from stalling the run; its slot stays null and
            // the assertion fails.
            reader.join(5000);
        }
        assertEquals(Arrays.asList("body", "body"), Arrays.asList(read));
    }
}
