/*
 * Contract for initialising a given object of any type.
 */
package cn.com.talletia.libs.inject;

public interface IInject {

    <T> void init(T object);

}
