package com.talletia.softda.adapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.moa.transfer.util.TransferUtil;
import com.talletia.softda.modules.message.event.AudioPlayEvent;
import com.talletia.softda.modules.message.event.ClickTextContentEvent;
import com.talletia.softda.sdk.message.bean.ChatTopMsg;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.UcsLog;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * This list adapter for dialogue messages also tracks audio auto-play, the flashing message and
 * ids that cannot be forwarded.
 */
public class DialogueMessageAdapter extends BaseAdapter
{
    private Handler myHandler;
    
    private boolean isShowCheckbox = false;
    private boolean isSafeMode = false;

    // 用来闪烁的消息
    private ChatTopMsg flashMsg;
    private String chatUri = "";

    ViewHolder viewHolder = null;

    private Context context;

    private List<ImMessage> messageList = null;
    private String chatTag;

    private CustomerGestureDetector gd;

    // 首条未读消息行id
    private int firstUnreadMsgRowId;
    
    // 当前播放语音Message 、 id、 ViewHolder
    private ImMessage currPlayAudioMessage;
    private ViewHolder currPlayAudioHolder;
    
    private String currPlayAudioMessageId;

    private AutoPlayAudioThread autoPlayAudioThread;

    private String msgId;
    // 闪烁消息的ViewHolder
    private ViewHolder flashMsgHolder;
    
    private Bitmap iconBitMap;
    private Bitmap defaultAPPBitMap;
    
