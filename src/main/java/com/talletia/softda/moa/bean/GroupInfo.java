/*
 * Serializable, cloneable description of a chat group: identity, name, owner, logo, member counts,
 * setting flags, spare ext fields and bulletin details. The public string constants hold key names
 * that match several of the fields. getMemberSize reads the member list from DataCacheService by
 * groupUri and keeps the last count when none is cached. getMaxCount turns limits below 1 into
 * 250, and clone gives a shallow copy.
 */
package com.talletia.softda.moa.bean;

import android.text.TextUtils;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.util.UcsLog;

import java.io.Serializable;
import java.util.List;

public class GroupInfo implements Serializable, Cloneable {
	/**
	 * A fixed version id keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private static final String TAG = GroupInfo.class.getSimpleName();
	/**
	 * Each key's text equals the name of its matching field, from id through isShowQRCode; they
	 * cover only some of the fields.
	 */
	public static final String ID = "id";
	public static final String GROUPURI = "groupUri";
	public static final String USERURI = "userUri";
	public static final String GROUPNAME = "groupName";
	public static final String OWNERURI = "ownerUri";
	public static final String EXT1 = "ext1";
	public static final String EXT2 = "ext2";
	public static final String EXT3 = "ext3";
	public static final String EXT4 = "ext4";
	public static final String EXT5 = "ext5";
	public static final String MAXCOUNT = "maxCount";
	public static final String ISENABLEADDMEMBER = "isEnableAddMember";
	public static final String ISSHOWQRCODE = "isShowQRCode";
	private int id;
	private String groupUri = "";
	private String groupName = "";
	private String userUri;

	private String groupTempName = "";
	private String groupTempFullPinName = "";
	private String logoPath = "";
	private String ownerUri = "";
	private String ownerName = "";
	private int memberSize = 0;
	/**
	 * Default member limit; getMaxCount also falls back to 250 whenever the stored value is below
	 * 1.
	 */
	private int maxCount = 250;
	private Integer groupMsgValue;
	public boolean isShowQRCode = true;
	private boolean isEnableAddMember = true;
	private String ext1;
	private String ext2;
	private String ext3;
	private String ext4;
	private String ext5;
	private int groupType = 0;
	private String qrCodeExpire;
	/**
	 * Declared as an instance field rather than static, so it is serialized with each object and
	 * also printed by toString.
	 */
	public final String GROUP_SETTING_MSG = "MSG";
	// 群组logo是否需要重新生成
	private boolean isUpdateGroupLogo = false;
	// 生成群组logo的时间
	private String makeGroupLogoTime = "";
	
	private String bulletin = "";//群公告
	private String bulletinSetterUri = "";//群公告设置人账号
	private String bulletinSetterName = "";//群公告设置人名字
	private String bulletinSettime = "";//群公告设置时间
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getGroupUri() {
		return groupUri;
	}
	public void setGroupUri(String groupUri) {
		this.groupUri = groupUri;
	}
	public String getUserUri() {
		return userUri;
	}
	public void setUserUri(String userUri) {
		this.userUri = userUri;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getLogoPath() {
		return logoPath;
	}
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}
	public void setOwnerUri(String ownerUri) {
		this.ownerUri = ownerUri;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
	public int getMemberSize() {
		UcsLog.d(TAG, "getMemberSize() init");
		// Looks up the member list in DataCacheService on every call, so the count follows the
		// cache rather than any earlier stored value.
		List<GroupMemberInfo> memberInfoList = DataCacheService.getGroupMemberList(this.groupUri);
		// With no cached list, the previous memberSize is kept, starting at 0. For example, a
		// cached list of 12 members sets and returns 12, and a later null lookup still returns 12.
		if (memberInfoList != null) {
			this.memberSize = memberInfoList.size();
		}
		UcsLog.d(TAG, "getMemberSize() memberSize:" + this.memberSize);
		return memberSize;
	}
	
	public int getMaxCount() {
		// Zero or negative values, such as -1, are rewritten to 250 in the field itself, so the
		// getter also repairs the object.
		if (maxCount < 1) {
			maxCount = 250;
		}
		return maxCount;
	}
	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public String getExt1() {
		return ext1;
	}
	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}
	public String getExt2() {
		return ext2;
	}
	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}
	public String getExt3() {
		return ext3;
	}
	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

	/**
	 * 获得群公告
	 * @return
	 */
	public String getBulletin() {
		return bulletin;
	}
	/**
	 * 设置群公告
	 * @param bulletin
	 */
	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}
	public String getBulletinSetterUri() {
		return bulletinSetterUri;
	}
	public String getBulletinSetterName() {
		return bulletinSetterName;
	}
	public String getBulletinSettime() {
		return bulletinSettime;
	}
	public boolean isOwner(String id) {
		// False when no owner is known (null or empty ownerUri), so an empty id never matches;
		// otherwise plain string equality, and a null id also gives false.
		return !TextUtils.isEmpty(this.ownerUri) && this.ownerUri.equals(id);
	}
	
	@Override
	public Object clone(){
		GroupInfo obj = null;
		try{
			obj = (GroupInfo) super.clone();
		}catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	@Override
	public String toString() {
		// Prints the fields directly, so memberSize shows whatever the last getMemberSize call
		// stored, not a fresh cache lookup.
		return "GroupInfo{" +
				"id=" + id +
				", groupUri='" + groupUri + '\'' +
				", groupName='" + groupName + '\'' +
				", userUri='" + userUri + '\'' +
				", groupTempName='" + groupTempName + '\'' +
				", groupTempFullPinName='" + groupTempFullPinName + '\'' +
				", logoPath='" + logoPath + '\'' +
				", ownerUri='" + ownerUri + '\'' +
				", ownerName='" + ownerName + '\'' +
				", memberSize=" + memberSize +
				", maxCount=" + maxCount +
				", groupMsgValue=" + groupMsgValue +
				", isShowQRCode=" + isShowQRCode +
				", isEnableAddMember=" + isEnableAddMember +
				", ext1='" + ext1 + '\'' +
				", ext2='" + ext2 + '\'' +
				", ext3='" + ext3 + '\'' +
				", ext4='" + ext4 + '\'' +
				", ext5='" + ext5 + '\'' +
				", groupType=" + groupType +
				", qrCodeExpire='" + qrCodeExpire + '\'' +
				", GROUP_SETTING_MSG='" + GROUP_SETTING_MSG + '\'' +
				", isUpdateGroupLogo=" + isUpdateGroupLogo +
				", makeGroupLogoTime='" + makeGroupLogoTime + '\'' +
				", bulletin='" + bulletin + '\'' +
				", bulletinSetterUri='" + bulletinSetterUri + '\'' +
				", bulletinSetterName='" + bulletinSetterName + '\'' +
				", bulletinSettime='" + bulletinSettime + '\'' +
				'}';
	}
}
