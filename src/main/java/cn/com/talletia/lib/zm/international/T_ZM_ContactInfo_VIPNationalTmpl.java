/*
 * Returns localized text for a VIP contact: a null filedName yields an empty string, and otherwise
 * filedName picks the field while the current language picks its English or Chinese variant.
 */
package cn.com.talletia.lib.zm.international;

import cn.com.talletia.app.base.template.IInterNational;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo_VIP;

public class T_ZM_ContactInfo_VIPNationalTmpl extends IInterNational<T_ZM_ContactInfo_VIP> {


    @Override
    public String nationalValue(T_ZM_ContactInfo_VIP data, String filedName) {
        // Unlike the plain contact template, null is caught up front and returns an empty string
        // rather than falling through to the person's name.
        if (filedName == null) {
            return "";
        }

        LanguageType language = ZMAppConfigUtil.getCurrentLanguageType();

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
