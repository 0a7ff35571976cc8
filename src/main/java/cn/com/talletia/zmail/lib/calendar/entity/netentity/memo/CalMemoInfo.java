/*
 * Models one memo as mutable string fields with status logic on top: the to-do and completed
 * checks pass S to CalMemoUtil, getDate uses that status to pick which timestamp to show, and
 * toggleStatus flips S in place. Callers that need the earlier state should take a clone before
 * toggling.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity.memo;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.ui.memo.CalMemoUtil;

import java.io.Serializable;

public class CalMemoInfo implements Serializable, Cloneable {//备忘录
    /**
     * ID：备忘记录ID
     * SU：备忘摘要
     * C：备忘内容
     * TI：备忘录标题
     * S：备忘录状态
     * CD：备忘建立时间
     * LUD：最后修改时间
     * FT：备忘录完成时间
     */
    private String ID;
    private String SU;
    private String TI;
    private String C;
    private String S;
    private String CD;
    private String LUD;
    private String FT;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSU() {
        return SU;
    }

    public void setSU(String SU) {
        this.SU = SU;
    }

    public String getTI() {
        return TI;
    }

    public void setTI(String TI) {
        this.TI = TI;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

    public boolean isTodo(){
        return CalMemoUtil.isTodo(S);
    }

    public boolean isCompleted(){
        return CalMemoUtil.isCompleted(S);
    }

    public String getCD() {
        return CD;
    }

    public void setCD(String CD) {
        this.CD = CD;
    }

    public String getLUD() {
        return LUD;
    }

    public void setLUD(String LUD) {
        this.LUD = LUD;
    }

    public String getFT() {
        return FT;
    }

    public void setFT(String FT) {
        this.FT = FT;
    }

    /**
     * While the memo counts as to-do, the creation time CD is formatted; any other status formats
     * the finish time FT instead, using the app-wide context from ContextProviderKt.
     */
    public String getDate(){
        if(CalMemoUtil.isTodo(getS())){
            return CalendarUtil.formatForMemoTime(ContextProviderKt.context(), getCD());
        } else {
            return CalendarUtil.formatForMemoTime(ContextProviderKt.context(), getFT());
        }
    }

    /**
     * A to-do status becomes "2", and every other value becomes "1". The method returns this, not
     * a copy, so the caller's object is changed.
     */
    public CalMemoInfo toggleStatus(){
        if(CalMemoUtil.isTodo(getS())){
            setS("2");
        } else {
            setS("1");
        }
        return this;
    }

    @Override
    public CalMemoInfo clone() {
        CalMemoInfo t = new CalMemoInfo();
        t.setS(getS());
        t.setSU(getSU());
        t.setID(getID());
        t.setCD(getCD());
        t.setFT(getFT());
        t.setLUD(getLUD());
        t.setTI(getTI());
        t.setC(getC());
        return t;
    }
}
