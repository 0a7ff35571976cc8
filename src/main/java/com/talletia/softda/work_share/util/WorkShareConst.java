/*
 * Gathers the JSON key names that WorkShareUtil reads from a work-share message and the integer
 * codes its fields take. Top-level keys make up the header, msg_body holds the content,
 * msg_body.src_param holds the source, and items and btns are arrays inside msg_body. The codes
 * cover message type, summary visibility, button type and colour, plus fixed button dimensions.
 */
package com.talletia.softda.work_share.util;

public class WorkShareConst
{

    public static final String VERSION = "version";
    public static final String SESSION_ID = "session_id";
    public static final String SYS_CODE = "sysCode";
    public static final String WORK_SHARE_ID = "work_share";
    public static final String SERVICE_NAME = "serviceName";
    public static final String TARGET_TYPE = "target_type";
    public static final String TARGET_ID = "target_id";
    public static final String FROM_ID = "from_id";
    public static final String FROM_TYPE = "from_type";
    /**
     * Read twice: at the top level as a string into the header, and inside msg_body as an int into
     * the body.
     */
    public static final String MSG_TYPE = "msg_type";
    public static final String MSG_BODY = "msg_body";
    public static final String SERVICE_ID = "service_id";
    public static final String TITLE = "title";
    public static final String TITLE_EN = "titleEn";
    public static final String LINK = "link";
    public static final String SRC_PARAM = "src_param";
    public static final String SHARE_ID = "share_id";
    public static final String SHARE_NAME = "share_name";
    public static final String SHARE_NAME_EN = "share_nameEn";
    public static final String SHARE_TIME = "share_time";
    public static final String SHARE_PARAM = "share_param";
    public static final String SHARE_SOURCE = "share_source";
    public static final String SHARE_SOURCE_EN = "share_sourceEn";
    public static final String SUMMARY = "summary";
    public static final String SUMMARY_EN = "summaryEn";
    public static final String SUMMARY_SHOW_TYPE = "summaryShowType";
    public static final String IMG_Large_URI = "imgLargeUrl";
    /**
     * Two different image keys: "imgUrl" fills WorkShareBodyInfo.imgLink and counts toward showing
     * the image, while "image_link" fills imagelink.
     */
    public static final String IMAGE_LINK = "imgUrl";
    public static final String IMAGE_LINK_URI = "image_link";
    public static final String FORWARD = "forward";
    public static final String LINK_MOBILE = "link_mobile";
    /**
     * Looked up only inside src_param.share_param, not in msg_body itself.
     */
    public static final String ICONURI = "iconUrl";
    /**
     * ITEMS and BTNS name JSON arrays, and each element is an object keyed by the item or button
     * constants that follow.
     */
    public static final String ITEMS = "items";
    public static final String ITEMT = "itemT";
    public static final String ITEMV = "itemV";
    public static final String ITEMT_EN = "itemTEn";
    public static final String ITEMV_EN = "itemVEn";
    public static final String IS_MULTI_LINE = "isMultiLine";
    public static final String BTNS = "btns";
    public static final String BTN_TYPE = "btnType";
    public static final String BTN_NAME = "btnName";
    public static final String BTN_NAME_EN = "btnNameEn";
    public static final String BTN_COLOR = "btnColor";
    public static final String BTN_PARAM = "btnParam";

    // 消息类型1：url消息2：应用消息（消息内容为数据见服务号appCode）3:普通文本消息4:普通图片消息5:普通音频消息6:普通视频消息7:链接消息8:普通文件消息
    public static final int WORKSHARE_MSG_TYPE_URL = 1;
    /**
     * Codes 1 to 8 follow the list above, and 9, 10 and 11 extend it. A body without msg_type
     * parses as 0, which matches none of them.
     */
    public static final int WORKSHARE_MSG_TYPE_APP = 2;
    public static final int WORKSHARE_MSG_TYPE_TXT = 3;
    public static final int WORKSHARE_MSG_TYPE_PIC = 4;
    public static final int WORKSHARE_MSG_TYPE_AUDIO = 5;
    public static final int WORKSHARE_MSG_TYPE_VEDIO = 6;
    public static final int WORKSHARE_MSG_TYPE_LINK = 7;
    public static final int WORKSHARE_MSG_TYPE_DOC = 8;
    public static final int WORKSHARE_MSG_TYPE_INNER_APP = 9;
    /**
     * rn类型
     */
    public static final int WORKSHARE_MSG_TYPE_RN = 10;
    /**
     * rn服务号类型
     */
    public static final int WORKSHARE_MSG_TYPE_RN_APP = 11;

    // 消息摘要显示类型 0：显示 1：隐藏 2：显示全部默认为0显示
    public static final int WORKSHARE_MSG_SUMMARY_SHOW_TYPE_SHOW = 0;
    /**
     * A missing summaryShowType key parses as 0, the show value.
     */
    public static final int WORKSHARE_MSG_SUMMARY_SHOW_TYPE_HIDE = 1;
    public static final int WORKSHARE_MSG_SUMMARY_SHOW_TYPE_ALL = 2;

    // 类型：0：正常按钮，1：文本（不可点击）
    public static final int WORKSHARE_MSG_BTN_TYPE_BTN = 0;
    public static final int WORKSHARE_MSG_BTN_TYPE_TEXT = 1;
    /**
     * Marks a button whose JSON has no btnType key; it is also the initial value of
     * WorkShareButtonInfo.btnType.
     */
    public static final int WORKSHARE_MSG_BTN_TYPE_UNKOWN = -1;
    public static final int WORKSHARE_MSG_BTN_TEXT_SIZE = 12;
    public static final int WORKSHARE_MSG_BTN_HEIGHT = 25;
    public static final int WORKSHARE_MSG_BTN_MIN_WIDTH = 50;
    public static final int WORKSHARE_MSG_BTN_MAX_WIDTH = 50;

    // 0：蓝色1：红色2：绿色3:橙色4：灰色
    public static final int WORKSHARE_MSG_BTN_COLOR_BLUE = 0;
    /**
     * A missing btnColor key reads as 0, which is blue.
     */
    public static final int WORKSHARE_MSG_BTN_COLOR_RED = 1;
    public static final int WORKSHARE_MSG_BTN_COLOR_GREEN = 2;
    public static final int WORKSHARE_MSG_BTN_COLOR_ORANGE = 3;
    public static final int WORKSHARE_MSG_BTN_COLOR_GRAY = 4;

}
