/*
 * Drives the in-chat search screen under Robolectric. One test taps the file entry without any
 * sign-in and checks the intent it starts. The other signs in, has the engine receive one message,
 * types a keyword and reads the result list. Both build SearchActivity with the same two extras,
 * sessionUri and searchType, and the file test expects the session to come back under a different
 * key, DialogueURI. The @After step signs out, drops the message observer and stops Koin, so
 * singletons set in one test do not carry into the next.
 */
package com.talletia.softda.moa;

import static com.talletia.softda.host.Waits.await;
import static com.talletia.softda.host.Waits.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.R;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.filetransport.view.FileMessageListActivity;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.MsgObserverImpl;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.util.MoaGlobalVarManager;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SearchActivityTest {
    private static final String PEER = "sip:1002@talletia.com";

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        LoginManager.getInstance().logout();
        MsgManager.getInstance().setObserver(null);
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theSearchOfOneChatOpensThatChatsFiles() {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setAppContext(app);
        ARouter.init(app);
        // as the chat settings' "find in the chat" opens it
        Intent search = new Intent(app, SearchActivity.class).putExtra("sessionUri", PEER).putExtra("searchType", 4);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();

        activity.findViewById(R.id.fileMsgTv).performClick();

        // The shadow hands back the intent that the click launched; the session given as
        // sessionUri must arrive as DialogueURI.
        Intent files = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileMessageListActivity.class.getName(), files.getComponent().getClassName());
        assertEquals(PEER, files.getStringExtra("DialogueURI"));
    }

    @Test
    public void theSearchOfOneChatShowsTheFoundMessagesRow() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setApplication(app);
        MoaGlobalVarManager.setAppContext(app);
        ARouter.init(app);
        Realm.init(app);
        // the observer that AppInitService's init task hands to the engine's messages
        MsgManager.getInstance().setObserver(new MsgObserverImpl());
        // The test goes on only after isLoginSuccess reports true, not when this call returns,
        // since the message below is received by a signed-in engine.
        SignIn.engine("sip:me@corp.example");
        assertTrue(await(() -> LoginManager.getInstance().isLoginSuccess()));
        String bob = "sip:bob@corp.example";
        // The message comes in as if bob sent it; the next wait holds the test until the session
        // cache has an entry for bob, so the search screen opened below has a session to search.
        JniNative.receive(bob, "Bob", null, "the review moved to Friday");
        assertTrue(await(() -> MessageHelper.getFromSessionCache(bob) != null));

        Intent search = new Intent(app, SearchActivity.class).putExtra("sessionUri", bob).putExtra("searchType", 4);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("moved");

        // The results are read from the ListFragment inside the screen, whose view holds both the
        // list and the title row.
        View results = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fm_more_search)).getView();
        ListView list = results.findViewById(android.R.id.list);
        // Exactly one row is expected, since the keyword "moved" matches the single received
        // message.
        assertTrue(await(() -> list.getChildCount() == 1));
        TextView content = list.getChildAt(0).findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("moved to Friday"));
        assertTrue(onScreen(content));
        // The title is the app's own formatted string with the count 1 and the keyword, so a
        // change to that string's arguments shows up here.
        assertEquals(activity.getString(R.string.related_messages_detail, 1, "moved"),
                ((TextView) results.findViewById(R.id.tv_chat_title)).getText().toString());
    }
}
