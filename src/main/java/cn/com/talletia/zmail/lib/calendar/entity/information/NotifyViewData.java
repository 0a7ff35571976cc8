/*
 * Keeps four notification switches as booleans and moves them to and from the server's key and
 * value codes. handle reads one query entry at a time and sets the matching switch.
 * generateNotifyManages turns all four switches back into a single manage entry for a contact.
 * Both directions use the same keys "1" to "4" and the values "1" for open and "0" for closed. So
 * flags written out and read back through handle come back unchanged.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.notify.CalNotifQueryInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.notify.CalNotifSwitchInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.notify.CalNotifyManageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知设置值
 */
public class NotifyViewData {

    /**
     * 是否打开
     */
    static final String VALUE_IS_OPEN = "1";
    /**
     * 是否关闭
     */
    static final String VALUE_IS_CLOSE = "0";

    /**
     * Key codes, sent in CalNotifSwitchInfo and matched against CalNotifQueryInfo.getNT().
     */
    static final String KEY_RECEIVE_OTHER_AUTH = "1";
    static final String KEY_RECEIVE_OTHER_INVITE = "2";
    static final String KEY_RECEIVE_OTHER_COLLECT = "3";
    static final String KEY_SYNC_OTHER_DATA_TO_LOCAL = "4";

    /**
     * Public switches; the factory method, handle, or callers may set them directly.
     */
    public boolean receiveOtherAuth;
    public boolean receiveOtherInvite;
    public boolean receiveOtherCollect;
    public boolean syncCalDataToLocalSystemCalendar;

    /**
     * Builds an instance straight from four flags, without going through server entries.
     */
    public static NotifyViewData  from(boolean receiveOtherAuth, boolean receiveOtherInvite, boolean receiveOtherCollect, boolean syncCalDataToLocalSystemCalendar){
        NotifyViewData viewData = new NotifyViewData();
        viewData.receiveOtherAuth = receiveOtherAuth;
        viewData.receiveOtherInvite = receiveOtherInvite;
        viewData.receiveOtherCollect = receiveOtherCollect;
        viewData.syncCalDataToLocalSystemCalendar = syncCalDataToLocalSystemCalendar;
        return viewData;
    }

    public void handle(CalNotifQueryInfo queryInfo){
        // A null entry or an empty key is ignored and the switches stay as they were.
        if(queryInfo!=null && !TextUtils.isEmpty(queryInfo.getNT())){
            String NKey = queryInfo.getNT();
            if(NKey.equals(KEY_RECEIVE_OTHER_AUTH)){
                // Only NS equal to "1" turns a switch on; "0", null or any other value turns it
                // off. An unknown key changes nothing.
                receiveOtherAuth = isOpen(queryInfo.getNS());
            }else if(NKey.equals(KEY_RECEIVE_OTHER_INVITE)){
                receiveOtherInvite = isOpen(queryInfo.getNS());
            }else if(NKey.equals(KEY_RECEIVE_OTHER_COLLECT)){
                receiveOtherCollect = isOpen(queryInfo.getNS());
            }else if(NKey.equals(KEY_SYNC_OTHER_DATA_TO_LOCAL)){
                syncCalDataToLocalSystemCalendar = isOpen(queryInfo.getNS());
            }
        }
    }

    private boolean isOpen(String value){
        // Written with the constant first, so a null value gives false rather than an exception.
        return VALUE_IS_OPEN.equals(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NotifyViewData that = (NotifyViewData) o;
        // Equality covers only the four switches, so two instances with the same settings compare
        // equal.
        return receiveOtherAuth == that.receiveOtherAuth &&
                receiveOtherInvite == that.receiveOtherInvite &&
                receiveOtherCollect == that.receiveOtherCollect &&
                syncCalDataToLocalSystemCalendar == that.syncCalDataToLocalSystemCalendar;
    }

    /**
     * 转化成网络实体
     */
    public List<CalNotifyManageInfo> generateNotifyManages(ContactInfo contactInfo){

        // Always returns a list with one entry. It holds contactInfo and the four switches in key
        // order 1 to 4. For example, only receiveOtherAuth on gives ("1","1"), ("2","0"),
        // ("3","0"), ("4","0").
        List<CalNotifyManageInfo> list = new ArrayList<>();
        CalNotifyManageInfo info = new CalNotifyManageInfo();
        info.setAUTHA(contactInfo);
        List<CalNotifSwitchInfo> switchInfos = new ArrayList<>();
        switchInfos.add(CalNotifSwitchInfo.from(KEY_RECEIVE_OTHER_AUTH, openSwitchValue(this.receiveOtherAuth)));
        switchInfos.add(CalNotifSwitchInfo.from(KEY_RECEIVE_OTHER_INVITE, openSwitchValue(this.receiveOtherInvite)));
        switchInfos.add(CalNotifSwitchInfo.from(KEY_RECEIVE_OTHER_COLLECT, openSwitchValue(this.receiveOtherCollect)));
        switchInfos.add(CalNotifSwitchInfo.from(KEY_SYNC_OTHER_DATA_TO_LOCAL, openSwitchValue(this.syncCalDataToLocalSystemCalendar)));
        info.setCNSS(switchInfos);
        list.add(info);

        return list;
    }

    private String openSwitchValue(boolean open){
        // Turns true into "1" and false into "0", the same codes that isOpen reads back.
        return open?VALUE_IS_OPEN:VALUE_IS_CLOSE;
    }
}
