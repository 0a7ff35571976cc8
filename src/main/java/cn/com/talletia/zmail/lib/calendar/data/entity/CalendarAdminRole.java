/*
 * Role for a calendar that the current user manages on behalf of another account. The unique key
 * joins the current email and the managed account number, so one mailbox can hold several admin
 * calendars side by side. Registration binds admin-specific server and commit-manager
 * implementations to the given CalendarAccount. The list adapter setup adds four sub-adapters, and
 * the detail adapter among them is keyed by the managed account number.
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
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.EventDetailAgencyViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.EventTakeUpViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.EventTitleViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.FootOffsetViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.IEventSummaryListContract;

public class CalendarAdminRole extends BaseAppCalendarRole {
    public CalendarAdminRole (EMailAccountInfo eMailAccount, BaseRoleInfo info, String account) {
        super(account, info, eMailAccount.getEMail() + account);
    }

    @Override
    public void registerModuleServer(CalendarAccount calendarAccount) {
        // Registered under this calendarAccount, so lookups made with that account get the admin
        // server and not the owner's.
        ModuleServer.register(calendarAccount, ICalendarSrv.class, new
                ZMailCalendarAdminSrv(calendarAccount));
    }

    @Override
    public void registerModuleManager(CalendarAccount calendarAccount) {
        ModuleManager.register(calendarAccount, ICalendarCommitManager.class, new CalendarAdminCommitManager
                (calendarAccount));
    }

    @Override
    public void getListItemTypeAdapter(CalendarEventAdapter subTypeAdapter,
                                       ListItemView.ItemChildChangedListener itemChildChangedListener,
                                       CalendarEventAdapter.ItemClick itemClick,
                                       IEventSummaryListContract.OnClickBtnListener onClickBtnListener) {
        // Same four sub-adapters as the owner role; each add call returns the adapter, which
        // allows the chain.
        subTypeAdapter.addSubItemTypeAdapter(new EventTitleViewRecyclerAdapter())
                .addSubItemTypeAdapter(new FootOffsetViewRecyclerAdapter())
                .addSubItemTypeAdapter(new EventTakeUpViewRecyclerAdapter(itemChildChangedListener,itemClick))
                .addSubItemTypeAdapter(new EventDetailAgencyViewRecyclerAdapter(adminedAccount,
                        itemChildChangedListener, itemClick)
                        .setOnClickBtnListener(onClickBtnListener));
    }

    @Override
    public String visitType() {
        return Role.Admin.visitType();
    }

    @Override
    public int type() {
        // Written as calType by CalendarAccount.toJsonObject; CalendarAccount.from maps 2 back to
        // this class.
        return 2;
    }

    @Override
    public boolean isAdmin() {
        return true;
    }
}
