/*
 * Groups a ContactInfo with a list of CalNotifSwitchInfo entries; setCNSS keeps the caller's list
 * reference, so later edits to that list show through getCNSS.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity.notify;

import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;

import java.util.List;

public class CalNotifyManageInfo {
    private ContactInfo AUTHA;
    private List<CalNotifSwitchInfo> CNSS;

    public ContactInfo getAUTHA() {
        return AUTHA;
    }

    public void setAUTHA(ContactInfo AUTHA) {
        this.AUTHA = AUTHA;
    }

    public List<CalNotifSwitchInfo> getCNSS() {
        return CNSS;
    }

    public void setCNSS(List<CalNotifSwitchInfo> notifySwitch) {
        this.CNSS = notifySwitch;
    }
}
