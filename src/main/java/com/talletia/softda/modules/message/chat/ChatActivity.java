package com.talletia.softda.modules.message.chat;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.adapter.DialogueMessageAdapter;
import com.talletia.softda.filetransport.bean.FileInfoBean;
import com.talletia.softda.filetransport.view.SelectLocalFileActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.ChatSettingActivity;
import com.talletia.softda.moa.GroupChatSettingActivity;
import com.talletia.softda.moa.NewImageViewActivity;
import com.talletia.softda.moa.SelectImagesActivity;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.recallmsg.RecallManager;
import com.talletia.softda.moa.smallvideo.videocompressor.VideoCompress;
import com.talletia.softda.moa.smallvideo.videorecorder.ui.SmallVideoRecordingActivity;
import com.talletia.softda.moa.smallvideo.videorecorder.ui.SmallVideoUtils;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.TopMsgDataHelper;
import com.talletia.softda.modules.message.bean.PackSendMsgInfo;
import com.talletia.softda.modules.message.chat.listener.ChatItemOnClickListener;
import com.talletia.softda.modules.message.chat.listener.ChatItemOnTouchListener;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.filetransport.view.FilePreviewActivity;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.moa.CombineMsgDetailActivity;
import com.talletia.softda.moa.FullscreenMessageActivity;
import com.talletia.softda.moa.pubaccount.activity.ZircoBrowserActivity;
import com.talletia.softda.media.MediaMsgPlayTool;
import com.talletia.softda.modules.message.event.AudioPlayEvent;
import com.talletia.softda.modules.message.event.AudioPlayNextEvent;
import com.talletia.softda.modules.message.event.ClickTextContentEvent;
import com.talletia.softda.modules.message.event.ConvertViewItemOnclickEvent;
import com.talletia.softda.modules.message.event.LongClickHeaderEvent;
import com.talletia.softda.modules.message.event.OpenUrlEvent;
import com.talletia.softda.modules.message.event.ReSendMsgEvent;
import com.talletia.softda.modules.message.event.SendFileTransOperateEvent;
import com.talletia.softda.modules.message.event.StopRecordOverMaxTimeEvent;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.work_share.util.WorkShareUtil;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.DeleteMsgEvent;
import com.talletia.softda.modules.message.event.DidEnterChatRoomEvent;
import com.talletia.softda.modules.message.event.FinishedActivityEvent;
import com.talletia.softda.modules.message.event.LongMenuClickEvent;
import com.talletia.softda.modules.message.event.MsgOnLongClickEvent;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.modules.message.event.ReEditEvent;
import com.talletia.softda.modules.message.event.ReReceiveMsgEvent;
import com.talletia.softda.modules.message.event.RecallResultEvent;
import com.talletia.softda.modules.message.event.RemoveForwardMsgSelectedEvent;
import com.talletia.softda.modules.message.event.TopMsgResultEvent;
import com.talletia.softda.modules.message.event.ViewPictureEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.ChatTopMsg;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.view.dialog.FirstEnterChatSessionDialog;
import com.talletia.softda.util.AudioRecorder;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.DepartmentUtil;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.chose.ChoseType;
import com.talletia.softda.widget.LongClickMenu;
import com.talletia.softda.widget.RecentPicturePopupWindow;
import com.talletia.softda.takepicturecamera.TakePictureActivity;
import com.talletia.softda.util.GetImgUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The chat screen of one session (the extras of ChatActivityIntent, as MessageHelper.startChatActivity
 * puts them): it enters the chat room through ChatPresenter (at the searched message when opened from
 * the search), lists the room's messages through DialogueMessageAdapter (a pull at the top loads earlier ones), sends
 * the text typed in its input and the pictures, files, small videos and photos that its entries return, opens the chat or group chat
 * settings from the title, and goes back to the main screen when asked to.
 */
