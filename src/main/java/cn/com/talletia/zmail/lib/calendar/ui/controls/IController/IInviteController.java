package cn.com.talletia.zmail.lib.calendar.ui.controls.IController;

/**
 * Button click callbacks are kept apart from the request calls. A refuse request carries the
 * reason, while a refuse click carries nothing.
 */
public interface IInviteController {


    /**
     * 接受按钮的响应操作
     * @param eventId
     * @param attendee
     */
    void requestReceiveInvite(String eventId, String attendee);

    /**
     * 拒绝按钮的响应操作
     * @param eventId
     * @param attendee
     * @param reason 拒绝的理由
     */
    void requestRefuseInvite(String eventId, String attendee, String reason);

    /**
     * 点击接受会议按钮监听
     *
     * @param eventId
     * @param attendee
     */
    void clickReceiveBtn(String eventId, String attendee);

    /**
     * 点击拒绝会议按钮监听
     */
    void clickRefuseBtn();
}