    private Bitmap getFileIconBitmap(LinkMessageContent linkMessageContent)
    {
        // Only appType 1002 takes its icon from the file type. getImgUrl is passed as the part
        // after "a." of a file name. Each call decodes a new bitmap into iconBitMap.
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
    
    private Bitmap getdefaultWorkShareBitMap()
    {
        // The bitmap is decoded on the first call and then kept in defaultAPPBitMap for later
        // calls.
        if (defaultAPPBitMap == null)
        {
            defaultAPPBitMap = BitmapFactory.decodeResource(context.getResources(),R.drawable.work_share_image_default);
        }
        
        return defaultAPPBitMap;
    }
    
    private Bitmap getdefaultLinkBitMap()
    {
        // The bitmap is decoded on the first call and then kept in defaultAPPBitMap for later
        // calls.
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
            
            // A tag that is not a String throws ClassCastException here, and the outer catch logs
            // it.
            String tagMsgId = (String)tagObj;
            // The tag holds the message id now bound to the view. A recycled row showing another
            // message is left unchanged.
            if (!tagMsgId.equals(msgId))
            {
                UcsLog.d("DialogueMessageAdapter", "Because tagMsgId=" + tagMsgId + ", is not equals with msgId=" + msgId + ", so return.");
                return;
            }
            
            // 此处已验证播放语音时点击的语音View和当前播放语音的View是对应的
            switch (iconIndex)
            {
                case 0:
                    tmpView.setImageDrawable(ContextCompat.getDrawable(context, isLeftDisplay ? R.drawable.audio_play_left_01 : R.drawable.audio_play_right_01));
                    break;
                case 1:
                    tmpView.setImageDrawable(ContextCompat.getDrawable(context, isLeftDisplay ? R.drawable.audio_play_left_02 : R.drawable.audio_play_right_02));
                    break;
                case 2:
                    tmpView.setImageDrawable(ContextCompat.getDrawable(context, isLeftDisplay ? R.drawable.audio_play_left_03 : R.drawable.audio_play_right_03));
                    break;
                // Any iconIndex other than 0, 1 or 2 shows the same frame as 2.
                default:
                    tmpView.setImageDrawable(ContextCompat.getDrawable(context, isLeftDisplay ? R.drawable.audio_play_left_03 : R.drawable.audio_play_right_03));
                    break;
            }
            
            // 切换成另一张图片后，再检测一次，如果不正确再重置
            if (null == tmpView.getTag() || !msgId.equals(tmpView.getTag()))
            {
                UcsLog.e("DialogueMessageAdapter", "setImageResource check result not fit, reset it.");
                // After a failed re-check, the view always falls back to frame 03.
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
        UcsLog.d("DialogueMessageAdapter", "Enter into autoPlayNextAudio(msgId=" + currImMessageId + ")... ");
        // 先取消之前开启的
        if (null != autoPlayAudioThread)
        {
            // cancel only sets a flag. The old thread checks it once per list entry and again
            // before posting, so it may still be scanning when the new thread starts.
            autoPlayAudioThread.cancel();
        }

        // A null id cancels the running thread without starting a new one.
        if (null != currImMessageId)
        {
            // 重新开启自动切换下一个音频文件的线程
            autoPlayAudioThread = new AutoPlayAudioThread(currImMessageId);
            autoPlayAudioThread.start();
        }
    }

    private class AutoPlayAudioThread extends Thread
    {
        private String msgId;
        private boolean isUserCanceled;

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
                // The size is read once before the loop. If the list shrinks during the scan, get
                // throws, and the catch below posts a null message.
                int messageListSize = messageList.size();
                ImMessage currImMessage = null;
                ImMessage tmp = null;
                ImMessage nextImMessage = null;
                for (int i = 0; i < messageListSize; i++)
                {
                    if (isUserCanceled)
                    {
                        UcsLog.d("DialogueMessageAdapter", "Because isUserCanceled=" + isUserCanceled + ", so retun.");
                        return;
                    }

                    tmp = messageList.get(i);
                    // Entries before the current message are skipped. If msgId is not in the list
                    // at all, nextImMessage stays null.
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
                        // A candidate must have messageType 2, type 2 and fileState 2. It must
                        // also not be older than the current message by compareTo.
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
                    UcsLog.d("DialogueMessageAdapter", "[MEDIA PLAY] Not find next fit audio message to play, so send MSG_AUDIO_PLAY width msg.obj=null. ");
                    EventBus.getDefault().post(new AudioPlayEvent(null, false, chatTag));
                }
                else
                {
                    UcsLog.d("DialogueMessageAdapter", "nextImMessage=" + nextImMessage + " fit conditions, send msg MSG_AUDIO_PLAY, myHandler=" + myHandler + ", isUserCanceled=" + isUserCanceled);
                    if (!isUserCanceled)
                    {
                        EventBus.getDefault().post(new AudioPlayEvent(nextImMessage, false, chatTag));
                        // currPlayAudioMessage is updated only after the post, and only when the
                        // thread was not cancelled.
                        currPlayAudioMessage = nextImMessage;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                UcsLog.d("DialogueMessageAdapter", "[MEDIA PLAY] AutoPlayAudioThread this=" + this + ", occured exception: " + e.getMessage() + ", so send MSG_AUDIO_PLAY width msg.obj=null. ");
                // The exception path posts the null message even after cancel() has been called.
                EventBus.getDefault().post(new AudioPlayEvent(null, false, chatTag));
            }
        }
    }

    /**
     * autoRefreshAudioIcons animates only the holder set here. Passing null makes it return early.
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

    private void setTvSnapUnReadText(int type)
    {
        // This writes to the shared viewHolder field, so it must be set to the row being bound
        // first. Types other than 26, 27 and 28 leave the text unchanged.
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
        this.firstUnreadMsgRowId = firstUnReadedMsgRowId;
    }

    private SpannableString getAudioMsgContentText(String string)
    {
        // Null or empty input returns an empty SpannableString, never null.
        SpannableString spannableString = new SpannableString("");
        if (TextUtils.isEmpty(string))
        {
            return  spannableString;
        }
        String str = string.toLowerCase();
        // Both resource strings are joined with "|" and compiled as a regex, so any regex
        // metacharacters in them change what matches.
        String strKeyword = context.getString(R.string.voip_click_call_again)
                + "|" + context.getString(R.string.voip_click_call_back);

        spannableString = new SpannableString(string);
        Pattern pattern = Pattern.compile(strKeyword.toLowerCase());
        // Matching runs on the lower-cased copy, but the spans go on the original string. This
        // relies on toLowerCase keeping the length and char positions unchanged.
        Matcher matcher = pattern.matcher(str);
        while (!TextUtils.isEmpty(matcher.pattern().pattern()) && matcher.find())
        {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second argument true makes 16 a dp size, not a pixel size.
            spannableString.setSpan(new AbsoluteSizeSpan(16,true),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * 从当前字符串判断是否都为数字
     */
    private boolean isNumeric(String str){
        // This counts only ASCII 0 to 9 as digits. Signs and decimal points return false, an empty
        // string returns true, and null throws.
        int i = str.length();

        while (--i >= 0){
            char c = str.charAt(i);
            if (c < '0' || c > '9'){
                return false;
            }
        }
        return true;
    }

    @Override public long getItemId(int position)
    {
        // The id is just the position, so it changes when messages are inserted above a row.
        return position;
    }

    @Override public int getViewTypeCount()
    {
        // getItemViewType must stay in the range 0 to 2 to match this count.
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
            // Only the first double quote is removed, so a duration such as 12" becomes 12 before
            // the numeric check.
            audioString = audioString.replaceFirst("\"","");
            if(!isNumeric(audioString)) {
                if(null !=holder.chatLayout) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.chatLayout.getLayoutParams();
                    // The byte count equals the char count only when every char encodes to one
                    // byte, so ASCII text is sized at 8dp per char. For example, 10 chars give
                    // 125dp when the text contains "Duration" and 95dp otherwise. Any other text
                    // gets a fixed 168dp.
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
            // This is reachable because isNumeric returns true for an empty string. An empty
            // duration is therefore drawn as 1 second.
            if ( TextUtils.isEmpty(audioString) ) {
                String msg = "isAllowedSelfMessage() = true";
                UcsLog.d("DialogueMessageAdapter", "audio moment is set 1, cause " + msg);
                audioString = "1";
            }
            // A digit string too large for int makes Integer.valueOf throw NumberFormatException,
            // and this method does not catch it.
            int audioString_int  = Integer.valueOf(audioString);
            int width = 0;
            //语音显示的最短时长(1秒)时气泡宽度为80dp。
            if (audioString_int > 0 && audioString_int <= 10)
            {
                // Worked numbers for the bubble width: 1 second gives 80dp, 5 seconds 92dp and 10
                // seconds 107dp, so each second up to 10 adds 3dp.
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

            if (null != holder.rlTranslateLayout && null != holder.pbItemTranslate)
            {
                // 0 is View.VISIBLE. The translate area copies the bubble width only while its
                // progress bar is visible.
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
            // getWidth returns 0 until the view has been laid out, so before the first layout the
            // translate area gets width 0.
            textWidth = holder.chatLayout.getWidth();
        }
        if(null !=holder.rlTranslateLayout && null != holder.pbItemTranslate ) {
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
        // This resets the width to WRAP_CONTENT so that a fixed audio width set by
        // getAudioPuppopWidth does not stay on a reused row.
        if(null !=holder.chatLayout) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.chatLayout.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.chatLayout.setLayoutParams(layoutParams);
        }
    }

    private HashSet<String> forwardForbiddenSet = new HashSet<>();

    public void clearForwardAbilitySet()
    {
        if (null != forwardForbiddenSet)
        {
            forwardForbiddenSet.clear();
        }
    }

    public boolean isForward(String messageId)
    {
        // Ids not in the set count as forwardable, and so does everything when the set is null.
        return null == forwardForbiddenSet || !forwardForbiddenSet.contains(messageId);
    }


    /**
     * 自定义的 gesturedetector
     * 记录触摸事件对应的位置
     */
    private class CustomerGestureDetector extends GestureDetector {
        private int postion;

        public CustomerGestureDetector(Context context,
                                       android.view.GestureDetector.OnGestureListener listener) {
            super(context, listener);
        }

        /**
         * Call this overload, not the one-argument one, so that postion matches the touched row.
         * onDoubleClick reads gd.postion when it posts.
         */
        public boolean onTouchEvent(MotionEvent ev, int postion) {
            this.postion = postion;
            return onTouchEvent(ev);
        }

        @Override public boolean onTouchEvent(MotionEvent ev) {
            return super.onTouchEvent(ev);
        }
    }

    private class ReceiveAudioOnclick extends SendAudioOnclick {
        private ReceiveAudioOnclick() {
            super();
        }
    }

    private class SendAudioOnclick implements View.OnClickListener {
        private ImMessage imMessage;

        public void setImMessage(ImMessage imMessage) {
            this.imMessage = imMessage;
        }

        @Override
        public void onClick(View view) {
            UcsLog.d("DialogueMessageAdapter", "SendAudioOnclick :" + imMessage);
            EventBus.getDefault().post(new AudioPlayEvent(imMessage, false, chatTag));
            currPlayAudioMessage = imMessage;
        }
    }

    public void setFlashMsg(ChatTopMsg flashMsg) {
        this.flashMsg = flashMsg;
    }

    public ChatTopMsg getFlashMsg() {
        return flashMsg;
    }

    public class onDoubleClick extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // A double tap posts only while checkboxes are hidden. A single tap posts only while
            // they are shown. Both return false, so the gesture is not consumed.
            if(!isShowCheckbox){
                EventBus.getDefault().post(new ClickTextContentEvent(2, chatUri, gd.postion, "", ""));
            }
            return false;
        }

        @Override public boolean onSingleTapUp(MotionEvent ev) {
            if(isShowCheckbox){
                EventBus.getDefault().post(new ClickTextContentEvent(1, chatUri, gd.postion, "", ""));
            }
            return false;
        }

    }

    /**
     * 闪烁日程消息
     */
    private void flashMeetingMsg(int type, int count) {
        // Even counts show white and odd counts show purple, so calling with count rising by one
        // alternates the two.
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
        // An odd count always shows purple. An even count shows the normal background: the left
        // selector for directions other than 0 and 2, and the right selector for 0 and 2.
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
        // msgId must not be null. A flash happens only when msgId matches flashMsg and a holder
        // has been recorded.
        if (flashMsg != null && msgId.equals(flashMsg.msgId) && flashMsgHolder != null) {
            // Types 1 and 24 use the text style, 11 and 20 the link style, and 37 the meeting
            // style. Any other type does not flash.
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
}
