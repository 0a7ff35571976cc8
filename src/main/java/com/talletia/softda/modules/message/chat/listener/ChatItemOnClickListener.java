/*
 * Handles clicks on chat message rows by reading the ImMessage stored as the clicked view's tag
 * and choosing an action from the view id. In batch-selection mode every click becomes a
 * ConvertViewItemOnclickEvent with code 0. Otherwise, reserved-conference rows open
 * MeetingDetailActivity, the meeting-start row joins a conference through UcspManager, and file
 * rows post an event with code 160617. The uri and name set through the setters are handed to the
 * detail screen, and the callback interface decides whether a join may go ahead.
 */
package com.talletia.softda.modules.message.chat.listener;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ConfMsgContent;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.event.ConvertViewItemOnclickEvent;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.MeetingDetailActivity;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class ChatItemOnClickListener implements View.OnClickListener
{
    private static final String TAG = "ChatItemOnClickListener";
    private String chatTag;
    private boolean isBatchSelectedState;
    /**
     * Supplied by the owner and consulted before joining a conference from a meeting-start row.
     */
    private ChatItemOnClickInterface chatItemOnClickInterface;
    /**
     * Passed with chatName to MeetingDetailActivity; it stays null if setChatUri is never called.
     */
    private String chatUri; 
    private String chatName;

    public ChatItemOnClickListener(String chatTag, @NonNull ChatItemOnClickInterface cOCIntetface)
    {
        this.chatTag = chatTag;
        this.chatItemOnClickInterface = cOCIntetface;
    }

    /**
     * While this is true, onClick skips all per-view handling and only posts the selection event.
     */
    public void setBatchSelectedState(boolean isBatchSelected)
    {
        isBatchSelectedState = isBatchSelected;
    }

    public boolean getBatchSelectedState()
    {
        return isBatchSelectedState;
    }

    public void setChatUri(String uri)
    {
        this.chatUri = uri;
    }
    
    //获取聊天页面对方用户名
    public void setChatName(String name)
    {
        this.chatName = name;
    }
    
    @Override
    public void onClick(View anchorView)
    {
        final int viewId = anchorView.getId();

        // The adapter is expected to store the message as the plain view tag; a view without a tag
        // gives null and the click is ignored.
        ImMessage message = (ImMessage)anchorView.getTag();

        UcsLog.d(TAG, "ChatItemOnClickListener message:" + message);

        if (null == message)
        {
            return;
        }

        if (isBatchSelectedState)
        {
            EventBus.getDefault().post(new ConvertViewItemOnclickEvent(chatTag, 0, message));
            return ;
        }

        if (viewId == R.id.rl_reserved_conf_notify || viewId == R.id.rl_reserved_conf)
        {
            ConfMsgContent confMsgContent = message.getConfMsgContent();
            if (null != confMsgContent)
            {
            	// Stays 0 for any conference message type outside 1 to 5; for example type 3 maps
            	// to 11 and type 1 maps to 14.
            	int mtgType = 0;
            	// conference message type -> meeting detail type
            	switch (confMsgContent.getConfMsgType())
                {
                    case 1:
                    	mtgType = 14;
                        break;
                        
                    case 2:
                    	mtgType = 10;
                        break;
                        
                    case 3:
                    	mtgType = 11;
                        break;
                        
                    case 4:
                    	mtgType = 12;
                        break;

                    case 5:
                        mtgType = 13;
                        break;

                    default:
                    	break;
                }
                ConfCallBriefInfo confCallBriefInfo = confMsgContent.formatToConfCallBriefInfo();
                // The row's numeric conference status is carried into the brief info as text, so
                // status 2 becomes "2".
                confCallBriefInfo.reservStatus = String.valueOf(message.confStatus);
    			MeetingDetailActivity.startMeetingDetailActivity(anchorView.getContext(), confCallBriefInfo, mtgType,chatUri, chatName);
            }
        }
        else if (viewId == R.id.rl_meeting_start)
        {
            ConfMsgContent confMsgContent = message.getConfMsgContent();
            if (null == confMsgContent)
            {
                return;
            }

            // A join is attempted only when the message's confStatus is 2; any other status leaves
            // the click with no effect.
            if(message.confStatus == 2)
            {
                String strConfId = confMsgContent.getConfNum();
                // A password is appended after an asterisk, so number 123 with password 456 gives
                // the id 123*456.
                if (!TextUtils.isEmpty(confMsgContent.getPasswd()))
                {
                    strConfId += "*";
                    strConfId += confMsgContent.getPasswd();
                }

                // Without permission from the owner the click is silently dropped.
                if (chatItemOnClickInterface.isHadConfPermission())
                {
                    UcspManager.getInstance()
                            .joinConf(2, strConfId, 3,
                                    confMsgContent.getConfName());
                }

            }
        }
        else if(viewId == R.id.dialogueSendFileRelativeLayout || viewId == R.id.dialogueRevFileRelativeLayout)
        {            
            EventBus.getDefault().post(new ConvertViewItemOnclickEvent(chatTag, 160617, message));
        }
    }

    public interface ChatItemOnClickInterface
    {
        boolean isHadConfPermission();
    }

}
