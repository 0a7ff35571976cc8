/*
 * Callbacks the calendar view invokes to clear, then refresh, selection highlighting around each
 * tap.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs;

public interface OnAdapterSelectListener {

    /**
     * 更新选中效果
     */
    void updateSelectState();

    /**
     * 取消选中效果
     */
    void cancelSelectState();

}
