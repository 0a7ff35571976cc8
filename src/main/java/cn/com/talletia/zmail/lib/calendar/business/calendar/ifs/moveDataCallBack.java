/*
 * Signals that a move finished, passing the affected event ids and a delete flag.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.ifs;

public interface moveDataCallBack {
	
    /**
     * 移动数据完成 Callback
     */
    public void onMoveDataFinish(String[] eventIds, boolean isDelete);
}
