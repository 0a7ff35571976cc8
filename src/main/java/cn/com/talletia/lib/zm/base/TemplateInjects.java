/*
 * Creates a fixed list of template classes by name through reflection and calls inject on each one
 * that loads. injectTemplates walks TEMPLATES in order. loadTemplateClass returns null for a class
 * that cannot be found or created with a no-argument constructor, or that is not a BaseTemplate,
 * so such entries are skipped after a debug log.
 */
package cn.com.talletia.lib.zm.base;

import android.text.TextUtils;

import cn.com.talletia.app.base.template.BaseTemplate;
import cn.com.talletia.lib.log.LogTools;

public class TemplateInjects {

    /**
     * Fully qualified class names; an entry whose class is not in the app makes Class.forName
     * throw, and that entry is then skipped.
     */
    static final String[] TEMPLATES = new String[]{
            "cn.com.talletia.zmail.lib.calendar.template.CalendarAppFragmentTemplateImpl",
            "cn.com.talletia.zmail.lib.calendar.template.CalendarZMAppActivityTemplateImpl",
            "cn.com.talletia.zmail.lib.calendar.template.CalendarZMAppFragmentTemplateImpl",
            "cn.com.talletia.lib.zm.international.EMailAccountNationalTmpl",
            "cn.com.talletia.lib.zm.international.T_AL_AddressListInfoNationalTmpl",
            "cn.com.talletia.lib.zm.international.T_ZM_ContactInfo_VIPNationalTmpl",
            "cn.com.talletia.lib.zm.international.T_ZM_ContactInfoNationalTmpl",
            "cn.com.talletia.lib.zm.international.T_ZM_TimeZoneNationalTmpl",
            "cn.com.talletia.lib.zm.international.T_ZM_UserInfoNationalTmpl",
            "cn.com.talletia.zmail.lib.calendar.international.TitleEventNationalTmpl",
            "cn.com.talletia.zmail.lib.calendar.international.AuthMemberNationalTmpl",
            "cn.com.talletia.zmail.lib.calendar.international.CalContactNationalTmpl",

    };


    /**
     * 注入所有的模板
     */
    public final static void injectTemplates(){
        for(String clz: TEMPLATES){
            // Blank entries are skipped before any reflection takes place.
            if(!TextUtils.isEmpty(clz)){
                BaseTemplate templateClz = loadTemplateClass(clz);
                if(null != templateClz){
                    templateClz.inject();
                }
            }
        }
    }

    /**
     * 加载模板类
     * @param clz 模板类名
     * @return 模板实例，加载失败返回null
     */
    @SuppressWarnings("unchecked")
    private static BaseTemplate<?> loadTemplateClass(String clz){
        try {
            Class<?> templateCls = Class.forName(clz);
            // Needs an accessible no-argument constructor; otherwise an exception is thrown and
            // caught below.
            Object templateEntity = templateCls.newInstance();
            if(templateEntity instanceof BaseTemplate){
                return (BaseTemplate<?>)templateEntity;
            }
        } catch (Exception e) {
            // The failure is only logged at debug level, and loading of the other templates goes
            // on.
            LogTools.d("Injects", "Can not find template : " + clz
                    + " \n\t" + e.getMessage());
        }
        return null;
    }
}
