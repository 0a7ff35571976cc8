/*
 * Carries five integer query fields, TP, Y, M, W and D, each with a plain getter and setter and no
 * range checks.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

public class QueryCalendarInfo extends AppJsonEntity {
    private static final long serialVersionUID = -3874630863326251521L;
    private int TP;
    private int Y;
    private int M;
    private int W;
    private int D;

    /**
     * Factory preset that sets TP to 0 and D to -30. Y, M and W keep the int default of 0, so
     * callers must set them afterwards if they need other values.
     */
    public static QueryCalendarInfo createQueryCalendarInfo(){
        QueryCalendarInfo queryCalendarInfo = new QueryCalendarInfo();
        queryCalendarInfo.setTP(0);
        queryCalendarInfo.setD(-30);
        return queryCalendarInfo;
    }

    public int getTP() {
        return TP;
    }

    public void setTP(int type) {
        this.TP = type;
    }

    public int getY() {
        return Y;
    }

    public void setY(int year) {
        this.Y = year;
    }

    public int getM() {
        return M;
    }

    public void setM(int month) {
        this.M = month;
    }

    public int getW() {
        return W;
    }


    public void setW(int week) {
        this.W = week;
    }

    public int getD() {
        return D;
    }

    public void setD(int day) {
        this.D = day;
    }
}
