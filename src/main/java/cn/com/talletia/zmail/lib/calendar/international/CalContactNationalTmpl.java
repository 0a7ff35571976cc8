/*
 * Builds a contact label for the current app language by appending UNO to a name: English uses Y
 * with every "/" removed, and any other language uses N as is. The properties argument plays no
 * part; for example, Y "A/B" with UNO "01" gives "AB01".
 */
package cn.com.talletia.zmail.lib.calendar.international;

import cn.com.talletia.app.base.template.IInterNational;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.module.contact.entity.net.CALContact;

public class CalContactNationalTmpl extends IInterNational<CALContact> {

    @Override
    public String nationalValue(CALContact contact, String properties) {
        LanguageType languageType = ZMAppConfigUtil.getCurrentLanguageType();
        switch (languageType){
            case ENGLISH:
                return new StringBuilder(contact.getY().replace("/", "")).append(contact.getUNO()).toString();
            default:
                return new StringBuilder(contact.getN()).append(contact.getUNO()).toString();

        }
    }
}
