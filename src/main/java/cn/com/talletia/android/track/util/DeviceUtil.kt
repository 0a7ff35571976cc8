/*
 * Produces a persistent device identifier and keeps two encrypted copies of it in sync: a file
 * written through FileStorageManager and an MMKV entry under the key "deviceUniqueId". The file
 * copy is read first and the MMKV copy second, and whichever copy is found is written to the store
 * that lacks it or disagrees with it. Only when both stores are empty is a new value derived
 * through getDeviceImei for slot 0. getDeviceImei tries, in order, a reflective per-slot
 * getDeviceId call, per-slot records in MMKV under keys "0" and "1", TelephonyManager.deviceId,
 * and finally an MD5 hash of hardware values from getUDID. The public entry point is synchronized
 * on the instance, so concurrent callers sharing one DeviceUtil do not interleave their reads and
 * writes of the two stores.
 */
package cn.com.talletia.android.track.util

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager

import androidx.core.app.ActivityCompat

import cn.com.talletia.android.filestorage.FileStorageManager
import cn.com.talletia.android.util.decrypt
import cn.com.talletia.android.util.encrypt
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.data.logger.ZLogger

import java.io.File
import java.io.FileNotFoundException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 *<pre>
 *      desc : 获取设备唯一标识的工具类
 * </pre>
 */
class DeviceUtil {
    companion object {
        private val TAG = DeviceUtil::class.java.simpleName
        /**
         * The existence check builds its path from this directory and file name under the external
         * storage root, and FileStorageManager receives the same pair for encrypted reads and
         * writes.
         */
        private const val AUTH_SSO_DEVICE_FILE_DIR = ".cn.com.talletia.emm.sso.config"
        private const val AUTH_SSO_DEVICE_FILE_NAME = "emm_deviceid.cfg"
        /**
         * Separator used to join the external storage root, directory and file name into the path
         * whose existence is checked before decrypting.
         */
        const val STR_BACK_SLASH = "/"
    }

    /**
     * 获取设备唯一ID
     */
    @Synchronized
    fun getDeviceUniqueId(mContext: Context?): String? {
        // All lookups and repairs happen in getDeviceUniqueIdFromLocal; the result can be null
        // when the context is null or every source fails.
        var deviceUniqueId = getDeviceUniqueIdFromLocal(mContext)
        ZLogger.i(TAG, "getDeviceUniqueId = $deviceUniqueId")
        return deviceUniqueId
    }

    private fun getDeviceUniqueIdFromLocal(mContext: Context?): String? {
        var result: String? = null
        // A null context skips every store and source, so nothing is read or written and null is
        // returned.
        if (mContext == null) {
            ZLogger.i(TAG, "getDeviceUniqueIdFromLocal the mContext is null")
        } else {
            val deviceIdFromSDCard = readDeviceUniqueIdFromLocalFile(mContext)
            var readSdcardSuc = false
            // An empty string counts as missing. When the file holds a value it wins, and the MMKV
            // copy is rewritten if absent or different: file "A" and MMKV "B" returns "A" and
            // stores "A" in MMKV.
            if (deviceIdFromSDCard != null && deviceIdFromSDCard != "") {
                result = deviceIdFromSDCard
                readSdcardSuc = true
                val deviceIdFromSP = readDeviceUniqueIdFromLocalSP()
                if (deviceIdFromSP == null || deviceIdFromSP == "" || deviceIdFromSDCard != deviceIdFromSP) {
                    val storeSP = saveDeviceUniqueIdToLocalSP(deviceIdFromSDCard)
                    ZLogger.i(TAG, "getDeviceUniqueIdFromLocal store in SP is $storeSP")
                }
            } else {
                ZLogger.i(TAG, "getDeviceUniqueIdFromLocal the SD stored is null")
            }

            // Reached only when the file copy is missing, empty or failed to decrypt; the MMKV
            // value is then restored to the file. Save results are only logged, so a failed write
            // does not change the returned ID.
            if (!readSdcardSuc) {
                val deviceIdFromSP = readDeviceUniqueIdFromLocalSP()
                if (deviceIdFromSP != null && deviceIdFromSP != "") {
                    result = deviceIdFromSP
                    val storeSDcard = saveDeviceUniqueIdToLocalFile(mContext, deviceIdFromSP)
                    ZLogger.i(TAG, "getDeviceUniqueIdFromLocal store in SD is $storeSDcard")

                } else {
                    ZLogger.i(TAG, "getDeviceUniqueIdFromLocal the SP stored is null")
                }
            }


            // Both stores are empty at this point. If getDeviceImei returns null, both save
            // methods return false and nothing is stored, so the next call repeats the derivation.
            if (!readSdcardSuc && result == null) {
                result = getDeviceImei(mContext, 0)
                var storeSDcard = saveDeviceUniqueIdToLocalFile(mContext, result)
                val storeSP = saveDeviceUniqueIdToLocalSP(result)
                ZLogger.i(TAG, "getDeviceUniqueIdFromLocal store in SD is $storeSDcard")
                ZLogger.i(TAG, "getDeviceUniqueIdFromLocal store in SP is $storeSP")
            }

        }
        return result
    }

