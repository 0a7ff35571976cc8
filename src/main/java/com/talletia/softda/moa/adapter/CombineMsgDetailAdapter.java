/*
 * Renders the sub-messages of a forwarded combined message as list rows, inflating one
 * chat_record_item layout per row and reusing it through a ViewHolder. getView points the
 * adapter's shared listener fields at the listener objects stored on the row as tags. setViewValue
 * then hides every content section and picks a per-type binder from sdkMsgType. Clicks, long
 * clicks, double taps, retries and playback requests are not acted on here; they are posted as
 * EventBus events carrying the row position. Attachments whose local path still ends in "_enc" are
 * decrypted on a worker thread, which posts a completion event. Audio playback state is kept in
 * the adapter so icon animation frames reach only the row currently bound to the playing message.
 */
package com.talletia.softda.moa.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;

import com.talletia.jos.tech.android.pluginsdk.ui.AvatarUtil;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.filetransport.util.FileManagerUtil;
import com.talletia.softda.filetransport.view.FilePreviewActivity;
import com.talletia.softda.im.bean.ConfMsgContent;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.moa.CombineMsgDetailActivity;
import com.talletia.softda.moa.pubaccount.activity.PubAccDetailsActivity;
import com.talletia.softda.moa.transfer.util.TransferUtil;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.AudioPlayEvent;
import com.talletia.softda.modules.message.event.AudioStopEvent;
import com.talletia.softda.modules.message.event.ClickTextContentEvent;
import com.talletia.softda.modules.message.event.CombineSubMsgDecryptFinishedEvent;
import com.talletia.softda.modules.message.event.MsgOnLongClickEvent;
import com.talletia.softda.modules.message.event.OpenUrlEvent;
import com.talletia.softda.modules.message.event.ReDownLoadSubMsgAttachEvent;
import com.talletia.softda.modules.message.event.VideoMsgPlayEvent;
import com.talletia.softda.modules.message.event.ViewPictureEvent;
import com.talletia.softda.sdk.message.bean.Card;
import com.talletia.softda.sdk.message.bean.CombineMsg;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_monitor.TraceUtil;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.LinkUtils;
import com.talletia.softda.util.RecordUrlStartAndEnd;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.work_share.bean.raw.WorkShareBodyInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareButtonInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareItemInfo;
import com.talletia.softda.work_share.bean.raw.WorkShareSourceInfo;
import com.talletia.softda.work_share.util.WorkShareUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 转发合并消息详情界面列表适配器
 */
public class CombineMsgDetailAdapter extends BaseAdapter
{
    public static final String TAG = "CombineMsgDetailAdapter";
    
    /**
     * Upper bound on key/value rows drawn for one work-share message; the loop stops on the 51st
     * item, so later items are never shown.
     */
    private static final int MAX_KEY_VALUE_COUNT = 50;
    
    /**
     * Upper bound on buttons of type 0 or 1 added per work-share message; buttons of any other
     * type are skipped and do not count toward it.
     */
    private static final int MAX_BTN_COUNT = 2;
    
    /**
     * Used for inflation, resources and starting activities, and cast to Activity when a
     * work-share row is clicked, so it must be an Activity for that click to work.
     */
    private Context mContext;
    
    /**
     * This and the five listener fields below always hold the listeners of the row being bound;
     * getView reloads them from the row's tags before binding, so each binder configures that
     * row's own instance, not another row's.
     */
    private ItemOnLongClick itemOnLongClick = null;
    
    private TextContentOnTouch sendTextContentOnTouch = null;
    
    private VideoMsgOnClick videoMsgOnClick = null;

    private WorkShareOnclick workShareOnclick = null;
    
    private ImageMsgOnClick imageMsgOnClick = null;
    
    private LinkMsgOnClick linkMsgOnClick = null;
    
    /**
     * Backing list; getCount, getItem and getView index it directly, so it must be non-null
     * whenever the list is laid out.
     */
    private List<ImMessage> msgList;

    /**
     * Obtained once in the constructor from the context's layout inflater service and reused for
     * rows and work-share key/value items.
     */
    private LayoutInflater mInflater;

    /**
     * One cache listener shared by every chat image and video thumbnail load; it wraps the handler
     * given to the constructor and carries chatTag.
     */
    private ImageCacheUtil.ChatImageCacheRequestListener cacheListener;

    /**
     * A single gesture detector shared by every text row; TextContentOnTouch stores the touched
     * row's position on it before forwarding each event, and the onDoubleClick callbacks read that
     * position back.
     */
    private CustomerGestureDetector gd;
    
    /**
     * Id of the audio message last started from this adapter; setViewOfAudio compares each bound
     * audio row against it to reattach currPlayAudioHolder after rows are recycled.
     */
    private String currPlayAudioMessageId;
    
    // 消息是否跨多天
    private boolean bMultiDay;
    
    /**
     * Set only by AudioPlayOnClick and returned by getCurrPlayAudioMessage; resetPlayCurrAudioMsg
     * does not change it.
     */
    private ImMessage currPlayAudioMessage;
    
    /**
     * Holder whose play icon receives animation frames in autoRefreshAudioIcons; it is cleared
     * when that holder is rebound to a different message.
     */
    private ViewHolder currPlayAudioHolder;
    
    /**
     * Holds whatever getFileIconBitmap decoded last; each call overwrites it.
     */
    private Bitmap iconBitMap;
    
    /**
     * Decoded lazily on first use and then reused for every document-share row.
     */
    private Bitmap defaultAPPBitMap;
    
    /**
     * Decoded lazily on first use and reused as the fallback image for generic link rows.
     */
    private Bitmap defaultLinkBitMap;
    
    /**
     * Id of the enclosing combined message; decryptSubMsg passes it to the decryption helper and
     * into the completion event, reading it when the task runs.
     */
    private String mParentMsgId;

    /**
     * Stands in for the chat room uri and the trace target when mMessage is null.
     */
    private String favoriteId;

    private WeakReference<CombineMsgDetailActivity> combineActivityWeakReference;
    
    /**
     * Shared by every row's reserved-conference layout; the row's message sits on that layout's
     * tag, so the listener can tell which message was clicked.
     */
    private View.OnClickListener mOnClickListener;
    
    /**
     * The message that contains the combined record; when null, text links are marked as collected
     * and tracing uses favoriteId instead of a chat.
     */
    private ImMessage mMessage;
    

    private CombineMsg mCombineMsg = null;

    /**
     * Carried on audio stop, video play and double-tap events, and set on the image cache
     * listener.
     */
    public String chatTag;
    
    /**
     * msgList must be non-null because its size is logged immediately; the handler is used only to
     * build the image cache listener.
     */
    public CombineMsgDetailAdapter(Context context, String chatTag, List<ImMessage> msgList, Handler handler,
            View.OnClickListener mOnClickListener)
    {
        UcsLog.d(TAG, "new CombineMsgDetailAdapter data.size()=" + msgList.size());
        this.mContext = context;
        this.msgList = msgList;
        this.chatTag = chatTag;
        this.mOnClickListener = mOnClickListener;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cacheListener = new ImageCacheUtil.ChatImageCacheRequestListener(handler);
        cacheListener.setChatTag(chatTag);
        // The gesture detector is created once here; onDoubleClick posts its events using the
        // position that TextContentOnTouch last stored on the detector.
        gd = new CustomerGestureDetector(context, new onDoubleClick());
    }

    public void setCombineActivityWeakReference(WeakReference<CombineMsgDetailActivity> combineActivityWeakReference)
    {
        this.combineActivityWeakReference = combineActivityWeakReference;
    }
    
    /**
     * Swaps the backing list without notifying observers; the caller has to trigger
     * notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<ImMessage> data)
    {
        this.msgList = data;
    }
    
    /**
     * Affects only the time text of rows bound after the call, through
     * DateFormatUtil.combineMsgTimeformatDate.
     */
    public void setMultiDay(boolean multiDay)
    {
        this.bMultiDay = multiDay;
    }
    
    /**
     * Needed before any encrypted attachment is bound, since the decryption task and its
     * completion event use this id.
     */
    public void setParentMsgId(String parentMsgId)
    {
        UcsLog.d(TAG, "[ setParentMsgId ]--" + parentMsgId);
        this.mParentMsgId = parentMsgId;
    }
    
