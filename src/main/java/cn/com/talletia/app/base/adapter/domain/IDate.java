package cn.com.talletia.app.base.adapter.domain;

/**
 * 时间接口
 */
public interface IDate {
    /**
     * 重置
     */
    void dateReset();

    /**
     * 获取依据标题
     */
    String getOrderTitle();
    /**
     * 获取显示时间
     */
    String getTitleDate();

    /**
     * 时间标识
     */
    long getTitleDateId();

}
