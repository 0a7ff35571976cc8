package cn.com.talletia.zmail.lib.calendar.commonutils.enums;

import cn.com.talletia.zmail.lib.calendar.data.EventConsts;

/**
 * Outcome of accepting or refusing an invite, as InviteController reads it from the server's reply.
 * The value of an accept or a refuse is the receive status that is stored for the invite.
 */
public enum InviteRequestResultCode {
    RECEIVE_SUCCESS("1"),
    REFUSE_SUCCESS("2"),
    INVITE_DELAY(EventConsts.INVITE_DELAY_CODE),
    INVITE_CANCEL(EventConsts.INVITE_CANCEL_CODE),
    NET_EXCEPTION("-1"),
    UN_KNOWN("0");

    private final String value;

    InviteRequestResultCode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
