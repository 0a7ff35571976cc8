/*
 * Binds a conversation's ImMessage list to ListView rows in three layouts: tip rows, rows sent by
 * the current account and received rows. The layout comes from the message's type field, and a
 * message with fileState 3 is switched to the tip layout. getView inflates or reuses a row, keeps
 * one set of listener objects per row in the row's view tags, and copies them into the adapter's
 * fields. It then calls initTipItemValue, initSendItemValue or initReceiveItemValue, which hide
 * and reset every reusable view before filling those the message type and transfer state call for.
 * Most clicks, long presses and taps leave as EventBus events carrying the chat uri or tag and the
 * row position. Every bind reads shared state: the multi-select list, the row being flashed, the
 * playing audio row and the global MainService.fontSizeDp.
 */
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
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.LinkUtils;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.Listener.BaseonConvertViewClickListener;
import com.talletia.softda.widget.textselecthelper.DataChangeEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ProgressBar;
import com.talletia.softda.MainService;
import com.talletia.softda.widget.CircleImageView;
import com.talletia.softda.widget.CircleProgressView;
import pl.droidsonroids.gif.GifImageView;
import androidx.core.content.ContextCompat;
import com.talletia.softda.R;
import com.talletia.softda.modules.message.event.RemoveForwardMsgSelectedEvent;
import com.talletia.softda.util.DateFormatUtil;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import com.talletia.jos.tech.android.pluginsdk.ui.AvatarUtil;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.im.bean.LinkMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.OpenUrlEvent;
import com.talletia.softda.modules.message.event.ReReceiveMsgEvent;
import com.talletia.softda.modules.message.event.ReSendMsgEvent;
import com.talletia.softda.modules.message.event.ViewPictureEvent;
import com.talletia.softda.modules.message.event.ViewReceiptStateDetailEvent;
import com.talletia.softda.sdk.message.bean.Card;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.LinkMovementClickMethod;
import com.talletia.softda.util.RecordUrlStartAndEnd;
import com.talletia.softda.util.avatar.PortraitUtil;
import java.io.File;
import java.io.IOException;
import pl.droidsonroids.gif.GifDrawable;
import com.talletia.softda.moa.receipt.util.ReceiptUtil;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.filetransport.util.FileManagerUtil;
import com.talletia.softda.modules.message.event.SendFileTransOperateEvent;
import android.util.DisplayMetrics;
import com.talletia.softda.im.bean.ConfMsgContent;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.message.bean.ContentForShow;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talletia.softda.modules.message.event.ReCompressVideoEvent;
import com.talletia.softda.work_share.bean.raw.WorkShareBodyInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareButtonInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareItemInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareSourceInfo;
import android.graphics.Typeface;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import com.talletia.softda.moa.transfer.util.TransferUtil;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.os.Message;
import android.widget.Toast;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.UpdateMsgInfo;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.widget.Listener.BaseonConvertViewLongClickListener;

/**
 * Serves three row layouts, reported through getItemViewType and getViewTypeCount. Setters such as
 * setIsShowCheckbox, setSafeMode, setFlashMsg and setFirstUnReadedMsgRowId only change fields.
 * Rows read those fields when they are bound, so a change shows on the next bind, for example
 * after notifyDataSetChanged. Voice and video call records act through MainService and MsgManager
 * directly instead of posting events. A background AutoPlayAudioThread picks the next received
 * voice message to play.
 */
public class DialogueMessageAdapter extends BaseAdapter {

    private static final String TAG = "DialogueMessageAdapter";
    /**
     * Same value as the cap of two buttons that uiOfWorkShareMsg applies to a work-share card,
     * which uses the literal 2 in its loop.
     */
    private static final int MAX_BTN_COUNT = 2;
    static final int COMBINE_CONTENT_STYLE_1 = 1;
    static final int COMBINE_CONTENT_STYLE_2 = 2;
    static final int COMBINE_CONTENT_STYLE_3 = 3;
    static final int COMBINE_CONTENT_STYLE_4 = 4;

    private int mFlag = 0;

    private LayoutInflater mInflater;

    /**
     * Conversation kind given by the creator. Binds treat 0, 1 and 6 differently: sender names and
     * transparent tip backgrounds for 1, no names for 0, and conference notices, wider margins and
     * business-account logos for 6.
     */
    private int chatType;
    /**
     * Goes out as the activity name of every AudioPlayEvent and inside ViewPictureEvent and
     * ConvertViewItemOnclickEvent, so the screen that owns this adapter can recognise its own
     * events.
     */
    private String chatTag;

    /**
     * A single listener built from myHandler in the constructor and handed to every chat image
     * load this adapter starts.
     */
    private ImageCacheUtil.ChatImageCacheRequestListener cacheListener;

    // 聊天item点击
    private ChatItemOnTouchListener chatItemOnTouchListener;
    /**
     * One detector shared by every text row. Its postion field is overwritten on each touch, so
     * the gesture callbacks always report the row that was touched last.
     */
    private CustomerGestureDetector gd;
    /**
     * The caller's click listener, attached to checkboxes, file cards and conference views. The
     * batch-delete callback also casts it to ChatItemOnClickListener, so it has to be of that
     * type.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * Static, so the constructor's value (a quarter of the screen width) is shared by every
     * instance and set again by each new adapter.
     */
    private static int PIC_WIDTH = 240;
    private static int PIC_HEIGHT = 240;

    /**
     * When true, every portrait shows the default head icon instead of a loaded picture.
     */
    private boolean isSafeMode = false;

    /**
     * Holds the bitmap most recently returned by getFileIconBitmap; it is decoded again on each
     * call.
     */
    private Bitmap iconBitMap;

    private Bitmap defaultAPPBitMap;

    private Bitmap defaultDocBitMap;

    private long fileOldSize;

    private String msgId;

    /**
     * Holder of the row currently being bound. setSendViewTag, setReceiveViewTag and
     * setTvSnapUnReadText read this field instead of taking a parameter, so getView assigns it
     * before calling them.
     */
    ViewHolder viewHolder = null;

    /**
     * Multi-select mode. It is also copied into each row's ItemOnLongclick at bind time, so long
     * presses check the mode the row was bound with.
     */
    private boolean isShowCheckbox = false;
    /**
     * Compared with ImMessage.mid to place the unread divider on one received row; 0 turns the
     * divider off.
     */
    private int firstUnreadMsgRowId;

    /**
     * This and the listener fields below always point at the listener objects of the row being
     * bound. getView creates them for a new row or fetches them back from a reused row's tags,
     * then the init methods configure them through these fields.
     */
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

    /**
     * Touch forwarders for the send and receive layouts; each row has its own, and its position is
     * refreshed at every bind before it is attached.
     */
    TextContentOnTouch sendTextContentOnTouch = null;

    TextContentOnTouch receiveTextContentOnTouch = null;

    ItemOnLongclick tipItemOnLongclick;

    /**
     * Long-press handlers for the translation text and the translation bubble. setTranslateData
     * attaches them only outside multi-select mode.
     */
    ItemOnLongclick translateContentMsgOnLongClick;

    ItemOnLongclick translateMsgOnLongClick;

    ConvertViewItemOnclick fileTransferStopOnclick = null;

    /**
     * Click handlers for work-share cards, combined-forward cards and name cards, built once per
     * row with the row's view and the R.id.adapter_position key.
     */
    ConvertViewItemOnclick sendWorkShareOnclick = null;

    ConvertViewItemOnclick sendCombineMsgOnclick = null;

    ConvertViewItemOnclick sendNameCardOnclick = null;

    /**
     * Video click handler of the current send row; its position is refreshed on each bind.
     */
    VideoOnClick sendVideoMsgOnClick = null;

    ConvertViewItemOnclick receiveWorkShareOnclick = null;

    ConvertViewItemOnclick receiveCombineMsgOnclick = null;

    ConvertViewItemOnclick receiveNameCardOnclick = null;

    VideoOnClick receiveVideoMsgOnClick = null;

    private Context context;
    /**
     * The list shown by the adapter, owned by the caller. getView and the autoplay thread read it
     * directly, and the call-record click listeners write isPlay into its entries.
     */
    private List<ImMessage> messageList;
    /**
     * Only used to build cacheListener in the constructor.
     */
    private Handler myHandler;

    /**
     * Gate for the re-edit link that tip rows show for recalled messages.
     */
    private boolean isEnableReedit = true;

    /**
     * Last message a play request was posted for, either by a voice click or by the autoplay
     * thread; getCurrPlayAudioMessage returns it.
     */
    private ImMessage currPlayAudioMessage;

    /**
     * Holder of the row showing the playing voice message. It is set by resetPlayCurrAudioMsg and
     * by any bind whose messageId equals currPlayAudioMessageId, and autoRefreshAudioIcons
     * animates its icon.
     */
    private ViewHolder currPlayAudioHolder;

    private String currPlayAudioMessageId;

    /**
     * Only the latest thread is kept; autoPlayNextAudio cancels the previous one before starting
     * another.
     */
    private AutoPlayAudioThread autoPlayAudioThread;
    /**
     * Same value as the cap of 50 key/value lines that uiOfWorkShareMsg applies, which uses the
     * literal in its loop.
     */
    private final static int MAX_KEY_VALUE_COUNT = 50;
    /**
     * Ids for which isForward returns false; clearForwardAbilitySet empties it.
     */
    private HashSet<String> forwardForbiddenSet = new HashSet<String>();

    /**
     * Message to flash. Binds compare its msgId with each row's messageId to find the row that
     * shows it.
     */
    private ChatTopMsg flashMsg;

    /**
     * Holder of the row currently showing flashMsg, kept up to date at each bind. getView declares
     * a local of the same name that shadows this field.
     */
    private ViewHolder flashMsgHolder;

    private double fileTime;

    /**
     * Given to every LinkMessage built for link rewriting, so link handling can ask whether batch
     * selection is active through mOnClickListener.
     */
    private LinkUtils.OnBatchDeleteStateListener batchDeleteStateListener;
    /**
     * Message ids ticked in multi-select mode. Being a List, it can hold an id twice.
     */
    private List<String> mSelectedIdList;

    /**
     * Chat identifier put into almost every event the rows post.
     */
    private String chatUri = "";

    /**
     * Captures the chat identity and callbacks, builds the gesture detector used by text rows, and
     * sizes PIC_WIDTH and PIC_HEIGHT from the display. The batch-delete callback casts
     * onclickListener only when it is called, so a listener of the wrong type fails at that
     * moment, not here.
     */
    public DialogueMessageAdapter(Context context, List<ImMessage> messageList,
                                  Handler myHandler, String chatUri, int chatType, String chatTag, View.OnClickListener onclickListener) {
        super();
        this.context = context;
        this.messageList = messageList;
        this.myHandler = myHandler;
        this.chatUri = chatUri;
        this.chatType = chatType;
        this.chatTag = chatTag;
        this.mOnClickListener = onclickListener;
        batchDeleteStateListener = new LinkUtils.OnBatchDeleteStateListener() {
            @Override
            public boolean getBatchDeleteState() {
                return ((ChatItemOnClickListener) mOnClickListener).getBatchSelectedState();
            }
        };
        mSelectedIdList = new ArrayList<String>();
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gd = new CustomerGestureDetector(context, new onDoubleClick());
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Display.getSize gives the app window size in pixels. On a window 1080 px wide, both
        // values become 270.
        PIC_HEIGHT = PIC_WIDTH = width / 4;
        cacheListener = new ImageCacheUtil.ChatImageCacheRequestListener(myHandler);
        UcsLog.d(TAG, "DialogueMessageAdapter getDefaultDisplay width:" + width + " height:" + height + " PIC_WIDTH:" + PIC_WIDTH + " PIC_HEIGHT:" + PIC_HEIGHT);
    }

    /**
     * The listener is attached only to the portraits of newly inflated rows
     * (initChatItemOnTouchListener in getView). Rows inflated before this call keep whatever they
     * had.
     */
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
     * No duplicate check is made. An id added twice needs two removals, because
     * List.remove(Object) drops only the first match.
     */
    public void addSelectedMessageId(String messageId) {
        mSelectedIdList.add(messageId);
    }

    public void removeSelectedMessageId(String messageId) {
        if (mSelectedIdList.contains(messageId)) {
            mSelectedIdList.remove(messageId);
        }
    }

