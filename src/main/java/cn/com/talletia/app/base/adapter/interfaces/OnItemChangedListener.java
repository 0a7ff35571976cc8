package cn.com.talletia.app.base.adapter.interfaces;

/**
 支持长按拖动的列表, 当位置发生变化时监听
 * onItemMove()方法调用交换
 * 拖动完成, 或向左滑动删除时调用onItemDismiss()方法
 */
public interface OnItemChangedListener {
    /**
     * 项目置换接口
     * @param fromPosition 源位置
     * @param toPosition 目标位置
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 当项目结束拖动时
     */
    void onItemDismiss(int position);
}
