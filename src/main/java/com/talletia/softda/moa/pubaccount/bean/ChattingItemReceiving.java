/*
 * Builds and fills the placeholder row for a public-account message that is still being received
 * or failed to arrive. getView reuses a recycled row only when its holder has the same message and
 * source types, and keeps the retry listener on the root view under the retry button's ID.
 * bindViewData sets the timestamp and the account avatar. It then uses the message's file state to
 * pick one of three displays: receiving with a progress bar, failed with a retry button bound to
 * the row position, or a state that only toggles those two views.
 */
package com.talletia.softda.moa.pubaccount.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemMsgReceivingHolder;
import com.talletia.softda.moa.pubaccount.widget.ToReceiveClickListener;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

public class ChattingItemReceiving extends BaseChattingItem
{
    private static final String TAG = "ChattingItemReceiving";

    /**
     * After getView, this field equals the instance stored on the returned row; bindViewData gives
     * it the row position when the message has failed.
     */
    ToReceiveClickListener toReceiveClickListener;
    
    /**
     * The activity parameter is not kept; only the listener is stored.
     */
    public ChattingItemReceiving(ChattingUI activity, ToReceiveClickListener toReceiveClickListener)
    {
        // message type 0, source type 2 (from public account)
        super(0, 2);
        this.toReceiveClickListener = toReceiveClickListener;
    }
    
    @Override
    public View getView(LayoutInflater layoutInflater, View convertView)
    {
        boolean isNewView = true;
        
        if (convertView != null)
        {
            ChattingItemHolder itemHolder = (ChattingItemHolder)convertView.getTag();
            // A row is reused only if it was built for message type 0 from source type 2, so rows
            // made by the picture items are never rebound here.
            if (itemHolder.msgType == msgType && itemHolder.sourceType == sourceType)
            {
                ChattingItemMsgReceivingHolder receivingHolder = (ChattingItemMsgReceivingHolder)itemHolder;
                // Reading the listener back from the row's keyed tag makes this item use the
                // instance attached to that row.
                toReceiveClickListener = (ToReceiveClickListener)convertView.getTag(receivingHolder.ivToReceive
                        .getId());
                isNewView = false;
            }
        }
        
        if (isNewView)
        {
            convertView = layoutInflater.inflate(R.layout.pub_acc_msg_default_receiving, null);
            ChattingItemMsgReceivingHolder resendHolder = new ChattingItemMsgReceivingHolder(msgType, sourceType);

            resendHolder.chattingTimeTV = (TextView)convertView.findViewById(R.id.tv_time);
            resendHolder.chattingAvatarIV = (ImageView)convertView.findViewById(R.id.iv_avatar);
            resendHolder.pbReceiving = (ProgressBar)convertView.findViewById(R.id.pb_receiving);
            resendHolder.ivToReceive = (ImageView)convertView.findViewById(R.id.iv_to_receive);
            resendHolder.ivReceiveFace = (ImageView) convertView.findViewById(R.id.iv_pic);
            resendHolder.tvReceiveDes = (TextView) convertView.findViewById(R.id.tv_msg);
            
            // The listener goes under the retry button's ID and the holder under the plain tag,
            // which is the pair getView reads back when this row is recycled.
            convertView.setTag(resendHolder.ivToReceive.getId(), toReceiveClickListener);
            convertView.setTag(resendHolder);
        }
        
        return convertView;
    }
    
    @Override
    public void bindViewData(ChattingItemHolder chattingItemHolder, int position, ChattingUI activity, ImMessage msg,
            boolean isShowTime)
    {
        UcsLog.d(TAG, "bindViewData position[" + position + "] msg[" + msg + "] isShowTime[" + isShowTime + "]");
        
        try
        {
            ChattingItemMsgReceivingHolder receivingHolder = (ChattingItemMsgReceivingHolder)chattingItemHolder;
            if (isShowTime)
            {
                receivingHolder.chattingTimeTV.setVisibility(View.VISIBLE);
                receivingHolder.chattingTimeTV.setText(DateFormatUtil.formatDate(msg.getShowTime()));
            }
            else
            {
                receivingHolder.chattingTimeTV.setVisibility(View.GONE);
            }
            
            // The avatar uses the activity's public account ID, while the logo is looked up by the
            // message's chat room URI.
            PortraitUtil.fillIcenterPubAccountPortrait(activity, 
                    activity.getPubAccId(), 
                    PsModuleDatacache.getPubAccountLogo(msg.chatRoomUri), 
                    receivingHolder.chattingAvatarIV);
            
            // 如果下载失败或者尚未下载，显示接收消息或接收失败
            if (msg.fileState == -1
                    || msg.fileState == 0)
            {
                // File states -1 and 0 are treated alike: the progress bar, the receiving icon
                // (set as a background) and the receiving text show, and the retry button is
                // hidden.
                receivingHolder.pbReceiving.setVisibility(View.VISIBLE);
                receivingHolder.ivToReceive.setVisibility(View.GONE);
                receivingHolder.ivReceiveFace.setBackgroundResource(R.drawable.icon_msg_receiving);
                receivingHolder.tvReceiveDes.setText(R.string.str_pubmsg_receiving);
            }
            else if (msg.fileState == 1) //接收公共账号消息失败
            {
                receivingHolder.pbReceiving.setVisibility(View.GONE);
                receivingHolder.ivToReceive.setVisibility(View.VISIBLE);
                // The retry listener is given the list position rather than the message, and the
                // button gets this listener only in the failed state.
                toReceiveClickListener.setPosition(position);
                 receivingHolder.ivToReceive.setOnClickListener(toReceiveClickListener);
                // 接收失败UI
                receivingHolder.ivReceiveFace.setBackgroundResource(R.drawable.icon_msg_receive_failed);
                receivingHolder.tvReceiveDes.setText(R.string.str_pubmsg_receive_failed);
            }
            else if (msg.fileState == 2) //接收公共账号图文消息
            {
                // State 2 changes only the progress bar and retry button, so the icon and text
                // stay as the row last showed them. Any other state matches no branch.
                receivingHolder.pbReceiving.setVisibility(View.VISIBLE);
                receivingHolder.ivToReceive.setVisibility(View.GONE);
            }
            
        }
        catch (Exception e)
        {
            // Any exception is logged and ends binding, leaving the remaining views as they were.
            UcsLog.d(TAG, "bindViewData exception[" + e.toString() + "]");
            e.printStackTrace();
        }
        
    }


}
