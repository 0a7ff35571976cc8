/*
 * Holds the text of one log record (message, description, request, response, stack trace) together
 * with the user's id, phone and mail, and formats the text part for output. The nested Builder
 * always builds through the five-argument constructor, so the user id and phone are looked up from
 * UserInfoUtil when build runs. Exceptions are rendered into stackInfo by the shared static
 * loggerStacker. parse joins only the non-empty text fields; the user and device fields are
 * carried along but never printed by it.
 */
package cn.com.talletia.lib.zm.module.logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.action.UserActionMsg;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.core.LoggerStacker;
import cn.com.talletia.lib.zm.commonutils.UserInfoUtil;

/**
 * 用来放置需要记录的操作描述
 */
public class LogInfo {

    private static final String SPACE_N = "\n";
    //日志输出中过滤掉包名
    public static LoggerStacker loggerStacker = new LoggerStacker().maxPrintStackIn(1)
            .withPackage(true).withFileLineLinkStart(true)
            .filter("rx.")
            .filter("java.net.")
            .filter("cn.com.talletia.lib.log.")
            .filter("cn.com.talletia.zmail.app.logger.")
            .filter("cn.com.talletia.zmail.app.commonutils.LogTools")
            .filter("cn.com.talletia.app.base.exception")
            .filter("cn.com.talletia.android.http.exception.NetWrorkErrorCode")
            .filter("cn.com.talletia.android.http.util.LogTag")
            .filter("com.j256.ormlite.stmt.Utils").filter("com.j256.ormlite.stmt.AppQueryBuilder")
            .filter("cn.com.talletia.zmail.app.commonutils.TimeZoneUtil.")
            .filter("java.util.concurrent.ThreadPoolExecutor")
            .filter("java.lang.Thread.run")
            .filter("cn.com.talletia.zmail.app.base.proxy.IProxyClickListener")
            .unfilter("cn.com.talletia.");


    /**
     * stackInfo is filled only through stackInfo(String), and deviceCode only through its setter;
     * no constructor sets either.
     */
    private String logStr, logDesc, url, requestStr, responseStr, userID, userPhoneNumber, email, deviceCode,stackInfo;

    public LogInfo() {
    }

    public LogInfo(String logStr, String logDesc, String url, String requestStr, String responseStr, String userID, String email, String userPhoneNumber) {
        this.logStr = logStr;
        this.logDesc = logDesc;
        this.url = url;
        this.requestStr = requestStr;
        this.responseStr = responseStr;
        this.userID = userID;
        this.email = email;
        this.userPhoneNumber = userPhoneNumber;
    }

    /**
     * Used by Builder.build. The user id and phone number come from UserInfoUtil, and email is
     * left null.
     */
    public LogInfo(String logStr, String logDesc, String url, String requestStr, String responseStr) {
        this.logStr = logStr;
        this.logDesc = logDesc;
        this.url = url;
        this.requestStr = requestStr;
        this.responseStr = responseStr;
        userID = UserInfoUtil.getCurrentUserNO();
        userPhoneNumber = UserInfoUtil.userPhoneNumber();
    }

