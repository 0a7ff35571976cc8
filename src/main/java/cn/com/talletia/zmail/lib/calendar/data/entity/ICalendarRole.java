package cn.com.talletia.zmail.lib.calendar.data.entity;

import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.CalendarEventAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.IEventSummaryListContract;

/**
 * @ClassName:     ICalendarRole
 * @Description:   日历获取账号角色
 */
public interface ICalendarRole{

    //管理员角色
    int ROLE_ADMIN = 2;
    //本人(主账号，副账号)
    int ROLE_OWNER = 1;
    //访客
    int ROLE_VISIT = 3;
    //访客详细
    int ROLE_VISIT_DETAIL = 4;

    /***
    * @return 返回用户名
    */
    String getDisplayName();
    /***
     * 获取管理者的通讯录信息类
     */
     T_ZM_ContactInfo getContactInfo();

    /***
    * @return 是否在线
    */
    boolean isOnline();

    /***
    * @return 是否为Admin角色
    */
    boolean isAdmin();

    /***
    * @return 是否为本人身份
    */
    boolean isMain();

    /***
     * VIP账号
     */
    boolean isVip();
    /***
    * @return 是否为访客角色
    */
    boolean isVisitor();

    /***
    * @return 是否为访客详细信息归属角色
    */
    boolean isVisitorDetail();

    /***
     * @param calendarAccount 保存注册CalendarService接口
     */
    void registerModuleServer(CalendarAccount calendarAccount);

    /***
    * @param calendarAccount 保存注册ICalendarCommitManager接口
    */
    void registerModuleManager(CalendarAccount calendarAccount);

    /***
    * @param calendarEventAdapter 日历事件适配器
    */
    void getListItemTypeAdapter(CalendarEventAdapter calendarEventAdapter, ListItemView.ItemChildChangedListener itemChildChangedListener,
                                CalendarEventAdapter.ItemClick onItemClickListener, IEventSummaryListContract.OnClickBtnListener onClickBtnListener);
    /***
    * @return 获取访问身份名称
    */
    String visitType();

    /***
    * @return 获取访问身份唯一ID
    */
    int type();

    /***
     * @return 数据限制天数
     */
    int getDataLimitDay();

    /***
    * @return 账号
    */
    String getAccountNo();

    /**
     * This is the default event filter code for this role. The role ids above are what type()
     * returns: 1 owner, 2 admin, 3 visitor, 4 visitor detail.
     */
    int getEventFilterCodeDefault();
    /***
     * @return 获取唯一账号
     */
    String getUniqueKey();
}
