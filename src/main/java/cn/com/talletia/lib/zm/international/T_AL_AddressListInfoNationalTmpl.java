/*
 * Chooses which name of an address-list entry to show, based on the current language read from app
 * configuration at call time.
 */
package cn.com.talletia.lib.zm.international;

import cn.com.talletia.app.base.template.IInterNational;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.entity.dataentity.T_AL_AddressListInfo;

public class T_AL_AddressListInfoNationalTmpl extends IInterNational<T_AL_AddressListInfo> {

    @Override
    public String nationalValue(T_AL_AddressListInfo data, String filedName) {
        LanguageType language = ZMAppConfigUtil.getCurrentLanguageType();
        switch (language){
            case ENGLISH:
                return data.getEnglishName();
            // Any non-English language, not just Chinese, gets the Chinese name, and the filedName
            // argument plays no part.
            default:
                return data.getChineseName();
        }
    }
}
