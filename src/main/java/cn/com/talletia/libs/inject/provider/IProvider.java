/*
 * Supplies the object that is to be injected elsewhere.
 */
package cn.com.talletia.libs.inject.provider;

public interface IProvider<T> {

    T getObjToBeInject();
}
