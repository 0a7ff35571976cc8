/*
 * Defines the visitor-detail calendar role. It builds its base role from the account id, the role
 * info and a key made of the mail string plus that id. It registers the admin calendar server and
 * commit manager for a CalendarAccount, and fills an event list adapter with the row types this
 * role shows. It reports type ROLE_VISIT_DETAIL (4) and answers true to isVisitorDetail.
 */
package cn.com.talletia.zmail.lib.calendar.data.entity;

import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.zmail.lib.calendar.business.synccommit.CalendarAdminCommitManager;
import cn.com.talletia.zmail.lib.calendar.business.synccommit.ICalendarCommitManager;
import cn.com.talletia.zmail.lib.calendar.data.Role;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.calendarserver.ZMailCalendarAdminSrv;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.CalendarEventAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.EventDescribeDetailViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.EventTakeUpViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.EventTitleViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.FootOffsetViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.IEventSummaryListContract;

/**
 * 访客详细信息归属角色
 */
public class CalendarVisitorDetailRole extends BaseAppCalendarRole{

    /**
     * eMailAccountInfo must not be null here, because getEMail is called on it directly; the third
     * argument is the mail string joined to eMailAccountId with no separator.
     */
    public CalendarVisitorDetailRole(EMailAccountInfo eMailAccountInfo, BaseRoleInfo baseRoleInfo, String eMailAccountId){
        super(eMailAccountId, baseRoleInfo,eMailAccountInfo.getEMail()+eMailAccountId);
    }

    @Override
    public void registerModuleServer(CalendarAccount calendarAccount) {
        // Registers a new ZMailCalendarAdminSrv for this account under the ICalendarSrv interface,
        // the same server class the plain visitor role registers.
        ModuleServer.register(calendarAccount, ICalendarSrv.class, new ZMailCalendarAdminSrv(calendarAccount));
    }

    @Override
    public void registerModuleManager(CalendarAccount calendarAccount) {
        ModuleManager.register(calendarAccount, ICalendarCommitManager.class, new CalendarAdminCommitManager(calendarAccount));
    }

    @Override
    public void getListItemTypeAdapter(CalendarEventAdapter calendarEventAdapter, ListItemView.ItemChildChangedListener itemChildChangedListener, CalendarEventAdapter.ItemClick onItemClickListener, IEventSummaryListContract.OnClickBtnListener onClickBtnListener) {
        // Adds four row-type adapters in this order: title, footer offset, detail description
        // (given the account number and the click listener) and take-up (given null and the click
        // listener); the chain works because addSubItemTypeAdapter returns the adapter.
        calendarEventAdapter.addSubItemTypeAdapter(new EventTitleViewRecyclerAdapter())
                .addSubItemTypeAdapter(new FootOffsetViewRecyclerAdapter())
                .addSubItemTypeAdapter(new EventDescribeDetailViewRecyclerAdapter(getAccountNo(), onItemClickListener))
                .addSubItemTypeAdapter(new EventTakeUpViewRecyclerAdapter(null, onItemClickListener));
    }

    @Override
    public String visitType() {
        return   Role.VisitorDetail.visitType();
    }

    @Override
    public boolean isVisitorDetail() {
        return true;
    }

    @Override
    public int type() {
        return ICalendarRole.ROLE_VISIT_DETAIL;
    }
}
