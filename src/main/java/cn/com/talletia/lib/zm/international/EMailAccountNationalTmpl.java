/*
 * Supplies the language-dependent display text for an e-mail account, using the app-wide current
 * language read on each call.
 */
package cn.com.talletia.lib.zm.international;

import cn.com.talletia.app.base.template.IInterNational;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

public class EMailAccountNationalTmpl extends IInterNational<EMailAccountInfo> {

    @Override
    public String nationalValue(EMailAccountInfo data, String filedName) {
        LanguageType language = ZMAppConfigUtil.getCurrentLanguageType();
        switch (language){
            case ENGLISH:
                return data.getUEN();
            // Every language other than ENGLISH falls back to the mail name, and filedName is
            // ignored here.
            default:
                return data.getMailName();
        }
    }
}
