/*
 * Holds an int code and an untyped Object payload, with codes 0 through 4 named below. The
 * payload's type is not fixed here, so each receiver has to know what its code carries.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

public class CalendarInviteEvent {

    public static final int  CODE_SELECT_INVITEINFO_FINISH                      = 0;//已完成信息的选择
    public static final int  CODE_REFUSE_INVITE_REQUEST_FINISH       = 1;//拒绝邀请返还事件
    public static final int  CODE_RECEIVE_INVITE_REQUEST_FINISH       = 2;//接受邀请返还事件
    public static final int  CODE_PARSE_MAILCONTEXT_FINISH       = 3;//邮件上下文解析完成
    public static final int  CODE_RECIEVER_STATUE       = 4;//用户响应请求

    private int code;
    /**
     * Returned as Object and never checked against the code.
     */
    private Object object;

    public int getCode() {
        return code;
    }

    public CalendarInviteEvent(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
