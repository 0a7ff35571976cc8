/*
 * Sends two file messages through the message manager before opening the chat's file list, then
 * waits for the list, filters it by typed text and clicks a row to reach the preview. The observer
 * set at the start of the test is cleared after it, together with Koin, so a later test gets no
 * callbacks from it.
 */
package com.talletia.softda.filetransport.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.host.Waits;

import com.talletia.softda.R;
import com.talletia.softda.modules.message.MsgObserverImpl;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class FileMessageListActivityTest {

    private static final String CHAT = "sip:10012345@corp.example";

    /** The app keeps its context for the im classes, and starts its router, when it starts. */
    @Before
    public void setUp() {
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        ARouter.init(ApplicationProvider.getApplicationContext());
    }

    @After
    public void tearDown() {
        MsgManager.getInstance().setObserver(null);
        GlobalContextExtKt.stopKoin();
    }

    /**
     * The filter below matches "plan" against Plan.pdf, so the name it compares comes from
     * filePath and ignores case.
     */
    private static Msg fileMsg(String id, String path) {
        Msg msg = new Msg();
        msg.msgId = id;
        msg.chatRoomUri = CHAT;
        msg.msgType = 4;
        msg.filePath = path;
        return msg;
    }

    @Test
    public void listsTheChatsFileMessagesFiltersByNameAndOpensThePreview() throws Exception {
        // The observer is set before either send so the sent messages reach it.
        MsgManager.getInstance().setObserver(new MsgObserverImpl());
        // the chat holds two file messages, sent before the screen opens: the engine answers its file query with them
        MsgManager.getInstance().sendMsg("s-1", fileMsg("m1", "/files/Plan.pdf"));
        MsgManager.getInstance().sendMsg("s-2", fileMsg("m2", "/files/notes.txt"));
        FileMessageListActivity activity = Robolectric.buildActivity(FileMessageListActivity.class,
                new Intent().putExtra("DialogueURI", CHAT).putExtra("ChatType", 0)).setup().get();

        ListView list = activity.findViewById(R.id.file_list_view);
        // The file query is answered later, so the count is polled until both messages are listed.
        assertTrue(Waits.await(() -> list.getAdapter().getCount() == 2));

        ((EditText) activity.findViewById(R.id.search_input)).setText("plan");
        // No wait is needed here: the typed text filters the adapter at once, and only Plan.pdf
        // matches.
        assertEquals(1, list.getAdapter().getCount());

        // measure(0, 0) is UNSPECIFIED in both directions; the layout gives the list its bounds
        // before a row is built and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_root_layout).performClick();
        // Robolectric only records the started preview; it is not built.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), started.getComponent().getClassName());
    }
}
