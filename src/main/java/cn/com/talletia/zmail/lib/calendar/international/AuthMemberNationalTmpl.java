/*
 * Picks a member's display text for the current app language: the properties value "department"
 * selects the department field, and anything else selects the name.
 */
package cn.com.talletia.zmail.lib.calendar.international;

import android.text.TextUtils;

import cn.com.talletia.app.base.template.IInterNational;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;

public class AuthMemberNationalTmpl extends IInterNational<T_Auth_MemberInfo> {

    @Override
    public String nationalValue(T_Auth_MemberInfo member, String properties) {
        LanguageType languageType = ZMAppConfigUtil.getCurrentLanguageType();
        // Only the exact string "department" picks the department text; any other value, null
        // included, falls through to the name branch.
        if("department".equals(properties)){
            switch (languageType){
                case ENGLISH:
                    // In English, TE is used unless it is empty, in which case T stands in; every
                    // other language uses T.
                    return TextUtils.isEmpty(member.getTE()) ? member.getT() : member.getTE();
                default:
                    return member.getT();
            }
        } else {
            switch (languageType){
                case ENGLISH:
                    // The English name loses every "/" before it is shown; when the English name
                    // is empty, the plain name is returned unchanged.
                    return TextUtils.isEmpty(member.getNameEn()) ? member.getName() : member.getNameEn().replace("/", "");
                default:
                    return member.getName();
            }
        }
    }
}