    @SuppressLint("MissingPermission")
    public LogInfo(String logStr, String logDesc, String url, String requestStr, String responseStr, String email) {
        this.logStr = logStr;
        this.logDesc = logDesc;
        this.url = url;
        this.requestStr = requestStr;
        this.responseStr = responseStr;
        userID = UserInfoUtil.getCurrentUserNO();
        this.email = email;

        // On Android M and later the line number is read only when READ_SMS is granted; without it
        // the constructor returns early and userPhoneNumber stays null. Below M no runtime check
        // is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(ContextProviderKt.context(), android.Manifest.permission.READ_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                // 未授权返回手机号码为空
                return;
            }
        }

        TelephonyManager tm = (TelephonyManager) ContextProviderKt.context().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        userPhoneNumber = tm.getLine1Number();
    }


    public String stackInfo() {
        return stackInfo;
    }

    public void stackInfo(String stackInfo) {
        this.stackInfo = stackInfo;
    }


    public String getLogStr() {
        return logStr;
    }

    public void setLogStr(String logStr) {
        this.logStr = logStr;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestStr() {
        return requestStr;
    }

    public void setRequestStr(String requestStr) {
        this.requestStr = requestStr;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * Appends 'key value' and a newline only when StringUtil.isEmpty rejects the value, so an
     * unset field leaves no line at all.
     */
    private StringBuilder appendIfNotNull(StringBuilder builder, String key,String value){
        if(!StringUtil.isEmpty(value)){
            builder.append(key).append(value).append(SPACE_N);
        }
        return builder;
    }

    /**
     * Output begins with a newline and lists at most six fields in a fixed order. For example, a
     * record with only logStr 'a' and url 'b' yields '\nlogStr: a\nurl: b\n'. userID, phone, email
     * and deviceCode are never included.
     */
    public StringBuilder parse() {
        StringBuilder builder = new StringBuilder(SPACE_N);
        appendIfNotNull(builder, "logStr: ",getLogStr());
        appendIfNotNull(builder, "logDesc: ",getLogDesc());
        appendIfNotNull(builder, "url: ",getUrl());
        appendIfNotNull(builder, "requestStr: ",getRequestStr());
        appendIfNotNull(builder, "responseStr: ",getResponseStr());
        appendIfNotNull(builder, "stackInfo: ",stackInfo());
        return builder;
    }

    /**
     * Each setter returns this so calls can chain. build may be called again, and each call
     * creates a new LogInfo from the current values.
     */
    public static final class Builder {

        private String stackInfo;

        public String stackInfo(){
            return stackInfo;
        }
        public Builder stackInfo(String stackInfo){
            this.stackInfo = stackInfo;
            return this;
        }

        /**
         * Every text field starts as an empty string rather than null, so parse skips any field
         * the caller never sets; stackInfo stays null until set.
         */
        public Builder() {
            this.responseStr = "";
            this.requestStr = "";
            this.logDesc = "";
            this.url = "";
            this.logStr = "";
        }

        public LogInfo build(){
            LogInfo logInfo = new LogInfo(logStr,logDesc,url,requestStr,responseStr);
            logInfo.stackInfo(stackInfo);
            return logInfo;
        }

        private String logStr, logDesc, url, requestStr, responseStr;

        public Builder logStr(String logStr) {
            this.logStr = logStr;
            return this;
        }

        public Builder logDesc(String logDesc) {
            this.logDesc = logDesc;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder requestStr(String requestStr) {
            this.requestStr = requestStr;
            return this;
        }

        public Builder responseStr(String responseStr) {
            this.responseStr = responseStr;
            return this;
        }

        /**
         * With a throwable, stores its rendered stack trace, uses description as logDesc and puts
         * the exception message in requestStr. With null, only logDesc and a fixed logStr are set.
         * Returns the builder so more fields can be chained before build.
         */
        public Builder exceptionBuilder(Throwable throwable, String description){
            if (throwable != null) {
                return stackInfo(LogInfo.loggerStacker.getStackTraceString(throwable,new StringBuilder())).logDesc(description).requestStr(throwable.getMessage());
            } else {
                return logDesc(description).logStr("The exception is Null");
            }
        }

        public LogInfo exception(Throwable throwable, String description) {
            return exceptionBuilder(throwable, description).build();
        }

        public LogInfo exception(Throwable throwable){
            return exception(throwable,"");
        }

        /**
         * Needs a non-null userActionMsg. When it carries a throwable, its logStr goes in as the
         * description, but the following logDesc call replaces it with the category, so the record
         * holds the stack, the exception message and the category. Otherwise logStr and category
         * are copied directly.
         */
        public LogInfo userAction(UserActionMsg userActionMsg){
            if(userActionMsg.throwable() != null){
                return exceptionBuilder(userActionMsg.throwable(),userActionMsg.logStr()).logDesc(userActionMsg.getCategory()).build();
            }else {
                return logStr(userActionMsg.logStr()).logDesc(userActionMsg.getCategory()).build();
            }
        }
    }


}
