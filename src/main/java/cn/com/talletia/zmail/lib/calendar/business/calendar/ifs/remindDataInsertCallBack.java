/*
 * One no-argument notification that signals completion of a remind-data insert step.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.ifs;

public interface remindDataInsertCallBack {
	
	/**
	 * 向临时表插入数据完成 Callback
	 */
	public void onRemindDataInsert2TempTableFinish();
	
}
