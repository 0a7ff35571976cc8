/*
 * One no-argument notification, named for remind data, that signals an insert step is done.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.ifs;

public interface eventTypeDataInsertCallBack {
	
	/**
	 * 向临时表插入数据完成 Callback
	 */
	public void onRemindDataInsert2TempTableFinish();
	
}
