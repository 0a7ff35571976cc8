package com.talletia.softda.adapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.moa.recallmsg.RecallManager;
import com.talletia.softda.modules.message.chat.listener.ChatItemOnClickListener;
import com.talletia.softda.modules.message.chat.listener.ChatItemOnTouchListener;
import com.talletia.softda.modules.message.event.AudioPlayEvent;
import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.modules.message.event.ClickTextContentEvent;
import com.talletia.softda.modules.message.event.ConvertViewItemOnclickEvent;
import com.talletia.softda.modules.message.event.MsgOnLongClickEvent;
import com.talletia.softda.modules.message.event.ReEditEvent;
import com.talletia.softda.sdk.message.bean.ChatTopMsg;
import com.talletia.softda.util.LinkUtils;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.Listener.BaseonConvertViewClickListener;
import com.talletia.softda.widget.textselecthelper.DataChangeEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogueMessageAdapter extends BaseAdapter {

    private static final String TAG = "DialogueMessageAdapter";
    private static final int MAX_BTN_COUNT = 2;
    static final int COMBINE_CONTENT_STYLE_1 = 1;
    static final int COMBINE_CONTENT_STYLE_2 = 2;
    static final int COMBINE_CONTENT_STYLE_3 = 3;
    static final int COMBINE_CONTENT_STYLE_4 = 4;

    private int mFlag = 0;

    private LayoutInflater mInflater;

    private int chatType;
    private String chatTag;

    private ImageCacheUtil.ChatImageCacheRequestListener cacheListener;

    // 聊天item点击
    private ChatItemOnTouchListener chatItemOnTouchListener;
    private CustomerGestureDetector gd;
    private View.OnClickListener mOnClickListener;

    private static int PIC_WIDTH = 240;
    private static int PIC_HEIGHT = 240;

    private boolean isSafeMode = false;

    private Bitmap iconBitMap;

    private Bitmap defaultAPPBitMap;

    private long fileOldSize;

    private String msgId;

    ViewHolder viewHolder = null;

    private boolean isShowCheckbox = false;
    private int firstUnreadMsgRowId;

    ItemOnclick sendImageOnclick = null;

    SendAudioOnclick sendAudioOnclick = null;

    VoipCallBackOnclick sendVoipOnclick = null;

    VideoipCallBackOnclick sendVideoipOnclick = null;

    ItemOnLongclick sendItemOnLongclick = null;

    ReceiveAudioOnclick receiveAudioOnclick = null;

    VoipCallBackOnclick receiveVoipOnclick = null;

    VideoipCallBackOnclick receiveVideoipOnclick = null;

    ItemOnclick receiveFailOnclick = null;

    ItemOnclick receiveSnapChatOnclick = null;

    ItemOnLongclick receiveItemOnLongclick = null;

    ItemOnclick receiveImageOnclick = null;

    ItemOnclick receiveLinkUrlOnclick = null;
    ItemOnclick sendLinkUrlOnclick = null;


    ItemOnclick sendReceiptMsgOnclick = null;

    ReEditOnclick reEditOnclick = null;
    ItemOnclick sendFailedOnclick = null;

    ItemOnclick sendFileOperateClick = null;

    TextContentOnTouch sendTextContentOnTouch = null;

    TextContentOnTouch receiveTextContentOnTouch = null;

    ItemOnLongclick tipItemOnLongclick;

    ItemOnLongclick translateContentMsgOnLongClick;

    ItemOnLongclick translateMsgOnLongClick;

    ConvertViewItemOnclick fileTransferStopOnclick = null;

    ConvertViewItemOnclick sendWorkShareOnclick = null;

    ConvertViewItemOnclick sendCombineMsgOnclick = null;

    ConvertViewItemOnclick sendNameCardOnclick = null;

    VideoOnClick sendVideoMsgOnClick = null;

    ConvertViewItemOnclick receiveWorkShareOnclick = null;

    ConvertViewItemOnclick receiveCombineMsgOnclick = null;

    ConvertViewItemOnclick receiveNameCardOnclick = null;

    VideoOnClick receiveVideoMsgOnClick = null;

    private Context context;
    private List<ImMessage> messageList;
    private Handler myHandler;

    private boolean isEnableReedit = true;

    private ImMessage currPlayAudioMessage;

    private ViewHolder currPlayAudioHolder;

    private String currPlayAudioMessageId;

    private AutoPlayAudioThread autoPlayAudioThread;
    private final static int MAX_KEY_VALUE_COUNT = 50;
    private HashSet<String> forwardForbiddenSet = new HashSet<String>();

    private ChatTopMsg flashMsg;

    private ViewHolder flashMsgHolder;

    private double fileTime;

    private LinkUtils.OnBatchDeleteStateListener batchDeleteStateListener;
    private List<String> mSelectedIdList;

    private String chatUri = "";

    public DialogueMessageAdapter(Context context, List<ImMessage> messageList,
                                  Handler myHandler, String chatUri, int chatType, String chatTag, View.OnClickListener onclickListener) {
        super();
        this.context = context;
        // The list is held as given, and getCount reads it directly, so any change to it must be
        // followed by notifyDataSetChanged.
        this.messageList = messageList;
        this.myHandler = myHandler;
        this.chatUri = chatUri;
        this.chatType = chatType;
        this.chatTag = chatTag;
        this.mOnClickListener = onclickListener;
        batchDeleteStateListener = new LinkUtils.OnBatchDeleteStateListener() {
            @Override
            public boolean getBatchDeleteState() {
                // The constructor's click listener must be a ChatItemOnClickListener; otherwise
                // this cast throws when the batch-delete state is first queried.
                return ((ChatItemOnClickListener) mOnClickListener).getBatchSelectedState();
            }
        };
        mSelectedIdList = new ArrayList<String>();
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The detector reports its taps through onDoubleClick, which posts click events for the
        // stored row.
        gd = new CustomerGestureDetector(context, new onDoubleClick());
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // PIC_WIDTH and PIC_HEIGHT are static, so each new adapter resets them for every instance
        // to a square a quarter of the screen width; a 1080-pixel-wide display gives 270 by 270.
        PIC_HEIGHT = PIC_WIDTH = width / 4;
        cacheListener = new ImageCacheUtil.ChatImageCacheRequestListener(myHandler);
        UcsLog.d(TAG, "DialogueMessageAdapter getDefaultDisplay width:" + width + " height:" + height + " PIC_WIDTH:" + PIC_WIDTH + " PIC_HEIGHT:" + PIC_HEIGHT);
    }

    public void setChatItemOnTouchListener(ChatItemOnTouchListener listener) {
        this.chatItemOnTouchListener = listener;
    }

    private void initViewOnClickListener(View view) {
        view.setOnClickListener(mOnClickListener);
    }

    private void initChatItemOnTouchListener(View view) {
        view.setOnTouchListener(chatItemOnTouchListener);
    }

    /**
     * Duplicates are not checked, so an id added twice needs two removals.
     */
    public void addSelectedMessageId(String messageId) {
        mSelectedIdList.add(messageId);
    }

    public void removeSelectedMessageId(String messageId) {
        // Only one occurrence is removed per call, and an unknown id is ignored.
        if (mSelectedIdList.contains(messageId)) {
            mSelectedIdList.remove(messageId);
        }
    }

    public void setIsShowCheckbox(boolean isShowCheckbox) {
        this.isShowCheckbox = isShowCheckbox;
        // Leaving checkbox mode clears the selection, so re-entering it starts with nothing
        // selected.
        if (!isShowCheckbox) {
            mSelectedIdList.clear();
        }
    }

    // Remembers the list position of the last touch so the gesture callbacks can report it.
    private class CustomerGestureDetector extends GestureDetector {

        private int postion;

        public CustomerGestureDetector(Context context,
                                       OnGestureListener listener) {
            super(context, listener);
        }

        /**
         * One detector is shared by all rows, so the row position is stored before delegating; the
         * tap callbacks read gd.postion and always see the row touched most recently.
         */
        public boolean onTouchEvent(MotionEvent event, int postion) {
            this.postion = postion;
            return onTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }
    }

    public class onDoubleClick extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            if (!isShowCheckbox) {
                // A double tap is reported only outside checkbox mode, and a single tap only
                // inside it, so the same touch never produces both events.
                EventBus.getDefault().post(new ClickTextContentEvent(2, chatUri, gd.postion, "", ""));
            }
            // Returning false leaves the touch unconsumed, so the view's own handling still runs.
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (isShowCheckbox) {
                EventBus.getDefault().post(new ClickTextContentEvent(1, chatUri, gd.postion, "", ""));
            }
            return false;
        }
    }

    private class TextContentOnTouch implements View.OnTouchListener {
        int position;

        public void setPosition(int p) {
            position = p;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gd.onTouchEvent(event, position);
        }
    }

    private class ItemOnclick implements View.OnClickListener {
        BaseMsgEvent event;

        public void setEvent(BaseMsgEvent event) {
            this.event = event;
        }

        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(event);
        }
    }

    private class ItemOnLongclick implements View.OnLongClickListener {
        int position;
        /**
         * This is a separate copy of the checkbox flag, not the adapter field; setIsShowBox must
         * be called on each bind or a stale value is used.
         */
        boolean isShowCheckbox;

        public void setPosition(int p) {
            position = p;
        }

        public void setIsShowBox(boolean isShow) {
            isShowCheckbox = isShow;
        }

        @Override
        public boolean onLongClick(View view) {
            if (!isShowCheckbox) {
                MsgOnLongClickEvent event = new MsgOnLongClickEvent(chatUri,
                                                                    position, view);
                EventBus.getDefault().post(event);
            }
            // The long press is always consumed, even in checkbox mode when no event is posted.
            return true;
        }
    }

    private class SendAudioOnclick implements View.OnClickListener {
        private ImMessage imMessage;

        public void setImMessage(ImMessage imMessageInfo) {
            this.imMessage = imMessageInfo;
        }

        @Override
        public void onClick(View view) {
            UcsLog.d(TAG, "SendAudioOnclick :" + imMessage);
            AudioPlayEvent event = new AudioPlayEvent(imMessage, false,
                                      chatTag);
            EventBus.getDefault().post(event);
            // The message is recorded as the current audio only after the play event has been
            // posted.
            currPlayAudioMessage = imMessage;
        }
    }

    private class ReEditOnclick implements View.OnClickListener {
        ImMessage message;

        public void setMessage(ImMessage msg) {
            message = msg;
        }

        @Override
        public void onClick(View view) {
            ReEditEvent event = new ReEditEvent(
                RecallManager.getInstance().getRecallMsgContent(message));
            EventBus.getDefault().post(event);
        }

    }

    private class VideoOnClick implements View.OnClickListener {
        private int position;

        public int getPosition() {
            return this.position;
        }

        public void setPosition(int pos) {
            this.position = pos;
        }

        public VideoOnClick(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            ConvertViewItemOnclickEvent event = new ConvertViewItemOnclickEvent(
                chatTag, 160647, position);
            EventBus.getDefault().post(event);
        }
    }

    private class ConvertViewItemOnclick extends BaseonConvertViewClickListener {
        int msgType;

        public ConvertViewItemOnclick(int msgType, View convertViewItem, int... childViewResId) {
            super(convertViewItem, childViewResId);
            this.msgType = msgType;
        }

        @Override
        public void onClickCallBack(View v, int... childViewResId) {
            // When no child view id is passed, 0 is reported as the child id.
            int childViewId = childViewResId.length > 0 ? childViewResId[0] : 0;
            ConvertViewItemOnclickEvent event = new ConvertViewItemOnclickEvent(chatTag, msgType,
                    childViewId);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * This inherits the send behaviour unchanged, including posting the play event and recording
     * the current audio message.
     */
    private class ReceiveAudioOnclick extends
        SendAudioOnclick {
        private ReceiveAudioOnclick() {
            super();
        }
    }

    @Override
    public int getItemViewType(int position) {
        ImMessage message = messageList.get(position);
        // Rows with fileState 3 always get view type 0 whatever their message type, so their
        // recycled views are shared with other type-0 rows.
        if (message.fileState == 3) {
            return 0;
        }
        return message.type;
    }

    @Override
    public Object getItem(int position) {
        int size = messageList.size();
        // A position past the end returns null instead of throwing; a negative position still
        // throws from the list.
        if (position < size) {
            return messageList.get(position);
        } else {
            UcsLog.d(TAG, "DialogueMessageAdapter getItem  is null ! position:" + position + " messageList.size():" + size);
            return null;
        }

    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    public boolean isEnableReedit() {
        return isEnableReedit;
    }

    public void setEnableReedit(boolean isEnableReedit) {
        this.isEnableReedit = isEnableReedit;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh also posts a DataChangeEvent, after the base class has notified its
        // observers.
        super.notifyDataSetChanged();
        DataChangeEvent dataChangeEvent = new DataChangeEvent();
        EventBus.getDefault().post(dataChangeEvent);
    }

    private ViewHolder initTipsViewHolder(int type, View convertView, ImMessage msg) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.sendTimeLayout = (RelativeLayout) convertView
                .findViewById(com.talletia.softda.R.id.rl_chating_date);
        viewHolder.sendTime = (TextView) convertView
                .findViewById(com.talletia.softda.R.id.dialogueSendItemTime);
        viewHolder.sendMessage = (TextView) convertView.findViewById(com.talletia.softda.R.id.chatroom_remind_msg);
        viewHolder.mCheckBox = (CheckBox) convertView.findViewById(com.talletia.softda.R.id.iv_check);

        viewHolder.reEdit = (TextView) convertView.findViewById(com.talletia.softda.R.id.reedit_tip);
        // The re-edit tip starts hidden for every newly built tips holder.
        viewHolder.reEdit.setVisibility(View.GONE);
        viewHolder.chatroomRemindLayout = (LinearLayout) convertView
                .findViewById(com.talletia.softda.R.id.chatroom_remind_layout);
        return viewHolder;
    }

}
