/*
 * Returns localized text for a contact: filedName decides which field is used, and the current app
 * language decides between its English and Chinese variant.
 */
package cn.com.talletia.lib.zm.international;

import cn.com.talletia.app.base.template.IInterNational;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

public class T_ZM_ContactInfoNationalTmpl extends IInterNational<T_ZM_ContactInfo> {

    @Override
    public String nationalValue(T_ZM_ContactInfo data, String filedName) {
        LanguageType language = ZMAppConfigUtil.getCurrentLanguageType();

        // Only the exact string "department" selects the department name; any other value,
        // including null, falls through to the person's name.
        if ("department".equals(filedName)) {
            switch (language){
                case ENGLISH:
                    return data.getEnDepartmentName();
                default:
                    return data.getChDepartmentName();
            }
        }else{
            switch (language){
                case ENGLISH:
                    return data.getEnName();
                default:
                    return data.getChName();
            }
        }

    }
}
