/*
 * Answers feature and device questions from the version id in PropertiesUtil, the device model
 * string and the sensor list. isHasProximitySensor reads the application context from
 * MoaGlobalVarManager, so that context must be set first.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.util.List;

public class MoaLogicFlagsManager {

    public static boolean isZteMoaFeature() {
        String versionId = PropertiesUtil.getVersionId();
        return "zte".equals(versionId) || "ztetest".equals(versionId);
    }

    /**
     * 灰度升级
     */
    public static boolean isNeedGrayVersionUpgrate() {
        return isZteMoaFeature();
    }

    /**
     * 是否是Axon手机
     * @return boolean
     */
    public static boolean isAxonPhone() {
        String modelName = Build.MODEL.trim();
        // The model is trimmed, then compared without regard to case against four fixed names.
        return ("ZTE A2015".equalsIgnoreCase(modelName)
                || "ZTE B2015".equalsIgnoreCase(modelName)
                || "ZTE C2016".equalsIgnoreCase(modelName)
                || "ZTE A2017".equalsIgnoreCase(modelName));
    }

    public static boolean isAxonMax() {
        String modelName = Build.MODEL.trim();
        return "ZTE C2016".equalsIgnoreCase(modelName);
    }

    public static boolean isAxon2017() {
        String modelName = Build.MODEL.trim();
        return "ZTE A2017".equalsIgnoreCase(modelName);
    }

    public static boolean isHasProximitySensor() {//是否有距离感应器
        SensorManager sensorManager = (SensorManager) MoaGlobalVarManager.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        // A null sensor list counts as having no proximity sensor.
        if (null == deviceSensors) {
            return false;
        }
        for (Sensor sensor : deviceSensors) {
            // TYPE_PROXIMITY is a static constant read through the instance; null entries are
            // skipped and the loop stops at the first match.
            if (null != sensor && sensor.TYPE_PROXIMITY == sensor.getType()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNeedShowNewFriend() {
        return PropertiesUtil.isNeedShowNewFriend();
    }

    public static boolean isNeedDoBindAfterLoginSuccess() {
        return false;
    }

    public static boolean isNeedReportDeviceInfo() {
        return true;
    }
}
