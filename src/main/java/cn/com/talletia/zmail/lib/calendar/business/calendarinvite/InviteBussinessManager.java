/*
 * Handles calendar invites for one mail account by looking up the calendar manager for that
 * account through ModuleManager on every call and handing the work to it. Lookups such as invite
 * status and last update times return strings straight away, while accept, refuse, event detail
 * and invite-info requests pass the caller's callback through and return nothing. The last update
 * time of an event comes from the stored event row, or from the read-only month cache when that
 * row is gone. A single shared instance is built lazily from the account given on the first call.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendarinvite;

import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInviteRefInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventDetailCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventInviteInfoCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventRefInviteCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IHandleCalendarInviteCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

public class InviteBussinessManager extends AppEMailAccountManager implements IInviteBussinessManager
{
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Volatile so the double-checked locking in getIns sees a fully built instance from any
     * thread.
     */
    private static volatile InviteBussinessManager ins;

    public InviteBussinessManager(EMailAccountInfo accountInfo)
    {
        super(accountInfo);
    }

    /**
     * Later calls return the same instance whatever account they pass, because only the first
     * call's account is used to build it.
     */
    public static InviteBussinessManager getIns(EMailAccountInfo accountInfo) {
        if (ins == null) {
            synchronized (InviteBussinessManager.class) {
                if (ins == null) {
                    ins = new InviteBussinessManager(accountInfo);
                }
            }
        }
        return ins;
    }

    @Override
    public String queryInviteStatus(String ieid) {
        // When no invite record matches the ieid, the string "0" is returned instead of a status.
        T_CAL_EventInviteRefInfo inviteInfo =
                ModuleManager.get(geteMailAccountInfo(),ICalendarManager.class).getInviteInfoByIEid(ieid);
        if (inviteInfo != null) {
            return inviteInfo.getRealStatue();
        }
        return "0";
    }

    @Override
    public void refuseBtIsPressed(String uid,String ieid,String reply,IHandleCalendarInviteCallBack callBack){
        ModuleManager.get(geteMailAccountInfo(),ICalendarManager.class).
                refuseInvite(uid,ieid,reply,callBack);
    }

    @Override
    public void receiveBtIsPressed(String uid,String ieid,IHandleCalendarInviteCallBack callBack){
        ModuleManager.get(geteMailAccountInfo(),ICalendarManager.class)
                .agreeInvite(uid,ieid,callBack);
    }

    @Override
    public void getEventDetail(String bid, IGetEventDetailCallBack iCallBack) {
        ModuleManager.get(geteMailAccountInfo(),ICalendarManager.class).getEventDetail(bid,iCallBack);
    }

    @Override
    public void getEventInviteInfo(String eventID, String mailAddr, IGetEventRefInviteCallBack iCallBack) {
        ModuleManager.get(geteMailAccountInfo(),ICalendarManager.class).getEventRefInvite(eventID,mailAddr,iCallBack);
    }

    @Override
    public String getEventInviteInfoLastUpdateTime(String requestInvitId) {
        // Looks up the same invite record as queryInviteStatus but returns its LUD field.
        T_CAL_EventInviteRefInfo t_cal_eventInviteRefInfo =
                ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).getInviteInfoByIEid(requestInvitId);
        if (t_cal_eventInviteRefInfo != null) {
            return t_cal_eventInviteRefInfo.getLUD();
        } else {
            return "";//不存在是返回空
        }
    }

    @Override
    public String getEventInfoLastUpdateTime(String requestEventId) {
        // Stays empty when neither the event table nor the month cache holds the event.
        String lud = "";//last updated date
        T_CAL_EventInfo eventInfo = ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).selectEventInfoForBID(requestEventId);
        if (eventInfo != null) {
            lud = eventInfo.getLastUpdateDate();
        } else {
            //判读为已经删除了
            SimpleEventInfo roomAvailableInfo = CalEventMonthProvider.getReadOnlyCacheByEventId(CalUtils.getRoleAccountNo(geteMailAccountInfo()),requestEventId);
            if (roomAvailableInfo != null){
                lud = roomAvailableInfo.getLUD();
            }
        }
        return lud;
    }

    @Override
    public void clearMailBusinessContent(String requestEventId) {
        //清除邀请这里是没有业务数据的
    }

    @Override
    public void getEventInviteInfo2(String bId, IGetEventInviteInfoCallBack iCallBack) {
        //暂未实现
    }
}
