/*
 * Gathers device, SIM, network and app identity values on Android and provides AES encryption of
 * strings into Base64. Methods that take a Context fetch the needed system service on each call,
 * and nothing is cached beyond constant fields. Most failures are caught and turned into an empty
 * string, null or a fixed fallback rather than thrown. Hidden TelephonyManager methods and
 * android.os.SystemProperties are reached by reflection. getOtherInfo joins the IMEI, card ID and
 * Android ID helpers into one semicolon-separated value on an Other object, and encrypt chains
 * getKeyBytes and getCipher.
 */
package cn.com.talletia.uac.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Log

import cn.com.talletia.android.track.util.DeviceInfoUtil
import cn.com.talletia.uac.model.Other

import java.io.UnsupportedEncodingException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.TimeZone
import java.util.UUID

import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object MobileInfoUtil {

    private val TAG = MobileInfoUtil::class.java.simpleName

    /**
     * Used both for the key bytes in getKeyBytes and for the plaintext bytes in encrypt, so key
     * and content are encoded the same way.
     */
    private val ENCODING = "UTF-8"


    /**
     * 对字符串明文进行加密
     *
     * @param content 待加密的字符串
     */
    fun encrypt(content: String, secret: String): String? {

        // The result stays null for empty content or for any failure in key setup, cipher setup or
        // doFinal, because the catch only logs, so callers must check for null rather than expect
        // an exception.
        var encodeResult: String? = null
        if (content.isEmpty()) {
            return encodeResult
        }
        try {
            // getKeyBytes always yields exactly 16 bytes, so the key is AES-128 whatever the
            // length of secret.
            val secretKey = SecretKeySpec(getKeyBytes(secret), ALGORITHM)


            // The same 16 key bytes are passed as the IV, so identical content and secret always
            // produce identical output; the elvis throw only routes a null cipher into the catch.
            val cipher = getCipher(secretKey, Cipher.ENCRYPT_MODE, getKeyBytes(secret))
                    ?: throw NullPointerException()
            // Content is UTF-8 encoded and PKCS5-padded to whole 16-byte blocks (5 bytes become
            // one block, 16 bytes become two), and Base64.DEFAULT wraps lines at 76 characters and
            // ends with a newline.
            encodeResult = Base64.encodeToString(cipher.doFinal(content.toByteArray(Charset.forName(ENCODING))), Base64.DEFAULT)
        } catch (ex: Exception) {
            Log.d(TAG, "" + ex)
        }
        return encodeResult
    }

    /**
     * 把key转为16字节：不足16字节时补0，超出时截取前16字节
     *
     * @return
     */
    @Throws(UnsupportedEncodingException::class)
    fun getKeyBytes(key: String): ByteArray? {
        // A new array starts as all zeros, so every byte not overwritten by the key acts as
        // padding.
        val bytes = ByteArray(16)
        val byteKey = key.toByteArray(Charset.forName(ENCODING))
        // Copies min(key length, 16) bytes: "abc" gives 3 key bytes plus 13 zeros, while a 20-byte
        // key keeps only its first 16; length counts UTF-8 bytes, so a multibyte character can be
        // cut at byte 16.
        System.arraycopy(byteKey, 0, bytes, 0, if (byteKey.size > bytes.size) bytes.size else byteKey.size)
        return bytes
    }

    // 加密算法的类型：AES
    private val ALGORITHM = "AES"

    // 加密转换类型（算法/模式/填充模式）
    private val CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * 创建并初始化CBC模式的加密解密算法执行类Cipher
     *
     * @param secretKeySpec
     * @param decryptMode   加解密模式
     * @param iv 初始化向量
     * @return
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class, InvalidKeyException::class,
            InvalidAlgorithmParameterException::class)
    fun getCipher(secretKeySpec: SecretKeySpec?, decryptMode: Int, iv: ByteArray?): Cipher? {
        // A new Cipher is created on every call, so no instance is shared between callers;
        // decryptMode is passed straight to init as the encrypt or decrypt mode.
        val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
        val ivParameterSpec = IvParameterSpec(iv)
        // AES in CBC mode needs a 16-byte IV, otherwise init throws
        // InvalidAlgorithmParameterException, which this method lets through (encrypt catches it).
        cipher.init(decryptMode, secretKeySpec, ivParameterSpec)
        return cipher
    }

    /**
     * 检查GPS是否打开
     *
     * @param context
     * @return GPS是否打开
     **/
    fun isOpenGps(context: Context): Boolean {
        // Reports only whether the GPS provider is enabled in settings, not whether a position fix
        // is available.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        return gps
    }

    private val UAC_DEVICE_ID = "UAC_DeviceID"
    private val IMEI_0 = "0"
    private val IMEI_1 = "1"

    /**
     * 把一个整型的IP地址转为字符串并返回
     *
     * @param ipInt
     * @return
     */
    fun int2ip(ipInt: Int): String {
        val sb = StringBuilder()
        sb.append(ipInt and 0xFF).append(".")
        sb.append(ipInt shr 8 and 0xFF).append(".")
        sb.append(ipInt shr 16 and 0xFF).append(".")
        sb.append(ipInt shr 24 and 0xFF)
        return sb.toString()
    }

    /**
     * 获取Wifi连接的IP地址
     *
     * @param context
     * @return
     */
    fun getWifiIpAddress(context: Context): String {
        try {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val ipAddress = wifiInfo.ipAddress
            // WifiInfo.ipAddress holds the address in the byte order int2ip expects; any
            // exception, such as a failed service cast, gives an empty string.
            val ip = int2ip(ipAddress)
            return ip
        } catch (e: Exception) {
            return ""
        }

    }

    // 获取当前连接的wifi 网络名称
    fun getWifiConnectedName(context: Context): String {
        var wifiSSID = ""
        try {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo

            // Double quotes around the SSID are stripped, then the signal strength is appended
            // after a space: an SSID of "Home" in quotes at rssi -55 becomes "Home -55".
            wifiSSID = replaceSpecialCharacter(wifiInfo.ssid.toString()) + " " + wifiInfo.rssi
        } catch (e: Exception) {
            e.printStackTrace()
            return wifiSSID
        }

        return wifiSSID
    }

    @SuppressLint("MissingPermission")
    fun getIMSI(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var imsi = ""
        // An empty string stands for a null or empty subscriber ID; there is no try/catch here, so
        // a SecurityException from the telephony call reaches the caller.
        if (telephonyManager.subscriberId != null && "" != telephonyManager.subscriberId) {
            imsi = telephonyManager.subscriberId
        }
        return imsi
    }

    /**
     * 获取手机号码
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    fun getPhoneNum(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var phoneNum = ""
        // Returns the line number only when it is non-null and non-empty, otherwise an empty
        // string; exceptions are not caught here either.
        if (telephonyManager.line1Number != null && "" != telephonyManager.line1Number) {
            phoneNum = telephonyManager.line1Number
        }
        return phoneNum
    }

    /**
     * 获得手机型号
     */
    fun getDeviceType(): String? {
        // Falls back to "Android" only when Build.MODEL is null.
        return if (Build.MODEL == null) "Android" else Build.MODEL
    }

    /**
     * 获取操作系统的版本
     *
     * @return
     */
    fun getOSVersion(): String {
        var osVersion = ""
        if (Build.VERSION.RELEASE != null && "" != Build.VERSION.RELEASE) {
            // Release "9" becomes "V9"; a null or empty release gives an empty string.
            osVersion = "V" + Build.VERSION.RELEASE
        }
        return osVersion
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    fun getAppVersionName(context: Context): String? {
        var versionName = ""
        try {
            // ---get the package info---
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            // A version name "1.2.3" becomes "UACMobile 1.2.3"; if the package lookup throws, the
            // error is logged and an empty string is returned.
            versionName = "UACMobile " + pi.versionName
            if (versionName.length > 0)
                return versionName
            else
                return ""
        } catch (e: Exception) {
            Log.e(TAG, "Exception", e)
        }

        return versionName
    }

    /**
     * 检查网络的连接状态
     *
     * @return true网络已经连接 false网络没有连接
     */
    fun checkNetworkState(context: Context): Boolean {
        var flag = false
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // True only when there is an active network and it reports itself available; with no
        // active network the result is false.
        if (manager.activeNetworkInfo != null) {
            flag = manager.activeNetworkInfo!!.isAvailable()
        }
        return flag
    }

    fun getNetworkType(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo

        // The empty string is returned when there is no network, it is not connected, or its
        // transport is neither Wi-Fi nor mobile.
        val netType = ""
        if (networkInfo == null || !networkInfo!!.isConnected) {
            return netType
        }

        val nType = networkInfo!!.type
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return "WIFI"

        } else if (nType == ConnectivityManager.TYPE_MOBILE) {

            // Mobile subtypes are sorted into generation labels, with LTE as the only one mapped
            // to "4G".
            when (networkInfo!!.subtype) {
                TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_HSPA -> return "3G"
                TelephonyManager.NETWORK_TYPE_LTE -> return "4G"
                TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN -> return "2G"
                else -> {
                    // For subtypes not listed above, the names TD-SCDMA, WCDMA and CDMA2000 (any
                    // case) count as "3G", and any other subtype name is returned unchanged.
                    var _strSubTypeName = networkInfo!!.subtypeName
                    if (_strSubTypeName.equals("TD-SCDMA", ignoreCase = true) || _strSubTypeName.equals("WCDMA", ignoreCase = true) || _strSubTypeName.equals("CDMA2000", ignoreCase = true)) {
                        return "3G"
                    } else {
                        return _strSubTypeName
                    }
                }
            }
        }

        return netType
    }

    /**
     * Returns the first non-loopback IPv4 address in enumeration order over all interfaces, which
     * may belong to Wi-Fi, cellular or any other interface; an empty string means none was found
     * or enumeration failed.
     */
    fun getMobileIpAddress(): String {
        var ip: String
        try {
            // 遍历所有的网络接口
            val wan = NetworkInterface.getNetworkInterfaces()
            while (wan.hasMoreElements()) {
                val intf = wan.nextElement()
                val ifaddr = intf.inetAddresses
                while (ifaddr.hasMoreElements()) {
                    val addr = ifaddr.nextElement()
                    // 过滤掉IPv6的地址和127.0.0.1的地址
                    if (!addr.isLoopbackAddress && addr is Inet4Address) {
                        ip = addr.hostAddress.toString()
                        return ip
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * @param specialCharacter 去掉其中的特殊符号"
     * @return
     */
    private fun replaceSpecialCharacter(specialCharacter: String): String {
        val rule = "\""

        // The quote character has no special regex meaning, so every literal quote is removed:
        // a"b" becomes ab.
        return if (specialCharacter.contains(rule)) specialCharacter.replace(rule.toRegex(), "") else specialCharacter

    }

    /**
     * 获取当前应用版本
     *
     * @param mContext
     * @return
     */
    fun getAppCurrentVersion(mContext: Context): String? {
        var appCurrentVersion: String? = null
        try {
            // Returns the raw versionName without the "UACMobile " prefix that getAppVersionName
            // adds, and null when the lookup fails.
            appCurrentVersion = mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionName
        } catch (e: Exception) {
            Log.e(TAG, "getAppCurrentVersion error")

        }

        return appCurrentVersion
    }


    @SuppressLint("MissingPermission")
    fun getMobileDeviceID1(mContext: Context): String {
        var telId: String? = ""
        try {
            val telephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telId = telephonyManager.deviceId
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var deviceID = ""

        // A telephony ID is accepted only at 14 or more characters and is then prefixed "V02_";
        // the fallback IDs below carry no prefix, so the prefix shows which source was used.
        if (telId != null && telId!!.length >= 14) {
            deviceID = "V02_" + telId!!
        } else {
            val tm2 = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            try {
                val c = Class.forName(tm2.javaClass.name)
                // Looks up getDeviceId(int) on the runtime class and calls it for slot 0; a null
                // result becomes an empty string.
                val m = c.getMethod("getDeviceId", Integer.TYPE)
                deviceID = m.invoke(tm2, 0)?.toString() ?: ""
            } catch (e: Exception) {
                Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
            }

            // Fallbacks run in order (slot-0 ID, then ANDROID_ID, then Build.SERIAL), each only
            // while the value so far is empty; if all are empty, a message goes to stderr and an
            // empty string is returned.
            if (deviceID.length == 0) {
                deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID)
            }
            if (deviceID.length == 0) {
                deviceID = Build.SERIAL
            }
            if (deviceID.length == 0) {
                System.err.println("获取deviceID Android id 和 序列号都失败。")
            }
        }

        return deviceID
    }

    /**
     * 判断夏令时，和时区
     *
     * @return
     */
    fun getTimeZone(time: Long): Int {
        try {
            var localTimeZone = TimeZone.getDefault()

            // getOffset includes daylight saving in effect at the given epoch milliseconds: a zone
            // one hour ahead of UTC with a one-hour DST shift gives 7200000 in summer and 3600000
            // in winter.
            var retInt = localTimeZone.getOffset(time)

            return retInt

        } catch (e: Exception) {
            e.printStackTrace()
            // On failure a fixed offset in milliseconds is returned instead of the exception.
            return 28800000
        }

    }

    /**
     * 获取手机的 imei
     *
     * @param mContext
     * @return
     */
    @SuppressLint("MissingPermission")
    fun getMobileImei(mContext: Context, slotID: Int): String? {
        // Delegates to DeviceInfoUtil; getOtherInfo passes slot 0 and slot 1, and getDeviceNum
        // passes slot 0.
        return DeviceInfoUtil.getDeviceImei(mContext, slotID)
    }

    /**
     * 获取手机 AndroidID前缀
     *
     * @param mContext
     * @return
     */
    fun getMobileAndroidID(mContext: Context): String {
        var androidId = ""

        try {
            // getAndroidID catches its own exceptions and always returns a UUID string, so the
            // result is "AID_" plus a 36-character UUID, 40 characters in all.
            androidId = "AID_" + getAndroidID(mContext)
        } catch (e: Exception) {
            Log.d(TAG, "getMobileAndroidID error...")
            e.printStackTrace()
        }

        return androidId
    }

    /**
     * 获取uuid
     *
     * @param mContext
     * @return
     */
    private fun getAndroidID(mContext: Context): String {
        try {

            // 该值视为无效的AndroidID，改用随机UUID
            var m_szAndroidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID)
            Log.i(TAG, "getAndroidID result = $m_szAndroidID")

            // For this one listed value, or when the lookup throws, a random UUID is returned and
            // changes on every call; any other ID goes through nameUUIDFromBytes (an MD5-based
            // UUID), so the same ANDROID_ID always maps to the same UUID.
            if ("9774d56d682e549c" == m_szAndroidID) {
                return UUID.randomUUID().toString()
            } else {
                return UUID.nameUUIDFromBytes(m_szAndroidID.toByteArray(Charset.forName("utf8"))).toString()
            }
        } catch (e: Exception) {
            return UUID.randomUUID().toString()
        }

    }

    /**
     * Calls, by name, a method with one int parameter on the runtime TelephonyManager class with
     * slotID, returning the result's toString, or null when the method is missing, the call throws
     * or the result is null.
     */
    private fun getOperatorBySlot(context: Context, predictedMethodName: String, slotID: Int): String? {
        var inumeric: String? = null

        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var telephonyClass: Class<*>
        try {
            telephonyClass = Class.forName(telephony.javaClass.name)
            val telephonyGemini_SIMID_Parameter = arrayOfNulls<Class<*>>(1)
            // javaPrimitiveType is int.class, so getMethod matches only an overload taking a
            // primitive int, not Integer.
            telephonyGemini_SIMID_Parameter[0] = Int::class.javaPrimitiveType
            val getSimID = telephonyClass.getMethod(predictedMethodName, *telephonyGemini_SIMID_Parameter)

            val obParameter = arrayOfNulls<Any>(1)
            obParameter[0] = slotID
            val ob_phone = getSimID.invoke(telephony, *obParameter)

            if (ob_phone != null) {
                inumeric = ob_phone.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return inumeric
    }

    fun getDeviceNum(mContext: Context): String? {
        var imeiMeid: String? = null
        try {
            //获取加密的双卡sn
            imeiMeid = getEncryptCardId(mContext)

            //获取失败了，则取imei
            if (imeiMeid == null || "" == imeiMeid) {
                imeiMeid = getMobileImei(mContext, 0);

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return imeiMeid
    }

    /**
     * 判断双卡sn是不是加密的
     */
    fun isEncryptMobile(mContext: Context?): Boolean {
        var imeiMeid: String? = null
        //获取加密的双卡sn
        imeiMeid = getEncryptCardId(mContext)

        // True only when getEncryptCardId gives a non-null, non-empty string.
        if (imeiMeid == null || "" == imeiMeid) {

            return false;
        } else {
            return true
        }
    }

    /**
     * 获取当前语言设置（中文还是英文）
     *
     * @return true:当前为中文
     * false:当前非中文
     */
    fun getCurrentLanguageType(mContext: Context?): Boolean {
        var isChinese = true
        try {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext)

            // True only when the stored "language" preference equals "zh" ignoring case; a missing
            // key compares against null and gives false, so the initial true survives only if
            // reading the preferences throws.
            isChinese = "zh".equals(sharedPrefs.getString("language", null), true)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "=============")
        }

        return isChinese
    }

    /**
     * 获取双卡信息的对象
     *
     * @param mContext
     * @return
     */
    fun getOtherInfo(mContext: Context): Other {
        val other = Other()
        var deviceNumSb = StringBuilder()
        // deviceNum joins, with semicolons, the slot-0 IMEI, the slot-1 IMEI only when non-empty,
        // the encrypted card ID only when non-empty, and the AID_ value last, e.g.
        // "IMEI0;IMEI1;AID_…", with no trailing semicolon.
        deviceNumSb.append(getMobileImei(mContext, 0)).append(";")
        var meid2 = getMobileImei(mContext, 1)

        if (meid2 != null && "" != meid2) {
            deviceNumSb.append(meid2).append(";")
        }
        var encryptCardId = getEncryptCardId(mContext)
        //加密的sn需要把双卡sn上传服务器
        if ("" != encryptCardId) {
            deviceNumSb.append(encryptCardId).append(";")
        }
        deviceNumSb.append(getMobileAndroidID(mContext))

        other.deviceNum = deviceNumSb.toString()//双卡Meid 和 AndroidId
        other.androidId = getMobileAndroidID(mContext)
        other.encryptNum = getEncryptCardId(mContext)//双卡的sn
        other.encryptSn = getEncryptSn(mContext)

        return other
    }

    /**
     * 获取系统版本源码号
     */
    fun getVersion(): String {
        var devImei = ""
        try {
            // SystemProperties is reached by reflection, and its static get is invoked with a null
            // receiver.
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getDeclaredMethod("get", String::class.java)
            val tmp = get.invoke(null, "ro.build.sw_internal_version")
            devImei = tmp as String
            try {
                Log.d("zz", "Fingerprint:" + devImei);
            } catch (e: java.lang.Exception) {
            }
        } catch (e: java.lang.Exception) {
        }
        // Produces e.g. "Product Model: X1,28,9 abc" (model, SDK level string, release, internal
        // version); if the property read fails, only a trailing space follows the release.
        return "Product Model: " + Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE + " " + devImei
    }

    /**
     * 读取系统属性“persist.camera.barscan.optimize”
     *
     * @return
     */
    fun getSysFlag(): String? {
        var flag = ""
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getDeclaredMethod("get", String::class.java)
            // The property value is returned as a string; any failure in the reflective lookup or
            // cast leaves an empty string.
            flag = get.invoke(null, "persist.camera.barscan.optimize") as String
        } catch (e: java.lang.Exception) {
        }
        return flag
    }

    /**
     * 得到手机加密的sn，当前固定返回空串
     *
     * @param mContext
     * @return
     */
    fun getEncryptCardId(mContex: Context?): String {
        return ""
    }


    /**
     * 获得加密后的单卡Sn，当前固定返回空串
     */
    fun getEncryptSn(mContext: Context?): String {
        return ""
    }
}
