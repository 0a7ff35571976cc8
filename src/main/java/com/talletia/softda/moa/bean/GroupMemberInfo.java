package com.talletia.softda.moa.bean;

import java.io.Serializable;

/**
 * 群成员 (the old group interface's member).
 */
public class GroupMemberInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String userUri;
	public String userName;
}
