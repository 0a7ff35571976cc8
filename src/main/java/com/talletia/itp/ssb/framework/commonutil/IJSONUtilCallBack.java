/*
 * Hooks from which JSONUtil takes a date pattern and field and class exclusions.
 */
package com.talletia.itp.ssb.framework.commonutil;

import com.google.gson.FieldAttributes;

public interface IJSONUtilCallBack  {
	public String getDateFormat();
	public boolean shouldSkipField(FieldAttributes f) ;
	public boolean shouldSkipClass(Class<?> clazz);
}
