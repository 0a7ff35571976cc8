/*
 * Gives JSON entities translated text: each call asks Injects for the internationalisation
 * template of the entity and passes it the entity and a key.
 */
package cn.com.talletia.lib.zm.entity;

import cn.com.talletia.app.base.template.IInterNational;
import cn.com.talletia.app.base.template.Injects;

import com.talletia.itp.ssb.framework.base.entity.BaseJsonEntity;

/**
 * 功    能：提供国际化中间件注入支持
 */


public class AppJsonEntity extends BaseJsonEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 翻译
     */
    public <T extends AppJsonEntity> String getNationalValue(T entity, String key) {
        IInterNational objectNational = Injects.getInternationalTmpl(entity);
        // With no template for the entity the result is an empty string, never null; the
        // no-argument form passes a null key.
        if(objectNational == null) {
            return "";
        }
        return objectNational.nationalValue(entity, key);
    }

    public String getNationalValue(String key) {
        return getNationalValue(this, key);
    }

    public String getNationalValue() {
        return getNationalValue(this, null);
    }
}
