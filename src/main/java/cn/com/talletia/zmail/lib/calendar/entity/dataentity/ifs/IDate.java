package cn.com.talletia.zmail.lib.calendar.entity.dataentity.ifs;

/**
 * 日期
 */
public interface IDate {
    /**
     * 用于排序
     */
    String getOrderTitle();

    /**
     * 标题日期
     */
    String getTitleDate();

    /**
     * 重置日期
     */
    void dateReset();

    /**
     * 日期ID
     */
    long getTitleDateId();
}
