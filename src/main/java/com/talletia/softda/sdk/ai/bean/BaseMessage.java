package com.talletia.softda.sdk.ai.bean;

import android.text.TextUtils;

import com.talletia.softda.sdk.message.bean.Msg;

/** A message of the assistant's chat: what the robot's answers and the trip messages share. */
public class BaseMessage implements java.io.Serializable
{
    public String msgId;
    public int mid;
    /** The SDK's GMT time of the message. */
    public String msgTime;
    /** 1 sent by the user, 2 received. */
    public int direction;
    public String senderUri;
    public String senderName;
    public String senderNameEn;
    public String displayName;
    public int msgStatus;
    public int readStatus;
    public String chatRoomUri;
    public int chatRoomType;
    /** The SDK's kind of the message: 31 the robot's, 34 a business trip's. */
    public int msgType;
    /** How the chat draws it. */
    public int msgSubType;
    public String content;
    public String title;
    public String linkUrl;
    public boolean isForward;
    /** Whether its time is shown above it (the first message of each five minutes). */
    public boolean isShowTime;

    /** Milliseconds of msgTime, 0 when there is none. */
    public long getShowTime()
    {
        return TextUtils.isEmpty(msgTime) ? 0 : Msg.gmtConvertLong(msgTime);
    }
}
