/*
 * Holds the string keys and integer codes shared by the person-selection screens. The FLAG_SHOW_
 * values are distinct single bits from 0x01 to 0x40, so several can be combined in one int with |.
 * The ELECTION_RESULT_TYPE_ values are single bits from 1 to 16, alongside a few composite or
 * plain-number codes.
 */
package cn.com.talletia.framework.data.utils;

/**
 * description: 选人相关的常量
 */
public class ElectionDataConstant {
    /**
     * 初次入参
     */
    public static final String ENTRANCE_DATA = "Entrance_Data";
    /**
     * 用于已选择结果--未删除的跳回到请求方
     */
    public static final String ELECTION_INIT_LIST = "ELECTION_INIT_LIST";
    /**
     * 用于请求结果
     */
    public static final String ELECTION_RESULTS_JSON = "ELECTION_RESULTS_JSON";
    /**
     * 用于判断是否在已选择界面删除了数据
     */
    public static final String ELECTION_BOOLEAN_DELETE = "ELECTION_BOOLEAN_DELETE";
    /**
     * 需要展示的类型
     */
    public static final String EXTRA_DATA_INTRGER_SHOW_FLAG = "EXTRA_DATA_INTRGER_SHOW_FLAG";
    /**
     * 展示地址本
     */
    public static final int FLAG_SHOW_ADDR_BOOK = 0x01;
    /**
     * 展示空间群组
     */
    public static final int FLAG_SHOW_SPACE_GROUP = 0x02;
    /**
     * 展示公共群组
     */
    public static final int FLAG_SHOW_PUBLIC_GROUP = 0x04;
    /**
     * 展示常联系人
     */
    public static final int FLAG_SHOW_CONTINUAL_CONTACT = 0x08;

    /**
     * 最近聊天框
     */
    public static final int FLAG_SHOW_LATEST_CHATTING = 0x10;

    /**
     * 悬浮球选择群成员的时候标识启动
     */
    public static final String EXTRA_DATA_SELECT_RETURN = "EXTRA_DATA_SELECT_RETURN";

    /**
     * 聊天群间的群成员选择初始化后的数据返回
     */
    public static final String ELECTION_RESULTS = "ELECTION_RESULTS";

    /**
     * 是否需要获取当前用户本部门其他人的标志位.
     */
    public static final String SHOULD_SHOW_ADDRESS_BOOK = "SHOULD_SHOW_ADDRESS_BOOK";

    /**
     * 传进的群组id
     */
    public static final String KEY_ENTRANCE_DATA = "Key_Entrance_Data";
    public static final int ELECTION_RESULT_TYPE_CONTACT = 1;
    public static final int ELECTION_RESULT_TYPE_SPACE_GROUP = 1 << 1;
    public static final int ELECTION_RESULT_TYPE_PUBLIC_GROUP = 1 << 2;
    public static final int ELECTION_RESULT_TYPE_CHAT_GROUP = 1 << 3;
    public static final int ELECTION_RESULT_TYPE_LATEST_CHATTING = 1 << 4;
    /**
     * 10 is not a single bit: it holds bits 2 and 8, the same as SPACE_GROUP and CHAT_GROUP, so a
     * bitwise AND against it also matches those two types.
     */
    public static final int ELECTION_TEAM_RESULT_TYPE_SINGLE = 10;
    /**
     * Shift binds tighter than |, so this is 4 | 16 = 20, the bits of PUBLIC_GROUP and
     * LATEST_CHATTING.
     */
    public static final int ELECTION_TEAM_RESULT_TYPE_MULT = 1 << 2 | 1 << 4;
    /**
     * 0x20 continues the show-flag bits after 0x10 without colliding with them.
     */
    public static final int FLAG_SHOW_CHATTING_GROUP = 0x20;
    /**
     * 64 is the same number as FLAG_SHOW_TEAM_PROJECT (0x40), though the two belong to different
     * sets of codes.
     */
    public static final int ELECTION_ENTRANCE_RESULT_TYPE_MULT = 64;
    public static final int FLAG_SHOW_TEAM_PROJECT = 0x40;

    //对应的产品形态
    public static final String BuildConfig_CTYUN = "ctyun";
}
