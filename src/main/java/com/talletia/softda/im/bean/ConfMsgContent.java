package com.talletia.softda.im.bean;

import android.content.Context;
import android.text.format.DateFormat;

import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The content of a conference message in a chat, as JSON carries it: confMsgType 1 to 5 names the
 * kind of notice (the chat opens the meeting detail for it); times are the servers' GMT text.
 */
public class ConfMsgContent implements Serializable
{
    /** The kind given to a meeting that a user shares into a chat. */
    private static final int TYPE_SHARED = 1;

    private int confMsgType;
    private String confName;
    private String confNum;
    private String confUri;
    private String passwd;
    private String creator;
    private String creatorName;
    private String startTime;
    private String endTime;
    private String members;
    private String moreTime;

    /** The meeting as a message to forward, or null without one. */
    public static ConfMsgContent changeToForwardConfMsgContent(ConfCallBriefInfo info)
    {
        if (info == null)
        {
            return null;
        }
        ConfMsgContent c = new ConfMsgContent();
        c.confMsgType = TYPE_SHARED;
        c.confName = info.confName;
        c.confNum = info.confID;
        c.confUri = info.confUri;
        c.passwd = info.confPassword;
        c.creator = info.createrUri;
        c.creatorName = info.createrName == null ? null : info.createrName.senderName;
        c.startTime = info.creatTime;
        c.endTime = info.endTime;
        return c;
    }

    public ConfCallBriefInfo formatToConfCallBriefInfo()
    {
        ConfCallBriefInfo info = new ConfCallBriefInfo();
        info.confName = confName;
        info.confID = confNum;
        info.confUri = confUri;
        info.confPassword = passwd;
        info.createrUri = creator;
        info.createrName = new CmdSenderName();
        info.createrName.senderName = creatorName;
        info.creatTime = startTime;
        info.endTime = endTime;
        // the card names no members: the detail lists them from the server's answer
        info.memberInfoList = new ArrayList<>();
        return info;
    }

    public int getConfMsgType()
    {
        return confMsgType;
    }

    public String getConfName()
    {
        return confName;
    }

    public String getConfNum()
    {
        return confNum;
    }

    public String getPasswd()
    {
        return passwd;
    }

    public String getCreator()
    {
        return creator;
    }

    public String getShowUiTitle()
    {
        return confName;
    }

    public String getShowUiCreatorName()
    {
        return creatorName;
    }

    public String getShowUiMembers()
    {
        return members;
    }

    public String getShowUiMoreTime()
    {
        return moreTime;
    }

    /** Start and end in the device's zone and clock format, "start - end". */
    public String getShowUiTime(Context context)
    {
        long start;
        long end = 0;
        try
        {
            start = TimeUtil.gmtConvertLong(startTime);
        }
        catch (java.text.ParseException e)
        {
            return "";
        }
        try
        {
            end = TimeUtil.gmtConvertLong(endTime);
        }
        catch (java.text.ParseException e)
        {
            // shown without an end
        }
        java.text.DateFormat date = DateFormat.getMediumDateFormat(context);
        java.text.DateFormat time = DateFormat.getTimeFormat(context);
        String text = date.format(start) + " " + time.format(start);
        return end == 0 ? text : text + " - " + time.format(end);
    }
}
