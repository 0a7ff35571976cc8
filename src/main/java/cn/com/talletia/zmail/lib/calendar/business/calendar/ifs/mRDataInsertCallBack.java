/*
 * One no-argument notification that signals completion of an mR-data insert step.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.ifs;

public interface mRDataInsertCallBack {
	
	/**
	 * 向临时表插入数据完成 Callback
	 */
	public void onmRDataInsert2TempTableFinish();
	
}
