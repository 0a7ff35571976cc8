/*
 * Bundles one local T_CAL_EventInfo with lists of T_CAL_EventRefMail and T_CAL_RemindInfo rows, so
 * they can be passed around together.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;

import java.util.List;

/**
 * 日程表 以及关联邮件表、提醒表信息
 */
public class LocalCALEventAllInfo {

    private T_CAL_EventInfo calEventInfo;

    /**
     * The setters store the given references without checks, so either list may be null and
     * nothing ties their rows to calEventInfo.
     */
    private List<T_CAL_EventRefMail> calEventRefMails;

    private List<T_CAL_RemindInfo> calRemindInfos;

    public T_CAL_EventInfo getCalEventInfo() {
        return calEventInfo;
    }

    public void setCalEventInfo(T_CAL_EventInfo calEventInfo) {
        this.calEventInfo = calEventInfo;
    }

    public List<T_CAL_EventRefMail> getCalEventRefMails() {
        return calEventRefMails;
    }

    public void setCalEventRefMails(List<T_CAL_EventRefMail> calEventRefMails) {
        this.calEventRefMails = calEventRefMails;
    }

    public List<T_CAL_RemindInfo> getCalRemindInfos() {
        return calRemindInfos;
    }

    public void setCalRemindInfos(List<T_CAL_RemindInfo> calRemindInfos) {
        this.calRemindInfos = calRemindInfos;
    }
}
