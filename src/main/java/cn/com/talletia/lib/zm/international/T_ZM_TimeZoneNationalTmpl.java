/*
 * Gives a time-zone entry's display value in the current app language, which is read fresh from
 * configuration on every call.
 */
package cn.com.talletia.lib.zm.international;

import cn.com.talletia.app.base.template.IInterNational;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;

public class T_ZM_TimeZoneNationalTmpl extends IInterNational<T_ZM_TimeZone> {

    @Override
    public String nationalValue(T_ZM_TimeZone data, String filedName) {
        LanguageType language = ZMAppConfigUtil.getCurrentLanguageType();
        switch (language){
            case ENGLISH:
                return data.getEnValue();
            // All languages other than ENGLISH use the Cn value, and filedName is not consulted.
            default:
                return data.getCnValue();
        }
    }
}
