package com.talletia.softda.im.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talletia.softda.sdk.message.bean.Card;
import com.talletia.softda.sdk.message.bean.ContentForShow;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.work_share.bean.raw.WorkShareBodyInfo;
import com.talletia.softda.work_share.util.WorkShareUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One chat message as the screens show it, made from the SDK's Msg (MessageHelper.changeToImMessage).
 * messageType is the kind the screens draw (1 image, 2 audio, 5 small video, 8 file, 31 receipt file,
 * 32 test text, ...); sdkMsgType the SDK's kind. msgDirection 0 (or 2) is one's own, 1 (or 3) received. compareTo orders
 * by the time shown, then by row id.
 */
public class ImMessage implements Serializable, Cloneable, Comparable<ImMessage>
{
    private static final long serialVersionUID = 1L;

    /** Chat types of a uri: a person, a group, a public account. */
    public static final int CHAT_TYPE_SINGLE = 0;
    public static final int CHAT_TYPE_GROUP = 1;
    public static final int CHAT_TYPE_PUB_ACC = 2;

    public int mid;
    public String messageId;
    public String msgId;
    public int rowId;
    public int messageType;
    public int sdkMsgType;
    public int msgSdkType;
    public int type;
    public int msgDirection;
    public String content;
    public String subContent;
    public String contentForShow;
    public ContentForShow contentForShowObject;
    public Card card;
    public String chatRoomUri;
    public int chatRoomType;
    public String senderUri;
    public String sendUri;
    public String loginUserUri;
    public String displayName;
    public String sendName;
    public String sendNameEn;
    public String senderLogo;
    public String atName;
    public String sdkTime;
    /** The server's sequence of a public account's message, where its history is paged from. */
    public String seqStr;
    public String time;
    public int readState;
    public int unreadCount;
    public int isReceiptMsg;
    public int receiptSendStatus;
    public int isAtMe;
    public boolean isGroupNotice;
    public boolean isUpdate;
    public boolean isShow = true;
    public boolean isPlay;
    public boolean tmIsShow;
    public int groupType;
    public int confStatus;
    public LinkMessageContent linkMessageContent;

    /** Attachments: 0 none, 1 sending, 2 done, 3 failed ... as the SDK reports them. */
    public int fileState;
    public int fileTransStatus;
    public String fileName;
    public long fileSize;
    public int fileSource;
    public String filePath;
    public String fileLocalPath;
    public String fileServerPath;
    public String serverFilePath;
    public String fileurl;
    public int fileSendPercent;
    public int fileSendingPercent;
    public int fileDownloadPercent;
    public int audioInterval;
    public String imgSmallPath;
    public String imgBigPath;
    public String bigImgServerPath;
    public int bigImgPercent;
    public boolean hasOriginalImage;
    public String originalFilePath;
    public String originalFileServerPath;
    public long originalFileSize;
    public int originalFileStatus;
    public int originalFilePercent;
    public int pubAccRealFileStatus;
    public ArrayList<PubAccountMsg> pubAccountMsgArrayList = new ArrayList<>();

    public String translateContent;
    public int translateStatus;
    public String translateTarget;

    public int snapChatCalculatedTime;

    public String multiAttachLocalPathOfSubMsg;
    public String multiAttachTransStatusOfSubMsg;
    public String multiContentForShowOfSubMsg;
    public String multiLargeImageDownloadSizeOfSubMsg;
    public String multiLargeImageServerPathOfSubMsg;
    public String multiMsgTypeOfSubMsg;
    public String multiOriginAttachLocalPathOfSubMsg;
    public String multiOriginImageDownloadSizeOfSubMsg;
    public String multiOriginImageServerPathOfSubMsg;
    public String multiServerAttachPathOfSubMsg;
    public String multiSubMsgInfoOfNeedQueryAttachServerpath;
    public String multiThumbnailImageLocalPathOfSubMsg;

    private long showTime;
    private String msgTime;
    private int chatType = -1;
    private String chatUri;
    private String chatSessionName;
    private String lastMsgContent;
    private String lastMsgId;
    private int lastMsgRowId;
    private int queryHitNum;
    private String imgSmallDecryptUrl;
    private String imgBigDecryptUrl;
    private String imgOriginalDecryptUrl;
    private String imageShowUrl;
    private int imageShowWidth;
    private int imageShowHeight;
    private Boolean longPic;

