/*
 * Returns an account's start time through getDT and fixed version strings; getNewVer and getOldVer
 * both return "1", so comparing them finds them equal.
 */
package cn.com.talletia.lib.zm.commonutils;

import android.content.Context;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

public class VerUtil {

    public VerUtil(Context context) {

    }

    /**
     * <p>描述：获得日历时间</p>
     */
    public String getDT(EMailAccountInfo emailAccountInfo) {
        return emailAccountInfo.START_TIME();
    }

    public String getNewVer() {
        return "1";
    }

    public String getOldVer() {
        return "1";
    }
}