    /**
     * 保存 DeviceId 到 文件中
     */
    private fun saveDeviceUniqueIdToLocalFile(mContext: Context, deviceID: String?): Boolean {

        // A null ID writes nothing and reports false; an exception from FileStorageManager is
        // logged and also yields false.
        if (deviceID != null) {
            //这里的 SD卡使用FileStorage加密存储
            val fileStorageManager = FileStorageManager(mContext)
            try {
                return fileStorageManager.encryptStringToFile(
                    AUTH_SSO_DEVICE_FILE_DIR,
                    AUTH_SSO_DEVICE_FILE_NAME,
                    deviceID
                )
            } catch (e: Exception) {
                ZLogger.e(TAG, "createSSODeviceUniqueIdFile error", e)
            }
        }
        return false
    }

    /**
     * 从本地获得设备的id
     */
    private fun readDeviceUniqueIdFromLocalFile(mContext: Context): String? {
        //这里的 SD卡使用FileStorage加密，所以在读取SD卡的时候也需要使用
        val fileStorageManager = FileStorageManager(mContext)
        var uuid: String? = null
        val path = (Environment.getExternalStorageDirectory().absolutePath
                + STR_BACK_SLASH
                + AUTH_SSO_DEVICE_FILE_DIR
                + STR_BACK_SLASH
                + AUTH_SSO_DEVICE_FILE_NAME)
        // When the file is absent, decryption is skipped and null is returned, which sends the
        // caller to the MMKV fallback.
        val isExist = File(path).exists()
        if (!isExist) {
            ZLogger.i(TAG, "readDeviceUniqueIdFromLocalFile is not extirs...")
        } else {
            //读记录中的id，如果为空或者有异常，则赋默认值
            try {
                // Any exception while decrypting leaves uuid null, so the caller treats the file
                // as missing and may overwrite it with the MMKV value.
                uuid = fileStorageManager.decryptStringFromFile(
                    AUTH_SSO_DEVICE_FILE_DIR,
                    AUTH_SSO_DEVICE_FILE_NAME
                )
            } catch (e: FileNotFoundException) {
                ZLogger.e(TAG, "readDeviceUniqueIdFromLocalFile error FileNotFoundException", e)
            } catch (e: Exception) {
                ZLogger.e(TAG, "readDeviceUniqueIdFromLocalFile error", e)
            }
            ZLogger.i(TAG, "readDeviceUniqueIdFromLocalFile from disk = $uuid")
        }
        return uuid
    }

    /**
     * 在本地保存deviceUniqueId
     */
    private fun saveDeviceUniqueIdToLocalSP(deviceUniqueId: String?): Boolean {
        var result = false
        if (deviceUniqueId != null) {
            //这里的 SP中加密存储
            var ecrypt = encrypt(encryptString = deviceUniqueId)
            try {
                // If put throws, result stays false and the caller only logs it.
                result = MmkvUtils.put("deviceUniqueId", ecrypt, "", "")
            } catch (e: Exception) {
                ZLogger.e(TAG, "saveDeviceUniqueIdToLocalSP error...", e)
            }

            ZLogger.i(TAG, "saveDeviceUniqueIdToLocalSP result = $result")
        }
        return result
    }