    /** 0 a person, 1 a group (its uri lies in the group domain), 2 a public account that the user follows. */
    public static int getChatType(String uri)
    {
        if (TextUtils.isEmpty(uri))
        {
            return CHAT_TYPE_SINGLE;
        }
        if (uri.contains(SystemUtil.GROUP_DOMAIN))
        {
            return CHAT_TYPE_GROUP;
        }
        if (PsModuleDatacache.isMyCornerPubAccount(uri))
        {
            return CHAT_TYPE_PUB_ACC;
        }
        return CHAT_TYPE_SINGLE;
    }

    public int getChatType()
    {
        return chatType >= 0 ? chatType : getChatType(chatRoomUri);
    }

    public void setChatType(int chatType)
    {
        this.chatType = chatType;
    }

    public void setChatUri(String chatUri)
    {
        this.chatUri = chatUri;
    }

    /** The chat partner: the chat room, else the other side of a single chat. */
    public String getRecipientUri()
    {
        if (!TextUtils.isEmpty(chatRoomUri))
        {
            return chatRoomUri;
        }
        if (!TextUtils.isEmpty(chatUri))
        {
            return chatUri;
        }
        return msgDirection == 1 || msgDirection == 3 ? senderUri : sendUri;
    }

    public void setChatSessionName(String chatSessionName)
    {
        this.chatSessionName = chatSessionName;
    }

    public void setLastMsgContent(String lastMsgContent)
    {
        this.lastMsgContent = lastMsgContent;
    }

    public String getLastMsgId()
    {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId)
    {
        this.lastMsgId = lastMsgId;
    }

    public void setLastMsgRowId(int lastMsgRowId)
    {
        this.lastMsgRowId = lastMsgRowId;
    }

    public void setQueryHitNum(int queryHitNum)
    {
        this.queryHitNum = queryHitNum;
    }

    /** The time shown, in ms; while unset it comes from the SDK's GMT time. */
    public long getShowTime()
    {
        if (showTime == 0)
        {
            showTime = !TextUtils.isEmpty(sdkTime) ? Msg.gmtConvertLong(sdkTime) : 0;
        }
        return showTime;
    }

    public void setShowTime(long showTime)
    {
        this.showTime = showTime;
    }

    public String getMsgTime()
    {
        if (TextUtils.isEmpty(msgTime))
        {
            msgTime = String.valueOf(getShowTime());
        }
        return msgTime;
    }

    public void setMsgTime(String msgTime)
    {
        this.msgTime = msgTime;
    }

    public String getImgSmallDecryptUrl()
    {
        return imgSmallDecryptUrl;
    }

    public void setImgSmallDecryptUrl(String url)
    {
        this.imgSmallDecryptUrl = url;
    }

    public String getImgBigDecryptUrl()
    {
        return imgBigDecryptUrl;
    }

    public void setImgBigDecryptUrl(String url)
    {
        this.imgBigDecryptUrl = url;
    }

    public String getImgOriginalDecryptUrl()
    {
        return imgOriginalDecryptUrl;
    }

    public void setImgOriginalDecryptUrl(String url)
    {
        this.imgOriginalDecryptUrl = url;
    }

    /** The best picture at hand: the one set, else the original, the big, the small one. */
    public String getImageShowUrl()
    {
        if (!TextUtils.isEmpty(imageShowUrl))
        {
            return imageShowUrl;
        }
        if (!TextUtils.isEmpty(imgOriginalDecryptUrl))
        {
            return imgOriginalDecryptUrl;
        }
        return !TextUtils.isEmpty(imgBigDecryptUrl) ? imgBigDecryptUrl : imgSmallDecryptUrl;
    }

    public void setImageShowUrl(String imageShowUrl)
    {
        this.imageShowUrl = imageShowUrl;
    }

    public int getImageShowWidth()
    {
        return imageShowWidth;
    }

    public void setImageShowWidth(int imageShowWidth)
    {
        this.imageShowWidth = imageShowWidth;
    }

