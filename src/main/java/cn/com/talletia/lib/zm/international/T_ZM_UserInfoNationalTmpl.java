/*
 * Returns a user's display name for the current app language: the UEN value for ENGLISH and the
 * UName value otherwise.
 */
package cn.com.talletia.lib.zm.international;

import cn.com.talletia.app.base.template.IInterNational;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;

public class T_ZM_UserInfoNationalTmpl extends IInterNational<T_ZM_UserInfo> {

    @Override
    public String nationalValue(T_ZM_UserInfo data, String filedName) {
        // The language is looked up per call, so a language change takes effect on the next lookup
        // without rebuilding this object.
        LanguageType language = ZMAppConfigUtil.getCurrentLanguageType();
        switch (language){
            case ENGLISH:
                return data.getUEN();
            default:
                return data.getUName();
        }
    }
}
