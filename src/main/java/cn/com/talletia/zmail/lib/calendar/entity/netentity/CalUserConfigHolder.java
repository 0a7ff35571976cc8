/*
 * Holds calendar settings as key-value FilterInfo entries in CIS, tagged with EMPNO, and reads the
 * save-day switch and the day count from those entries.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.android.common.util.RegexUtil;
import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;

import java.util.List;

public class CalUserConfigHolder extends AppJsonEntity {
    public static final String CONFIG_SAVE_DAY_SWITCH = "sndw";
    public static final String CONFIG_SAVE_DAY = "snd";
    public static final String CONFIG_SAVE_DAY_SWITCH_OPEN = "1";

    private String EMPNO;

    private List<FilterInfo> CIS;

    /**
     * A null employeeNo gives false instead of throwing.
     */
    public boolean isCurrUser(String employeeNo) {
        return employeeNo != null && employeeNo.equals(this.EMPNO);
    }

    public String getEMPNO() {
        return EMPNO;
    }

    public void setEMPNO(String employeeNo) {
        this.EMPNO = employeeNo;
    }

    public List<FilterInfo> getCIS() {
        return CIS;
    }

    public void setCIS(List<FilterInfo> filters) {
        this.CIS = filters;
    }

    /**
     * Only the first entry keyed sndw counts, and it gives true when its value is exactly "1". A
     * null list, or no such entry, gives false.
     */
    public boolean isSaveDayNumLimitOpen() {
        if (CIS != null) {
            for (FilterInfo info : CIS) {
                if (CONFIG_SAVE_DAY_SWITCH.equals(info.getK())) {
                    return CONFIG_SAVE_DAY_SWITCH_OPEN.equals(info.getV());
                }
            }
        }
        return false;
    }

    /**
     * Returns the first snd entry whose value RegexUtil.isValidInteger accepts and skips the rest.
     * For example, snd=abc followed by snd=30 gives 30, and no match gives def.
     */
    public int getSaveDayNumLimit(int def) {
        if (CIS != null) {
            for (FilterInfo info : CIS) {
                if (CONFIG_SAVE_DAY.equals(info.getK()) && RegexUtil.isValidInteger(info.getV())) {
                    return Integer.parseInt(info.getV());
                }
            }
        }
        return def;
    }
}
