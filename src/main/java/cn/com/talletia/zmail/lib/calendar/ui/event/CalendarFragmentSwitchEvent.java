/*
 * An event with one boolean specialMode flag. The no-argument constructor leaves it false, and the
 * other constructor takes the given value.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.lib.zm.base.event.AppEvent;

/**
 * <p>
 * Description:日历标题栏切换标题栏显示事件
 */

public class CalendarFragmentSwitchEvent extends AppEvent {

    private boolean specialMode = false;

    public boolean getSpecialMode(){
        return specialMode;
    }

    public CalendarFragmentSwitchEvent(){
        specialMode = false;
    }
    public CalendarFragmentSwitchEvent(boolean isSpecialMode){
        specialMode = isSpecialMode;
    }
}
