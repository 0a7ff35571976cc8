package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver;

/**
 * 常用常量
 */
public class HttpCalendarUtil  {
    /**
     * 增加日程(权限)
     */
    public static final String ADD_CAUTH = "AddCAuth";

    /**
     * 添加日程类型
     */
    public static final String ADD_ETYPE = "AddEType";

    /**
     * 增加日程
     */
    public static final String ADD_EVENT = "AddEvent";
    /**
     * 日历备忘录的删除
     */
    public static final String CAL_MEMO_DEL = "DelMemo";
    /**
     * 查询备忘录信息
     */
    public static final String CAL_MEMO_QUERY = "GetMemoList";

    /**
     * 增加备忘录
     */

    public static final String CAL_MEMO_ADD = "AddMemo";


    /**
     * 删除日程(权限)
     */
    public static final String DELETE_C_AUTH = "DeleteCAuth";

    /**
     * 删除日程
     */
    public static final String DELETE_TAKEUP = "DeleteTakeup";

    /**
     * 删除日程
     */
    public static final String DEL_EVENT = "DelEvent";

    /**
     * 修改日程类型
     */
    public static final String EDIT_ETYPE = "EditEType";

    /**
     * 修改日程
     */
    public static final String EDIT_EVENT = "EditEvent";

    /**
     * 查询日程权限列表
     */
    public static final String GET_C_AUTH_LIST = "GetCAuthList";

    /**
     * 查询主日程通知列表（全部）
     */
    public static final String GET_C_NOTIFY_LIST = "GetCNotifyList";
    /**
     * 查询日程详细
     */
    public static final String GET_EDETAIL = "GetEDetail";
    /**
     * 根据事件id查询全部事件信息
     */
    public static final String GET_EILIST_BY_EID = "GetEIListByEID";
    /**
     * 根据事务ID查询
     */
    public static final String GET_EI_INFO_BY_EID = "GetEIInfoByEID";
    /**
     * 查询日程变更记录
     */
    public static final String GET_EMOD_RCD = "GetEModRcd";
    /**
     * 重复事件列表查询
     */
    public static final String GET_ERM_LIST = "GetERMList";
    /**
     * 日历的查询(简单)
     */
    public static final String GET_ESIMPLE_LIST = "GetESimpleList";

    /**
     * 查询当前的日程类型
     */
    public static final String GET_ETYPE_LIST = "GetETypeList";
    /**
     * 查询日程预提醒列表
     */
    public static final String GET_REMIND_LIST = "GetRemindList";

    /**
     * 获取新的事件
     */

    public static final String GET_NEW_EILIST = "GetNewEIList";

    /**
     * 查询当前时间的日程信息
     */
    public static final String GET_E_LIST = "GetEList";

    /**
     * 查询月信息
     */
    public static final String GET_MONTH_DATA = "GetMD";

    /**
     * 接受主日程编辑
     */
    public static final String MANAG_CAL_NOTIFY = "ManagCalNotify";
    /**
     * 日程删除
     */
    public static final String MANAGER_TAKEUP = "ManagerTakeup";
    /**
     * 修改日程类型
     */
    public static final String MAEDE_TYPE = "MAEDEType";
    /**
     * 修改事件
     */
    public static final String MAED_EVENT = "MAEDEvent";

    /**
     * 查询日程账号列表
     */
    public static final String QUERY_CBC = "QueryCBC";

    /**
     * 查询主日程
     */
    public static final String QUERY_TAKEUP_LIST = "QueryTakeupList";

    /**
     * 日程回复
     */

    public static final String REPLY_EI = "ReplyEI";



}
