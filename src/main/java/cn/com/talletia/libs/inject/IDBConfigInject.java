/*
 * Contract for setting up shared and per-user database configuration on a target.
 */
package cn.com.talletia.libs.inject;

public interface IDBConfigInject<T> {

    void initSharedDBConfig(T target);

    void initUserDBConfig(T target);
}
