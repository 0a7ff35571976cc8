package cn.com.talletia.zmail.lib.calendar.ui.activity;

/**
 * <li/>Description: 是否展示待处理事项相关接口
 */
public interface ICalWaitHandle {

    /**
     * 是否展示待处理事项
     */
    boolean showWaitHandledList();

    /**
     * 清除待处理事项记录
     */
    void clearWaitHandleRecord(boolean clear);
}
