/*
 * Checks that a two-element array holds two valid IP addresses, with a flag that skips the check
 * entirely.
 */
package cn.com.talletia.lib.zm.commonutils;

import cn.com.talletia.android.common.util.RegexUtil;

public class AccountUtils {
    /**
     * 功能说明：校验两个元素是否都是合法的IP
     * @param b false 时不校验
     * @param alphaAndIps 需要校验的两个元素
     * @return true 合法
     */
    public static boolean validAlphaIp(boolean b, String[] alphaAndIps) {
        if (!b) {
            return true;
        }

        // Null, or any length other than two, fails before the regex is tried.
        if (alphaAndIps == null || alphaAndIps.length != 2) {
            return false;
        }

        for (int i = 0, length = alphaAndIps.length; i < length; i++) {
            // 校验IP的部分
            if (!RegexUtil.isValidIP(alphaAndIps[i])) {
                return false;
            }
        }
        return true;
    }
}
