package com.talletia.softda.ui;

import static com.talletia.softda.host.Waits.await;
import static com.talletia.softda.host.Waits.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.html.WorkbenchWebViewActivity;
import cn.com.talletia.zui.widgets.view.AppTopBarHead;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.modules.message.event.DidEnterChatRoomEvent;
import com.talletia.softda.modules.message.event.SessionDataEvent;
import com.talletia.softda.modules.message.session.SessionFragment;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.work_notify.view.WorkNotifyListActivity;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Home's jobs with the app that the manifest names and no account signed in. Each job is taken up
 * where home (HomeActivity.onCreate) hands it on.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, as the app starts in a process of its own. The package is only the
// sandbox's key; it holds no class.
@Config(instrumentedPackages = "com.talletia.softda.host.process.home")
public class HomeActivityTest {

    /** The message module's start sets the context that the conversation list reads. */
    @Before
    public void setAppContext() {
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
    }

    /** The space module's lifecycle (a manifest module of the app) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theHeadOfTheTopBarOpensHomesDrawer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        // the layout that HomeActivity.initView sets
        home.setContentView(com.talletia.aeow.R.layout.rn_home_view);

        new AppTopBarHead(home).performClick();

        assertTrue(home.isDrawerOpen());
    }

    @Test
    public void aWorkNoticeSessionOpensTheNoticeListAndATapOpensWhatTheNoticeLinksTo() throws Exception {
        // the conversation list, as home loads it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SessionFragment fragment = SessionFragment.getInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SessionSnapShot notices = new SessionSnapShot();
        notices.sessionUri = "sip:worknotify@corp.example";
        notices.sessionType = 4;
        EventBus.getDefault().post(new SessionDataEvent(0, Arrays.asList(notices), true, "1"));
        shadowOf(Looper.getMainLooper()).idle();

        ListView sessions = fragment.getView().findViewById(R.id.lv_sessions);
        sessions.performItemClick(null, 0, 0);
        Intent list = started(WorkNotifyListActivity.class);
        assertEquals(notices.sessionUri, list.getStringExtra("DialogueURI"));

        WorkNotifyListActivity notifyList = Robolectric.buildActivity(WorkNotifyListActivity.class, list).setup().get();
        ImMessage notice = new ImMessage();
        notice.messageId = "n-1";
        notice.sdkMsgType = 21;
        notice.readState = 1;
        notice.subContent = "{\"msg_body\":{\"title\":{\"zh\":\"Leave\",\"en\":\"Leave\"},"
                + "\"view\":{\"url\":\"https://hr.example/leave/1\"},\"fromSystem\":{\"name_zh\":\"HR\",\"name_en\":\"HR\"}}}";
        EventBus.getDefault().post(new DidEnterChatRoomEvent(notices.sessionUri, 0, 0, Arrays.asList(notice), true, false));
        RecyclerView rows = notifyList.findViewById(R.id.notify_list);
        // the notices are read on a background thread and listed on the main one
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 1));
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the notice's page, in the H5 container
        assertTrue(started(WorkbenchWebViewActivity.class).getStringExtra("workbenchdetail_params")
                .contains("https://hr.example/leave/1"));
    }
}
