/*
 * Holds intent action strings under one shared prefix, so senders and receivers using these fields
 * match on the same value.
 */
package com.talletia.softda.util;

public class IntentAction 
{
	/**
	 * Each value is a literal action string; changing one breaks any sender or receiver still
	 * using the old text.
	 */
	public static final String GO_TO_CHAT                      = "com.talletia.moa.action.GO_TO_CHAT";
	public static final String CREATE_GROUP                    = "com.talletia.moa.action.CREATE_GROUP";
	public static final String CREATE_GROUP_CALLBACK           = "com.talletia.moa.action.CREATE_GROUP_CALLBACK";
	public static final String DELETE_GROUP			           = "com.talletia.moa.action.DELETE_GROUP";
	public static final String DELETE_GROUP_CALLBACK           = "com.talletia.moa.action.DELETE_GROUP_CALLBACK";
	public static final String REMOVE_GROUP_MEMBER             = "com.talletia.moa.action.REMOVE_GROUP_MEMBER";
	public static final String ADD_GROUP_MEMBER           	   = "com.talletia.moa.action.ADD_GROUP_MEMBER";
	public static final String ADD_GROUP_MEMBER_CALLBACK       = "com.talletia.moa.action.ADD_GROUP_MEMBER_CALLBACK";
	public static final String GO_TO_GROUPCHAT           	   = "com.talletia.moa.action.GO_TO_GROUPCHAT";
	public static final String EXIT_APP		                   = "com.talletia.moa.action.EXIT_APP";
}
