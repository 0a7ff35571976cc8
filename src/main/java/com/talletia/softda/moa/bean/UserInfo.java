/*
 * Holds one user's profile and contact fields in public fields, which callers set directly.
 */
package com.talletia.softda.moa.bean;

/**
 * 用户信息 (one row of the user table).
 */
public class UserInfo {
	public String userUri;
	public String realName;
	public String displayName;
	public String signature;
	public String spellName;
	public int supportAbility;
	public String department;
	public String email;
	public String mobileTel;
	public String officeTel;
	public int isUseMoa;

	@Override
	public String toString() {
		// Only userUri, displayName and department are printed, so contact details do not reach
		// the logs.
		return "UserInfo [userUri=" + userUri + ", displayName=" + displayName + ", department=" + department + "]";
	}
}
