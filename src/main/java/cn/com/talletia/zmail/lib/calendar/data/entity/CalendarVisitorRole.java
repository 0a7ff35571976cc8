/*
 * Defines the plain visitor calendar role. Like the visitor-detail role, it registers the admin
 * calendar server and commit manager for a CalendarAccount. It fills the event list with only
 * title, footer-offset and plain description rows. It reports type ROLE_VISIT (3), answers true to
 * isVisitor, and accepts a null account info when building its key.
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
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.EventDescribeViewRecyclewAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.EventTitleViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.FootOffsetViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.IEventSummaryListContract;

/**
 * 访客角色
 */
public class CalendarVisitorRole extends BaseAppCalendarRole{

    public CalendarVisitorRole(EMailAccountInfo eMailAccountInfo, BaseRoleInfo baseRoleInfo, String eMailAccountId){
        // A null eMailAccountInfo is replaced by the prefix "__", so with id "42" the third
        // argument becomes "__42"; otherwise it is the mail string followed directly by the id.
        super(eMailAccountId, baseRoleInfo, ((eMailAccountInfo == null) ? "__" : eMailAccountInfo.getEMail()) +eMailAccountId);
    }


    @Override
    public void registerModuleServer(CalendarAccount calendarAccount) {
        ModuleServer.register(calendarAccount, ICalendarSrv.class, new ZMailCalendarAdminSrv(calendarAccount));

    }

    @Override
    public void registerModuleManager(CalendarAccount calendarAccount) {
        // Registers a new CalendarAdminCommitManager for the account under the
        // ICalendarCommitManager interface.
        ModuleManager.register(calendarAccount, ICalendarCommitManager.class, new CalendarAdminCommitManager(calendarAccount));
    }

    @Override
    public void getListItemTypeAdapter(CalendarEventAdapter calendarEventAdapter, ListItemView.ItemChildChangedListener itemChildChangedListener, CalendarEventAdapter.ItemClick onItemClickListener, IEventSummaryListContract.OnClickBtnListener onClickBtnListener) {
        // Adds three row-type adapters; the description adapter here takes no account number or
        // click listener, unlike the one the detail role adds.
        calendarEventAdapter.addSubItemTypeAdapter(new EventTitleViewRecyclerAdapter())
                .addSubItemTypeAdapter(new FootOffsetViewRecyclerAdapter())
                .addSubItemTypeAdapter(new EventDescribeViewRecyclewAdapter());
    }

    @Override
    public String visitType() {
        return Role.Visitor.visitType();
    }

    @Override
    public boolean isVisitor() {
        return true;
    }

    @Override
    public int type() {
        return ICalendarRole.ROLE_VISIT;
    }
    
}
