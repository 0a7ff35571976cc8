/*
 * Measures the time elapsed since startTime against the system clock. When it reaches 30 seconds,
 * it writes a WARN system log through LogUtils that describes whichever of the request, account
 * and response text are present.
 */
package cn.com.talletia.lib.zm.commonutils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.logger.LogInfo;

public class RequestCheckUtil {
    /**
     * 请求耗时超过30秒时记录警告日志
     */
    public static void checkRequestTimeout(long startTime, EMailAccountInfo userInfo, AppEMailAccountHttpRequest request, AppReturnData responePoJo, String returnStr) {
        // This is the elapsed time in milliseconds: a start of 1,000 and a current time of 31,000
        // give 30,000, which meets the >= threshold.
        long costtime = TimeZoneUtil.getSysTimeLong() - startTime;
        if (costtime >= 30000L) {
            // Any failure while building or writing the entry is printed and swallowed, so the
            // caller never sees it.
            try {
                LogInfo zMailLogEntity = new LogInfo();
                if (request != null) {
                    zMailLogEntity.setUrl(request.getUrl());
                    zMailLogEntity.setRequestStr(JsonUtil.toJson(request));
                }

                // A missing user number only leaves the user ID unset. A null userInfo also
                // leaves the email unset below, and the entry is still written.
                try {
                    zMailLogEntity.setUserID(userInfo.getUserInfo().getUserNO());
                } catch (Exception e) {
                }

                if (request != null) {
                    zMailLogEntity.setLogDesc("请求超时异常 :" + request.getClass().getSimpleName() + "  所花时间：" + costtime);
                }
                // The response text is preferred. Without it, a fallback names the request class,
                // or uses checkRequestTimeout when request is null.
                if (returnStr != null) {
                    zMailLogEntity.setLogStr(returnStr);
                } else {
                    String requestTye = request == null ? "checkRequestTimeout" : request.getClass().getSimpleName();
                    zMailLogEntity.setLogStr(requestTye + ":请求数据超时");
                }

                if (userInfo != null) {
                    zMailLogEntity.setEmail(userInfo.getEMail());
                }
                LogUtils.writeSystemLogs(enumLogLevel.WARN, zMailLogEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
