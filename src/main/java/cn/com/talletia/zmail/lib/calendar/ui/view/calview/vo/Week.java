package cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo;

import cn.com.talletia.zmail.lib.calendar.ui.view.calview.Const;

/**
 * One row of the month grid.
 */
public class Week {
    public final int row;
    public final Day[] days = new Day[Const.TOTAL_COL];

    public Week(int row) {
        this.row = row;
    }
}
