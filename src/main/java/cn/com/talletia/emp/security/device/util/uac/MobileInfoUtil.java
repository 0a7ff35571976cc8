/*
 * Builds device identifiers for reporting: per-slot IMEI strings prefixed "V02_", an Android ID
 * prefixed "AID_", and a semicolon-joined string of them. getMobileImei first tries a reflective
 * per-slot getDeviceId call. If that gives nothing, it uses the value cached in shared preferences
 * under the slot number, then the single TelephonyManager.getDeviceId. When the phone-state
 * permission is missing, it falls back to DeviceUtil's unique id. The preference file named by
 * SP_FILE_DEVICE_ID is state shared between calls: keys "0" and "1" hold the last accepted value
 * for each slot. getDeviceId and getAndroidNumber build their results from the other methods.
 */
package cn.com.talletia.emp.security.device.util.uac;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import cn.com.talletia.account.utils.SharedPreferencesUtil;
import cn.com.talletia.emp.security.device.util.DeviceLogger;

public class MobileInfoUtil {
    private static final String SP_FILE_DEVICE_ID = "icenter_device_id";
    private static final String TAG = "MobileInfoUtil";

    /**
     * 根据手机的IMEI号码获取设备ID，取不到时使用设备唯一标识
     */
    public static String getMobileDeviceID1(Context context) {
        String deviceID = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The permission is checked before getDeviceId is called; if it is missing or the call
            // throws, deviceID stays null and the result comes from DeviceUtil instead.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && telephonyManager != null) {
                deviceID = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            DeviceLogger.e(TAG, "getMobileDeviceID1 onError: ", e);
        }
        // Only values of 14 or more characters are taken: a 15-digit value becomes "V02_" followed
        // by those 15 digits, while null or a 13-character value falls back to getDeviceUniqueId,
        // which gets no prefix here.
        return deviceID != null && deviceID.length() >= 14
                ? "V02_" + deviceID
                : new DeviceUtil(context).getDeviceUniqueId(context);
    }

    /**
     * 获取手机指定卡槽的IMEI号码
     */
    public static String getMobileImei(Context context, int slotID) {
        String imei = null;

        // 方案一：通过反射按卡槽读取
        try {
            // The per-slot method is looked up by name, so a TelephonyManager without
            // getDeviceId(int) gives null and control falls through to the second path.
            String deviceId = getOperatorBySlot(context, "getDeviceId", slotID);

            if (deviceId != null && !"".equals(deviceId)) {
                imei = "V02_" + deviceId;

                String imeiTempOne = SharedPreferencesUtil.getInstance(context).getString(SP_FILE_DEVICE_ID, "0", "");
                String imeiTempTwo = SharedPreferencesUtil.getInstance(context).getString(SP_FILE_DEVICE_ID, "1", "");
                DeviceLogger.d(TAG, "imeiTempOne = " + imeiTempOne + "; imeiTempTwo = " + imeiTempTwo);

                // The cached pair is compared with the fresh value: if slot 0 reads the value
                // stored for slot 1, slot 0's own cached value is returned instead, and the
                // reverse for slot 1; the cache is written only when neither case holds.
                if (imei.equals(imeiTempTwo) && 0 == slotID) {
                    DeviceLogger.d(TAG, "deviceId.equals(imeiTempTwo) && 0 == slotID");
                    imei = imeiTempOne;
                } else if (imei.equals(imeiTempOne) && 1 == slotID) {
                    DeviceLogger.d(TAG, "deviceId.equals(imeiTempOne) && 1 == slotID");
                    imei = imeiTempTwo;
                } else {
                    SharedPreferencesUtil.getInstance(context).addOrModify(SP_FILE_DEVICE_ID, String.valueOf(slotID), imei);
                }
            }
            DeviceLogger.d(TAG, "getOperatorBySlot imei" + slotID + " = " + imei);
        } catch (Exception e) {
            DeviceLogger.e(TAG, "getOperatorBySlot imei" + slotID + " error...", e);
        }

        // 方案二：读取本地缓存或TelephonyManager
        if (imei == null || "".equals(imei)) {
            try {
                String imeiSp = SharedPreferencesUtil.getInstance(context).getString(SP_FILE_DEVICE_ID, String.valueOf(slotID), "");
                if (!"".equals(imeiSp)) {
                    imei = imeiSp;
                    DeviceLogger.d(TAG, "getSp imei" + slotID + " = " + imei);
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);

                    // Without the permission the result is "V02_" plus the unique id, which is not
                    // written to the cache, so this branch is taken again on each call.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        String uuid = new DeviceUtil(context).getDeviceUniqueId(context);
                        imei = "V02_" + uuid;
                    } else {
                        if (telephonyManager != null) {
                            String deviceId = telephonyManager.getDeviceId();

                            if (deviceId != null && deviceId.length() >= 14) {
                                imei = "V02_" + deviceId;

                                String imeiTempOne = SharedPreferencesUtil.getInstance(context).getString(SP_FILE_DEVICE_ID, "0", "");

                                // If slot 1 gets the same single IMEI already cached for slot 0,
                                // slot 1 returns null and nothing is cached, which makes
                                // getAndroidNumber leave slot 1 out.
                                if (1 == slotID && imei.equals(imeiTempOne)) {
                                    DeviceLogger.d(TAG, "imei1 equals imei0, imei = " + imei);
                                    imei = null;
                                } else {
                                    SharedPreferencesUtil.getInstance(context).addOrModify(SP_FILE_DEVICE_ID, String.valueOf(slotID), imei);
                                }
                            }
                        }
                    }

                    DeviceLogger.d(TAG, "telephonyManager.getDeviceId() = " + imei);
                }
            } catch (Exception e) {
                DeviceLogger.e(TAG, "getMobileImei onError: ", e);
            }
        }
        return imei;
    }

    /**
     * 获取手机的Android ID
     */
    public static String getMobileAndroidID(Context context) {
        try {
            return "AID_" + new DeviceUtil(context).getAIDFromLocal(context);
        } catch (Exception e) {
            DeviceLogger.e(TAG, "getMobileAndroidID error...", e);
            return "";
        }
    }

    /**
     * 通过反射调用TelephonyManager中按卡槽取值的方法
     */
    private static String getOperatorBySlot(Context context, String predictedMethodName, int slotID) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String inumeric = null;
        try {
            // The method is resolved on the runtime class of the manager; any failure, including a
            // null manager, is caught and gives null.
            Object result = Class.forName(manager.getClass().getName())
                    .getMethod(predictedMethodName, int.class)
                    .invoke(manager, slotID);
            if (result != null) {
                inumeric = result.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return inumeric;
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            deviceId = getEncryptCardId(context);
            // getEncryptCardId returns an empty string, so this always ends up using the slot 0
            // IMEI.
            if (deviceId == null || "".equals(deviceId)) {
                deviceId = getMobileImei(context, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 获取需要上报的手机号码
     */
    public static String getAndroidNumber(Context context) {
        StringBuilder sb = new StringBuilder();
        // The result reads slot0;slot1;card;AID, with slot 1 and the card id skipped when null or
        // empty; slot 0 is always appended, and a null value appears as the text null.
        sb.append(getMobileImei(context, 0)).append(";");
        String imei1 = getMobileImei(context, 1);
        if (imei1 != null && !"".equals(imei1)) {
            sb.append(imei1).append(";");
        }
        String encryptCardId = getEncryptCardId(context);
        if (encryptCardId != null && !"".equals(encryptCardId)) {
            sb.append(encryptCardId).append(";");
        }
        sb.append(getMobileAndroidID(context));
        return sb.toString();
    }

    /**
     * 当前固定返回空串
     */
    public static String getEncryptCardId(Context context) {
        return "";
    }
}