    public int getImageShowHeight()
    {
        return imageShowHeight;
    }

    public void setImageShowHeight(int imageShowHeight)
    {
        this.imageShowHeight = imageShowHeight;
    }

    /**
     * Reads an unknown picture size from the small image file; true when the size was found this way,
     * so that the caller stores it with the message.
     */
    public boolean initImageShowWidthAndHeight()
    {
        if (!isImgMsg() || (imageShowWidth > 0 && imageShowHeight > 0))
        {
            return false;
        }
        String path = !TextUtils.isEmpty(imgSmallDecryptUrl) ? imgSmallDecryptUrl : imgSmallPath;
        if (TextUtils.isEmpty(path) || !new java.io.File(path).exists())
        {
            return false;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
        {
            return false;
        }
        imageShowWidth = options.outWidth;
        imageShowHeight = options.outHeight;
        return true;
    }

    /** Whether the picture is a long one; null until it is known. */
    public Boolean getLongPic()
    {
        return longPic;
    }

    public void setLongPic(Boolean longPic)
    {
        this.longPic = longPic;
    }

    public boolean longPicIsNull()
    {
        return longPic == null;
    }

    public boolean isImgMsg()
    {
        return messageType == 1 || sdkMsgType == 3;
    }

    public boolean isImgHadContent()
    {
        return isImgMsg() && (!TextUtils.isEmpty(imgSmallPath) || !TextUtils.isEmpty(imgSmallDecryptUrl));
    }

    public boolean isAudioMsg()
    {
        return messageType == 2 || messageType == 28;
    }

    /** The original picture: 3 when it is downloaded, 2 while it downloads, 1 when it can be had, else 0. */
    public int getOriginalImgStatus()
    {
        if (!hasOriginalImage)
        {
            return 0;
        }
        if (originalFilePercent == 100 || (!TextUtils.isEmpty(originalFilePath) && new java.io.File(originalFilePath).exists()))
        {
            return 3;
        }
        return originalFilePercent > 0 ? 2 : 1;
    }

    /** A snap (阅后即焚) text, picture or audio, the kinds that the chat's rows and the sessions read as snap. */
    public boolean isSnapChatMsg()
    {
        return messageType == 26 || messageType == 27 || messageType == 28;
    }

    /** Seconds a snap message stays once read: the time that the sender gave in subContent, 10 by default. */
    public int getSnapChatTimeLimit()
    {
        try
        {
            return Math.max(1, Integer.parseInt(subContent.trim()));
        }
        catch (Exception e)
        {
            return 10;
        }
    }

    public int getTimeLeft()
    {
        return Math.max(0, getSnapChatTimeLimit() - snapChatCalculatedTime);
    }

    public boolean isReceiptMsg()
    {
        return isReceiptMsg != 0;
    }

    public boolean isReceiptMsgReaded()
    {
        return isReceiptMsg() && readState == 2;
    }

    /** Audio and video length as "m:ss" from audioInterval seconds. */
    public String getTimeInterval()
    {
        return (audioInterval / 60) + ":" + String.format(java.util.Locale.ROOT, "%02d", audioInterval % 60);
    }

    public String getTimeSecond()
    {
        return audioInterval + "\"";
    }

    public ConfMsgContent getConfMsgContent()
    {
        // the meeting's JSON, where its senders put it (MeetingDetailActivity.forwardMessage, UcspManager)
        return fromJson(subContent, ConfMsgContent.class);
    }

    public LinkMessageContent getLinkMessageContent()
    {
        if (linkMessageContent == null)
        {
            linkMessageContent = fromJson(content, LinkMessageContent.class);
        }
        return linkMessageContent;
    }

    public WorkShareBodyInfo getWorkShareBodyInfo()
    {
        // the card's message, whose msg_body WorkShareUtil reads
        return TextUtils.isEmpty(subContent) ? null : WorkShareUtil.parsebody(subContent);
    }

    public ArrayList<PubAccountMsg> getPubAccountMsgArrayList()
    {
        return pubAccountMsgArrayList;
    }

    /**
     * The kind of a received public-account message, as its chat draws it: 1 an article, 2 several (a link, 22, that
     * carries them), 3 a text, 4 a picture, 5 a voice (the kinds 0, 1, 2 of the message, as a sent one's are drawn),
     * else its messageType.
     */
    public int getPubAccMsgType()
    {
        if (messageType == 22 && !pubAccountMsgArrayList.isEmpty())
        {
            return isMultipPubAccMsg() ? 2 : 1;
        }
        return messageType >= 0 && messageType <= 2 ? messageType + 3 : messageType;
    }

    public int getPubAccMsgTypeSend()
    {
        return messageType;
    }

    public boolean isMultipPubAccMsg()
    {
        return pubAccountMsgArrayList != null && pubAccountMsgArrayList.size() > 1;
    }

    public boolean isPubAccImgMsg()
    {
        return getChatType() == CHAT_TYPE_PUB_ACC && messageType == 1;
    }

    public boolean isPubAccAudioMsg()
    {
        return getChatType() == CHAT_TYPE_PUB_ACC && messageType == 2;
    }

    /**
     * Bits of the long-press menu (LongClickMenu): 1 copy, 2 forward, 4 favourite, 8 recall, 0x10 speaker,
     * 0x20 delete, 0x40 forward merged, 0x100 pin to top, 0x400 more (multi-select), 0x800 translate,
     * 0x1000 favourite merged, 0x2000 select all, 0x4000 audio to text. A snap message or one that failed
     * is only deleted.
     */
    public int getLongMenuShow()
    {
        if (isSnapChatMsg() || fileState == 3)
        {
            return 0x20;
        }
        int show = 2 | 4 | 0x20 | 0x40 | 0x400 | 0x1000;
        if (messageType == 0 || messageType == 32)
        {
            show |= 1 | 0x800 | 0x2000;
        }
        if (isAudioMsg())
        {
            show |= 0x10 | 0x4000;
        }
        if (msgDirection == 0 || msgDirection == 2)
        {
            show |= 8;
        }
        if (getChatType() == CHAT_TYPE_GROUP)
        {
            show |= 0x100;
        }
        return show;
    }

    /** The menu of a public-account message: sent ones can be deleted, received ones copied, forwarded, kept. */
    public int getPubAccMsgLongMenuCapability(boolean isSend)
    {
        return isSend ? 0x20 : (1 | 2 | 4 | 0x20);
    }

    public String getTestMessageContent()
    {
        return content;
    }

    public String getTestMessageFullContent()
    {
        return TextUtils.isEmpty(subContent) ? content : subContent;
    }

    private static <T> T fromJson(String json, Class<T> type)
    {
        if (TextUtils.isEmpty(json))
        {
            return null;
        }
        try
        {
            return new Gson().fromJson(json, type);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String testFileMessage()
    {
        return "messageId=" + messageId + " fileState=" + fileState + " filePath=" + filePath + " serverFilePath="
                + serverFilePath + " fileSendPercent=" + fileSendPercent;
    }

    public String testImageMsg()
    {
        return "messageId=" + messageId + " imgSmallPath=" + imgSmallPath + " imgBigPath=" + imgBigPath
                + " bigImgPercent=" + bigImgPercent + " hasOriginalImage=" + hasOriginalImage;
    }

    public String testOriginalImage()
    {
        return "messageId=" + messageId + " originalFilePath=" + originalFilePath + " originalFileStatus="
                + originalFileStatus + " originalFilePercent=" + originalFilePercent;
    }

    public String testRobotMsgSring()
    {
        return "messageId=" + messageId + " sdkMsgType=" + sdkMsgType + " subContent=" + subContent;
    }

    public String testTranslateMsg()
    {
        return "messageId=" + messageId + " translateStatus=" + translateStatus + " translateTarget=" + translateTarget;
    }

    public String testVideoMsg()
    {
        return "messageId=" + messageId + " fileState=" + fileState + " filePath=" + filePath + " audioInterval="
                + audioInterval + " fileSize=" + fileSize;
    }

    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new AssertionError(e);
        }
    }

    @Override
    public int compareTo(ImMessage other)
    {
        int byTime = Long.compare(getShowTime(), other.getShowTime());
        return byTime != 0 ? byTime : Integer.compare(rowId, other.rowId);
    }
}
