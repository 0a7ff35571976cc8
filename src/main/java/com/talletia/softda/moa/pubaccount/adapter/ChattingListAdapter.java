package com.talletia.softda.moa.pubaccount.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.media.AudioPlayManager;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.bean.BaseChattingItem;
import com.talletia.softda.moa.pubaccount.bean.ChattingItemAudioReceive;
import com.talletia.softda.moa.pubaccount.bean.ChattingItemBizReceive;
import com.talletia.softda.moa.pubaccount.bean.ChattingItemDefaultReceive;
import com.talletia.softda.moa.pubaccount.bean.ChattingItemPicReceive;
import com.talletia.softda.moa.pubaccount.bean.ChattingItemPicSend;
import com.talletia.softda.moa.pubaccount.bean.ChattingItemReceiving;
import com.talletia.softda.moa.pubaccount.bean.ChattingItemTextReceive;
import com.talletia.softda.moa.pubaccount.bean.ChattingItemTextSend;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder;
import com.talletia.softda.moa.pubaccount.util.ChatUtil;
import com.talletia.softda.moa.pubaccount.widget.AudioOnClick;
import com.talletia.softda.moa.pubaccount.widget.ChattingListClickListener;
import com.talletia.softda.moa.pubaccount.widget.PicMsgClickListener;
import com.talletia.softda.moa.pubaccount.widget.PubAccMsgLongClickListener;
import com.talletia.softda.moa.pubaccount.widget.ReSendClickListener;
import com.talletia.softda.moa.pubaccount.widget.ReloadClickListener;
import com.talletia.softda.moa.pubaccount.widget.ToReceiveClickListener;
import com.talletia.softda.util.UcsLog;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 公众号消息聊天适配器
 */
public final class ChattingListAdapter extends BaseAdapter {
    
    /**
     * log debug
     */
    private static final String TAG = "ChattingListAdapter";

    /**
     * Set in getView when the bound row is received audio whose messageId equals
     * AudioPlayManager's current id. reFreshAudioIcons reads its icon.
     */
    protected ChattingItemAudioReceive currentPlayItem = null;
    /**
     * 消息列表
     */
    private List<ImMessage> list;

    /**
     * 数据Flag
     */
    private int mFlag;

    /**
     * 消息长按监听
     */
    private PubAccMsgLongClickListener myLongClickListener;
    /**
     * 重发监听
     */
    private ReSendClickListener reSendClickListener;
    /**
     * 接收监听
     */
    private ToReceiveClickListener toReceiveClickListener;
    /**
     * 消息列表点击监听
     */
    private ChattingListClickListener chattingListClickListener;
    /***
     * 当前正在播放Audio的消息ID
     */
    protected String currentPlayMsgId = "";

    /**
     * Per-position cache for isShowTime: 0 means not yet computed, 1 means show the time, 2 means
     * hide it. It is reallocated as all zeros in the constructor, in setList and on every getView,
     * so each isShowTime call recomputes from the neighbouring message.
     */
    private short[] timeFlagArray;

    /**
     * 图片点击监听器
     */
    private PicMsgClickListener picMsgClickListener;
    /**
     * 重新加载点击监听器
     */
    private ReloadClickListener reloadClickListener;
    /**
     * 语音点击监听
     */
    private AudioOnClick audioOnClick;
    /**
     * 录音播放图标的ConcurrentHashMap
     */
    private ConcurrentHashMap<String, ImageView> audioIconMap = new ConcurrentHashMap<String, ImageView>();

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 聊天界面对象
     */
    ChattingUI chattingUI;

    private LayoutInflater inflater;

    /**
     * 构造聊天消息的适配器
     * @param context
     * @param list
     * @param flag
     */
    public ChattingListAdapter(ChattingUI context, List<ImMessage> list, int flag) {
        // The same object serves as ChattingUI for the listeners and as Context for the inflater
        // and drawables.
        this.chattingUI = context;
        this.mContext = context;
        this.list = list;
        this.mFlag = flag;
        if (list != null) {
            // The length matches the list so isShowTime can index the array by position. A null
            // list gives an empty array.
            timeFlagArray = new short[list.size()];
        } else {
            timeFlagArray = new short[0];
        }
        inflater = ChatUtil.getLayoutInflater(mContext);
        
    }

