/*
 * Looks up one column value using a single equality condition.
 */
package cn.com.talletia.lib.zm.base.dao;

public interface IDataKeyFind {

     String selectKeyByCondition(String key , String value,String selectKey);

}
