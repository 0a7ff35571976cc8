/*
 * Integer codes for each purpose the contact picker can be opened for. ChoseUtil puts one into the
 * picker's CHOSE_TYPE extra, and its result dispatcher switches on the same value to pick a
 * handler.
 */
package com.talletia.softda.util.chose;

/**
 * Each code must stay distinct, because one switch maps each code to its result handler.
 */
public class ChoseType {

    public static final boolean USE_NEW_CHOSE = true;

    /**
     * 创建群聊
     */
    public static final int CREATE_CHAT = 99;
    /**
     * 单聊变群聊
     */
    public static final int CREATE_GROUP_FROM_SINGLE = 100;
    /**
     * 增加群成员
     */
    public static final int ADD_GROUP_MEMBER = 101;
    /**
     * 发送名片
     */
    public static final int NAME_CARD = 102;
    /**
     * 转发消息
     */
    public static final int FORWARD_MEESSAGE = 103;
    /**
     * 分享
     */
    public static final int SHARE_MEESSAGE = 104;
    /**
     * 订阅号卡片转发
     */
    public static final int PUBACCOUNT_CARD = 105;
    /**
     * 会议增加成员
     */
    public static final int CONF_ADD_MEMBRE = 106;
    /**
     * 添加好友
     */
    public static final int ADD_FRIEND = 107;
    /**
     * 预约会议选择人员
     */
    public static final int ADD_MEETING_MEMBER = 108;
    /**
     * 图片编辑分享
     */
    public static final int FORWARD_EDIT_MESSAGE = 109;
}
