/*
 * Do-nothing IJSONUtilCallBack: no date pattern, and no field or class skipped. Subclasses, like
 * the demo in JSONUtil.main, override only the hooks they need.
 */
package com.talletia.itp.ssb.framework.commonutil;

import com.google.gson.FieldAttributes;

/**
 * IJSONUtilCallBack 的默认实现：不指定日期格式，不跳过任何类和字段
 */
public  class JSONUtilCallBack implements IJSONUtilCallBack{

	/*
	 * (non-Javadoc)
	 * @see com.talletia.itp.ssb.framework.commonutil.IJSONUtilCallBack#getDateFormat()
	 */
	@Override
	public String getDateFormat()
	{
		// JSONUtil treats "" as no pattern and keeps its current one.
		return "";
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.talletia.itp.ssb.framework.commonutil.IJSONUtilCallBack#shouldSkipField(com.google.gson.FieldAttributes)
	 */
	@Override
	public boolean shouldSkipField(FieldAttributes f) {
		
		// false keeps every field.
		return false;
	}
	/*
	 * (non-Javadoc)
	 * @see com.talletia.itp.ssb.framework.commonutil.IJSONUtilCallBack#shouldSkipClass(java.lang.Class)
	 */
	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		
		// false keeps every class.
		return false;
	}

}