    /**
     * 从本地取device Id
     */
    private fun readDeviceUniqueIdFromLocalSP(): String? {
        var deviceUniqueId: String? = null
        try {
            // The default is an empty string, so a missing key and an empty stored value both end
            // up as null below, and decrypt is never called for them.
            deviceUniqueId = MmkvUtils.getString("deviceUniqueId", "", "", "")
        } catch (e: Exception) {
            ZLogger.e(TAG, "readDeviceUniqueIdFromLocalSP error...", e)
        }

        if (deviceUniqueId == null || deviceUniqueId == "") {
            ZLogger.e(TAG, "readDeviceUniqueIdFromLocalSP is NULL ", null)
            deviceUniqueId = null
        } else {
            //存储时使用到了加密，所以读取 deviceUniqueId 同样需要进行解密
            deviceUniqueId = decrypt(deviceUniqueId)
            ZLogger.i(TAG, "readDeviceUniqueIdFromLocalSP not null... $deviceUniqueId")
        }
        return deviceUniqueId
    }

    /**
     * 获得设备UDID
     */
    private fun getUDID(context: Context): String? {
        // Each component starts empty, so a source that throws contributes nothing to the
        // concatenation instead of aborting the hash.
        var m_szImei = ""
        var m_szDevIDShort = ""
        var m_szAndroidID = ""
        var m_szWLANMAC = ""
        var m_szBTMAC = ""
        val m_szLongID: String

        try {
            val TelephonyMgr = context
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The IMEI is read only when READ_PHONE_STATE is granted; otherwise it stays empty.
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                m_szImei = TelephonyMgr.deviceId
            }
        } catch (e: Exception) {
            ZLogger.w(TAG, "m_szImei error")
        }

        // 13 digits
        try {
            // "35" followed by the last decimal digit of the length of each of 13 Build fields, 15
            // characters in all; for example, a BRAND of "google" (length 6) adds "6" and a MODEL
            // of length 12 adds "2".
            m_szDevIDShort = ("35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 +

                    Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +

                    Build.DISPLAY.length % 10 + Build.HOST.length % 10 +

                    Build.ID.length % 10 + Build.MANUFACTURER.length % 10 +

                    Build.MODEL.length % 10 + Build.PRODUCT.length % 10 +

                    Build.TAGS.length % 10 + Build.TYPE.length % 10 +

                    Build.USER.length % 10)
        } catch (e: Exception) {
            ZLogger.w(TAG, "m_szDevIDShort error")
        }
        try {
            m_szAndroidID = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
            ZLogger.w(TAG, "m_szAndroidID error")
        }

        try {
            val wm = context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            // The Wi-Fi and Bluetooth MAC lookups each sit in their own try, so a failure in one
            // still leaves the others in the hash input.
            m_szWLANMAC = wm.getConnectionInfo().getMacAddress()
        } catch (e: Exception) {
            ZLogger.w(TAG, "m_szWLANMAC error")
        }
        try {
            val m_BluetoothAdapter: BluetoothAdapter // Local
            // Bluetooth
            // adapter
            m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            m_szBTMAC = m_BluetoothAdapter.address
        } catch (e: Exception) {
            ZLogger.w(TAG, "m_szBTMAC error")
        }

        // The hash input is the five parts joined in a fixed order; any missing part is simply
        // empty, which still yields a digest.
        m_szLongID =
            m_szImei + m_szDevIDShort + m_szAndroidID + m_szWLANMAC + m_szBTMAC
        // compute md5
        var m: MessageDigest? = null
        try {
            m = MessageDigest.getInstance("MD5")
        } catch (e1: NoSuchAlgorithmException) {
            ZLogger.e(TAG, "MessageDigest MD5  error", e1)
        }

        // If MD5 is unavailable the thrown exception reaches the catch in getDeviceImei, which
        // then returns the value from the reflective call, null or empty at that point.
        if (null == m) {
            throw NullPointerException()
        }
        m.update(m_szLongID.toByteArray(), 0, m_szLongID.length)
        // get md5 bytes
        val p_md5Data = m.digest()

