/*
 * Provides an abstract base for list entities that sort by their order-time string. compare
 * delegates to compareEvent, which compares the getOrderTimeValue strings by character and clears
 * the inherited isSelected flag as it goes. Most IEvent flags are fixed to false by final
 * overrides, and whetherDateMarkingLogo is the only state this class adds.
 */
package cn.com.talletia.zmail.lib.calendar.entity;

import cn.com.talletia.lib.zm.view.adapter.domain.BaseListDataOrderEntity;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;

import com.google.gson.annotations.Expose;

/**
 * 时间补充类，按排序时间值进行比较
 */
public abstract class BaseListDataOrderEventEntity<T extends BaseListDataOrderEventEntity<T>> extends BaseListDataOrderEntity<T> implements IEvent {

    @Expose(serialize = false, deserialize = false)
    protected boolean whetherDateMarkingLogo = false;

    @Override
    public int compare(T t) {
        return compareEvent(t);
    }

    @Override
    public void updateInviteStatus(String status) {

    }

    @Override
    public int compareEvent(IEvent iEvent) {
        // Both order-time values must be non-null; the comparison is by character, so "9:30" sorts
        // after "10:00" because '9' is greater than '1'.
        String time = getOrderTimeValue();
        String rTme2 = iEvent.getOrderTimeValue();
        //初始状态相同
        isSelected = false;
        return time.compareTo(rTme2);
    }

    /***
     * 1）当值都为Null相等，一个为Null一个不为Null不等
     * 2）当两个都不为Null，进行等价判断是否相等
     */
    public boolean isEqual(String value1, String value2) {
        // Trace: (null, null) gives true, (null, "a") gives false, and ("a", "a") gives true
        // through equals.
        return (value1 == null) == (value2 == null) && (value1 == null || value1.equals(value2));
    }

    @Override
    public final boolean isWhetherSelectedLogo() {
        return false;
    }

    @Override
    public final boolean isDateItemView() {
        return false;
    }

    @Override
    public final boolean isMoveNotEnableItemView(String eventPermissionRegular) {
        return false;
    }

    @Override
    public final boolean isWhetherDateMarkingLogo() {
        return whetherDateMarkingLogo;
    }

    public final void setWhetherDateMarkingLogo(boolean whetherDateMarkingLogo) {
        this.whetherDateMarkingLogo = whetherDateMarkingLogo;
    }

    @Override
    public String getTitle() {
        return getOrderTimeValue();
    }

    /***
     * @return 获取日期
     */
    @Override
    public String getTitleDate() {
        return null;
    }

    @Override
    public final boolean isAttention() {
        return false;
    }

    @Override
    public String getOrderTitle() {
        return null;
    }

    /**
     * @return 在日历中 通过此判断是否得到相同事件
     */
    @Override
    public String getUniqueValue() {
        return null;
    }

    @Override
    public long getTitleDateId() {
        return 0;
    }

    /**
     * Does nothing, which matches isWhetherSelectedLogo always returning false.
     */
    @Override
    public final void setWhetherSelectedLogo(boolean whetherSelectedLogo) {
    }

    /**
     * 二次升级定义在实现此方法的绑定基类中进行
     */
    @Override
    public boolean isEqualsStatus(IEvent iEvent) {
        return false;
    }
}
