/*
 * Collects the device, app and user details that go with an uploaded error log and renders them as
 * a labelled text block. Every gernerateLogEntity overload ends in the three-argument form. That
 * form reads the OS release and model from Build and the app version name from the app context,
 * then stores the caller's user data. parseDeviceInfo then writes the fields one per line through
 * the getters.
 */
package cn.com.talletia.lib.zm.module.logger;

import android.os.Build;
import android.text.TextUtils;

import cn.com.talletia.android.util.AppUtils;
import cn.com.talletia.framework.base.ContextProviderKt;

/**
 * 上传errorLog的实体
 */
public class LogEntity {

    /**
     * Used by gernerateLogEntity whenever the given description is null or empty, so a generated
     * entity always has some description text.
     */
    public static final String DEFAULT_DESCIPTION = "System Log. Auto Upload.";

    private static final String SPACE_T = ":\t";

    private static final String SPACE_N = "\n";

    String System_Version;

    String Brand;
    String Device;
    String App_Version;
    String UserID;

    String User_Mail;
    String Description;

    public String getSystem_Version() {
        return System_Version;
    }

    public String getBrand() {
        return Brand;
    }

    public String getDevice() {
        return Device;
    }

    public String getApp_Version() {
        return App_Version;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUser_Mail() {
        return User_Mail;
    }


    public String getDescription() {
        return Description;
    }

    public void setSystem_Version(String system_Version) {
        System_Version = system_Version;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public void setDevice(String device) {
        Device = device;
    }

    public void setApp_Version(String app_Version) {
        App_Version = app_Version;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setUser_Mail(String user_Mail) {
        User_Mail = user_Mail;
    }


    public void setDescription(String description) {
        Description = description;
    }

    public static LogEntity gernerateLogEntity(){
        return gernerateLogEntity("", "", "");
    }

    public static LogEntity gernerateLogEntity(String usr_no) {
        return gernerateLogEntity(usr_no, "", "");
    }

    /**
     * The user id is stored as given, even when null. A null mail leaves User_Mail unset (null),
     * while an empty or null description falls back to DEFAULT_DESCIPTION.
     */
    public static LogEntity gernerateLogEntity(String usr_no, String user_mail, String description) {
        LogEntity logEntity = new LogEntity();
        logEntity.setBrand("Android");
        logEntity.setSystem_Version(Build.VERSION.RELEASE);
        logEntity.setDevice(Build.MODEL);
        logEntity.setApp_Version(AppUtils.INSTANCE.appVersionName(ContextProviderKt.context()));
        logEntity.setUserID(usr_no);
        if (user_mail != null) {
            logEntity.setUser_Mail(user_mail);
        }
        logEntity.setDescription((TextUtils.isEmpty(description) ? DEFAULT_DESCIPTION : description));

        return logEntity;
    }

    /**
     * Starts with a ':\t' line, then writes one 'label: value' line per field in a fixed order.
     * Null fields print as the text null, because StringBuilder.append(String) does so; for
     * example, gernerateLogEntity("42", null, "") prints 'User_Mail： null' and the default
     * description.
     */
    public StringBuilder parseDeviceInfo() {
        return new StringBuilder()
                .append(SPACE_T).append(SPACE_N)
                .append("Brand: ").append(getBrand()).append(SPACE_N)
                .append("System_Version: ").append(getSystem_Version()).append(SPACE_N)
                .append("Device: ").append(getDevice()).append(SPACE_N)
                .append("App_Version: ").append(getApp_Version()).append(SPACE_N)
                .append("UserID： ").append(getUserID()).append(SPACE_N)
                .append("User_Mail： ").append(getUser_Mail()).append(SPACE_N)
                .append("Description： ").append(getDescription()).append(SPACE_N);
    }

}