    @Override
    public int getCount()
    {
        return msgList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return msgList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the item id, so ids are not stable across data changes.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // The message is fetched before the recycle check so it can be logged on the reuse path.
        final ImMessage message = msgList.get(position);
        
        ViewHolder holder = null;
        
        // A fresh row gets its holder and a full set of listeners from getNewHolder, which also
        // assigns them to the adapter fields used by the binders.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.chat_record_item, null);
            holder = getNewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            UcsLog.i(TAG, "getView msg=" + message);
            // On reuse, each listener is fetched from the tag keyed by the id of the view it
            // belongs to; these keys must match those written in getNewHolder, or the casts yield
            // null.
            holder = (ViewHolder)convertView.getTag();
            // 恢复复用视图上保存的各个监听器
            itemOnLongClick = (ItemOnLongClick) (convertView.getTag(holder.rlContent.getId()));
            sendTextContentOnTouch = (TextContentOnTouch) (convertView.getTag(holder.tvMsgTxt.getId()));
            videoMsgOnClick = (VideoMsgOnClick) (convertView.getTag(holder.rlVideoLayout.getId()));
            workShareOnclick = (WorkShareOnclick) (convertView.getTag(holder.workShareLayout.getId()));
            imageMsgOnClick = (ImageMsgOnClick) (convertView.getTag(holder.givMsgImage.getId()));
            linkMsgOnClick = (LinkMsgOnClick) (convertView.getTag(holder.rlMsgLink.getId()));
        }
        // The message goes onto the reserved-conference layout before binding so the shared click
        // listener reads the current row's message, not a recycled one.
        setViewTag(holder, message);
        setViewValue(position, holder, message);
        return convertView;
    }
    
    private void setViewValue(final int position, final ViewHolder holder, ImMessage message)
    {
        // Sender name, avatar and time are set for every type before the type-specific part.
        holder.tvSenderName.setText(message.displayName);
        Roster roster = PsModuleDatacache.getRoster(message.senderUri);
        if((!TextUtils.isEmpty(message.senderLogo) && message.senderLogo.startsWith("http://")) || (roster != null && roster.isBusiness))
        {
            PortraitUtil.fillBusinessAccountLogo(mContext, message.senderLogo, holder.ivHeader, true);
        }
        else
        {
            // With no cached roster, a business-account check is requested for the sender, while
            // the personal portrait is still shown for this bind.
            if(roster == null)
            {
                PsModuleController.getInstance().checkBusinessAccount(message.senderUri, "");
            }
            PortraitUtil.fillIcenterPortrait(mContext, message.senderUri, holder.ivHeader);
        }
        
        holder.tvMsgTime.setText(DateFormatUtil.combineMsgTimeformatDate(message.getShowTime(),bMultiDay));
        
        // 初始化控件：全部控件全部隐藏
        holder.givMsgImage.setVisibility(View.GONE);
        holder.ivMsgFailed.setVisibility(View.GONE);
        holder.pbMsgReceiving.setVisibility(View.GONE);
        holder.llMsgAudio.setVisibility(View.GONE);
        holder.rlMsgLink.setVisibility(View.GONE);
        holder.tvMsgTxt.setVisibility(View.GONE);
        holder.workShareLayout.setVisibility(View.GONE);
        holder.dialogueReceiveShareLayout.setVisibility(View.GONE);
        holder.receiveLayoutNameCard.setVisibility(View.GONE);
        holder.rlVideoLayout.setVisibility(View.GONE);
        holder.rlReservedConf.setVisibility(View.GONE);
        // Touch, click and long-click listeners, background and padding are cleared because rows
        // are recycled; each binder adds back only what its type needs, so an image row's click
        // cannot leak into a text row.
        holder.tvMsgTxt.setOnTouchListener(null);
        holder.rlContent.setOnTouchListener(null);
        holder.rlContent.setOnClickListener(null);
        holder.rlContent.setOnLongClickListener(null);
        holder.rlContent.setBackground(null);
        holder.rlContent.setPadding(0, 0, 0, 0);

        //处理文件消息
        holder.fileRLayout.setVisibility(View.GONE);
        // The file block has its own click listener, so it is reset separately from rlContent.
        holder.fileRLayout.setOnClickListener(null);

        // 恢复内容区域默认宽高
        removeSpecialAudioWidth(holder);

        // Dispatch follows the case comments: 1 and 24 text, 4 audio, 3 image, 5 video, 6/7/11
        // link or card, 20 work share, 25 file, 37 reserved conference, 14 voice call record; any
        // other value shows the unknown-message string.
        switch (message.sdkMsgType)
        {
            // 文本消息
            case 1:
            case 24:
                setViewOfMsgTxt(holder, message, position);
                break;
            //音频消息
            case 4:
                setViewOfAudio(message, holder, position);
                break;
            //图片及表情消息
            case 3:
                setViewOfImage(message, holder, position);
                break;
            //视频消息
            case 5:
                setViewOfVideoMsg(message, holder, position);
                break;
            //链接及名片消息
            case 6:
            case 7:
            case 11:
                setViewOfAllLink(message, holder, position);
                break;

            //工作提醒消息
            case 20:
                 uiOfWorkShareMsg(message, holder, position);
                 break;

            //文件消息
            case 25:
                uiOfFileMsg(message, holder, position);
                break;
            //预约会议消息
            case 37:
                uiOfReservedConfMsg(message, holder);
                break;
            //语音会话消息
            case 14:
                // Voice call records show a fixed string with no listener, since the text touch
                // listener was cleared in the reset.
                holder.tvMsgTxt.setVisibility(View.VISIBLE);
                holder.tvMsgTxt.setText(R.string.str_voip_history_record);
                break;
            // Unknown types still get a visible text line so the row is never blank.
            default:
                holder.tvMsgTxt.setVisibility(View.VISIBLE);
                holder.tvMsgTxt.setText(R.string.str_combine_msg_unknow);
                break;
        }
    }

    private void uiOfFileMsg(ImMessage message, ViewHolder holder, int position) {
        // Only the file block becomes visible; it carries name, source and formatted size, and the
        // icon is chosen from the file name's type.
        holder.fileRLayout.setVisibility(View.VISIBLE);
        holder.fileRLayout.setBackgroundResource(R.drawable.msg_white);
        holder.fileTvName.setVisibility(View.VISIBLE);
        holder.fileTvName.setText(message.fileName);
        holder.fileTvSource.setText(StringUtils.getFileSource(message.fileSource));
        holder.fileTvSize.setText(FileUtil.formatFileSize(message.fileSize));
        // Clicks go to the file block rather than the content area, so the file preview opens only
        // from the block.
        holder.rlContent.setOnClickListener(null);
        // The lambda captures this bind's message, so the preview opens the message of the row as
        // it is bound now.
        holder.fileRLayout.setOnClickListener(
                (v) -> FilePreviewActivity.startPreFileActivity(mContext, message));
        setFileLogo(message, holder);
    }

    /**
     * 设置文件图标
     * @param message
     * @param holder
     */
    private void setFileLogo(ImMessage message, ViewHolder holder) {
        // Maps the type code from FileManagerUtil.getFileType to an icon, 0 meaning unknown and 11
        // directory; any code outside 0 to 11 keeps whatever icon the recycled view already
        // showed.
        switch (FileManagerUtil.getFileType(message.fileName)) {
            case 0:
                holder.fileImgType.setImageResource(R.drawable.logo_file_nunkown);
                break;
            case 1:
                holder.fileImgType.setImageResource(R.drawable.logo_file_txt);
                break;
            case 2:
                holder.fileImgType.setImageResource(R.drawable.logo_file_iamge);
                break;
            case 3:
                holder.fileImgType.setImageResource(R.drawable.logo_file_audio);
                break;
            case 4:
                holder.fileImgType.setImageResource(R.drawable.logo_file_video);
                break;
            case 5:
                holder.fileImgType.setImageResource(R.drawable.logo_file_excel);
                break;
            case 6:
                holder.fileImgType.setImageResource(R.drawable.logo_file_word);
                break;
            case 7:
                holder.fileImgType.setImageResource(R.drawable.logo_file_ppt);
                break;
            case 8:
                holder.fileImgType.setImageResource(R.drawable.logo_file_pdf);
                break;
            case 9:
                holder.fileImgType.setImageResource(R.drawable.logo_file_zip);
                break;
            case 10:
                holder.fileImgType.setImageResource(R.drawable.logo_file_apk);
                break;
            case 11:
                holder.fileImgType.setImageResource(R.drawable.logo_file_directory);
                break;
            default:break;
        }
    }
    
    private void setViewOfAudio(final ImMessage message, final ViewHolder theholder, final int position)
    {
        /** 处理对方音频消息下载失败的情况 **/
        if (1 == message.fileState)
        {
            // Failed download: the bubble and failed icon show, tapping the icon posts a
            // re-download request for this position, and the method returns before long-click and
            // play setup.
            theholder.ivMsgFailed.setVisibility(View.VISIBLE);
            theholder.llMsgAudio.setVisibility(View.VISIBLE);
            theholder.pbMsgReceiving.setVisibility(View.GONE);
            theholder.rlContent.setOnClickListener(null);
            theholder.rlContent.setOnLongClickListener(null);
            removeSpecialAudioWidth(theholder);

            theholder.ivMsgFailed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ReDownLoadSubMsgAttachEvent(position));
                }
            });

            return;
        }
        /** 处理对方音频消息下载中的情况**/
        else if (4 == message.fileState)
        {
            // Downloading: only the spinner shows, and llMsgAudio stays hidden from the reset in
            // setViewValue.
            theholder.rlContent.setOnClickListener(null);
            removeSpecialAudioWidth(theholder);
            theholder.rlContent.setOnLongClickListener(null);
            theholder.ivMsgFailed.setVisibility(View.GONE);
            theholder.pbMsgReceiving.setVisibility(View.VISIBLE);
            return;
        }

        // Every other fileState, including 0 and 2, is treated as playable.
        theholder.llMsgAudio.setVisibility(View.VISIBLE);
        theholder.ivMsgFailed.setVisibility(View.GONE);
        theholder.pbMsgReceiving.setVisibility(View.GONE);
        /**设置item长按点击事件**/
        theholder.rlContent.setBackgroundResource(R.drawable.bg_chatting_msg_left_selector);
        // itemOnLongClick is the row's own instance restored in getView, so setting its message
        // and position does not affect other rows.
        itemOnLongClick.setPosition(position);
        itemOnLongClick.setMessage(message);
        theholder.rlContent.setOnLongClickListener(itemOnLongClick);
        
        /** 修正当前正在播放的音频消息Holder **/
        if (message.messageId.equals(currPlayAudioMessageId))
        {
            // This row shows the playing message (messageId must be non-null), so it becomes the
            // animation target and its icon is tagged with the id that autoRefreshAudioIcons
            // checks.
            currPlayAudioHolder = theholder;
            currPlayAudioHolder.ivMsgAudioPlay.setTag(message.messageId);
        }
        else
        {
            // A recycled holder that used to show the playing message is detached so animation
            // frames do not draw onto an unrelated message.
            if (currPlayAudioHolder == theholder)
            {
                currPlayAudioHolder = null;
            }
            // Clearing the tag makes autoRefreshAudioIcons ignore this icon.
            theholder.ivMsgAudioPlay.setTag(null);
        }
        // Unlike the other listeners, the play listener is created fresh on every bind and holds
        // this message and holder.
        AudioPlayOnClick audioOnClick = new AudioPlayOnClick();
        // content holds the duration in seconds; for "12" the label reads 12" and the bubble is 80
        // + 11 * 3 = 113 dp wide. An empty or "0" duration leaves the row without a play click.
        if (!TextUtils.isEmpty(message.content) && !"0".equals(message.content))
        {
            theholder.tvMsgAudioSize.setText(message.content + "\"");
            audioOnClick.setMessage(message);
            audioOnClick.setViewHolder(theholder);
            getAudioPuppopWidth(theholder, message.content);
            theholder.rlContent.setOnClickListener(audioOnClick);
        }
        else if (!TextUtils.isEmpty(message.filePath))
        {
            // Without a duration but with a file path, the sub-message is decrypted in the
            // background and a completion event is posted afterwards.
            decryptSubMsg(message);
        }

    }
    
    private void setViewOfImage(final ImMessage message, final ViewHolder theholder, final int position)
    {
        theholder.givMsgImage.setVisibility(View.VISIBLE);
        // -2 is WRAP_CONTENT for both width and height; the real size is set later once the image
        // dimensions are known.
        setImageLayoutParam(theholder.givMsgImage, -2, -2);
        
        // Margins, padding and the drawable are reset so nothing from a recycled row survives.
        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams)theholder.givMsgImage.getLayoutParams();
        params2.setMargins(0, 0, 0, 0);
        theholder.givMsgImage.setLayoutParams(params2);
        theholder.givMsgImage.setPadding(0, 0, 0, 0);
        theholder.givMsgImage.setImageDrawable(null);
        
        /** 处理对方图片消息下载失败的情况 **/
        if (1 == message.fileState)
        {
            // Failed download: no click, failed icon visible, and tapping it posts a re-download
            // request for this position.
            theholder.rlContent.setOnClickListener(null);
            theholder.ivMsgFailed.setVisibility(View.VISIBLE);
            theholder.pbMsgReceiving.setVisibility(View.GONE);
            theholder.ivMsgFailed.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    EventBus.getDefault().post(new ReDownLoadSubMsgAttachEvent(position));
                }
            });
        }
        /** 处理对方图片消息下载中的情况 **/
        else if (4 == message.fileState)
        {
            theholder.ivMsgFailed.setVisibility(View.GONE);
            theholder.pbMsgReceiving.setVisibility(View.VISIBLE);
            theholder.rlContent.setOnLongClickListener(null); // 下载过程中，禁止进行消息的转发操作
        } /** 处理对方的图片消息下载成功的情况 **/
        else if (2 == message.fileState)
        {
            // On a finished download only the status indicators are hidden; the image itself is
            // loaded below for every state.
            theholder.ivMsgFailed.setVisibility(View.GONE);
            theholder.pbMsgReceiving.setVisibility(View.GONE);
        }
        
        // The rest is driven by the display path, not by fileState, so a downloading image with a
        // path still gets its click and load.
        String showUrl = message.getImageShowUrl();
        UcsLog.d(TAG,
                "setViewOfImage msg.messageId:" + message.messageId + " isLongPic:" + message.getLongPic()
                        + " getImageShowUrl()：" + showUrl + " content:" + message.content);
        // No path means a fixed placeholder and no click.
        if (TextUtils.isEmpty(showUrl))
        {
            theholder.rlContent.setOnClickListener(null);
            theholder.givMsgImage.setImageDrawable(
                    ContextCompat.getDrawable(mContext, R.drawable.pictures_no));
        }
        else
        {
            // The click posts ViewPictureEvent with this row's position.
            imageMsgOnClick.setMessage(message);
            imageMsgOnClick.setPostion(position);
            theholder.rlContent.setOnClickListener(imageMsgOnClick);
            // An empty file name from the path skips all loading and leaves the drawable cleared.
            String fileName = FileUtil.getFileName(showUrl);
            if (!TextUtils.isEmpty(fileName))
            {
                theholder.givMsgImage.setImageDrawable(null);
                
                // Positive width and height mean the size is already known, so the view is sized
                // before loading.
                int showWidth = message.getImageShowWidth();
                int showHeight = message.getImageShowHeight();
                if (showWidth > 0 && showHeight > 0)
                {
                    File file = new File(showUrl);
                    // The file name is stored under the chat_record_image key only when the file
                    // exists locally; it is read back for the log line below.
                    if (file.exists())
                    {
                        theholder.givMsgImage.setTag(R.id.chat_record_image, fileName);
                    }
                    setImageLayoutParam(theholder.givMsgImage, showWidth, showHeight);
                    
                    UcsLog.d(TAG, "setViewOfImage show " + showWidth + "*" + showHeight + "msg.messageId:" + message.messageId);
                    // A path ending in "_enc" is still encrypted and cannot be decoded yet.
                    if (!TextUtils.isEmpty(showUrl) && !showUrl.endsWith("_enc"))
                    {
                        // gif图片用GifDrawable显示动图
                        if (showUrl.toLowerCase().contains(".gif")) {
                            try {
                                UcsLog.d(TAG, "setViewOfImage gif url:" + showUrl);
                                theholder.givMsgImage.setImageDrawable(
                                        new GifDrawable(showUrl));
                                // GIFs are shown at a fixed 420 x 420 pixels, replacing the size
                                // set from the message.
                                setImageLayoutParam(theholder.givMsgImage, 420, 420);
                            } catch (IOException e) {
                                // If the GIF cannot be opened the error is printed and the image
                                // stays empty.
                                e.printStackTrace();
                            }
                        } else {
                            // Static images go through the chat image cache with the shared
                            // listener.
                            ImageCacheUtil.loadChatImage(mContext, showUrl, theholder.givMsgImage, cacheListener);
                        }
                    }
                    else
                    {
                        // 文件仍是加密的，先显示占位图并解密
                        UcsLog.d(TAG, "setViewOfImage showUrl endsWith _enc");
                        theholder.givMsgImage.setImageDrawable(
                                ContextCompat.getDrawable(mContext, R.drawable.pictures_no));
                        // The placeholder stays until decryption finishes and its completion event
                        // is posted.
                        decryptSubMsg(message);
                    }
                }
                else // 没有计算过图片分辨率
                {
                    // Without known dimensions the same encrypted-versus-GIF-versus-static choice
                    // applies, but static images load through loadChatImageOverride.
                    if (!TextUtils.isEmpty(showUrl) && !showUrl.endsWith("_enc"))
                    {
                        if (showUrl.toLowerCase().contains(".gif")) {
                            try {
                                UcsLog.d(TAG, "setViewOfImage gif url:" + showUrl);
                                theholder.givMsgImage.setImageDrawable(
                                        new GifDrawable(showUrl));
                                setImageLayoutParam(theholder.givMsgImage, 420, 420);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            UcsLog.d(TAG, "setViewOfImage showUrl=" + showUrl + "msg.messageId:" + message.messageId);
                            ImageCacheUtil.loadChatImageOverride(mContext, showUrl, theholder.givMsgImage,cacheListener);
                        }
                    }
                    else
                    {
                        theholder.givMsgImage.setImageDrawable(
                                ContextCompat.getDrawable(mContext, R.drawable.pictures_no));
                        decryptSubMsg(message);
                    }
                }
                UcsLog.d(TAG, "setViewOfImage initImage receive url:" + showUrl + "msg.messageId:" + message.messageId + " showWidth:" + showWidth + " showHeight:"
                        + showHeight + " TAG:" + theholder.givMsgImage.getTag(R.id.chat_record_image));
            }
        }
    }
    
    /**
     * Width and height are raw pixel values, or -2 for WRAP_CONTENT.
     */
    private void setImageLayoutParam(GifImageView givImage, int width, int height)
    {
        ViewGroup.LayoutParams layoutParams = givImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        givImage.setLayoutParams(layoutParams);
    }
    
    private void setViewOfMsgTxt(final ViewHolder holder, ImMessage message, int position)
    {
        UcsLog.d(TAG, "setViewOfMsgTxt msg.msgSdkType=" + message.sdkMsgType);
        // Text rows react to touch for double taps; the long click on the content area is cleared.
        holder.tvMsgTxt.setVisibility(View.VISIBLE);
        holder.rlContent.setOnLongClickListener(null);
        // The row's position goes onto its touch listener, which forwards it to the shared gesture
        // detector on each event.
        sendTextContentOnTouch.setPosition(position);
        holder.tvMsgTxt.setOnTouchListener(sendTextContentOnTouch);
        
        // Margins and padding are reset in case the recycled view carried others.
        ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams)holder.tvMsgTxt.getLayoutParams();
        params3.setMargins(0, 0, 0, 0);
        holder.tvMsgTxt.setLayoutParams(params3);
        holder.tvMsgTxt.setPadding(0, 0, 0, 0);
        
        // A clone is changed so that rewriting chatRoomUri for link handling does not alter the
        // item in msgList.
        ImMessage newMsg = (ImMessage) message.clone();
        // 收藏界面下以收藏ID作为会话URI
        boolean isCollect = false;

        if (newMsg != null)
        {
            // With no enclosing message the view is the favorites context: the favorite id serves
            // as the chat uri and links are marked as collected.
            if (mMessage == null)
            {

                newMsg.chatRoomUri = favoriteId;
                isCollect = true;

            }
            else
            {
                newMsg.chatRoomUri = mMessage.chatRoomUri;
            }
        }
        
        // Smiley markup in the content becomes image spans before links are detected.
        SpannableStringBuilder style = FaceParser.getInstance().identifySmileySpans(mContext, message.content,
                new String[]{" "});
        holder.tvMsgTxt.setText(style);
        
        // Link detection adds URLSpans to the TextView's text, which is then read back to find
        // them.
        LinkUtils.identifyLinks(holder.tvMsgTxt);
        CharSequence ssbuilder = holder.tvMsgTxt.getText();
        // Only spannable text can carry links; otherwise the smiley-parsed text stays as set.
        if (ssbuilder instanceof Spannable)
        {
            int end = ssbuilder.length();
            Spannable sp = (Spannable)ssbuilder;
            URLSpan urls[] = sp.getSpans(0, end, URLSpan.class);
            ArrayList<RecordUrlStartAndEnd> urlList = new ArrayList<RecordUrlStartAndEnd>();
            // Each URLSpan goes to LinkUtils.changeLink together with the smiley builder and one
            // shared urlList, so positions gathered for earlier links are visible when later links
            // are processed.
            for (URLSpan url : urls)
            {
                LinkMessage linkMessage = new LinkMessage();
                linkMessage.url = url;
                linkMessage.style = style;
                linkMessage.sp = sp;
                linkMessage.context = mContext;
                linkMessage.chatUri = null;
                linkMessage.urlPointList = urlList;
                linkMessage.imMessage = newMsg;
                // 区分是单聊还是收藏
                linkMessage.isCollect = isCollect;

                LinkUtils.changeLink(linkMessage);
            }
            // The builder is set again so the view displays whatever changeLink wrote into it.
            holder.tvMsgTxt.setText(style);
        }
    }
    
    /**
     * Decodes the unknown-document icon once and returns the cached bitmap afterwards.
     */
    private Bitmap getdefaultAPPBitMap()
    {
        if (null == defaultAPPBitMap)
        {
            defaultAPPBitMap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.icon_unknown_doc_type);
        }
        
        return defaultAPPBitMap;
    }
    
    /**
     * Decodes the default link image once and returns the cached bitmap afterwards.
     */
    private Bitmap getdefaultLinkBitMap()
    {
        if (null == defaultLinkBitMap)
        {
            defaultLinkBitMap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.link_default);
        }
        
        return defaultLinkBitMap;
    }
    
    private void setViewOfAllLink(final ImMessage messageData, ViewHolder holder, final int position)
    {
        // Both listeners are cleared first; only the fileState 2 path sets a click again.
        holder.rlContent.setOnLongClickListener(null);
        holder.rlContent.setOnClickListener(null);
        // fileState 0 shows the receiving placeholder and spinner; 1 shows the failed placeholder
        // and icon; values other than 0, 1 and 2 show nothing beyond the reset.
        if (messageData.fileState == 0)
        {
            holder.pbMsgReceiving.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.givMsgImage.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            holder.givMsgImage.setLayoutParams(layoutParams);
            holder.givMsgImage.setVisibility(View.VISIBLE);
            holder.givMsgImage.setImageDrawable(
                    ContextCompat.getDrawable(mContext, R.drawable.msg_receiving_large_msg));
        }
        else if (1 == messageData.fileState)
        {
            ViewGroup.LayoutParams layoutParams = holder.givMsgImage.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            holder.givMsgImage.setLayoutParams(layoutParams);
            holder.givMsgImage.setVisibility(View.VISIBLE);
            holder.givMsgImage.setImageDrawable(
                    ContextCompat.getDrawable(mContext, R.drawable.msg_receive_large_failed));
            holder.ivMsgFailed.setVisibility(View.VISIBLE);
        }
        else if (2 == messageData.fileState)
        {
            // From here the branches are checked in order, so a message that passes the name-card
            // test is never treated as a public-account card or share, whatever its app type.
            holder.rlContent.setBackgroundResource(R.drawable.bg_chatting_msg_left_selector);
            // Null parsed content leaves only the bubble background, with a log line.
            LinkMessageContent linkContent = messageData.getLinkMessageContent();
            if (linkContent != null)
            {
                UcsLog.i(TAG, " isNameCardMsg linkContent" + linkContent);
                
                // 个人名片消息
                if (ImUtil.isNameCardMsgId(messageData.messageId)
                        || "moa_sasac_cardMessage".equals(linkContent.getPubAccId()))
                {
                    String name = "";
                    
                    // The Chinese or English title is picked from the locale and version type.
                    if(MainService.isShowCNNameByLocaleAndVersionType())
                    {
                        name = linkContent.getTitle();
                    }
                    else
                    {
                        name = linkContent.getTitleEn();
                    }

                    // The account is taken from the card content and used to build the display
                    // name.
                    String account = GroupModuleNameUtil.getAccount(linkContent.getContent());
                    name = MessageHelper.getShowName(name, account);
                    
                    // When the content holds a uri, the name is recomputed from
                    // GroupModuleNameUtil.getName(uri), replacing the title-based name.
                    String uri = linkContent.getContent();
                    if(!TextUtils.isEmpty(uri))
                    {
                        name = MessageHelper.getShowName(GroupModuleNameUtil.getName(uri), account);
                    }
                    String from = "";
                    
                    if(!TextUtils.isEmpty(from))
                    {
                        holder.receiveTvNameCardFrom.setVisibility(View.VISIBLE);
                        holder.receiveTvNameCardFrom.setText(from);
                    }
                    else
                    {
                        holder.receiveTvNameCardFrom.setVisibility(View.GONE);
                    }
                    
                    holder.receiveLayoutNameCard.setVisibility(View.VISIBLE);
                    holder.receiveTvNameCardName.setText(name);
                    holder.receiveTvNameCardTitle.setText(R.string.per_card);
                    // 处理个人名片的头像
                    
                    String cardUri = "";
                    // The card's roster uri drives the portrait; without a card an empty uri is
                    // passed.
                    Card card = messageData.card;
                    if (card != null)
                    {
                        cardUri = card.cardRosterURI;
                    }
                    
                    PortraitUtil.fillIcenterPortrait(mContext, cardUri, holder.receiveImageNameCardHead);
                    
                    // A final copy of the uri is captured for the click listener.
                    final String uri1 = uri;
                    holder.rlContent.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The content is turned into a SIP account if needed and the contact
                            // card is opened from it.
                            String sipAccount = SystemUtil.constructSipAccountIfNeed(linkContent.getContent());
                            
                            startPersonDetailActivity(sipAccount);
                            
                            String searchDisplayName = "";
                            searchDisplayName = SystemUtil.searchDisplayName(searchDisplayName, uri1);
                            // The trace uses action code 1032 with the card's uri and a display
                            // name looked up for it.
                            monitorCardMsg(1032, messageData.messageId,
                                    uri1, searchDisplayName);
                        }
                    });
                    UcsLog.i(TAG, " isNameCardMsg linkContent.getTitle()=" + linkContent.getTitle());
                }
                
                // 是否为公众号名片
                else if (1003 == linkContent.getAppType())
                {
                    // The English name replaces the Chinese one only outside Chinese display and
                    // only when it is non-empty.
                    String pubAccName = linkContent.getPubAccName();
                    if(!MainService.isShowCNNameByLocaleAndVersionType() && !TextUtils.isEmpty(linkContent.getPubAccNameEn()))
                    {
                        pubAccName = linkContent.getPubAccNameEn();
                    }
                    
                    holder.receiveLayoutNameCard.setVisibility(View.VISIBLE);
                    holder.receiveTvNameCardName.setText(pubAccName);
                    holder.receiveTvNameCardTitle.setText(R.string.pubacc_card_title);
                    // 处理公共号名片的头像
                    String pubAccId = linkContent.getPubAccId();
                    
                    // The portrait comes from the public account id and its cached logo.
                    PortraitUtil.fillIcenterPubAccountPortrait(mContext, pubAccId,
                            PsModuleDatacache.getPubAccountLogo(pubAccId), holder.receiveImageNameCardHead);
                    
                    holder.rlContent.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Opens PubAccDetailsActivity with the id in the "PUB_ACC_ID" extra,
                            // then traces action code 1033.
                            Intent intent = new Intent(mContext, PubAccDetailsActivity.class);
                            intent.putExtra("PUB_ACC_ID", pubAccId);
                            mContext.startActivity(intent);
                            monitorCardMsg(1033, messageData.messageId,
                                    pubAccId, linkContent.getPubAccName());
                        }
                    });
                    UcsLog.i(TAG, " isPubNameCardMsg pubAccId=" + pubAccId);
                }
                // 文档共享消息
                else if (ImUtil.isShareDocumentMsgId(messageData.messageId) || 1001 == linkContent.getAppType())
                {
                    // Document share rows, matched by message id or app type 1001; the click posts
                    // OpenUrlEvent only for sdkMsgType 11 or 15, through LinkMsgOnClick.
                    holder.dialogueReceiveShareLayout.setVisibility(View.VISIBLE);
                    linkMsgOnClick.setMessage(messageData);
                    linkMsgOnClick.setPosition(position);
                    holder.rlContent.setOnClickListener(linkMsgOnClick);
                    holder.dialogueReceiveShareTitle.setText(linkContent.getTitle());
                    // The capacity line is always cleared in this binder.
                    holder.dialogueReceiveShareCapacity.setText("");
                    holder.dialogueReceiveShareSummary.setText(linkContent.getSummary());
                    holder.dialogueReceiveShareComefrom.setText(linkContent.getSrcShareName());
                    AvatarUtil.loadImageViewDrawable(holder.dialogueReceiveShareImage,
                            linkContent.getImgUrl(), getdefaultAPPBitMap());
                    UcsLog.i(TAG, " isShareDocumentMsg linkContent.getTitle()="
                            + linkContent.getTitle());
                }
                // 文件管理消息
                else if (ImUtil.isPCShareDocumentMsgId(messageData.messageId) || 1002 == linkContent.getAppType())
                {
                    // File-management rows, matched by message id or app type 1002, share the
                    // document layout but take their icon from getFileIconBitmap.
                    holder.dialogueReceiveShareLayout.setVisibility(View.VISIBLE);
                    linkMsgOnClick.setMessage(messageData);
                    linkMsgOnClick.setPosition(position);
                    holder.rlContent.setOnClickListener(linkMsgOnClick);
                    holder.dialogueReceiveShareTitle.setText(linkContent.getTitle());
                    holder.dialogueReceiveShareCapacity.setText("");
                    holder.dialogueReceiveShareSummary.setText(linkContent.getSummary());
                    holder.dialogueReceiveShareComefrom.setText(linkContent.getSrcShareName());
                    holder.dialogueReceiveShareImage.setImageBitmap(getFileIconBitmap(linkContent));
                }
                else
                {
                    // Any other link content is drawn as a generic link card.
                    boolean isShowCN = MainService.isShowCNNameByLocaleAndVersionType();
                    
                    holder.rlMsgLink.setVisibility(View.VISIBLE);
                    
                    linkMsgOnClick.setMessage(messageData);
                    linkMsgOnClick.setPosition(position);
                    holder.rlContent.setOnClickListener(linkMsgOnClick);
                    
                    holder.tvMsgLinkTitle.setText(linkContent.getTitle());
                    
                    // Summary and bottom tip are set only when non-empty.
                    if(!TextUtils.isEmpty(linkContent.getSummary()))
                    {
                        holder.tvMsgLinkSummary.setText(linkContent.getSummary());
                    }
                    
                    // Both link images fall back to the cached default link bitmap.
                    AvatarUtil.loadImageViewDrawable(holder.ivMsgLinkImage,
                            linkContent.getImgUrl(), getdefaultLinkBitMap());
                    
                    AvatarUtil.loadImageViewDrawable(holder.ivMsgLinkImageTip,
                            linkContent.getReserve3(), getdefaultLinkBitMap());
                    

                    // 中文显示reserve1，否则显示reserve2
                    String bottomTip = isShowCN?linkContent.getReserve1():linkContent.getReserve2();
                    if(!TextUtils.isEmpty(bottomTip))
                    {
                        holder.tvMsgLinkBottomTip.setText(bottomTip);
                    }
                    UcsLog.i(TAG, " linkMsg linkContent.getTitle()=" + linkContent.getTitle());
                }
            }
            else
            {
                // Null parsed content is only logged; the row keeps just its bubble background.
                UcsLog.i(TAG, "  linkContent is empty");
            }
        }
    }
    
    /**
     * btnType 0 gets a filled background plus a text color; btnType 1 gets only a text color.
     * colorType 0 to 4 pick blue, red, green, orange or dark gray, any other value falls back to
     * blue, and other btnType values change nothing.
     */
    private void setButtonStatus(TextView textView, int colorType, int btnType)
    {
        if (btnType == 0)
        {
            switch (colorType)
            {
                case 0:
                    textView.setBackground(mContext.getResources().getDrawable(
                            R.drawable.bg_button_shape_blue));
                    textView.setTextColor(mContext.getResources().getColor(
                            R.color.font_main_color_light));
                    break;
                case 1:
                    textView.setBackground(mContext.getResources().getDrawable(
                            R.drawable.bg_button_shape_red));
                    textView.setTextColor(mContext.getResources().getColor(R.color.font_btn_red));
                    break;
                case 2:
                    textView.setBackground(mContext.getResources().getDrawable(
                            R.drawable.bg_button_shape_green));
                    textView.setTextColor(mContext.getResources().getColor(
                            R.color.font_btn_green));
                    break;
                case 3:
                    textView.setBackground(mContext.getResources().getDrawable(
                            R.drawable.bg_button_shape_orange));
                    textView.setTextColor(mContext.getResources().getColor(
                            R.color.font_btn_orange));
                    break;
                case 4:
                    textView.setBackground(mContext.getResources().getDrawable(
                            R.drawable.bg_button_shape_darkgray));
                    textView.setTextColor(mContext.getResources().getColor(R.color.font_btn_gray));
                    break;
                default:
                    textView.setBackground(mContext.getResources().getDrawable(
                            R.drawable.bg_button_shape_blue));
                    textView.setTextColor(mContext.getResources().getColor(
                            R.color.font_main_color_light));
                    break;
            }
        }
        else if (btnType == 1)
        {
            // Text-only buttons keep the null background set by the caller; only the color
            // changes.
            switch (colorType)
            {
                case 0:
                    textView.setTextColor(mContext.getResources().getColor(
                            R.color.font_main_color_light));
                    break;
                case 1:
                    textView.setTextColor(mContext.getResources().getColor(R.color.font_btn_red));
                    break;
                case 2:
                    textView.setTextColor(mContext.getResources().getColor(
                            R.color.font_btn_green));
                    break;
                case 3:
                    textView.setTextColor(mContext.getResources().getColor(
                            R.color.font_btn_orange));
                    break;
                case 4:
                    textView.setTextColor(mContext.getResources().getColor(R.color.font_btn_gray));
                    break;
                default:
                    textView.setTextColor(mContext.getResources().getColor(
                            R.color.font_main_color_light));
                    break;
            }
        }
    }
    
    private void uiOfWorkShareMsg(final ImMessage message, ViewHolder holder, final int position)
    {
        /** 处理消息下载中的情况**/
        if (0 == message.fileState)
        {
            // fileState 0 shows the receiving placeholder and spinner and returns.
            holder.pbMsgReceiving.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.givMsgImage.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            holder.givMsgImage.setLayoutParams(layoutParams);
            holder.givMsgImage.setVisibility(View.VISIBLE);
            holder.givMsgImage.setImageDrawable(
                    ContextCompat.getDrawable(mContext, R.drawable.msg_receiving_large_msg));
            return;
        }
        
        else if (1 == message.fileState)
        {
            // fileState 1 shows the failed placeholder and icon and returns; no retry listener is
            // set for this type.
            ViewGroup.LayoutParams layoutParams = holder.givMsgImage.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            holder.givMsgImage.setLayoutParams(layoutParams);
            holder.givMsgImage.setVisibility(View.VISIBLE);
            holder.givMsgImage.setImageDrawable(
                    ContextCompat.getDrawable(mContext, R.drawable.msg_receive_large_failed));
            holder.ivMsgFailed.setVisibility(View.VISIBLE);
            return;
        }
        else if (2 == message.fileState)
        {
            holder.rlContent.setBackgroundResource(R.drawable.bg_chatting_msg_left_selector);

            holder.workShareLayout.setVisibility(View.VISIBLE);
            // The message is set on the row's listener before the body check, but the click is
            // attached only once the body parses.
            workShareOnclick.setMessage(message);
            WorkShareBodyInfo msgBodyInfo = message.getWorkShareBodyInfo();
            
            // A null body leaves an empty, visible work-share layout with no click.
            if(msgBodyInfo == null)
            {
                return;
            }
            holder.rlContent.setOnClickListener(workShareOnclick);

            boolean isShowCNWorkShare = MainService.isShowCNNameByLocaleAndVersionType();
            holder.workShareLayout.setVisibility(View.VISIBLE);
            // The title text follows the language, while its visibility follows the Chinese title
            // even in English display.
            holder.workShareTitle.setText(isShowCNWorkShare ? msgBodyInfo.getTitle() : msgBodyInfo.getTitleEn());
            if (TextUtils.isEmpty(msgBodyInfo.getTitle()))
            {
                holder.workShareTitle.setVisibility(View.GONE);
            }
            else
            {
                holder.workShareTitle.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(msgBodyInfo.getSummary()))
            {
                holder.workShareContent.setText(msgBodyInfo.getSummary());
            }
            
            // 是否显示工作共享图片
            if (msgBodyInfo.isShowWorkShareImage())
            {
                // In image mode the right image is hidden, and the large top image shows only when
                // getImgLink is non-empty.
                holder.workShareImageRight.setVisibility(View.GONE);
                holder.workShareImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(msgBodyInfo.getImgLink()))
                {
                    holder.workShareImage.setVisibility(View.VISIBLE);

                    loadWorkShareImg(msgBodyInfo.getImgLink(), R.drawable.work_share_image_default, holder.workShareImage);
                }
                // 工作共享icon，优先使用 iconUrl字段显示icon
                if (!TextUtils.isEmpty(msgBodyInfo.getIconUrl()))
                {
                    // The small tip icon prefers getIconUrl and falls back to getImagelink.
                    loadWorkShareImg(msgBodyInfo.getIconUrl(), R.drawable.app_default, holder.workShareImageTip);
                }
                else
                {
                    loadWorkShareImg(msgBodyInfo.getImagelink(), R.drawable.app_default,holder.workShareImageTip);
                }
            }
            else
            {
                // Otherwise the right-hand image is used: getImgLargeUrl if present, else
                // getIconUrl, else getImagelink; the tip prefers getIconUrl. Types 1, 10/11 and 9
                // differ only in their placeholder.
                switch (msgBodyInfo.getMsgType())
                {
                    // link消息
                    case 1:
                        holder.workShareImageRight.setVisibility(View.VISIBLE);
                        holder.workShareImage.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(msgBodyInfo.getImgLargeUrl()))
                        {
                            loadWorkShareImg( msgBodyInfo.getImgLargeUrl(), R.drawable.link_default, holder.workShareImageRight);
                            // 工作共享icon，优先使用 iconUrl字段显示icon
                            if (!TextUtils.isEmpty(msgBodyInfo.getIconUrl()))
                            {
                                loadWorkShareImg(msgBodyInfo.getIconUrl(), R.drawable.link_default, holder.workShareImageTip);
                            }
                            else
                            {
                                loadWorkShareImg(msgBodyInfo.getImagelink(),R.drawable.link_default, holder.workShareImageTip);
                            }
                        }
                        else
                        {
                            if (!TextUtils.isEmpty(msgBodyInfo.getIconUrl()))
                            {
                                loadWorkShareImg(msgBodyInfo.getIconUrl(), R.drawable.link_default, holder.workShareImageRight);
                                loadWorkShareImg( msgBodyInfo.getIconUrl(), R.drawable.link_default, holder.workShareImageTip);
                            }
                            else
                            {
                                loadWorkShareImg( msgBodyInfo.getImagelink(), R.drawable.link_default, holder.workShareImageRight);
                                loadWorkShareImg( msgBodyInfo.getImagelink(), R.drawable.link_default, holder.workShareImageTip);
                            }
                        }
                        break;
                    case 10:
                    case 11:
                        holder.workShareImageRight.setVisibility(View.VISIBLE);
                        holder.workShareImage.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(msgBodyInfo.getImgLargeUrl()))
                        {
                            loadWorkShareImg(msgBodyInfo.getImgLargeUrl(), R.drawable.app_default, holder.workShareImageRight);
                            // 工作共享icon，优先使用 iconUrl字段显示icon
                            if (!TextUtils.isEmpty(msgBodyInfo.getIconUrl()))
                            {
                                loadWorkShareImg(msgBodyInfo.getIconUrl(), R.drawable.app_default, holder.workShareImageTip);
                            }
                            else
                            {
                                loadWorkShareImg(msgBodyInfo.getImagelink(), R.drawable.app_default, holder.workShareImageTip);
                            }
                        }
                        else
                        {
                            if (!TextUtils.isEmpty(msgBodyInfo.getIconUrl()))
                            {
                                loadWorkShareImg(msgBodyInfo.getIconUrl(), R.drawable.app_default, holder.workShareImageRight);
                                loadWorkShareImg(msgBodyInfo.getIconUrl(), R.drawable.app_default, holder.workShareImageTip);
                            }
                            else
                            {
                                loadWorkShareImg(msgBodyInfo.getImagelink(), R.drawable.app_default, holder.workShareImageRight);
                                loadWorkShareImg(msgBodyInfo.getImagelink(), R.drawable.app_default, holder.workShareImageTip);
                            }
                        }
                        break;
                    // space消息
                    case 9:
                        holder.workShareImageRight.setVisibility(View.VISIBLE);
                        holder.workShareImage.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(msgBodyInfo.getImgLargeUrl()))
                        {
                            loadWorkShareImg( msgBodyInfo.getImgLargeUrl(), R.drawable.space_default, holder.workShareImageRight);
                            // 工作共享icon，优先使用 iconUrl字段显示icon
                            if (!TextUtils.isEmpty(msgBodyInfo.getIconUrl()))
                            {
                                loadWorkShareImg(msgBodyInfo.getIconUrl(), R.drawable.space_default, holder.workShareImageTip);
                            }
                            else
                            {
                                loadWorkShareImg(msgBodyInfo.getImagelink(), R.drawable.space_default, holder.workShareImageTip);
                            }
                        }
                        else
                        {
                            if (!TextUtils.isEmpty(msgBodyInfo.getIconUrl()))
                            {
                                loadWorkShareImg( msgBodyInfo.getIconUrl(),R.drawable.space_default, holder.workShareImageRight);
                                loadWorkShareImg(msgBodyInfo.getIconUrl(), R.drawable.space_default, holder.workShareImageTip);
                            }
                            else
                            {
                                loadWorkShareImg( msgBodyInfo.getImagelink(),R.drawable.space_default, holder.workShareImageRight);
                                loadWorkShareImg(msgBodyInfo.getImagelink(), R.drawable.space_default, holder.workShareImageTip);
                            }
                        }
                        break;
                    // Other msgType values leave both images as the reset and any earlier bind
                    // left them.
                    default:
                        break;
                }
            }
            
            // 加载item
            List<WorkShareItemInfo> workShareItemList = msgBodyInfo.getItemList();
            // 处理按钮
            List<WorkShareButtonInfo> workShareButtonList = msgBodyInfo.getBtnList();
            if (workShareItemList != null && workShareItemList.size() > 0)
            {
                holder.workShareItemList.setVisibility(View.VISIBLE);
                // Old item views are removed first because the container may come from a recycled
                // row.
                holder.workShareItemList.removeAllViews();
                
                int itemCount = 0;
                for (WorkShareItemInfo workShareItem : workShareItemList)
                {
                    itemCount++;
                    // The count is raised before the check, so the 51st item ends the loop and at
                    // most 50 rows are added.
                    if (itemCount > MAX_KEY_VALUE_COUNT)
                    {
                        break;
                    }
                    
                    View itemValueView = mInflater.inflate(R.layout.work_share_item_key_value, null);
                    LinearLayout itemValue = itemValueView.findViewById(R.id.ll_key_value);
                    
                    TextView workShareKeyValue = itemValue.findViewById(R.id.work_share_key_value);
                    // Each item gets 3 dp bottom padding to space the rows.
                    itemValue.setPadding(0, 0, 0, DisplayUtil.dip2px(3.0F));
                    SpannableStringBuilder keyValueBuilder = new SpannableStringBuilder();
                    String title = "";
                    String value = "";
                    
                    // Multi-line items put "\r\n" after the colon so the value starts on its own
                    // line; an item titled "Status" with value "Open" shows "Status:" then "Open"
                    // below it.
                    if(workShareItem.isMultiLine)
                    {
                        if(isShowCNWorkShare)
                        {
                            title = workShareItem.itemT + ":\r\n";
                            value = workShareItem.itemV;
                        }
                        else
                        {
                            title = workShareItem.itemTEn + ":\r\n";
                            value = workShareItem.itemVEn;
                        }
                    }
                    else
                    {
                        if(isShowCNWorkShare)
                        {
                            title = workShareItem.itemT + ":";
                            value = workShareItem.itemV;
                        }
                        else
                        {
                            title = workShareItem.itemTEn + ":";
                            value = workShareItem.itemVEn;
                        }
                    }

                    // The title and value get separate colors and are joined into one text.
                    SpannableString itemTitle = new SpannableString(title);
                    itemTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.tip_font_color)),0,title.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableString itemValue1 = new SpannableString(value);
                    itemValue1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.font_main_color_2)),0,value.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    keyValueBuilder.append(itemTitle).append(itemValue1);

                    workShareKeyValue.setText(keyValueBuilder);

                    holder.workShareItemList.addView(itemValue);
                }
            }
            else
            {
                holder.workShareItemList.setVisibility(View.GONE);
            }
            
            if (workShareButtonList != null && workShareButtonList.size() > 0)
            {
                holder.workShareBtnList.setVisibility(View.VISIBLE);
                // The container is forced horizontal and cleared before rebuilding.
                holder.workShareBtnList.setOrientation(LinearLayout.HORIZONTAL);
                holder.workShareBtnList.removeAllViews();
                
                int count = 0;
                for (WorkShareButtonInfo workShareButton : workShareButtonList)
                {
                    // Only btnType 0 and 1 are drawn; the counter rises before the limit check, so
                    // a third matching button stops the loop.
                    if (workShareButton.btnType == 0
                            || workShareButton.btnType == 1)
                    {
                        count++;
                        if (count > MAX_BTN_COUNT)
                        {
                            break;
                        }
                        TextView button = new TextView(mContext);
                        LinearLayout.LayoutParams layoutParams = generateBtnLp();
                        button.setLayoutParams(layoutParams);
                        // Vertical padding is 5 dp, while horizontal padding and the margin from
                        // generateBtnLp are raw pixels.
                        int btnPaddingDp = DisplayUtil.dip2px(5.0F);
                        
                        button.setMinimumWidth(DisplayUtil.dip2px(50.0F));
                        button.setHeight(DisplayUtil.dip2px(25.0F));
                        
                        button.setTextSize(12.0f);
                        button.setText(isShowCNWorkShare ? workShareButton.btnName:workShareButton.btnNameEn);

                        // Type 0 buttons are centered; type 1 buttons are left-aligned with no
                        // background, so they read as text links.
                        if (workShareButton.btnType == 0)
                        {
                            button.setPadding(20, btnPaddingDp, 20, btnPaddingDp);
                            button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        }
                        else if (workShareButton.btnType == 1)
                        {
                            button.setPadding(0, btnPaddingDp, 20, btnPaddingDp);
                            button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            button.setBackground(null);
                        }
                        
                        // Color is applied after the background is chosen, so for type 1 it only
                        // sets text color.
                        setButtonStatus(button, workShareButton.btnColor, workShareButton.btnType);
                        holder.workShareBtnList.addView(button);
                        // A button with empty text is hidden, but it still counts toward the
                        // two-button limit.
                        if (TextUtils.isEmpty(button.getText()))
                        {
                            button.setVisibility(View.GONE);
                        }
                        else
                        {
                            button.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            else
            {
                holder.workShareBtnList.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(msgBodyInfo.getSummary())) {
                holder.workShareContent.setText(msgBodyInfo.getSummary());
            }
            //处理摘要显示
            if (msgBodyInfo.getSummaryShowType()==0){
                // summaryShowType 0 limits the summary to three lines, 2 removes the limit, 1
                // hides it; other values keep the previous state.
                holder.workShareContent.setMaxLines(3);
                holder.workShareContent.setVisibility(View.VISIBLE);
            }else if (msgBodyInfo.getSummaryShowType()==2){
                holder.workShareContent.setMaxLines(Integer.MAX_VALUE);
                holder.workShareContent.setVisibility(View.VISIBLE);
            }else if (msgBodyInfo.getSummaryShowType()==1){
                holder.workShareContent.setVisibility(View.GONE);
            }
            // The source line's text follows the language, while its visibility depends on the
            // Chinese share content only.
            WorkShareSourceInfo workShareSourceInfo = msgBodyInfo.getSource();
            if (workShareSourceInfo!=null){

                holder.workShareTip.setText(isShowCNWorkShare?workShareSourceInfo.getShareContent():
                        workShareSourceInfo.getShareContentEn());

                holder.workShareTip.setVisibility(TextUtils.
                        isEmpty(workShareSourceInfo.getShareContent())?View.GONE:View.VISIBLE);

            }
            
        }
    }

    /**
     * @param showUrl 图片地址
     * @param defResId 填充图
     * @param iv 填充的view
     */
    private void loadWorkShareImg(String showUrl, int defResId, ImageView iv) {
        // The same resource serves as placeholder and error image, so a failed load looks the same
        // as one still loading.
        GlideUtils.INSTANCE.loadImage(mContext,showUrl,iv,
                new GlideOptions.Builder().placeHolderResId(defResId).errorResId(defResId).build());
    }
    
    private LinearLayout.LayoutParams generateBtnLp()
    {
        // Wrap-content buttons with a 10-pixel left margin, so adjacent buttons are spaced apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 0, 0);
        return params;
    }

    private void setViewOfVideoMsg(final ImMessage message, ViewHolder holder, final int position)
    {
        // The video block shows for every state, on a transparent background.
        holder.rlVideoLayout.setVisibility(View.VISIBLE);
        holder.pbMsgReceiving.setVisibility(View.GONE);

        holder.rlContent.setBackgroundResource(R.color.transparent);
        /** 处理对方视频消息下载失败的情况 **/
        if (1 == message.fileState)
        {
            // Failed download: play icon and failed icon show, and the retry event is marked as a
            // video.
            holder.ivVideoPlay.setVisibility(View.VISIBLE);
            holder.ivMsgFailed.setVisibility(View.VISIBLE);
            holder.pbMsgReceiving.setVisibility(View.GONE);
            holder.ivMsgFailed.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    
                    ReDownLoadSubMsgAttachEvent event = new ReDownLoadSubMsgAttachEvent(position);
                    event.setVideo(true);
                    EventBus.getDefault().post(event);
                }
            });
        }
        /** 处理对方视频消息下载中的情况 **/
        else if (4 == message.fileState)
        {
            // Downloading hides the play icon and shows the spinner.
            holder.ivMsgFailed.setVisibility(View.GONE);
            holder.pbMsgReceiving.setVisibility(View.VISIBLE);
            holder.ivVideoPlay.setVisibility(View.GONE);
        } /** 处理对方的视频消息下载成功的情况 **/
        else if (2 == message.fileState)
        {
            holder.ivMsgFailed.setVisibility(View.GONE);
            holder.pbMsgReceiving.setVisibility(View.GONE);
        }
        else if (message.fileState == 0)
        {
            // fileState 0 is also shown as in progress, without a play icon.
            holder.ivVideoPlay.setVisibility(View.GONE);
            holder.ivMsgFailed.setVisibility(View.GONE);
            holder.pbMsgReceiving.setVisibility(View.VISIBLE);
        }
        
        // The decrypted thumbnail path is preferred; the raw small-image path is the fallback.
        String showUrl = message.getImgSmallDecryptUrl();
        if (TextUtils.isEmpty(showUrl))
        {
            showUrl = message.imgSmallPath;
        }
        UcsLog.d(TAG, "setViewOfVideoMsg msg=" + message.testVideoMsg());
        
        // The default background goes in first so a recycled row never shows another video's
        // thumbnail.
        holder.ivVideoSmallImage.setImageResource(R.drawable.shape_video_msg_default_bg);
        
        if (TextUtils.isEmpty(showUrl))
        {
            // Without any thumbnail path only the duration shows, built as getTimeSecond plus the
            // seconds string, and the row gets no click.
            holder.tvVideoTime.setVisibility(View.VISIBLE);
            String second = message.getTimeSecond()
                    + mContext.getString(R.string.str_seconds);
            holder.tvVideoTime.setText(second);
            holder.rlContent.setOnClickListener(null);
        }
        else
        {
            // With a thumbnail the play icon and click are set, and the click posts
            // VideoMsgPlayEvent with this position.
            holder.ivVideoPlay.setVisibility(View.VISIBLE);
            videoMsgOnClick.setMessage(message);
            videoMsgOnClick.setPosition(position);
            holder.rlContent.setOnClickListener(videoMsgOnClick);

            holder.tvVideoTime.setVisibility(View.VISIBLE);
            String second = message.getTimeSecond()
                    + mContext.getString(R.string.str_seconds);
            holder.tvVideoTime.setText(second);
            
            UcsLog.d(TAG, "setViewOfVideoMsg getTimeInterval=" + message.getTimeInterval()
                    + ",originalFileSize=" + message.originalFileSize + ",originalFileStatus=" + message.originalFileStatus);
            
            int width = message.getImageShowWidth();
            int height = message.getImageShowHeight();
            // When the size is known and the thumbnail file exists, its name is stored under the
            // dialogueSendItemImage key.
            if (width != 0 && height != 0)
            {
                String fileName = FileUtil.getFileName(showUrl);
                File file = new File(showUrl);
                if (file.exists())
                {
                    holder.ivVideoSmallImage.setTag(R.id.dialogueSendItemImage, fileName);
                }
            }
            // An encrypted thumbnail keeps the default background until background decryption
            // finishes.
            if (showUrl.endsWith("_enc"))
            {
                holder.ivVideoSmallImage.setImageDrawable(
                            ContextCompat.getDrawable(mContext, R.drawable.shape_video_msg_default_bg));
                decryptSubMsg(message);
            }
            else
            {
                if(width == 0 || height == 0)
                {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inSampleSize = 1;
                    BitmapFactory.decodeFile(showUrl, options);
                }
                
                // Plain thumbnails load through the chat image cache with the shared listener.
                ImageCacheUtil.loadChatImage(mContext, showUrl, holder.ivVideoSmallImage, cacheListener);
            }
        }
    }

    private void uiOfReservedConfMsg(ImMessage message,ViewHolder holder)
    {
        // Clicks on this type come from the shared listener on rlReservedConf, so the content-area
        // listeners stay cleared.
        holder.rlContent.setOnLongClickListener(null);
        holder.rlContent.setOnClickListener(null);
        // fileState 0 shows the receiving placeholder and spinner, 1 shows the failed placeholder
        // and icon, and 2 shows the invitation.
        if(message.fileState == 0){
            holder.pbMsgReceiving.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.givMsgImage.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            holder.givMsgImage.setLayoutParams(layoutParams);
            holder.givMsgImage.setVisibility(View.VISIBLE);
            holder.givMsgImage.setImageDrawable(
                    ContextCompat.getDrawable(mContext, R.drawable.msg_receiving_large_msg));
        }
        else if(1 == message.fileState){
            ViewGroup.LayoutParams layoutParams = holder.givMsgImage.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            holder.givMsgImage.setLayoutParams(layoutParams);
            holder.givMsgImage.setVisibility(View.VISIBLE);
            holder.givMsgImage.setImageDrawable(
                    ContextCompat.getDrawable(mContext, R.drawable.msg_receive_large_failed));
            holder.ivMsgFailed.setVisibility(View.VISIBLE);
        }
        else if(2 == message.fileState){
            holder.rlContent.setBackgroundResource(R.drawable.msg_white);
            ConfMsgContent confMsgContent = message.getConfMsgContent();
            if(confMsgContent != null){
                holder.rlReservedConf.setVisibility(View.VISIBLE);
                // The title is the creator's display name followed by the invite string formatted
                // with the conference name; String.valueOf makes a null name the text "null".
                String title = confMsgContent.getShowUiCreatorName()+
                        mContext.getString(R.string.ucsp_invites_join_conf, String.valueOf(confMsgContent.getConfName()));
                holder.tvMeetingTitle.setText(title);
            }
            else{
                UcsLog.d(TAG,"uiOfReservedConfMsg confMsgContent is null");
            }
        }
    }
    
    private void setVideoLayoutParam(ViewHolder holder, int width, int height)
    {
        // The container and the thumbnail get the same size so the thumbnail fills it.
        ViewGroup.LayoutParams layoutParams = holder.rlVideoLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        holder.rlVideoLayout.setLayoutParams(layoutParams);
        layoutParams = holder.ivVideoSmallImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        holder.ivVideoSmallImage.setLayoutParams(layoutParams);
    }
    
    private Bitmap getFileIconBitmap(LinkMessageContent linkContent)
    {
        // Null content or any app type other than 1002 gets the unknown-document icon.
        if (linkContent == null || 1002 != linkContent.getAppType())
        {
            iconBitMap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.icon_unknown_doc_type);
        }
        else
        {
            // imgUrl is treated as an extension: "a." is prefixed so TransferUtil can read the
            // type, so "pdf" becomes "a.pdf" and maps to that type's icon path.
            String strFilePath = TransferUtil.getIconPath(
                    TransferUtil.getFileType("a." + linkContent.getImgUrl()));
            // BitmapFactory.decodeFile returns null if the icon file cannot be decoded, leaving
            // the image view empty.
            iconBitMap = BitmapFactory.decodeFile(strFilePath);
        }
        return iconBitMap;
    }
    
    /**
     * 打开联系人名片
     * 
     * @param uri 联系人uri
     */
    private void startPersonDetailActivity(String uri)
    {
        // An empty uri is logged and ignored.
        if (TextUtils.isEmpty(uri))
        {
            UcsLog.e(TAG, "startPersonDetailActivity uri is empty, so return.");
            return;
        }
        
        // The account is the text between the last ':' and the first '@', so "x:abc@d" gives
        // "abc"; the uri must have an '@' after its last ':' or substring throws.
        int lastIndexOf = uri.lastIndexOf(":");
        String account = uri.substring(lastIndexOf + 1, uri.indexOf("@"));
        
        PortraitUtil.openNameCard(mContext, account);
        
        UcsLog.d(TAG, "startPersonDetailActivity(" + "uri=" + uri + ") end, clazz=");
    }
    
    private ViewHolder getNewHolder(View convertView)
    {
        // Views are looked up once per inflated row; every binder reads them from here.
        ViewHolder holder = new ViewHolder();
        holder.rlContent = convertView.findViewById(R.id.rl_content);
        
        holder.ivMsgFailed = convertView.findViewById(R.id.msg_failed);
        holder.ivHeader = convertView.findViewById(R.id.iv_header);
        holder.tvSenderName = convertView.findViewById(R.id.tv_name);
        holder.tvSenderNumber = convertView.findViewById(R.id.tv_number);
        holder.tvMsgTime = convertView.findViewById(R.id.tv_time);
        
        holder.tvMsgTxt = convertView.findViewById(R.id.chat_record_txt);
        
        holder.givMsgImage = convertView.findViewById(R.id.chat_record_image);
        holder.pbMsgReceiving = convertView.findViewById(R.id.chat_record_receiving_image);
        
        holder.llMsgAudio = convertView.findViewById(R.id.ll_chat_record_audio);
        holder.tvMsgAudioSize = convertView.findViewById(R.id.tv_chat_record_audio_size);
        holder.ivMsgAudioPlay = convertView.findViewById(R.id.iv_chat_record_audio_play);

        holder.rlMsgLink = convertView.findViewById(R.id.dialogueReceiveLinkLinearLayout);
        holder.tvMsgLinkTitle = convertView.findViewById(R.id.dialogueReceiveLinkTopMessage);
        holder.tvMsgLinkSummary = convertView.findViewById(R.id.dialogueReceiveLinkBottomMessage);
        holder.ivMsgLinkImage = convertView.findViewById(R.id.dialogueReceiveLinkLeftImage);
        // Link title and summary sizes come from MainService.fontSizeDp, with the summary 2 sp
        // smaller.
        holder.tvMsgLinkTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
        holder.tvMsgLinkSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp - 2);
        holder.tvMsgLinkBottomTip = convertView.findViewById(R.id.link_bottom_tip);
        holder.ivMsgLinkImageTip = convertView.findViewById(R.id.link_image_tip);
        holder.workShareLayout = convertView.findViewById(R.id.work_share_layout);
        holder.workShareTitle = convertView.findViewById(R.id.work_share_title);
        holder.workShareContent = convertView.findViewById(R.id.work_share_content);
        holder.workShareTip = convertView.findViewById(R.id.work_share_tip);
        holder.workShareImage = convertView.findViewById(R.id.work_share_image);
        holder.workShareImageRight = convertView.findViewById(R.id.work_share_image_right);
        holder.workShareImageTip = convertView.findViewById(R.id.work_share_image_tip);
        
        holder.workShareItemList = convertView.findViewById(R.id.work_share_item_list);
        holder.workShareBtnList = convertView.findViewById(R.id.work_share_btns_list);
        // The work-share layout and both its images start hidden; binders show them when needed.
        holder.workShareLayout.setVisibility(View.GONE);
        holder.workShareImage.setVisibility(View.GONE);
        holder.workShareImageRight.setVisibility(View.GONE);
        
        holder.dialogueReceiveShareLayout = convertView
                .findViewById(R.id.dialogueReceiveShareLayout);
        holder.dialogueReceiveShareTitle = convertView.findViewById(R.id.dialogueReceiveShareTitle);
        holder.dialogueReceiveShareImage = convertView.findViewById(R.id.dialogueReceiveShareImage);
        holder.dialogueReceiveShareCapacity = convertView.findViewById(R.id.dialogueReceiveShareCapacity);
        holder.dialogueReceiveShareSummary = convertView.findViewById(R.id.dialogueReceiveShareSummary);
        holder.dialogueReceiveShareComefrom = convertView.findViewById(R.id.dialogueReceiveShareComefrom);
        
        holder.receiveLayoutNameCard = convertView.findViewById(R.id.dialogueReceiveNameCardLayout);
        holder.receiveTvNameCardName = convertView.findViewById(R.id.dialogueReceiveNameCardName);
        holder.receiveTvNameCardFrom = convertView.findViewById(R.id.dialogueNameCardFrom);
        holder.receiveImageNameCardHead = convertView.findViewById(R.id.dialogueReceiveNameCardHead);
        holder.receiveTvNameCardTitle = convertView.findViewById(R.id.dialogueReceiveNameCardTitle);
        holder.receiveTvNameCardDes = convertView.findViewById(R.id.receiveNameCardDes);
        
        holder.rlVideoLayout = convertView.findViewById(R.id.dialogueReceiveVideoLayout);
        holder.ivVideoSmallImage = convertView.findViewById(R.id.iv_dialogue_receive_video_small_image);
        holder.ivVideoPlay = convertView.findViewById(R.id.iv_dialogue_receive_video_play);
        holder.tvVideoTime = convertView.findViewById(R.id.dialogue_receive_video_time);
        initFileMsgWidget(holder, convertView);
        initReservedConfMsgWidget(holder, convertView);
        // One listener of each kind is made per row and also assigned to the adapter fields, so
        // the first bind of this row uses them.
        itemOnLongClick = new ItemOnLongClick();
        // Each listener is kept as a keyed tag under the id of the view it belongs to; getView
        // reads them back with the same keys on reuse.
        convertView.setTag(holder.rlContent.getId(), itemOnLongClick);
        sendTextContentOnTouch = new TextContentOnTouch();
        convertView.setTag(holder.tvMsgTxt.getId(), sendTextContentOnTouch);
        videoMsgOnClick = new VideoMsgOnClick();
        convertView.setTag(holder.rlVideoLayout.getId(), videoMsgOnClick);
        workShareOnclick = new WorkShareOnclick();
        convertView.setTag(holder.workShareLayout.getId(),workShareOnclick);
        imageMsgOnClick = new ImageMsgOnClick();
        convertView.setTag(holder.givMsgImage.getId(), imageMsgOnClick);
        linkMsgOnClick = new LinkMsgOnClick();
        convertView.setTag(holder.rlMsgLink.getId(),linkMsgOnClick);
        convertView.setTag(holder);
        return holder;
    }

    private void initFileMsgWidget(ViewHolder holder, View convertView) {
        holder.fileRLayout = convertView.findViewById(R.id.dialogueRevFileRelativeLayout);
        holder.fileImgType = convertView.findViewById(R.id.dialogueRevFileImage);
        holder.fileTvName = convertView.findViewById(R.id.dialogueRevFileName);
        holder.fileTvSize = convertView.findViewById(R.id.dialogueRevFileSize);
        holder.fileTvSource = convertView.findViewById(R.id.tv_file_source);
        holder.fileTvProgress = convertView.findViewById(R.id.dialogueRevProgress);
        holder.fileLine = convertView.findViewById(R.id.file_line);
        holder.fileTvSource = convertView.findViewById(R.id.tv_file_source);
        holder.ivOrigin = convertView.findViewById(R.id.iv_origin);
    }

    private void initReservedConfMsgWidget(ViewHolder holder, View convertView){
        // The conference layout and its title are found here, and the shared click listener is
        // attached once per row.
        holder.rlReservedConf = convertView.findViewById(R.id.rl_reserved_conf);
        holder.tvMeetingTitle = convertView.findViewById(R.id.tv_meeting_title);
        initViewOnClickListener(holder.rlReservedConf);
    }

    private void initViewOnClickListener(View view){
        // The same listener instance is shared by every row it is attached to.
        view.setOnClickListener(mOnClickListener);
    }

    private void setViewTag(ViewHolder holder, ImMessage item){
        // The message is kept on the conference layout so the shared listener can read which
        // message the row shows.
        holder.rlReservedConf.setTag(item);

    }
    
    /**
     * 记录正在播放的聊天记录音频消息
     * 
     * @param msgId
     * @param holder
     */
    public void resetPlayCurrAudioMsg(String msgId, ViewHolder holder)
    {
        // Lets the screen set or clear the playing message id and holder; currPlayAudioMessage is
        // left as it was.
        currPlayAudioMessageId = msgId;
        currPlayAudioHolder = holder;
    }
    
    /**
     * 对外提供方法：获取当前正在播放的音频消息对象
     */
    public ImMessage getCurrPlayAudioMessage()
    {
        return currPlayAudioMessage;
    }
    
    /**
     * 播放音频过程中，自动上下切换声音大小的图标
     * 
     * @param msgId 播放音频的msgId
     * @param iconIndex 切换图标的下标
     */
    public void autoRefreshAudioIcons(final String msgId, int iconIndex)
    {
        try
        {
            // Each check returns early, so a frame is drawn only when a holder exists and its icon
            // is tagged with exactly this msgId.
            if (TextUtils.isEmpty(msgId))
            {
                UcsLog.d(TAG, "Because msgId is empty, so return.");
                return;
            }
            
            if (currPlayAudioHolder == null)
            {
                UcsLog.d(TAG, "holder is null, so return.");
                return;
            }
            final ImageView view = currPlayAudioHolder.ivMsgAudioPlay;
            if (view == null)
            {
                UcsLog.d(TAG, "Because view is null, so return.");
                return;
            }
            
            // 播放音频的msgId和控件设置的msgId一致时，才设置
            Object tagObj = view.getTag();
            if (tagObj == null)
            {
                UcsLog.d(TAG, "Because tagObj is null, so return.");
                return;
            }
            
            // The tag is expected to be a String; any other type throws here and the exception is
            // logged by the catch below.
            String tagMsgId = (String)tagObj;
            if (!tagMsgId.equals(msgId))
            {
                UcsLog.d(TAG,
                        "Because tagMsgId=" + tagMsgId + ", is not equals with msgId=" + msgId
                                + ", so return.");
                return;
            }
            
            // 适配左侧播放动画
            switch (iconIndex)
            {
                // Frame indexes 0, 1 and 2 show the three left-side play images.
                case 0:
                    view.setImageDrawable(
                            ContextCompat.getDrawable(mContext, R.drawable.audio_play_left_01));
                    break;
                case 1:
                    view.setImageDrawable(
                            ContextCompat.getDrawable(mContext, R.drawable.audio_play_left_02));
                    break;
                case 2:
                    view.setImageDrawable(
                            ContextCompat.getDrawable(mContext, R.drawable.audio_play_left_03));
                    break;
                // Any other index shows the third frame.
                default:
                    view.setImageDrawable(
                            ContextCompat.getDrawable(mContext, R.drawable.audio_play_left_03));
                    break;
            }
            // 控件的tag已不是当前消息时，重置图标
            if (view.getTag() != null && msgId.equals(view.getTag()))
            {
                // 不需要处理
            }
            else
            {
                // When the tag no longer matches, the icon is reset to the final right-side image.
                UcsLog.e(TAG, "setImageResource check result not fit, reset it.");
                view.setImageDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.audio_play_right_03));
            }
        }
        catch (Exception e)
        {
            // Any exception is logged with its arguments and swallowed, so a bad frame never
            // breaks playback.
            UcsLog.e(TAG, "Method autoRefreshAudioIcons(" + "msgId=" + msgId + ", iconIndex="
                    + iconIndex + ") occured " + "Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * 根据语音时间长度计算音频气泡的宽
     * 
     * @param holder
     */
    private void getAudioPuppopWidth(ViewHolder holder, String audioLength)
    {
        // A null holder is ignored, and a null duration changes nothing.
        if (holder == null)
        {
            return;
        }
        
        if (audioLength != null)
        {
            // 音频时长可能含有一个字符"，所以此处需要将这个字符移除
            audioLength = audioLength.replaceFirst("\"", "");
            // 非数字时按时间字符串显示
            if (!isNumeric(audioLength))
            {
                if (holder.rlContent != null)
                {
                    // A non-numeric duration is shown as text: all-single-byte text gets 8 dp per
                    // character plus 15, or plus 45 if it contains "Duration"; "1:05" gives 4 * 8
                    // + 15 = 47 dp.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.rlContent
                            .getLayoutParams();
                    // 按字符长度计算宽度，非单字节字符时使用固定宽度
                    if (audioLength.getBytes().length == audioLength.length())
                    {
                        if (audioLength.contains("Duration"))
                        {
                            layoutParams.width = DisplayUtil.dip2px(audioLength.length() * 8 + 45);
                        }
                        else
                        {
                            layoutParams.width = DisplayUtil.dip2px(audioLength.length() * 8 + 15);
                        }
                    }
                    else
                    {
                        // Text containing multi-byte characters, compared using the default
                        // charset, gets a fixed 168 dp.
                        layoutParams.width = DisplayUtil.dip2px(168.0F);
                    }
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    holder.rlContent.setLayoutParams(layoutParams);
                }
                return;
            }
            
            // 如果获取不到音频时间，则按1秒计算
            if(TextUtils.isEmpty(audioLength)){
                // An empty string passes isNumeric, so it reaches here and is treated as one
                // second.
                UcsLog.d(TAG, "audio moment is set 1, cause isAllowedSelfMessage() = true");
                audioLength = "1";
            }
            // Digits beyond int range make Integer.valueOf throw, and this method does not catch
            // it.
            int time = Integer.valueOf(audioLength);
            int width = 0;
            // From 1 to 10 seconds the width grows 3 dp per second: 1 s gives 80 dp and 10 s gives
            // 107 dp.
            if (time > 0 && time <= 10)
            {
                width = 80 + (time - 1) * 3;
            }
            else
            {
                // Above 10 seconds the width grows 30 dp per started ten seconds: 11 s gives 108 +
                // 30 = 138 dp and 25 s gives 168 dp. For 0 s, (-1) / 10 truncates to 0, giving 108
                // dp.
                width = 80 + 28 + (time - 1) / 10 * 30;
            }
            
            if (holder.rlContent != null)
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.rlContent.getLayoutParams();
                // The width is in dp and converted to pixels here; the height is always
                // wrap-content.
                layoutParams.width = DisplayUtil.dip2px(width);
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                holder.rlContent.setLayoutParams(layoutParams);
            }
        }
    }
    
    /**
     * 获取audio时长的字符串是否为数值
     * 
     * @return true/false
     */
    private boolean isNumeric(String str)
    {
        // Scans from the end and accepts only the ASCII digits 48 to 57 ('0' to '9'); an empty
        // string returns true and null throws.
        for (int i = str.length(); --i >= 0;)
        {
            int chr = str.charAt(i);
            if (chr < 48 || chr > 57)
                return false;
        }
        return true;
    }
    
    /**
     * 恢复内容区域默认宽高，避免复用时受音频气泡宽度影响
     * 
     * @param holder
     */
    private void removeSpecialAudioWidth(ViewHolder holder)
    {
        if (holder == null)
        {
            return;
        }
        
        if (holder.rlContent != null)
        {
            // rlContent's parent must use RelativeLayout params for this cast to succeed.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.rlContent.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.rlContent.setLayoutParams(layoutParams);
        }
    }
    
    private void decryptSubMsg(final ImMessage message)
    {
        // Decryption runs on the ThreadUtil pool, never on the calling thread; each call schedules
        // its own task.
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                
                // The helper receives the parent message id along with the sub-message.
                MessageHelper.decryptSubMsgAndUpdate(message, mParentMsgId);
                // The completion event is posted from the worker thread; subscribers choose where
                // to handle it.
                EventBus.getDefault().post(
                        new CombineSubMsgDecryptFinishedEvent(mParentMsgId, message));
            }
        });
    }
    
    public class ViewHolder
    {
        /**
         * View references for one row, filled once in getNewHolder and reused for every message
         * that row shows.
         */
        RelativeLayout rlContent;// 消息内容区域
        
        TextView tvMsgTime;// 发送时间
        
        ImageView ivHeader;// 头像
        
        TextView tvSenderName;// 发送者姓名
        
        TextView tvSenderNumber;// 发送者号码
        
        ProgressBar pbMsgReceiving;// 正在下发文件的圆形进度条
        
        ImageView ivMsgFailed;// 下发文件失败
        
        LinearLayout llMsgAudio;// 语音消息容器
        
        TextView tvMsgAudioSize;// 语音消息文件大小
        
        ImageView ivMsgAudioPlay;// 语音播放按钮
        
        TextView tvMsgTxt;// 文本消息
        
        GifImageView givMsgImage;// 图片消息
        
        // 链接消息内容
        LinearLayout rlMsgLink;
        TextView tvMsgLinkTitle;
        TextView tvMsgLinkSummary;
        ImageView ivMsgLinkImage;
        TextView tvMsgLinkBottomTip;
        ImageView ivMsgLinkImageTip;

        //工作共享布局样式
        LinearLayout workShareLayout;
        TextView workShareTitle;
        TextView workShareContent;
        TextView workShareTip;
        ImageView workShareImage;
        ImageView workShareImageRight;
        ImageView workShareImageTip;
        LinearLayout workShareItemList;
        LinearLayout workShareBtnList;

        
        // 文档共享消息布局
        RelativeLayout dialogueReceiveShareLayout;
        TextView dialogueReceiveShareTitle;
        ImageView dialogueReceiveShareImage;
        TextView dialogueReceiveShareCapacity;
        TextView dialogueReceiveShareSummary;
        TextView dialogueReceiveShareComefrom;
        
        // 名片NameCard消息内容
        RelativeLayout receiveLayoutNameCard;
        TextView receiveTvNameCardName;
        TextView receiveTvNameCardFrom;
        TextView receiveTvNameCardTitle;
        TextView receiveTvNameCardDes;
        ImageView receiveImageNameCardHead;


        // 文件消息
        RelativeLayout fileRLayout;
        ImageView fileImgType;
        TextView fileTvName;
        TextView fileTvSize;
        TextView fileTvSource;
        ProgressBar fileTvProgress;
        View fileLine;
        ImageView ivOrigin;
        TextView tvFileSource;

        //视频消息
        RelativeLayout rlVideoLayout;
        ImageView ivVideoSmallImage;
        ImageView ivVideoPlay;
        TextView tvVideoTime;

        RelativeLayout rlReservedConf;
        TextView tvMeetingTitle;

        private ViewHolder()
        {
        }
    }

    private class CustomerGestureDetector extends GestureDetector
    {
        private String mUrl;
        
        private int postion;
        
        /**
         * Takes the onDoubleClick listener from the adapter's constructor.
         */
        public CustomerGestureDetector(Context context, OnGestureListener listener)
        {
            super(context, listener);
        }
        
        /**
         * The position is stored before the event is processed, so callbacks triggered by this
         * event read the right row.
         */
        public boolean onTouchEvent(MotionEvent ev, int postion)
        {
            this.postion = postion;
            return onTouchEvent(ev);
        }
        
        public void setUrl(String url)
        {
            mUrl = url;
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent ev)
        {
            return super.onTouchEvent(ev);
        }
    }

    private class TextContentOnTouch implements View.OnTouchListener
    {
        
        int postion;
        
        public void setPosition(int index)
        {
            postion = index;
        }
        
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Every text touch goes through the shared detector, and its result becomes the touch
            // listener's return value.
            return gd.onTouchEvent(event, postion);
        }
        
    }

    private class ItemOnLongClick implements View.OnLongClickListener
    {
        ImMessage msg;
        
        int position;
        
        public void setPosition(int index)
        {
            position = index;
        }
        
        public void setMessage(ImMessage message)
        {
            msg = message;
        }
        
        @Override
        public boolean onLongClick(View v)
        {
            // The long-click event is posted only for messages whose messageType is 2.
            if(msg != null && msg.messageType == 2)
            {
                MsgOnLongClickEvent longClickEvent = new MsgOnLongClickEvent("CombineMsgDetailActivity", position, v);
                EventBus.getDefault().post(longClickEvent);
            }
            
            // Always returns true, so the long press is consumed even when no event was posted.
            return true;
        }
    }
    
    private class VideoMsgOnClick implements View.OnClickListener
    {
        
        ImMessage message;
        
        int position;
        
        public void setMessage(ImMessage message)
        {
            this.message = message;
        }
        
        public void setPosition(int index)
        {
            position = index;
        }
        
        @Override
        public void onClick(View v)
        {
            // Only sdkMsgType 5 posts VideoMsgPlayEvent, carrying the activity name, chatTag,
            // position and message.
            if (message == null)
                return;
            if (message.sdkMsgType == 5)
            {
                EventBus.getDefault().post(new VideoMsgPlayEvent(
                        "CombineMsgDetailActivity", chatTag, position, message));
            }
            
        }
    }

    private class WorkShareOnclick implements View.OnClickListener
    {
        ImMessage message;
        
        public void setMessage(ImMessage message)
        {
            this.message = message;
        }

        @Override
        public void onClick(View v)
        {
            String msgInfo = null;
            String bodyInfo = null;
            // Needs a non-empty subContent; the body is extracted with WorkShareUtil and opened
            // through KotlinServiceUtils, and mContext must be an Activity for the cast.
            if (message!=null && !TextUtils.isEmpty(message.subContent)){
                msgInfo = message.subContent;
                bodyInfo = WorkShareUtil.getMsgBody(msgInfo);
                
                KotlinServiceUtils.openWorkShare((Activity)mContext,bodyInfo);
            }
            else
            {
                UcsLog.d(TAG, "  openWorkNotify failed");
            }
        }
    }
    
    private class LinkMsgOnClick implements View.OnClickListener
    {
        
        ImMessage message;
        
        int position;
        
        public void setMessage(ImMessage message)
        {
            this.message = message;
        }
        
        public void setPosition(int index)
        {
            position = index;
        }
        
        @Override
        public void onClick(View v)
        {
            if (message == null)
                return;
            
            // Only sdkMsgType 11 and 15 post OpenUrlEvent; other link types do nothing on click.
            switch (message.sdkMsgType)
            {
                case 11:
                case 15:
                    EventBus.getDefault().post(new OpenUrlEvent("CombineMsgDetailActivity", position));
                    break;
            }
        }
        
    }
    
    private class ImageMsgOnClick implements View.OnClickListener
    {
        
        ImMessage message;
        
        int position = 0;
        
        public void setMessage(ImMessage message)
        {
            this.message = message;
        }
        
        public void setPostion(int index)
        {
            position = index;
        }
        
        @Override
        public void onClick(View v)
        {
            UcsLog.i(TAG, "  ImageMsgOnClick messageId=" + message + ",position=" + position);
            // The event carries only the activity name and the row position, not the message.
            EventBus.getDefault().post(new ViewPictureEvent("CombineMsgDetailActivity",position));
        }
    }
    
    private class AudioPlayOnClick implements View.OnClickListener
    {
        
        ImMessage message;
        
        /**
         * The holder is stored so that it becomes the animation target once playback starts.
         */
        ViewHolder viewHolder;
        
        public void setViewHolder(ViewHolder holder)
        {
            viewHolder = holder;
        }
        
        public void setMessage(ImMessage message)
        {
            this.message = message;
            
        }
        
        @Override
        public void onClick(View v)
        {
            
            // The message must have been set, because its id is read here.
            UcsLog.i(TAG, "  AudioPlayOnClick messageId=" + message.messageId);
            
            // 先停止当前正在播放的音频
            EventBus.getDefault().post(new AudioStopEvent(chatTag));

            // The stop event is posted before the play event, so any current playback is stopped
            // before the new one is requested.
            AudioPlayEvent audioPlayEvent = new AudioPlayEvent(message,false);
            audioPlayEvent.setActivityName("CombineMsgDetailActivity");
            EventBus.getDefault().post(audioPlayEvent);

            // 缓存播放语音信息
            currPlayAudioMessageId = message.messageId;
            // The id, message and holder are recorded together so later binds and
            // autoRefreshAudioIcons target this row.
            currPlayAudioMessage = message;
            currPlayAudioHolder = viewHolder;
        }
    }
    
    /**
     * Gesture callbacks for text rows; only the double tap posts an event, and every callback
     * returns false.
     */
    public class onDoubleClick extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            UcsLog.d(TAG, "onDoubleClick onSingleTapUp gd.postion=" + gd.postion);
            return false;
        }
        
        @Override
        public boolean onDoubleTapEvent(MotionEvent e)
        {
            // onDoubleTapEvent also receives the down and move events of the second tap; acting
            // only on ACTION_UP posts one event per double tap.
            if (e.getAction() != MotionEvent.ACTION_UP)
            {
                return false;
            }
            UcsLog.d(TAG, "onDoubleClick onDoubleTapEvent gd.postion=" + gd.postion);
            // Posts ClickTextContentEvent of kind 2 with the position last stored on the detector
            // and two empty strings.
            ClickTextContentEvent event = new ClickTextContentEvent(2,
                    "CombineMsgDetailActivity",
                    gd.postion, "", "");
            event.setChatTag(chatTag);
            EventBus.getDefault().post(event);
            return false;
        }
        
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            UcsLog.d(TAG, "onDoubleClick onSingleTapConfirmed gd.postion=" + gd.postion);
            return false;
        }
        
    }

    /**
     * Setting null switches text links and card tracing to the favorites context.
     */
    public void setMessage(ImMessage mMessage) {
        this.mMessage = mMessage;
    }

    public void setCombineMsg(CombineMsg mCombineMsg){
        this.mCombineMsg = mCombineMsg;
    }

    /**
     * Used as chat uri and trace target whenever no enclosing message is set.
     */
    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    /**
     * chatType 0 looks up a display name for the chat room uri, 1 uses the cached group name, and
     * any other type or a null message gives "".
     */
    private String getChatName()
    {
        String chatName = "";
        if(mMessage == null)
        {
            return "";
        }

        int chatType = mMessage.getChatType();
        if (chatType == 0)
        {

            chatName = SystemUtil.searchDisplayName(chatName, mMessage.chatRoomUri);

        }
        else if (chatType == 1)
        {
            chatName = GroupModuleDataCache.getGroupName(mMessage.chatRoomUri);
        }

       return chatName;
    }

    private void monitorCardMsg(int actionCode, String msgId, String operateObjUri, String operateObjName){

        // With an enclosing message the trace carries its chat type, room uri and chat name.
        if (mMessage != null)
        {
            TraceUtil.monitorCardMsg(actionCode, mMessage.getChatType(),
                    mMessage.chatRoomUri, getChatName(), msgId, operateObjUri, operateObjName);
        }
        else
        {

            // Without one, the trace uses type 98 with the favorite id and the collect menu label
            // as the chat name.
            TraceUtil.monitorCardMsg(actionCode, 98, favoriteId, mContext.getString(R.string.str_menu_collect),
                    msgId, operateObjUri, operateObjName);
        }

    }

}
