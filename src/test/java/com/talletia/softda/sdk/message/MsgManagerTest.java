/*
 * Tests MsgManager, the singleton that dispatches the messaging engine's results to a single
 * MsgObserver. A recording observer built as a dynamic proxy writes each callback's name and
 * arguments into thread-safe lists, and the tests compare those lists with the callback that each
 * kind of notification should reach. Some calls are answered on the engine's own thread, so those
 * tests wait with Waits.await or a polling loop, and one of them holds that thread with a latch.
 * tearDown clears the observer, so a test that sets none sees none.
 */
package com.talletia.softda.sdk.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.talletia.softda.host.Waits;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo;
import com.talletia.softda.sdk.message.bean.GetMsgsResult;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.MsgOperateResult;
import com.talletia.softda.sdk.message.bean.MsgReceiptNotifyResult;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.QueryChatReceiptResult;
import com.talletia.softda.sdk.message.observer.MsgObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgManagerTest
{
    /**
     * Callback names in arrival order; a CopyOnWriteArrayList is used because the engine's thread
     * appends while the test thread reads.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Argument arrays of those callbacks, aligned by index with calls.
     */
    private final List<Object[]> args = new CopyOnWriteArrayList<>();
    /** When set, the recording observer holds the engine's thread in its answer to entering a room until it opens. */
    private volatile CountDownLatch hold;

    /**
     * The proxy answers equals by identity, hashCode by identity hash and toString with a fixed
     * name; every interface method records itself and returns null.
     */
    private MsgObserver recordingObserver()
    {
        return (MsgObserver) Proxy.newProxyInstance(MsgObserver.class.getClassLoader(),
                new Class<?>[] {MsgObserver.class}, (proxy, method, a) -> {
                    // Object methods are answered here and never recorded, so collections or
                    // logging that touch the observer add nothing to calls.
                    if (method.getDeclaringClass() == Object.class)
                    {
                        return method.getName().equals("equals") ? proxy == a[0]
                                : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy)
                                : "recordingObserver";
                    }
                    calls.add(method.getName());
                    args.add(a);
                    // Only the enter-room callback blocks, and only while hold is set; releasing
                    // the latch lets the engine's thread continue.
                    if (hold != null && method.getName().equals("onDidEnterChatRoomCallback"))
                    {
                        hold.await();
                    }
                    return null;
                });
    }

    @After
    public void tearDown()
    {
        // resultsWithoutObserverAreDropped relies on this reset, because it never sets an observer
        // itself.
        MsgManager.getInstance().setObserver(null);
    }

    @Test
    public void resultsReachTheObserverByTheirKind()
    {
        MsgManager.getInstance().setObserver(recordingObserver());
        MsgResult arrived = new MsgResult();
        // Base notifications are routed by notifyType: TYPE_ARRIVED goes to onMsgArrivedNotify
        // with reqId and msg as its first two arguments, and TYPE_SEND goes to onSendMsgCallback.
        arrived.notifyType = MsgManager.TYPE_ARRIVED;
        arrived.reqId = "r1";
        arrived.msg = new Msg();
        MsgManager.getInstance().onMessageBaseMatterNotify(arrived);

        MsgResult sent = new MsgResult();
        sent.notifyType = MsgManager.TYPE_SEND;
        MsgManager.getInstance().onMessageBaseMatterNotify(sent);

        MsgOperateResult top = new MsgOperateResult();
        // An operation notification of type 1 arrives at onRemoveMsgFromTopResult.
        top.notifyType = 1;
        MsgManager.getInstance().onMessageOperationMattersNotify(top);

        assertEquals(List.of("onMsgArrivedNotify", "onSendMsgCallback", "onRemoveMsgFromTopResult"), calls);
        assertEquals("r1", args.get(0)[0]);
        assertSame(arrived.msg, args.get(0)[1]);
    }

    @Test
    public void receiptResultsGoToQuerySentOrArrived()
    {
        MsgManager.getInstance().setObserver(recordingObserver());
        MsgReceiptNotifyResult query = new MsgReceiptNotifyResult();
        query.queryResult = new QueryChatReceiptResult();
        MsgReceiptNotifyResult sent = new MsgReceiptNotifyResult();
        sent.isSendResult = true;
        // Receipt routing: a set queryResult goes to the query callback, isSendResult to the
        // send-receipt callback, and a result with neither to onMsgReceiptNotify.
        MsgManager.getInstance().onMessageReceiptMattersNotify(query);
        MsgManager.getInstance().onMessageReceiptMattersNotify(sent);
        MsgManager.getInstance().onMessageReceiptMattersNotify(new MsgReceiptNotifyResult());
        assertEquals(List.of("onQueryChatReceiptCallback", "onSendMsgReceiptNotify", "onMsgReceiptNotify"), calls);
    }

    @Test
    public void resultsWithoutObserverAreDropped()
    {
        MsgResult result = new MsgResult();
        result.notifyType = MsgManager.TYPE_SEND;
        // With no observer set, the TYPE_SEND result must reach nothing and must not throw.
        MsgManager.getInstance().onMessageBaseMatterNotify(result);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void attachmentIsInTransferUntilItsResultArrives() throws SdkException, InterruptedException
    {
        // the engine's stand-in ends a transfer at once on its own thread: an answer before it (to
        // entering a room) holds that thread until the test has looked
        hold = new CountDownLatch(1);
        MsgManager.getInstance().setObserver(recordingObserver());
        String chat = "sip:a@corp.example";
        DownLoadMessageAttachInfo info = new DownLoadMessageAttachInfo();
        info.msgId = "m-attach";
        ArrayList<DownLoadMessageAttachInfo> list = new ArrayList<>();
        list.add(info);
        try
        {
            // Entering first means the held enter-room callback keeps the engine's thread busy
            // while the download is queued behind it and checked.
            MsgManager.getInstance().didEnterChatRoom("r-hold", chat, chat, 0, 0, 0, 0);
            MsgManager.getInstance().downLoadMsgAttach(chat, list);
            // The id is marked as in transfer as soon as downLoadMsgAttach returns.
            assertTrue(MsgManager.getInstance().isTranserfing("m-attach"));
        }
        finally
        {
            // Released in finally, so a failed assertion does not leave the engine's thread
            // blocked for later tests.
            hold.countDown();
        }
        // Once onFileTransMattersNotify has reached the observer, the id is no longer marked as in
        // transfer.
        assertTrue(Waits.await(() -> calls.contains("onFileTransMattersNotify")));
        assertFalse(MsgManager.getInstance().isTranserfing("m-attach"));
    }

    @Test
    public void cancellingAnOriginalPictureEndsItsTransfer() throws SdkException
    {
        DownLoadMessageAttachInfo info = new DownLoadMessageAttachInfo();
        info.msgId = "m-origin";
        ArrayList<DownLoadMessageAttachInfo> list = new ArrayList<>();
        list.add(info);
        MsgManager.getInstance().downLoadMsgAttach("sip:a@corp.example", list);
        // Operation 2 for the same message id clears its in-transfer mark before the call returns,
        // with no observer set.
        MsgManager.getInstance().originImageTransOperate("r-cancel", 2, "m-origin", "", "sip:a@corp.example");
        assertFalse(MsgManager.getInstance().isTranserfing("m-origin"));
    }

    @Test
    public void queryResultsInOneChatReachTheCallbackOfTheirKind() throws SdkException, InterruptedException
    {
        MsgManager.getInstance().setObserver(recordingObserver());
        String chat = "sip:a@corp.example";
        String[] reqIds = {"q-img", "q-file", "q-member", "q-text"};
        // Paired by index with reqIds: kinds 4, QUERY_TYPE_FILE, 5 and 0 go in that order to the
        // image, file, group member and text callbacks asserted below.
        int[] kinds = {4, MsgManager.QUERY_TYPE_FILE, 5, 0};
        for (int i = 0; i < reqIds.length; i++)
        {
            MsgManager.getInstance().queryMessageAtChatRoom(reqIds[i], kinds[i], "", 0, chat);
        }
        // the engine's stand-in answers each query, in turn, on its thread
        assertTrue(Waits.await(() -> calls.size() >= reqIds.length));
        assertEquals(List.of("onQueryMsgsByImgAtChatRoomCallback", "onQueryMsgsByFileAtChatRoomCallback",
                "onQueryMsgsByGroupMemberAtChatRoomCallback", "onQueryTxtMsgsAtChatRoomCallback"), calls);
    }

    @Test
    public void theEnginesAnswersReachEnteringPagingAndTheSessionListAndOthersThePublicAccountsHistory()
            throws SdkException, InterruptedException
    {
        MsgManager.getInstance().setObserver(recordingObserver());
        String chat = "sip:a@corp.example";
        MsgManager.getInstance().didEnterChatRoom("r-enter", chat, chat, 0, 0, 0, 0);
        MsgManager.getInstance().getMessageAtChatRoom(chat, 1, 10, 0);
        MsgManager.getInstance().getALLChatSessionInfo("r-sessions");
        // Polls for up to 5 s until all three answers arrive, and compares them as a set because
        // their order is not asserted.
        long end = System.currentTimeMillis() + 5000;
        while (calls.size() < 3 && System.currentTimeMillis() < end)
        {
            Thread.sleep(10);
        }
        assertEquals(Set.of("onDidEnterChatRoomCallback", "onGetMessageAtChatRoomCallback", "onGetALLChatSessionInfo"),
                new HashSet<>(calls));

        GetMsgsResult history = new GetMsgsResult();
        history.reqId = "r-history";
        // A messages notification with only reqId set goes to the public account history callback,
        // delivered before this call returns, so it becomes the fourth entry.
        MsgManager.getInstance().onGetMessagesMattersNotify(history);
        assertEquals("onPubAccGetHistoryMsgCallback", calls.get(3));
    }

    @Test
    public void requestsWithoutTheirSubjectAreRefused()
    {
        MsgManager manager = MsgManager.getInstance();
        // Each call lacks its subject: a null message, an empty id list, an empty chat address for
        // the read receipt, an empty chat address for paging, and a burn limit of 0.
        List<ThrowingCall> refused = List.of(
                () -> manager.sendMsg("r", null),
                () -> manager.delMsg("r", Collections.<String>emptyList(), "sip:a@corp.example"),
                () -> manager.sendReadReceiptOfMsg("s", Collections.singletonList("m"), ""),
                () -> manager.getMessageAtChatRoom("", 1, 10, 0),
                () -> manager.setBurnLimit(0));
        for (ThrowingCall call : refused)
        {
            try
            {
                call.run();
                // Reached only when the call returns normally instead of throwing SdkException.
                fail("a request without its subject was accepted");
            }
            catch (SdkException expected)
            {
                // refused, as the callers expect
            }
        }
    }

    /**
     * Needed because Runnable cannot throw the checked SdkException that these calls declare.
     */
    private interface ThrowingCall
    {
        void run() throws SdkException;
    }
}
