package cn.com.talletia.lib.zm.view.adapter.domain;

import cn.com.talletia.lib.zm.base.vo.AppVO;
import cn.com.talletia.lib.zm.view.adapter.interfaces.SwipeInfoInterface;

/**
 *  功 能：列表项实体基类
 *  <p>
 */
public abstract class BaseListDataEntity<T extends BaseListDataEntity<T>> extends AppVO implements SwipeInfoInterface, IDate {

    /**
     * Marks an entry chosen in a list; it is neither sent nor stored.
     */
    protected transient boolean isSelected;

    /**
     * Ordering hook between two entries of the same entity type T.
     */
    public abstract int compare(T listDataEntity);

    public abstract String getOrderTimeValue();

}
