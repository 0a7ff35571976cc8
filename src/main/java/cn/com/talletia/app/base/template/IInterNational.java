/*
 * Localized-value template registered in Injects' international table; both methods return
 * value.toString(), so a null value throws NullPointerException.
 */
package cn.com.talletia.app.base.template;

public class IInterNational<T> extends BaseTemplate<T> {
    public String nationalValue(T value, String defulat) {
        return value.toString();
    }

    public String nationalValue2(T value, String defulat) {
        return value.toString();
    }

    /**
     * 注入国际化资源
     */
    @Override
    public void inject() {
        Injects.injectInternationalTmpl(this);
    }


}
