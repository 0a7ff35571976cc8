/*
 * Tests ChattingListAdapter on its own, over a real PubAccMsgHisActivity so that inflation and
 * clicks have a live activity context; both tests pass 1 as the last constructor argument.
 * message() gives every message one titled article, so each row kind has content to bind. The
 * tests choose a row kind through type, messageType and fileState, then look for the view ids that
 * kind carries. The first test also shows that the reload click changes the message object, and
 * that rebinding the old row as convertView picks up the new state.
 */
package com.talletia.softda.moa.pubaccount.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgHisActivity;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.util.MoaGlobalVarManager;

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
public class ChattingListAdapterTest {

    private static final String URI = "pubacc-news@example.org";

    /** ICenterApp hands the app to the screens' helpers (preferences, the engine's context). */
    @Before
    public void appContext() {
        MoaGlobalVarManager.setApplication(ApplicationProvider.getApplicationContext());
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
    }

    /**
     * Every message shares one show time, so row order here is list order.
     */
    private static ImMessage message(String id, int type, int messageType, int fileState) {
        ImMessage message = new ImMessage();
        message.messageId = id;
        message.chatRoomUri = URI;
        message.type = type;
        message.messageType = messageType;
        message.fileState = fileState;
        message.setShowTime(1_000_000L);
        PubAccountMsg article = new PubAccountMsg();
        article.pubAccId = URI;
        article.title = "Weekly talk";
        message.pubAccountMsgArrayList.add(article);
        return message;
    }

    @Test
    public void eachMessageGetsTheRowOfItsKindAndStateAndAFailedVoiceFileIsFetchedAgain() {
        Application app = ApplicationProvider.getApplicationContext();
        PubAccMsgHisActivity screen = Robolectric.buildActivity(PubAccMsgHisActivity.class,
                new Intent(app, PubAccMsgHisActivity.class).putExtra("PUB_ACC_ID", URI)).setup().get();
        // Positions 0 to 3 hold a received text with fileState 1, a received picture (messageType
        // 1), a received voice (messageType 2) and a voice of type 1.
        ImMessage failed = message("r", 2, 0, 1);
        ImMessage picture = message("p", 2, 1, 2);
        ImMessage voice = message("v", 2, 2, 2);
        // A file status of 1 with a server path is the state in which the voice row shows
        // iv_reload.
        voice.pubAccRealFileStatus = 1;
        voice.serverFilePath = "http://127.0.0.1/voice/v.amr";
        ImMessage sentVoice = message("s", 1, 2, 2);
        ChattingListAdapter adapter = new ChattingListAdapter(screen,
                new ArrayList<>(Arrays.asList(failed, picture, voice, sentVoice)), 1);
        FrameLayout parent = new FrameLayout(screen);

        // a received message that failed to arrive, whatever its kind, offers to receive it again
        View receiving = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, receiving.findViewById(R.id.iv_to_receive).getVisibility());

        assertNotNull(adapter.getView(1, null, parent).findViewById(R.id.iv_pic));

        View voiceRow = adapter.getView(2, null, parent);
        View reload = voiceRow.findViewById(R.id.iv_reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        // The reload click sets pubAccRealFileStatus back to 0 on the message itself. Rebinding
        // voiceRow afterwards shows the receiving progress bar.
        reload.performClick();
        assertEquals(0, voice.pubAccRealFileStatus);
        assertEquals(View.VISIBLE, adapter.getView(2, voiceRow, parent).findViewById(R.id.pb_audio_recieving).getVisibility());

        // a voice message sent by the user has no row of its own
        View other = adapter.getView(3, null, parent);
        // The fallback row has tv_unknow_msg and lacks the picture row's iv_pic_cont.
        assertNotNull(other.findViewById(R.id.tv_unknow_msg));
        assertNull(other.findViewById(R.id.iv_pic_cont));
    }

    /** In the history, an article kept from forwarding loses its long press; the articles after it still show, pressable. */
    @Test
    public void anArticleKeptFromForwardingInTheHistoryLeavesTheArticlesAfterIt() {
        Application app = ApplicationProvider.getApplicationContext();
        PubAccMsgHisActivity screen = Robolectric.buildActivity(PubAccMsgHisActivity.class,
                new Intent(app, PubAccMsgHisActivity.class).putExtra("PUB_ACC_ID", URI)).setup().get();
        // message() already added "Weekly talk" at index 0, so the loop's articles sit at 1 and 2.
        // The forbiddenForward flag below therefore lands on "Board minutes", and "Canteen menu"
        // is the article after it.
        ImMessage news = message("n", 2, 22, 2);
        for (String title : new String[] {"Board minutes", "Canteen menu"}) {
            PubAccountMsg article = new PubAccountMsg();
            article.pubAccId = URI;
            article.title = title;
            news.pubAccountMsgArrayList.add(article);
        }
        news.pubAccountMsgArrayList.get(1).forbiddenForward = 1;
        ChattingListAdapter adapter = new ChattingListAdapter(screen, new ArrayList<>(Arrays.asList(news)), 1);

        ViewGroup articles = adapter.getView(0, null, new FrameLayout(screen)).findViewById(R.id.chatting_content_ll);
        View last = null;
        // The loop finds "Canteen menu" by its title and skips children that have no title view.
        for (int i = 0; i < articles.getChildCount(); i++) {
            TextView title = articles.getChildAt(i).findViewById(R.id.title);
            if (title != null && "Canteen menu".contentEquals(title.getText())) {
                last = articles.getChildAt(i);
            }
        }
        // The article after the one kept from forwarding is still visible and still takes long
        // presses.
        assertEquals(View.VISIBLE, last.getVisibility());
        assertTrue(last.isLongClickable());
    }
}
