package com.talletia.softda.adapter;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.recallmsg.RecallManager;
import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.modules.message.event.ConvertViewItemOnclickEvent;
import com.talletia.softda.modules.message.event.MsgOnLongClickEvent;
import com.talletia.softda.modules.message.event.ReEditEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.UpdateMsgInfo;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.CircleImageView;
import com.talletia.softda.widget.CircleProgressView;
import com.talletia.softda.widget.Listener.BaseonConvertViewClickListener;
import com.talletia.softda.widget.Listener.BaseonConvertViewLongClickListener;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifImageView;

/**
 * Adapter for the chat message list. Its inner listeners read the adapter's fields (messageList,
 * context, chatUri, chatTag, gd) when the event fires, not when they are created.
 */
public class DialogueMessageAdapter extends BaseAdapter {

    private Context context;

    private List<ImMessage> messageList;

    /**
     * This is the live multi-select flag. Listeners that read it directly see changes without
     * rebinding.
     */
    private boolean isShowCheckbox = false;

    /**
     * Starts as "" rather than null, so a long-click event posted before a chat is set carries an
     * empty uri.
     */
    private String chatUri="";

    private String msgId;

    private String chatTag;

    private CustomerGestureDetector gd ;


    /**
     * Passes row touches to gd along with the row position. gd must be assigned before any touch
     * arrives.
     */
    private class TextContentOnTouch implements View.OnTouchListener  {

        int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // gd's return value decides whether the touch is consumed or goes on to the view's
            // other listeners.
            return gd.onTouchEvent(event,position);

        }
    }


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
            // Marks the item played once and refreshes the list. An out-of-range pos is logged and
            // the click carries on.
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
                // This is sent only for callType "2". Other call types just update the played
                // state.
                Message chatmsg = Message.obtain();
                chatmsg.what = 160610;
                MainService.sendAllMessage(chatmsg);
            }
        }

    }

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

            // Only the first click on an unplayed item marks it read and played. Later clicks skip
            // straight to the call checks.
            if (false == isPlay) {
                try {
                    // A null or empty id skips the SDK read-status update, but the item is still
                    // marked played below.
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

                try {
                    // If pos is out of range, the exception is only logged and the call checks
                    // still run.
                    messageList.get(pos).isPlay = true;
                    notifyDataSetChanged();
                } catch (Exception e) {
                    UcsLog.d("DialogueMessageAdapter", e.getMessage());
                }
            }

            // This returns after the item is already marked played, so the read state changes even
            // when no call is placed.
            if (!PropertiesUtil.isSupportVoip()) {
                return;
            }

            Roster roster = PsModuleDatacache.getCurrentRoster();

            // A null roster does not block the call. Only a roster that explicitly lacks VOIP
            // does.
            if (roster != null && !roster.isHasVOIP()) {
                UcsLog.e("DialogueMessageAdapter", "self has no right to voice chat with userUri=");
                Toast.makeText(context, context.getString(com.talletia.softda.R.string.voip_right_invalid),
                        Toast.LENGTH_LONG).show();
                return;
            }

            UcsLog.d("DialogueMessageAdapter", "DialogueMessageAdapter check result isContactHasVoip=true, userUri=" + userUri);

            // Only callType "1" and "2" place a call, each with its own fixed argument. Any other
            // value does nothing.
            if ("1".equals(callType)) {
                MainService.voipCallOut(userUri, -2, context, 2);
            } else if ("2".equals(callType)) {
                MainService.voipCallOut(userUri, -3, context, 2);
            }
        }

    }

    /**
     * The setters must be called at bind time, because the fields are read only when the long
     * press happens.
     */
    private class ItemOnLongclick implements View.OnLongClickListener {

        int position;

        /**
         * This is a copy taken at bind time and hides the adapter's field. A row keeps the
         * multi-select state it was bound with until it is bound again.
         */
        boolean isShowCheckbox ;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setIsShowBox(boolean isShowCheckbox){
            this.isShowCheckbox = isShowCheckbox;
        }

        @Override
        public boolean onLongClick(View v) {
            if (!isShowCheckbox){//如果整条会话列表均未处于多选状态，则弹出长按菜单，如若不然长按无效
                MsgOnLongClickEvent event = new MsgOnLongClickEvent(chatUri, position,v);
                EventBus.getDefault().post(event);
            }

            // Returns true even in multi-select mode, so the long press is always consumed and
            // never falls through as a click.
            return true;
        }
    }
    private class ConvertViewItemOnLongclick extends BaseonConvertViewLongClickListener {

        public ConvertViewItemOnLongclick(View parent, int... itemViewType) {
            super(parent, itemViewType);
        }

        @Override
        public boolean onLongClickCallBack(View parent, int... itemViewType) {

            // This reads the adapter's live isShowCheckbox, unlike ItemOnLongclick, which reads
            // its own copy.
            if (isShowCheckbox) return true;

            // The first vararg is the row position. It falls back to 0 when none is passed.
            int position = 0;
            if (itemViewType.length > 0) {
                position = itemViewType[0];
            }

            return true;
        }

    }

    /**
     * Posts a fixed event code with chatTag and the row. The position comes from the constructor
     * and can be changed with setPosition when the row is reused.
     */
    private class VideoOnClick implements View.OnClickListener {

        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public VideoOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ConvertViewItemOnclickEvent event = new ConvertViewItemOnclickEvent(chatTag, 160647, position);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * msgType is passed through unchanged, so subscribers can tell which kind of item was tapped.
     */
    private class ConvertViewItemOnclick extends BaseonConvertViewClickListener{

        int msgType;

        public ConvertViewItemOnclick(int msgType, View parent, int... itemViewType){
            super(parent, itemViewType);
            this.msgType = msgType;
        }

        @Override
        public void onClickCallBack(View parent, int... itemViewType) {

            // As in the long-click listener, the first vararg is the position, with 0 when it is
            // empty.
            int position = 0;
            if (itemViewType.length > 0) {
                position = itemViewType[0];
            }

            ConvertViewItemOnclickEvent event = new ConvertViewItemOnclickEvent(chatTag, msgType, position);
            EventBus.getDefault().post(event);

        }
    }

    /**
     * setEvent must be called before a click. Whatever event is stored is posted as-is on every
     * click.
     */
    private class ItemOnclick implements View.OnClickListener {

        BaseMsgEvent event;

        public void setEvent(BaseMsgEvent event) {
            this.event = event;
        }

        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Posts the recalled message's content for re-editing. setMessage must be called before a
     * click.
     */
    private class ReEditOnclick implements View.OnClickListener {

        ImMessage message;

        public void setMessage(ImMessage message) {
            this.message = message;
        }

        @Override
        public void onClick(View view) {

            EventBus.getDefault().post(new ReEditEvent(RecallManager.getInstance().getRecallMsgContent(message)));
        }
    }


    /**
     * Caches the row's child views so they are looked up once per inflated view and not on every
     * bind.
     */
    public static class ViewHolder {
        /**
         * Stays -1 until a view type is stored for this holder.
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
