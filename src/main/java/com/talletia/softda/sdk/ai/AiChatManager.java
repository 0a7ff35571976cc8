package com.talletia.softda.sdk.ai;

import com.talletia.softda.sdk.ai.bean.ItRobotMessageContent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;

/**
 * The chat with the IT robot. The robot is a service of the company's servers that the native
 * SDK reaches; without it a message is not sent (null) and entering the room loads nothing.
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
    }

    /** The message as sent, or null when it could not be sent. */
    public Msg sendMsgNew(String reqId, ItRobotMessageContent content) throws SdkException
    {
        if (StringUtils.isEmpty(reqId) || content == null)
        {
            throw new SdkException("reqId or content is empty");
        }
        SdkLog.i(TAG, "sendMsgNew reqId[" + reqId + "]: no robot service");
        return null;
    }
}
