/*
 * Mail server proxy that adds nothing to BaseSrv and only passes the account to the inherited
 * constructor.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.base.BaseSrv;

/**
 * ZMail服务代理
 */
public class ZMailMailSrv extends BaseSrv {

    public ZMailMailSrv(EMailAccountInfo account) {
        super(account);
    }
}
