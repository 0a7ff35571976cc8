/*
 * List entity ordered by the string from getOrderTimeValue, converted from server to app time for
 * display. The date-title ID and title text are computed lazily on first access and cached.
 * dateReset clears both caches so the next access computes them again. The selection flag and the
 * date caches are excluded from Gson.
 */
package cn.com.talletia.lib.zm.view.adapter.domain;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;

import com.google.gson.annotations.Expose;

/**
 * 功 能：列表项实体类
 * <p>
 */
public abstract class BaseListDataOrderEntity<T extends BaseListDataEntity<T>> extends BaseListDataEntity<T> {

    private static final long serialVersionUID = -2482789462847727150L;

    @Expose(serialize = false, deserialize = false)
    protected long titleDateId = 0;

    @Expose(serialize = false, deserialize = false)
    protected String titleDate = "";

    /**是否选中*/
    @Expose(serialize = false, deserialize = false)
    protected boolean isSelected;

    /**是否强制隐藏分割线*/
    public boolean isWhetherHideDivider() {
        return false;
    }

    public void setWhetherHideDivider(boolean whetherHideDivider) {}

    /**
     * 比较时间在升降排序时使用
     *
     * @param directMessageEntity
     * @return
     */
    @Override
    public int compare(T directMessageEntity) {
        // Plain string comparison, so the order is chronological only when both time strings share
        // one fixed-width format.
        return getOrderTimeValue().compareTo(directMessageEntity.getOrderTimeValue());
    }

    /**
     * 用于日期标记,可升序或降序
     */
    @Override
    public long getTitleDateId() {
        // 0 means not yet computed. If the conversion itself yields 0, the value is recomputed on
        // every call.
        if (titleDateId == 0) {
            titleDateId = DateFormatUtil.getLongDate(TimeZoneUtil.getServer2AppTime(
                    getOrderTimeValue()));
        }
        return titleDateId;
    }

    @Override
    public String getTitleDate() {
        // An empty or null cache triggers recomputation from the current order time.
        if (titleDate == null || StringUtil.isEmpty(titleDate)) {
            titleDate = TimeZoneUtil.getServer2AppTime(getOrderTimeValue());
        }
        return titleDate;
    }

    @Override
    public void dateReset() {
        titleDateId = 0;
        titleDate = "";
    }

    @Override
    public String getOrderTitle() {
        // Not cached: the converted "yyyy-MM-dd HH:mm:ss" time is reformatted to "HH:mm" on each
        // call.
        return DateFormatUtil.formatDate(TimeZoneUtil.getServer2AppTime(
                getOrderTimeValue()),
                "yyyy-MM-dd HH:mm:ss", "HH:mm");
    }

    public String getDateMarkingContent(){return "";}

    public boolean isNotValidate() {return false;}
}
