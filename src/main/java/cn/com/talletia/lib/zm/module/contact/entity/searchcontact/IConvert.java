/*
 * Declares a single method that turns the implementer into a T_ZM_ContactInfo;
 * BaseLocalContactInfo's default returns null.
 */
package cn.com.talletia.lib.zm.module.contact.entity.searchcontact;

import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

public interface IConvert {

    T_ZM_ContactInfo convert();

}
