/*
 * Delivers an event detail result. The callback receives a ResponseInfo typed to the nested
 * EventDetail, which groups an event record, its reminder and its linked mail.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;

public interface IGetEventDetailCallBack {

    /**
     * 从服务器获取日程详情
     *
     * @param responseInfo 日程详情，含日程信息、提醒信息和关联邮件
     */
    void callback(ResponseInfo<EventDetail> responseInfo);

    /**
     * Plain holder with public mutable fields and no validation.
     */
    class EventDetail {
        public T_CAL_EventInfo event;
        public T_CAL_RemindInfo remind;
        public T_CAL_EventRefMail refMail;

        /**
         * Leaves all three fields null, for callers to fill in one by one.
         */
        public EventDetail() {
        }

        public EventDetail(T_CAL_EventInfo event, T_CAL_RemindInfo remind, T_CAL_EventRefMail refMail) {
            this.event = event;
            this.remind = remind;
            this.refMail = refMail;
        }
    }
}
