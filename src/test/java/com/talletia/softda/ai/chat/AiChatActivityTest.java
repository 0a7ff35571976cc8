/*
 * Opens the AI assistant's chat screen, posts conversation events for the assistant's room on the
 * default EventBus, and reads the rows its list adapter builds. Each event is posted only after
 * the screen is set up, and the main looper is idled so work posted to the UI thread runs before
 * the checks. Rows are built straight from the adapter, so no layout pass is needed. The app
 * context and ARouter are set before each test and Koin is stopped after it.
 */
package com.talletia.softda.ai.chat;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.R;
import com.talletia.softda.ai.AiMsgUtil;
import com.talletia.softda.ai.event.EnterItRobotChatRoomEvent;
import com.talletia.softda.ai.event.RobotMsgArrivedEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.QuestionCard;
import com.talletia.softda.sdk.ai.bean.RobotMsg;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AiChatActivityTest {

    @Before
    public void setUp() {
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        ARouter.init(ApplicationProvider.getApplicationContext());
    }

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void tearDown() {
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Builds a robot message in the assistant's room with status 2; the subtype decides how its
     * row is drawn. A subtype 1 row has a tv_msg_receive view, which the long press below relies
     * on.
     */
    private static RobotMsg message(String id, int subType, String content) {
        RobotMsg msg = new RobotMsg();
        msg.msgId = id;
        msg.msgSubType = subType;
        msg.content = content;
        msg.msgStatus = 2;
        msg.chatRoomUri = AiMsgUtil.getItRobotChatUri();
        return msg;
    }

    /**
     * Builds each row between the headers and the footers fresh from the adapter, with no recycled
     * view. A row's text comes from tv_msg_send when it has one, otherwise from tv_msg_receive; a
     * row with neither would throw NullPointerException.
     */
    private static List<String> shownTexts(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        // For example, with 1 header, 2 messages and 1 footer the adapter counts 4, so i takes 1
        // and 2.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView text = row.findViewById(R.id.tv_msg_send);
            texts.add((text != null ? text : (TextView) row.findViewById(R.id.tv_msg_receive)).getText().toString());
        }
        return texts;
    }

    @Test
    public void enteringTheAssistantsRoomShowsItsConversationAndALongPressedMessageCanBeDeleted() {
        AiChatActivity activity = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_msg_list);

        List<BaseMessage> history = Arrays.asList(message("m1", 6, "How do I reset my password?"),
                message("m2", 1, "Open Settings, then Account."));
        // The history travels inside the entering event; idling the main looper then runs what its
        // handling posted before the loading view and the rows are checked.
        EventBus.getDefault().post(new EnterItRobotChatRoomEvent(AiMsgUtil.getItRobotChatUri(), true, 0, 0, history, true));
        ShadowLooper.idleMainLooper();

        // The loading view is hidden once the history is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.view_load).getVisibility());
        assertEquals(Arrays.asList("How do I reset my password?", "Open Settings, then Account."), shownTexts(list));

        // The answer is the second message, so its row sits one past the header count.
        View answer = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        answer.findViewById(R.id.tv_msg_receive).performLongClick();
        // The long press opens an AlertDialog; the delete item is found in its window.
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        menu.getWindow().findViewById(R.id.ll_msg_del).performClick();
        ShadowLooper.idleMainLooper();

        // Only the question remains after the answer is deleted.
        assertEquals(Arrays.asList("How do I reset my password?"), shownTexts(list));
    }

    @Test
    public void aPushedMessageOfAnUnknownKindLeavesTheConversationShowingAndTheNextAnswerArrives() {
        AiChatActivity activity = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_msg_list);
        EventBus.getDefault().post(new EnterItRobotChatRoomEvent(AiMsgUtil.getItRobotChatUri(), true, 0, 0,
                Arrays.<BaseMessage>asList(message("m1", 6, "How do I reset my password?")), true));

        // Subtype 5 is pushed between the question and the answer; the expected list shows it adds
        // no row and the answer m3 is still appended after it.
        EventBus.getDefault().post(new RobotMsgArrivedEvent(AiMsgUtil.getItRobotChatUri(), message("m2", 5, "unknown kind")));
        EventBus.getDefault().post(new RobotMsgArrivedEvent(AiMsgUtil.getItRobotChatUri(), message("m3", 1, "Open Settings, then Account.")));
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("How do I reset my password?", "Open Settings, then Account."), shownTexts(list));
    }

    /**
     * Builds a card with one question named after its title; page and totalPage tell whether more
     * questions exist.
     */
    private static QuestionCard card(String title, int page, int totalPage) {
        QuestionCard card = new QuestionCard();
        card.title = title;
        card.questions = Arrays.asList(title + " question");
        card.page = page;
        card.totalPage = totalPage;
        return card;
    }

    @Test
    public void moreQuestionsOnTheFirstOfTwoCardsAsksForThatCard() {
        AiChatActivity activity = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_msg_list);
        RobotMsg cards = message("m1", 4, "");
        // Accounts is on page 1 of 1 and Network on page 1 of 3, so only the first card has no
        // further page.
        cards.questionCardList = Arrays.asList(card("Accounts", 1, 1), card("Network", 1, 3));
        EventBus.getDefault().post(new EnterItRobotChatRoomEvent(AiMsgUtil.getItRobotChatUri(), true, 0, 0,
                Arrays.<BaseMessage>asList(cards), true));
        ShadowLooper.idleMainLooper();

        // The cards message is the only message, so its row sits right after the headers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        ViewGroup cardList = row.findViewById(R.id.ll_card_list);
        // The first child is the Accounts card, whose more button is pressed.
        cardList.getChildAt(0).findViewById(R.id.btn_more_question).performClick();
        ShadowLooper.idleMainLooper();

        // The first card has no further page, so its own card answers with "no more".
        assertEquals(activity.getString(R.string.str_no_more), ShadowToast.getTextOfLatestToast());
    }
}