    /**
     * 赋值消息列表
     * @param list
     */
    public void setList(List<ImMessage> list) {
        this.list = list;
        if (list != null) {
            timeFlagArray = new short[list.size()];
        } else {
            timeFlagArray = new short[0];
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultView = null;
        // Without a list, the row is an empty placeholder view.
        if (null == list) {
            return new View(mContext);
        }
        int appType = 0;

        final ImMessage msg = (ImMessage) this.getItem(position);
        try {
            // A position past the end or a null message also yields an empty placeholder instead
            // of a bound row.
            if (position >= list.size()) {
                return new View(mContext);
            } else if (msg == null) {
                return new View(mContext);
            }
        } catch (IndexOutOfBoundsException e) {
            UcsLog.e(TAG, "getView" + ":" + "IndexOutOfBoundsException:" + e.getMessage());
            return new View(mContext);
        }

        // type 1: 发送消息, type 2: 接收消息
        if (msg.type == 1) {//如果是发送消息，取发送方消息类型
            // Sender codes 0, 1 and 2 are mapped onto the receive-side codes 3, 4 and 5, so one
            // dispatch below serves both directions. Any other code leaves appType 0, which ends
            // in the default item.
            switch (msg.getPubAccMsgTypeSend()) {
            case 0:
                appType = 3; // 文本
                break;
            case 1:
                appType = 4; // 图片
                break;
            case 2:
                appType = 5; // 语音
                break;
            default:
                break;
            }
        } else { //如果是接收消息，取接收方消息类型
            appType = msg.getPubAccMsgType();
        }

        // All listeners are created anew on every getView call and shared by the item built for
        // this row.
        myLongClickListener = new PubAccMsgLongClickListener(chattingUI);// 长按监听
        reSendClickListener = new ReSendClickListener(chattingUI);// 重发监听
        toReceiveClickListener = new ToReceiveClickListener(chattingUI);// 接收监听
        chattingListClickListener = new ChattingListClickListener(chattingUI);
        picMsgClickListener = new PicMsgClickListener(chattingUI, mContext);//图片点击监听器
        reloadClickListener = new ReloadClickListener(chattingUI);//重新加载点击监听器
        audioOnClick = new AudioOnClick();
        UcsLog.d(TAG, "getView appType=" + appType + "msg=" + msg);

        BaseChattingItem item = null;//聊天类型Item
        // This check must stay first: a received message with fileState 0 or 1 shows the receiving
        // row whatever its appType.
        if (msg.type == 2 && (msg.fileState == 0 || msg.fileState == 1)) {
            item = new ChattingItemReceiving(chattingUI, toReceiveClickListener);// 公众号，刷新
        } else if (appType == 1 || appType == 2) {
            item = new ChattingItemBizReceive(mContext, 2, mFlag, myLongClickListener, chattingListClickListener);
        } else if((appType == 3) && msg.type == 2){
            item = new ChattingItemTextReceive(mFlag, myLongClickListener);// 公众号文本信息接收项
        }else if((appType == 3) && msg.type == 1){
            item = new ChattingItemTextSend(mContext, myLongClickListener, reSendClickListener);// 公众号文本信息发送项
        }else if((appType == 4) && msg.type == 2){
            item = new ChattingItemPicReceive(picMsgClickListener,myLongClickListener);// 公众号图片信息接收项
        }else if((appType == 4) && msg.type == 1){
            item = new ChattingItemPicSend(mContext, picMsgClickListener, myLongClickListener, reSendClickListener); // 公众号图片信息项
        }else if ((appType == 5) && msg.type == 2) {
            // Only received audio has its own item. Sent audio (appType 5, type 1) falls through
            // to the default item.
            item = new ChattingItemAudioReceive(mContext,audioOnClick, myLongClickListener,reloadClickListener);//公众号音频消息
  
        } else {
            item = new ChattingItemDefaultReceive();// 公众号，类型不匹配
        }
        
        if (list != null) {
            timeFlagArray = new short[list.size()];
        } else {
            timeFlagArray = new short[0];
        }

        resultView = item.getView(inflater, convertView);
        // The view returned by item.getView must carry a ChattingItemHolder as its tag, since
        // bindViewData receives the cast tag.
        item.bindViewData((ChattingItemHolder) resultView.getTag(), position, chattingUI, msg, isShowTime(position));
        // Keeps the row of the playing message so reFreshAudioIcons can reach its icon.
        // msg.messageId must not be null here.
        if (item instanceof ChattingItemAudioReceive&&msg.messageId.equals(AudioPlayManager.getInstance().getCurrentMsgId())) {
            currentPlayItem = (ChattingItemAudioReceive) item;
           
        }
       
        return resultView;
    }

    /***
     * 是否显示消息发送时间
     * @param position
     * @return
     */
    private boolean isShowTime(int position){
        // The first row always qualifies. A later row shows its time when the gap to the previous
        // message is three minutes or more. For example, 179999 ms / 180000 = 0 hides it, and
        // 180000 ms / 180000 = 1 shows it. The one-minute test is already covered by the
        // three-minute one.
        ImMessage im = (ImMessage) getItem(position);
        UcsLog.d(TAG, "[isShowTime] timeFlagArray.length="+timeFlagArray.length);
        if (position != 0 && timeFlagArray[position] == 0) {
            ImMessage imPre = (ImMessage) getItem(position - 1);
            long t1 = imPre.getShowTime();
            long t2 = im.getShowTime();
            long gap = t2 - t1;
            boolean isShortThanOneMin = Math.abs(gap) < 1000 * 60;
            boolean isShortThanThreeMin = Math.abs(gap) / (1000 * 60 * 3) < 1;

            //如果间隔小于三分钟，不显示时间；大于等于三分钟，显示时间
            if (isShortThanOneMin || isShortThanThreeMin) {
                timeFlagArray[position] = 2;
            } else {
                timeFlagArray[position] = 1;
            }
        }
        // A show time of 1000 ms or less is never displayed, even on the first row.
        return (timeFlagArray[position] == 1 || position == 0) && im.getShowTime() > 1000;

    }
    /**
     * 赋值当前播放的msg ID
     * 
     * @param currentPlayMsgId
     */
    public void setCurrentPlayMsgId(String currentPlayMsgId) {
        UcsLog.d(TAG, "setCurrentPlayMsgId msgId=" + currentPlayMsgId);
        // refresh last play record anim
        reFreshAudioIcons(true, 3);
        this.currentPlayMsgId = currentPlayMsgId;
    }
    /**
     * 刷新音频动画
     * 
     * @param isLeftDisplay 是否是左边
     * @param iconIndex 图标类型
     */
    public void reFreshAudioIcons(boolean isLeftDisplay,int iconIndex) {
        // This needs both a playing id and a bound audio item; otherwise nothing changes.
        if (!TextUtils.isEmpty(currentPlayMsgId) && null != currentPlayItem) {
            ImageView imageView = currentPlayItem.getAudioIcon();
            autoRefreshAudioIcons(currentPlayMsgId,isLeftDisplay, iconIndex,imageView);
        }
    }
    /**
     * 自动刷新Audio动画
     * @param msgId
     * @param isLeftDisplay
     * @param iconIndex
     */
    private void autoRefreshAudioIcons(final String msgId, boolean isLeftDisplay, int iconIndex,ImageView holder) {
        // Draws only when the ImageView's tag equals msgId, because a recycled view may now show
        // another message. A non-String tag throws ClassCastException, which the catch below logs.
        try {
            if (TextUtils.isEmpty(msgId)) {
                UcsLog.d(TAG, "autoRefreshAudioIcons Because msgId is empty, so return.");
                return;
            }
    
            if (null == holder) {
                UcsLog.d(TAG, "autoRefreshAudioIcons holder is null, so return.");
                return;
            }
    
            Object tagObj = holder.getTag();
            if (null == tagObj) {
                UcsLog.d(TAG, "autoRefreshAudioIcons Because tagObj is null, so return.");
                return;
            }
            String tagMsgId = (String) tagObj;
            if (!tagMsgId.equals(msgId)) {
                UcsLog.d(TAG, "autoRefreshAudioIcons Because tagMsgId=" + tagMsgId + ", is not equals with msgId=" + msgId
                        + ", so return.");
                return;
            }
    
            // Indexes 0 to 2 select animation frames 01 to 03. Any other value shows frame 03.
            // isLeftDisplay picks the left or right set.
            switch (iconIndex) {
            case 0:
                holder.setImageDrawable(ContextCompat.getDrawable(mContext, isLeftDisplay ? R.drawable.audio_play_left_01
                        : R.drawable.audio_play_right_01));
                break;
            case 1:
                holder.setImageDrawable(ContextCompat.getDrawable(mContext, isLeftDisplay ? R.drawable.audio_play_left_02
                        : R.drawable.audio_play_right_02));
                break;
            case 2:
                holder.setImageDrawable(ContextCompat.getDrawable(mContext, isLeftDisplay ? R.drawable.audio_play_left_03
                        : R.drawable.audio_play_right_03));
                break;
            default:
                holder.setImageDrawable(ContextCompat.getDrawable(mContext, isLeftDisplay ? R.drawable.audio_play_left_03
                        : R.drawable.audio_play_right_03));
                break;
            }
            // After drawing, the tag is checked again. If it no longer matches msgId, the icon is
            // put back to frame 03.
            Object tag = holder.getTag();
            if (null == tag || !msgId.equals(holder.getTag())) {
                UcsLog.e(TAG, "autoRefreshAudioIcons"+" setImageResource check result not fit, reset it.");
                holder.setImageDrawable(ContextCompat.getDrawable(mContext, isLeftDisplay ? R.drawable.audio_play_left_03
                        : R.drawable.audio_play_right_03));
            }
        } catch (Exception e) {
            UcsLog.e(TAG, " autoRefreshAudioIcons(msgId="+msgId+", isLeftDisplay="+isLeftDisplay+", iconIndex="+iconIndex+") occured Exception: "+e.getMessage());
            e.printStackTrace();
           
        }
    
    }

}
