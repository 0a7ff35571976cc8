/*
 * Robolectric tests that drive ChatActivity for one chat, opened with that chat's extras. Each
 * test feeds messages in through MsgObserverImpl callbacks, as the engine would, and then checks
 * either the rows DialogueMessageAdapter builds for the list or the activity, result or toast that
 * a click or touch on a row produces. The helpers share the chat address, build Msg objects, write
 * a real PNG to the cache, attach a row to the content view so isShown() means something, and
 * simulate presses on the main looper's clock. setUp runs before any activity is built, and
 * tearDown stops the global Koin context after each test.
 */
package com.talletia.softda.modules.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;

import com.talletia.softda.R;
import com.talletia.softda.adapter.DialogueMessageAdapter;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.filetransport.view.FilePreviewActivity;
import com.talletia.softda.moa.ChatSettingActivity;
import com.talletia.softda.moa.CombineMsgDetailActivity;
import com.talletia.softda.moa.NewImageViewActivity;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.moa.SelectImagesActivity;
import com.talletia.softda.modules.message.MsgObserverImpl;
import com.talletia.softda.sdk.message.bean.ChatRoomMsgNotifyInfo;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.SessionInfo;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ChatActivityTest {

    /**
     * Chat address used by openChat, message() and most tests; the first test shows that a message
     * whose chatRoomUri differs from it gets no row in the opened screen.
     */
    private static final String CHAT = "sip:10012345@corp.example";

    /** The app keeps its context for the im classes, and starts its router, when it starts. */
    @Before
    public void setUp() {
        // picture() reads this context for its cache directory, so it has to be set before any
        // test writes a file.
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        // ARouter requires init before any navigation through it, and every activity here is built
        // only after this line.
        ARouter.init(ApplicationProvider.getApplicationContext());
    }

    @After
    public void tearDown() {
        // Clears the global Koin context after each test so that state held in it does not carry
        // into the next test.
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Runs create, start and resume through setup() with the chat address under DialogueURI,
     * ChatType 0 and the display name Alice, which the first test reads back from tv_title_name.
     */
    private static ChatActivity openChat() {
        return Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("DialogueURI", CHAT).putExtra("ChatType", 0).putExtra("displayName", "Alice"))
                .setup().get();
    }

    /**
     * Writes a real, decodable 8 by 8 PNG to pic.png in the cache and returns its path; every call
     * overwrites the same file, which is enough because each test uses at most one.
     */
    private static String picture() throws Exception {
        File file = new File(MoaGlobalVarManager.getAppContext().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A message of this chat, as the engine hands it over. */
    private static Msg message(String id, int type) {
        Msg msg = new Msg();
        msg.msgId = id;
        msg.rowId = 1;
        // Tied to CHAT so the opened screen lists the message; tests that need another room
        // overwrite chatRoomUri afterwards.
        msg.chatRoomUri = CHAT;
        msg.msgType = type;
        msg.time = "2026-12-16 05:00:00";
        return msg;
    }

    /** The list's first row as the adapter makes it, in the screen's window (a view is shown only in a window,
     *  and only while every container above it is shown). */
    private static View shownFirstRow(ChatActivity activity) {
        ListView list = activity.findViewById(R.id.lv_chat_messages);
        // Asks the adapter for a new view for position 0 with nothing to recycle, so the row is
        // built from the adapter's current data and is separate from any child the ListView holds.
        View row = list.getAdapter().getView(0, null, list);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(row);
        return row;
    }

    @Test
    public void theRoomsPictureMessageIsAPictureRowOfDialogueMessageAdapter() throws Exception {
        ChatActivity activity = openChat();
        assertEquals("Alice", ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString());

        // A type 3 message with a real file path; the assertion at the end expects the sent image
        // view to be visible for it.
        Msg photo = message("m1", 3);
        photo.filePath = picture();
        // one that this account sent earlier (a received row's portrait waits on the account module's native key)
        photo.msgDirection = 0;
        // A message of a different room, delivered after the first; the count of 1 below shows
        // that the screen keeps only its own chat's messages.
        Msg other = new Msg();
        other.msgId = "m2";
        other.chatRoomUri = "sip:10099999@corp.example";
        other.msgType = 1;
        other.content = "elsewhere";
        new MsgObserverImpl().onDidEnterChatRoomCallback(CHAT, 0, 0, 1, Arrays.asList(photo), null);
        new MsgObserverImpl().onDidEnterChatRoomCallback(other.chatRoomUri, 0, 0, 1, Arrays.asList(other), null);

        ListView list = activity.findViewById(R.id.lv_chat_messages);
        assertTrue(list.getAdapter() instanceof DialogueMessageAdapter);
        // Only the photo is counted, even though two rooms were entered with one message each.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // This row is never attached to a window, so the view's own visibility flag is checked
        // instead of isShown().
        assertEquals(View.VISIBLE, row.findViewById(R.id.dialogueSendItemImage).getVisibility());
    }

    @Test
    public void aSentTextsRowShowsItsTextAndNoOtherKindsViews() {
        ChatActivity activity = openChat();
        Msg text = message("t1", 1);
        text.content = "see you at ten";
        text.msgDirection = 0;
        new MsgObserverImpl().onDidEnterChatRoomCallback(CHAT, 0, 0, 1, Arrays.asList(text), null);

        // Attached to the content view so that isShown() also checks every parent's visibility.
        View row = shownFirstRow(activity);
        TextView message = row.findViewById(R.id.dialogueSendItemMessage);
        assertEquals("see you at ten", message.getText().toString());
        assertTrue(message.isShown());
        assertTrue(row.findViewById(R.id.dialogueSendItemPortrait).isShown());
        // Views for the other message kinds that share the sent row's layout; none of them may be
        // shown for a plain text.
        for (int id : new int[] {R.id.dialogueSendLinkTopMessage, R.id.dialogueSendShareTitle,
                R.id.dialogueNameCardName, R.id.dialogueSendFileName, R.id.work_share_title,
                R.id.dialogueSendCombineMsgTitle, R.id.tv_meeting_title}) {
            // The resource entry name serves as the failure message, so a failure names the view
            // that was unexpectedly shown.
            assertFalse(row.getResources().getResourceEntryName(id), row.findViewById(id).isShown());
        }
    }

    @Test
    public void aSentTextThatTheEngineReportsRecalledBecomesTheRecallTipRow() {
        ChatActivity activity = openChat();
        Msg text = message("r1", 1);
        text.content = "wrong chat, sorry";
        // Entered first as an ordinary text, so the row exists before the withdrawal notification
        // arrives.
        new MsgObserverImpl().onDidEnterChatRoomCallback(CHAT, 0, 0, 1, Arrays.asList(text), null);

        // the engine's batch of arrived changes: the message withdrawn (mode 4)
        text.msgMode = 4;
        // The notification carries both the room, listing the withdrawn id, and the message itself
        // in multiMsgs under the same id; both are filled here.
        ChatRoomMsgNotifyInfo room = new ChatRoomMsgNotifyInfo();
        room.chatRoom = new SessionInfo();
        room.chatRoom.chatRoomUri = CHAT;
        room.withDrawlMsgList = Arrays.asList(text.msgId);
        MsgResult result = new MsgResult();
        result.multiMsgs = new HashMap<>(Collections.singletonMap(text.msgId, text));
        result.multiChatRoomMsgs = new HashMap<>(Collections.singletonMap(CHAT, room));
        new MsgObserverImpl().onMultiMsgArrivedNotify(result);

        // Still one row, so the recalled message takes the place of its text row rather than
        // adding a tip row next to it.
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_chat_messages)).getAdapter().getCount());
        View row = shownFirstRow(activity);
        TextView tip = row.findViewById(R.id.chatroom_remind_msg);
        assertEquals(activity.getString(R.string.recall_send_tips), tip.getText().toString());
        assertTrue(tip.isShown());
        // The recall tip is shown, but the reedit_tip view stays hidden for this message.
        assertFalse(row.findViewById(R.id.reedit_tip).isShown());
    }

    @Test
    public void aWorkShareCardListsItsItemsAsKeyValueLines() {
        ChatActivity activity = openChat();
        Msg card = message("w1", 22);
        card.msgTransStatus = 3;
        // content names the public account work_share, and the card's title and items are read
        // from msg_body in subContent.
        card.content = "{\"pubAccId\":\"work_share\"}";
        // One item with itemT Owner and itemV Alice; the row renders it as key, colon and value
        // with no space, which gives the Owner:Alice asserted below.
        card.subContent = "{\"msg_body\":{\"title\":\"Weekly report\",\"items\":[{\"itemT\":\"Owner\",\"itemV\":\"Alice\","
                + "\"itemTEn\":\"Owner\",\"itemVEn\":\"Alice\"}]}}";
        new MsgObserverImpl().onDidEnterChatRoomCallback(CHAT, 0, 0, 1, Arrays.asList(card), null);

        View row = shownFirstRow(activity);
        ViewGroup items = row.findViewById(R.id.work_share_item_list);
        assertEquals(1, items.getChildCount());
        TextView item = items.getChildAt(0).findViewById(R.id.work_share_key_value);
        assertEquals("Owner:Alice", item.getText().toString());
    }

    @Test
    public void aPicturePickedFromTheChatsEntryIsSentAndListed() throws Exception {
        ChatActivity activity = openChat();
        // The pictures entry is clicked only after the more button, the same order a user would
        // follow.
        activity.findViewById(R.id.btn_chat_more).performClick();
        activity.findViewById(R.id.tv_chat_pictures).performClick();

        // The picker is started for a result, so the test takes its intent from the shadow and
        // answers it below.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectImagesActivity.class.getName(), picker.intent.getComponent().getClassName());
        String path = picture();
        // The picked path goes back in the selectedImgs array under result code 120, and the
        // screen then lists one message that carries that file.
        shadowOf(activity).receiveResult(picker.intent, 120, new Intent().putExtra("selectedImgs", new String[] {path}));

        ListView list = activity.findViewById(R.id.lv_chat_messages);
        assertEquals(1, list.getAdapter().getCount());
        // The adapter's items are ImMessage objects, not the engine's Msg, so the sent picture is
        // checked through that type's fields.
        ImMessage sent = (ImMessage) list.getAdapter().getItem(0);
        assertEquals(1, sent.messageType);
        assertEquals(0, sent.msgDirection);
        assertEquals(path, sent.filePath);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.dialogueSendItemImage).getVisibility());
    }

    @Test
    public void theTitlesSettingsEntryOpensTheChatSettingsOfThisChat() {
        ChatActivity activity = openChat();
        activity.findViewById(R.id.btn_chat_setting).performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen gets the same chat address, with type 0 under the key chatType,
        // whose spelling differs from the ChatType extra that opened the chat.
        assertEquals(CHAT, settings.getStringExtra("DialogueURI"));
        assertEquals(0, settings.getIntExtra("chatType", -1));
    }

    /** The first row of the chat once the engine has entered its room with the message, shown and laid out in the window. */
    private static View rowOf(ChatActivity activity, Msg msg) {
        new MsgObserverImpl().onDidEnterChatRoomCallback(msg.chatRoomUri, 0, 0, 1, Arrays.asList(msg), null);
        View row = shownFirstRow(activity);
        // Runs the work queued on the main looper, so anything the row posted while being built or
        // attached has finished before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /** A finger on the view and off it after the time given (ms), then the time that tells a tap from a double tap. */
    private static void press(View view, long millis) {
        // The down and up events have event times 0 and millis at the same point, so the gesture
        // lasts millis: 10 ms reads as a tap, and the long-press timeout plus 100 ms reads as a
        // hold.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the main looper's clock while the finger is down, so a long-press callback
        // posted on ACTION_DOWN fires when millis exceeds its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        view.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 1, 1, 0));
        // The extra 50 ms past the double-tap timeout lets a detector that waits for a possible
        // second tap deliver the single tap before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    private static String startedScreen(ChatActivity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void aFileCardTouchedOpensTheFile() throws Exception {
        ChatActivity activity = openChat();
        Msg file = message("f1", 4);
        // The file row needs a path on disk, and the PNG from picture() provides one.
        file.filePath = picture();
        file.msgTransStatus = 3;
        rowOf(activity, file).findViewById(R.id.dialogueSendFileRelativeLayout).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), opened.getComponent().getClassName());
        // The preview receives the whole message, serialized under fileMessage, and the test
        // matches it by id.
        assertEquals("f1", ((ImMessage) opened.getSerializableExtra("fileMessage")).messageId);
        // Building the preview from the captured intent shows that the intent is enough to start
        // that screen and show its open button.
        TextView open = Robolectric.buildActivity(FilePreviewActivity.class, opened).setup().get().findViewById(R.id.btn_open_file);
        assertEquals(activity.getString(R.string.str_file_open), open.getText().toString());
    }

    @Test
    public void aForwardedBundleTouchedOpensItsMessages() {
        ChatActivity activity = openChat();
        Msg bundle = message("c1", 30);
        bundle.msgTransStatus = 3;
        rowOf(activity, bundle).findViewById(R.id.dialogueSendCombineMsg).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CombineMsgDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The bundle's screen reads the message under imMessage with a lower-case i, while the
        // video viewer below reads it under ImMessage.
        assertEquals("c1", ((ImMessage) opened.getSerializableExtra("imMessage")).messageId);
    }

    @Test
    public void aVideoTouchedPlaysInTheViewer() throws Exception {
        ChatActivity activity = openChat();
        Msg video = message("v1", 5);
        // The PNG serves as the video file, because only the routing of the click to the viewer is
        // checked.
        video.filePath = picture();
        video.msgTransStatus = 3;
        rowOf(activity, video).findViewById(R.id.dialogueSendVideoLayout).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewImageViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("v1", ((ImMessage) opened.getSerializableExtra("ImMessage")).messageId);
    }

    /** The person's card opens through the account module, which says so when the phone holds nothing of him. */
    @Test
    public void aNameCardTouchedOpensThePersonsCard() {
        ChatActivity activity = openChat();
        Msg card = message("n1$aa", 6);
        // The card's content is JSON with the person's title and address.
        card.content = "{\"title\":\"Bob\",\"content\":\"sip:10002@corp.example\"}";
        card.msgTransStatus = 3;
        rowOf(activity, card).findViewById(R.id.dialogueSendNameCardLayout).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.personal_info_no_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aColleaguesHeadTappedOpensHisCard() {
        ChatActivity activity = openChat();
        Msg text = message("h1", 1);
        // msgDirection 1 with sendUri set builds the receive layout, whose portrait is the view
        // pressed below.
        text.msgDirection = 1;
        text.sendUri = CHAT;
        text.content = "hello";
        text.msgTransStatus = 3;
        // A 10 ms press, well under the long-press timeout, counts as a tap and ends in the same
        // toast as the name card test.
        press(rowOf(activity, text).findViewById(R.id.dialogueReceiveItemPortrait), 10);

        assertEquals(activity.getString(R.string.personal_info_no_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupMembersHeadHeldPutsHisNameIntoTheInput() {
        String group = "sip:group-1@corp.example";
        // Registers Carol's display name for her address before the row is bound, so the held
        // portrait has a name to insert.
        GroupModuleNameUtil.addName("sip:carol@corp.example", "Carol");
        // Opened as a group chat with ChatType 1 instead of using openChat, which always opens
        // chat type 0.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("DialogueURI", group).putExtra("ChatType", 1).putExtra("displayName", "Team")).setup().get();
        Msg text = message("g1", 1);
        text.chatRoomUri = group;
        text.chatRoomType = 1;
        text.msgDirection = 1;
        text.sendUri = "sip:carol@corp.example";
        text.content = "hi all";
        text.msgTransStatus = 3;
        // Held for the long-press timeout plus 100 ms, so the press is a hold rather than the tap
        // that opens a card.
        press(rowOf(activity, text).findViewById(R.id.dialogueReceiveItemPortrait), ViewConfiguration.getLongPressTimeout() + 100);

        // The input receives an at sign, the registered name and a trailing space.
        assertEquals("@Carol ", ((EditText) activity.findViewById(R.id.et_chat_input)).getText().toString());
    }

    @Test
    public void aLinkInAReceivedTextOpensItsPage() {
        ChatActivity activity = openChat();
        Msg text = message("l1", 1);
        text.msgDirection = 1;
        text.sendUri = CHAT;
        text.content = "see https://docs.example/page for it";
        text.msgTransStatus = 3;
        TextView shown = rowOf(activity, text).findViewById(R.id.dialogueReceiveItemMessage);
        // The received text is linkified into ClickableSpans, and the first span is clicked the
        // way a touch on the link would click it.
        ClickableSpan[] links = ((Spanned) shown.getText()).getSpans(0, shown.length(), ClickableSpan.class);
        assertTrue(links.length > 0);
        links[0].onClick(shown);

        // The screen starts a chooser, and the page intent sits inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the data string is compared, so the assertion holds whatever scheme the
        // link is given.
        assertTrue(page.getDataString(), page.getDataString().endsWith("://docs.example/page"));
    }
}
