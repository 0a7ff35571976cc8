package cn.com.talletia.zmail.lib.calendar.business.calendarinvite;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventDetailCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventInviteInfoCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventRefInviteCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IHandleCalendarInviteCallBack;

/**
 * InviteBussinessManager
 */
public interface IInviteBussinessManager extends IModuleAccountManager
{
    /**
     * 查询邀请状态
     * @param ieid
     * @return
     */
    String queryInviteStatus(String ieid);

    /**
     * 不参加邀会
     * @param uid "uid":"user@mail.example:1507789610357.9f6c28440ac641d1.146599"
     * @param ieid "ieid":"oL1507789610357.9f6c28440ac641d1.146599"
     * @param reply "reply":"拒绝回复内容"
     */
    void refuseBtIsPressed(String uid, String ieid, String reply,IHandleCalendarInviteCallBack callBack);

    /**
     * 参加日程邀请
     * @param uid "uid":"user@mail.example:1507789610357.9f6c28440ac641d1.146599"
     * @param ieid "ieid":"oL1507789610357.9f6c28440ac641d1.146599"
     */
    void receiveBtIsPressed(String uid, String ieid,IHandleCalendarInviteCallBack callBack);

    /**
     * 获取日程详情
     * @param bid BID的值
     * @param iCallBack 回调
     */
    void getEventDetail(String bid, IGetEventDetailCallBack iCallBack);

    /**
     * 调用查询事件所依赖的邀请信息响应事件
     * @param eventID
     * @param mailAddr
     * @param iCallBack
     */
    void getEventInviteInfo(String eventID, String mailAddr, IGetEventRefInviteCallBack iCallBack);

    /**
     * 查询当前日程邀请信息的最后更新时间
     * @param requestInvitId
     */
    String getEventInviteInfoLastUpdateTime(String requestInvitId);

    /**
     * 查询当前日程信息的最后更新时间
     * @param requestEventId
     */
    String getEventInfoLastUpdateTime(String requestEventId);

    /**
     * 清除当前日程邮件信业务内容
     * @param requestEventId 当前日程id
     */
    void clearMailBusinessContent(String requestEventId);

    /**
     * 调用查询事件所依赖的邀请信息响应事件
     * @param bId 改接口会查询BID查询
     * @param iCallBack
     */
    void getEventInviteInfo2(String bId, IGetEventInviteInfoCallBack iCallBack);
}