        var m_szUniqueID: String?
        m_szUniqueID = ""
        var i: Int = 0
        // Hex-encodes the 16-byte digest into 32 characters: each byte is masked to 0..255, and
        // values up to 0xF get a leading zero, so byte 0x0A becomes "0a", and "0A" after
        // uppercasing.
        while (i < p_md5Data.size) {
            // The mask prevents sign extension: byte -1 becomes 255, which toHexString renders as
            // "ff" instead of a negative value.
            val b = 0xFF and p_md5Data[i].toInt()
            // if it is a single digit, make sure it have 0 in front (proper
            // padding)
            if (b <= 0xF)
                m_szUniqueID += "0"
            // add number to string
            m_szUniqueID += Integer.toHexString(b)
            i++
        }
        // hex string to uppercase
        m_szUniqueID = m_szUniqueID.toUpperCase()
        ZLogger.d(
            TAG,
            ("Android Unique Device ID\n\n\n\nIMEI:> " + m_szImei
                    + "\nDeviceID:> " + m_szDevIDShort
                    + "\nAndroidID:> " + m_szAndroidID
                    + "\nWLANMAC:> " + m_szWLANMAC
                    + "\nBTMAC:> " + m_szBTMAC
                    + "\n\nUNIQUE ID:>" + m_szUniqueID)
        )
        return m_szUniqueID
    }

    /**
     * 获得IMEI
     *
     * @param slotID   用哪个卡槽
     */
    internal fun getDeviceImei(mContext: Context, slotID: Int): String? {
        var imei: String? = null
        try {
            // The first attempt calls a per-slot getDeviceId(int) found by reflection.
            imei = getOperatorBySlot(mContext, "getDeviceId", slotID)
            if (imei != null && imei != "") {
                //记录imei之后，避免获取其他卡槽
                try {
                    // Records under keys "0" and "1" keep the two slots from sharing a value. If
                    // slot 0 reads "X" while record "1" is "X" and record "0" is "Y", "Y" is
                    // returned. If the swapped-in record is empty, the second stage below runs.
                    // Otherwise the value is recorded for this slot.
                    val zero = MmkvUtils.getString("0", "", "", "")
                    val one = MmkvUtils.getString("1", "", "", "")
                    if (imei == one && 0 == slotID) {
                        imei = zero
                    } else if (imei == zero && 1 == slotID) {
                        imei = one
                    } else {
                        MmkvUtils.put(slotID.toString(), imei, "", "")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Second stage, used when the reflective call gave nothing: a record stored for this slot
        // is returned directly, without touching TelephonyManager.
        if (imei == null || imei == "") {
            try {
                val record = MmkvUtils.getString(slotID.toString(), "", "", "")
                if ("" != record) {
                    return record
                }
                val TelephonyMgr = mContext
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                var deviceId: String? = null
                if (ActivityCompat.checkSelfPermission(
                        mContext, Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    deviceId = TelephonyMgr.deviceId
                }
                // A null value or one shorter than 14 characters falls back to the getUDID hash,
                // which is not recorded under the slot key.
                if (deviceId == null || deviceId.length < 14) {
                    return getUDID(mContext)
                } else {
                    //记录imei之后，避免获取其他卡槽
                    try {
                        val zero = MmkvUtils.getString("0", "", "", "")
                        // For slot 1, a deviceId equal to slot 0's record yields null rather than
                        // assigning slot 0's value to slot 1; otherwise the value is recorded for
                        // the slot.
                        if (1 == slotID && deviceId == zero) {
                            return null
                        }
                        MmkvUtils.put(slotID.toString(), deviceId, "", "")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return deviceId
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return imei
    }

    /**
     * 获得IMEI
     *
     * @param predictedMethodName 手机API中该获得IMEI的函数方法名如，getDeviceId
     * @param slotID              卡槽的ID，用于区别0卡或1卡
     */
    private fun getOperatorBySlot(
        context: Context,
        predictedMethodName: String,
        slotID: Int
    ): String? {
        var imei: String? = null
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            // The method is looked up by name with a single int parameter on the runtime class of
            // the TelephonyManager instance.
            val telephonyClass = Class.forName(telephony.javaClass.name)
            val parameter = arrayOfNulls<Class<*>>(1)
            parameter[0] = Integer.TYPE
            val getSimID = telephonyClass.getMethod(predictedMethodName, *parameter)
            val obParameter = arrayOfNulls<Any>(1)
            obParameter[0] = slotID
            // The slot ID is passed boxed, and a non-null result is converted with toString. Any
            // exception, such as a missing method or one thrown by the invoked method, is caught
            // and leaves null.
            val ob_phone = getSimID.invoke(telephony, *obParameter)
            if (ob_phone != null) {
                imei = ob_phone.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return imei
    }

}
