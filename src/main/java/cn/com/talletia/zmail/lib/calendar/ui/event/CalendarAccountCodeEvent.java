/*
 * A plain event holding a calendar account number and an int code. The one-argument constructor
 * leaves code at 0.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

/**
 * <p>
 * Description:日历CalendarAccount相关的事件发送
 */
public class CalendarAccountCodeEvent {

    /**日历账号**/
    public String accountNo;

    /**事件相关的码**/
    public int code;

    public CalendarAccountCodeEvent(String accountNo) {
        this.accountNo = accountNo;
    }

    public CalendarAccountCodeEvent(String accountNo, int code) {
        this.code = code;
        this.accountNo = accountNo;
    }

}
