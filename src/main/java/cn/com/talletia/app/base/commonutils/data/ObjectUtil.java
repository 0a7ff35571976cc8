/*
 * Creates and copies objects by reflection and adds small list and proxy helpers. newInstance
 * loads a class by name and calls its no-argument constructor or a matching public one, yielding
 * null on any reflective failure. The copy overloads build an instance through a no-argument
 * constructor, then move values field by field, logging and skipping each field that fails.
 * mockObject returns a proxy whose methods answer with neutral defaults.
 */
package cn.com.talletia.app.base.commonutils.data;

import cn.com.talletia.lib.log.LogTools;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

/**
 * Description :动态对象创建相关操作
 */
public class ObjectUtil {

    static final String TAG = "ObjectUtil";

    public static <T> T newInstance(String className) {
        return newInstance(className, null, null);
    }

    /**
     * 根据类名动态创建类
     *
     * @param className  类名
     * @param paramTypes 参数类型数组
     * @param args       参数数值数组
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(String className, Class[] paramTypes, Object[] args) {
        if (className == null)
            return null;
        Class<T> clazz = null;
        T instance = null;
        try {
            clazz = (Class<T>) Class.forName(className);
            if (clazz == null) return null;
            // If either array is null or empty, the no-argument constructor is used even when the
            // other array has entries; when both are non-empty but differ in length, neither
            // branch runs and null is returned.
            if (paramTypes == null || paramTypes.length == 0 || args == null || args.length == 0) {
                instance = clazz.newInstance();
            } else if (paramTypes.length == args.length) {
                Constructor<T> constructor = clazz.getConstructor(paramTypes);
                instance = constructor.newInstance(args);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * 实现对象的复制
     *
     * @param source 复制的对象源
     * @return 复制后的新对象
     */
    public static Object copy(Object source) throws InstantiationException, IllegalAccessException {
        if (source == null)
            return null;

        // Only fields declared on the runtime class are copied; inherited fields keep whatever the
        // no-argument constructor set.
        Class<?> target = source.getClass();
        Object newInstance = target.newInstance();
        Field[] fields = target.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                // The value is assigned as is, so reference fields end up shared between source
                // and copy.
                field.set(newInstance, field.get(source));
            } catch (Exception e) {
                LogTools.e("执行{" + target.getSimpleName() + "}类的{" + field.getName() + "}属性的set方法时出错。");
            }
        }
        return newInstance;
    }

    @SuppressWarnings("unchecked")
    public static <T> T copy(Object source, Class<T> target)
            throws InstantiationException, IllegalAccessException {
        if (source == null)
            return null;

        // Fields come from target's declarations, so source must be an instance of target;
        // otherwise each field.get throws, the error is logged, and that field keeps its default.
        T newInstance = target.newInstance();
        Field[] fields = target.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                field.set(newInstance, field.get(source));
            } catch (Exception e) {
                LogTools.e("执行{" + target.getSimpleName() + "}类的{" + field.getName() + "}属性的set方法时出错。");
            }
        }
        return newInstance;
    }

    /**
     * 转换对象
     */
    @SuppressWarnings("unchecked")
    public static <T, K> T copy(K source, Class<K> fromClass, Class<T> toClass)
            throws InstantiationException, IllegalAccessException {
        if (source == null)
            return null;

        T newInstance = toClass.newInstance();
        Field[] fields = fromClass.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                String name = field.getName();
                // A field userName of type String needs a public setUserName(String) on toClass,
                // which getMethod also finds when inherited; a missing setter or a different
                // parameter type logs the field and skips it.
                Method m = toClass.getMethod("set" + name.substring(0, 1).toUpperCase() + name.substring(1), field.getType());
                m.invoke(newInstance, field.get(source));
            } catch (Exception e) {
                LogTools.e("执行{" + toClass.getSimpleName() + "}类的{" + field.getName() + "}属性的set方法时出错。");
            }
        }
        return newInstance;
    }

    public static <T> List<T> emptyIfNull(List<T> result) {
        return result == null ? Collections.<T>emptyList() : result;
    }

    /**
     * For example, [1, 2] gives "1,2" and an empty list gives an empty string; a null list throws
     * NullPointerException when iterated.
     */
    public static <T> String joinList2StrWith(List<T> list) {
        StringBuilder builder = new StringBuilder();
        for (T item : list) {
            builder.append(item);
            builder.append(",");
        }
        if (builder.length() <= 0) {
            return builder.toString();
        }
        return builder.substring(0, builder.length() - 1);
    }

    public static <T> T mockObject(final Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object... args) throws Throwable {
                        LogTools.e(TAG, "object mock::: " + clazz + " = " + method.getName() + " =>" + method
                                .getReturnType());
                        // toString, hashCode and equals are forwarded to the handler object itself
                        // rather than given default answers.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        // 如果调用的Method是Boolean类型的，则都是返回false
                        if (method.getReturnType() == Boolean.class || method.getReturnType() == boolean.class) {
                            return false;
                        }
                        // 其它基本类型返回其默认值
                        if (method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                            // A one-element array of the primitive type holds that type's zero
                            // value, which Array.get boxes, for example 0 for int; void skips this
                            // branch and gets null.
                            return Array.get(Array.newInstance(method.getReturnType(), 1), 0);
                        }
                        // 其它类型则直接返回null
                        return null;

                    }
                });
    }

}