    /**
     * Leaving multi-select clears the selection; entering it keeps any ids already in the list.
     */
    public void setIsShowCheckbox(boolean isShowCheckbox) {
        this.isShowCheckbox = isShowCheckbox;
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
         * Stores the row position first, so the gesture callbacks, which run inside this call,
         * read the right value from postion.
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

    /**
     * Turns taps on text rows into ClickTextContentEvent posts carrying the chat uri and the
     * position recorded in gd. A single tap posts code 1, only in multi-select mode; a double tap
     * posts code 2, only outside it.
     */
    public class onDoubleClick extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            // onDoubleTapEvent fires for the down, move and up events of the second tap. Filtering
            // on ACTION_UP posts exactly once per double tap.
            if (!isShowCheckbox && event.getActionMasked() == MotionEvent.ACTION_UP) {
                EventBus.getDefault().post(new ClickTextContentEvent(2, chatUri, gd.postion, "", ""));
            }
            // Returning false leaves the event unconsumed by this listener, so link spans and long
            // presses on the text view keep working.
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // onSingleTapUp fires on the up of every tap, including the first tap of a double tap.
            // Outside multi-select mode nothing is posted here.
            if (isShowCheckbox) {
                EventBus.getDefault().post(new ClickTextContentEvent(1, chatUri, gd.postion, "", ""));
            }
            return false;
        }
    }

    /**
     * One per row, attached to both the bubble and its text view. It forwards every touch to the
     * shared gd together with the row position stored at the last bind.
     */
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

    /**
     * Posts whatever event was stored last. Binds replace the event each time, so a click reports
     * the row's current position, not the one it had when inflated.
     */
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

    /**
     * Posts MsgOnLongClickEvent with the chat uri, the row position and the pressed view. Its own
     * isShowCheckbox copy, set at bind, shadows the adapter's field.
     */
    private class ItemOnLongclick implements View.OnLongClickListener {
        int position;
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
            // Always returns true, so the long press is consumed and no click follows, in
            // multi-select mode too.
            return true;
        }
    }

    /**
     * Requests playback of the row's voice message by posting AudioPlayEvent tagged with chatTag.
     * The message is set at each bind.
     */
    private class SendAudioOnclick implements View.OnClickListener {
        private ImMessage imMessage;

        public void setImMessage(ImMessage imMessageInfo) {
            this.imMessage = imMessageInfo;
        }

        @Override
        public void onClick(View view) {
            UcsLog.d(TAG, "SendAudioOnclick :" + imMessage);
            AudioPlayEvent event = audioPlayEvent(imMessage, chatTag);
            EventBus.getDefault().post(event);
            // Recorded after posting, so getCurrPlayAudioMessage reflects the latest request.
            currPlayAudioMessage = imMessage;
        }
    }

    /**
     * Posts ReEditEvent carrying the content RecallManager keeps for the recalled message.
     * initTipItemValue sets the message only when re-edit applies.
     */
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

    /**
     * Posts ConvertViewItemOnclickEvent with chatTag, a fixed code and the row position. The
     * position is given at construction and refreshed by setPosition on every bind.
     */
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

    /**
     * Built with the row's root view and R.id.adapter_position. The base class handles the click
     * and calls onClickCallBack, which posts ConvertViewItemOnclickEvent with this handler's
     * msgType.
     */
    private class ConvertViewItemOnclick extends BaseonConvertViewClickListener {
        int msgType;

        public ConvertViewItemOnclick(int msgType, View convertViewItem, int... childViewResId) {
            super(convertViewItem, childViewResId);
            this.msgType = msgType;
        }

        @Override
        public void onClickCallBack(View v, int... childViewResId) {
            // Takes the first value the base class passes back, or 0 when it passes none.
            int childViewId = childViewResId.length > 0 ? childViewResId[0] : 0;
            ConvertViewItemOnclickEvent event = new ConvertViewItemOnclickEvent(chatTag, msgType,
                    childViewId);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Behaves exactly like SendAudioOnclick. getView stores it on receive rows and casts the tag
     * back to this type.
     */
    private class ReceiveAudioOnclick extends
        SendAudioOnclick {
        private ReceiveAudioOnclick() {
            super();
        }
    }

    /**
     * Matches the choice getView makes: a message with fileState 3 uses layout 0, and any other
     * message uses its type.
     */
    @Override
    public int getItemViewType(int position) {
        ImMessage message = messageList.get(position);
        if (message.fileState == 3) {
            return 0;
        }
        return message.type;
    }

    @Override
    public Object getItem(int position) {
        int size = messageList.size();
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

    /**
     * Posts DataChangeEvent after the base class has notified the list's observers.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        DataChangeEvent dataChangeEvent = new DataChangeEvent();
        EventBus.getDefault().post(dataChangeEvent);
    }

    /**
     * Looks up the tip layout's views. A tip holder has no chatLayout, and its reEdit link stays
     * hidden until initTipItemValue decides otherwise.
     */
    private ViewHolder initTipsViewHolder(int type, View convertView, ImMessage msg) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.sendTimeLayout = (RelativeLayout) convertView
                .findViewById(com.talletia.softda.R.id.rl_chating_date);
        viewHolder.sendTime = (TextView) convertView
                .findViewById(com.talletia.softda.R.id.dialogueSendItemTime);
        viewHolder.sendMessage = (TextView) convertView.findViewById(com.talletia.softda.R.id.chatroom_remind_msg);
        viewHolder.mCheckBox = (CheckBox) convertView.findViewById(com.talletia.softda.R.id.iv_check);

        viewHolder.reEdit = (TextView) convertView.findViewById(com.talletia.softda.R.id.reedit_tip);
        viewHolder.reEdit.setVisibility(View.GONE);
        viewHolder.chatroomRemindLayout = (LinearLayout) convertView
                .findViewById(com.talletia.softda.R.id.chatroom_remind_layout);
        return viewHolder;
    }


	/**
	 * Looks up every view of the send layout once per inflated row, hides the optional blocks,
	 * applies the font size, and initialises the conference and translation widgets.
	 * initSendItemValue later reads these fields and returns early if any view that
	 * isSendViewHolderHasNullItem checks is missing.
	 */
	private ViewHolder initSendViewHolder(int position, View convertView, ImMessage imMessage)
	{
		ViewHolder holder = new ViewHolder();
		holder.chatLayout = (LinearLayout)convertView.findViewById(R.id.dialogueSendMessageLinearLayout);
		holder.sendTimeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_chating_date);
		holder.sendTime = (TextView)convertView.findViewById(R.id.dialogueSendItemTime);
		holder.sendPortrait = (ImageView)convertView.findViewById(R.id.dialogueSendItemPortrait);
		holder.sendMessage = (TextView)convertView.findViewById(R.id.dialogueSendItemMessage);
		holder.sendImage = (GifImageView)convertView.findViewById(R.id.dialogueSendItemImage);
		holder.sendImageSize = (TextView)convertView.findViewById(R.id.dialogueSendItemImageSize);
		holder.sendAudio = (ImageView)convertView.findViewById(R.id.dialogueSendItemAudio);
		holder.sendAudioSize = (TextView)convertView.findViewById(R.id.dialogueSendItemAudioSize);
		holder.sendFailed = (ImageView)convertView.findViewById(R.id.dialogueSendFailed);
		holder.sending = (ProgressBar)convertView.findViewById(R.id.dialogueSending);
		holder.mCheckBox = (CheckBox)convertView.findViewById(R.id.iv_check);
		//BIP
		holder.sendLinkLinearLayout = (LinearLayout)convertView.findViewById(R.id.dialogueSendLinkLinearLayout);
		holder.sendLinkTopMessage = (TextView)convertView.findViewById(R.id.dialogueSendLinkTopMessage);
		holder.sendLinkBottomMessage = (TextView)convertView.findViewById(R.id.dialogueSendLinkBottomMessage);
		holder.sendLinkLeftImage = (ImageView)convertView.findViewById(R.id.dialogueSendLinkLeftImage);	
		holder.sendLinkImageTip = (ImageView)convertView.findViewById(R.id.dialogueLink_image_tip);	
		holder.sendLinkBottomTip = (TextView)convertView.findViewById(R.id.dialogueLink_bottom_tip);
		//share mode
		holder.dialogueSendShareLayout = (RelativeLayout)convertView.findViewById(R.id.dialogueSendShareLayout);
		holder.dialogueSendShareTitle = (TextView)convertView.findViewById(R.id.dialogueSendShareTitle);
		holder.dialogueSendShareImage = (ImageView)convertView.findViewById(R.id.dialogueSendShareImage);
		holder.dialogueSendShareCapacity = (TextView)convertView.findViewById(R.id.dialogueSendShareCapacity);
		holder.dialogueSendShareSummary = (TextView)convertView.findViewById(R.id.dialogueSendShareSummary);
		holder.dialogueSendShareComefrom = (TextView)convertView.findViewById(R.id.dialogueSendShareComefrom);
		
		holder.tvSnapCountdown = (TextView)convertView.findViewById(R.id.tv_countdown);
		holder.tvSnapDestryed = (TextView)convertView.findViewById(R.id.tv_snap_chat_delete_msg);
		
		//namecard
		holder.sendLayoutNameCard = (RelativeLayout)convertView.findViewById(R.id.dialogueSendNameCardLayout);
		holder.sendImageNameCardHead = (CircleImageView)convertView.findViewById(R.id.dialogueSendNameCardHead);
		holder.sendTvNameCardName = (TextView)convertView.findViewById(R.id.dialogueNameCardName);
		holder.sendTvNameCardFrom = (TextView)convertView.findViewById(R.id.dialogueNameCardFrom);
		holder.sendTvNameCardTitle =  (TextView)convertView.findViewById(R.id.dialogueSendNameCardTitle);
		holder.sendTvNameCardDes =  (TextView)convertView.findViewById(R.id.sendNameCardDes);
		
		//已读回执
		holder.tvReceipt = (TextView)convertView.findViewById(R.id.tv_msg_receipt);
		
		// The optional content blocks start hidden; each bind shows only the block its message
		// type needs.
		holder.sendMessage.setVisibility(View.GONE);
		holder.sendImage.setVisibility(View.GONE);
		holder.sendLinkLinearLayout.setVisibility(View.GONE);
		holder.dialogueSendShareLayout.setVisibility(View.GONE);
		holder.rlImageSendinglayout = (RelativeLayout) convertView.findViewById(R.id.rl_image_sending_layout);
		holder.cpProgress = (CircleProgressView) convertView.findViewById(R.id.pb_image_sending);
		holder.tvImageSendingPercent = (TextView) convertView.findViewById(R.id.text_image_sending_progress);
		holder.rlImageSendinglayout.setVisibility(View.GONE);
		
		//工作台图文share
		holder.workShareLayout = (LinearLayout)convertView.findViewById(R.id.work_share_layout);		
		holder.workShareTitle = (TextView)convertView.findViewById(R.id.work_share_title);
		holder.workShareContent = (TextView)convertView.findViewById(R.id.work_share_content);
		holder.workShareTip = (TextView)convertView.findViewById(R.id.work_share_tip);
		holder.workShareImage = (ImageView)convertView.findViewById(R.id.work_share_image);	
		holder.workShareImageRight = (ImageView)convertView.findViewById(R.id.work_share_image_right);
		holder.workShareImageTip = (ImageView)convertView.findViewById(R.id.work_share_image_tip);
		holder.workShareItemList = (LinearLayout)convertView.findViewById(R.id.work_share_item_list);		
		holder.workShareBtnList = (LinearLayout)convertView.findViewById(R.id.work_share_btns_list);		
		
		holder.workShareLayout.setVisibility(View.GONE);		
		holder.workShareImage.setVisibility(View.GONE);
		holder.workShareImageRight.setVisibility(View.GONE);
		
		//发送文件
		holder.fileRLayout = (RelativeLayout) convertView.findViewById(R.id.dialogueSendFileRelativeLayout);
		holder.fileImgType = (ImageView) convertView.findViewById(R.id.dialogueSendFileImage);
		holder.fileTvName = (TextView) convertView.findViewById(R.id.dialogueSendFileName);
		holder.fileTvSize = (TextView) convertView.findViewById(R.id.dialogueSendFileSize);
		holder.fileTvSource = (TextView) convertView.findViewById(R.id.tv_file_source);
		holder.fileTvProgress = (ProgressBar) convertView.findViewById(R.id.dialogueSendProgress);
		holder.sendFilePause = (ImageView) convertView.findViewById(R.id.dialogueSendFilePause);	
		holder.fileRLayout.setVisibility(View.GONE);
		
		//长短字体显示
		if(MainService.fontSizeDp < 14){  //列表item小 则设置字体大小为中等  
			MainService.fontSizeDp = 16;
			
		}
		if(MainService.fontSizeDp >= 14){ 
			holder.sendMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
			holder.sendAudioSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
			holder.sendLinkTopMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
			holder.sendLinkBottomMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp-2);
			holder.sendTvNameCardName.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
			if(MainService.fontSizeDp == 16 )
				holder.sendTvNameCardFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			else
				holder.sendTvNameCardFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
			holder.sendTvNameCardTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp-4);	
			holder.sendTvNameCardDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp-4);	
		}
		
		//合并转发消息
		holder.combineMsgLayout = (RelativeLayout)convertView.findViewById(R.id.dialogueSendCombineMsg);
		holder.combineMsgTitle = (TextView)convertView.findViewById(R.id.dialogueSendCombineMsgTitle);
		holder.combineMsgContent1 = (TextView)convertView.findViewById(R.id.dialogueSendCombineMsgContent_1);
		holder.combineMsgContent2 = (TextView)convertView.findViewById(R.id.dialogueSendCombineMsgContent_2);
		holder.combineMsgContent3 = (TextView)convertView.findViewById(R.id.dialogueSendCombineMsgContent_3);
		holder.combineMsgContent4 = (TextView)convertView.findViewById(R.id.dialogueSendCombineMsgContent_4);
		holder.combineMsgTip = (TextView)convertView.findViewById(R.id.dialogueSendCombineMsgTip);
		
		//已转发标识
		holder.tvIsForward = (TextView)convertView.findViewById(R.id.tv_isForward_send);

		//video
		holder.rlVideoLayout = (RelativeLayout) convertView.findViewById(R.id.dialogueSendVideoLayout);
		holder.ivVideoSmallImage = (ImageView) convertView.findViewById(R.id.iv_dialogue_send_video_small_image);
		holder.ivVideoPlay = (ImageView) convertView.findViewById(R.id.iv_dialogue_send_video_play);
		holder.tvVideoSize = (TextView) convertView.findViewById(R.id.dialogue_send_video_size);
		holder.tvVideoTime = (TextView) convertView.findViewById(R.id.dialogue_send_video_time);

		//视频loading text_video_loading_progress
		holder.rlVideoLoadingPercent = (RelativeLayout) convertView.findViewById(R.id.rl_send_video_loading_layout);
		holder.cpProgressVideo = (CircleProgressView) convertView.findViewById(R.id.pb_video_loading);
		holder.tvVideoLoadingPercent = (TextView) convertView.findViewById(R.id.text_video_loading_progress);
		holder.compressVideoProgress = (ProgressBar) convertView.findViewById(R.id.compress_video_progress);
		holder.rlVideoLoadingPercent.setVisibility(View.GONE);
		// The conference widgets attach the shared click listener. The translation widget comes
		// last because it hides rlTranslateLayout, which setTranslateData shows again later.
		initReservedConfMsgWidget(holder, convertView);
		initReservedConfNotifyWidget(holder, convertView);
		initSendTranslateWidget(holder, convertView);
		return holder;
	}



    /**
     * 接收条目view初始化
     */
    private ViewHolder initReceiveViewHolder(int position, View convertView, ImMessage im) {
        ViewHolder holder = new ViewHolder();
        holder.chatLayout = (LinearLayout) convertView
                .findViewById(R.id.dialogueReceiveMessageLinearLayout);
        holder.receiveUnReadTipsLayout = (RelativeLayout) convertView.findViewById(R.id.rl_chating_unReadTips);
        holder.receiveTimeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_chating_date);
        holder.receiveTime = (TextView) convertView.findViewById(R.id.dialogueReceiveItemTime);
        holder.receivePortrait = (ImageView) convertView.findViewById(R.id.dialogueReceiveItemPortrait);
        holder.receiveMessage = (TextView) convertView.findViewById(R.id.dialogueReceiveItemMessage);
        holder.receiveUnknownMessage = (TextView) convertView.findViewById(R.id.dialogueReceiveItemUnknownMessage);
        holder.receiveImage = (GifImageView) convertView.findViewById(R.id.dialogueReceiveItemImage);
        holder.receiveImageSize = (TextView) convertView.findViewById(R.id.dialogueReceiveItemImageSize);
        holder.receiveAudio = (ImageView) convertView.findViewById(R.id.dialogueReceiveItemAudio);
        holder.receiveAudioSize = (TextView) convertView.findViewById(R.id.dialogueReceiveItemAudioSize);
        holder.receivingImage = (ProgressBar) convertView.findViewById(R.id.dialogueReceivingImage);
        holder.nameText = (TextView) convertView.findViewById(R.id.dialogueRecvName);
        holder.nameNumber = (TextView) convertView.findViewById(R.id.dialogueRecvNumber);
        holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.iv_check);
        holder.msgRight = (LinearLayout) convertView.findViewById(R.id.ll_msg_right);
        // 链接
        holder.receiveLinkLinearLayout = (LinearLayout) convertView.findViewById(R.id.dialogueReceiveLinkLinearLayout);
        holder.receiveLinkTopMessage = (TextView) convertView
                .findViewById(R.id.dialogueReceiveLinkTopMessage);
        holder.receiveLinkBottomMessage = (TextView) convertView
                .findViewById(R.id.dialogueReceiveLinkBottomMessage);
        holder.receiveLinkLeftImage = (ImageView) convertView.findViewById(R.id.dialogueReceiveLinkLeftImage);
        holder.receiveLinkImageTip = (ImageView) convertView.findViewById(R.id.dialogueLink_image_tip);
        holder.receiveLinkBottomTip = (TextView) convertView
                .findViewById(R.id.dialogueLink_bottom_tip);
        // 分享消息
        holder.dialogueReceiveShareLayout = (RelativeLayout) convertView
                .findViewById(R.id.dialogueReceiveShareLayout);
        holder.dialogueReceiveShareTitle = (TextView) convertView
                .findViewById(R.id.dialogueReceiveShareTitle);
        holder.dialogueReceiveShareImage = (ImageView) convertView
                .findViewById(R.id.dialogueReceiveShareImage);
        holder.dialogueReceiveShareCapacity = (TextView) convertView
                .findViewById(R.id.dialogueReceiveShareCapacity);
        holder.dialogueReceiveShareSummary = (TextView) convertView
                .findViewById(R.id.dialogueReceiveShareSummary);
        holder.dialogueReceiveShareComefrom = (TextView) convertView
                .findViewById(R.id.dialogueReceiveShareComefrom);
        // 接收失败 接收停止
        holder.receiveFailed = (ImageView) convertView.findViewById(R.id.dialogueReceiveFailed);
        holder.receiveStop = (ImageView) convertView.findViewById(R.id.dialogueReceiveStop);
        holder.receiveUnPlay = (ImageView) convertView.findViewById(R.id.dialogueReceiveUnPlay);
        holder.tvSnapCountdown = (TextView) convertView.findViewById(R.id.tv_countdown);
        holder.tvSnapDestryed = (TextView) convertView.findViewById(R.id.tv_snap_chat_delete_msg);
        holder.tvSnapUnRead = (TextView) convertView.findViewById(R.id.tv_snap_chat_unread_msg);
        holder.rlSnapUnRead = (RelativeLayout) convertView.findViewById(R.id.rl_snap_chat_unread_msg);
        holder.pbSnapLoading = (ProgressBar) convertView.findViewById(R.id.tv_snap_chat_receiving);
        // 名片
        holder.receiveLayoutNameCard = (RelativeLayout) convertView.findViewById(R.id.dialogueReceiveNameCardLayout);
        holder.receiveTvNameCardName = (TextView) convertView.findViewById(R.id.dialogueReceiveNameCardName);
        holder.receiveTvNameCardFrom = (TextView) convertView.findViewById(R.id.dialogueNameCardFrom);
        holder.receiveImageNameCardHead = (CircleImageView) convertView.findViewById(R.id.dialogueReceiveNameCardHead);
        holder.receiveTvNameCardTitle = (TextView) convertView.findViewById(R.id.dialogueReceiveNameCardTitle);
        holder.receiveTvNameCardDes = (TextView) convertView.findViewById(R.id.receiveNameCardDes);
        // 工作分享
        holder.workShareLayout = (LinearLayout) convertView
                .findViewById(R.id.work_share_layout);
        holder.workShareTitle = (TextView) convertView
                .findViewById(R.id.work_share_title);
        holder.workShareContent = (TextView) convertView
                .findViewById(R.id.work_share_content);
        holder.workShareTip = (TextView) convertView
                .findViewById(R.id.work_share_tip);
        holder.workShareImage = (ImageView) convertView
                .findViewById(R.id.work_share_image);
        holder.workShareImageRight = (ImageView) convertView
                .findViewById(R.id.work_share_image_right);
        holder.workShareImageTip = (ImageView) convertView
                .findViewById(R.id.work_share_image_tip);
        holder.workShareItemList = (LinearLayout) convertView
                .findViewById(R.id.work_share_item_list);
        holder.workShareBtnList = (LinearLayout) convertView
                .findViewById(R.id.work_share_btns_list);
        holder.workShareLayout.setVisibility(View.GONE);
        holder.workShareImage.setVisibility(View.GONE);
        holder.workShareImageRight.setVisibility(View.GONE);

        // 接收文件
        holder.fileRLayout = (RelativeLayout) convertView
                .findViewById(R.id.dialogueRevFileRelativeLayout);
        holder.fileImgType = (ImageView) convertView
                .findViewById(R.id.dialogueRevFileImage);
        holder.fileTvName = (TextView) convertView
                .findViewById(R.id.dialogueRevFileName);
        holder.fileTvSize = (TextView) convertView
                .findViewById(R.id.dialogueRevFileSize);
        holder.fileTvSource = (TextView) convertView.findViewById(R.id.tv_file_source);
        holder.fileTvProgress = (ProgressBar) convertView
                .findViewById(R.id.dialogueRevProgress);

        // 字体大小
        if (MainService.fontSizeDp < 14) {
            MainService.fontSizeDp = 16;
        }
        if (MainService.fontSizeDp >= 14) {
            holder.receiveMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);
            holder.receiveUnknownMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);
            holder.receiveAudioSize.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
            holder.nameNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
            holder.receiveLinkTopMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);
            holder.receiveLinkBottomMessage
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            MainService.fontSizeDp - 2);
            holder.receiveTvNameCardName.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);
            if (MainService.fontSizeDp == 16) {
                holder.receiveTvNameCardFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        12);
            } else {
                holder.receiveTvNameCardFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        MainService.fontSizeDp);
            }
            holder.receiveTvNameCardTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
            holder.receiveTvNameCardDes.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
        }
        //合并转发
        holder.combineMsgLayout = (RelativeLayout) convertView.findViewById(R.id.dialogueReceiveCombineMsg);
        holder.combineMsgTitle = (TextView) convertView.findViewById(R.id.dialogueReceiveCombineMsgTitle);
        holder.combineMsgContent1 = (TextView) convertView.findViewById(R.id.dialogueReceiveCombineMsgContent_1);
        holder.combineMsgContent2 = (TextView) convertView.findViewById(R.id.dialogueReceiveCombineMsgContent_2);
        holder.combineMsgContent3 = (TextView) convertView.findViewById(R.id.dialogueReceiveCombineMsgContent_3);
        holder.combineMsgContent4 = (TextView) convertView.findViewById(R.id.dialogueReceiveCombineMsgContent_4);
        holder.combineMsgTip = (TextView) convertView.findViewById(R.id.dialogueReceiveCombineMsgTip);


        holder.tvIsForward = (TextView) convertView.findViewById(R.id.tv_isForward_receive);
        holder.rlVideoLayout = (RelativeLayout) convertView.findViewById(R.id.dialogueReceiveVideoLayout);
        holder.ivVideoSmallImage = (ImageView) convertView.findViewById(R.id.iv_dialogue_receive_video_small_image);
        holder.ivVideoPlay = (ImageView) convertView.findViewById(R.id.iv_dialogue_receive_video_play);
        holder.tvVideoSize = (TextView) convertView.findViewById(R.id.dialogue_receive_video_size);
        holder.tvVideoTime = (TextView) convertView.findViewById(R.id.dialogue_receive_video_time);
        holder.rlVideoLoadingPercent = (RelativeLayout) convertView.findViewById(R.id.rl_receive_video_loading_layout);
        initReservedConfMsgWidget(holder, convertView);
        initReservedConfNotifyWidget(holder, convertView);
        initReceiveTranslateWidget(holder, convertView);
        return holder;

    }



    /**
     * 提示条目内容设置
     */
    private void initTipItemValue(final int position, ViewHolder holder, ImMessage message) {
        if (holder == null || message == null) {
            return;
        }
        // A layout missing any of the four core views is left unfilled.
        if (isTipViewHolderHasNullItem(holder)) {
            return;
        }
        //判断特定音频ITEM宽度
        removeSpecialAudioWidth(holder);
        holder.sendMessage.setText(message.content);
        RecallManager recallInstance = RecallManager.getInstance();
        // The re-edit link shows only on type-1 rows whose message RecallManager still holds,
        // while isEnableReedit is on and the recall type is 1 or 24. Every other row hides the
        // link, so a recycled tip row does not keep one from a previous message.
        boolean isRecalling = recallInstance.containMsg(message) && isEnableReedit();
        int type = recallInstance.getRecallMsgType(message.messageId);
        boolean isEditAble = isRecalling && (type == 1 || type == 24);
        if (message.type == 1 && isEditAble) {
            if (holder.reEdit != null) {
                holder.reEdit.setVisibility(View.VISIBLE);
                // In chatType 1 conversations the link and the remind layout get transparent
                // backgrounds, like the rest of the tip row below.
                if (this.chatType == 1) {
                    holder.reEdit.setBackgroundColor(
                            ContextCompat.getColor(context, R.color.transparent_background));
                    if (holder.chatroomRemindLayout != null) {
                        holder.chatroomRemindLayout.setBackgroundColor(
                                ContextCompat.getColor(context, R.color.transparent_background));
                    }
                }
                if (this.reEditOnclick != null) {
                    this.reEditOnclick.setMessage(message);
                    holder.reEdit.setOnClickListener(this.reEditOnclick);
                }
            }
        } else {
            if (holder.reEdit != null) {
                holder.reEdit.setVisibility(View.GONE);
            }
        }
        // tmIsShow decides whether the date bar shows; getView forces it on for position 0.
        if (message.tmIsShow) {
            holder.sendTimeLayout.setVisibility(View.VISIBLE);
            holder.sendTime.setVisibility(View.VISIBLE);
            holder.sendTime.setText(DateFormatUtil.formatDate(message.getShowTime()));
            if (this.chatType == 1) {
                holder.sendTime.setTextColor(ContextCompat.getColor(context, R.color.tip_font_color));
                holder.sendTime.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.transparent_background));
            }
        } else {
            holder.sendTimeLayout.setVisibility(View.GONE);
            holder.sendTime.setVisibility(View.GONE);
        }
        // Tip rows can never be ticked: the box is hidden, disabled and unchecked on every bind.
        holder.mCheckBox.setVisibility(View.GONE);
        holder.sendMessage.setLongClickable(false);
        holder.mCheckBox.setEnabled(false);
        holder.mCheckBox.setChecked(false);
        if (this.chatType == 1) {
            holder.sendMessage.setTextColor(ContextCompat.getColor(context, R.color.tip_font_color));
            holder.sendMessage.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.transparent_background));
            if (holder.chatroomRemindLayout != null) {
                holder.chatroomRemindLayout.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.transparent));
            }
        }
        // A row that becomes a tip while its id is selected, such as a message recalled during
        // multi-select, is removed from the selection. The event goes out first, then the local
        // list is updated.
        if (isShowCheckbox && mSelectedIdList.contains(message.messageId)) {
            EventBus.getDefault().post(new RemoveForwardMsgSelectedEvent(message.messageId));
            // 提示消息不可转发，从选中列表中删除
            removeSelectedMessageId(message.messageId);
        }
    }



    /**
     * 发送条目翻译控件初始化
     */
    private void initSendTranslateWidget(ViewHolder holder, View convertView) {
        holder.rlTranslateLayout = (RelativeLayout) convertView.findViewById(R.id.rlDialogueSendItemTranslate);
        holder.tvTranslateContent = (TextView) convertView.findViewById(R.id.tvDialogueSendItemTranslateContent);
        holder.llTranslateFinish = (LinearLayout) convertView.findViewById(R.id.llSendMessageTranslateFinish);
        holder.pbItemTranslate = (ProgressBar) convertView.findViewById(R.id.pbSendItemTranslate);
        holder.tvFinished = (TextView) convertView.findViewById(R.id.tv_finished);
        holder.rlTranslateLayout.setVisibility(View.GONE);
    }



    /**
     * 接收条目翻译控件初始化
     */
    private void initReceiveTranslateWidget(ViewHolder holder, View convertView) {
        holder.rlTranslateLayout = (RelativeLayout) convertView.findViewById(R.id.rlDialogueReceiveItemTranslate);
        holder.tvTranslateContent = (TextView) convertView.findViewById(R.id.tvDialogueReceiveItemTranslateContent);
        holder.llTranslateFinish = (LinearLayout) convertView.findViewById(R.id.llDialogueReceiveItemTranslateFinish);
        holder.rlCenterItem = (RelativeLayout) convertView.findViewById(R.id.rl_center_item);
        holder.pbItemTranslate = (ProgressBar) convertView.findViewById(R.id.pbReceiveItemTranslate);
        holder.checkSeizeAseat = (CheckBox) convertView.findViewById(R.id.iv_check_seize_a_seat);
        holder.tvFinished = (TextView) convertView.findViewById(R.id.tv_finished);
        holder.checkSeizeAseat.setVisibility(View.GONE);
        holder.rlTranslateLayout.setVisibility(View.GONE);
    }



    /**
     * 消息中预约会议初始化
     */
    private void initReservedConfMsgWidget(ViewHolder holder, View convertView) {
        holder.rlReservedConf = (RelativeLayout) convertView.findViewById(R.id.rl_reserved_conf);
        holder.tvMeetingTitle = (TextView) convertView.findViewById(R.id.tv_meeting_title);
        initViewOnClickListener(holder.rlReservedConf);

    }



    /**
     * 通知中预约会议初始化
     */
    private void initReservedConfNotifyWidget(ViewHolder holder, View convertView) {
        holder.rlReservedConfNotify = (RelativeLayout) convertView.findViewById(R.id.rl_reserved_conf_notify);
        holder.tvMeetingTopNotify = (TextView) convertView.findViewById(R.id.tv_meeting_top_notify);
        holder.tvMeetingTitleNotify = (TextView) convertView.findViewById(R.id.tv_meeting_title_notify);
        holder.tvMeetingTimeNotify = (TextView) convertView.findViewById(R.id.tv_meeting_time_notify);
        holder.tvMeetingMoreTimeNotify = (TextView) convertView.findViewById(R.id.tv_meeting_more_time_notify);
        holder.tvMeetingIdNotify = (TextView) convertView.findViewById(R.id.tv_meeting_id_notify);
        holder.tvMeetingParticipantsNotify = (TextView) convertView.findViewById(R.id.tv_meeting_participants_notify);
        holder.rlMeetingStartNotify = (RelativeLayout) convertView.findViewById(R.id.rl_meeting_start);
        holder.rlMeetingCancelNotify = (RelativeLayout) convertView.findViewById(R.id.rl_meeting_cancel);
        holder.rlMeetingNotStartNotify = (RelativeLayout) convertView.findViewById(R.id.rl_meeting_no_start);
        holder.rlMeetingEndedNotify = (RelativeLayout) convertView.findViewById(R.id.rl_meeting_end);
        holder.rlMeetingBottomNotify = (RelativeLayout) convertView.findViewById(R.id.rl_meeting_bottom_notify);
        holder.ivMeetingHeaderNotify = (ImageView) convertView.findViewById(R.id.iv_meeting_header_notify);
        initViewOnClickListener(holder.rlReservedConfNotify);
        initViewOnClickListener(holder.rlMeetingStartNotify);

    }



    /**
     * Uses the viewHolder field, so it only works after getView has stored the current row's
     * holder there.
     */
    private void setSendViewTag(ImMessage message) {
        if (viewHolder == null) {
            return;
        }
        viewHolder.rlReservedConf.setTag(message);
        viewHolder.rlReservedConfNotify.setTag(message);
        viewHolder.rlMeetingStartNotify.setTag(message);
        // The portrait stores the message under the R.id.message_of_this_head key, which leaves
        // the view's plain tag free.
        viewHolder.sendPortrait.setTag(R.id.message_of_this_head, message);
    }



    private void setReceiveViewTag(ImMessage message) {
        if (viewHolder == null) {
            return;
        }
        viewHolder.rlReservedConf.setTag(message);
        viewHolder.rlReservedConfNotify.setTag(message);
        viewHolder.rlMeetingStartNotify.setTag(message);
        viewHolder.receivePortrait.setTag(R.id.message_of_this_head, message);
    }



    // 提示条目所需的控件是否有缺失
    private boolean isTipViewHolderHasNullItem(ViewHolder holder) {
        return holder.sendMessage == null || holder.sendTimeLayout == null ||
                holder.sendTime == null || holder.mCheckBox == null;
    }



	/**
	 * Fills a send row. It resets every optional view and listener left from the row's previous
	 * message, then shows the selection and forward labels, the transfer state (upload, receipt,
	 * failure, burn-after-reading), the date and the portrait. Finally it wires the row's shared
	 * listeners to this position and fills the block matching messageType, using the listener
	 * objects getView loaded into the adapter fields.
	 */
	private void initSendItemValue(int position, ViewHolder viewHolder,
                                   ImMessage messageData)
	{
		if ((null != viewHolder) && null != messageData)
		{
			// The width reset comes first because voice and call rows set a fixed bubble width
			// that would otherwise carry over to a recycled text row.
			removeSpecialAudioWidth(viewHolder);
			if (isSendViewHolderHasNullItem(viewHolder))
			{
				// Returning here leaves the row exactly as its previous message left it.
				UcsLog.d("DialogueMessageAdapter", "initSendItemValue viewHolder has item null,so return");
				return;
			}
			// The font is applied again at every bind because the row may have been inflated while
			// fontSizeDp held another value.
			if (MainService.fontSizeDp < 14)
			{
				MainService.fontSizeDp = 16;
			}
			if (MainService.fontSizeDp >= 14)
			{
				viewHolder.sendMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
				viewHolder.sendAudioSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
				viewHolder.sendLinkTopMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
				viewHolder.sendLinkBottomMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp - 2);
				viewHolder.sendTvNameCardName.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp); // 发送方的个人名片
				if (viewHolder.sendTvNameCardFrom != null)
				{
					if (MainService.fontSizeDp == 16)
					{
						viewHolder.sendTvNameCardFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F); // 发送方的群名片
					}
					else
					{
						viewHolder.sendTvNameCardFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp); // 发送方的群名片
					}
				}
				viewHolder.sendTvNameCardTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp - 4);
				if (viewHolder.sendTvNameCardDes != null)
				{
					viewHolder.sendTvNameCardDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp - 4);
				}
			}
			// Rows are recycled, so everything a branch below may show is hidden here first. A new
			// block added to a branch has to be hidden here too, or it stays visible on other
			// rows.
			viewHolder.sendMessage.setVisibility(View.GONE);
			viewHolder.sendAudio.setVisibility(View.GONE);
			viewHolder.sendAudioSize.setVisibility(View.GONE);
			viewHolder.sendImage.setVisibility(View.GONE);
			viewHolder.sendFailed.setVisibility(View.GONE);
			viewHolder.sending.setVisibility(View.GONE);
			viewHolder.tvSnapCountdown.setVisibility(View.GONE);
			viewHolder.tvSnapDestryed.setVisibility(View.GONE);
			viewHolder.tvReceipt.setVisibility(View.GONE);
			viewHolder.fileRLayout.setVisibility(View.GONE);
			if (viewHolder.sendFilePause != null)
			{
				viewHolder.sendFilePause.setVisibility(View.GONE);
			}
			viewHolder.fileTvProgress.setVisibility(View.INVISIBLE);
			viewHolder.fileTvName.setVisibility(View.GONE);
			viewHolder.fileImgType.setVisibility(View.GONE);
			viewHolder.fileTvSize.setVisibility(View.GONE);

			viewHolder.workShareLayout.setVisibility(View.GONE);
			viewHolder.combineMsgLayout.setVisibility(View.GONE);
			viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
			viewHolder.sendLayoutNameCard.setVisibility(View.GONE);
			viewHolder.dialogueSendShareLayout.setVisibility(View.GONE);
			viewHolder.rlVideoLayout.setVisibility(View.GONE);
			viewHolder.rlReservedConf.setVisibility(View.GONE);
			viewHolder.rlReservedConfNotify.setVisibility(View.GONE);
			viewHolder.fileTvSize.setText("");
			viewHolder.fileTvName.setText("");
			if (viewHolder.sendTvNameCardDes != null)
			{
				viewHolder.sendTvNameCardDes.setText("");
			}
			// Listeners are cleared for the same reason. Only the branch for this message's type
			// attaches new ones.
			viewHolder.chatLayout.setOnTouchListener(null);
			viewHolder.sendMessage.setOnTouchListener(null);
			viewHolder.sendMessage.setAutoLinkMask(0);
			viewHolder.sendImage.setOnLongClickListener(null);
			viewHolder.sendImage.setOnClickListener(null);
			viewHolder.chatLayout.setOnClickListener(null);
			viewHolder.tvSnapDestryed.setOnLongClickListener(null);
			viewHolder.tvReceipt.setOnClickListener(null);
			viewHolder.rlTranslateLayout.setVisibility(View.GONE);
			viewHolder.tvTranslateContent.setText("");
			String imageUrl = messageData.getImageShowUrl();

			// Keeps flashMsgHolder pointing at the row that shows flashMsg. When a recycled holder
			// that used to show it is bound to another message, the reference is dropped so
			// flashing does not paint the wrong row.
			if ((null != flashMsg) && messageData.messageId.equals(flashMsg.msgId))
			{
				flashMsgHolder = viewHolder;
				flashMsg.msgDirection = messageData.msgDirection;
			}
			else if (flashMsgHolder == viewHolder)
			{
				flashMsgHolder = null;
			}
			//多选处理
			if (isShowCheckbox)
			{
				viewHolder.mCheckBox.setVisibility(View.VISIBLE);
				viewHolder.mCheckBox.setEnabled(true);
				// a touch on the box checks the message or clears it (ChatItemOnClickListener's batch mode)
				viewHolder.mCheckBox.setTag(messageData);
				initViewOnClickListener(viewHolder.mCheckBox);
				boolean isCheck = mSelectedIdList.contains(messageData.messageId);
				viewHolder.mCheckBox.setChecked(isCheck);
				// The four tests run in order and the first match picks the label. With
				// longMenuShow 0x40, bit 2 is clear and 0x40 set, so the single-forward label
				// shows. With 2|4, the third test matches (0x1000 and 0x40 clear). With
				// 2|4|0x40|0x1000 no test matches and the label hides.
				if(((messageData.getLongMenuShow()&2) ==0 && (messageData.getLongMenuShow()&0x40) ==0))
				{
					viewHolder.tvIsForward.setVisibility(View.VISIBLE);

					if(messageData.messageType == 31)
					{
						viewHolder.tvIsForward.setText(R.string.str_not_allowed_forward_collect);

					}
					else
					{

						viewHolder.tvIsForward.setText(R.string.str_not_allowed_forward);
					}
				}
				else if((messageData.getLongMenuShow()&2) ==0  && (messageData.getLongMenuShow()&0x40) !=0)
				{
					viewHolder.tvIsForward.setVisibility(View.VISIBLE);
					viewHolder.tvIsForward.setText(R.string.str_not_allow_single_forward);
				}
				else if((messageData.getLongMenuShow()&0x1000) ==0 && (messageData.getLongMenuShow()&0x40) ==0)
				{
					viewHolder.tvIsForward.setVisibility(View.VISIBLE);
					viewHolder.tvIsForward.setText(R.string.str_not_allow_merge_forward_merge_collect);
				}
				else if((messageData.getLongMenuShow()&0x1000) ==0 && (messageData.getLongMenuShow()&4) ==0)
				{
					viewHolder.tvIsForward.setVisibility(View.VISIBLE);
					viewHolder.tvIsForward.setText(R.string.str_not_allow_collect);
				}
				else
				{
					viewHolder.tvIsForward.setVisibility(View.GONE);
				}
			}
			else
			{
				viewHolder.tvIsForward.setVisibility(View.GONE);

				viewHolder.mCheckBox.setChecked(false);
				viewHolder.mCheckBox.setVisibility(View.GONE);
			}

			// Set when burn-after-reading content should show as destroyed: fileState 5, a
			// countdown at or below zero, or no stored snap record. The bubble is then replaced by
			// the destroyed note.
			boolean isShowSnapImage = false;
			//发送状态
			if (messageData.fileState == 4)
			{
				//消息上传中
				viewHolder.sendFailed.setVisibility(View.GONE);
				viewHolder.tvReceipt.setVisibility(View.GONE);
				// An image being uploaded shows a percentage overlay over a placeholder: with
				// fileSendingPercent 35 the label reads "35%" and the circle is set to 35. Other
				// message types show the spinner instead.
				if (messageData.messageType == 1)
				{
					//图片发送中
					viewHolder.sending.setVisibility(View.GONE);
					if (null != viewHolder.rlImageSendinglayout)
					{
						viewHolder.rlImageSendinglayout.setVisibility(View.VISIBLE);
					}
					if (null != viewHolder.tvImageSendingPercent)
					{
						viewHolder.tvImageSendingPercent.setText(messageData.fileSendingPercent + "%");
					}
					if (null != viewHolder.cpProgress)
					{
						viewHolder.cpProgress.setCurrent(messageData.fileSendingPercent);
					}
					viewHolder.sendImage.setImageResource(R.drawable.pictures_no);
				}
				else
				{

					viewHolder.sending.setVisibility(View.VISIBLE);
					if (null != viewHolder.rlImageSendinglayout)
					{
						viewHolder.rlImageSendinglayout.setVisibility(View.GONE);
					}

				}
			}
			else if (messageData.fileState == 2)
			{
				// The countdown shows only when ImUtil has a snap record whose
				// snapChatCalculatedTime is not negative. A negative value shows nothing, and a
				// missing record counts as destroyed.
				if (messageData.isSnapChatMsg())
				{
					// 阅后即焚消息
					ImMessage snapMsg = ImUtil.getSnapChatMessage(messageData.messageId);
					if (null != snapMsg)
					{
						if (snapMsg.snapChatCalculatedTime < 0)
						{
							// 消息还未初始化，不显示阅后即焚信息
						}
						else
						{
							// Seconds left are the limit minus the calculated time: a limit of 10
							// with 3 calculated shows 7". A result of 0 or less marks the message
							// destroyed.
							int snapLeftSecond = snapMsg.getSnapChatTimeLimit() - snapMsg.snapChatCalculatedTime;
							if (snapLeftSecond > 0)
							{
								// 存在剩余的秒数，显示阅后即焚信息
								viewHolder.tvSnapCountdown.setVisibility(View.VISIBLE);
								viewHolder.tvSnapCountdown.setText(String.format("%s\"", snapLeftSecond));
							}
							else
							{
								// 阅后即焚消息已销毁
								isShowSnapImage = true;
							}
						}
					}
					else
					{
						// 阅后即焚消息已销毁
						isShowSnapImage = true;
					}
				}
				//消息上传成功
				if (messageData.isReceiptMsg())
				{
					// The chat kind used here comes from the room uri, not from the adapter's
					// chatType. A result of 0 uses the one-to-one wording; anything else uses the
					// group wording. In a group with unreadCount 3, the unread format is filled
					// with 3. File messages (type 31) use the download wording.
					final int unreadCount = messageData.unreadCount;
					final int currChatType = ImMessage.getChatType(messageData.chatRoomUri);
					viewHolder.tvReceipt.setVisibility(View.VISIBLE);
					if (unreadCount == 0)
					{
						if (currChatType == 0)
						{
							if(messageData.messageType==31)
							{
								//文件
								viewHolder.tvReceipt.setText(R.string.str_receipt_single_downloaded_hint);
							}
							else
							{
								// 单聊
								viewHolder.tvReceipt.setText(R.string.str_receipt_single_readed_hint);
							}
							viewHolder.tvReceipt.setTextColor(ContextCompat.getColor(this.context, R.color.receipt_state_all_read_color));
						}
						else
						{
							if(messageData.messageType==31)
							{
								viewHolder.tvReceipt.setText(R.string.str_receipt_all_downloaded_hint);
								viewHolder.tvReceipt.setTextColor(ContextCompat.getColor(this.context, R.color.receipt_state_all_read_color));
							}
							else
							{
								if (messageData.isReceiptMsgReaded())
								{
									// 全部已读
									viewHolder.tvReceipt.setText(R.string.str_receipt_all_readed_hint);
									viewHolder.tvReceipt.setTextColor(ContextCompat.getColor(this.context, R.color.receipt_state_all_read_color));
								}
								else
								{
									String format = this.context.getResources().getString(R.string.str_receipt_unread_hint);
									viewHolder.tvReceipt.setText(String.format(format, unreadCount));
									viewHolder.tvReceipt.setTextColor(ContextCompat.getColor(this.context, R.color.receipt_hint_color));

								}
							}

						}
					}
					else
					{
						if (currChatType == 0)
						{
							if(messageData.messageType==31)
							{
								viewHolder.tvReceipt.setText(R.string.str_receipt_single_undownloaded_hint);
							}else
							{
								// 单聊
								viewHolder.tvReceipt.setText(R.string.str_receipt_single_unread_hint);
							}
						}
						else
						{
							if(messageData.messageType==31)
							{
								String format = this.context.getResources().getString(R.string.str_receipt_undownloaded_hint);
								viewHolder.tvReceipt.setText(String.format(format, unreadCount));
							}else
							{
								String format = this.context.getResources().getString(R.string.str_receipt_unread_hint);
								viewHolder.tvReceipt.setText(String.format(format, unreadCount));
							}
						}
						viewHolder.tvReceipt.setTextColor(ContextCompat.getColor(this.context, R.color.receipt_hint_color));
					}
					// The countdown gets 20 dp of bottom padding when the receipt label sits under
					// it, and 5 dp otherwise.
					viewHolder.tvSnapCountdown.setPadding(0,0,0, DisplayUtil.dip2px(20.0F));
				}
				else
				{
					viewHolder.tvSnapCountdown.setPadding(0,0,0,DisplayUtil.dip2px(5.0F));
				}
				viewHolder.sendFailed.setVisibility(View.GONE);
				if (null != viewHolder.rlImageSendinglayout)
				{
					viewHolder.rlImageSendinglayout.setVisibility(View.GONE);
				}
				viewHolder.sending.setVisibility(View.GONE);
				// Clears any tint a previous state left on the image view.
				viewHolder.sendImage.setColorFilter(null);
			}
			else if (messageData.fileState == 1)
			{
				//消息上传失败
				viewHolder.sendFailed.setVisibility(View.VISIBLE);
				viewHolder.sending.setVisibility(View.GONE);
				viewHolder.tvReceipt.setVisibility(View.GONE);
				if (null != viewHolder.rlImageSendinglayout)
				{
					viewHolder.rlImageSendinglayout.setVisibility(View.GONE);
				}
				viewHolder.sendImage.setColorFilter(null);
			}
			else if(messageData.fileState == 5)
			{
				// Only flags the destroyed note. The status views keep the hidden state set at the
				// top of the method.
				isShowSnapImage = true;
			}
			else if (messageData.fileState == 0 || messageData.fileState == -1)
			{
				// 0或-1，作为发送中处理
				viewHolder.sendFailed.setVisibility(View.GONE);
				viewHolder.tvReceipt.setVisibility(View.GONE);
				viewHolder.sending.setVisibility(View.VISIBLE);
				// A voice message still being sent gets its fixed width removed again; the voice
				// branch below sets it anew from the duration.
				if (messageData.messageType == 2)
				{
					removeSpecialAudioWidth(viewHolder);
				}
				if (null != viewHolder.rlImageSendinglayout)
				{
					viewHolder.rlImageSendinglayout.setVisibility(View.GONE);
				}
			}
			// 时间数据处理
			if (messageData.tmIsShow)
			{
				viewHolder.sendTimeLayout.setVisibility(View.VISIBLE);
				viewHolder.sendTime.setVisibility(View.VISIBLE);
				String msgDate = DateFormatUtil.formatDate(messageData.getShowTime());
				viewHolder.sendTime.setText(msgDate);
				if (chatType == 1)
				{
					viewHolder.sendTime.setTextColor(ContextCompat.getColor(this.context, R.color.tip_font_color));
					viewHolder.sendTime.setBackgroundColor(ContextCompat.getColor(this.context, R.color.transparent_background));
				}
			}
			else
			{
				viewHolder.sendTimeLayout.setVisibility(View.GONE);
				viewHolder.sendTime.setVisibility(View.GONE);
			}

			//发送头像
			viewHolder.sendPortrait.setVisibility(View.VISIBLE);

			// In safe mode, identified by isSafeMode, the portrait is the default icon instead of
			// the account's picture.
			if (isSafeMode)
			{
				viewHolder.sendPortrait.setImageDrawable(this.context.getDrawable(R.drawable.ico_msg_user_head));
			}
			else
			{
				PortraitUtil.fillIcenterPortrait(this.context, MainService.getCurrentAccount(), viewHolder.sendPortrait);
			}

			// The same long-press object serves the bubble and the name card. Its position and
			// mode are set right after, before any press can reach it.
			viewHolder.chatLayout.setOnLongClickListener(sendItemOnLongclick);
			viewHolder.sendLayoutNameCard.setOnLongClickListener(sendItemOnLongclick);

			sendItemOnLongclick.setPosition(position);
			sendItemOnLongclick.setIsShowBox(isShowCheckbox);

			//发送失败点击重发
			viewHolder.sendFailed.setOnClickListener(sendFailedOnclick);
			// The same failure button either resends (direction 0) or fetches the message again
			// (any other direction). The event is chosen here at each bind.
			if (messageData.msgDirection == 0)
			{
				sendFailedOnclick.setEvent(new ReSendMsgEvent(chatUri, position));
			}
			else
			{
				// 重新拉取消息
				sendFailedOnclick.setEvent(new ReReceiveMsgEvent(chatUri, position));
			}

			// Tapping the receipt label posts ViewReceiptStateDetailEvent for this position.
			viewHolder.tvReceipt.setOnClickListener(sendReceiptMsgOnclick);
			sendReceiptMsgOnclick.setEvent(new ViewReceiptStateDetailEvent(chatUri, position));

			// A destroyed burn-after-reading message shows only the note, which takes long
			// presses, and the whole bubble is hidden.
			if (isShowSnapImage)
			{
				// 显示阅后即焚消息已销毁提示
				viewHolder.tvSnapDestryed.setVisibility(View.VISIBLE);
				viewHolder.tvSnapDestryed.setOnLongClickListener(sendItemOnLongclick);
				viewHolder.chatLayout.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.tvSnapDestryed.setVisibility(View.GONE);
				viewHolder.chatLayout.setVisibility(View.VISIBLE);
				int messageType = messageData.messageType;
				// Types 1, 27 and 33 draw images; 2 and 28 voice; 5 video; 21 and 22 link-style
				// content; 24, 25 and 30 call records; 31 files; 32 test content; 34 combined
				// forwards; 35 conference messages. Any other type is drawn as text.
				switch (messageType)
				{
					case 1:
					case 27:
					case 33:
						//图片
						viewHolder.sendImage.setVisibility(View.VISIBLE);
						// Type 33 images are drawn without a bubble background.
						if (33 == messageData.messageType)
						{
							viewHolder.chatLayout.setBackgroundResource(0);
						}
						else
						{
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
						}
						viewHolder.sendImage.setOnLongClickListener(sendItemOnLongclick);
						viewHolder.sendImage.setOnClickListener(sendImageOnclick);
						viewHolder.chatLayout.setOnClickListener(sendImageOnclick);
						sendImageOnclick.setEvent(new ViewPictureEvent(chatUri, position, chatTag));
						UcsLog.d("DialogueMessageAdapter", "messageData.filePath:" + messageData.filePath);
						// An empty file name falls to the 100 dp placeholder branch below.
						String fileName = FileUtil.getFileName(imageUrl);
						if (!TextUtils.isEmpty(fileName))
						{
							int showWidth = messageData.getImageShowWidth();
							int showHeight = messageData.getImageShowHeight();
							// When the display size is known, the image view is fixed to it. The
							// view is tagged with the file name only when the file exists on disk.
							if (showWidth != 0 && showHeight != 0)
							{
								if (new File(imageUrl).exists())
								{
									viewHolder.sendImage.setTag(R.id.dialogueSendItemImage, fileName);
								}
								ViewGroup.LayoutParams imageParams = viewHolder.sendImage.getLayoutParams();
								imageParams.width = showWidth;
								imageParams.height = showHeight;
								viewHolder.sendImage.setLayoutParams(imageParams);
								// While the upload overlay shows, it takes the same size, so the
								// percentage sits over the picture.
								if (null != viewHolder.rlImageSendinglayout
										&& viewHolder.rlImageSendinglayout.getVisibility() == View.VISIBLE)
								{
									ViewGroup.LayoutParams sendingParams = viewHolder.rlImageSendinglayout.getLayoutParams();
									sendingParams.width = showWidth;
									sendingParams.height = showHeight;
									viewHolder.rlImageSendinglayout.setLayoutParams(sendingParams);
								}
								// A url ending in "enc" is treated as encrypted: a placeholder
								// shows and MessageHelper.decryptImage is started. A url
								// containing ".gif" in any case is decoded as a GifDrawable from
								// the path; if that throws, the view keeps its previous drawable.
								if (!TextUtils.isEmpty(imageUrl) && !imageUrl.endsWith("enc"))
								{
									if (imageUrl.toLowerCase().contains(".gif"))
									{
										try
										{
											UcsLog.d("DialogueMessageAdapter", "gif url:" + imageUrl);
											viewHolder.sendImage.setImageDrawable(new GifDrawable(imageUrl));
										}
										catch (IOException e)
										{
											e.printStackTrace();
										}
									}
									else
									{
										ImageCacheUtil.loadChatImage(this.context, imageUrl, viewHolder.sendImage, cacheListener);
									}
								}
								else
								{
									// 加密图片，先显示默认图再解密
									viewHolder.sendImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.pictures_no));
									MessageHelper.decryptImage(messageData, imageUrl);
								}
							}
							else
							{
								// Without a known size, loadChatImageOverride is used instead of
								// loadChatImage, and the layout params stay as they were.
								if (!TextUtils.isEmpty(imageUrl) && !imageUrl.endsWith("enc"))
								{
									if (imageUrl.toLowerCase().contains(".gif"))
									{
										try
										{
											UcsLog.d("DialogueMessageAdapter", "gif url:" + imageUrl);
											viewHolder.sendImage.setImageDrawable(new GifDrawable(imageUrl));
										}
										catch (IOException e)
										{
											e.printStackTrace();
										}
									}
									else
									{
										ImageCacheUtil.loadChatImageOverride(this.context, imageUrl, viewHolder.sendImage, cacheListener);
									}
								}
								else
								{
									viewHolder.sendImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.pictures_no));
									MessageHelper.decryptImage(messageData, imageUrl);
								}
							}
							UcsLog.d("DialogueMessageAdapter", "initImage send url:" + imageUrl + " showWidth:" + showWidth
									+ " showHeight:" + showHeight + " TAG:"
									+ viewHolder.sendImage.getTag(R.id.dialogueSendItemImage));
						}
						else
						{
							// Falls back to a 100 dp square placeholder, and resizes the upload
							// overlay to match when it is showing.
							int defaultSize = DisplayUtil.dip2px(this.context, 100.0F);
							viewHolder.sendImage.setImageResource(R.drawable.pictures_no);
							viewHolder.sendImage.setColorFilter(null);
							ViewGroup.LayoutParams imageParams = viewHolder.sendImage.getLayoutParams();
							imageParams.width = defaultSize;
							imageParams.height = defaultSize;
							if (null != viewHolder.rlImageSendinglayout
									&& viewHolder.rlImageSendinglayout.getVisibility() == View.VISIBLE)
							{
								ViewGroup.LayoutParams sendingParams = viewHolder.rlImageSendinglayout.getLayoutParams();
								sendingParams.width = defaultSize;
								sendingParams.height = defaultSize;
								viewHolder.rlImageSendinglayout.setLayoutParams(sendingParams);
							}
						}
						break;
					case 2:
					case 28:
						//音频
						viewHolder.sendAudio.setTag(messageData.messageId);
						// The messageId tag just set lets autoRefreshAudioIcons check that a view
						// still shows the playing message. A bind of that message also makes this
						// row the holder the icon animation uses.
						if (messageData.messageId.equals(currPlayAudioMessageId))
						{
							currPlayAudioHolder = viewHolder;
						}
						if (null != viewHolder.sendImageSize)
						{
							viewHolder.sendImageSize.setVisibility(View.GONE);
						}
						viewHolder.sendImage.setVisibility(View.GONE);
						viewHolder.sendImage.setOnLongClickListener(null);
						viewHolder.sendImage.setOnClickListener(null);
						viewHolder.sendAudio.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.audio_play_right_03));
						viewHolder.sendAudio.setVisibility(View.VISIBLE);
						viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_right_selector);
						// content holds the duration in seconds, so "12" shows as 12" and gives a
						// width for 12 s. Only then is the play listener attached. Empty content
						// gets the width for 1 s and no listener.
						if (!TextUtils.isEmpty(messageData.content))
						{
							viewHolder.sendAudioSize.setVisibility(View.VISIBLE);
							viewHolder.sendAudioSize.setText(messageData.content + "\"");
							sendAudioOnclick.setImMessage(messageData);
							viewHolder.chatLayout.setOnClickListener(sendAudioOnclick);
							getAudioPuppopWidth(viewHolder, messageData.content);
						}
						else
						{
							getAudioPuppopWidth(viewHolder, "1");
						}
						//翻译消息判断
						setTranslateData(viewHolder, messageData);
						break;
					case 5:
						//视频
						uiOfFileStateSendVideo(messageData, viewHolder);
						// uiOfFileStateSendVideo has just set the progress and failure views;
						// uiOfVideoMsg then lays out the thumbnail and its listeners.
						uiOfVideoMsg(messageData, viewHolder, position);
						break;
					case 21:
					case 22:
						//公众号消息
						sendLinkUrlOnclick.setEvent(new OpenUrlEvent(chatUri, position));
						// The open-url event is stored before any branch runs. Only the
						// share-document and plain-link branches attach it to the bubble.
						viewHolder.sendLinkLinearLayout.setVisibility(View.VISIBLE);
						// While fileState is 0, a large placeholder image and the spinner show and
						// the link block is hidden. The branches below still fill the content.
						if (messageData.fileState == 0)
						{
							// 消息接收中，显示占位图
							viewHolder.sending.setVisibility(View.VISIBLE);
							ViewGroup.LayoutParams imageParams = viewHolder.sendImage.getLayoutParams();
							imageParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
							imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							viewHolder.sendImage.setLayoutParams(imageParams);
							viewHolder.sendImage.setVisibility(View.VISIBLE);
							viewHolder.sendImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.msg_receiving_large_msg));
							viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
						}
						// With no parsed link content, the row keeps only what was set above.
						LinkMessageContent linkContent = messageData.getLinkMessageContent();
						if (linkContent == null)
						{
							break;
						}
						// Drawn as a personal card when ImUtil recognises the id or the pub
						// account id matches the literal. The name starts from the localised title
						// plus the account, and is replaced by the name parsed from the card
						// content when that content is non-empty and StringUtils.isSupplier is
						// false. The department stays blank when isChannel or isSupplier is true.
						if (ImUtil.isNameCardMsgId(messageData.messageId)
								|| "moa_sasac_cardMessage".equals(linkContent.getPubAccId()))
						{
							//个人名片
							boolean isShowCNName = MainService.isShowCNNameByLocaleAndVersionType();
							String cardTitle = isShowCNName ? linkContent.getTitle() : linkContent.getTitleEn();
							String account;
							if (linkContent.getContent() != null)
							{
								account = GroupModuleNameUtil.getAccount(linkContent.getContent());
							}
							else
							{
								account = "";
							}
							String showName = MessageHelper.getShowName(cardTitle, account);
							String cardContent = linkContent.getContent();
							if (!TextUtils.isEmpty(cardContent) && !StringUtils.isSupplier())
							{
								showName = MessageHelper.getShowName(GroupModuleNameUtil.getName(cardContent), account);
							}
							String deptName;
							if (!StringUtils.isChannel() && !StringUtils.isSupplier())
							{
								deptName = isShowCNName ? linkContent.getDeptName() : linkContent.getDeptNameEn();
							}
							else
							{
								deptName = "";
							}
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
							viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
							viewHolder.dialogueSendShareLayout.setVisibility(View.GONE);
							viewHolder.sendLayoutNameCard.setVisibility(View.VISIBLE);
							viewHolder.sendTvNameCardName.setText(showName);
							if (viewHolder.sendTvNameCardFrom != null)
							{
								if (!TextUtils.isEmpty(deptName))
								{
									viewHolder.sendTvNameCardFrom.setVisibility(View.VISIBLE);
									viewHolder.sendTvNameCardFrom.setText(deptName);
								}
								else
								{
									viewHolder.sendTvNameCardFrom.setVisibility(View.GONE);
								}
							}
							viewHolder.sendTvNameCardTitle.setText(R.string.per_card);
							Card card = messageData.card;
							// The card portrait comes from the card's roster uri, or "" when the
							// message has no card.
							String cardUri = card != null ? card.cardRosterURI : "";
							PortraitUtil.fillIcenterPortrait(this.context, cardUri, viewHolder.sendImageNameCardHead);
						}
						else if (1003 == linkContent.getAppType())
						{
							//公众号名片
							String pubAccName = linkContent.getPubAccName();
							// App type 1003 draws a card with the pub-account title. The English
							// name is used only when Chinese names are not shown and the English
							// name is non-empty.
							String showPubAccName = !MainService.isShowCNNameByLocaleAndVersionType()
									&& !TextUtils.isEmpty(linkContent.getPubAccNameEn())
									? linkContent.getPubAccNameEn() : pubAccName;
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
							viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
							viewHolder.dialogueSendShareLayout.setVisibility(View.GONE);
							viewHolder.sendLayoutNameCard.setVisibility(View.VISIBLE);
							viewHolder.sendTvNameCardTitle.setText(R.string.pubacc_card_title);
							viewHolder.sendTvNameCardFrom.setVisibility(View.GONE);
							viewHolder.sendTvNameCardName.setText(showPubAccName);
							// Both calls target the same head view; the PortraitUtil call is made
							// second.
							ImageCacheUtil.loadImageNoDiskCache(this.context, linkContent.getImgUrl(),
									R.drawable.pub_acc_default_image, viewHolder.sendImageNameCardHead);
							String pubAccId = linkContent.getPubAccId();
							PortraitUtil.fillIcenterPubAccountPortrait(this.context, pubAccId,
									PsModuleDatacache.getPubAccountLogo(pubAccId), viewHolder.sendImageNameCardHead);
						}
						else if (ImUtil.isShareDocumentMsgId(messageData.messageId) || 1001 == linkContent.getAppType())
						{
							//共享文档
							viewHolder.chatLayout.setOnClickListener(sendLinkUrlOnclick);
							// Share-document rows open the url on click and fall back to the
							// bitmap from getdefaultAPPBitMap when the image url cannot be loaded.
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
							viewHolder.sendLayoutNameCard.setVisibility(View.GONE);
							viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
							viewHolder.dialogueSendShareLayout.setVisibility(View.VISIBLE);
							viewHolder.dialogueSendShareTitle.setText(linkContent.getTitle());
							viewHolder.dialogueSendShareCapacity.setText("");
							viewHolder.dialogueSendShareSummary.setText(linkContent.getSummary());
							viewHolder.dialogueSendShareComefrom.setText(linkContent.getSrcShareName());
							AvatarUtil.loadImageViewDrawable(viewHolder.dialogueSendShareImage,
									linkContent.getImgUrl(), getdefaultAPPBitMap());
						}
						else if (ImUtil.isPCShareDocumentMsgId(messageData.messageId) || 1002 == linkContent.getAppType())
						{
							//PC端共享文档
							viewHolder.chatLayout.setOnClickListener(sendLinkUrlOnclick);
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
							viewHolder.sendLayoutNameCard.setVisibility(View.GONE);
							viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
							viewHolder.dialogueSendShareLayout.setVisibility(View.VISIBLE);
							viewHolder.dialogueSendShareTitle.setText(linkContent.getTitle());
							viewHolder.dialogueSendShareCapacity.setText("");
							viewHolder.dialogueSendShareSummary.setText(linkContent.getSummary());
							viewHolder.dialogueSendShareComefrom.setText(linkContent.getSrcShareName());
							// App type 1002 shows an icon picked from the file type through
							// getFileIconBitmap instead of a downloaded image.
							viewHolder.dialogueSendShareImage.setImageBitmap(getFileIconBitmap(linkContent));
						}
						else if ("work_share".equals(linkContent.getPubAccId()) || 20 == messageData.sdkMsgType)
						{
							//工作实况
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
							// Work-share content hides the other link blocks and is built by
							// uiOfWorkShareMsg.
							viewHolder.sendLayoutNameCard.setVisibility(View.GONE);
							viewHolder.sendLinkLinearLayout.setVisibility(View.GONE);
							viewHolder.dialogueSendShareLayout.setVisibility(View.GONE);
							uiOfWorkShareMsg(messageData, viewHolder, position);
						}
						else
						{
							//普通链接消息
							boolean isShowCNName = MainService.isShowCNNameByLocaleAndVersionType();
							viewHolder.chatLayout.setOnClickListener(sendLinkUrlOnclick);
							viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
							viewHolder.sendLayoutNameCard.setVisibility(View.GONE);
							viewHolder.workShareLayout.setVisibility(View.GONE);
							viewHolder.dialogueSendShareLayout.setVisibility(View.GONE);
							viewHolder.sendLinkBottomMessage.setVisibility(View.VISIBLE);
							viewHolder.sendLinkTopMessage.setText(linkContent.getTitle());
							if (!TextUtils.isEmpty(linkContent.getSummary()))
							{
								viewHolder.sendLinkBottomMessage.setText(linkContent.getSummary());
							}
							UcsLog.d("DialogueMessageAdapter", "initSendItemValue linkContent.getImgUrl():" + linkContent.getImgUrl());
							AvatarUtil.loadImageViewDrawable(viewHolder.sendLinkLeftImage, linkContent.getImgUrl(), getdefaultLinkBitMap());
							AvatarUtil.loadImageViewDrawable(viewHolder.sendLinkImageTip, linkContent.getReserve3(), getdefaultLinkBitMap());
							String bottomTip;
							if (isShowCNName)
							{
								bottomTip = linkContent.getReserve1();
							}
							else
							{
								bottomTip = linkContent.getReserve2();
							}
							if (!TextUtils.isEmpty(bottomTip) && viewHolder.sendLinkBottomTip != null)
							{
								viewHolder.sendLinkBottomTip.setText(bottomTip);
							}
						}
						break;
					// The call-record listener is set up with call type "2", this row's position,
					// the room uri and mid. isPlay is forced true for sent records, so clicking
					// never marks them played.
					case 24:
						//视频单向电话
						viewHolder.sendAudio.setVisibility(View.VISIBLE);
						viewHolder.sendAudioSize.setVisibility(View.VISIBLE);
						viewHolder.sendAudio.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.voip_send_vedio));
						viewHolder.sendAudioSize.setText(messageData.content);
						viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_right_selector);
						viewHolder.sendImage.setOnLongClickListener(null);
						viewHolder.sendImage.setOnClickListener(null);
						sendVoipOnclick.setUserUri(messageData.chatRoomUri);
						sendVoipOnclick.setCallType("2");
						sendVoipOnclick.setPlay(true);
						sendVoipOnclick.setPos(position);
						sendVoipOnclick.setMsgId(messageData.mid);
						viewHolder.chatLayout.setOnClickListener(sendVoipOnclick);
						break;
					case 25:
						//语音单向电话
						viewHolder.sendAudio.setVisibility(View.VISIBLE);
						viewHolder.sendAudioSize.setVisibility(View.VISIBLE);
						viewHolder.sendAudio.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.voip_send_call));
						// getAudioMsgContentText bolds the call-again and call-back keywords. The
						// width is computed from the raw content, so non-numeric text gets a
						// text-based width.
						viewHolder.sendAudioSize.setText(getAudioMsgContentText(messageData.content));
						getAudioPuppopWidth(viewHolder, messageData.content);
						viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_right_selector);
						viewHolder.sendImage.setOnLongClickListener(null);
						viewHolder.sendImage.setOnClickListener(null);
						sendVoipOnclick.setUserUri(messageData.chatRoomUri);
						sendVoipOnclick.setCallType("1");
						sendVoipOnclick.setPlay(true);
						sendVoipOnclick.setPos(position);
						sendVoipOnclick.setMsgId(messageData.mid);
						viewHolder.chatLayout.setOnClickListener(sendVoipOnclick);
						break;
					// Type 30 uses the separate video-ip listener, which on click broadcasts a
					// restart message through MainService.
					case 30:
						//视频电话
						viewHolder.sendAudio.setVisibility(View.VISIBLE);
						viewHolder.sendAudioSize.setVisibility(View.VISIBLE);
						viewHolder.sendAudio.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.voip_send_vedio));
						viewHolder.sendAudioSize.setText(messageData.content);
						viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_right_selector);
						viewHolder.sendImage.setOnLongClickListener(null);
						viewHolder.sendImage.setOnClickListener(null);
						sendVideoipOnclick.setUserUri(messageData.chatRoomUri);
						sendVideoipOnclick.setCallType("2");
						sendVideoipOnclick.setPlay(true);
						sendVideoipOnclick.setPos(position);
						sendVideoipOnclick.setMsgId(messageData.mid);
						viewHolder.chatLayout.setOnClickListener(sendVideoipOnclick);
						break;
					case 31:
						//文件
						uiOfFileMsgType(messageData, viewHolder, position);
						break;
					case 32:
						// Test content is shown as produced by getTestMessageContent, without
						// smiley parsing or link rewriting.
						viewHolder.sendMessage.setVisibility(View.VISIBLE);
						viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_right_selector);
						sendTextContentOnTouch.setPosition(position);
						viewHolder.chatLayout.setOnTouchListener(sendTextContentOnTouch);
						viewHolder.sendMessage.setOnLongClickListener(sendItemOnLongclick);
						viewHolder.sendMessage.setOnTouchListener(sendTextContentOnTouch);
						viewHolder.sendMessage.setMovementMethod(LinkMovementClickMethod.getInstance());
						viewHolder.sendMessage.setText(messageData.getTestMessageContent());
						break;
					case 34:
						//合并转发单独外显item
						uiOfSendCombineMsg(messageData, viewHolder, position);
						break;
					// In chatType 6 conversations the notice card is used; elsewhere the
					// invitation card.
					case 35:
						//预约会议通知
						if (chatType == 6)
						{
							uiOfReservedConfNotify(1, messageData, viewHolder);
						}
						else
						{
							uiOfReservedConfMsg(1, messageData, viewHolder);
						}
						break;
					// Everything else is drawn as text: smileys replaced, links found, then each
					// link rewritten through LinkUtils.changeLink.
					default:
						viewHolder.sendMessage.setVisibility(View.VISIBLE);
						viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_right_selector);
						sendTextContentOnTouch.setPosition(position);
						viewHolder.chatLayout.setOnTouchListener(sendTextContentOnTouch);
						viewHolder.sendImage.setOnLongClickListener(null);
						viewHolder.sendImage.setOnClickListener(null);
						viewHolder.chatLayout.setOnClickListener(null);
						//发送方显示@所有人消息
						String messageDatacontent = messageData.content;
						// Group notices get the "@all" string put in front of the content.
						if (messageData.isGroupNotice)
						{
							messageDatacontent = this.context.getString(R.string.str_at_all) + messageData.content;
						}
						SpannableStringBuilder style = FaceParser
                                .getInstance().identifySmileySpans(this.context, messageDatacontent,new String[]{" "});
						viewHolder.sendMessage.setText(style);
						LinkUtils.identifyLinks(viewHolder.sendMessage);
						// identifyLinks may have added URLSpans to the shown text. Each span is
						// handed, with the smiley builder, to LinkUtils.changeLink, and the
						// builder is set on the view again, so whatever it now holds is what the
						// row shows.
						CharSequence oldText = viewHolder.sendMessage.getText();
						if (oldText instanceof Spannable)
						{
							int len = oldText.length();
							Spannable sp = (Spannable) oldText;
							URLSpan[] urls = sp.getSpans(0, len, URLSpan.class);
							//清单列表start和end
							ArrayList<RecordUrlStartAndEnd> urlPointList = new ArrayList<>();
							// All spans of one message share the same urlPointList.
							for (URLSpan url : urls)
							{
								//改写链接
								LinkMessage linkMessage = new LinkMessage();
								linkMessage.url = url;
								linkMessage.style = style;
								linkMessage.sp = sp;
								linkMessage.context = context;
								linkMessage.chatUri = chatUri;
								linkMessage.urlPointList = urlPointList;
								linkMessage.imMessage = messageData;
								linkMessage.isCollect = false;
								linkMessage.batchDeleteStateListener = batchDeleteStateListener;
								LinkUtils.changeLink(linkMessage);
							}
							viewHolder.sendMessage.setText(style);
							viewHolder.sendMessage.setOnLongClickListener(sendItemOnLongclick);
							viewHolder.sendMessage.setOnTouchListener(sendTextContentOnTouch);
							viewHolder.sendMessage.setMovementMethod(LinkMovementClickMethod.getInstance());
						}
						//翻译消息判断
						setTranslateData(viewHolder,messageData);
				}
			}

		}
		else
		{
			UcsLog.d("DialogueMessageAdapter", "initSendItemValue parameter is null,so return");
			return;
		}
	}



    /**
     * Shows or hides the translation block from translateStatus: 0 and 2 hide it, 1 shows only the
     * progress bar, and 3 shows the translated text with its links rewritten. Any other value
     * leaves the block as the caller's reset left it.
     */
    private void setTranslateData(ViewHolder viewHolder, ImMessage im) {
        if (viewHolder.rlTranslateLayout == null) {
            return;
        }
        if (im.translateStatus == 0 || im.translateStatus == 2) {//未翻译或者翻译被拦截，不显示翻译布局
            viewHolder.rlTranslateLayout.setVisibility(View.GONE);
            viewHolder.tvTranslateContent.setText("");
        } else if (im.translateStatus == 1) {//正在翻译状态-只显示进度条
            viewHolder.rlTranslateLayout.setVisibility(View.VISIBLE);
            viewHolder.rlTranslateLayout.setOnLongClickListener(null);
            viewHolder.tvTranslateContent.setVisibility(View.GONE);
            viewHolder.pbItemTranslate.setVisibility(View.VISIBLE);
            // While translating, the popup takes the bubble's width. Voice messages derive it from
            // the duration, text messages from the bubble's current width.
            if (im.messageType == 2 || im.messageType == 28) {
                getAudioPuppopWidth(viewHolder, im.content);
            } else {
                getTextPopupWidth(viewHolder, im.content);
            }

            viewHolder.llTranslateFinish.setVisibility(View.GONE);
        } else if (im.translateStatus == 3) {//翻译完成,显示翻译布局-进度条消失，显示结果
            viewHolder.rlTranslateLayout.setVisibility(View.VISIBLE);
            // When translation is complete, sizes fixed while it was in progress are set back to
            // wrap content: rlCenterItem on receive rows, the translation block itself on send
            // rows.
            if (viewHolder.rlCenterItem != null && viewHolder.rlTranslateLayout.getId() == R.id.rlDialogueReceiveItemTranslate) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rlCenterItem.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                viewHolder.rlCenterItem.setLayoutParams(layoutParams);
            }
            if (viewHolder.rlTranslateLayout.getId() == R.id.rlDialogueSendItemTranslate) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rlTranslateLayout.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                viewHolder.rlTranslateLayout.setLayoutParams(layoutParams);
            }
            // Long presses on the translation are disabled in multi-select mode, so only the
            // checkbox reacts there.
            if (isShowCheckbox) {
                viewHolder.rlTranslateLayout.setOnLongClickListener(null);
                viewHolder.tvTranslateContent.setOnLongClickListener(null);
            } else {
                viewHolder.tvTranslateContent.setOnLongClickListener(translateContentMsgOnLongClick);
                viewHolder.rlTranslateLayout.setOnLongClickListener(translateMsgOnLongClick);
            }
            viewHolder.pbItemTranslate.setVisibility(View.GONE);
            viewHolder.tvTranslateContent.setVisibility(View.VISIBLE);
            viewHolder.llTranslateFinish.setVisibility(View.VISIBLE);
            // Voice messages (type 2) hide the "translation complete" row; other types show it
            // with its text.
            if (im.messageType == 2) {
                viewHolder.llTranslateFinish.setVisibility(View.GONE);
            } else {
                viewHolder.llTranslateFinish.setVisibility(View.VISIBLE);
                viewHolder.tvFinished.setText(R.string.str_translate_complete);
            }

            // The translation gets the same smiley parsing and link rewriting as a text message.
            SpannableStringBuilder style = FaceParser.getInstance().identifySmileySpans(context, im.translateContent, new String[]{" "});
            viewHolder.tvTranslateContent.setText(style);
            LinkUtils.identifyLinks(viewHolder.tvTranslateContent);//识别短信号、群组

            CharSequence text = viewHolder.tvTranslateContent.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) text;
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                ArrayList<RecordUrlStartAndEnd> listPoint = new ArrayList<RecordUrlStartAndEnd>();
                for (URLSpan url : urls) {
                    LinkMessage linkMessage = new LinkMessage();
                    linkMessage.url = url;
                    linkMessage.style = style;
                    linkMessage.sp = sp;
                    linkMessage.context = context;
                    linkMessage.chatUri = chatUri;
                    linkMessage.urlPointList = listPoint;
                    linkMessage.imMessage = im;
                    linkMessage.isCollect = false;
                    linkMessage.batchDeleteStateListener = batchDeleteStateListener;
                    LinkUtils.changeLink(linkMessage);
                }
                viewHolder.tvTranslateContent.setText(style);
                viewHolder.tvTranslateContent.setMovementMethod(LinkMovementClickMethod.getInstance());
            }
        }

        // On receive rows with a visible translation, the seat-keeping checkbox is INVISIBLE in
        // multi-select mode, so it still takes space, and GONE otherwise.
        if (im.type == 2 && viewHolder.rlTranslateLayout.getVisibility() == View.VISIBLE && viewHolder.checkSeizeAseat != null) {
            if (isShowCheckbox) {
                viewHolder.checkSeizeAseat.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.checkSeizeAseat.setVisibility(View.GONE);
            }
        }
    }



    /**
     * True when the holder or any view the send bind uses without a check is missing. Optional
     * views such as sendFilePause, sendTvNameCardFrom and rlImageSendinglayout are not listed;
     * they are null-checked where used.
     */
    private boolean isSendViewHolderHasNullItem(ViewHolder viewHolder) {
        if (viewHolder == null)
            return true;
        if (viewHolder.sendMessage != null && viewHolder.sendLinkBottomMessage != null
                && viewHolder.sendImage != null && viewHolder.sendAudioSize != null
                && viewHolder.sendAudio != null && viewHolder.sending != null
                && viewHolder.sendLinkTopMessage != null && viewHolder.sendFailed != null
                && viewHolder.tvSnapCountdown != null && viewHolder.tvSnapDestryed != null
                && viewHolder.tvReceipt != null
                && viewHolder.fileRLayout != null && viewHolder.fileTvProgress != null
                && viewHolder.fileTvName != null
                && viewHolder.fileImgType != null && viewHolder.fileTvSize != null
                && viewHolder.chatLayout != null
                && viewHolder.sendLinkLinearLayout != null && viewHolder.sendLayoutNameCard != null
                && viewHolder.dialogueSendShareLayout != null
                && viewHolder.mCheckBox != null && viewHolder.sendTime != null
                && viewHolder.sendPortrait != null
                && viewHolder.sendTvNameCardName != null && viewHolder.sendTvNameCardTitle != null
                && viewHolder.sendImageNameCardHead != null && viewHolder.dialogueSendShareTitle != null
                && viewHolder.dialogueSendShareCapacity != null && viewHolder.dialogueSendShareSummary != null
                && viewHolder.dialogueSendShareComefrom != null && viewHolder.dialogueSendShareImage != null
                && viewHolder.sendTimeLayout != null && viewHolder.combineMsgLayout != null) {
            return false;
        }
        return true;
    }



    /**
     * Fills a receive row in the same order as a send row: reset, selection labels, unread
     * divider, date, sender name, portrait, listeners. Burn-after-reading state then decides
     * whether the bubble is filled by uiChangedByMessageType and uiChangedByFileState. Finally, a
     * read receipt is reported for some message types.
     */
    private void initReceiveItemValue(int position, ViewHolder viewHolder, ImMessage im,
                                      boolean hasAvatar) {
        if (viewHolder == null || im == null) {
            return;
        }
        // Voice rows leave a fixed bubble width behind, so it is reset before anything else.
        removeSpecialAudioWidth(viewHolder);
        if (MainService.fontSizeDp < 14) {
            MainService.fontSizeDp = 16;
        }
        if (MainService.fontSizeDp >= 14) {
            viewHolder.receiveMessage.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
            viewHolder.receiveAudioSize.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
            viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
            viewHolder.nameNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);

            viewHolder.receiveLinkTopMessage.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);
            viewHolder.receiveLinkBottomMessage.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 2);

            viewHolder.receiveTvNameCardName.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);

            if (MainService.fontSizeDp == 16) {
                viewHolder.receiveTvNameCardFrom.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        12.0F);
            } else {
                viewHolder.receiveTvNameCardFrom.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        MainService.fontSizeDp);
            }

            viewHolder.receiveTvNameCardTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
            viewHolder.receiveTvNameCardDes.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
        }

        // Everything a later step may show is hidden again, because the row may still hold the
        // previous message's state.
        viewHolder.receiveMessage.setVisibility(View.GONE);
        viewHolder.receiveUnknownMessage.setVisibility(View.GONE);
        viewHolder.receiveImageSize.setVisibility(View.GONE);
        viewHolder.receivingImage.setVisibility(View.GONE);
        viewHolder.receiveAudio.setVisibility(View.GONE);
        viewHolder.receiveAudioSize.setVisibility(View.GONE);
        viewHolder.receiveImage.setVisibility(View.GONE);
        viewHolder.receiveFailed.setVisibility(View.GONE);
        viewHolder.receiveStop.setVisibility(View.GONE);
        viewHolder.receiveUnPlay.setVisibility(View.GONE);
        viewHolder.receiveLinkLinearLayout.setVisibility(View.GONE);
        viewHolder.receiveLayoutNameCard.setVisibility(View.GONE);
        viewHolder.dialogueReceiveShareLayout.setVisibility(View.GONE);
        viewHolder.tvSnapCountdown.setVisibility(View.GONE);
        viewHolder.tvSnapDestryed.setVisibility(View.GONE);
        viewHolder.rlSnapUnRead.setVisibility(View.GONE);
        viewHolder.pbSnapLoading.setVisibility(View.GONE);

        viewHolder.fileRLayout.setVisibility(View.GONE);
        viewHolder.fileTvProgress.setVisibility(View.INVISIBLE);
        viewHolder.fileTvName.setVisibility(View.GONE);
        viewHolder.fileImgType.setVisibility(View.GONE);
        viewHolder.fileTvSize.setVisibility(View.GONE);

        viewHolder.workShareLayout.setVisibility(View.GONE);
        viewHolder.combineMsgLayout.setVisibility(View.GONE);

        viewHolder.rlVideoLayout.setVisibility(View.GONE);
        viewHolder.rlReservedConf.setVisibility(View.GONE);
        viewHolder.rlReservedConfNotify.setVisibility(View.GONE);

        viewHolder.tvSnapDestryed.setOnLongClickListener(null);
        viewHolder.rlSnapUnRead.setOnLongClickListener(null);
        viewHolder.rlSnapUnRead.setOnClickListener(null);
        viewHolder.tvSnapUnRead.setOnLongClickListener(null);
        viewHolder.tvSnapUnRead.setOnClickListener(null);

        // The bubble stays hidden unless the burn-after-reading check below lets the content be
        // drawn.
        viewHolder.chatLayout.setVisibility(View.GONE);

        // 处理复用项未完全处理干净的问题
        viewHolder.tvSnapUnRead.setText("");
        viewHolder.tvSnapDestryed.setText("");
        viewHolder.fileTvSize.setText("");
        viewHolder.fileTvName.setText("");
        viewHolder.receiveTvNameCardDes.setText("");

        viewHolder.rlTranslateLayout.setVisibility(View.GONE);
        viewHolder.tvTranslateContent.setText("");

        // Same flash tracking as for send rows: take the holder when it shows flashMsg, drop it
        // when a recycled holder now shows another message.
        if (flashMsg != null && im.messageId.equals(flashMsg.msgId)) {
            flashMsgHolder = viewHolder;
            flashMsg.msgDirection = im.msgDirection;
        } else if (flashMsgHolder == viewHolder) {
            flashMsgHolder = null;
        }

        if (viewHolder != null) {
            // In multi-select mode, both the right column's minimum width and the translation
            // block's end margin are 18 dp; otherwise both are 46 dp.
            if (isShowCheckbox) {
                viewHolder.mCheckBox.setVisibility(View.VISIBLE);
                viewHolder.msgRight.setMinimumWidth(DisplayUtil.dip2px(18));
                RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams)viewHolder.rlTranslateLayout.getLayoutParams();
                layoutParamsRight.setMarginEnd(DisplayUtil.dip2px(18));
                viewHolder.rlTranslateLayout.setLayoutParams(layoutParamsRight);
                viewHolder.mCheckBox.setEnabled(true);
                viewHolder.mCheckBox.setTag(im);
                initViewOnClickListener(viewHolder.mCheckBox);
                boolean isChecked = mSelectedIdList.contains(im.messageId);
                viewHolder.mCheckBox.setChecked(isChecked);
                // Same forward-label rules as for send rows, tested in the same order.
                if ((im.getLongMenuShow() & 2) == 0 && (im.getLongMenuShow() & 0x40) == 0) {
                    viewHolder.tvIsForward.setVisibility(View.VISIBLE);
                    if (im.messageType == 31) {
                        viewHolder.tvIsForward.setText(R.string.str_not_allowed_forward_collect);
                    } else {
                        viewHolder.tvIsForward.setText(R.string.str_not_allowed_forward);
                    }
                } else if ((im.getLongMenuShow() & 2) == 0 && (im.getLongMenuShow() & 0x40) != 0){
                    viewHolder.tvIsForward.setVisibility(View.VISIBLE);
                    viewHolder.tvIsForward.setText(R.string.str_not_allow_single_forward);
                } else if ((im.getLongMenuShow() & 0x1000) == 0 && (im.getLongMenuShow() & 0x40) == 0) {
                    viewHolder.tvIsForward.setVisibility(View.VISIBLE);
                    viewHolder.tvIsForward.setText(R.string.str_not_allow_merge_forward_merge_collect);
                } else if ((im.getLongMenuShow() & 0x1000) == 0 && (im.getLongMenuShow() & 4) == 0) {
                    viewHolder.tvIsForward.setVisibility(View.VISIBLE);
                    viewHolder.tvIsForward.setText(R.string.str_not_allow_collect);
                } else {
                    viewHolder.tvIsForward.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tvIsForward.setVisibility(View.GONE);
                viewHolder.mCheckBox.setChecked(false);
                viewHolder.mCheckBox.setVisibility(View.GONE);
                viewHolder.msgRight.setMinimumWidth(DisplayUtil.dip2px(46));
                RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams) viewHolder.rlTranslateLayout.getLayoutParams();
                layoutParamsRight.setMarginEnd(DisplayUtil.dip2px(46));
                viewHolder.rlTranslateLayout.setLayoutParams(layoutParamsRight);
            }
        }

        // The divider shows on the received row whose mid equals firstUnreadMsgRowId, and never
        // while that id is 0.
        if (firstUnreadMsgRowId != 0 && firstUnreadMsgRowId == im.mid) {
            viewHolder.receiveUnReadTipsLayout.setVisibility(View.VISIBLE);
        }else {
            viewHolder.receiveUnReadTipsLayout.setVisibility(View.GONE);
        }

        if (im.tmIsShow) {
            viewHolder.receiveTimeLayout.setVisibility(View.VISIBLE);
            viewHolder.receiveTime.setVisibility(View.VISIBLE);
            viewHolder.receiveTime.setText(com.talletia.softda.util.DateFormatUtil.formatDate(im.getShowTime()));
        } else {
            viewHolder.receiveTimeLayout.setVisibility(View.GONE);
            viewHolder.receiveTime.setVisibility(View.GONE);
        }

        viewHolder.receivePortrait.setVisibility(View.VISIBLE);

        // chatType 1 shows the sender's display name, with the sender's account appended when
        // StringUtils.isIEpms is true. chatType 6 shows the display name only, and chatType 0
        // shows no name.
        if (chatType == 1) {
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(im.displayName);
            if (StringUtils.isIEpms()) {
                viewHolder.nameText.setText(im.displayName + GroupModuleNameUtil.getAccount(im.senderUri));
            }
            viewHolder.nameNumber.setVisibility(View.GONE);
            viewHolder.receiveTime.setTextColor(ContextCompat.getColor(context, R.color.tip_font_color));
            viewHolder.receiveTime.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_background));
        } else if (chatType == 0) {
            viewHolder.nameText.setVisibility(View.GONE);
            viewHolder.nameNumber.setVisibility(View.GONE);
        } else if (chatType == 6) {
            // 公众号聊天，好友昵称应该为公众号的发送者昵称，暂且这样显示
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(im.displayName);
            viewHolder.nameNumber.setVisibility(View.GONE);
        }

        // Touch and click listeners are cleared; the type-specific step attaches the ones it
        // needs.
        viewHolder.chatLayout.setOnTouchListener(null);
        viewHolder.receiveMessage.setOnTouchListener(null);
        viewHolder.receiveMessage.setAutoLinkMask(0);
        viewHolder.chatLayout.setOnLongClickListener(receiveItemOnLongclick);

        viewHolder.receiveLayoutNameCard.setOnLongClickListener(receiveItemOnLongclick);
        viewHolder.receiveImage.setOnLongClickListener(null);
        viewHolder.receiveImage.setOnClickListener(null);
        viewHolder.chatLayout.setOnClickListener(null);

        // chatType 6 logos come from the message's senderLogo when present, otherwise from the
        // path PsModuleDatacache keeps for the sender.
        if (isSafeMode) {
            viewHolder.receivePortrait.setImageDrawable(context.getDrawable(R.drawable.ico_msg_user_head));
        } else if (chatType == 6) {
            if (!TextUtils.isEmpty(im.senderLogo)) {
                // 收到消息中含有公众号头像，使用消息中的公众号头像
                PortraitUtil.fillBusinessAccountLogo(context, im.senderLogo, viewHolder.receivePortrait, true);
            }else {
                // 收到消息中不含有公众号头像，则尝试使用本地缓存的公众号头像
                String filepath = PsModuleDatacache.getBusinessAccountLogoPath(im.senderUri);
                PortraitUtil.fillBusinessAccountLogo(context, filepath, viewHolder.receivePortrait, true);
            }
        } else {
            PortraitUtil.fillIcenterPortrait(context, im.senderUri, viewHolder.receivePortrait);
        }

        // The failure button always fetches the message again for this position.
        viewHolder.receiveFailed.setOnClickListener(receiveFailOnclick);
        receiveFailOnclick.setEvent(new ReReceiveMsgEvent(chatUri, position));

        receiveItemOnLongclick.setPosition(position);
        receiveItemOnLongclick.setIsShowBox(isShowCheckbox);

        int state = 0;
        int timeLeft = 0;
        boolean stateFlag = true;
        // For burn-after-reading messages, uiChangedBySnapChatMsgState returns true only in the
        // countdown state. Every other state shows its own note and the bubble stays hidden.
        if (im.isSnapChatMsg()) {
            state = getSnapChatMsgState(im);
            timeLeft = getTimeLeft(im);
            stateFlag = uiChangedBySnapChatMsgState(im, viewHolder, state, timeLeft, position);
        }

        // Normal messages always reach here; the type fill runs before the state fill, so the
        // state step can override visibility set by the type step.
        if (stateFlag) {
            viewHolder.chatLayout.setVisibility(View.VISIBLE);
            uiChangedByMessageType(im, viewHolder, position);
            uiChangedByFileState(im, viewHolder, position);
        }

        // A received, fully downloaded receipt message with isReceiptMsg 1 and type 0, 1, 8 or 33
        // is reported once ReceiptUtil accepts it into its cache. The message's unreadCount is set
        // to 0, and a NotifyMsgDataChangeEvent carries it out.
        if (im.fileState == 2 && im.isReceiptMsg() && im.isReceiptMsg == 1) {
            int msgType = im.messageType;
            if (msgType == 0 || msgType == 1 || msgType == 8 || msgType == 33) {
                if (ReceiptUtil.addMsgReceiptReportToCache(im.messageId, chatType, chatUri)) {
                    List<ImMessage> list = new ArrayList<>();
                    im.unreadCount = 0;
                    list.add(im);
                    EventBus.getDefault().post(new NotifyMsgDataChangeEvent(2, 1, chatUri, list, false, "DMA_1"));
                }
            }
        }
    }



    /**
     * Returns 0 when there is no snap record or its countdown has not started (negative calculated
     * time).
     */
    private int getTimeLeft(ImMessage im) {
        ImMessage messageOfState5 = ImUtil.getSnapChatMessage(im.messageId);
        if (messageOfState5 != null && messageOfState5.snapChatCalculatedTime >= 0) {
            return messageOfState5.getTimeLeft();
        }
        return 0;
    }



    /**
     * Maps a message to a snap state. With fileState 2: a record with negative calculated time
     * gives 0; time left gives 1; no record or no time left gives 2. Other fileState values: 5
     * gives 2, 0 gives 3, -1 gives 0, 1 gives 4, 6 gives 5, and anything else 0.
     */
    private int getSnapChatMsgState(ImMessage im) {
        if (im.fileState == 2) {
            ImMessage messageOfState5 = ImUtil.getSnapChatMessage(im.messageId);
            if (messageOfState5 != null) {
                if (messageOfState5.snapChatCalculatedTime < 0) {
                    return 0;
                }
                if (messageOfState5.getTimeLeft() > 0) {
                    // In the countdown state, the record's content is copied onto the shown
                    // message, so the bubble displays it.
                    im.content = messageOfState5.content;
                    return 1;
                }
            }
            return 2;
        } else if (im.fileState == 5) {
            return 2;
        } else if (im.fileState == 0) {
            return 3;
        } else if (im.fileState == -1) {
            return 0;
        } else if (im.fileState == 1) {
            return 4;
        } else if (im.fileState == 6) {
            return 5;
        }
        return 0;
    }



    /**
     * 阅后即焚消息显示
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param msgState:阅后即焚消息状态
     * @param leftSeconds:阅后即焚剩余时间
     * @param position:位置
     * @return 处于倒计时阅读状态时返回 true
     */
    private boolean uiChangedBySnapChatMsgState(ImMessage messageData,
                                                ViewHolder holder,
                                                int msgState,
                                                int leftSeconds,
                                                int position) {
        // Only state 1 returns true, which lets the caller draw the message content under the
        // countdown.
        boolean hasAudioPlayingReturn = false;
        switch (msgState) {
            // States 0 and 4 show the unread placeholder. Tapping it posts ReReceiveMsgEvent for
            // this position; state 4 also shows the failure icon.
            case 0:
                holder.rlSnapUnRead.setVisibility(View.VISIBLE);
                holder.tvSnapUnRead.setOnLongClickListener(receiveItemOnLongclick);
                holder.rlSnapUnRead.setOnLongClickListener(receiveItemOnLongclick);
                receiveSnapChatOnclick.setEvent(new ReReceiveMsgEvent(chatUri, position));
                holder.tvSnapUnRead.setOnClickListener(receiveSnapChatOnclick);
                holder.rlSnapUnRead.setOnClickListener(receiveSnapChatOnclick);
                // setTvSnapUnReadText writes to the viewHolder field, which getView set to this
                // same holder.
                setTvSnapUnReadText(messageData.messageType);
                break;
            // Countdown: the seconds left show as 7". A receive-side receipt message of type 2 is
            // also reported here through ReceiptUtil, as in initReceiveItemValue.
            case 1:
                holder.tvSnapCountdown.setVisibility(View.VISIBLE);
                holder.tvSnapCountdown.setText(String.format("%s\"", leftSeconds));
                if (messageData.isReceiptMsg() && messageData.isReceiptMsg == 1 && messageData.type == 2) {
                    if (ReceiptUtil.addMsgReceiptReportToCache(messageData.messageId, chatType, chatUri)){
                        messageData.unreadCount = 0;
                        List<ImMessage> imMessageList = new ArrayList<>();
                        imMessageList.add(messageData);
                        EventBus.getDefault().post(new NotifyMsgDataChangeEvent(2, 1, chatUri, imMessageList, false, "DMA_2"));
                    }
                }
                hasAudioPlayingReturn = true;
                break;
            // State 5 shows the expired note, state 2 the destroyed note; both accept long
            // presses.
            case 5:
                holder.tvSnapDestryed.setVisibility(View.VISIBLE);
                holder.tvSnapDestryed.setText(com.talletia.softda.R.string.expired);
                holder.tvSnapDestryed.setOnLongClickListener(receiveItemOnLongclick);
                break;
            case 4:
                holder.receiveFailed.setVisibility(View.VISIBLE);
                holder.rlSnapUnRead.setVisibility(View.VISIBLE);
                holder.tvSnapUnRead.setOnLongClickListener(receiveItemOnLongclick);
                holder.rlSnapUnRead.setOnLongClickListener(receiveItemOnLongclick);
                receiveSnapChatOnclick.setEvent(new ReReceiveMsgEvent(chatUri, position));
                holder.tvSnapUnRead.setOnClickListener(receiveSnapChatOnclick);
                holder.rlSnapUnRead.setOnClickListener(receiveSnapChatOnclick);
                setTvSnapUnReadText(messageData.messageType);
                break;
            // State 3 shows the loading spinner over the placeholder, with no tap action.
            case 3:
                holder.pbSnapLoading.setVisibility(View.VISIBLE);
                holder.rlSnapUnRead.setVisibility(View.VISIBLE);
                setTvSnapUnReadText(messageData.messageType);
                break;
            case 2:
                holder.tvSnapDestryed.setVisibility(View.VISIBLE);
                holder.tvSnapDestryed.setText(com.talletia.softda.R.string.destroyed);
                holder.tvSnapDestryed.setOnLongClickListener(receiveItemOnLongclick);
                break;
            default:
                break;
        }
        return hasAudioPlayingReturn;
    }



    /**
     * 展示不同消息的ui布局
     *
     * @param messageData:消息体
     * @param holder:viewholder
     * @param position:位置
     */
    private void uiChangedByMessageType(ImMessage messageData, ViewHolder holder, int position) {
        // Types 21 and 22 only get their background here; their content is filled by
        // uiOfFileStatePub through uiChangedByFileState. Unlisted types show the unknown-message
        // text.
        switch (messageData.messageType) {
            case 35:
                if (chatType == 6) {
                    uiOfReservedConfNotify(2, messageData, holder);
                } else {
                    uiOfReservedConfMsg(2, messageData, holder);
                }
                break;
            case 0:
            case 8:
                uiOfTxtType(messageData, holder, position);
                break;
            case 1:
            case 27:
            case 33:
                uiOfImageType(messageData, holder, position);
                break;
            case 2:
            case 28:
                uiOfAudioType(messageData, holder);
                break;
            case 5:
                uiOfVideoMsg(messageData, holder, position);
                break;
            case 25:
                uiOfAudioRecordType(messageData, holder, position);
                break;
            case 24:
                uiOfVideoRecordType(messageData, holder, position);
                break;
            case 30:
                uiOfVideoIpRecordType(messageData, holder, position);
                break;
            case 21:
            case 22:
                holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
                break;
            case 31:
                uiOfFileMsgType(messageData, holder, position);
                break;
            case 32:
                uiOfTxtTestType(messageData, holder, position);
                break;
            case 26:
                uiOfTxtType(messageData, holder, position);
                break;
            case 34:
                uiOfReceiveCombineMsg(messageData, holder, position);
                break;
            default:
                holder.receiveUnknownMessage.setVisibility(View.VISIBLE);
                holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
                break;
        }
    }



    /**
     * 发送的文件消息
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param position:位置
     */
    private void uiOfFileMsgType(ImMessage messageData, ViewHolder holder, int position) {
        UcsLog.d("DialogueMessageAdapter", "uiOfFileMsgType messageData:" + messageData.testFileMessage());
        // Serves both directions: type 1 rows get upload controls and progress, and type 2 rows
        // get only the size and the long press.
        if (messageData.type == 1) {
            if (holder.sending != null) {
                holder.sending.setVisibility(View.GONE);
            }

            // A failed upload has its transfer status forced to 4, so it never takes the paused
            // branch below, whatever status it had.
            if(messageData.fileState == 1){
                messageData.fileTransStatus = 4;
            }

            // A paused transfer wins over fileState. It shows the resend icon, whose click posts
            // SendFileTransOperateEvent with operation 3, and the size followed by the pause word.
            if (messageData.fileTransStatus == 1) {
                if (holder.sendFilePause != null) {
                    holder.sendFilePause.setImageResource(com.talletia.softda.R.drawable.fire_re_send_icon);
                    holder.sendFilePause.setVisibility(View.VISIBLE);
                    sendFileOperateClick.setEvent(new SendFileTransOperateEvent(chatUri, position, 3));
                    holder.sendFilePause.setOnClickListener(sendFileOperateClick);
                }
                holder.fileTvSize.setText(FileUtil.formatFileSize(messageData.fileSize) + " "
                        + context.getResources().getString(com.talletia.softda.R.string.str_trt_pause));
            } else if (messageData.fileState == 4
                    || messageData.fileState == -1
                    || messageData.fileState == 0) {
                // A transfer in progress (fileState 4, -1 or 0) shows the pause icon, whose click
                // posts operation 1.
                if (holder.sendFilePause != null) {
                    holder.sendFilePause.setImageResource(com.talletia.softda.R.drawable.sending_file_pause);
                    holder.sendFilePause.setVisibility(View.VISIBLE);
                    sendFileOperateClick.setEvent(new SendFileTransOperateEvent(chatUri, position, 1));
                    holder.sendFilePause.setOnClickListener(sendFileOperateClick);
                }
                holder.fileTvSize.setText(FileUtil.formatFileSize(messageData.fileSize));
            } else if (messageData.fileState == 2) {
                if (holder.sendFilePause != null) {
                    holder.sendFilePause.setVisibility(View.GONE);
                }
                if (holder.sendFailed != null) {
                    holder.sendFailed.setVisibility(View.GONE);
                }
                holder.fileTvSize.setText(FileUtil.formatFileSize(messageData.fileSize));
            } else if (messageData.fileState == 1) {
                if (holder.sendFilePause != null) {
                    holder.sendFilePause.setVisibility(View.GONE);
                }
                if (holder.sendFailed != null) {
                    holder.sendFailed.setVisibility(View.VISIBLE);
                }
                holder.fileTvSize.setText(FileUtil.formatFileSize(messageData.fileSize)+" "+ context.getResources().getString(com.talletia.softda.R.string.str_trt_up_failed));
            }

            holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
            sendItemOnLongclick.setPosition(position);
            holder.fileRLayout.setOnLongClickListener(sendItemOnLongclick);

            // The bar hides at 100 percent; at 40 it shows and is set to 40.
            if (messageData.fileSendPercent == 100) {
                holder.fileTvProgress.setVisibility(View.INVISIBLE);
            } else {
                holder.fileTvProgress.setVisibility(View.VISIBLE);
                holder.fileTvProgress.setProgress(messageData.fileSendPercent);
            }
        } else {
            // Received files show only size and name; the progress bar stays hidden.
            holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
            receiveItemOnLongclick.setPosition(position);
            holder.fileRLayout.setOnLongClickListener(receiveItemOnLongclick);
            holder.fileTvSize.setText(FileUtil.formatFileSize(messageData.fileSize));
            holder.fileTvProgress.setVisibility(View.INVISIBLE);
        }

        //避免隐藏的状态下，没有点击
        holder.fileRLayout.setVisibility(View.VISIBLE);
        // The card carries the message as its tag for the shared click listener.
        holder.fileRLayout.setTag(messageData);
        initViewOnClickListener(holder.fileRLayout);

        holder.fileTvName.setVisibility(View.VISIBLE);
        holder.fileTvName.setText(messageData.fileName);
        holder.fileTvSource.setText(StringUtils.getFileSource(messageData.fileSource));

        holder.fileImgType.setVisibility(View.VISIBLE);
        holder.fileTvSize.setVisibility(View.VISIBLE);

        setFileLogo(messageData, holder);
    }



    /**
     * 设置文件的logo type
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     */
    private void setFileLogo(ImMessage messageData, ViewHolder holder) {
        int current;
        // FileManagerUtil's type code picks the icon; a code outside 0–11 leaves whatever icon the
        // recycled row showed.
        current = FileManagerUtil.getFileType(messageData.fileName);
        switch (current) {
            case 0:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_nunkown);
                break;
            case 1:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_txt);
                break;
            case 2:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_iamge);
                break;
            case 3:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_audio);
                break;
            case 4:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_video);
                break;
            case 5:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_excel);
                break;
            case 6:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_word);
                break;
            case 7:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_ppt);
                break;
            case 8:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_pdf);
                break;
            case 9:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_zip);
                break;
            case 10:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_apk);
                break;
            case 11:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_directory);
                break;
            default:
                break;
        }
    }



    /**
     * 消息接受的布局
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param position:位置
     */
    private void uiChangedByFileState(ImMessage messageData, ViewHolder holder, int position) {
        // Runs after the type-specific fill and changes visibility by fileState. Plain text (type
        // 0) is not listed here, so it gets no loading or failure state.
        if (messageData.messageType == 8
                || messageData.messageType == 26) {
            uiOfFileStateTxt(messageData, holder);
        } else if (messageData.messageType == 1
                || messageData.messageType == 27
                || messageData.messageType == 33) {
            uiOfFileStateImage(messageData, holder);
        } else if (messageData.messageType == 5) {
            uiOfFileStateReceiveVideo(messageData, holder);
        } else if (messageData.messageType == 2
                || messageData.messageType == 28) {
            uiOfFileStateAudio(messageData, holder);
        } else if(messageData.messageType == 21
            || messageData.messageType == 22){
            uiOfFileStatePub(messageData, holder, position);
        }
    }



    /**
     * 初始化图片消息
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param position:位置
     */
    private void uiOfImageType(ImMessage messageData, ViewHolder holder, int position) {
        // Holders without an image view are left alone.
        if (holder.receiveImage == null) {
            return;
        }
        //缩略图或者原图显示
        String url = messageData.getImageShowUrl();

        holder.receiveImage.setVisibility(View.VISIBLE);
        if (33 != messageData.messageType) {
            holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
        } else {
            holder.chatLayout.setBackgroundResource(0);
        }

        // Only a completed image (fileState 2) is clickable and long-pressable; other states clear
        // those listeners.
        if (2 == messageData.fileState) {
            receiveImageOnclick.setEvent(new ViewPictureEvent(chatUri, position, chatTag));
            holder.receiveImage.setOnClickListener(receiveImageOnclick);
            holder.chatLayout.setOnClickListener(receiveImageOnclick);
            holder.receiveImage.setOnLongClickListener(receiveItemOnLongclick);
            String fileName = FileUtil.getFileName(url);
            // With no file name, the view is set to wrap content and emptied.
            if (TextUtils.isEmpty(fileName)) {
                UcsLog.w("DialogueMessageAdapter","initReceiveItemValue fileName is empty, messageData=" + messageData);
                ViewGroup.LayoutParams layoutParams = holder.receiveImage.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.receiveImage.setLayoutParams(layoutParams);
                holder.receiveImage.setImageDrawable(null);
                return;
            }
            int showWidth = messageData.getImageShowWidth();
            int showHeight = messageData.getImageShowHeight();
            // Without a known size, the override loader is used and the view keeps its params. An
            // empty url or one ending in "_enc" shows the placeholder and starts decryption.
            if(showHeight==0 || showWidth==0){
                if(33==messageData.messageType){
                    new File(url).exists();
                }
                if(TextUtils.isEmpty(url) || url.endsWith("_enc")){
                    holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.pictures_no));
                    MessageHelper.decryptImage(messageData,url);
                }else{
                    // The ".gif" match is case-insensitive and may occur anywhere in the url. If
                    // GifDrawable throws IOException, the placeholder image is shown instead.
                    if(url.toLowerCase().contains(".gif")){
						try {
                            UcsLog.d("DialogueMessageAdapter","gif url:" +url);
                            holder.receiveImage.setImageDrawable(new GifDrawable(url));
                        } catch (IOException e) {
                            e.printStackTrace();
                            holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.pictures_no));
                        }
					}else{
                        ImageCacheUtil.loadChatImageOverride(context, url, holder.receiveImage, cacheListener);
                    }
                }

            }else{
                // With a known size, the view is fixed to it, and tagged with the file name when
                // the file exists.
                if(new File(url).exists()){
                    holder.receiveImage.setTag(com.talletia.softda.R.id.dialogueReceiveItemImage, fileName);
                }
                ViewGroup.LayoutParams layoutParams = holder.receiveImage.getLayoutParams();
                layoutParams.width = showWidth;
                layoutParams.height = showHeight;
                holder.receiveImage.setLayoutParams(layoutParams);

                if(TextUtils.isEmpty(url) || url.endsWith("_enc")){
                    holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.pictures_no));
                    MessageHelper.decryptImage(messageData,url);
                }else{
                    if(url.toLowerCase().contains(".gif")){
					try {
                            UcsLog.d("DialogueMessageAdapter","gif url:" +url);
                            holder.receiveImage.setImageDrawable(new GifDrawable(url));
                        } catch (IOException e) {
                            e.printStackTrace();
                            holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.pictures_no));
                        }
					}else{
                        ImageCacheUtil.loadChatImage(context, url, holder.receiveImage, cacheListener);
                    }
                }
            }

            UcsLog.d("DialogueMessageAdapter","initImage receive url:" + url + " showWidth:" + showWidth + " showHeight:" + showHeight + " TAG:" + holder.receiveImage.getTag(com.talletia.softda.R.id.dialogueReceiveItemImage));
        } else {
            holder.receiveImage.setOnClickListener(null);
            holder.chatLayout.setOnClickListener(null);
            holder.receiveImage.setOnLongClickListener(null);
        }
    }



    /**
     * 语音通话记录消息
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param position:位置
     */
    private void uiOfAudioRecordType(ImMessage messageData, ViewHolder holder, int position) {
        // Voice-call records use the shared receive call listener with call type "1". It is given
        // the messageId so that a first click can mark the record read.
        holder.receiveAudio.setVisibility(View.VISIBLE);
        holder.receiveAudio.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.voip_receive_call));
        holder.receiveAudioSize.setVisibility(View.VISIBLE);
        holder.receiveAudioSize.setText(getAudioMsgContentText(messageData.content));
        getAudioPuppopWidth(holder, messageData.content);
        holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
        receiveVoipOnclick.setUserUri(messageData.chatRoomUri);
        receiveVoipOnclick.setCallType("1");
        receiveVoipOnclick.setPlay(messageData.isPlay);
        receiveVoipOnclick.setPos(position);
        receiveVoipOnclick.setMsgId(messageData.mid);
        receiveVoipOnclick.setMessageId(messageData.messageId);
        holder.chatLayout.setOnClickListener(receiveVoipOnclick);
        // The unplayed dot follows the message's isPlay flag.
        if (!messageData.isPlay) {
            holder.receiveUnPlay.setVisibility(View.VISIBLE);
        } else {
            holder.receiveUnPlay.setVisibility(View.GONE);
        }
    }



    /**
     * 视频通话记录消息
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param position:位置
     */
    private void uiOfVideoRecordType(ImMessage messageData, ViewHolder holder, int position) {
        // Video-call records (type 24) use the same listener with call type "2".
        holder.receiveAudio.setVisibility(View.VISIBLE);
        holder.receiveAudio.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.voip_receive_vedio));
        holder.receiveAudioSize.setVisibility(View.VISIBLE);
        holder.receiveAudioSize.setText(messageData.content);
        holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
        receiveVoipOnclick.setUserUri(messageData.chatRoomUri);
        receiveVoipOnclick.setCallType("2");
        receiveVoipOnclick.setPlay(messageData.isPlay);
        receiveVoipOnclick.setPos(position);
        receiveVoipOnclick.setMsgId(messageData.mid);
        receiveVoipOnclick.setMessageId(messageData.messageId);
        holder.chatLayout.setOnClickListener(receiveVoipOnclick);
        if(!messageData.isPlay){
            holder.receiveUnPlay.setVisibility(View.VISIBLE);
        }else {
            holder.receiveUnPlay.setVisibility(View.GONE);
        }
    }



    /**
     * 视频ip消息
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param position:位置
     */
    private void uiOfVideoIpRecordType(ImMessage messageData, ViewHolder holder, int position) {
        // Type 30 uses the video-ip listener, which has no messageId to mark read.
        holder.receiveAudio.setVisibility(View.VISIBLE);
        holder.receiveAudio.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.voip_receive_vedio));
        holder.receiveAudioSize.setVisibility(View.VISIBLE);
        holder.receiveAudioSize.setText(messageData.content);
        holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
        receiveVideoipOnclick.setUserUri(messageData.chatRoomUri);
        receiveVideoipOnclick.setCallType("2");
        receiveVideoipOnclick.setPlay(messageData.isPlay);
        receiveVideoipOnclick.setPos(position);
        receiveVideoipOnclick.setMsgId(messageData.mid);
        holder.chatLayout.setOnClickListener(receiveVideoipOnclick);
        if(!messageData.isPlay){
            holder.receiveUnPlay.setVisibility(View.VISIBLE);
        }else {
            holder.receiveUnPlay.setVisibility(View.GONE);
        }
    }



    /**
     * 语音消息布局及播放
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     */
    private void uiOfAudioType(ImMessage messageData, ViewHolder holder) {
        // Only a completed voice message gets its icon, duration, width and play listener;
        // uiOfFileStateAudio handles the other states.
        if (2 == messageData.fileState) {
            holder.receiveAudio.setTag(messageData.messageId);

            // Binding the playing message makes this row the holder the icon animation updates.
            if (messageData.messageId.equals(currPlayAudioMessageId)) {
                currPlayAudioHolder = holder;
            }

            holder.receiveAudio.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.audio_play_left_03));
            holder.receiveAudio.setVisibility(View.VISIBLE);
            holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);

            if (!TextUtils.isEmpty(messageData.content)) {
                holder.receiveAudioSize.setVisibility(View.VISIBLE);
                holder.receiveAudioSize.setText(messageData.content + "\"");
                receiveAudioOnclick.setImMessage(messageData);
                getAudioPuppopWidth(holder, messageData.content);
                holder.chatLayout.setOnClickListener(receiveAudioOnclick);
                if (!messageData.isPlay) {
                    holder.receiveUnPlay.setVisibility(View.VISIBLE);
                } else {
                    holder.receiveUnPlay.setVisibility(View.GONE);
                }
            }
        }

        // The translation block is evaluated whatever the file state.
        setTranslateData(holder, messageData);
    }



    /**
     * 显示文本类型的信息
     *
     * @param imMessage
     * @param holder
     */
    private void uiOfTxtType(ImMessage imMessage, ViewHolder holder, int position) {
        // 显示文本与设置背景
        holder.receiveMessage.setVisibility(View.VISIBLE);
        holder.chatLayout.setBackgroundResource(R.drawable.msg_white);
        //---------------------------------------------------------------------------
        // 添加监听器
        receiveTextContentOnTouch.setPosition(position);
        // Touches on both the bubble and the text go to the shared gesture detector with this
        // position, so single and double taps can be reported.
        holder.chatLayout.setOnTouchListener(receiveTextContentOnTouch);
        holder.chatLayout.setOnClickListener(null);
        String content = imMessage.content;
        if (imMessage.isGroupNotice) {
            content = context.getString(R.string.str_at_all) + imMessage.content;
        }
        // Smileys are turned into spans, links are found, and each link is rewritten through
        // LinkUtils.changeLink, as on the send side.
        SpannableStringBuilder style = FaceParser.getInstance().identifySmileySpans(context, content, new String[]{" "});
        holder.receiveMessage.setText(style);
        // 识别链接
        LinkUtils.identifyLinks(holder.receiveMessage);
        //----------------------------------------------------------------------------
        CharSequence text = holder.receiveMessage.getText();
        // The long-press and touch listeners and the link movement method are attached only when
        // the shown text is spannable.
        if (text instanceof Spannable) {
            Spannable sp = (Spannable) text;
            int end = sp.length();
            URLSpan[] container = sp.getSpans(0, end, URLSpan.class);
            ArrayList<RecordUrlStartAndEnd> urlPointList = new ArrayList<>();
            for (URLSpan span : container) {
                LinkMessage link = new LinkMessage();
                link.url = span;
                link.style = style;
                link.sp = sp;
                link.context = context;
                link.chatUri = chatUri;
                link.urlPointList = urlPointList;
                link.imMessage = imMessage;
                link.isCollect = false;
                link.batchDeleteStateListener = batchDeleteStateListener;
                LinkUtils.changeLink(link);
            }

            holder.receiveMessage.setText(style);
            holder.receiveMessage.setOnLongClickListener(receiveItemOnLongclick);
            // 负责识别点击链接事件与长按事件
            holder.receiveMessage.setOnTouchListener(receiveTextContentOnTouch);
            holder.receiveMessage.setMovementMethod(LinkMovementClickMethod.getInstance());
        }
        setTranslateData(holder, imMessage);
    }



    /**
     * 文本类型来消息
     *
     * @param message
     * @param holder
     */
    private void uiOfTxtTestType(ImMessage message, ViewHolder holder, int position) {
        // Test content skips smiley parsing, link rewriting and the translation check.
        holder.receiveMessage.setVisibility(View.VISIBLE);
        holder.chatLayout.setBackgroundResource(R.drawable.msg_white);
        //---------------------------------------------------------------------------
        // 添加监听器
        receiveTextContentOnTouch.setPosition(position);
        holder.chatLayout.setOnTouchListener(receiveTextContentOnTouch);
        holder.chatLayout.setOnClickListener(null);
        holder.receiveMessage.setText(message.getTestMessageContent());
        holder.receiveMessage.setOnLongClickListener(receiveItemOnLongclick);
        holder.receiveMessage.setOnTouchListener(receiveTextContentOnTouch);
        holder.receiveMessage.setMovementMethod(LinkMovementClickMethod.getInstance());

    }



    /**
     * 文本类型来消息
     *
     * @param message
     * @param holder
     */
    private void uiOfFileStateTxt(ImMessage message, ViewHolder holder) {
        if (holder.receiveImage == null) {
            // 没有图片控件时不处理
            return;
        }
        // fileState 0 shows the spinner alone; 1 shows the failure image and icon; 2 shows the
        // text. Other values leave the visibility set before.
        if (message.fileState == 0) {
            holder.receivingImage.setVisibility(View.VISIBLE);
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
        } else if (1 == message.fileState) {
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.receiveImage.setLayoutParams(lp);
            holder.receiveImage.setVisibility(View.VISIBLE);
            holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.msg_receive_large_failed));
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.VISIBLE);
        } else if (2 == message.fileState) {
            holder.receiveMessage.setVisibility(View.VISIBLE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
        }
    }




    /**
     * 图像类型来消息
     *
     * @param message
     * @param holder
     */
    private void uiOfFileStateImage(ImMessage message, ViewHolder holder) {
        if (holder.receiveImage == null) {
            // 没有图片控件时不处理
            return;
        }
        // Loading (0 or -1) and failure (1) both show the placeholder at wrap size and remove the
        // click. Completion (2) restores receiveImageOnclick.
        if (message.fileState == 0 || -1 == message.fileState) {
            // 正在加载
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.receiveImage.setLayoutParams(lp);
            holder.receiveImage.setVisibility(View.VISIBLE);
            holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.pictures_no));
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.receiveImage.setOnClickListener(null);
        } else if (1 == message.fileState) {
            // 加载失败
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.VISIBLE);
            holder.receivingImage.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.receiveImage.setLayoutParams(lp);
            holder.receiveImage.setVisibility(View.VISIBLE);
            holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.pictures_no));
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.receiveImage.setOnClickListener(null);
        } else if (2 == message.fileState) {
            /**加载完成**/
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.VISIBLE);
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.receiveImage.setOnClickListener(receiveImageOnclick);
        }

    }



    /**
     * 视频类型来消息
     * @param message
     * @param holder
     */
    private void uiOfFileStateReceiveVideo(ImMessage message, ViewHolder holder) {
        if (holder.receiveImage == null) {
            // 没有图片控件时不处理
            return;
        }
        // Loading and failure both show the empty video frame at 105 × 178 dp with no click.
        // Failure adds the play and failure icons; completion attaches the video click listener.
        if (message.fileState == 0 || -1 == message.fileState) {
            // 正在加载
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.VISIBLE);
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);
            holder.ivVideoPlay.setVisibility(View.GONE);
            holder.rlVideoLayout.setVisibility(View.VISIBLE);
            holder.rlVideoLayout.setOnClickListener(null);
            setVideoLayoutParam(holder, DisplayUtil.dip2px(context, 105f), DisplayUtil.dip2px(context, 178f));
            holder.chatLayout.setOnClickListener(null);
        } else if (1 == message.fileState) {
            // 加载失败
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.VISIBLE);
            holder.receivingImage.setVisibility(View.GONE);
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.ivVideoPlay.setVisibility(View.VISIBLE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);
            holder.rlVideoLayout.setVisibility(View.VISIBLE);
            holder.rlVideoLayout.setOnClickListener(null);
            setVideoLayoutParam(holder, DisplayUtil.dip2px(context, 105f), DisplayUtil.dip2px(context, 178f));
            holder.chatLayout.setOnClickListener(null);
        } else if (2 == message.fileState) {
            // 加载完成
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.rlVideoLayout.setVisibility(View.VISIBLE);
            holder.ivVideoPlay.setVisibility(View.VISIBLE);
            holder.rlVideoLayout.setOnClickListener(receiveVideoMsgOnClick);
        }
    }




    /**
     * 声音类型来消息
     *
     * @param message
     * @param holder
     */
    private void uiOfFileStateAudio(ImMessage message, ViewHolder holder) {
        if (holder.receiveImage == null) {
            // 没有图片控件时不处理
            return;
        }
        // Loading shows the large placeholder and failure the failure image, both without a click.
        // Completion shows the voice icon and duration.
        if (message.fileState == 0 || -1 == message.fileState) {
            // 正在加载
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.receiveImage.setLayoutParams(lp);
            holder.receiveImage.setVisibility(View.VISIBLE);
            holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.msg_receiving_large_msg));
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.chatLayout.setOnClickListener(null);

        } else if (1 == message.fileState) {
            // 加载失败
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.VISIBLE);
            holder.receivingImage.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.receiveImage.setLayoutParams(lp);
            holder.receiveImage.setVisibility(View.VISIBLE);
            holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.msg_receive_large_failed));
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.chatLayout.setOnClickListener(null);
        } else if (2 == message.fileState) {
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);
            holder.receiveImageSize.setVisibility(View.GONE);
            // Completion relies on uiOfAudioType having set the icon, text and listener
            // beforehand.
            holder.receiveAudio.setVisibility(View.VISIBLE);
            holder.receiveAudioSize.setVisibility(View.VISIBLE);
        }
    }




    /**
     * 多图文来消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void uiOfFileStatePub(ImMessage message, ViewHolder holder, int position) {
        // Loading and failure show the placeholder or failure image. Completion picks, from the
        // link content, one of: pub-account card, share document, PC share document, work share,
        // plain link or personal card.
        if (message.fileState == 0) {
            // 正在加载
            holder.receivingImage.setVisibility(View.VISIBLE);
            if (holder.receiveImage != null) {
                ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.receiveImage.setLayoutParams(lp);
                holder.receiveImage.setVisibility(View.VISIBLE);
                holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.msg_receiving_large_msg));
            }
        } else if (1 == message.fileState) {
            // 加载失败
            if (holder.receiveImage != null) {
                ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.receiveImage.setLayoutParams(lp);
                holder.receiveImage.setVisibility(View.VISIBLE);
                holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.msg_receive_large_failed));
            }

            holder.receiveFailed.setVisibility(View.VISIBLE);
        } else if (2 == message.fileState) {
            /**多图文加载完成**/
            LinkMessageContent linkMsg = message.getLinkMessageContent();
            // The link block is made visible first; the card and share branches hide it again.
            if (null != linkMsg) {
                receiveLinkUrlOnclick.setEvent(new OpenUrlEvent(chatUri, position));
                holder.receiveLinkLinearLayout.setVisibility(View.VISIBLE);
                if (!ImUtil.isNameCardMsgId(message.messageId) && !"moa_sasac_cardMessage".equals(linkMsg.getPubAccId())) {
                    // 公众号
                    if (1003 == linkMsg.getAppType()) {
                        // App type 1003 shows a card titled with the English name only when
                        // Chinese names are not shown and that name is non-empty.
                        String title = linkMsg.getPubAccName();
                        if (!MainService.isShowCNNameByLocaleAndVersionType() && !TextUtils.isEmpty(linkMsg.getPubAccNameEn())) {
                            title = linkMsg.getPubAccNameEn();
                        }
                        holder.receiveLinkLinearLayout.setVisibility(View.GONE);
                        holder.dialogueReceiveShareLayout.setVisibility(View.GONE);
                        holder.receiveLayoutNameCard.setVisibility(View.VISIBLE);
                        holder.receiveTvNameCardFrom.setVisibility(View.GONE);
                        holder.receiveTvNameCardName.setText(title);
                        holder.receiveTvNameCardTitle.setText(R.string.pubacc_card_title);
                        String accountId = linkMsg.getPubAccId();
                        String url = PsModuleDatacache.getPubAccountLogo(accountId);
                        PortraitUtil.fillIcenterPubAccountPortrait(context, accountId, url, holder.receiveImageNameCardHead);
                    } else if (ImUtil.isShareDocumentMsgId(message.messageId) || 1001 == linkMsg.getAppType()) {
                        holder.chatLayout.setOnClickListener(receiveLinkUrlOnclick);
                        holder.receiveLinkLinearLayout.setVisibility(View.GONE);
                        holder.receiveLayoutNameCard.setVisibility(View.GONE);
                        holder.dialogueReceiveShareLayout.setVisibility(View.VISIBLE);

                        holder.dialogueReceiveShareTitle.setText(linkMsg.getTitle());
                        holder.dialogueReceiveShareCapacity.setText("");
                        holder.dialogueReceiveShareSummary.setText(linkMsg.getSummary());
                        holder.dialogueReceiveShareComefrom.setText(linkMsg.getSrcShareName());

                        String imgUrl = linkMsg.getImgUrl();
                        AvatarUtil.loadImageViewDrawable(holder.dialogueReceiveShareImage, imgUrl, getdefaultAPPBitMap());
                    } else if (ImUtil.isPCShareDocumentMsgId(message.messageId) || 1002 == linkMsg.getAppType()) {
                        holder.chatLayout.setOnClickListener(receiveLinkUrlOnclick);
                        holder.receiveLinkLinearLayout.setVisibility(View.GONE);
                        holder.receiveLayoutNameCard.setVisibility(View.GONE);
                        holder.dialogueReceiveShareLayout.setVisibility(View.VISIBLE);
                        holder.dialogueReceiveShareTitle.setText(linkMsg.getTitle());
                        holder.dialogueReceiveShareCapacity.setText("");
                        holder.dialogueReceiveShareSummary.setText(linkMsg.getSummary());
                        holder.dialogueReceiveShareComefrom.setText(linkMsg.getSrcShareName());
                        holder.dialogueReceiveShareImage.setImageBitmap(getFileIconBitmap(linkMsg));
                    } else if(20 == message.sdkMsgType){
                        // sdkMsgType 20 builds a work-share card through uiOfWorkShareMsg.
                        holder.chatLayout.setBackgroundResource(R.drawable.msg_white);
                        holder.receiveLinkLinearLayout.setVisibility(View.GONE);
                        holder.receiveLayoutNameCard.setVisibility(View.GONE);
                        holder.dialogueReceiveShareLayout.setVisibility(View.GONE);
                        uiOfWorkShareMsg(message, holder, position);
                    } else {
                        // Plain link: the bottom tip is Reserve1 for Chinese and Reserve2
                        // otherwise, and is set only when non-empty.
                        boolean languageType = MainService.isShowCNNameByLocaleAndVersionType();
                        //----------------------------------------------
                        holder.chatLayout.setOnClickListener(receiveLinkUrlOnclick);
                        holder.receiveLinkTopMessage.setText(linkMsg.getTitle());
                        if (!TextUtils.isEmpty(linkMsg.getSummary())) {
                            holder.receiveLinkBottomMessage.setText(linkMsg.getSummary());
                        }
                        String imgUrl = linkMsg.getImgUrl();
                        AvatarUtil.loadImageViewDrawable(holder.receiveLinkLeftImage, imgUrl, getdefaultLinkBitMap());

                        String tipImgUrl = linkMsg.getReserve3();
                        AvatarUtil.loadImageViewDrawable(holder.receiveLinkImageTip, tipImgUrl, getdefaultLinkBitMap());
                        // 中文显示Reserve1内容，否则显示Reserve2
                        String topContent = languageType ? linkMsg.getReserve1() : linkMsg.getReserve2();

                        if (!TextUtils.isEmpty(topContent)) {
                            holder.receiveLinkBottomTip.setText(topContent);
                        }
                    }
                } else {
                    // Personal card: the name comes from the localised title and account, and is
                    // replaced by the name parsed from the content unless isSupplier is true. The
                    // department is left out for channel or supplier builds.
                    boolean isChinese = MainService.isShowCNNameByLocaleAndVersionType();
                    String comeFrom = isChinese?linkMsg.getTitle():linkMsg.getTitleEn();
                    String uri =  linkMsg.getContent() != null ? GroupModuleNameUtil.getAccount(linkMsg.getContent()) : "";
                    String name = MessageHelper.getShowName(comeFrom, uri);
                    String content = linkMsg.getContent();
                    if (!TextUtils.isEmpty(content) && !StringUtils.isSupplier()) {
                        name = MessageHelper.getShowName(GroupModuleNameUtil.getName(content), uri);
                    }
                    String topContent = "";
                    if (!StringUtils.isChannel() && !StringUtils.isSupplier()) {
                        topContent = isChinese?linkMsg.getDeptName():linkMsg.getDeptNameEn();
                    }
                    if(!TextUtils.isEmpty(topContent)){
                        holder.receiveTvNameCardFrom.setVisibility(View.VISIBLE);
                        holder.receiveTvNameCardFrom.setText(topContent);
                    }else{
                        holder.receiveTvNameCardFrom.setVisibility(View.GONE);
                    }
                    holder.receiveLinkLinearLayout.setVisibility(View.GONE);
                    holder.dialogueReceiveShareLayout.setVisibility(View.GONE);
                    holder.receiveLayoutNameCard.setVisibility(View.VISIBLE);
                    holder.receiveTvNameCardName.setText(name);
                    holder.receiveTvNameCardTitle.setText(R.string.per_card);
                    String url = "";
                    if (message.card != null) {
                        url = message.card.cardRosterURI;
                    }
                    PortraitUtil.fillIcenterPortrait(context, url, holder.receiveImageNameCardHead);
                }
            }
        }
    }



    /**
     * UI显示合并转发消息-- 信息接收消息框
     */
    private void uiOfReceiveCombineMsg(ImMessage message, ViewHolder viewHolder, int position) {
        // Loading and failure show the placeholder or failure image. Completion shows the title
        // and up to four summary lines.
        if (message.fileState == 0) {
            viewHolder.receivingImage.setVisibility(View.VISIBLE);
            if (viewHolder.receiveImage != null) {
                ViewGroup.LayoutParams params = viewHolder.receiveImage.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.receiveImage.setLayoutParams(params);
                viewHolder.receiveImage.setVisibility(View.VISIBLE);
                viewHolder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.msg_receiving_large_msg));
            }
        } else if (1 == message.fileState) {
            if (viewHolder.receiveImage != null) {
                ViewGroup.LayoutParams params = viewHolder.receiveImage.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.receiveImage.setLayoutParams(params);
                viewHolder.receiveImage.setVisibility(View.VISIBLE);
                viewHolder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.msg_receive_large_failed));
            }
            viewHolder.receiveFailed.setVisibility(View.VISIBLE);
        } else if (2 == message.fileState) {
            // The combined card takes long presses, and its fixed tip text is set before the
            // content is read.
            viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            UcsLog.i("DialogueMessageAdapter", "uiofCombineMsg msgid=" + message.messageId);
            viewHolder.combineMsgLayout.setVisibility(View.VISIBLE);
            viewHolder.combineMsgLayout.setOnLongClickListener(receiveItemOnLongclick);
            viewHolder.combineMsgTip.setText(R.string.str_combine_msg_tip);
            ContentForShow contentForShow = message.contentForShowObject;
            // When the message has no parsed content, it is parsed from contentForShow here. The
            // result is kept only in a local variable, while uiOfSendCombineMsg stores it on the
            // message.
            if (contentForShow == null) {
                UcsLog.i("DialogueMessageAdapter", "uiofCombineMsg contentForShow is null");
                contentForShow = JniNative.jniParseContentForShow(message.contentForShow, 30);
            }
            // If parsing fails, the card shows without a title or summary.
            if (contentForShow == null) {
                UcsLog.d("DialogueMessageAdapter", "uiofCombineMsg parsed contentForShow is null");
                return;
            }

            //显示标题和摘要
            viewHolder.combineMsgTitle.setText(contentForShow.title);
            viewHolder.combineMsgContent1.setVisibility(View.VISIBLE);
            viewHolder.combineMsgContent2.setVisibility(View.VISIBLE);
            viewHolder.combineMsgContent3.setVisibility(View.VISIBLE);
            viewHolder.combineMsgContent4.setVisibility(View.VISIBLE);
            if (contentForShow.summaryList == null) {
                UcsLog.d("DialogueMessageAdapter", "uiOfSendCombineMsg contentForShow.summaryList is null ");
                return;
            }
            int size = contentForShow.summaryList.size();
            if (size == 1) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setVisibility(View.GONE);
                viewHolder.combineMsgContent3.setVisibility(View.GONE);
                viewHolder.combineMsgContent4.setVisibility(View.GONE);
            } else if (size == 2) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(1), context));
                viewHolder.combineMsgContent3.setVisibility(View.GONE);
                viewHolder.combineMsgContent4.setVisibility(View.GONE);
            } else if (size == 3) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(1), context));
                viewHolder.combineMsgContent3.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(2), context));
                viewHolder.combineMsgContent4.setVisibility(View.GONE);
            } else if (size >= 4) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(1), context));
                viewHolder.combineMsgContent3.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(2), context));
                viewHolder.combineMsgContent4.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(3), context));
            }
        }
    }



    /**
     * 发送合并转发消息
     */
    private void uiOfSendCombineMsg(ImMessage messageData, ViewHolder viewHolder, int position) {
        // The parsed content is cached on the message, so later binds skip the native parse.
        viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
        viewHolder.combineMsgLayout.setVisibility(View.VISIBLE);
        sendItemOnLongclick.setIsShowBox(isShowCheckbox);
        sendItemOnLongclick.setPosition(position);
        viewHolder.combineMsgLayout.setOnLongClickListener(sendItemOnLongclick);
        viewHolder.combineMsgTip.setText(R.string.str_combine_msg_tip);
        //未解析时重新解析并保存
        if (messageData.contentForShowObject == null) {
            messageData.contentForShowObject = JniNative.jniParseContentForShow(messageData.contentForShow, 30);
        }
        if (messageData.contentForShowObject != null) {
            //显示标题和摘要
            viewHolder.combineMsgTitle.setText(messageData.contentForShowObject.title);
            // A missing summary list counts as size 0.
            int size = messageData.contentForShowObject.summaryList == null ? 0 : messageData.contentForShowObject.summaryList.size();

            viewHolder.combineMsgContent1.setVisibility(View.VISIBLE);
            viewHolder.combineMsgContent2.setVisibility(View.VISIBLE);
            viewHolder.combineMsgContent3.setVisibility(View.VISIBLE);
            viewHolder.combineMsgContent4.setVisibility(View.VISIBLE);
            if (size == 1) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setVisibility(View.GONE);
                viewHolder.combineMsgContent3.setVisibility(View.GONE);
                viewHolder.combineMsgContent4.setVisibility(View.GONE);
            } else if (size == 2) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(1), context));
                viewHolder.combineMsgContent3.setVisibility(View.GONE);
                viewHolder.combineMsgContent4.setVisibility(View.GONE);
            } else if (size == 3) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(1), context));
                viewHolder.combineMsgContent3.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(2), context));
                viewHolder.combineMsgContent4.setVisibility(View.GONE);
            } else if (size >= 4) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(1), context));
                viewHolder.combineMsgContent3.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(2), context));
                viewHolder.combineMsgContent4.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(3), context));
            }
        } else {
            UcsLog.d("DialogueMessageAdapter", "uiOfSendCombineMsg messageData.contentForShowObject is null");
        }
    }




    /**
     * 预约会议消息
     */

    private void uiOfReservedConfMsg(int msgType, ImMessage message, ViewHolder viewHolder) {
        // Sets the bubble background and transfer state, then the invitation text built from the
        // conference name. msgType 1 is the send side and 2 the receive side, which picks the
        // long-press listener.
        uiOfFileStateConf(msgType, message, viewHolder);
        ConfMsgContent confMsgContent = message.getConfMsgContent();
        if (confMsgContent != null) {
            viewHolder.rlReservedConf.setVisibility(View.VISIBLE);
            if (msgType == 1) {
                viewHolder.rlReservedConf.setOnLongClickListener(sendItemOnLongclick);
            } else if (msgType == 2) {
                viewHolder.rlReservedConf.setOnLongClickListener(receiveItemOnLongclick);
            }
            // String.valueOf turns a null conference name into the text "null".
            String conformTypeDesc = context.getString(R.string.ucsp_invites_join_conf, String.valueOf(confMsgContent.getConfName()));
            viewHolder.tvMeetingTitle.setText(conformTypeDesc);
        } else {
            UcsLog.d("DialogueMessageAdapter", "uiOfReservedConfMsg confMsgContent is null");
        }

    }



    /**
     * 群组会议通知
     */
    private void uiOfReservedConfNotify(int msgType, ImMessage message, ViewHolder viewHolder) {
        // On receive rows the notice is drawn without portrait or sender name.
        if (msgType == 2) {
            if (viewHolder.receivePortrait != null) {
                viewHolder.receivePortrait.setVisibility(View.GONE);
            }
            if (viewHolder.nameText != null) {
                viewHolder.nameText.setVisibility(View.GONE);
            }
            if (viewHolder.nameNumber != null) {
                viewHolder.nameNumber.setVisibility(View.GONE);
            }
        }
        // In multi-select mode the notice shows the label saying it can't be favourited or
        // forwarded; otherwise the label hides.
        if (isShowCheckbox) {
            viewHolder.tvIsForward.setVisibility(View.VISIBLE);
            viewHolder.tvIsForward.setText(R.string.str_not_allowed_favorite_forward_tips);
        } else {
            //还原默认设置
            viewHolder.tvIsForward.setVisibility(View.GONE);
        }


        uiOfFileStateConf(msgType, message, viewHolder);

        // Footers and extra time are hidden and text colours reset on every bind, because
        // confStatus picks which of them a row shows.
        viewHolder.tvMeetingMoreTimeNotify.setVisibility(View.GONE);
        viewHolder.rlMeetingStartNotify.setVisibility(View.GONE);
        viewHolder.rlMeetingCancelNotify.setVisibility(View.GONE);

        viewHolder.rlMeetingNotStartNotify.setVisibility(View.GONE);
        viewHolder.rlMeetingEndedNotify.setVisibility(View.GONE);

        viewHolder.rlMeetingBottomNotify.setVisibility(View.GONE);

        viewHolder.tvMeetingTitleNotify.setTextColor(context.getResources().getColor(R.color.watermark_text_color));
        viewHolder.tvMeetingTimeNotify.setTextColor(context.getResources().getColor(R.color.watermark_text_color));
        viewHolder.tvMeetingMoreTimeNotify.setTextColor(context.getResources().getColor(R.color.watermark_text_color));
        viewHolder.tvMeetingIdNotify.setTextColor(context.getResources().getColor(R.color.watermark_text_color));
        viewHolder.tvMeetingParticipantsNotify.setTextColor(context.getResources().getColor(R.color.watermark_text_color));

        ConfMsgContent confMsgContent = message.getConfMsgContent();

        // A missing conference payload leaves the notice hidden.
        if (confMsgContent != null) {
            int confType = confMsgContent.getConfMsgType();
            viewHolder.rlReservedConfNotify.setVisibility(View.VISIBLE);
            if (msgType == 1) {
                viewHolder.rlReservedConfNotify.setOnLongClickListener(sendItemOnLongclick);
            } else if (msgType == 2) {
                viewHolder.rlReservedConfNotify.setOnLongClickListener(receiveItemOnLongclick);
            }
            viewHolder.tvMeetingTitleNotify.setText(confMsgContent.getConfName());
            viewHolder.tvMeetingTimeNotify.setText(confMsgContent.getShowUiTime(context));
            if (!TextUtils.isEmpty(confMsgContent.getShowUiMoreTime())) {
                viewHolder.tvMeetingMoreTimeNotify.setVisibility(View.VISIBLE);
                viewHolder.tvMeetingMoreTimeNotify.setText(confMsgContent.getShowUiMoreTime());
            }
            viewHolder.tvMeetingIdNotify.setText(confMsgContent.getConfNum());
            viewHolder.tvMeetingParticipantsNotify.setText(confMsgContent.getShowUiMembers());
            viewHolder.tvMeetingTopNotify.setText(confMsgContent.getShowUiTitle());
            PortraitUtil.fillIcenterPortrait(context, confMsgContent.getCreator(),
                    viewHolder.ivMeetingHeaderNotify);

            // confStatus 1 shows the not-started footer unless confType is 3; 2 shows the start
            // button. 3 greys the text and shows the cancel footer only for confType 2; 4 greys
            // the text and shows the ended footer.
            switch (message.confStatus) {
                case 1:
                    //待开始
                    if (!(confType == 3)) {
                        viewHolder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                        viewHolder.rlMeetingNotStartNotify.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    //进行中
                    viewHolder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                    viewHolder.rlMeetingStartNotify.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    //被取消：文字变灰
                    viewHolder.tvMeetingTitleNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingTimeNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingMoreTimeNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingIdNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingParticipantsNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    if (confType == 2) {
                        viewHolder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                        viewHolder.rlMeetingCancelNotify.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    //已结束：文字变灰，显示会议已结束
                    viewHolder.tvMeetingTitleNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingTimeNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingMoreTimeNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingIdNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingParticipantsNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.rlMeetingEndedNotify.setVisibility(View.VISIBLE);

                    viewHolder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        } else {
            UcsLog.d("DialogueMessageAdapter", "uiOfReservedConfMsg confMsgContent is null");
        }

    }



    /**
     * 预约会议的文件状态消息
     */
    private void uiOfFileStateConf(int msgType, ImMessage message, ViewHolder viewHolder) {
        // Send rows (msgType 1) show a spinner and placeholder while fileState is 0. Receive rows
        // show the placeholder at 0 and the failure image at 1. chatType 6 uses the conference
        // background.
        if (msgType == 1) {
            if (chatType == 6) {
                viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_reserved_conf_msg_selector);
            } else {
                viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            }
            if (message.fileState == 0 && viewHolder.sendImage != null && viewHolder.sending != null) {
                viewHolder.sending.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewHolder.sendImage.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.sendImage.setLayoutParams(params);
                viewHolder.sendImage.setVisibility(View.VISIBLE);
                viewHolder.sendImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.msg_receiving_large_msg));
            }
        } else {
            // On receive rows in chatType 6, the bubble gets 12 dp left and 15 dp right margins,
            // converted with the view's display metrics.
            if (chatType == 6) {
                LinearLayout.LayoutParams relParams = (LinearLayout.LayoutParams) viewHolder.chatLayout.getLayoutParams();
                DisplayMetrics metrics = viewHolder.chatLayout.getResources().getDisplayMetrics();
                relParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
                relParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
                viewHolder.chatLayout.setLayoutParams(relParams);
                viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_reserved_conf_msg_selector);
            } else {
                viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            }
            if (message.fileState == 0) {
                if (viewHolder.receiveImage != null && viewHolder.receivingImage != null) {
                    viewHolder.receivingImage.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = viewHolder.receiveImage.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewHolder.receiveImage.setLayoutParams(params);
                    viewHolder.receiveImage.setVisibility(View.VISIBLE);
                    viewHolder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.msg_receiving_large_msg));
                }
            } else if (1 == message.fileState) {
                if (null != viewHolder.receiveFailed && null != viewHolder.receiveImage) {
                    ViewGroup.LayoutParams params = viewHolder.receiveImage.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewHolder.receiveImage.setLayoutParams(params);
                    viewHolder.receiveImage.setVisibility(View.VISIBLE);
                    viewHolder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.msg_receive_large_failed));
                    viewHolder.receiveFailed.setVisibility(View.VISIBLE);
                }
            }
        }
    }



    /**
     * 处理视频消息的文件状态
     */

    private void uiOfFileStateSendVideo(ImMessage message, ViewHolder viewHolder) {
        // Returns early when any of the five progress views is missing, which leaves the row's
        // state views unchanged.
        if (viewHolder == null) {
            return;
        }
        if (viewHolder.rlVideoLoadingPercent == null ||
                viewHolder.tvVideoLoadingPercent == null ||
                viewHolder.cpProgressVideo == null
                || viewHolder.ivVideoPlay == null
                || viewHolder.compressVideoProgress == null)
            return;
        // Direction 0 shows the upload percentage over the thumbnail while sending (-1, 0, 4).
        // Direction 2 shows the plain spinner instead.
        if (message.msgDirection == 0) {
            if (null != viewHolder.rlImageSendinglayout) {
                viewHolder.rlImageSendinglayout.setVisibility(View.GONE);
            }
            // 9 shows the overlay without percent or circle. 10 shows the compression bar with the
            // play and failure icons.
            switch (message.fileState) {
                case -1:
                case 0:
                case 4: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.VISIBLE);
                    viewHolder.tvVideoLoadingPercent.setVisibility(View.VISIBLE);
                    viewHolder.tvVideoLoadingPercent.setText(String.valueOf(message.fileSendingPercent) + "%");
                    viewHolder.cpProgressVideo.setVisibility(View.VISIBLE);
                    viewHolder.cpProgressVideo.setCurrent(message.fileSendingPercent);
                    viewHolder.ivVideoPlay.setVisibility(View.GONE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.sendFailed.setVisibility(View.GONE);
                }
                break;
                case 1: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.GONE);
                    viewHolder.ivVideoPlay.setVisibility(View.VISIBLE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.sendFailed.setVisibility(View.VISIBLE);
                }
                break;
                case 2: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.GONE);
                    viewHolder.ivVideoPlay.setVisibility(View.VISIBLE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.sendFailed.setVisibility(View.GONE);
                }
                break;
                case 9: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.VISIBLE);
                    viewHolder.tvVideoLoadingPercent.setVisibility(View.INVISIBLE);
                    viewHolder.cpProgressVideo.setVisibility(View.INVISIBLE);
                }
                break;
                case 10: {
                    if (viewHolder.compressVideoProgress != null) {
                        viewHolder.compressVideoProgress.setVisibility(View.VISIBLE);
                    }
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.GONE);
                    viewHolder.ivVideoPlay.setVisibility(View.VISIBLE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.sendFailed.setVisibility(View.VISIBLE);
                }
                break;
            }
        } else if (message.msgDirection == 2) {
            switch (message.fileState) {
                case -1:
                case 0:
                case 4: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.GONE);
                    viewHolder.ivVideoPlay.setVisibility(View.GONE);
                    viewHolder.sending.setVisibility(View.VISIBLE);
                    viewHolder.sendFailed.setVisibility(View.GONE);
                }
                break;
                case 1: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.GONE);
                    viewHolder.ivVideoPlay.setVisibility(View.GONE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.sendFailed.setVisibility(View.VISIBLE);
                }
                break;
                case 2: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.GONE);
                    viewHolder.ivVideoPlay.setVisibility(View.VISIBLE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.sendFailed.setVisibility(View.GONE);
                }
                break;
            }
        }
    }



    /**
     * 作品分享类消息
     *
     * @param imMessage
     * @param holder
     */
    private void uiOfWorkShareMsg(ImMessage imMessage, ViewHolder holder, int position) {
        // Builds a work-share card: title, image, key/value lines, buttons, summary and source. It
        // returns with the layout hidden when the message has no work-share body.
        WorkShareBodyInfo workShareInfo = imMessage.getWorkShareBodyInfo();
        if (workShareInfo == null) {
            return;
        }

        // 文档作品分享卡片的显示名称，根据中英文版本区分
        boolean showBySystemLocaleAndVersionType = MainService.isShowCNNameByLocaleAndVersionType();

        // The card stays INVISIBLE while its children are rebuilt, and becomes VISIBLE at the end.
        holder.workShareLayout.setVisibility(View.INVISIBLE);

        // Type 2 rows get the receive long-press listener and type 1 rows the send listener. The
        // mode and position are set first.
        if (imMessage.type == 2) {
            receiveItemOnLongclick.setIsShowBox(isShowCheckbox);
            receiveItemOnLongclick.setPosition(position);
            holder.workShareLayout.setOnLongClickListener(receiveItemOnLongclick);
        } else if (imMessage.type == 1) {
            sendItemOnLongclick.setIsShowBox(isShowCheckbox);
            sendItemOnLongclick.setPosition(position);
            holder.workShareLayout.setOnLongClickListener(sendItemOnLongclick);
        }

        // 作品标题
        holder.workShareTitle.setText(showBySystemLocaleAndVersionType ? workShareInfo.getTitle() : workShareInfo.getTitleEn());
        holder.workShareTitle.setVisibility(TextUtils.isEmpty(holder.workShareTitle.getText()) ? View.GONE : View.VISIBLE);

        // 作品图片
        if (workShareInfo.isShowWorkShareImage()) {
            // 隐藏小尺寸图片，简单作品分享
            holder.workShareImageRight.setVisibility(View.GONE);
            // For a large-image card, the big image shows only when ImgLink is set. The small tip
            // icon uses IconUrl and falls back to Imagelink.
            holder.workShareImage.setVisibility(View.GONE);
            // 替换大尺寸图片，简单作品分享
            if (!TextUtils.isEmpty(workShareInfo.getImgLink())) {
                holder.workShareImage.setVisibility(View.VISIBLE);
                loadWorkShareImg(workShareInfo.getImgLink(), R.drawable.work_share_image_default, holder.workShareImage);
            }
            if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.app_default, holder.workShareImageTip);
            } else {
                loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.app_default, holder.workShareImageTip);
            }
        } else {
            // For msgType 1, 10, 11 and 9 the right-hand image prefers ImgLargeUrl, then IconUrl,
            // then Imagelink, each with its own default picture.
            if (workShareInfo.getMsgType() == 1) {
                // 链接分享
                holder.workShareImageRight.setVisibility(View.VISIBLE);
                holder.workShareImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(workShareInfo.getImgLargeUrl())) {
                    loadWorkShareImg(workShareInfo.getImgLargeUrl(), R.drawable.link_default, holder.workShareImageRight);
                    if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                        loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.link_default, holder.workShareImageTip);
                    } else {
                        loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.link_default, holder.workShareImageTip);
                    }
                } else if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                    loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.link_default, holder.workShareImageRight);
                    loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.link_default, holder.workShareImageTip);
                } else {
                    loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.link_default, holder.workShareImageRight);
                    loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.link_default, holder.workShareImageTip);
                }
            } else if (workShareInfo.getMsgType() == 11 || workShareInfo.getMsgType() == 10) {
                // 应用分享
                holder.workShareImageRight.setVisibility(View.VISIBLE);
                holder.workShareImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(workShareInfo.getImgLargeUrl())) {
                    loadWorkShareImg(workShareInfo.getImgLargeUrl(), R.drawable.app_default, holder.workShareImageRight);
                    if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                        loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.app_default, holder.workShareImageTip);
                    } else {
                        loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.app_default, holder.workShareImageTip);
                    }
                } else if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                    loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.app_default, holder.workShareImageRight);
                    loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.app_default, holder.workShareImageTip);
                } else {
                    loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.app_default, holder.workShareImageRight);
                    loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.app_default, holder.workShareImageTip);
                }
            } else if (workShareInfo.getMsgType() == 9) {
                // 空间分享
                holder.workShareImageRight.setVisibility(View.VISIBLE);
                holder.workShareImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(workShareInfo.getImgLargeUrl())) {
                    loadWorkShareImg(workShareInfo.getImgLargeUrl(), R.drawable.space_default, holder.workShareImageRight);
                    if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                        loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.space_default, holder.workShareImageTip);
                    } else {
                        loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.space_default, holder.workShareImageTip);
                    }
                } else if (!TextUtils.isEmpty(workShareInfo.getIconUrl())) {
                    loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.space_default, holder.workShareImageRight);
                    loadWorkShareImg(workShareInfo.getIconUrl(), R.drawable.space_default, holder.workShareImageTip);
                } else {
                    loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.space_default, holder.workShareImageRight);
                    loadWorkShareImg(workShareInfo.getImagelink(), R.drawable.space_default, holder.workShareImageTip);
                }
            }
        }

        // 显示属性列表
        List<WorkShareItemInfo> itemList = workShareInfo.getItemList();
        // 显示按钮列表
        List<WorkShareButtonInfo> btnList = workShareInfo.getBtnList();

        // The item list is rebuilt from scratch on every bind, since removeAllViews drops the
        // previous message's lines.
        if (itemList != null && itemList.size() > 0) {
            holder.workShareItemList.setVisibility(View.VISIBLE);
            holder.workShareItemList.removeAllViews();
            int itemCount = 0;
            String tmp;
            for (WorkShareItemInfo item : itemList) {
                // The pre-increment stops the loop at the 51st item, so at most 50 lines show.
                if (++itemCount > 50) {
                    break;
                }

                View workShareItemView = mInflater.inflate(R.layout.work_share_item_key_value, null);
                LinearLayout linearLayout = (LinearLayout) workShareItemView.findViewById(R.id.ll_key_value);
                TextView keyValueText = (TextView) linearLayout.findViewById(R.id.work_share_key_value);
                linearLayout.setPadding(0, 0, 0, DisplayUtil.dip2px(3));

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                String titleCNorEnStr;
                String valueCNorEnStr;
                // Multi-line items put the value under the title, for example "Status:\r\nOpen";
                // single-line items give "Status:Open". Titles use the tip colour and values the
                // main colour.
                if (item.isMultiLine) {
                    if (showBySystemLocaleAndVersionType) {
                        titleCNorEnStr = item.itemT + ":\r\n";
                        valueCNorEnStr = item.itemV;
                    } else {
                        titleCNorEnStr = item.itemTEn + ":\r\n";
                        valueCNorEnStr = item.itemVEn;
                    }
                } else {
                    if (showBySystemLocaleAndVersionType) {
                        titleCNorEnStr = item.itemT + ":";
                        valueCNorEnStr = item.itemV;
                    } else {
                        titleCNorEnStr = item.itemTEn + ":";
                        valueCNorEnStr = item.itemVEn;
                    }
                }

                tmp = titleCNorEnStr;
                SpannableString itemTitleStr = new SpannableString(tmp);
                itemTitleStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.tip_font_color)), 0, tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tmp = valueCNorEnStr;
                SpannableString itemValueStr = new SpannableString(tmp);
                itemValueStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_main_color_2)), 0, tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableStringBuilder.append(itemTitleStr).append(itemValueStr);

                keyValueText.setText(spannableStringBuilder);
                holder.workShareItemList.addView(linearLayout);
            }
        } else {
            holder.workShareItemList.setVisibility(View.GONE);
        }

        if (btnList != null && btnList.size() > 0) {
            holder.workShareBtnList.setVisibility(View.VISIBLE);
            holder.workShareBtnList.setOrientation(LinearLayout.HORIZONTAL);
            holder.workShareBtnList.removeAllViews();
            int btnCount = 0;
            String btnTitle;
            for (WorkShareButtonInfo button : btnList) {
                // Only button types 0 and 1 count. The pre-increment stops at the third counted
                // button, so at most two are added.
                if ((button.btnType == 0) || (button.btnType == 1)) {
                    if (++btnCount > 2) {
                        break;
                    }
                    TextView workShareBtnText = new TextView(context);
                    workShareBtnText.setLayoutParams(generateBtnLp());

                    int paddingY = DisplayUtil.dip2px(5);
                    workShareBtnText.setMinimumWidth(DisplayUtil.dip2px(50));
                    workShareBtnText.setHeight(DisplayUtil.dip2px(25));
                    workShareBtnText.setTextSize(12f);
                    btnTitle = showBySystemLocaleAndVersionType ? button.btnName : button.btnNameEn;
                    workShareBtnText.setText(btnTitle);

                    // Type 0 buttons are centred with 20 px side padding. Type 1 buttons are
                    // left-aligned text with no background.
                    if (button.btnType == 0) {
                        workShareBtnText.setPadding(20, paddingY, 20, paddingY);
                        workShareBtnText.setGravity(Gravity.CENTER);
                    } else if (button.btnType == 1) {
                        workShareBtnText.setPadding(0, paddingY, 20, paddingY);
                        workShareBtnText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        workShareBtnText.setBackground(null);
                    }

                    // The button's type is passed in setButtonStatus's length parameter; the
                    // colour code picks the style.
                    setButtonStatus(workShareBtnText, button.btnColor, button.btnType);

                    holder.workShareBtnList.addView(workShareBtnText);

                    // 文字为空时隐藏，防止空白占位
                    if (!TextUtils.isEmpty(workShareBtnText.getText())) {
                        workShareBtnText.setVisibility(View.VISIBLE);
                    } else {
                        workShareBtnText.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            holder.workShareBtnList.setVisibility(View.GONE);
        }

        // 摘要
        if (showBySystemLocaleAndVersionType) {
            // An empty summary clears the text, so a recycled card does not keep the old one.
            if (!TextUtils.isEmpty(workShareInfo.getSummary())) {
                holder.workShareContent.setText(workShareInfo.getSummary());
            } else {
                holder.workShareContent.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(workShareInfo.getSummaryEn())) {
                holder.workShareContent.setText(workShareInfo.getSummaryEn());
            } else {
                holder.workShareContent.setText("");
            }
        }

        // 摘要显示样式
        if (workShareInfo.getSummaryShowType() == 0) {
            // Summary show type 0 caps the summary at three lines, 2 removes the cap and 1 hides
            // it.
            holder.workShareContent.setMaxLines(3);  //限制字符串显示长度
            holder.workShareContent.setVisibility(View.VISIBLE);
        } else if (workShareInfo.getSummaryShowType() == 2) {
            holder.workShareContent.setMaxLines(Integer.MAX_VALUE);  //不限制显示行数
            holder.workShareContent.setVisibility(View.VISIBLE);
        } else if (workShareInfo.getSummaryShowType() == 1) {
            holder.workShareContent.setVisibility(View.GONE);
        }

        // 来源
        WorkShareSourceInfo workShareSourceInfo = workShareInfo.getSource();
        // The source line's text follows the display language, while its visibility is decided by
        // the Chinese share content.
        if (workShareSourceInfo != null) {
            holder.workShareTip.setText(showBySystemLocaleAndVersionType ? workShareSourceInfo.getShareContent() : workShareSourceInfo.getShareContentEn());
            holder.workShareTip.setVisibility(!TextUtils.isEmpty(workShareSourceInfo.getShareContent()) ? View.VISIBLE : View.GONE);
        }

        holder.workShareLayout.setVisibility(View.VISIBLE);
    }



    /**
     * @fn loadWorkShareImg
     * @brief 作品分享加载图片
     * @param url
     * @param default_icon
     * @param workShareImage
     */
    private void loadWorkShareImg(final String url, final int default_icon, final ImageView workShareImage) {
        // Shows the default icon and tags the view with the url. A view already measured gets a
        // bitmap scaled to its size through a custom target; an unmeasured view gets a direct
        // Glide load.
        workShareImage.setImageResource(default_icon);
        workShareImage.setTag(R.id.work_share_image, url);
        if (workShareImage.getWidth() != 0 && workShareImage.getHeight() != 0) {
            CustomTarget customTarget = new CustomTarget<Bitmap>(){
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The bitmap is applied on the UI thread, and only when context is an
                    // Activity.
                    if (context instanceof  Activity) {
                        ((Activity) context).runOnUiThread(() -> {
                            // A recycled view may have been tagged with another url since the
                            // request started; the bitmap is dropped then, so a row never shows
                            // another message's image.
                            if (TextUtils.equals(url, (CharSequence) workShareImage.getTag(R.id.work_share_image))) {
                                workShareImage.setImageBitmap(resource);
                            }
                        });
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            };

            GlideUtils.INSTANCE.loadImage(context, url, customTarget, new GlideOptions.Builder().asBitmap().placeHolderResId(default_icon).
                    override(workShareImage.getWidth(), workShareImage.getHeight()).errorResId(default_icon).asBitmap().build());
        } else {
            GlideUtils.INSTANCE.loadImage(context, url, workShareImage, new GlideOptions.Builder().placeHolderResId(default_icon).errorResId(default_icon).build());
        }
    }



    /**
     * 视频类消息
     * @param imMessage
     * @param holder
     * @param position
     */
    private void uiOfVideoMsg(ImMessage imMessage, ViewHolder holder, int position) {
        //压缩中
        if (imMessage.fileState == 9) {
            // Messages still being compressed (fileState 9) are drawn by uiOfVideoCompress
            // instead.
            uiOfVideoCompress(imMessage, holder, position);
            return;
        }

        if (holder.tvReceipt != null) {
            holder.tvReceipt.setVisibility(View.GONE);
        }
        holder.chatLayout.setOnClickListener(null);
        // Clicks move from the bubble and the image to the video frame, which gets its listener
        // below only once a thumbnail url exists.
        if (imMessage.type == 1) {
            holder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            if (holder.sendImage != null) {
                holder.sendImage.setOnClickListener(null);
            }
        } else if (imMessage.type == 2) {
            holder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            if (holder.receiveImage != null) {
                holder.receiveImage.setOnClickListener(null);
            }
        }

        if (holder.compressVideoProgress != null) {
            holder.compressVideoProgress.setVisibility(View.GONE);
        }
        holder.rlVideoLayout.setVisibility(View.VISIBLE);
        // Default frame is 105 × 178 dp portrait.
        int showWidth = DisplayUtil.dip2px(context, 105);
        int showHeight = DisplayUtil.dip2px(context,178);
        setVideoLayoutParam(holder, showWidth, showHeight);

        UcsLog.d("DialogueMessageAdapter", "uiOfVideoMsg msg=" +imMessage.testVideoMsg());
        // The decrypted thumbnail path is preferred; imgSmallPath is the fallback.
        String showUrl = imMessage.getImgSmallDecryptUrl();
        if (TextUtils.isEmpty(showUrl)) {
            showUrl = imMessage.imgSmallPath;
        }
        UcsLog.d("DialogueMessageAdapter", "uiOfVideoMsg showUrl="+showUrl);

        if (imMessage.fileState == 9) {
            holder.tvVideoSize.setVisibility(View.GONE);
            holder.tvVideoTime.setVisibility(View.GONE);
        } else {
            holder.tvVideoSize.setVisibility(View.VISIBLE);
            holder.tvVideoTime.setVisibility(View.VISIBLE);
        }

        holder.tvVideoTime.setText(imMessage.getTimeInterval());
        holder.tvVideoSize.setText(FileUtil.formatFileSize(imMessage.originalFileSize));

        // With no thumbnail url, the default background shows and the frame gets no click
        // listeners.
        if (TextUtils.isEmpty(showUrl)) {
            holder.rlVideoLoadingPercent.setVisibility(View.GONE);
            holder.ivVideoSmallImage.setImageResource(R.drawable.shape_video_msg_default_bg);
            setVideoLayoutParam(holder,showWidth, showHeight);
        } else {
            // Type 1 and type 2 rows use their own long-press and video click listeners, each
            // refreshed to this position.
            if (imMessage.type == 1) {
                holder.rlVideoLayout.setOnLongClickListener(this.sendItemOnLongclick);
                sendVideoMsgOnClick.setPosition(position);
                holder.rlVideoLayout.setOnClickListener(sendVideoMsgOnClick);
            } else if (imMessage.type == 2) {
                holder.rlVideoLayout.setOnLongClickListener(this.receiveItemOnLongclick);
                receiveVideoMsgOnClick.setPosition(position);
                holder.rlVideoLayout.setOnClickListener(receiveVideoMsgOnClick);
            }

            UcsLog.d("DialogueMessageAdapter", "uiOfVideoMsg getTimeInterval=" + imMessage.getTimeInterval()+",originalFileSize="+imMessage.originalFileSize+",originalFileStatus="+imMessage.originalFileStatus);
            int showWidthTmp = imMessage.getImageShowWidth();
            int showHeightTmp = imMessage.getImageShowHeight();
            UcsLog.d("DialogueMessageAdapter", "uiOfVideoMsg showWidth=" + showWidthTmp + ",showHeight" + showHeightTmp);

            if (showWidthTmp != 0 && showHeightTmp != 0) {
                String imageName = FileUtil.getFileName(showUrl);
                File imageFile = new File(showUrl);
                if (imageFile.exists()) {
                    holder.ivVideoSmallImage.setTag(R.id.dialogueSendItemImage, imageName);
                }
                // A wider-than-tall thumbnail turns the frame to 178 × 105 dp: 1920 × 1080 gives
                // landscape, 720 × 1280 keeps portrait.
                if (showWidthTmp > showHeightTmp) {
                    setVideoLayoutParam(holder,DisplayUtil.dip2px(context, 178), DisplayUtil.dip2px(context, 105));
                } else {
                    setVideoLayoutParam(holder, DisplayUtil.dip2px(context, 105), DisplayUtil.dip2px(context, 178));
                }
            }
            // 加密的小图先显示默认背景，再解密
            if (showUrl.endsWith("_enc")) {
                // A thumbnail path ending in "_enc" shows the default background while
                // MessageHelper decrypts it.
                holder.ivVideoSmallImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_video_msg_default_bg));
                MessageHelper.decryptVideoSmallImage(imMessage, showUrl);
            } else {
                ImageCacheUtil.loadChatImage(context, showUrl, holder.ivVideoSmallImage, cacheListener);
            }
        }
    }



    /**
     * 视频类消息-压缩中
     * @param imMessage
     * @param holder
     * @param position
     */
    private void uiOfVideoCompress(ImMessage imMessage, ViewHolder holder, int position) {
        // Shows the thumbnail under the compression bar. The first frame is a 105 dp square,
        // reshaped from the image bounds. Compression is requested again when the message is not
        // in MessageHelper's queue.
        if (holder.tvReceipt != null) {
            holder.tvReceipt.setVisibility(View.GONE);
        }
        holder.chatLayout.setOnClickListener(null);
        holder.chatLayout.setBackgroundResource(R.drawable.msg_white);
        if (holder.sendImage != null) {
            holder.sendImage.setOnClickListener(null);
        }

        holder.rlVideoLayout.setVisibility(View.VISIBLE);
        if (holder.compressVideoProgress != null) {
            holder.compressVideoProgress.setVisibility(View.VISIBLE);
        }
        holder.ivVideoPlay.setVisibility(View.GONE);

        int showWidth = DisplayUtil.dip2px(context, 105);
        int showHeight = DisplayUtil.dip2px(context,105);
        setVideoLayoutParam(holder, showWidth, showHeight);

        UcsLog.d("DialogueMessageAdapter", "uiOfVideoCompress msg=" +imMessage.testVideoMsg());
        String showUrl = imMessage.imgSmallPath;
        UcsLog.d("DialogueMessageAdapter", "uiOfVideoMsg showUrl="+showUrl);

        // Compressing videos are always bound to the send-side listeners.
        holder.rlVideoLayout.setOnLongClickListener(this.sendItemOnLongclick);
        sendVideoMsgOnClick.setPosition(position);
        holder.rlVideoLayout.setOnClickListener(sendVideoMsgOnClick);

        holder.tvVideoSize.setVisibility(View.GONE);
        holder.tvVideoTime.setVisibility(View.GONE);

        // inJustDecodeBounds reads only the image size from the file, without loading pixels.
        BitmapFactory.Options showOptions = new BitmapFactory.Options();
        showOptions.inJustDecodeBounds = true;
        showOptions.inSampleSize = 1;

        BitmapFactory.decodeFile(showUrl, showOptions);
        int showWidthTmp = showOptions.outWidth;
        int showHeightTmp = showOptions.outHeight;
        if (showWidthTmp != 0 && showHeightTmp != 0) {
            String imageName = FileUtil.getFileName(showUrl);
            File imageFile = new File(showUrl);
            if (imageFile.exists()) {
                holder.ivVideoSmallImage.setTag(R.id.dialogueSendItemImage, imageName);
            }
            if (showWidthTmp > showHeightTmp) {
                setVideoLayoutParam(holder, DisplayUtil.dip2px(context, 178), DisplayUtil.dip2px(context, 105));
            } else {
                setVideoLayoutParam(holder, DisplayUtil.dip2px(context, 105), DisplayUtil.dip2px(context, 178));
            }
        }
        ImageCacheUtil.loadChatImage(context, showUrl, holder.ivVideoSmallImage, cacheListener);

        // 检查该消息是否已在压缩队列中
        List<String> compressIng = MessageHelper.getCompressingVideos();
        // The message counts as queued when its id matches any entry of getCompressingVideos.
        boolean hasCompress = false;
        for (String msgId : compressIng) {
            if (imMessage.messageId.equals(msgId)) {
                hasCompress = true;
            }
        }

        //重新压缩
        if (!hasCompress) {
            // Posting ReCompressVideoEvent restarts compression for a message that is drawn as
            // compressing but is not queued.
            EventBus.getDefault().post(new ReCompressVideoEvent(imMessage));
        }
    }



    private void setButtonStatus(TextView textView, int status, int length) {
        // length carries the button type. Type 0 gets a coloured background and text colour; type
        // 1 gets the text colour only; other types get nothing. Unknown colour codes fall to the
        // blue style.
        if (length == 0)
        {
            switch (status)
            {
                case 0:
                default:
                    textView.setBackground(context.getResources().getDrawable(R.drawable.bg_button_shape_blue));
                    textView.setTextColor(context.getResources().getColor(R.color.font_main_color_light));
                    break;
                case 1:
                    textView.setBackground(context.getResources().getDrawable(R.drawable.bg_button_shape_red));
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_red));
                    break;
                case 2:
                    textView.setBackground(context.getResources().getDrawable(R.drawable.bg_button_shape_green));
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_green));
                    break;
                case 3:
                    textView.setBackground(context.getResources().getDrawable(R.drawable.bg_button_shape_orange));
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_orange));
                    break;
                case 4:
                    textView.setBackground(context.getResources().getDrawable(R.drawable.bg_button_shape_darkgray));
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_gray));
                    break;
            }
        }
        else if (length == 1)
        {
            switch (status)
            {
                case 0:
                default:
                    textView.setTextColor(context.getResources().getColor(R.color.font_main_color_light));
                    break;
                case 1:
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_red));
                    break;
                case 2:
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_green));
                    break;
                case 3:
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_orange));
                    break;
                case 4:
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_gray));
                    break;
            }
        }
    }



    private LinearLayout.LayoutParams generateBtnLp() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each work-share button has a 10 dp right margin, which spaces the row of buttons.
        layoutParams.setMargins(0, 0, DisplayUtil.dip2px(10.0F), 0);
        return layoutParams;
    }



    private void setVideoLayoutParam(ViewHolder viewHolder, int mWidth, int mHeight)
    {
        ViewGroup.LayoutParams layoutParams = viewHolder.rlVideoLayout.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        viewHolder.rlVideoLayout.setLayoutParams(layoutParams);

        layoutParams = viewHolder.ivVideoSmallImage.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        viewHolder.ivVideoSmallImage.setLayoutParams(layoutParams);


        // The loading overlay is resized only while visible, so a caller that changes its
        // visibility has to do so before calling this.
        if(viewHolder.rlVideoLoadingPercent.getVisibility() == View.VISIBLE)
        {
            layoutParams =viewHolder.rlVideoLoadingPercent.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
            viewHolder.rlVideoLoadingPercent.setLayoutParams(layoutParams);
        }
    }



    /**
     * Chooses the layout from type and fileState, reuses convertView when its holder was made for
     * the same layout, and fetches or creates the row's listener objects. It then stores the
     * position under R.id.adapter_position and calls the matching fill method.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // This local shadows the flashMsgHolder field; nothing assigned here reaches the field the
        // flash methods use.
        ViewHolder flashMsgHolder = null;
        View chatItem = convertView;

        ImMessage message;
        // A missing or out-of-range message gives a blank View instead of an exception.
        try
        {
            message = messageList.get(position);
            if (message == null)
            {
                UcsLog.e("DialogueMessageAdapter", "getView messageData is null.");
                return new View(context);
            }
            else
            {
                // The first row always shows its date; this writes tmIsShow back into the message.
                if (position == 0 && !message.tmIsShow)
                {
                    message.tmIsShow = true;
                }
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            UcsLog.e("DialogueMessageAdapter", "getView:IndexOutOfBoundsException:" + e.getMessage());
            return new View(context);
        }

        int msgType = message.type;
        // 撤回的消息按提示类消息显示
        if (3 == message.fileState)
        {
            // The message's content is overwritten with the recall tip: the sent wording for type
            // 1, and the received wording with the sender's display name for other types.
            msgType = 0;
            if(message.type == 1)
            {
                message.content = context.getString(R.string.recall_send_tips);
            }else
            {
                message.content = context.getString(R.string.recall_receive_tips,message.displayName);
            }
        }

        // A new row is inflated when there is no convertView, when its tag is not a ViewHolder, or
        // when the holder's itemViewType differs from the layout needed now.
        boolean isNewViewHolder = false;
        if (chatItem != null)
        {
            Object tag = chatItem.getTag();
            if (tag != null && tag instanceof ViewHolder)
            {
                flashMsgHolder = (ViewHolder) tag;
                if (msgType == flashMsgHolder.itemViewType)
                {
                    // 类型相同，复用原来的view，不再新创建
                }
                else
                {
                    isNewViewHolder = true;
                }
            }
            else
            {
                isNewViewHolder = true;
            }
        }
        else
        {
            isNewViewHolder = true;
        }

        // A resource id used as a tag key. It holds the row's position and is the value given to
        // every ConvertViewItemOnclick.
        int adapter_position = R.id.adapter_position;

        if (isNewViewHolder)
        {
            UcsLog.d("DialogueMessageAdapter",
                    "getView msgId=" + message.messageId + ",type=" + msgType + ",msgSdkType=" + message.sdkMsgType);
            switch (msgType)
            {
                case 0:
                    // Tip rows keep their long-press and re-edit handlers under the ids of their
                    // text and re-edit views.
                    chatItem = mInflater.inflate(R.layout.dialogue_list_item_chatroom_msg, parent, false);
                    flashMsgHolder = initTipsViewHolder(position, chatItem, message);
                    tipItemOnLongclick = new ItemOnLongclick();
                    reEditOnclick = new ReEditOnclick();
                    chatItem.setTag(flashMsgHolder.sendMessage.getId(), tipItemOnLongclick);
                    chatItem.setTag(flashMsgHolder.reEdit.getId(), reEditOnclick);
                    flashMsgHolder.itemViewType = msgType;
                    chatItem.setTag(flashMsgHolder);
                    break;

                case 1:
                    // 发送消息
                    chatItem = mInflater.inflate(R.layout.dialogue_list_item_send, parent, false);
                    flashMsgHolder = initSendViewHolder(position, chatItem, message);
                    sendItemOnLongclick = new ItemOnLongclick();
                    // Each listener object is stored in the row's tags under the id of one of the
                    // row's views. The keys only have to be unique within the row and match the
                    // lookups in the reuse branch, whatever view they name.
                    chatItem.setTag(flashMsgHolder.chatLayout.getId(), sendItemOnLongclick);
                    sendImageOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.sendImage.getId(), sendImageOnclick);
                    sendAudioOnclick = new SendAudioOnclick();
                    chatItem.setTag(flashMsgHolder.sendAudio.getId(), sendAudioOnclick);
                    sendVoipOnclick = new VoipCallBackOnclick();
                    chatItem.setTag(flashMsgHolder.sendAudioSize.getId(), sendVoipOnclick);
                    sendVideoipOnclick = new VideoipCallBackOnclick();
                    chatItem.setTag(R.id.videoCallbackOnclick, sendVideoipOnclick);
                    sendFailedOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.sendFailed.getId(), sendFailedOnclick);
                    sendFileOperateClick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.sendFilePause.getId(), sendFileOperateClick);
                    sendTextContentOnTouch = new TextContentOnTouch();
                    chatItem.setTag(flashMsgHolder.sendImageSize.getId(), sendTextContentOnTouch);
                    sendLinkUrlOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.sendLinkLinearLayout.getId(), sendLinkUrlOnclick);
                    sendReceiptMsgOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.tvReceipt.getId(), sendReceiptMsgOnclick);

                    // 公共处理的，声明在上面，初始化放这里
                    fileTransferStopOnclick = new ConvertViewItemOnclick(160618, chatItem, adapter_position);
                    flashMsgHolder.itemViewType = msgType;
                    // Only send and receive rows inflated after setChatItemOnTouchListener get
                    // that listener on their portrait.
                    initChatItemOnTouchListener(flashMsgHolder.sendPortrait);
                    sendWorkShareOnclick = new ConvertViewItemOnclick(160643, chatItem, adapter_position);
                    flashMsgHolder.workShareLayout.setOnClickListener(sendWorkShareOnclick);
                    sendCombineMsgOnclick = new ConvertViewItemOnclick(160642,chatItem, adapter_position);
                    flashMsgHolder.combineMsgLayout.setOnClickListener(sendCombineMsgOnclick);
                    sendNameCardOnclick = new ConvertViewItemOnclick(160646,
                            chatItem, adapter_position);
                    flashMsgHolder.sendLayoutNameCard.setOnClickListener(sendNameCardOnclick);
                    // The video listener gets its first position at construction; reuse updates it
                    // with setPosition.
                    sendVideoMsgOnClick = new VideoOnClick(position);
                    flashMsgHolder.rlVideoLayout.setOnClickListener(sendVideoMsgOnClick);
                    chatItem.setTag(flashMsgHolder.rlVideoLayout.getId(), sendVideoMsgOnClick);


                    // The translation long-press handlers are created with this position and
                    // attached by setTranslateData only when translation is complete.
                    translateMsgOnLongClick = new ItemOnLongclick();
                    translateMsgOnLongClick.setPosition(position);
                    chatItem.setTag(flashMsgHolder.rlTranslateLayout.getId(),translateMsgOnLongClick);

                    translateContentMsgOnLongClick = new ItemOnLongclick();
                    translateContentMsgOnLongClick.setPosition(position);
                    chatItem.setTag(flashMsgHolder.tvTranslateContent.getId(), translateContentMsgOnLongClick);
                    chatItem.setTag(flashMsgHolder);
                    break;

                case 2:
                    // 接收消息
                    chatItem = mInflater.inflate(R.layout.dialogue_list_item_receive, parent, false);
                    flashMsgHolder = initReceiveViewHolder(position, chatItem, message);
                    receiveAudioOnclick = new ReceiveAudioOnclick();
                    chatItem.setTag(flashMsgHolder.receiveAudio.getId(), receiveAudioOnclick);
                    receiveVoipOnclick = new VoipCallBackOnclick();
                    chatItem.setTag(flashMsgHolder.receiveAudioSize.getId(), receiveVoipOnclick);
                    receiveVideoipOnclick = new VideoipCallBackOnclick();
                    chatItem.setTag(R.id.videoCallbackOnclick, receiveVideoipOnclick);
                    receiveFailOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.receiveFailed.getId(), receiveFailOnclick);
                    receiveSnapChatOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.tvSnapUnRead.getId(), receiveSnapChatOnclick);
                    receiveItemOnLongclick = new ItemOnLongclick();
                    chatItem.setTag(flashMsgHolder.chatLayout.getId(), receiveItemOnLongclick);
                    receiveImageOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.receiveImage.getId(), receiveImageOnclick);
                    receiveLinkUrlOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.receiveLinkLinearLayout.getId(), receiveLinkUrlOnclick);
                    receiveTextContentOnTouch = new TextContentOnTouch();
                    chatItem.setTag(flashMsgHolder.receivingImage.getId(), receiveTextContentOnTouch);

                    // 公共处理的，声明在上面，初始化放这里
                    fileTransferStopOnclick = new ConvertViewItemOnclick(160618, chatItem, adapter_position);
                    flashMsgHolder.itemViewType = msgType;
                    initChatItemOnTouchListener(flashMsgHolder.receivePortrait);
                    receiveWorkShareOnclick = new ConvertViewItemOnclick(160643, chatItem, adapter_position);
                    flashMsgHolder.workShareLayout.setOnClickListener(receiveWorkShareOnclick);
                    receiveCombineMsgOnclick = new ConvertViewItemOnclick(160642,chatItem, adapter_position);
                    flashMsgHolder.combineMsgLayout.setOnClickListener(receiveCombineMsgOnclick);
                    receiveNameCardOnclick = new ConvertViewItemOnclick(160646,
                            chatItem, adapter_position);
                    flashMsgHolder.receiveLayoutNameCard.setOnClickListener(receiveNameCardOnclick);
                    receiveVideoMsgOnClick = new VideoOnClick(position);
                    flashMsgHolder.rlVideoLayout.setOnClickListener(receiveVideoMsgOnClick);
                    chatItem.setTag(flashMsgHolder.rlVideoLayout.getId(), receiveVideoMsgOnClick);


                    translateMsgOnLongClick = new ItemOnLongclick();
                    translateMsgOnLongClick.setPosition(position);
                    chatItem.setTag(flashMsgHolder.rlTranslateLayout.getId(), translateMsgOnLongClick);

                    translateContentMsgOnLongClick = new ItemOnLongclick();
                    translateContentMsgOnLongClick.setPosition(position);
                    chatItem.setTag(flashMsgHolder.tvTranslateContent.getId(), translateContentMsgOnLongClick);
                    chatItem.setTag(flashMsgHolder);
                    break;

                // For other type values no layout is inflated. Without a holder, the method
                // returns a blank View.
                default:
                    break;
            }
        }
        else
        {
            // 可以拿到ViewHolder 及时更新ViewHolder
            switch (msgType)
            {
                // Reuse only reloads the adapter's listener fields from the row's tags. Positions
                // are refreshed here for handlers that bind never sets, and the fill methods reset
                // everything else.
                case 0:
                    tipItemOnLongclick =
                            (ItemOnLongclick) chatItem.getTag(flashMsgHolder.sendMessage.getId());
                    reEditOnclick = (ReEditOnclick) chatItem.getTag(flashMsgHolder.reEdit.getId());
                    flashMsgHolder.reEdit.setVisibility(View.GONE);// 隐藏重新编辑
                    break;

                case 1:
                    // 发送消息
                    sendItemOnLongclick = (ItemOnLongclick) chatItem.getTag(flashMsgHolder.chatLayout.getId());
                    sendImageOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.sendImage.getId());
                    sendAudioOnclick = (SendAudioOnclick) chatItem.getTag(flashMsgHolder.sendAudio.getId());
                    sendVoipOnclick = (VoipCallBackOnclick) chatItem.getTag(flashMsgHolder.sendAudioSize.getId());
                    sendVideoipOnclick = (VideoipCallBackOnclick) chatItem.getTag(R.id.videoCallbackOnclick);
                    sendFailedOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.sendFailed.getId());
                    sendFileOperateClick = (ItemOnclick) chatItem.getTag(flashMsgHolder.sendFilePause.getId());
                    sendTextContentOnTouch = (TextContentOnTouch) chatItem.getTag(flashMsgHolder.sendImageSize.getId());
                    sendLinkUrlOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.sendLinkLinearLayout.getId());
                    sendReceiptMsgOnclick = (ItemOnclick)chatItem.getTag(flashMsgHolder.tvReceipt.getId());

                    sendVideoMsgOnClick = (VideoOnClick) chatItem.getTag(flashMsgHolder.rlVideoLayout.getId());
                    // Video and translation handlers are given the new position here, because the
                    // fill methods don't set it on them.
                    sendVideoMsgOnClick.setPosition(position);


                    translateMsgOnLongClick = (ItemOnLongclick) chatItem.getTag(flashMsgHolder.rlTranslateLayout.getId());
                    translateMsgOnLongClick.setPosition(position);

                    translateContentMsgOnLongClick = (ItemOnLongclick) chatItem.getTag(flashMsgHolder.tvTranslateContent.getId());
                    translateContentMsgOnLongClick.setPosition(position);
                    break;
                case 2:
                    // 接收消息
                    receiveAudioOnclick = (ReceiveAudioOnclick) chatItem.getTag(flashMsgHolder.receiveAudio.getId());
                    receiveVoipOnclick = (VoipCallBackOnclick) chatItem.getTag(flashMsgHolder.receiveAudioSize.getId());
                    receiveVideoipOnclick = (VideoipCallBackOnclick) chatItem.getTag(R.id.videoCallbackOnclick);
                    receiveFailOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.receiveFailed.getId());
                    receiveSnapChatOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.tvSnapUnRead.getId());
                    receiveItemOnLongclick = (ItemOnLongclick) chatItem.getTag(flashMsgHolder.chatLayout.getId());
                    receiveImageOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.receiveImage.getId());
                    receiveLinkUrlOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.receiveLinkLinearLayout.getId());
                    receiveTextContentOnTouch = (TextContentOnTouch) chatItem.getTag(flashMsgHolder.receivingImage.getId());

                    receiveVideoMsgOnClick =(VideoOnClick) chatItem.getTag(flashMsgHolder.rlVideoLayout.getId());
                    receiveVideoMsgOnClick.setPosition(position);

                    translateMsgOnLongClick = (ItemOnLongclick) chatItem.getTag(flashMsgHolder.rlTranslateLayout.getId());
                    translateMsgOnLongClick.setPosition(position);

                    translateContentMsgOnLongClick = (ItemOnLongclick) chatItem.getTag(flashMsgHolder.tvTranslateContent.getId());
                    translateContentMsgOnLongClick.setPosition(position);
                    break;
            }


        }

        // Makes this row's holder current for setSendViewTag, setReceiveViewTag and
        // setTvSnapUnReadText.
        viewHolder = flashMsgHolder;
        if (viewHolder == null)
        {
            return new View(context);
        }

        if (chatItem != null)
        {
            // Stores the row's position under R.id.adapter_position on every bind, so the position
            // stays current after reuse.
            chatItem.setTag(adapter_position, Integer.valueOf(position));
        }
        // Passed to initReceiveItemValue as hasAvatar; it is true only for chatType 1.
        boolean isShowName = false;
        if(chatType == 1)
        {
            isShowName = true;
        }
        if (msgType == 0)
        {
            initTipItemValue(position, flashMsgHolder, message);
        }
        else if (msgType == 1)
        {
            setSendViewTag(message);
            initSendItemValue(position, flashMsgHolder, message);
        }
        else if (msgType == 2)
        {
            setReceiveViewTag(message);
            initReceiveItemValue(position, flashMsgHolder, message, isShowName);
        }
        return chatItem;
    }



    /**
     * Decodes the unknown-document icon once and keeps it in defaultDocBitMap.
     */
    private Bitmap getdefaultAPPBitMap()
    {
        if (defaultDocBitMap == null)
        {
            defaultDocBitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_unknown_doc_type);
        }
        return defaultDocBitMap;
    }


    
    /**
     * App type 1002 gets an icon from TransferUtil for the file name "a." + imgUrl; with "pdf"
     * that name is "a.pdf". Other content gets the unknown-document icon. Both decode a new bitmap
     * on every call.
     */
    private Bitmap getFileIconBitmap(LinkMessageContent linkMessageContent)
    {
        if (linkMessageContent != null && 1002 == linkMessageContent.getAppType())
        {
            String iconPath = TransferUtil.getIconPath(TransferUtil.getFileType("a." + linkMessageContent.getImgUrl()));
            iconBitMap = BitmapFactory.decodeFile(iconPath);
        }
        else
        {
            iconBitMap = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_unknown_doc_type);
        }
        return iconBitMap;
    }


    
    /**
     * Decoded on first use and kept in defaultAPPBitMap.
     */
    private Bitmap getdefaultWorkShareBitMap()
    {
        if (defaultAPPBitMap == null)
        {
            defaultAPPBitMap = BitmapFactory.decodeResource(context.getResources(),R.drawable.work_share_image_default);
        }
        
        return defaultAPPBitMap;
    }


    
    /**
     * Decoded on first use and kept in defaultAPPBitMap.
     */
    private Bitmap getdefaultLinkBitMap()
    {
        if (defaultAPPBitMap == null)
        {
            defaultAPPBitMap = BitmapFactory.decodeResource(context.getResources(),R.drawable.link_default);
        }
        
        return defaultAPPBitMap;
        
    }




    /**
     * 执行自动切换下一条播放语音消息的动画
     * @param msgId 当前播放语音消息的id
     */
    public void autoRefreshAudioIcons(String msgId, boolean isLeftDisplay, int iconIndex)
    {
        // Sets one frame of the voice icon on the playing row, after checking that the view's tag
        // still holds msgId. isLeftDisplay picks the receive or send frames. Exceptions are
        // logged, not thrown.
        try
        {
            UcsLog.d("DialogueMessageAdapter", "Enter into autoRefreshAudioIcons(msgId=" + msgId + ", isLeftDisplay=" + isLeftDisplay + ", iconIndex=" + iconIndex + ")... ");
            if (TextUtils.isEmpty(msgId))
            {
                UcsLog.d("DialogueMessageAdapter", "Because msgId is empty, so return.");
                return;
            }
            
            if (null == currPlayAudioHolder)
            {
                UcsLog.d("DialogueMessageAdapter", "holder is null, so return.");
                return;
            }
            
            // isLeftDisplay chooses the received row's icon; false chooses the sent row's.
            ImageView tmpView = isLeftDisplay ? currPlayAudioHolder.receiveAudio : currPlayAudioHolder.sendAudio;
            if (null == tmpView)
            {
                UcsLog.d("DialogueMessageAdapter", "Because view is null, so return.");
                return;
            }
            
            Object tagObj = tmpView.getTag();
            if (null == tagObj)
            {
                UcsLog.d("DialogueMessageAdapter", "Because tagObj is null, so return.");
                return;
            }
            
            // The tag set at bind is the messageId. A recycled row now showing another message
            // fails this check and keeps its own icon.
            String tagMsgId = (String)tagObj;
            if (!tagMsgId.equals(msgId))
            {
                UcsLog.d("DialogueMessageAdapter", "Because tagMsgId=" + tagMsgId + ", is not equals with msgId=" + msgId + ", so return.");
                return;
            }
            
            // 此处已验证播放语音时点击的语音View和当前播放语音的View是对应的
            switch (iconIndex)
            {
                // Indexes 0, 1 and 2 select frames 01, 02 and 03; any other value shows frame 03,
                // the resting icon.
                case 0:
                    tmpView.setImageDrawable(ContextCompat.getDrawable(context, isLeftDisplay ? R.drawable.audio_play_left_01 : R.drawable.audio_play_right_01));
                    break;
                case 1:
                    tmpView.setImageDrawable(ContextCompat.getDrawable(context, isLeftDisplay ? R.drawable.audio_play_left_02 : R.drawable.audio_play_right_02));
                    break;
                case 2:
                    tmpView.setImageDrawable(ContextCompat.getDrawable(context, isLeftDisplay ? R.drawable.audio_play_left_03 : R.drawable.audio_play_right_03));
                    break;
                default:
                    tmpView.setImageDrawable(ContextCompat.getDrawable(context, isLeftDisplay ? R.drawable.audio_play_left_03 : R.drawable.audio_play_right_03));
                    break;
            }
            
            // 切换成另一张图片后，再检测一次，如果不正确再重置
            if (null == tmpView.getTag() || !msgId.equals(tmpView.getTag()))
            {
                // If the tag changed while the frame was set, the resting icon is put back.
                UcsLog.e("DialogueMessageAdapter", "setImageResource check result not fit, reset it.");
                tmpView.setImageDrawable(ContextCompat.getDrawable(context, isLeftDisplay ? R.drawable.audio_play_left_03 : R.drawable.audio_play_right_03));
            }
            
        }
        catch (Exception e)
        {
            UcsLog.e("DialogueMessageAdapter", "Method autoRefreshAudioIcons(msgId=" + msgId + ", isLeftDisplay=" + isLeftDisplay + ", iconIndex=" + iconIndex + ") occured Exception: " + e.getMessage());
            e.printStackTrace();
        }
        
    }


    

    /**
     * 自动播放下一条语音消息
     */
    public synchronized void autoPlayNextAudio(String currImMessageId)
    {
        // Synchronized, so two calls can't both start a thread. Each call cancels the previous
        // search; a null id only cancels.
        UcsLog.d("DialogueMessageAdapter", "Enter into autoPlayNextAudio(msgId=" + currImMessageId + ")... ");
        // 先取消之前开启的
        if (null != autoPlayAudioThread)
        {
            autoPlayAudioThread.cancel();
        }

        if (null != currImMessageId)
        {
            // 重新开启自动切换下一个音频文件的线程
            autoPlayAudioThread = new AutoPlayAudioThread(currImMessageId);
            autoPlayAudioThread.start();
        }
    }



    /**
     * Searches messageList once for the received voice message that follows msgId and posts a play
     * request for it, or a request with no message when none qualifies. The list is read from this
     * background thread while the main thread may bind it.
     */
    private class AutoPlayAudioThread extends Thread
    {
        private String msgId;
        /**
         * Written by cancel on the caller's thread and read by run, hence volatile.
         */
        private volatile boolean isUserCanceled;

        /**
         * @param msgId 本次播放完毕的消息的id
         */
        public AutoPlayAudioThread(String msgId)
        {
            this.msgId = msgId;
        }
        
        public void cancel()
        {
            UcsLog.d("DialogueMessageAdapter", "AutoPlayAudioThread this=" + this + " is canceled.");
            isUserCanceled = true;
        }

        @Override public void run()
        {
            UcsLog.d("DialogueMessageAdapter", "Enter into AutoPlayAudioThread this=" + this + " run(), msgId=" + msgId);
            try
            {
                // The size is read once at the start; entries added later are not seen.
                int messageListSize = messageList.size();
                ImMessage currImMessage = null;
                ImMessage tmp = null;
                ImMessage nextImMessage = null;
                for (int i = 0; i < messageListSize; i++)
                {
                    // Cancellation is checked on every step, so a newer search stops an older one
                    // quickly.
                    if (isUserCanceled)
                    {
                        UcsLog.d("DialogueMessageAdapter", "Because isUserCanceled=" + isUserCanceled + ", so retun.");
                        return;
                    }

                    tmp = messageList.get(i);
                    // Entries before the current message are skipped until its messageId is found.
                    // If it is never found, no next message is chosen.
                    if (null == currImMessage)
                    {
                        if (msgId.equals(tmp.messageId))
                        {
                            currImMessage = tmp;
                            UcsLog.d("DialogueMessageAdapter", "Find current audio message success, currImMessage=" + currImMessage + ", i=" + i);
                        }
                    }
                    else // 找到了当前播放的语音Message后，开始找下一条可以连续播放的语音
                    {
                        // A candidate must be a received voice message (type 2, messageType 2),
                        // fully downloaded (fileState 2), not yet played when
                        // isOnlyPlayUnreadAudioMsg is set, and not older than the current message
                        // by compareTo.
                        if (tmp != null && 2 == tmp.messageType
                            && 2 == tmp.type)
                        {
                            if (2 != tmp.fileState)
                            {
                                UcsLog.e("DialogueMessageAdapter", "tmp=" + tmp + " is not a receive success message, so continue.");
                                continue;
                            }
                            
                            // 仅播放未读语音消息的情况下，判断是否已播放过
                            if (MainService.isOnlyPlayUnreadAudioMsg && tmp.isPlay)
                            {
                                continue;
                            }
                            
                            // 找到了一条可以连续播放的语音Message,还要判断是否不早于当前播放的
                            if (tmp.compareTo(currImMessage) >= 0)
                            {
                                UcsLog.d("DialogueMessageAdapter", "[MEDIA PLAY] Find next audio message success, nextImMessage=" + tmp + ", i=" + i);
                                nextImMessage = tmp;
                                break;
                            }
                            else
                            {
                                UcsLog.e("DialogueMessageAdapter", "Because tmp=" + tmp + " is older date than currImMessage=" + currImMessage+ ", so continue.");
                            }
                        }
                    }

                }
                
                // 提交Next消息
                if (null == nextImMessage && !isUserCanceled)
                {
                    // With no candidate, a play request with no message is posted; a cancelled
                    // thread posts nothing.
                    UcsLog.d("DialogueMessageAdapter", "[MEDIA PLAY] Not find next fit audio message to play, so send MSG_AUDIO_PLAY width msg.obj=null. ");
                    EventBus.getDefault().post(audioPlayEvent(null, chatTag));
                }
                else
                {
                    UcsLog.d("DialogueMessageAdapter", "nextImMessage=" + nextImMessage + " fit conditions, send msg MSG_AUDIO_PLAY, myHandler=" + myHandler + ", isUserCanceled=" + isUserCanceled);
                    // A cancelled thread neither posts nor updates currPlayAudioMessage, so the
                    // newer search decides.
                    if (!isUserCanceled)
                    {
                        EventBus.getDefault().post(audioPlayEvent(nextImMessage, chatTag));
                        currPlayAudioMessage = nextImMessage;
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure during the search ends with a play request that carries no message.
                e.printStackTrace();
                UcsLog.d("DialogueMessageAdapter", "[MEDIA PLAY] AutoPlayAudioThread this=" + this + ", occured exception: " + e.getMessage() + ", so send MSG_AUDIO_PLAY width msg.obj=null. ");
                EventBus.getDefault().post(audioPlayEvent(null, chatTag));
            }
        }
    }



    /**
     * Records which message is playing and its row. Later binds of that messageId replace the
     * holder, so the animation follows the row that shows it.
     */
    public void resetPlayCurrAudioMsg(String currPlayAudioMessageId, ViewHolder holder)
    {
        this.currPlayAudioMessageId = currPlayAudioMessageId;
        this.currPlayAudioHolder = holder;
    }


    
    public ImMessage getCurrPlayAudioMessage()
    {
        return currPlayAudioMessage;
    }



    /**
     * Writes through the viewHolder field. Types 26, 27 and 28 get text, picture and voice labels;
     * others keep the empty text set at bind.
     */
    private void setTvSnapUnReadText(int type)
    {
        switch (type)
        {
            case 26:
                viewHolder.tvSnapUnRead.setText(R.string.stxt_msg);
                break;
            case 27:
                viewHolder.tvSnapUnRead.setText(R.string.pic_msg);
                break;
            case 28:
                viewHolder.tvSnapUnRead.setText(R.string.audio_msg);
                break;
            default:
                break;
        }

    }



    public boolean isSafeMode()
    {
        return isSafeMode;
    }



    public void setSafeMode(boolean isSafeMode)
    {
        this.isSafeMode = isSafeMode;
    }



    //设置第一条未读消息
    public void setFirstUnReadedMsgRowId(int firstUnReadedMsgRowId)
    {
        // 0 means there is no unread divider.
        this.firstUnreadMsgRowId = firstUnReadedMsgRowId;
    }



    /**
     * Returns the call text with each keyword bolded at 16 dp. The keywords are the call-again and
     * call-back strings, matched without regard to case. Empty input gives an empty string.
     */
    private SpannableString getAudioMsgContentText(String string)
    {
        SpannableString spannableString = new SpannableString("");
        if (TextUtils.isEmpty(string))
        {
            return  spannableString;
        }
        String str = string.toLowerCase();
        // The two strings are joined with "|" and compiled as one regular expression.
        String strKeyword = context.getString(R.string.voip_click_call_again)
                + "|" + context.getString(R.string.voip_click_call_back);

        spannableString = new SpannableString(string);
        Pattern pattern = Pattern.compile(strKeyword.toLowerCase());
        Matcher matcher = pattern.matcher(str);
        // Matching runs on a lower-cased copy, and the span positions are applied to the original
        // text.
        while (!TextUtils.isEmpty(matcher.pattern().pattern()) && matcher.find())
        {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(16,true),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }



    /**
     * 从当前字符串判断是否都为数字
     */
    private boolean isNumeric(String str){
        // An empty string returns true, because the loop never runs. A sign such as "-5" returns
        // false.
        int i = str.length();

        while (--i >= 0){
            char c = str.charAt(i);
            if (c < '0' || c > '9'){
                return false;
            }
        }
        return true;
    }



    /**
     * The id is the position, so ids change when the list is reordered.
     */
    @Override public long getItemId(int position)
    {
        return position;
    }



    /** The play request of an audio message, marked with the chat that asks. */
    private static AudioPlayEvent audioPlayEvent(ImMessage message, String chatTag) {
        AudioPlayEvent event = new AudioPlayEvent(message, false);
        event.setActivityName(chatTag);
        return event;
    }

    /**
     * Layouts 0 (tip), 1 (send) and 2 (receive); getItemViewType has to stay within 0–2.
     */
    @Override public int getViewTypeCount()
    {
        return 3;
    }



    /**
     * 语音气泡宽度算法：10秒内每秒+3dp，超过10秒每增加10秒+30dp
     * 翻译PUPOP语音识别内容宽度与语音气泡宽度一致
     */
    private void getAudioPuppopWidth(ViewHolder holder,String audioTxt) {
        if(holder == null ) {
            return;
        }
        if(audioTxt != null) {
            String audioString = audioTxt;
            // The first quote is removed, so "12\"" becomes "12".
            audioString = audioString.replaceFirst("\"","");
            // Non-numeric text, such as a call record, is sized by its length. ASCII-only text
            // gets 8 dp per character plus 15 (45 when it contains "Duration"), so "abc" gives 39
            // dp; text with multi-byte characters gets a fixed 168 dp.
            if(!isNumeric(audioString)) {
                if(null !=holder.chatLayout) {
                    // the bubble sits in a LinearLayout, as the numeric branch below and removeSpecialAudioWidth read it
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.chatLayout.getLayoutParams();
                    if (audioString.getBytes().length == audioString.length())
                    {
                        if (audioString.contains("Duration"))
                        {
                            layoutParams.width = DisplayUtil.dip2px(8*audioString.length()+45);
                        }
                        else
                        {
                            layoutParams.width = DisplayUtil.dip2px(8*audioString.length()+15);
                        }
                    }
                    else
                    {
                        layoutParams.width = DisplayUtil.dip2px(168);
                    }
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    holder.chatLayout.setLayoutParams(layoutParams);
                }
                return;
            }
            // Empty text counts as 1 s.
            if ( TextUtils.isEmpty(audioString) ) {
                String msg = "isAllowedSelfMessage() = true";
                UcsLog.d("DialogueMessageAdapter", "audio moment is set 1, cause " + msg);
                audioString = "1";
            }
            // Worked widths: 1 s gives 80 dp, 5 s 92 dp, 10 s 107 dp. Above 10 s, 11 s gives 108 +
            // 30 = 138 dp and 25 s gives 108 + 2 × 30 = 168 dp. A value of 0 also takes the second
            // formula and gives 108 dp.
            int audioString_int  = Integer.valueOf(audioString);
            int width = 0;
            //语音显示的最短时长(1秒)时气泡宽度为80dp。
            if (audioString_int > 0 && audioString_int <= 10)
            {
                width = 80 + 3 * (audioString_int - 1);
            }
            else
            {
                //超过10秒,每增加10秒气泡增加30dp。
                width = 108 + (int)((audioString_int - 1) / 10) * 30;
            }
            // 刷新显示
            if(null != holder.chatLayout) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.chatLayout.getLayoutParams();
                layoutParams.width = DisplayUtil.dip2px(width);
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.chatLayout.setLayoutParams(layoutParams);
            }

            // While the translation progress bar is VISIBLE (0), the translation block takes the
            // same width as the bubble: rlCenterItem on receive rows, the block itself on send
            // rows.
            if (null != holder.rlTranslateLayout && null != holder.pbItemTranslate)
            {
                if (0 != holder.pbItemTranslate.getVisibility())
                {
                    return;
                }
                // 翻译语音消息气泡处理
                if (null != holder.rlCenterItem && (R.id.rlDialogueReceiveItemTranslate == holder.rlTranslateLayout.getId()))
                {
                    RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams)holder.rlCenterItem.getLayoutParams();
                    layoutParams.width = DisplayUtil.dip2px(width);
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    holder.rlCenterItem.setLayoutParams(layoutParams);
                }
                // 显示翻译PUPOP语音识别内容宽度
                if (R.id.rlDialogueSendItemTranslate == holder.rlTranslateLayout.getId())
                {
                    RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams)holder.rlTranslateLayout.getLayoutParams();
                    layoutParams.width = DisplayUtil.dip2px(width);
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    holder.rlTranslateLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }



    /**
     * 显示翻译PUPOP文本识别内容宽度
     */
    private void getTextPopupWidth(ViewHolder holder,String text) {
        if(holder == null ) {
            return;
        }
        int textWidth = 0;
        if(null !=holder.chatLayout) {
            // Uses the bubble's measured width, which is 0 until the bubble has been laid out.
            textWidth = holder.chatLayout.getWidth();
        }
        if(null !=holder.rlTranslateLayout && null != holder.pbItemTranslate ) {
            // Applied only while the translation progress bar is VISIBLE, choosing the receive or
            // send element by the block's id.
            if (0 == holder.pbItemTranslate.getVisibility())
            {
                if (null != holder.rlCenterItem && (R.id.rlDialogueReceiveItemTranslate == holder.rlTranslateLayout.getId()))
                {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.rlCenterItem.getLayoutParams();
                    layoutParams.width = textWidth;
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    holder.rlCenterItem.setLayoutParams(layoutParams);
                }
                if ( R.id.rlDialogueSendItemTranslate == holder.rlTranslateLayout.getId() )
                {
                    RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams)holder.rlTranslateLayout.getLayoutParams();
                    layoutParams.width = textWidth;
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    holder.rlTranslateLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }


    /**
     *  去除语音文本翻译后,仍显示语音时长宽度大小为设定内容宽度
     */
    private void removeSpecialAudioWidth(ViewHolder holder) {
        if(holder == null ) {
            return;
        }
        if(null !=holder.chatLayout) {
            // Sets the bubble back to wrap content, undoing the fixed width voice and call rows
            // set.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.chatLayout.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.chatLayout.setLayoutParams(layoutParams);
        }
    }



    /**
     * Empties the set, so isForward returns true for every id until ids are added again.
     */
    public void clearForwardAbilitySet()
    {
        if (null != forwardForbiddenSet)
        {
            forwardForbiddenSet.clear();
        }
    }



    /**
     * True unless the id is in forwardForbiddenSet.
     */
    public boolean isForward(String messageId)
    {
        return null == forwardForbiddenSet || !forwardForbiddenSet.contains(messageId);
    }



    /**
     * The row showing this message becomes flashMsgHolder at its next bind; flashMsg does nothing
     * until then.
     */
    public void setFlashMsg(ChatTopMsg flashMsg) {
        this.flashMsg = flashMsg;
    }



    public ChatTopMsg getFlashMsg() {
        return flashMsg;
    }



    /**
     * 闪烁日程消息
     */
    private void flashMeetingMsg(int type, int count) {
        // Odd counts show the purple background and even counts the white one, whatever the
        // direction.
        if (type != 2 && type != 0) {
            if (count % 2 == 0) {
                flashMsgHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            } else {
                flashMsgHolder.chatLayout.setBackgroundResource(R.drawable.msg_purple);
            }
        } else {
            if (count % 2 == 0) {
                flashMsgHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            } else {
                flashMsgHolder.chatLayout.setBackgroundResource(R.drawable.msg_purple);
            }
        }
    }



    /**
     * 闪烁链接消息
     */
    private void flashLinkMsg(int type, int count) {
        // Odd counts show purple and even counts white, whatever the direction.
        if (type != 2 && type != 0) {
            if (count % 2 == 0) {
                flashMsgHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            } else {
                flashMsgHolder.chatLayout.setBackgroundResource(R.drawable.msg_purple);
            }
        } else {
            if (count % 2 == 0) {
                flashMsgHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            } else {
                flashMsgHolder.chatLayout.setBackgroundResource(R.drawable.msg_purple);
            }
        }
    }



    /**
     * 普通消息闪烁
     */
    private void flashTxtMsg(int type, int count) {
        // Odd counts show purple. Even counts restore the bubble's normal selector: right-hand for
        // directions 0 and 2, left-hand for any other.
        if (type != 2 && type != 0) {
            if (count % 2 == 0) {
                flashMsgHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_left_selector);
            } else {
                flashMsgHolder.chatLayout.setBackgroundResource(R.drawable.msg_purple);
            }
        } else {
            if (count % 2 == 0) {
                flashMsgHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_msg_right_selector);
            } else {
                flashMsgHolder.chatLayout.setBackgroundResource(R.drawable.msg_purple);
            }
        }
    }



    /**
     * 闪烁此消息
     */
    public void flashMsg(String msgId, int count) {
        UcsLog.i("DialogueMessageAdapter", "flashMsg count=" + count + ",flashMsgHolder=" + flashMsgHolder + ",flashMsg=" + flashMsg);
        // Flashes only when the id matches flashMsg and a bound row shows it. flashMsg.msgType 1
        // and 24 use the text style, 11 and 20 the link style, 37 the meeting style; other values
        // do nothing.
        if (flashMsg != null && msgId.equals(flashMsg.msgId) && flashMsgHolder != null) {
            switch (flashMsg.msgType)
            {
                case 1:
                case 24:
                    flashTxtMsg(flashMsg.msgDirection, count);
                    break;

                case 11:
                case 20:
                    flashLinkMsg(flashMsg.msgDirection, count);
                    break;

                case 37:
                    flashMeetingMsg(flashMsg.msgDirection, count);
                    break;

                default:
                    break;
            }
        }
    }




    /**
     * Click listener for video-ip call records. An unplayed record is marked played and the list
     * refreshed. Call type "2" then broadcasts MSG_VIDEOIP_RESTART_CALL through
     * MainService.sendAllMessage.
     */
    private class VideoipCallBackOnclick implements View.OnClickListener {

        private int msgId;
        private String callType;
        private String userUri;
        private boolean isPlay;

        public void setUserUri(String userUri){
            this.userUri = userUri;
        }

        public void setCallType(String callType) {
            this.callType = callType;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        private int pos;

        public void setPos(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {

            UcsLog.d("DialogueMessageAdapter", "VideoipCallBackOnclick userUri=" + userUri
                    + ", callType=" + callType + ", isPlay=" + isPlay + ", msgId=" + msgId);
            // isPlay is the value copied at the last bind. Marking the list entry and refreshing
            // rebinds the row with the dot hidden.
            if(false == isPlay){
                try {
                    messageList.get(pos).isPlay = true;
                    notifyDataSetChanged();
                } catch (Exception e) {
                   UcsLog.d("DialogueMessageAdapter",e.getMessage());
                }
            }

            // notify all listeners of the videoip state change
            if ("2".equals(callType)) {
                Message chatmsg = Message.obtain();
                chatmsg.what = ConstMsgType.MSG_VIDEOIP_RESTART_CALL;
                MainService.sendAllMessage(chatmsg);
            }
        }

    }



    /**
     * Click listener for voice and video call records. An unplayed record is first marked read
     * (status 2) through MsgManager and marked played in the list. Then, when VoIP is supported
     * and the current roster allows it, a call is placed to userUri.
     */
    private class VoipCallBackOnclick implements  View.OnClickListener {

        private int msgId;
        private String callType;
        private String userUri;
        private boolean isPlay;

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        private String messageId;

        public void setUserUri(String userUri){
            this.userUri = userUri;
        }

        public void setCallType(String callType) {
            this.callType = callType;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        private int pos;

        public void setPos(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {

            UcsLog.d("DialogueMessageAdapter", "VoipCallBackOnclick userUri=" + userUri
                    + ", callType=" + callType + ", isPlay=" + isPlay + ", msgId=" + msgId);

            if (false == isPlay) {
                try {
                    // The read-status update is sent only when a messageId was set at bind; sent
                    // records never set one.
                    if (!TextUtils.isEmpty(messageId)) {
                        UpdateMsgInfo info = new UpdateMsgInfo();
                        info.msgId=messageId;
                        info.readStatus=2;
                        ArrayList<UpdateMsgInfo> list=new ArrayList<>();
                        list.add(info);
                        MsgManager.getInstance().updateMultiMsgReadStatus(StringUtils.getUniqueStrId(), list);
                    }
                } catch (SdkException e) {
                    e.printStackTrace();
                }

                // A position no longer in the list throws inside the try and is logged instead.
                try {
                    messageList.get(pos).isPlay = true;
                    notifyDataSetChanged();
                } catch (Exception e) {
                    UcsLog.d("DialogueMessageAdapter", e.getMessage());
                }
            }

            // When VoIP is not supported, clicking only does the marking above.
            if (!PropertiesUtil.isSupportVoip()) {
                return;
            }

            Roster roster = PsModuleDatacache.getCurrentRoster();

            // A roster without VoIP rights gets a long toast and no call; a missing roster does
            // not block the call.
            if (roster != null && !roster.isHasVOIP()) {
                UcsLog.e("DialogueMessageAdapter", "self has no right to voice chat with userUri=");
                Toast.makeText(context, context.getString(com.talletia.softda.R.string.voip_right_invalid),
                        Toast.LENGTH_LONG).show();
                return;
            }

            UcsLog.d("DialogueMessageAdapter", "DialogueMessageAdapter check result isContactHasVoip=true, userUri=" + userUri);

            // Call type "1" dials with -2 and "2" with -3; any other type places no call.
            if ("1".equals(callType)) {
                MainService.voipCallOut(userUri, -2, context, 2);
            } else if ("2".equals(callType)) {
                MainService.voipCallOut(userUri, -3, context, 2);
            }
        }

    }


    private class ConvertViewItemOnLongclick extends BaseonConvertViewLongClickListener {

        public ConvertViewItemOnLongclick(View parent, int... itemViewType) {
            super(parent, itemViewType);
        }

        @Override
        public boolean onLongClickCallBack(View parent, int... itemViewType) {

            // Returns true in both modes, so a long press through this listener is always
            // consumed.
            if (isShowCheckbox) return true;

            int position = 0;
            if (itemViewType.length > 0) {
                position = itemViewType[0];
            }

            return true;
        }

    }




    /**
     * Cached view references for one row. The tip, send and receive layouts each fill a different
     * subset, so fields outside a layout stay null and code shared between layouts null-checks
     * them.
     */
    public static class ViewHolder {
        /**
         * -1 never equals a layout type, so a holder whose type was never set is always rebuilt by
         * getView.
         */
        int itemViewType = -1;
        RelativeLayout sendLayoutNameCard;
        TextView sendTvNameCardName;
        TextView sendTvNameCardFrom;
        TextView sendTvNameCardDes;
        TextView sendTvNameCardTitle;
        TextView receiveTvNameCardName;
        TextView receiveTvNameCardFrom;
        TextView receiveTvNameCardDes;
        TextView receiveTvNameCardTitle;
        RelativeLayout receiveLayoutNameCard;
        CircleImageView receiveImageNameCardHead;
        CircleImageView sendImageNameCardHead;

        RelativeLayout dialogueSendShareLayout;

        TextView dialogueSendShareTitle;
        TextView dialogueSendShareSummary;
        ImageView dialogueSendShareImage;
        TextView dialogueSendShareComefrom;
        TextView dialogueSendShareCapacity;

        RelativeLayout dialogueReceiveShareLayout;

        TextView dialogueReceiveShareTitle;
        TextView dialogueReceiveShareSummary;
        ImageView dialogueReceiveShareImage;
        TextView dialogueReceiveShareComefrom;
        TextView dialogueReceiveShareCapacity;

        LinearLayout receiveLinkLinearLayout;

        TextView receiveLinkTopMessage;
        TextView receiveLinkBottomMessage;

        ImageView receiveLinkLeftImage;
        ImageView receiveLinkImageTip;
        TextView receiveLinkBottomTip;

        LinearLayout sendLinkLinearLayout;

        TextView sendLinkTopMessage;
        TextView sendLinkBottomMessage;

        ImageView sendLinkLeftImage;
        ImageView sendLinkImageTip;
        TextView sendLinkBottomTip;

        RelativeLayout receiveTimeLayout; // 接收的时间
        TextView receiveTime;  // 接收的时间
        RelativeLayout sendTimeLayout;
        TextView sendTime;

        ImageView receivePortrait; // 接收的头像
        ImageView sendPortrait;

        TextView nameNumber; // 名字和号码
        TextView nameText;

        /**
         * The message bubble. Voice rows set a fixed width on it, which removeSpecialAudioWidth
         * resets at every bind.
         */
        LinearLayout chatLayout;

        RelativeLayout rlReservedConfNotify;

        RelativeLayout rlReservedConf;//预定会议内容项总体布局

        CircleProgressView cpProgress;

        TextView tvFinished;
        ProgressBar compressVideoProgress;

        ImageView workShareImage;
        TextView workShareTitle;
        TextView workShareContent;
        TextView workShareTip;
        LinearLayout workShareLayout;
        LinearLayout workShareItemList;
        LinearLayout workShareBtnList;
        ImageView workShareImageRight;
        ImageView workShareImageTip;

        ProgressBar receivingImage;
        GifImageView receiveImage;
        TextView receiveImageSize;

        ProgressBar sending;
        GifImageView sendImage;
        TextView sendImageSize;

        TextView receiveAudioSize;
        ImageView receiveAudio;
        ImageView receiveStop;
        ImageView receiveUnPlay;

        TextView sendAudioSize;
        ImageView sendAudio;


        //translation after audio
        LinearLayout llTranslateFinish;
        ProgressBar pbItemTranslate;
        TextView tvTranslateContent;

        /**
         * Unread divider row, shown on the receive row whose mid equals firstUnreadMsgRowId.
         */
        RelativeLayout receiveUnReadTipsLayout;
        TextView unReadTips;

        ImageView receiveFailed;
        //消息已读回执可见
        TextView tvReceipt;
        //消息是否已发送成功
        ImageView sendFailed;
        ImageView sendFilePause;

        //消息是否转发
        TextView tvIsForward;
        //消息多选删除
        CheckBox checkSeizeAseat;

        LinearLayout msgRight;

        TextView reEdit;//重新编辑
        TextView receiveUnknownMessage;//未知消息
        //群消息强提醒
        LinearLayout chatroomRemindLayout;
        TextView receiveMessage;

        TextView sendMessage;

        TextView fileTvSize;

        TextView fileTvName;//文件名称

        ImageView fileImgType;

        TextView fileTvSource;//文件来源
        ProgressBar fileTvProgress;//文件上传/下载进度
        RelativeLayout fileRLayout;

        /**
         * Multi-select box. Its tag carries the row's message for the shared click listener.
         */
        CheckBox mCheckBox;

        /******合并转发消息视图布局*******/
        RelativeLayout combineMsgLayout;
        //合并转发消息中显示的聊天标题
        TextView combineMsgTitle;
        //合并转发消息中显示的前四条聊天记录
        TextView combineMsgContent1;
        TextView combineMsgContent2;
        TextView combineMsgContent3;
        TextView combineMsgContent4;
        //合并转发消息中的查看聊天记录按钮
        TextView combineMsgTip;

        //阅后即焚消息
        RelativeLayout rlSnapUnRead;
        TextView tvSnapDestryed;
        TextView tvSnapCountdown;
        ProgressBar pbSnapLoading;

        RelativeLayout rlImageSendinglayout;
        TextView tvImageSendingPercent;

        //阅后即焚消息
        TextView tvSnapUnRead;
        RelativeLayout rlMeetingStartNotify;
        TextView tvMeetingTitleNotify;
        TextView tvMeetingTopNotify;
        TextView tvMeetingMoreTimeNotify;
        TextView tvMeetingIdNotify;
        ImageView ivMeetingHeaderNotify;
        RelativeLayout rlMeetingBottomNotify;
        RelativeLayout rlMeetingEndedNotify;
        RelativeLayout rlMeetingCancelNotify;
        RelativeLayout rlMeetingNotStartNotify;

        TextView tvMeetingTitle;
        TextView tvMeetingParticipantsNotify;
        TextView tvMeetingTimeNotify;
        /**
         * Receive-side container that setTranslateData and the width helpers resize together with
         * the translation block.
         */
        RelativeLayout rlCenterItem;
        CircleProgressView cpProgressVideo;
        RelativeLayout rlVideoLoadingPercent;
        TextView tvVideoLoadingPercent;
        ImageView ivVideoPlay;
        ImageView ivVideoSmallImage;
        RelativeLayout rlVideoLayout;
        TextView tvVideoSize;
        TextView tvVideoTime;

        RelativeLayout rlTranslateLayout;

        ViewHolder() {}

    }
}
