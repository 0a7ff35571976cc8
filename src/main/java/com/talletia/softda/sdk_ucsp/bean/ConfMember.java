/*
 * Mutable view-model of one conference participant, built by setters and read by the member list.
 * Beyond plain accessors, it derives two states: muted when either mute flag is set, and on a
 * phone when the status is in-meeting and the extended reason is the phone code. Two flags have
 * getters but no setters, so they stay false.
 */
package com.talletia.softda.sdk_ucsp.bean;

/** A member of the current conference as the member list shows it; status 3 is in the meeting. */
public class ConfMember
{
    /**
     * Public so callers can compare getStatus() with it; isPhoneState uses it too.
     */
    public static final int IN_MEETING = 3;
    /**
     * Private, so only isPhoneState tests it; no other extended reason counts as a phone state.
     */
    private static final int PHONE_CALLING = 20015;

    private String userUri;
    private String name;
    private String nameAndId;
    private String enNameAndId;
    /**
     * Public as well as behind a getter and setter, so direct writes bypass setDisplayMemberID;
     * both paths reach the same field.
     */
    public String displayMemberID;
    /**
     * Defaults to 0, which is not IN_MEETING, so a member whose status was never set is never in a
     * phone state.
     */
    private int status;
    private int endReason;
    /**
     * Matters to isPhoneState only together with status; defaults to 0.
     */
    private int extendEndReason;
    private int volume;
    private boolean mute;
    private boolean selfMute;
    /**
     * Also public alongside its accessors; isEndBySelf reads the field directly, so both always
     * agree.
     */
    public boolean endBySelf;
    private boolean sponsor;
    private boolean uiShowLine;
    private boolean networkLossState;
    private boolean refuseState;

    public String getUserUri()
    {
        return userUri;
    }

    public void setUserUri(String userUri)
    {
        this.userUri = userUri;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getNameAndId()
    {
        return nameAndId;
    }

    public void setNameAndId(String nameAndId)
    {
        this.nameAndId = nameAndId;
    }

    public String getEnNameAndId()
    {
        return enNameAndId;
    }

    public void setEnNameAndId(String enNameAndId)
    {
        this.enNameAndId = enNameAndId;
    }

    public String getDisplayMemberID()
    {
        return displayMemberID;
    }

    public void setDisplayMemberID(String displayMemberID)
    {
        this.displayMemberID = displayMemberID;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getEndReason()
    {
        return endReason;
    }

    public void setEndReason(int endReason)
    {
        this.endReason = endReason;
    }

    public int getExtendEndReason()
    {
        return extendEndReason;
    }

    public void setExtendEndReason(int extendEndReason)
    {
        this.extendEndReason = extendEndReason;
    }

    public int getVolume()
    {
        return volume;
    }

    public void setVolume(int volume)
    {
        this.volume = volume;
    }

    public boolean isMute()
    {
        return mute;
    }

    public void setMute(boolean mute)
    {
        this.mute = mute;
    }

    public boolean isSelfMute()
    {
        return selfMute;
    }

    public void setSelfMute(boolean selfMute)
    {
        this.selfMute = selfMute;
    }

    public boolean isEndBySelf()
    {
        return endBySelf;
    }

    public void setEndBySelf(boolean endBySelf)
    {
        this.endBySelf = endBySelf;
    }

    public boolean isSponsor()
    {
        return sponsor;
    }

    public void setSponsor(boolean sponsor)
    {
        this.sponsor = sponsor;
    }

    public boolean isUiShowLine()
    {
        return uiShowLine;
    }

    public void setUiShowLine(boolean uiShowLine)
    {
        this.uiShowLine = uiShowLine;
    }

    /** Muted by the host or by the member. */
    public boolean isMuteOrselfMute()
    {
        // Example: mute false and selfMute true gives true; only when both are false is the result
        // false.
        return mute || selfMute;
    }

    /** In the meeting but on a phone call (extended reason 20015). */
    public boolean isPhoneState()
    {
        // Example: status 3 with extendEndReason 20015 gives true; status 3 with any other reason,
        // or status 2 with 20015, gives false.
        return status == IN_MEETING && extendEndReason == PHONE_CALLING;
    }

    /** Whether the member's network is lost; the engine reports no such state here. */
    public boolean isNetworkLossState()
    {
        // No setter exists and nothing else writes the field, so this returns false for every
        // instance.
        return networkLossState;
    }

    /** Whether the member refused the call; the engine reports no such state here. */
    public boolean isRefuseState()
    {
        // Likewise always false: the field has no setter and no other writer.
        return refuseState;
    }
}
