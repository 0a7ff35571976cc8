/*
 * Pairs an account number with an int code and an optional ResponseInfo. The two-argument
 * constructor leaves info null. isDataHasChange is true only when code equals 542.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

/**
 * <p>
 * Description:日历相关的事件码
 */

public class CalendarCodeEvent {

    private int code;
    /**日历账号**/
    public String accountNo;
    private ResponseInfo info;

    public ResponseInfo getInfo() {
        return info;
    }
    public int getCode() {
        return code;
    }
    public CalendarCodeEvent(String accountNo,int code) {
        this.code = code;
        this.accountNo = accountNo;
    }

    public CalendarCodeEvent(String accountNo,int code, ResponseInfo info) {
        this.code = code;
        this.info = info;
        this.accountNo = accountNo;
    }

    @Override
    public String toString() {
        // Prints code and info only; accountNo does not appear in the output.
        return "CalendarCodeEvent{" +
                "code=" + code +
                ", info=" + info +
                '}';
    }

    public String getAccountNo() {
        return accountNo;
    }

    public boolean isDataHasChange(){
        return 542==code;
    }
}
