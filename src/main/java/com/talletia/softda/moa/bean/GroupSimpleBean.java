/*
 * Holds one group's uri, name, member count and login uri in public fields, with a toString that
 * prints all four.
 */
package com.talletia.softda.moa.bean;

/**
 * 群组简单信息 (one row of group_table).
 */
public class GroupSimpleBean {
	public String uri;
	public String name;
	public int memberCount;
	public String loginUri;

	@Override
	public String toString() {
		return "GroupSimpleBean [uri=" + uri + ", name=" + name + ", memberCount=" + memberCount
				+ ", loginUri=" + loginUri + "]";
	}
}
