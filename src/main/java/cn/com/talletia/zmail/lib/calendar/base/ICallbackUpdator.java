/*
 * A callback receiving one value of type T; it extends Serializable, so implementations must be
 * serializable.
 */
package cn.com.talletia.zmail.lib.calendar.base;

import java.io.Serializable;

public interface ICallbackUpdator<T> extends Serializable {
    void onCallback(T t);
}
