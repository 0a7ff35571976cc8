package cn.com.talletia.lib.zm.view.adapter.interfaces;

/**
 *  功 能：列表项数据变化监听.
 *  <p>
 */
public interface OnItemChangedListener {
    /**
     * 处理列表项移动，首先更新数据，再更新列表项
     *
     * @param fromPosition 起始位置
     * @param toPosition 目标位置
     * @return 是否进行上下移动
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 处理列表项移除操作，首先更新数据，再更新列表项
     *
     * @param position 所在位置
     */
    void onItemDismiss(int position);
}
