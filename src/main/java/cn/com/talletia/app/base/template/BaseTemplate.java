/*
 * Base template that registers itself in Injects, keyed by its type argument T.
 */
package cn.com.talletia.app.base.template;

/**
 * desc   :基础模版，注入时以泛型参数 T 为键
 */
public class BaseTemplate<T> implements ITemplate<T> {
    protected final String TAG = this.getClass().getSimpleName();

    public void inject() {
        Injects.inject(this);
    }
}
