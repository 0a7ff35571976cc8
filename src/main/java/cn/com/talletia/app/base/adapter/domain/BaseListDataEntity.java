package cn.com.talletia.app.base.adapter.domain;

import cn.com.talletia.android.app.common.vo.BaseVO;

/**
 * 列表数据抽象类
 */
public abstract class BaseListDataEntity<T extends BaseListDataEntity<T>> extends BaseVO implements IDate{
    /**
     * 获取标识时间用来比较的值
     */
    public abstract  String getOrderTimeValue();

    /**
     * 比较当前时间 和去处时间大小
     */
    public abstract int compare(T self);

}
