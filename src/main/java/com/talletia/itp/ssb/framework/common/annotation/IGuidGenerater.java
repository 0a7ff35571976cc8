/*
 * Contract for producing a primary-key value from a JssbTable annotation plus two further
 * arguments.
 */
package com.talletia.itp.ssb.framework.common.annotation;

public interface IGuidGenerater {
	public Object getGuid(JssbTable jssbTable,String typeName,int KeyType);
}