public class ChatActivity extends UcsActivity implements ChatContract.IView, View.OnClickListener,
        ChatItemOnClickListener.ChatItemOnClickInterface {

    public static final String TAG = "ChatActivity";

    /** The SDK's kinds of the messages sent here: text, picture, file, video. */
    private static final int MSG_TYPE_TEXT = 1;
    private static final int MSG_TYPE_PICTURE = 3;
    private static final int MSG_TYPE_FILE = 4;
    private static final int MSG_TYPE_VIDEO = 5;
    /** The SDK's kinds of a voice message (its seconds as content) and of a person's name card (a link card). */
    private static final int MSG_TYPE_VOICE = 2;
    private static final int MSG_TYPE_NAME_CARD = 6;

    private static final int REQUEST_PICTURES = 1;
    private static final int REQUEST_FILES = 2;
    private static final int REQUEST_SMALL_VIDEO = 3;
    private static final int REQUEST_TAKE_PICTURE = 4;
    /** The result code with which SelectImagesActivity hands back the pictures picked. */
    private static final int RESULT_PICTURES = 120;

    /** Handed in by ARouter's injector (ChatActivity$$ARouter$$Autowired). */
    Bundle groupBundle;

    private final ChatPresenter presenter = new ChatPresenter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Tells this screen's rows and events from those of other open message lists. */
    private final String chatTag = StringUtils.getUniqueStrId();
    private DialogueMessageAdapter adapter;
    private ListView listView;
    private String chatUri;
    private int chatType;
    private String displayName;
    private boolean isJumpToMainWhenBack;
    private int firstMsgId;
    private EditText input;
    private View morePanel;
    /** Pulled at the top of the list: the page of messages before the first row. */
    private SmartRefreshLayout refreshLayout;
    /** The pinned message touched on the bar, and the request of the messages around it. */
    private String topMsgId;
    private String topMsgReqId;
    /** The voice message that plays, else null. */
    private String playingAudioId;
    /** The voice message recorded while the voice button is held, else null. */
    private AudioRecorder recorder;
    /**
     * The snap messages' countdown (SnapChatScheduledService, under this screen's TAG): each second the rows
     * redraw the time left, and a message whose time is up leaves the list.
     */
    private final Handler snapChatHandler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == ConstMsgType.MSG_SNAP_CHAT_TIMER) {
            adapter.notifyDataSetChanged();
        } else if (message.what == ConstMsgType.MSG_SNAP_CHAT_TIMER_END) {
            presenter.removeFromMsgListCache(Collections.singletonList(String.valueOf(message.obj)));
        }
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat);
        Intent intent = getIntent();
        chatUri = intent.getStringExtra(StringUtils.DIALOGUE_URI);
        chatType = intent.getIntExtra(StringUtils.CHAT_TYPE, ImMessage.getChatType(chatUri));
        displayName = intent.getStringExtra(StringUtils.DISPLAY_NAME);
        if (TextUtils.isEmpty(displayName)) {
            displayName = MessageHelper.getChatName(chatType, chatUri);
        }
        isJumpToMainWhenBack = intent.getBooleanExtra(StringUtils.IS_JUMP_TO_MAIN_WHEN_BACK, false);
        if (intent.getBooleanExtra(StringUtils.IS_FROM_SEARCH, false)) {
            firstMsgId = intent.getIntExtra(StringUtils.FIRST_MSG_ID, 0);
        }
        ((TextView) findViewById(R.id.tv_title_name)).setText(displayName);

        itemOnClickListener = new ChatItemOnClickListener(chatTag, this);
        itemOnClickListener.setChatUri(chatUri);
        itemOnClickListener.setChatName(displayName);
        adapter = new DialogueMessageAdapter(this, presenter.getChatMessageList(), handler, chatUri, chatType,
                chatTag, itemOnClickListener);
        adapter.setChatItemOnTouchListener(new ChatItemOnTouchListener(this, chatType, chatUri, chatTag));
        listView = findViewById(R.id.lv_chat_messages);
        listView.setAdapter(adapter);
        input = findViewById(R.id.et_chat_input);
        morePanel = findViewById(R.id.ll_chat_more);
        refreshLayout = findViewById(R.id.srl_chat_messages);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> presenter.notFirstLoadData(chatUri, 0));
        findViewById(R.id.tv_chat_top_msg).setOnClickListener(v -> {
            ChatTopMsg top = TopMsgDataHelper.getFirstTopMsg(chatUri);
            if (top != null) {
                topMsgId = top.msgId;
                topMsgReqId = StringUtils.getUniqueStrId();
                presenter.loadTopMsgData(topMsgReqId, chatUri, top.msgId);
            }
        });
        for (int id : new int[] {R.id.btn_back, R.id.btn_chat_setting, R.id.btn_chat_send, R.id.btn_chat_more,
                R.id.tv_chat_pictures, R.id.tv_chat_file, R.id.tv_chat_small_video, R.id.tv_chat_take_picture}) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tv_chat_name_card).setOnClickListener(this);
        findViewById(R.id.btn_chat_voice).setOnTouchListener(this::onVoiceTouch);
        presenter.takeView(this);
        EventBus.getDefault().register(this);
        MainService.registerHandler(TAG, snapChatHandler);
        MessageHelper.setCurrentSessionUri(chatUri);
        // From the search the room is entered at the message found (its row id), else at the newest.
        presenter.firstLoadData(StringUtils.getUniqueStrId(), 0, chatUri, chatUri, chatType, firstMsgId);
        showTopMsg();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A group's current name, as the conversation list reads it: a rename in its settings shows on return.
        String groupName = chatType == 1 ? GroupModuleNameUtil.getName(chatUri) : null;
        if (!TextUtils.isEmpty(groupName)) {
            displayName = groupName;
            ((TextView) findViewById(R.id.tv_title_name)).setText(displayName);
        }
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) {
            recorder.stopRecord();
        }
        EventBus.getDefault().unregister(this);
        MainService.unregisterHandler(TAG);
        presenter.dropView();
        if (TextUtils.equals(chatUri, MessageHelper.getCurrentSessionUri())) {
            MessageHelper.setCurrentSessionUri("");
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isJumpToMainWhenBack) {
            ARouter.getInstance().build("/main/home").navigation(this);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_chat_send) {
            String text = beforeSendTextMessage();
            if (!TextUtils.isEmpty(text)) {
                input.setText("");
                send(MSG_TYPE_TEXT, text, null, 0, null);
            }
        } else if (id == R.id.btn_chat_more) {
            morePanel.setVisibility(morePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // the panel opened: a picture taken or captured in the last five minutes is offered, sent by a touch
            GetImgUtils.RecentImgBean recent = morePanel.getVisibility() == View.VISIBLE ? GetImgUtils.getLatestPhoto(this) : null;
            if (recent != null) {
                RecentPicturePopupWindow[] offer = new RecentPicturePopupWindow[1];
                offer[0] = new RecentPicturePopupWindow(this, recent, image -> {
                    offer[0].dismiss();
                    send(MSG_TYPE_PICTURE, "", recent.imgUrl, 0, null);
                });
                // once the panel is laid out: the offer stands above it
                morePanel.post(() -> offer[0].showPopupWindow(morePanel));
            }
        } else if (id == R.id.tv_chat_pictures) {
            startActivityForResult(new Intent(this, SelectImagesActivity.class)
                    .putExtra(StringUtils.CHAT_TYPE_OF_SELECTIMG, chatType), REQUEST_PICTURES);
        } else if (id == R.id.tv_chat_file) {
            startActivityForResult(new Intent(this, SelectLocalFileActivity.class)
                    .putExtra(StringUtils.CHAT_TYPE, chatType), REQUEST_FILES);
        } else if (id == R.id.tv_chat_small_video) {
            SmallVideoRecordingActivity.startVideoRecord(this, REQUEST_SMALL_VIDEO, 0, SystemUtil.getTempPath(),
                    chatUri, chatType);
        } else if (id == R.id.tv_chat_take_picture) {
            startActivityForResult(new Intent(this, TakePictureActivity.class), REQUEST_TAKE_PICTURE);
        } else if (id == R.id.btn_chat_setting) {
            // A group's settings, or those of the chat with one person; both reach the chat's search.
            Intent intent = new Intent(this, chatType == 1 ? GroupChatSettingActivity.class : ChatSettingActivity.class);
            intent.putExtra(StringUtils.DIALOGUE_URI, chatUri);
            intent.putExtra(StringUtils.DISPLAY_NAME, displayName);
            intent.putExtra("MessageListSize", presenter.getChatMessageListSize());
            intent.putExtra("chatType", chatType);
            startActivity(intent);
        } else if (id == R.id.tv_chat_name_card) {
            MessageHelper.choseContact(ChoseType.NAME_CARD, chatUri, null);
        }
    }

    /**
     * The voice button: held, AudioRecorder records the microphone; let go (or at AudioRecorder.MAX_TIME) the voice is
     * sent, its seconds as its content; one shorter than AudioRecorder.MIX_TIME is refused with a tip.
     */
    private boolean onVoiceTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && recorder == null) {
            recorder = new AudioRecorder(chatUri, null);
            if (recorder.startRecord() != 0) {
                recorder = null;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            sendVoice();
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopRecordOverMaxTime(StopRecordOverMaxTimeEvent event) {
        sendVoice();
    }

    private void sendVoice() {
        AudioRecorder done = recorder;
        recorder = null;
        if (done == null) {
            return;
        }
        done.stopRecord();
        File voice = done.getRecordFile();
        if (done.getRecordTime() < AudioRecorder.MIX_TIME) {
            voice.delete();
            Toast.makeText(this, R.string.chat_voice_too_short, Toast.LENGTH_SHORT).show();
            return;
        }
        send(MSG_TYPE_VOICE, String.valueOf(Math.round(done.getRecordTime())), voice.getPath(), voice.length(), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        morePanel.setVisibility(View.GONE);
        if (requestCode == REQUEST_PICTURES && resultCode == RESULT_PICTURES) {
            String[] pictures = data.getStringArrayExtra(StringUtils.SELECTED_IMGS);
            for (int i = 0; pictures != null && i < pictures.length; i++) {
                // a video that the picker lists (a GIF is a picture) goes out as a video, with its length and thumbnail
                if (FileUtil.isVideoAndGifFile(pictures[i]) && !pictures[i].toLowerCase(Locale.ROOT).endsWith(".gif")) {
                    sendVideo(pictures[i], VideoCompress.getVideoDurationInt(pictures[i]),
                            SmallVideoUtils.getVideoThumbnail(pictures[i], SystemUtil.getTempPath()));
                } else {
                    send(MSG_TYPE_PICTURE, "", pictures[i], 0, null);
                }
            }
        } else if (requestCode == REQUEST_FILES && resultCode == RESULT_OK) {
            Serializable files = data.getSerializableExtra("SELECTED_LOCAL_FILES");
            if (files instanceof List) {
                for (Object file : (List<?>) files) {
                    FileInfoBean bean = (FileInfoBean) file;
                    send(MSG_TYPE_FILE, bean.fileName, bean.filePath, bean.fileSize, null);
                }
            }
        } else if (requestCode == REQUEST_SMALL_VIDEO && resultCode == RESULT_OK) {
            String video = data.getStringExtra(SmallVideoRecordingActivity.VIDEO_PATH);
            if (!TextUtils.isEmpty(video)) {
                sendVideo(video, data.getIntExtra(SmallVideoRecordingActivity.VIDEO_DURATION, 0),
                        data.getStringExtra(SmallVideoRecordingActivity.VIDEO_THUMBNAIL_PATH));
            }
        } else if (requestCode == REQUEST_TAKE_PICTURE && resultCode == RESULT_OK
                && !TextUtils.isEmpty(data.getStringExtra("editBeforeImgUri"))) {
            send(MSG_TYPE_PICTURE, "", data.getStringExtra("editBeforeImgUri"), 0, null);
        }
    }

    /** A video, its length in seconds as its content (as a voice message's), with its thumbnail and its file's size. */
    private void sendVideo(String path, int seconds, String thumbnail) {
        send(MSG_TYPE_VIDEO, String.valueOf(seconds), path, new File(path).length(), thumbnail);
    }

    /** Packs a message of the given SDK kind for this chat, hands it to the SDK and lists it as sent. */
    private void send(int msgType, String content, String filePath, long fileSize, String thumbnail) {
        PackSendMsgInfo packInfo = new PackSendMsgInfo();
        packInfo.setSessionUri(chatUri);
        packInfo.setChatRoomType(chatType);
        packInfo.setMsgType(msgType);
        packInfo.setContent(content);
        packInfo.setFilePath(filePath);
        packInfo.setFileSize(fileSize);
        packInfo.setImgSmallPath(thumbnail);
        Msg msg = MessageHelper.packSendMessage(packInfo);
        if (msg == null) {
            return;
        }
        try {
            MsgManager.getInstance().sendMsg(StringUtils.getUniqueStrId(), msg);
        } catch (SdkException e) {
            UcsLog.e(TAG, "send " + e.getMessage());
            if (msgType == MSG_TYPE_TEXT && TextUtils.isEmpty(input.getText())) {
                input.setText(content);
                input.setSelection(input.length());
            }
            return;
        }
        afterSendMessage(MessageHelper.changeToImMessage(msg, chatType));
    }

    /**
     * The room's messages, once the SDK has entered it, or those around the pinned message touched on the bar; or a
     * page of earlier messages pulled (notFirstLoadData), above the rows. The engine says whether earlier ones are left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDidEnterChatRoom(DidEnterChatRoomEvent event) {
        if (!TextUtils.equals(chatUri, event.getSessionUri()) || event.getDelDatas() == null) {
            return;
        }
        boolean earlier = !event.isFirstLoad() && !TextUtils.equals(topMsgReqId, event.getReqId());
        if (!earlier) {
            presenter.clearMessageList();
        }
        presenter.addToChatMessageList(0, event.getDelDatas());
        // entered: endRow 1 when none is left before; paged: hasBeforeMsg (here lastUnreadRowId) 0
        presenter.setEnd(event.isFirstLoad() ? event.getEndRow() == 1 : event.getLastUnreadRowId() == 0);
        presenter.setLoading(false);
        refreshLayout.finishRefresh();
        if (earlier) {
            refresh();
            // after the layout that the list's transcript mode takes to the bottom: the page loaded, its earliest row at the top
            listView.post(() -> listView.setSelection(0));
            return;
        }
        // loaded: messages sent or arriving from now on are added to the list
        presenter.setReLoadInitData(false);
        // the received attachments not fetched yet (their rows loading: a picture's, a voice message's) are fetched
        presenter.checkMessage(chatUri);
        refresh();
        // Opened from the search, or the pinned message touched: the list shows that message; else the newest, at the bottom.
        boolean top = !event.isFirstLoad();
        int found = presenter.getChatMessageListSize() - 1;
        for (int i = 0; (firstMsgId > 0 || top) && i < presenter.getChatMessageListSize(); i++) {
            ImMessage shown = presenter.getMessageByPosition(i);
            if (top ? TextUtils.equals(shown.messageId, topMsgId) : shown.mid == firstMsgId) {
                found = i;
                break;
            }
        }
        int at = found;
        listView.post(() -> listView.setSelection(at));
    }

    /** Messages of this room that arrive, are sent or change. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgDataChange(NotifyMsgDataChangeEvent event) {
        if (!TextUtils.equals(chatUri, event.getSessionUri()) || event.getDatas() == null) {
            return;
        }
        for (ImMessage message : event.getDatas()) {
            presenter.saveOrUpdateMessage(true, event.getChangeType(), message);
        }
        // messages arrived (8): their attachments are fetched as the room's were
        if (event.getChangeType() == 8) {
            presenter.checkMessage(chatUri);
        }
        refresh();
    }

    /** Messages of this room deleted: all of them when the chat's settings clear it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMsg(DeleteMsgEvent event) {
        if (!TextUtils.equals(chatUri, event.getSessionUri())) {
            return;
        }
        if (event.isClearAll()) {
            presenter.clearMessageList();
        } else if (event.getDelDatas() != null) {
            presenter.removeFromMsgListCache(event.getDelDatas());
        }
        refresh();
    }

    /** An unread snap message's row (or a message's receive-failed mark) touched: the SDK fetches it, which starts a snap message's countdown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReReceiveMsg(ReReceiveMsgEvent event) {
        if (!TextUtils.equals(chatUri, event.getSessionUri()) || event.getPosition() >= presenter.getChatMessageListSize()) {
            return;
        }
        ImMessage message = presenter.getMessageByPosition(event.getPosition());
        MessageHelper.downLoadAttach(chatUri, message.sdkTime, message.messageId, null, 2);
    }

    /** The group chat's settings close the chat of a group that is gone. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishedActivity(FinishedActivityEvent event) {
        if (TAG.equals(event.getActivityName())) {
            finish();
        }
    }

    /** A picture row of this list was tapped: the image viewer opens at it, over the chat's pictures. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewPicture(ViewPictureEvent event) {
        if (!TextUtils.equals(chatTag, event.getChatTag())
                || event.getPosition() >= presenter.getChatMessageListSize()) {
            return;
        }
        ImMessage message = presenter.getMessageByPosition(event.getPosition());
        ArrayList<ImMessage> pictures = new ArrayList<>();
        for (ImMessage each : presenter.getChatMessageList()) {
            if (each.isImgMsg()) {
                pictures.add(each);
            }
        }
        ImageViewModel.getIns().putFilesMsgs(chatUri, pictures);
        startActivity(new Intent(this, NewImageViewActivity.class)
                .putExtra(StringUtils.IM_MESSAGE, message)
                .putExtra(StringUtils.DIALOGUE_URI, chatUri)
                .putExtra("path", message.filePath)
                .putExtra(StringUtils.CHAT_TYPE, chatType)
                .putExtra("ChatTag", chatTag));
    }

    /**
     * A row's check box (batch mode), file, bundle, work-share or name card, head or video touched (the adapter's row listeners,
     * ChatItemOnClickListener and ChatItemOnTouchListener post the message or the row's position).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvertViewItemOnclick(ConvertViewItemOnclickEvent event) {
        ImMessage message = event.getMessage() != null ? event.getMessage()
                : event.getPosition() < presenter.getChatMessageListSize() ? presenter.getMessageByPosition(event.getPosition()) : null;
        if (!TextUtils.equals(chatTag, event.getChatTag()) || message == null) {
            return;
        }
        LinkMessageContent card = message.getLinkMessageContent();
        switch (event.getWhat()) {
            case 0:
                toggleChecked(message);
                break;
            case ConstMsgType.MSG_FILE_TRANSFER_OPENFILE:
                FilePreviewActivity.startPreFileActivity(this, message);
                break;
            case ConstMsgType.MSG_ONCLICK_COMBINE:
                startActivity(new Intent(this, CombineMsgDetailActivity.class).putExtra("imMessage", message)
                        .putExtra("ChatTag", chatTag));
                break;
            case ConstMsgType.MSG_ONCLICK_WORK_SHARE:
                KotlinServiceUtils.openWorkShare(this, WorkShareUtil.getMsgBody(message.subContent));
                break;
            case ConstMsgType.MSG_ONCLICK_PORTRAIT_RECEIVE:
                PortraitUtil.openNameCard(this, GroupModuleNameUtil.getAccount(message.senderUri));
                break;
            case ConstMsgType.MSG_ONCLICK_PORTRAIT_SEND:
                PortraitUtil.openNameCard(this, GroupModuleNameUtil.getAccount(message.loginUserUri));
                break;
            case ConstMsgType.MSG_ONCLICK_NAME_CARD:
                if (card != null && !TextUtils.isEmpty(card.getContent())) {
                    PortraitUtil.openNameCard(this, GroupModuleNameUtil.getAccount(card.getContent()));
                }
                break;
            case ConstMsgType.MSG_ONCLICK_VIDEO_MSG:
                // the video plays in the image viewer, as the bundle's detail plays its videos
                startActivity(new Intent(this, NewImageViewActivity.class)
                        .putExtra(StringUtils.IM_MESSAGE, message)
                        .putExtra(StringUtils.DIALOGUE_URI, chatUri)
                        .putExtra(StringUtils.CHAT_TYPE, chatType)
                        .putExtra("ChatTag", chatTag));
                break;
            default:
                break;
        }
    }

    /** A group member's head held: "@name " goes into the input, where the cursor is. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLongClickHeader(LongClickHeaderEvent event) {
        String name = TextUtils.isEmpty(event.getAtName()) ? MessageHelper.getChatName(0, event.getSenderUri()) : event.getAtName();
        input.getText().insert(Math.max(input.getSelectionStart(), 0), "@" + name + " ");
    }

    /** A link card of this chat touched: its page opens in the browser, as the bundle's detail opens one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenUrl(OpenUrlEvent event) {
        if (!TextUtils.equals(chatUri, event.getSessionUri()) || event.getPosition() >= presenter.getChatMessageListSize()) {
            return;
        }
        ImMessage message = presenter.getMessageByPosition(event.getPosition());
        LinkMessageContent link = message.getLinkMessageContent();
        if (link != null) {
            startActivity(new Intent(this, ZircoBrowserActivity.class).putExtra("linkMsg", link).putExtra("ImMessage", message));
        }
    }

    /** A text of this chat tapped twice: it shows full screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickTextContent(ClickTextContentEvent event) {
        if (event.getEventType() != 2 || !TextUtils.equals(chatUri, event.getSessionUri())
                || event.getPosition() >= presenter.getChatMessageListSize()) {
            return;
        }
        ImMessage message = presenter.getMessageByPosition(event.getPosition());
        startActivity(new Intent(this, FullscreenMessageActivity.class)
                .putExtra("msg", message.messageType == 32 ? message.getTestMessageFullContent() : message.content));
    }

    /** A failed message's mark touched: the message is sent again under its id, and its row shows it sending. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReSendMsg(ReSendMsgEvent event) {
        if (!TextUtils.equals(chatUri, event.getSessionUri()) || event.getPosition() >= presenter.getChatMessageListSize()) {
            return;
        }
        ImMessage message = presenter.getMessageByPosition(event.getPosition());
        PackSendMsgInfo packInfo = new PackSendMsgInfo();
        packInfo.setSessionUri(chatUri);
        packInfo.setChatRoomType(chatType);
        packInfo.setMsgType(message.sdkMsgType);
        packInfo.setContent(message.content);
        packInfo.setFilePath(message.filePath);
        packInfo.setFileSize(message.fileSize);
        Msg msg = MessageHelper.packSendMessage(packInfo);
        msg.msgId = message.messageId;
        int stateBefore = message.fileState;
        message.fileState = 0;
        adapter.notifyDataSetChanged();
        try {
            MsgManager.getInstance().sendMsg(StringUtils.getUniqueStrId(), msg);
        } catch (SdkException e) {
            UcsLog.e(TAG, "resend " + e.getMessage());
            message.fileState = stateBefore;
            adapter.notifyDataSetChanged();
        }
    }

    /** A voice message of this chat touched: it plays, and a second touch stops it; none plays during a call. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlay(AudioPlayEvent event) {
        if (!TextUtils.equals(chatTag, event.getActivityName()) || event.getImMessage() == null) {
            return;
        }
        if (MainService.isBusyCalling()) {
            Toast.makeText(this, R.string.sipvoicechattingforbidden, Toast.LENGTH_LONG).show();
            return;
        }
        ImMessage message = event.getImMessage();
        MediaMsgPlayTool.getInstance().stop();
        playingAudioId = message.messageId.equals(playingAudioId) ? null : message.messageId;
        if (playingAudioId != null) {
            MediaMsgPlayTool.getInstance().play(message, false, chatTag);
        }
        adapter.resetPlayCurrAudioMsg(playingAudioId, null);
        adapter.notifyDataSetChanged();
    }

    /** The voice message has played to its end. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayNext(AudioPlayNextEvent event) {
        if (TextUtils.equals(chatTag, event.getPostTag())) {
            playingAudioId = null;
            adapter.resetPlayCurrAudioMsg(null, null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A file of this chat in transfer, its pause touched (operate 1): its transfer is cancelled through MsgManager's
     * one transfer operation (2 cancels), and the row shows it failed, to be sent again from its mark. The paused
     * row's operate 3 never shows: the engine hands over no paused state (ImMessage.fileTransStatus stays 0).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendFileTransOperate(SendFileTransOperateEvent event) {
        if (event.getOperate() == 1 && TextUtils.equals(chatUri, event.getSessionUri())
                && event.getPosition() < presenter.getChatMessageListSize()) {
            MessageHelper.originImageTransOperate(StringUtils.getUniqueStrId(), 2,
                    presenter.getMessageByPosition(event.getPosition()).messageId, "", chatUri);
        }
    }

    /** The menu of the message last pressed long, and the messages checked in the batch mode that its more turns on. */
    private LongClickMenu longClickMenu;
    private ChatItemOnClickListener itemOnClickListener;
    private final Map<String, ImMessage> checked = new LinkedHashMap<>();

    /** A row pressed long: the message's menu (LongClickMenu) over it, with the items that the message offers. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgLongClick(MsgOnLongClickEvent event) {
        if (!TextUtils.equals(chatUri, event.getSessionUri()) || event.getPosition() >= presenter.getChatMessageListSize()) {
            return;
        }
        int[] inputAt = new int[2];
        input.getLocationOnScreen(inputAt);
        longClickMenu = new LongClickMenu(this);
        longClickMenu.setChatTag(chatTag);
        longClickMenu.setBottomSide(inputAt[1]);
        longClickMenu.showLongClickMenu(chatUri, chatType, presenter.getMessageByPosition(event.getPosition()),
                event.getView(), inputAt[1]);
    }

    /**
     * An item of the menu touched (LongClickMenu's menuType): 2 speaker (a voice message's: the earpiece or the speaker for
     * the plays from now on, its tip, the play mode applied), 3 copy, 4 forward, 5 collect, 6 top, 7 recall, 9 more, 10 delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLongMenuClick(LongMenuClickEvent event) {
        ImMessage message = event.getMessage();
        if (!TextUtils.equals(chatTag, event.getChatTag()) || message == null) {
            return;
        }
        if (event.menuType == 2) {
            boolean off = !MainService.getSpeakerOff();
            MainService.setSpeakerOff(off);
            Toast.makeText(this, off ? R.string.speaker_mode_off : R.string.speaker_mode_on, Toast.LENGTH_SHORT).show();
            setSpeakerphoneOn((AudioManager) getSystemService(AUDIO_SERVICE), !off);
        } else if (event.menuType == 3) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null,
                    TextUtils.isEmpty(event.copyContent) ? message.content : event.copyContent));
            ToastUtil.showToastInThreadAndCenter(getString(R.string.chat_text_copied));
        } else if (event.menuType == 4) {
            MessageHelper.choseContact(ChoseType.FORWARD_MEESSAGE, chatUri, message);
        } else if (event.menuType == 5) {
            MessageHelper.addFavoriteMsg(this, 1, chatType, chatUri, Collections.singletonList(message));
        } else if (event.menuType == 6) {
            // a message already pinned is unpinned
            ChatTopMsg pinned = null;
            for (ChatTopMsg top : TopMsgDataHelper.getTopMsg(chatUri) == null ? Collections.<ChatTopMsg>emptyList() : TopMsgDataHelper.getTopMsg(chatUri)) {
                pinned = TextUtils.equals(top.msgId, message.messageId) ? top : pinned;
            }
            if (pinned != null) {
                presenter.removeTopMsg(chatUri, pinned);
            } else {
                presenter.setMsgToTop(chatUri, message);
            }
        } else if (event.menuType == 7) {
            RecallManager.getInstance().putRecallMsg(message);
            try {
                MsgManager.getInstance().withdrawMsg(StringUtils.getUniqueStrId(), message.messageId, chatUri);
            } catch (SdkException e) {
                UcsLog.e(TAG, "recall " + e.getMessage());
            }
        } else if (event.menuType == 9) {
            setBatchMode(true);
        } else if (event.menuType == 10) {
            confirmDelete(Collections.singletonList(message));
        }
    }

    /** Asks before the messages are deleted; once confirmed the engine deletes them and their rows go. */
    private void confirmDelete(List<ImMessage> messages) {
        FirstEnterChatSessionDialog[] dialog = new FirstEnterChatSessionDialog[1];
        dialog[0] = new FirstEnterChatSessionDialog(this, v -> {
            dialog[0].dismiss();
            HashMap<String, ImMessage> deleted = new HashMap<>();
            for (ImMessage message : messages) {
                deleted.put(message.messageId, message);
            }
            presenter.batchDeleteMsg(new HashSet<>(deleted.keySet()), chatUri);
            presenter.monitorDelMsg(deleted, String.valueOf(chatType), displayName, chatUri);
            presenter.removeFromMsgListCache(new ArrayList<>(deleted.keySet()));
            setBatchMode(false);
            refresh();
        });
        dialog[0].setContentText(getString(R.string.str_sure_delete));
        dialog[0].setRightBtnText(getString(R.string.str_delete_msg));
        dialog[0].setLeftBtnText(getString(R.string.cancle));
        dialog[0].show();
    }

    /** The rows' check boxes (DialogueMessageAdapter's batch mode) and the bar that forwards or deletes the checked messages. */
    private void setBatchMode(boolean on) {
        checked.clear();
        itemOnClickListener.setBatchSelectedState(on);
        adapter.setIsShowCheckbox(on);
        findViewById(R.id.ll_chat_batch).setVisibility(on ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_chat_batch_forward).setOnClickListener(v -> {
            if (!checked.isEmpty()) {
                MessageHelper.choseContact(chatUri, new ArrayList<>(checked.values()));
            }
        });
        findViewById(R.id.tv_chat_batch_delete).setOnClickListener(v -> {
            if (!checked.isEmpty()) {
                confirmDelete(new ArrayList<>(checked.values()));
            }
        });
        adapter.notifyDataSetChanged();
    }

    /** In the batch mode a row's check box touched checks its message, or clears it. */
    private void toggleChecked(ImMessage message) {
        if (checked.remove(message.messageId) == null) {
            checked.put(message.messageId, message);
            adapter.addSelectedMessageId(message.messageId);
        } else {
            adapter.removeSelectedMessageId(message.messageId);
        }
        adapter.notifyDataSetChanged();
    }

    /** A checked message that can't be forwarded (a tip) is cleared by the rows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveForwardMsgSelected(RemoveForwardMsgSelectedEvent event) {
        checked.remove(event.getMessageId());
    }

    /** The contacts picked to forward to (ChoseType.FORWARD_MEESSAGE): the forward confirm, whose OK sends the messages. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoseContact(ChoseResultEvent event) {
        Map<String, String> uriNames = event.getUriNames();
        if (!TextUtils.equals(chatUri, event.getSessionUri()) || event.getType() != ChoseType.FORWARD_MEESSAGE
                || uriNames == null || uriNames.isEmpty() || MessageHelper.getForwardMsgMap().isEmpty()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTransparent).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dlg_forward_submit);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        boolean one = uriNames.size() == 1;
        window.findViewById(R.id.rl_one_header).setVisibility(one ? View.VISIBLE : View.GONE);
        window.findViewById(R.id.rl_more_header).setVisibility(one ? View.GONE : View.VISIBLE);
        ((TextView) window.findViewById(R.id.tv_title)).setText(one ? R.string.str_send_to : R.string.str_send_to_more);
        LinearLayout heads = window.findViewById(R.id.ll_header_list);
        for (String uri : uriNames.keySet()) {
            ((TextView) window.findViewById(R.id.tv_name)).setText(uriNames.get(uri));
            ImageView head = one ? window.findViewById(R.id.iv_header) : new ImageView(this);
            PortraitUtil.fillIcenterPortrait(this, uri, head);
            if (!one) {
                heads.addView(head, new LinearLayout.LayoutParams(DisplayUtil.dip2px(40), DisplayUtil.dip2px(40)));
            }
        }
        ImMessage first = MessageHelper.getForwardMsgMap().valueAt(0);
        TextView forwardTxt = window.findViewById(R.id.tv_forward_txt);
        if (first.sdkMsgType == 1) {
            forwardTxt.setText(first.content);
        } else if (first.messageType == 1) {
            forwardTxt.setText(R.string.pic);
        } else if (first.messageType == 34) {
            forwardTxt.setText(R.string.combine_msg);
        } else if (first.messageType == 5) {
            forwardTxt.setText(R.string.video_msg);
        } else if (first.messageType == 31) {
            forwardTxt.setText(R.string.file_msg);
        }
        EditText leave = window.findViewById(R.id.et_forward_leave_message);
        window.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            MessageHelper.clearForwardMsgMap();
        });
        window.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dialog.dismiss();
            ImMessage leaveMessage = null;
            if (!TextUtils.isEmpty(leave.getText())) {
                leaveMessage = new ImMessage();
                leaveMessage.messageType = 0;
                leaveMessage.sdkMsgType = 1;
                leaveMessage.content = leave.getText().toString();
                leaveMessage.messageId = StringUtils.getUniqueStrId();
            }
            MessageHelper.forwardMessage(chatUri, event.getData(), uriNames, leaveMessage);
            setBatchMode(false);
        });
    }

    /** The person picked for a name card (ChoseType.NAME_CARD): the confirm, whose OK sends his card (kind 6) to this chat. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoseNameCard(ChoseResultEvent event) {
        Map<String, String> uriNames = event.getUriNames();
        if (!TextUtils.equals(chatUri, event.getSessionUri()) || event.getType() != ChoseType.NAME_CARD
                || uriNames == null || uriNames.isEmpty()) {
            return;
        }
        String uri = uriNames.keySet().iterator().next();
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTransparent).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dlg_forward_submit);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.findViewById(R.id.rl_more_header).setVisibility(View.GONE);
        ((TextView) window.findViewById(R.id.tv_title)).setText(R.string.str_send_to);
        ((TextView) window.findViewById(R.id.tv_name)).setText(displayName);
        PortraitUtil.fillIcenterPortrait(this, chatUri, window.findViewById(R.id.iv_header));
        ((TextView) window.findViewById(R.id.tv_forward_txt)).setText(getString(R.string.per_card) + uriNames.get(uri));
        EditText leave = window.findViewById(R.id.et_forward_leave_message);
        window.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        window.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dialog.dismiss();
            // the card's link content, as the rows read a person's card: his name, his uri and his department
            LinkMessageContent card = new LinkMessageContent();
            card.setPubAccId("moa_sasac_cardMessage");
            card.setTitle(uriNames.get(uri));
            card.setTitleEn(uriNames.get(uri));
            card.setContent(uri);
            DepartmentUtil dept = event.getDeptData() == null ? null : event.getDeptData().get(uri);
            if (dept != null) {
                card.setDeptName(dept.getDeptName());
                card.setDeptNameEn(dept.getDeptNameEn());
            }
            send(MSG_TYPE_NAME_CARD, new Gson().toJson(card), null, 0, null);
            if (!TextUtils.isEmpty(leave.getText())) {
                send(MSG_TYPE_TEXT, leave.getText().toString(), null, 0, null);
            }
        });
    }

    /** The engine's answer to a recall: the message is the recall tip, whose re-edit puts its text back. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecallResult(RecallResultEvent event) {
        if (TextUtils.equals(chatUri, event.getSessionUri()) && event.getMessage() != null) {
            presenter.saveOrUpdateMessage(true, 2, event.getMessage());
            refresh();
        }
    }

    /** The recall tip's re-edit: the recalled text is in the input again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReEdit(ReEditEvent event) {
        input.setText(event.getContent());
        input.setSelection(input.length());
    }

    /** A message put on top of this chat, or taken off: the first on top shows above the messages. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopMsgResult(TopMsgResultEvent event) {
        if (TextUtils.equals(chatUri, event.getSessionUri())) {
            showTopMsg();
        }
    }

    private void showTopMsg() {
        ChatTopMsg top = TopMsgDataHelper.getFirstTopMsg(chatUri);
        TextView shown = findViewById(R.id.tv_chat_top_msg);
        shown.setText(top == null ? "" : top.content);
        shown.setVisibility(top == null ? View.GONE : View.VISIBLE);
    }

    private void refresh() {
        presenter.sortChatMsgList();
        presenter.setShowTimeFormat();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isHadConfPermission() {
        return MainService.hasJoinCallCapability();
    }

    @Override
    public void stopRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void afterSendMessage(ImMessage message) {
        presenter.addToChatMessageList(message);
        refresh();
    }

    @Override
    public String beforeSendTextMessage() {
        return input.getText().toString().trim();
    }

    @Override
    public void removeMsgFromCacheFinished() {
        adapter.notifyDataSetChanged();
    }
}
