/*
 * An AppEvent with an Integer payload holding one of the SYNCDATA_ codes, plus an account key and
 * an optional month key. The constructor derives the account key from the account it is given. A
 * later, chained monthKey(String) call sets the month. Receivers read the code through getCode and
 * the keys through accountKey() and monthKey().
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.event.AppEvent;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;

/**
 * <p>
 * Description:日历数据同步事件通知
 */


public class CalendarSyncDataEvent extends AppEvent<Integer> {

    public static final int SYNCDATA_HAS_CHANGE = 0x2328;/**数据有变化**/
    public static final int SYNCDATA_NO_CHANGE   = 0x2329;/**未发现数据变化**/
    public static final int SYNCDATA_FAIL  = 0x232a;/**数据同步失败**/
    public static final int SYNCDATA_HAS_INVALID  = 0x232b;/**存在无效的数据**/
    public static final int SYNCDATA_HAS_CACHE  = 0x232c;/**存在数据，需要同步**/


    /**
     * 日历账号
     */
    private String  accountKey;
    static final String TAG = "SyncDataEvent";

    /**月**/
    private String monthKey;

    /**
     * The user-info null check comes before the CalendarAccount test, so a CalendarAccount with
     * null user info also gets the literal key "Null" and a tracked warning.
     */
    public CalendarSyncDataEvent(int t, EMailAccountInfo account) {
        super(t);
        if(account!=null&&account.getUserInfo()!=null){
            if(account instanceof CalendarAccount){
                accountKey = ((CalendarAccount)account).getRole().getAccountNo();
            }else{
                accountKey = account.getUserInfo().getUserNO();
            }
        }else{
            accountKey = "Null";
            LogTools.trackW(TAG,"CalendarSyncDataEvent: ACCOUNT is Null: "+ JsonUtil.toJson(account));
        }
        LogTools.d(TAG,"CalendarSyncDataEvent: ACCOUNT : "+ accountKey);


    }
    /**
     * Returns this, so it can be chained, as in new CalendarSyncDataEvent(code,
     * account).monthKey(key).
     */
    public CalendarSyncDataEvent monthKey(String monthKey){
        this.monthKey = monthKey;
        return this;
    }
    public int getCode() {
        return getT();
    }
    public String accountKey(){
        return accountKey;
    }
    public String monthKey(){
        return monthKey;
    }

}
