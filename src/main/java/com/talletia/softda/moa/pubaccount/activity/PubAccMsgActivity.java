/*
 * Builds on ChattingUI's list state: chatMessageList, msgIdSet, the adapter and the list view.
 * onCreate lays out the screen, registers on EventBus and only then asks the SDK for the menu and
 * to enter the room. All later data arrives as EventBus events on the main thread. Each handler
 * first drops events meant for another account, checked by session uri, request id or chatTag. It
 * then changes chatMessageList in place and calls notifyDataSetChanged. Sends go through packMsg
 * and MsgManager.sendMsg, and their outcomes come back as events, not as return values.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.media.AudioPlayManager;
import com.talletia.softda.moa.pubaccount.adapter.ChattingListAdapter;
import com.talletia.softda.moa.pubaccount.event.AudioClickEvent;
import com.talletia.softda.moa.pubaccount.event.AudioSizeEvent;
import com.talletia.softda.moa.pubaccount.event.DownLoadRealFileEvent;
import com.talletia.softda.moa.pubaccount.widget.PubAccMenuClickListener;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.PackSendMsgInfo;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.DeleteMsgEvent;
import com.talletia.softda.modules.message.event.DidEnterChatRoomEvent;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.modules.message.event.PubAccMenuMsgResultEvent;
import com.talletia.softda.modules.message.event.ReReceiveMsgEvent;
import com.talletia.softda.modules.message.event.ReSendMsgEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.ps.bean.PubAccountMenuItem;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_psmodule.event.PubAccountMenuArrivedEvent;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.XListView.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chat with one public account (extra DialogueURI, as MessageHelper.startPubAccMsgActivity
 * starts it): enters the account's chat room and lists its messages (older ones on a pull down),
 * adds those that arrive, sends what is typed, and shows the account's menu bar. A menu entry of
 * type 4 sends the account a menu message (putPubAccMsg); the account's answer is added to the
 * list. Failed messages are sent or fetched again from their row.
 */
public class PubAccMsgActivity extends ChattingUI implements View.OnClickListener, XListView.IXListViewListener {

    public static String TAG = "PubAccMsgActivity";
    /** The SDK's kind of a text message. */
    private static final int MSG_TYPE_TEXT = 1;
    /** Messages asked for on each pull down. */
    private static final int PAGE_SIZE = 18;

