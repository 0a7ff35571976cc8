/*
 * Contract for drawing one day cell onto a canvas within its bounds, given the calendar attributes
 * and the last touch coordinates.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.com.talletia.zmail.lib.calendar.ui.view.calview.core.CalendarAttr;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.Day;

public interface IDayRenderer {

    IDayRenderer copy();

    void drawDay(CalendarAttr attribute, Canvas canvas, Day item, Rect rect, float downX, float downY);

}
