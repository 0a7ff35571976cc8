package com.talletia.softda.sdk.message.bean;

import com.talletia.softda.sdk.ai.bean.ItRobotMessageContent;

public class Msg implements java.io.Serializable
{
    public int chatRoomType;
    public String chatRoomUri;
    public String content;
    /** What a bundle of forwarded messages (kind 30) shows in its row, as the engine writes it (jniParseContentForShow reads it). */
    public String contentForShow;
    /** The attachment's file. */
    public String filePath;
    /** The attachment's size in bytes. */
    public long fileSize;
    /** How much of the file that the account sends is sent, in percent, while it is in transfer (msgTransStatus 0). */
    public int fileSendPercent;
    /** The terminal that sent the attachment, in the codes of StringUtils.getFileSource (5 an Android phone). */
    public int fileSource;
    /** The account whose data the message is. */
    public String dataOwnerUri;
    /** A video's thumbnail, kept by its path as the attachment is. */
    public String imgSmallPath;
    public boolean isUpdate;
    public LogCmdReq logCmdReq;
    public LogCmdRsp logCmdRsp;
    public int msgDirection;
    /** Bit flags of the message's mode (snap, receipt ...). */
    public int msgMode;
    public String msgId;
    public int msgTransStatus;
    public int msgType;
    public int readStatus;
    /** What a message of the assistant robot (kind 31) carries. */
    public ItRobotMessageContent robotMsgContent;
    public int rowId;
    public String serverFilePath;
    public String sendName;
    public String sendNameEn;
    public String sendUri;
    public String subContent;
    /** The sequence number of a public account's message, from which its history is pulled. */
    public String seqStr;
    public String time;
    /** Members who have not read the message yet. */
    public int unReceiptNum;

    /** Milliseconds of the SDK's GMT time, 0 for an unreadable one. */
    public static long gmtConvertLong(String gmt)
    {
        try
        {
            return com.talletia.softda.sdk.util.TimeUtil.gmtConvertLong(gmt);
        }
        catch (java.text.ParseException e)
        {
            return 0;
        }
    }

    public String testRobotMsgSring()
    {
        return "msgId=" + msgId + " msgType=" + msgType + " chatRoomUri=" + chatRoomUri + " subContent=" + subContent;
    }
}
