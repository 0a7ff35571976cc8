package cn.com.talletia.app.base.template;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * desc   :注册模版
 */
public class Injects {
    private static HashMap<Class<?>, ITemplate> injectMap = new HashMap<>();
    private static HashMap<Class<?>, IInterNational> injectInterNationalMap = new HashMap<>();

    /**
     * 自动注入，根据 BaseTemplate<T> 注入 T 模版。
     *
     * @param template 需要注册的
     */
    public static <T> void inject(BaseTemplate<T> template) {
        // The direct superclass must be BaseTemplate with a concrete class argument. For example,
        // Foo extends BaseTemplate<String> is keyed by String.class. A deeper subclass or a type
        // variable makes a cast throw.
        Type genType = template.getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        Class<T> clazz = (Class<T>) params[0];
        Log.i("Injects", "inject: " + clazz + " = " + template);
        // A later template for the same class replaces the earlier one.
        injectMap.put(clazz, template);
    }

    /**
     * 手动注入，以给定的 Class<T> 为键
     *
     * @param clazz    模版对应的 Class
     * @param template 需要注册的
     */
    public static <T, TMPL extends BaseTemplate<T>> void inject(Class<T> clazz,
                                                               BaseTemplate<TMPL> template) {
        injectMap.put(clazz, template);
    }

    /**
     * 获取模版
     *
     * @param clazz 模版对应的类
     * @return 模版的具体实现
     */
    public static <T, TMPL extends BaseTemplate<T>> TMPL getTemplate(Class<T> clazz) {
        // Returns null when nothing is registered; the unchecked cast fails only where the caller
        // assigns it.
        return (TMPL) injectMap.get(clazz);
    }


    /**
     * 自动注入，根据 IInterNational<T> 注入 T 模版
     *
     * @param template 需要注册的
     * @param <T>
     */
    public static <T> void injectInternationalTmpl(IInterNational<T> template) {
        // The same superclass rule applies as in inject.
        Type genType = template.getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        Class<T> clazz = (Class<T>) params[0];
        injectInterNationalMap.put(clazz, template);
    }


    /**
     * 手动注入，以给定的 Class<T> 为键
     *
     * @param clazz    模版对应的 Class
     * @param template 需要注册的
     */
    public static <T> void injectInternationalTmpl(Class<T> clazz, IInterNational<T> template) {
        injectInterNationalMap.put(clazz, template);
    }

    /**
     * 获取模版
     *
     * @param value 按其类型查找的对象
     * @return 模版的具体实现
     */
    public static <T, IN extends IInterNational<T>> IN getInternationalTmpl(T value) {
        if (value == null) {
            return null;
        }

        // Lookup uses the exact runtime class: a template for Number gives null for an Integer.
        return (IN) injectInterNationalMap.get(value.getClass());
    }

}
