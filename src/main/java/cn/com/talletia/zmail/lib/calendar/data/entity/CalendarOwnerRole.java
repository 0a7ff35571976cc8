/*
 * Role for the signed-in user's own calendar. Its account number is the user number from the mail
 * account's user info, and its unique key is the plain email, so the owner's CalendarAccount
 * reports the real address from getEMail. It registers the ordinary calendar server and commit
 * manager, plus a sync commit server registered without an account key. It passes null role info,
 * so contact, display name and VIP status come from the current user and the mail account instead.
 */
package cn.com.talletia.zmail.lib.calendar.data.entity;

import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.commonutils.UserInfoUtil;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.zmail.lib.calendar.business.synccommit.CalendarOwnerCommitManager;
import cn.com.talletia.zmail.lib.calendar.business.synccommit.ICalendarCommitManager;
import cn.com.talletia.zmail.lib.calendar.data.Role;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ISYNCCommitDataSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.calendarserver.ZMailCalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.synccommitdataserver.ZMailSYNCCommitDataSrv;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.CalendarEventAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.EventDetailAgencyViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.EventTakeUpViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.EventTitleViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.FootOffsetViewRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.IEventSummaryListContract;

public class CalendarOwnerRole extends BaseAppCalendarRole {
    /**
     * Kept because roleInfo is null; the display name and VIP status are read through this
     * instead.
     */
    final EMailAccountInfo currAccount;
    public CalendarOwnerRole(EMailAccountInfo eMailAccount) {
        // getUserInfo() must be non-null here, because its user number is read at construction;
        // getVIP later tolerates a null value.
        super(eMailAccount.getUserInfo().getUserNO(),null, eMailAccount.getEMail());
        this.currAccount = eMailAccount;
    }
    @Override
    public String visitType() {
        return Role.Owner.visitType();
    }

    @Override
    public int getDataLimitDay() {
        return 30;
    }

    @Override
    public boolean isMain() {
        return true;
    }

    @Override
    public int type() {
        // Written as calType; CalendarAccount.from rebuilds an owner for 1 and for any value other
        // than 2 or 3.
        return 1;
    }

    @Override
    public void registerModuleServer(CalendarAccount calendarAccount) {
        ModuleServer.register(calendarAccount, ICalendarSrv.class,
                new ZMailCalendarSrv(calendarAccount));
        // Registered without the calendarAccount argument that the line above uses, so this
        // binding is not keyed by this account.
        ModuleServer.register(ISYNCCommitDataSrv.class, new ZMailSYNCCommitDataSrv(calendarAccount));
    }

    @Override
    public String getDisplayName() {
        // Uses the mail account's display name, since the base version would dereference the null
        // roleInfo.
        return currAccount.getDisplayNameInListWithLanuage();
    }

    @Override
    public void registerModuleManager(CalendarAccount calendarAccount) {
        ModuleManager.register(calendarAccount, ICalendarCommitManager.class, new CalendarOwnerCommitManager
                (calendarAccount));
    }

    @Override
    public void getListItemTypeAdapter(CalendarEventAdapter subTypeAdapter,
                                       ListItemView.ItemChildChangedListener itemChildChangedListener,
                                       CalendarEventAdapter.ItemClick itemClick,
                                       IEventSummaryListContract.OnClickBtnListener onClickBtnListener) {
        subTypeAdapter.addSubItemTypeAdapter(new EventTitleViewRecyclerAdapter())
                .addSubItemTypeAdapter(new FootOffsetViewRecyclerAdapter())
                .addSubItemTypeAdapter(new EventTakeUpViewRecyclerAdapter(itemChildChangedListener,itemClick))
                .addSubItemTypeAdapter(new EventDetailAgencyViewRecyclerAdapter(getUniqueKey(),
                        itemChildChangedListener, itemClick)
                        .setOnClickBtnListener(onClickBtnListener));
    }

    @Override
    public boolean isOnline() {
        // Returns false, overriding the base default of true.
        return false;
    }

    /**
     * 获取联系人信息
     */
    @Override
    public T_ZM_ContactInfo getContactInfo() {
        // Taken from UserInfoUtil rather than from roleInfo, which is null for this role.
        return UserInfoUtil.getContactInfo();
    }

    @Override
    public String getVIP(){
        // Returns null when user info is missing, which makes isVip false.
        if (currAccount.getUserInfo() == null){
            return null;
        } else {
            return currAccount.getUserInfo().getVIP();
        }
    }


    @Override
    public boolean isVip() {
        // Overrides the base check, which requires a non-null roleInfo and so would always report
        // false here. This lets a VIP owner get EVENT_FILTER_HANDLED as the default filter.
        return "1".equals(getVIP())||"2".equals(getVIP());
    }
}
