/*
 * Abstract VO base that looks up localized text for a VO through the internationalization template
 * injected for it. Its overloads default the VO to this instance and the key to null.
 */
package cn.com.talletia.lib.zm.base.vo;

import cn.com.talletia.android.app.common.vo.BaseVO;
import cn.com.talletia.app.base.template.IInterNational;
import cn.com.talletia.app.base.template.Injects;

/**
 * 
 *@类功能描述：组件应用层VO
 *@主要提供一些语言国际化，等应用域公共处理
 */


public abstract class AppVO extends BaseVO {

    public <T extends AppVO> String getNationalValue(T vo,String key) {
        IInterNational iInterNational = Injects.getInternationalTmpl(vo);
        // With no template registered for the VO, the result is an empty string rather than null.
        return iInterNational == null?"":iInterNational.nationalValue(vo,key);
    }

    public String getNationalValue(String key){
        return getNationalValue(this,key);
    }

    public String getNationalValue() {
        // Passes a null key; how that key is read is up to the template.
        return getNationalValue(this,null);
    }
}
