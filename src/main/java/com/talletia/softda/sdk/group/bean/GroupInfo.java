/*
 * A serializable description of a group made only of fields. It holds the names and owner, the
 * QR-code image path, boolean policy flags, memberLimit and memberList. It also holds the current
 * notice with its editor, time, file path and summary. Nothing here initializes or checks any
 * field, so memberList and every string start null.
 */
package com.talletia.softda.sdk.group.bean;

import java.util.ArrayList;

public class GroupInfo implements java.io.Serializable
{
    public String groupDefaultNameEn;
    public String groupDefaultNameZh;
    public String groupName;
    public String groupOwnerName;
    public String groupOwnerUri;
    public String groupUri;
    public String imgPathQRCode;
    public boolean isAllowAddGroupMemberByOther;
    public boolean isAllowDisplayDeleteInfo;
    public boolean isAllowTransferOwner;
    public boolean isForbidShareQRCode;
    public boolean isValid;
    public int memberLimit;
    public ArrayList<GroupMemberInfo> memberList;
    public String notice;
    /** The group has no notice yet. */
    public boolean isNoticeEmpty;
    /** The user has read the latest notice. */
    public boolean isNoticeLastest;
    public String noticeEditorTime;
    /** Who last edited the notice. */
    public String noticeEditorUri;
    public String noticeEditorName;
    public String noticeEditorNameEn;
    public String noticeFilePath;
    public String noticeSummary;
}
