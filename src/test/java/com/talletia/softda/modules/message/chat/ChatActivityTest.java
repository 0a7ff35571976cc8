package com.talletia.softda.modules.message.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;

import com.talletia.softda.R;
import com.talletia.softda.modules.message.MsgObserverImpl;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ChatActivityTest {

    private static final String CHAT = "sip:10012345@corp.example";

    /** The app keeps its context for the im classes, and starts its router, when it starts. */
    @Before
    public void setUp() {
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        ARouter.init(ApplicationProvider.getApplicationContext());
    }

    @After
    public void tearDown() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theChatScreenShowsTheMessagesOfItsRoomOnceEntered() {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("DialogueURI", CHAT).putExtra("ChatType", 0).putExtra("displayName", "Alice"))
                .setup().get();
        assertEquals("Alice", ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString());

        Msg hello = new Msg();
        hello.msgId = "m1";
        hello.rowId = 1;
        hello.chatRoomUri = CHAT;
        hello.msgType = 1;
        hello.content = "hello";
        hello.sendUri = CHAT;
        hello.time = "2026-12-16 05:00:00";
        Msg other = new Msg();
        other.msgId = "m2";
        other.chatRoomUri = "sip:10099999@corp.example";
        other.msgType = 1;
        other.content = "elsewhere";
        new MsgObserverImpl().onDidEnterChatRoomCallback(CHAT, 0, 0, 1, Arrays.asList(hello), null);
        new MsgObserverImpl().onDidEnterChatRoomCallback(other.chatRoomUri, 0, 0, 1, Arrays.asList(other), null);

        ListView list = activity.findViewById(R.id.lv_chat_messages);
        assertEquals(1, list.getAdapter().getCount());
        TextView text = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
        assertEquals("hello", text.getText().toString());
    }
}
