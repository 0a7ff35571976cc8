/*
 * Data holder pairing a notification type NT with its state NS as strings; the from factory fills
 * both in one call, taking the type first and the state second.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity.notify;

public class CalNotifSwitchInfo {
    private String NT;
    private String NS;

    public static CalNotifSwitchInfo from(String type, String state){
        final CalNotifSwitchInfo info = new CalNotifSwitchInfo();
        info.NT = type;
        info.NS = state;
        return info;
    }

    public String getNS() {
        return NS;
    }

    public void setNS(String NS) {
        this.NS = NS;
    }

    public String getNT() {
        return NT;
    }

    public void setNT(String NT) {
        this.NT = NT;
    }
}
