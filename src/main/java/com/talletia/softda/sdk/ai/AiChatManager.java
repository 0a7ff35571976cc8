package com.talletia.softda.sdk.ai;

import com.talletia.softda.ai.AiMsgUtil;
import com.talletia.softda.sdk.ai.bean.ItRobotMessageContent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;

/**
 * The chat with the IT robot. The robot is a service of the company's servers that the native
 * SDK reaches: a typed question is sent to the robot's room (the assistant's account) through the
 * engine, which answers it there, and entering the room loads its messages from the engine.
 */
public class AiChatManager
{
    private static final String TAG = "AiChatManager";

    private static final AiChatManager INSTANCE = new AiChatManager();

    public static AiChatManager getInstance()
    {
        return INSTANCE;
    }

    public void didEnterItRobotChatRoom(String reqId, String roomUri) throws SdkException
    {
        if (StringUtils.isEmpty(reqId) || StringUtils.isEmpty(roomUri))
        {
            throw new SdkException("reqId or roomUri is empty");
        }
        SdkLog.i(TAG, "didEnterItRobotChatRoom reqId[" + reqId + "] roomUri[" + roomUri + "]");
        // the robot's room is the assistant's account (the caller names the session); the engine
        // answers with its messages, as on entering any chat room
        String room = AiMsgUtil.getItRobotChatUri();
        MsgManager.getInstance().didEnterChatRoom(reqId, room, room, 5, 1, 0, 0);
    }

    /**
     * A question that the user typed (requestType 1) goes to the engine as his text message to the robot's
     * room (the content's, else the assistant's account of the app's configuration); the message as sent.
     * The other requests need the robot service: null, not sent.
     */
    public Msg sendMsgNew(String reqId, ItRobotMessageContent content) throws SdkException
    {
        if (StringUtils.isEmpty(reqId) || content == null)
        {
            throw new SdkException("reqId or content is empty");
        }
        String room = StringUtils.isEmpty(content.chatRoomUri) ? AiMsgUtil.getItRobotChatUri() : content.chatRoomUri;
        if (content.requestType != 1 || StringUtils.isEmpty(room))
        {
            SdkLog.i(TAG, "sendMsgNew reqId[" + reqId + "] requestType[" + content.requestType + "]: no robot service");
            return null;
        }
        Msg msg = new Msg();
        msg.msgId = StringUtils.getUniqueStrId();
        msg.chatRoomUri = room;
        // the robot's room is of the assistant's kind (5), as the chat's other requests name it
        msg.chatRoomType = 5;
        msg.msgType = 1;
        msg.content = content.content;
        msg.robotMsgContent = content;
        msg.sendUri = content.senderUri;
        msg.sendName = content.senderName;
        msg.sendNameEn = content.senderNameEn;
        msg.time = TimeUtil.getGMT0();
        MsgManager.getInstance().sendMsg(reqId, msg);
        return msg;
    }
}
