/*
 * Holds the JSON key names that WorkNotifyUtil reads out of a work-notification message. The head
 * keys sit at the top level of the JSON, and all other keys sit inside the object named by
 * MSG_BODY or inside objects nested in it. The key strings mix snake_case and camelCase, and each
 * one has to match the incoming JSON exactly.
 */
package com.talletia.softda.work_notify.util;

public class WorkNotifyConst {
    public static final String VIEW = "view";
    public static final String BTNS = "btns";
    public static final String ID = "id";
    public static final String CREATE_EMP_ID = "createEmpId";
    public static final String CREATE_EMP_NAME = "createEmpName";
    public static final String CREATE_EMP_NAME_EN = "createEmpNameEn";
    public static final String CREATE_EMP_HEAD_ICON = "createEmpHeadIcon";
    public static final String CREATE_TIME = "createTime";
    public static final String VERSION = "version";
    /**
     * These head keys are read straight from the top-level object by parseHead. Unlike most body
     * keys, they are written in snake_case.
     */
    public static final String SESSION_ID = "session_id";
    public static final String TARGET_TYPE = "target_type";
    public static final String TARGET_ID = "target_id";
    public static final String FROM_ID = "from_id";
    public static final String FROM_TYPE = "from_type";
    public static final String MSG_TYPE = "msg_type";
    public static final String OPERATE_EXPLAINS = "operateExplains";
    /**
     * ZH and EN serve as the language keys inside several nested objects: operateExplains, title
     * and fromCreate.
     */
    public static final String ZH = "zh";
    public static final String EN = "en";
    public static final String RECEIVE_TYPE = "receiveType";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String TASK_ID = "taskId";
    public static final String SPACE_ID = "spaceId";
    public static final String FROM_SYSTEM = "fromSystem";
    public static final String SPACE_NAME = "spaceName";
    /**
     * fromSystem names are looked up under these keys first; parseBody falls back to the literal
     * keys "name" and "nameEn" when these give an empty string.
     */
    public static final String NAME_ZH = "name_zh";
    public static final String NAME_EN = "name_en";
    public static final String FROM_SPACE = "fromSpace";
    public static final String PARAMS = "params";
    public static final String CONTENT = "content";
    public static final String EXTRAS = "extras";
    public static final String REPLYS = "replys";
    public static final String LOGO = "logo";
    public static final String FROM_CREATE = "fromCreate";
    public static final String TYPE = "type";
    public static final String TERMINALS = "terminals";

    /**
     * Names the nested object that holds every body key; getMsgBody also uses it to return that
     * object on its own.
     */
    public static final String MSG_BODY = "msg_body";
}
