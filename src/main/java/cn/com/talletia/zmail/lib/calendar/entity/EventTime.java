/*
 * Holds a reminder offset as an integer value plus an IntervalUnit, built from remind records or
 * fixed defaults. It converts the offset to minutes and looks up the IntervalType or AHeadType
 * whose text the UI shows. initUnit rewrites value and unit in place from the minute total. The
 * factories turn a null T_CAL_RemindInfo into a default, while the RemindInfo ones need a non-null
 * argument.
 */
package cn.com.talletia.zmail.lib.calendar.entity;

import android.content.Context;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.base.enums.AHeadType;
import cn.com.talletia.zmail.lib.calendar.base.enums.IntervalType;
import cn.com.talletia.zmail.lib.calendar.base.enums.IntervalUnit;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;

import java.io.Serializable;

/***
 * 此类为提醒时间封装类
 * <pre>
 *     <b>对提醒时间 选择和发送扩展使用</b>
 * </pre>
 */
public class EventTime implements Serializable {

    private int value;
    private IntervalUnit unit;


    public EventTime(int value) {
        this(value, IntervalUnit.I_MIN);
    }

    public EventTime(int value, IntervalUnit unit) {
        this.unit = unit;
        this.value = value;
    }

    public void initUnit() {
        // Starts from the current minute total and tries units from the last IntervalUnit constant
        // down to the first; the first parseMinute result other than -1 becomes the new value and
        // unit, and if no unit gives one, both fields stay unchanged.
        int skipMinute = minute();
        for (int i = IntervalUnit.values().length - 1; i >= 0; i--) {
            IntervalUnit intervalUnit = IntervalUnit.values()[i];
            int tmp = intervalUnit.parseMinute(skipMinute);
            if (tmp != -1) {
                this.value = tmp;
                this.unit = intervalUnit;
                break;
            }
        }
    }

    public String value() {
        return String.valueOf(value);
    }

    public String unitValue() {
        return unit.type();
    }

    public IntervalUnit unit() {
        return unit;
    }

    public int minute() {
        // The unit's value() is the multiplier, so value 2 in a unit whose value() is 60 gives
        // 120.
        return value * unit.value();
    }

    public String getText(Context mContext, boolean isMainDevice) {
        return getIntervalType(isMainDevice).getText(mContext);
    }

    public IntervalType getIntervalType(boolean isMainDevice) {
        // The lookup uses only value and unit; isMainDevice does not change the result.
        return IntervalType.getIntervalTypeByvalue(value, unit);
    }

    public String getAHeadTypeText(Context mContext, boolean isMainDevice) {
        return getAHeadType(isMainDevice).getText(mContext);
    }

    public AHeadType getAHeadType(boolean isMainDevice) {
        return AHeadType.getAHeadTypeByvalue(value, unit);
    }

    public static EventTime defaultVal() {
        return new EventTime(10);
    }

    public static EventTime none() {
        // Uses AHeadType.BNoRemind.value with the minute unit as the no-reminder time.
        return new EventTime(AHeadType.BNoRemind.value);
    }

    public static EventTime defaultBefore() {
        return new EventTime(15);
    }

    public static EventTime getEventTimeCalc(T_CAL_RemindInfo info) {
        if(info == null){
            return defaultVal();
        }
        String rTimeType = info.getIntervalType();
        // RTime is read only for the log line; the value comes from getRTimeIntValue and the unit
        // from the interval type string.
        String RTime = info.getRTime();
        IntervalUnit intervalUnit = IntervalUnit.fromString(rTimeType);
        LogTools.i("lrm", "intervalUnit:" + intervalUnit.name() +" , "+info.getRTimeIntValue()+" : " + RTime);
        return new EventTime(info.getRTimeIntValue(), intervalUnit);
    }

    public static EventTime getEventTimeCalcBefore(T_CAL_RemindInfo info) {
        if(info == null){
            return none();
        }
        String rTimeType = info.getRBeforeType();
        IntervalUnit intervalUnit = IntervalUnit.fromString(rTimeType);
        return new EventTime(info.getRBeforeTimeIntValue(), intervalUnit);
    }

    public static EventTime getEventTimeCalc(RemindInfo info) {
        // info must not be null here; unlike the T_CAL_RemindInfo overload, there is no default
        // for a missing record.
        String RTmpIntervalType = info.getBType();
        IntervalUnit intervalUnit = IntervalUnit.fromString(RTmpIntervalType);
        return new EventTime(info.getBIntValue(), intervalUnit);
    }

    public static EventTime getEventTimeIntervalCalc(RemindInfo info) {
        String RIntervalType = info.getIntervalType();
        IntervalUnit intervalUnit = IntervalUnit.fromString(RIntervalType);
        return new EventTime(info.getIntervalTime(), intervalUnit);
    }
}
