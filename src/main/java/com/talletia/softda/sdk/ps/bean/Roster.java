/*
 * Member record with identity, names, media limits and a userCapability bit mask. Each capability
 * method tests one bit of that mask and returns true only when that bit is set. clone is a
 * field-level copy, which suffices because every field is a String or a primitive.
 */
package com.talletia.softda.sdk.ps.bean;

import com.talletia.softda.sdk.util.SdkLog;

import java.io.Serializable;

/**
 * 成员信息bean
 *
 */

public class Roster implements Cloneable, Serializable
{
    public String uri;

    public boolean  isBusiness;

    public String name;

    public String enName;

    public String pinyinName;

    public String photoIndex;

    public String logoPath;

    /**详细能力*/
    public int userCapability;

    public int localVideoDuration;

    public int recDuration;

    /**最大可查阅消息小时数*/
    public int iMaxLookBackMsgHours;

    /**最大可查阅消息条数*/
    public int iMaxLookBackMsgNum;
    /**默认性别*/
    public String csex;

    public String icenterLogoutDec ;

    public String moaLogoutDec;

    public String sign;

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        Roster roster = (Roster)super.clone();
        return roster;
    }

    /**
     * The no-argument form leaves every field at its Java default, null or 0.
     */
    public Roster()
    {
    }

    /**
     * displayName is stored in enName, and isBusiness is set only when integerType equals 6.
     * pinyinName and the other fields keep their defaults.
     */
    public Roster(String uri, String name, String displayName, int integerType)
    {
        this.uri = uri;
        this.name = name;
        this.enName = displayName;
        this.isBusiness = (integerType == 6);
    }

    public String toString()
    {
        return "Roster{" + "uri=" + uri + "\', isBusiness=" + isBusiness + ", name=" + name + "\', enName=" + enName
                + "\', pinyinName=" + pinyinName + "\', photoIndex=" + photoIndex + "\', logoPath=" + logoPath + "\', userCapability="
                + userCapability + ", iMaxLookBackMsgHours=" + iMaxLookBackMsgHours + ", iMaxLookBackMsgNum=" + iMaxLookBackMsgNum
                + ", icenterLogoutDec=" + icenterLogoutDec + ", moaLogoutDec=" + moaLogoutDec + "}";
    }

    /***
     * VOIP能力激活
     *
     * @return boolean
     */
    public boolean isHasVOIP()
    {
        // The bits are independent: a userCapability of 0x28 (0x20 | 0x08) makes isHasVOIP and
        // isHasAudioCall true but isHasMobileCall false.
        return ((userCapability & 0x20) == 0x20);
    }

    public boolean isHasReceipt()
    {
        return ((userCapability & 0x40) == 0x40);
    }

    public boolean isHasMobileCall()
    {
        return ((userCapability & 0x02) == 0x02);
    }

    public boolean isHasAudioCall()
    {
        return ((userCapability & 0x08) == 0x08);
    }

    public boolean isHasJoinCall()
    {
        return ((userCapability & 0x8000) == 0x8000);
    }

    public boolean isHasFileTransport()
    {
        return ((userCapability & 0x20000) == 0x20000);
    }

    /**
     * 成员是否具有音频转发能力
     *
     * @return boolean
     */
    public boolean isHasAudioForward()
    {
        // Logs the raw mask on every call before testing bit 0x200.
        SdkLog.d("Roster", "isHasAudioForward userCapability=" + userCapability);
        return ((userCapability & 0x200) == 0x200);
    }

    /**
     * 成员是否具有合并转发能力
     *
     * @return boolean
     */
    public boolean isHasCombineForwardAbility()
    {
        return ((userCapability & 0x400) == 0x400);
    }

    /**
     * 是否可以单独发原图
     *
     * @return boolean
     */
    public boolean hasSendOriginalImage()
    {
        return ((userCapability & 0x10) == 0x10);
    }
}