    private PubAccount pubAccount;
    private LinearLayout llMenus;
    private EditText etInput;
    /**
     * Holds the request id of the latest menu message. A newer menu tap replaces it, so answers to
     * earlier menu messages are ignored by dealMenuMsgResult.
     */
    private String menuMsgReqId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pubaccount_chatting);
        pubAccNo = getIntent().getStringExtra("DialogueURI");
        // The account can be missing from the cache. In that case showMenus hides the menu bar
        // until a PubAccountMenuArrivedEvent supplies one.
        pubAccount = PsModuleDatacache.getPubAccount(pubAccNo);
        pubAccName = PsModuleDatacache.getPubAccountName(pubAccNo);
        UcsLog.i(TAG, "onCreate pubAccNo=" + pubAccNo + " chatTag=" + chatTag);

        ((TextView) findViewById(R.id.tv_title_name)).setText(TextUtils.isEmpty(pubAccName) ? pubAccNo : pubAccName);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_sumbit).setOnClickListener(this);
        findViewById(R.id.btn_pubacc_send).setOnClickListener(this);
        etInput = findViewById(R.id.et_pubacc_input);
        llMenus = findViewById(R.id.ll_pubacc_menus);
        xlvPubAccMsgList = findViewById(R.id.lv_pubacc_chatting);
        xlvPubAccMsgList.setOnItemLongClickListener(this);
        xlvPubAccMsgList.setXListViewListener(this);
        // Pulling down loads older messages. Pulling up is off, which is why onLoadMore is empty.
        xlvPubAccMsgList.setPullRefreshEnable(true);
        xlvPubAccMsgList.setPullLoadEnable(false);
        // The adapter shares chatMessageList with ChattingUI. Every handler below changes that
        // list in place and then notifies the adapter.
        chattingListAdapter = new ChattingListAdapter(this, chatMessageList, 0);
        xlvPubAccMsgList.setAdapter(chattingListAdapter);
        showMenus();

        // Registering comes before the SDK requests below, so their answer events
        // (DidEnterChatRoomEvent and PubAccountMenuArrivedEvent) find the subscriber.
        EventBus.getDefault().register(this);
        // Marks this account as the open session and resets its unread count to 0. onDestroy
        // undoes the mark.
        MessageHelper.setCurrentSessionUri(pubAccNo);
        MessageHelper.setSessionCacheUnreadCount(pubAccNo, 0);
        // Both requests share one try block. An SdkException from the menu request also skips
        // entering the room, and is only logged.
        try {
            PSManager.getInstance().getPubAccountMenu(StringUtils.getUniqueStrId(), pubAccNo);
            MsgManager.getInstance().didEnterChatRoom(StringUtils.getUniqueStrId(), pubAccNo, pubAccNo,
                    ImMessage.CHAT_TYPE_PUB_ACC, 0, 0, 0);
        } catch (SdkException e) {
            UcsLog.e(TAG, "onCreate " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The mark is cleared only if it still names this account. A chat screen opened later may
        // have set its own uri, and that one must not be wiped.
        if (TextUtils.equals(pubAccNo, MessageHelper.getCurrentSessionUri())) {
            MessageHelper.setCurrentSessionUri("");
        }
        super.onDestroy();
    }

    public PubAccount getPubAcc() {
        return pubAccount;
    }

    /** The account's top menu entries, one button each; an entry with entries under it opens them. */
    private void showMenus() {
        // Views are cleared first, because the method runs again when a menu arrives. Without
        // this, the buttons would pile up.
        llMenus.removeAllViews();
        List<PubAccountMenuItem> menus = pubAccount == null ? null : pubAccount.menuItemList;
        if (menus == null || menus.isEmpty()) {
            llMenus.setVisibility(View.GONE);
            return;
        }
        for (PubAccountMenuItem item : menus) {
            TextView button = new TextView(this);
            button.setGravity(Gravity.CENTER);
            // The label is the Chinese or the English text, depending on the locale and version
            // check.
            button.setText(MainService.isShowCNNameByLocaleAndVersionType() ? item.text : item.textEn);
            button.setOnClickListener(new PubAccMenuClickListener(this, item, null));
            // Each button has width 0 and weight 1, so the entries share the bar equally. With 3
            // entries, each button takes a third of the width.
            llMenus.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        llMenus.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the account a menu message of msgType for the menu entry: its content, under its menu
     * id. The account answers with a PubAccMenuMsgResultEvent.
     */
    public void putPubAccMsg(int msgType, PubAccountMenuItem menu) {
        Msg msg = packMsg(msgType, menu.content);
        // A message that cannot be packed is dropped silently. menuMsgReqId then keeps its
        // previous value.
        if (msg == null) {
            return;
        }
        // The menu id travels in subContent, alongside the entry's content.
        msg.subContent = menu.menuId;
        menuMsgReqId = StringUtils.getUniqueStrId();
        try {
            // The menu message itself is not added to the list. Only the account's answer is
            // shown, through dealMenuMsgResult.
            MsgManager.getInstance().sendMsg(menuMsgReqId, msg);
        } catch (SdkException e) {
            UcsLog.e(TAG, "putPubAccMsg " + e.getMessage());
        }
    }

    /**
     * Builds an SDK message for this account's chat from the type and content.
     * MessageHelper.packSendMessage can return null, and every caller checks for it.
     */
    private Msg packMsg(int msgType, String content) {
        PackSendMsgInfo packInfo = new PackSendMsgInfo();
        packInfo.setSessionUri(pubAccNo);
        packInfo.setMsgType(msgType);
        packInfo.setChatRoomType(ImMessage.CHAT_TYPE_PUB_ACC);
        packInfo.setContent(content);
        return MessageHelper.packSendMessage(packInfo);
    }

    /** Sends msg and shows it as sending; the send result updates its row. */
    private void send(Msg msg) {
        // An SdkException is only logged. The row keeps the state the caller set before calling
        // send.
        try {
            MsgManager.getInstance().sendMsg(StringUtils.getUniqueStrId(), msg);
        } catch (SdkException e) {
            UcsLog.e(TAG, "send " + e.getMessage());
        }
    }

    private void sendText() {
        // The input is trimmed, so input made only of spaces sends nothing and stays in the field.
        String text = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Msg msg = packMsg(MSG_TYPE_TEXT, text);
        if (msg == null) {
            return;
        }
        ImMessage message = MessageHelper.changeToImMessage(msg, ImMessage.CHAT_TYPE_PUB_ACC);
        message.type = 1;
        message.messageType = 0;
        // fileState 4 is the same state that a resend sets before sending.
        message.fileState = 4;
        etInput.setText("");
        // The row is shown before send is called, so it appears at once without waiting for the
        // SDK.
        showMessages(Collections.singletonList(message), true);
        send(msg);
    }

    private void showMessages(List<ImMessage> messages, boolean toBottom) {
        // Appends through ChattingUI, then recomputes the time labels before the adapter redraws.
        addMsgList(2, messages);
        setShowTimeFormat();
        chattingListAdapter.notifyDataSetChanged();
        if (toBottom) {
            // posted: a selection made before the list's first layout (the room can load first) is lost
            xlvPubAccMsgList.post(() -> xlvPubAccMsgList.setSelection(xlvPubAccMsgList.getHeaderViewsCount() + chatMessageList.size() - 1));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_sumbit) {
            Intent intent = new Intent(this, PubAccDetailsActivity.class);
            intent.putExtra("PUB_ACC_ID", pubAccNo);
            startActivity(intent);
        } else if (id == R.id.btn_pubacc_send) {
            sendText();
        }
    }

    /** Pull down: the messages before the first one shown. */
    @Override
    public void onRefresh() {
        // Asks for the page before the oldest message shown, using its mid. An empty list passes
        // 0.
        int mid = chatMessageList.isEmpty() ? 0 : chatMessageList.get(0).mid;
        try {
            MsgManager.getInstance().getMessageAtChatRoom(pubAccNo, 1, PAGE_SIZE, mid);
        } catch (SdkException e) {
            // On failure the spinner stops here. Otherwise dealDidEnterChatRoom stops it, because
            // it does so on every event for this account.
            xlvPubAccMsgList.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealDidEnterChatRoom(DidEnterChatRoomEvent event) {
        if (!TextUtils.equals(pubAccNo, event.getSessionUri())) {
            return;
        }
        // The spinner is stopped before the data check, so an event without messages still ends
        // the pull.
        xlvPubAccMsgList.stopRefresh();
        if (event.getDelDatas() != null) {
            // Only the first load scrolls to the bottom. A page of older messages does not jump
            // the list down.
            showMessages(event.getDelDatas(), event.isFirstLoad());
        }
    }

    /** Messages of this account that arrive, are sent or change. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealMsgDataChange(NotifyMsgDataChangeEvent event) {
        if (!TextUtils.equals(pubAccNo, event.getSessionUri()) || event.getDatas() == null) {
            return;
        }
        List<ImMessage> added = new ArrayList<>();
        for (ImMessage message : event.getDatas()) {
            // Messages already known by id are updated in place with the event's change type.
            // Unknown messages are collected to be appended. For 3 messages with 2 known ids, 2
            // rows are updated and 1 is appended, and the list scrolls to it.
            if (msgIdSet.contains(message.messageId)) {
                saveOrUpdateMessage(2, false, event.getChangeType(), message);
            } else {
                added.add(message);
            }
        }
        // showMessages runs even when nothing new arrived, so in-place updates are redrawn. The
        // list only scrolls when something was added.
        showMessages(added, !added.isEmpty());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealMenuMsgResult(PubAccMenuMsgResultEvent event) {
        // Only the answer to the latest menu request passes.
        if (!TextUtils.equals(menuMsgReqId, event.getReqId())) {
            return;
        }
        if (!event.isSuccess()) {
            // A failure shows the generic error text with the result code in brackets.
            Toast.makeText(this, getString(R.string.str_error) + "(" + event.getResultCode() + ")", Toast.LENGTH_SHORT).show();
        } else if (event.getMsg() != null) {
            showMessages(Collections.singletonList(MessageHelper.changeToImMessage(event.getMsg(), ImMessage.CHAT_TYPE_PUB_ACC)), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealMenuArrived(PubAccountMenuArrivedEvent event) {
        if (event.getPubAccount() != null && TextUtils.equals(pubAccNo, event.getPubAccount().uri)) {
            // The cached account object is preferred, but its menu is always replaced by the menu
            // that arrived. Without a cache entry, the event's account is used as it is.
            PubAccount cached = PsModuleDatacache.getPubAccount(pubAccNo);
            pubAccount = cached != null ? cached : event.getPubAccount();
            pubAccount.menuItemList = event.getPubAccount().menuItemList;
            showMenus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealReSendMsgEvent(ReSendMsgEvent event) {
        // A position past the end of the list is ignored, for example when the list shrank since
        // the row was drawn.
        if (!TextUtils.equals(pubAccNo, event.getSessionUri()) || event.getPosition() >= chatMessageList.size()) {
            return;
        }
        ImMessage message = chatMessageList.get(event.getPosition());
        // An sdkMsgType of 0 is resent as a text message.
        Msg msg = packMsg(message.sdkMsgType == 0 ? MSG_TYPE_TEXT : message.sdkMsgType, message.content);
        if (msg == null) {
            return;
        }
        // The resend keeps the row's messageId and file path. Later change events then match the
        // row through msgIdSet and update it, instead of adding a second row.
        msg.msgId = message.messageId;
        msg.filePath = message.filePath;
        message.fileState = 4;
        chattingListAdapter.notifyDataSetChanged();
        send(msg);
    }

    /** Receive again (flag 1): the file of a picture or voice message, else the message's attachment. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealReReceiveMsgEvent(ReReceiveMsgEvent event) {
        // Only flag 1 is handled. Nothing happens while MainService.checkMoaStatus() returns
        // anything other than 0.
        if (!TextUtils.equals(pubAccNo, event.getSessionUri()) || event.getFlag() != 1
                || event.getPosition() >= chatMessageList.size() || MainService.checkMoaStatus() != 0) {
            return;
        }
        ImMessage msg = chatMessageList.get(event.getPosition());
        if (msg.getPubAccMsgType() == 4 || msg.getPubAccMsgType() == 5) {
            if (TextUtils.isEmpty(msg.filePath)) {
                // A missing local path is derived from the server file path before downloading.
                msg.filePath = FileUtil.getUrlSavePath(msg.serverFilePath);
            }
            MessageHelper.downLoadPubAccMsgfile(msg);
        } else {
            ArrayList<DownLoadMessageAttachInfo> attachInfoList = new ArrayList<>();
            DownLoadMessageAttachInfo info = new DownLoadMessageAttachInfo();
            info.msgId = msg.messageId;
            // Any other message asks the SDK to download its attachment as a one-item list, with a
            // fresh request id.
            info.downLoadType = 2;
            info.msgTime = msg.sdkTime;
            info.reqId = StringUtils.getUniqueStrId();
            attachInfoList.add(info);
            try {
                MsgManager.getInstance().downLoadMsgAttach(pubAccNo, attachInfoList);
            } catch (SdkException e) {
                UcsLog.e(TAG, "dealReReceiveMsgEvent " + e.getMessage());
            }
        }
        // Both states reset to 0 on either path, even when the SDK call failed and was only
        // logged.
        msg.fileState = 0;
        msg.pubAccRealFileStatus = 0;
        chattingListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealDeleteMsgEvent(DeleteMsgEvent event) {
        if (!TextUtils.equals(pubAccNo, event.getSessionUri()) || (event.getDelDatas() == null && !event.isClearAll())) {
            return;
        }
        for (ImMessage message : chatMessageList) {
            // With clearAll every message is removed. Otherwise only messages whose ids are in
            // delDatas are removed. msgIdSet is kept in step so that later events treat those ids
            // as new.
            if (event.isClearAll() || event.getDelDatas().contains(message.messageId)) {
                chatMessageList.remove(message);
                msgIdSet.remove(message.messageId);
            }
        }
        chattingListAdapter.notifyDataSetChanged();
    }

    /** Forwarding picked its contacts (ChattingUI asked with this account's uri): send at once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChoseContactEvent(ChoseResultEvent event) {
        // Only choices of type 103 for this account are forwarded.
        if (TextUtils.equals(pubAccNo, event.getSessionUri()) && event.getType() == 103) {
            MessageHelper.forwardMessage(pubAccNo, event.getData(), event.getUriNames(), null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealDownLoadRealFileEvent(DownLoadRealFileEvent event) {
        if (TextUtils.equals(pubAccNo, event.getSessionUri()) && event.getMsg() != null) {
            saveOrUpdateMessage(2, false, 14, event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAudioSizeEvent(AudioSizeEvent event) {
        if (TextUtils.equals(pubAccNo, event.getSessionUri()) && event.getMsg() != null) {
            saveOrUpdateMessage(2, false, 8, event.getMsg());
        }
    }

    /**
     * A voice message tapped (or the next one to play): stops the one playing, or plays this one;
     * then the next received voice message follows. None while a call is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAudioClickEvent(AudioClickEvent event) {
        // Matches on ChattingUI's chatTag rather than the session uri, because AudioPlayManager is
        // started with that tag.
        if (!chatTag.equals(event.getChatTag())) {
            return;
        }
        // Nothing plays during a call. A toast explains why.
        if (MainService.isBusyCalling()) {
            Toast.makeText(this, R.string.sipvoicechattingforbidden, Toast.LENGTH_LONG).show();
            return;
        }
        ImMessage msg = event.getPubAccMsg();
        boolean playing = AudioPlayManager.getInstance().isPlaying();
        boolean same = msg != null && msg.messageId.equals(AudioPlayManager.getInstance().getCurrentMsgId());
        // Whatever is playing stops first. Tapping the message that is playing only stops it, and
        // a null message also only stops. Tapping another message stops the current one and starts
        // the tapped one.
        if (playing) {
            AudioPlayManager.getInstance().stopPlay();
        }
        if (msg == null || (playing && same)) {
            dealAudioPlayResource(true);
            return;
        }
        dealAudioPlayResource(false);
        msg.isPlay = true;
        // Auto play is turned on, so playback continues with the next received voice message.
        AudioPlayManager.getInstance().setAutoPlayNext(true);
        // The adapter is told which message plays so that its row can be drawn as playing.
        chattingListAdapter.setCurrentPlayMsgId(msg.messageId);
        chattingListAdapter.notifyDataSetChanged();
        AudioPlayManager.getInstance().startPlay(chatTag, msg);
    }
}
