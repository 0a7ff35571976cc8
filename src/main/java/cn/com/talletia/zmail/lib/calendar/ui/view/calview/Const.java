/*
 * Month grid size: seven columns per week, six week rows, 42 cells.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview;

public class Const {

    public static final int TOTAL_COL = 7;
    public static final int TOTAL_ROW = 6;
}
