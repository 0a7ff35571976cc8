/*
 * Runs database configuration setup on a target through a class loaded by name at run time. Each
 * call loads that class, creates a new instance with its no-arg constructor and delegates to it;
 * any failure, such as the class being absent or not implementing IDBConfigInject, is printed and
 * swallowed, leaving the target unconfigured.
 */
package cn.com.talletia.libs.inject;

public class DBConfigInject {

    static final String FACADE_CLASS_INIT = "cn.com.talletia.compiler.facede.InjectInit";

    public static <T> void initSharedDBConfig(final T target) {
        IDBConfigInject injectInit;
        try {
            Class<?> clazzInitFacade = Class.forName(FACADE_CLASS_INIT);
            injectInit = (IDBConfigInject) clazzInitFacade.newInstance();
            injectInit.initSharedDBConfig(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T> void initUserDBConfig(final T target) {
        IDBConfigInject injectInit;
        try {
            Class<?> clazzInitFacade = Class.forName(FACADE_CLASS_INIT);
            injectInit = (IDBConfigInject) clazzInitFacade.newInstance();
            injectInit.initUserDBConfig(target);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
