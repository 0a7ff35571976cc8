/*
 * Checks the public account history screen. It is opened with only a PUB_ACC_ID extra, and history
 * arrives as a PubAccHistoryMsgArrivedEvent on the default EventBus. Unlike the chat screen test,
 * no ARouter, Realm or account cache is set up. The test takes the adapter's row for one
 * messageType 22 message holding two articles, clicks the second article's slot and reads the
 * browser intent that follows.
 */
package com.talletia.softda.moa.pubaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.talletia.softda.R;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.modules.message.event.PubAccHistoryMsgArrivedEvent;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PubAccMsgHisActivityTest {

    private static final String URI = "pubacc-news@example.org";

    /** ICenterApp hands the app to the screens' helpers (preferences, the engine's context). */
    @Before
    public void appContext() {
        MoaGlobalVarManager.setApplication(ApplicationProvider.getApplicationContext());
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
    }

    /**
     * Builds one article of a multi-article message. Its title is what the row shows and its link
     * is what the browser later receives.
     */
    private static PubAccountMsg article(String id, String title, String link) {
        PubAccountMsg article = new PubAccountMsg();
        article.msgId = id;
        article.pubAccId = URI;
        article.title = title;
        article.link = link;
        return article;
    }

    @Test
    public void historyListsArticleMessagesAndEachArticleOpensItsOwnPage() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(app, PubAccMsgHisActivity.class).putExtra("PUB_ACC_ID", URI);
        PubAccMsgHisActivity activity = Robolectric.buildActivity(PubAccMsgHisActivity.class, intent).setup().get();

        ImMessage message = new ImMessage();
        message.messageId = "m1";
        message.chatRoomUri = URI;
        message.type = 2;
        message.fileState = 2;
        message.messageType = 22;
        message.setShowTime(1_000_000L);
        message.pubAccountMsgArrayList.addAll(Arrays.asList(article("a1", "Headline", "http://127.0.0.1/1.html"),
                article("a2", "Second story", "http://127.0.0.1/2.html")));
        // The event carries a request id, status 200, the account URI and the messages. The single
        // message becomes a single adapter row, however many articles it holds.
        EventBus.getDefault().post(new PubAccHistoryMsgArrivedEvent("req", 200, URI, new ArrayList<>(Arrays.asList(message))));
        assertEquals(1, activity.chattingListAdapter.getCount());

        ViewGroup list = new FrameLayout(activity);
        View row = activity.chattingListAdapter.getView(0, null, list);
        // the top slot holds the first article; the second gets a slot of its own in the content list
        assertEquals("Headline", ((TextView) row.findViewById(R.id.title_textview_in_image)).getText().toString());
        ViewGroup content = row.findViewById(R.id.chatting_content_ll);
        // Scans the content list for the slot titled "Second story". It skips topSlot, which holds
        // the first article, and children that have no title view.
        View second = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View slot = content.getChildAt(i);
            TextView title = slot.findViewById(R.id.title);
            if (slot.getId() != R.id.topSlot && title != null && "Second story".contentEquals(title.getText())) {
                second = slot;
            }
        }
        second.performClick();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZircoBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The browser gets index 1, the article's position in pubAccountMsgArrayList, together
        // with that article's own link rather than the headline's.
        assertEquals(1, browser.getIntExtra("index", -1));
        assertEquals("http://127.0.0.1/2.html", ((LinkMessageContent) browser.getSerializableExtra("linkMsg")).getLinkUrl());
    }
}
