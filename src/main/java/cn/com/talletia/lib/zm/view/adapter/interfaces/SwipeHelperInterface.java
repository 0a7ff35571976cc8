package cn.com.talletia.lib.zm.view.adapter.interfaces;

/**
 * Per-item queries used to decide whether an item is a date bar or may be moved.
 */
public interface SwipeHelperInterface {
    /**
     * 方法功能说明: 判断是否是时间日期显示条
     */
    boolean isDateItemView();

    /**
     * 是否是不可移动的控件
     * @param moveEnableItemViewId
     */
    boolean isMoveNotEnableItemView(String moveEnableItemViewId);

    /**
     * 获取唯一标识
     * @return
     */
    String getID();
}
