package cn.com.talletia.lib.zm.view.adapter.domain;

/**
 * Date title values used to group list entries. dateReset discards any cached values.
 */
public interface IDate {
    /**
     * 获取日期标题ID（可升降序）
     * @return 日期标题ID
     */
    long getTitleDateId();

    /**
     * 获取日期提示标题
     * @return 日期提示标题
     */
    String getTitleDate();

    /**
     * 日期重置
     */
    void dateReset();

    /**
     * 获取用户排序的时间形式(时间分钟)
     * @return 结果 | ""
     */
    String getOrderTitle();
}
