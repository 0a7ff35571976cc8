/*
 * Holds one conference member's state as plain public fields and turns it into display text. Both
 * name methods look up a name for displayMemberID. Mode 1 uses getChName and senderName, mode 2
 * uses getEnName and senderNameEn, and any other value uses getName and getShowName. The text from
 * memberNameNew replaces the lookup only when mayBeConferenceTerminal is true, that text is
 * non-empty, and the lookup returned the ID unchanged. getTerminalType maps the last terminal type
 * code to a string resource ID.
 */
package com.talletia.softda.sdk.ucsp.bean;

import android.text.TextUtils;

import com.talletia.softda.R;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;

public class CallConfMemberInfo {
    public String memberName;
    public int memberRole;
    public int memberType;
    public int numberTypeID;
    public String numberTypeName;
    public String numberTypeNameEn;
    public String inputNumber;
    public String memberUri;
    public int memberID;

    public String vt100Uri;

    public boolean isMuted;

    /**
     * 在会议中终端接入的最后状态（是否像集成号一样有区分手机android,ios等）,-1 为未知类型
     */
    public int curCorrespondingTerminalType;

    /**
     * 实时状态
     */
    public int memberStatus;

    /**
     * 成员离会的具体原因值
     */
    public int endReason;

    /**
     * 成员出席但未接入的具体原因值
     */
    public int extendEndReason;

    /**
     * 标识是否为用户主动离开会议
     */
    public boolean endBySelf;

    public boolean isNeedHidden;

    /**
     * Key passed to every GroupModuleNameUtil lookup, and the text that getDisplayNameAndId
     * appends or substitutes.
     */
    public String displayMemberID;

    public int memberAttribute;

    public boolean isAPP;

    public boolean isPhoneNumber;

    public boolean isGetFromServer;

    /**
     * GK（网闸)的终端
     */
    public boolean isGKTerminal;

    public boolean hasSSNumberAttribute;
    public boolean hasAppNumberAttribute;

    /**
     * Optional. When it is null, neither name method has fallback text, and the lookup result is
     * returned or combined as is.
     */
    public CmdSenderName memberNameNew;

    public boolean owner;
    public boolean isCreater;

    public boolean localMute;

    public int volume;

    public int lastMemberStatus;

    public String getDisplayName(int mode) {
        String name = null;
        String nameSource = null;
        if (mode == 1) {
            name = GroupModuleNameUtil.getChName(displayMemberID);
            if (memberNameNew != null) {
                nameSource = memberNameNew.senderName;
            }
        } else if (mode == 2) {
            name = GroupModuleNameUtil.getEnName(displayMemberID);
            if (memberNameNew != null) {
                nameSource = memberNameNew.senderNameEn;
            }
        } else {
            // 当前语言类型
            name = GroupModuleNameUtil.getName(displayMemberID);
            if (memberNameNew != null) {
                nameSource = memberNameNew.getShowName();
            }
        }

        // The ID test runs last, so name is dereferenced only after the terminal and non-empty
        // checks pass. Example: the lookup returns "1001" for ID "1001", and senderName is "Room
        // A" on a member with neither number attribute; the result is "Room A".
        return mayBeConferenceTerminal() && !TextUtils.isEmpty(nameSource) && name.equals(displayMemberID) ? nameSource : name;
    }

    public String getDisplayNameAndId(int mode) {
        String displayName = null;
        String nameSource = null;
        if (mode == 1) {
            displayName = GroupModuleNameUtil.getChName(displayMemberID);
            if (memberNameNew != null) {
                nameSource = memberNameNew.senderName;
            }
        } else if (mode == 2) {
            displayName = GroupModuleNameUtil.getEnName(displayMemberID);
            if (memberNameNew != null) {
                nameSource = memberNameNew.senderNameEn;
            }
        } else {
            // 当前语言类型
            displayName = GroupModuleNameUtil.getName(displayMemberID);
            if (memberNameNew != null) {
                nameSource = memberNameNew.getShowName();
            }
        }
        // Without the fallback, the ID is appended with no separator when it differs from the
        // name; for example, "Li" and "1001" give "Li1001". An empty name becomes the ID, while an
        // empty ID or a name equal to the ID leaves the name as it is.
        if (!mayBeConferenceTerminal() || TextUtils.isEmpty(nameSource) || !displayName.equals(displayMemberID)) {
            if (TextUtils.isEmpty(displayName)) {
                displayName = displayMemberID;
            } else if (TextUtils.isEmpty(displayMemberID)) {
                // 保持原名称
            } else if (!displayMemberID.equals(displayName)) {
                displayName += displayMemberID;
            }
        } else {
            displayName = nameSource;
        }

        return displayName;
    }


    /**
     * True when the member has neither the app nor the SS number attribute, or is a GK terminal
     * whatever its attributes. For example, hasAppNumberAttribute true with isGKTerminal false
     * gives false, which blocks the memberNameNew fallback.
     */
    private boolean mayBeConferenceTerminal() {
        // 既无app号码属性也无密话号码属性,或为GK终端
        return (!hasAppNumberAttribute && !hasSSNumberAttribute) || isGKTerminal;
    }


    /**
     * 终端类型
     *
     * @return 资源ID,未知时为-1
     */
    public int getTerminalType() {

        // Codes 0 to 3 map to string resource IDs. -1 and every other value return -1, so callers
        // must check for -1 before resolving the ID.
        if (curCorrespondingTerminalType == -1) {
            return -1;
        }

        if (curCorrespondingTerminalType == 0) {
            return R.string.str_meeting_notify_mobile_android_port;
        } else if (curCorrespondingTerminalType == 1) {
            return R.string.str_meeting_notify_mobile_ios_port;
        } else if (curCorrespondingTerminalType == 2) {
            return R.string.str_meeting_notify_pc__windows_port;
        } else if (curCorrespondingTerminalType == 3) {
            return R.string.str_meeting_notify_pc__nsdl_port;
        } else {
            return -1;
        }
    }

    @Override
    public String toString() {
        return "CallConfMemberInfo{" +
                "memberName='" + memberName + '\'' +
                ", memberRole=" + memberRole +
                ", memberType=" + memberType +
                ", numberTypeID=" + numberTypeID +
                ", numberTypeName='" + numberTypeName + '\'' +
                ", numberTypeNameEn='" + numberTypeNameEn + '\'' +
                ", inputNumber='" + inputNumber + '\'' +
                ", memberUri='" + memberUri + '\'' +
                ", memberID=" + memberID +
                ", vt100Uri='" + vt100Uri + '\'' +
                ", isMuted=" + isMuted +
                ",curCorrespondingTerminalType=" + curCorrespondingTerminalType +
                ", memberStatus=" + memberStatus +
                ", endReason=" + endReason +
                ", extendEndReason=" + extendEndReason +
                ", endBySelf=" + endBySelf +
                ", isNeedHidden=" + isNeedHidden +
                ", displayMemberID=" + displayMemberID +
                ", memberAttribute=" + memberAttribute +
                ", isAPP=" + isAPP +
                ", isPhoneNumber=" + isPhoneNumber +
                ", isGetFromServer=" + isGetFromServer +
                ", isGKTerminal=" + isGKTerminal +
                ", hasSSNumberAttribute=" + hasSSNumberAttribute +
                ", owner=" + owner +
                ", localMute=" + localMute +
                ", volume=" + volume +
                ", lastMemberStatus=" + lastMemberStatus +
                ", hasAppNumberAttribute=" + hasAppNumberAttribute +
                ", memberNameNew=" + memberNameNew +
                '}';
    }
}
