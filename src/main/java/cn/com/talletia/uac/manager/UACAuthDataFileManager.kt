/*
 * Keeps UAC auth data in MMKV under a fixed key and file. To save, a UACAuthInfoResultData built
 * from a server response is turned into JSON, encrypted and stored. To read, the stored string is
 * decrypted and parsed back. getUACSeedID and isSeedCodeExpiring both read through
 * readAuthDataFromFile. deleteAuthFile writes an empty string, which later reads treat as no data.
 */
package cn.com.talletia.uac.manager

import android.annotation.SuppressLint
import android.util.Log
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.crypto.encdec.Encrypt
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.uac.constants.UACConstants
import cn.com.talletia.uac.model.UACAuthInfoResultData
import cn.com.talletia.uac.model.UserAccountCredentsDeviceResponse
import cn.com.talletia.uac.util.MobileInfoUtil
import java.text.SimpleDateFormat
import java.util.Date

class UACAuthDataFileManager {

    @SuppressLint("SimpleDateFormat")
    fun saveAuthInfoResultData(account: String, responseModelVO: UserAccountCredentsDeviceResponse): Boolean {
        var _resultFlag = false
        try {
            val _saveAuthInfoResultData = UACAuthInfoResultData()
            _saveAuthInfoResultData.account = account
            _saveAuthInfoResultData.seedID = responseModelVO.other?.seedID ?: throw NullPointerException()
            _saveAuthInfoResultData.serverTime = responseModelVO.other?.serverTime
            _saveAuthInfoResultData.dynRefreshFreq = responseModelVO.other?.dynRefreshFreq
            _saveAuthInfoResultData.cycleTime = responseModelVO.other?.cycleTime

            // This records the device's local time at the moment of saving, to the second and
            // without milliseconds.
            val nativeFirstTime = Date(System.currentTimeMillis())
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            _saveAuthInfoResultData.nativeFirstTime = simpleDateFormat.format(nativeFirstTime)
            _resultFlag = saveAuthDataToFile(_saveAuthInfoResultData)

            Log.i(TAG, "saveUACAuthResultData sucess...")
        }catch (numberformat: NumberFormatException) {
            Log.e(TAG, "saveUACAuthResultData NumberFormatException", numberformat)
        } catch (e: Exception) {
            Log.e(TAG, "saveUACAuthResultData Exception", e)
        }

        if (_resultFlag) {
            MmkvUtils.put("uacTimeZone", MobileInfoUtil.getTimeZone(System.currentTimeMillis()), "UACTimeZone")
        }

        return _resultFlag
    }

    fun deleteAuthFile() {
        try {
            // The key is overwritten with "" rather than removed; readAuthDataFromFile returns
            // null for "".
            MmkvUtils.put(SEED_ID_KEY, "", SEED_ID_FILE)
        } catch (e: Exception) {
            Log.e(TAG, "UAC delete seedCode error...")
        }
    }

    fun getUACSeedID(): String? {
        val seedCode = readAuthDataFromFile()
        return seedCode?.seedID
    }

    private fun saveAuthDataToFile(uacAuthInfoResultData: UACAuthInfoResultData?): Boolean {
        var _resultFlag = false

        if (uacAuthInfoResultData == null) {
            return false
        }

        // 加密后保存到MMKV
        val _encrypt = Encrypt.Encrypt(JsonUtil.toJson(uacAuthInfoResultData))

        try {
            // The boolean that put returns becomes the result, and a thrown exception leaves the
            // result false.
            _resultFlag = MmkvUtils.put(SEED_ID_KEY, _encrypt, SEED_ID_FILE)
        } catch (e: Exception) {
            Log.e(TAG, "UAC save seedCode error...")
        }

        Log.d(TAG, "UAC save seedCode _saveResultFlag = $_resultFlag")



        return _resultFlag
    }

    fun readAuthDataFromFile(): UACAuthInfoResultData? {
        var _infoContent: String? = null
        try {
            _infoContent = MmkvUtils.getString(SEED_ID_KEY, "", SEED_ID_FILE)
        } catch (e: Exception) {
            Log.e(TAG, "UAC read seedCode error...")
        }

        if (_infoContent == null || _infoContent == "") {
            Log.e(TAG, "UAC read seedCode from SP is NULL ")
            return null
        }

        // Decrypt and fromJson are not guarded. isSeedCodeExpiring catches their failures and
        // returns false, but getUACSeedID lets them propagate.
        val _decryptCode = Encrypt.Decrypt(_infoContent)

        val access: UACAuthInfoResultData = JsonUtil.fromJson<UACAuthInfoResultData>(_decryptCode, UACAuthInfoResultData::class.java)
        Log.d(TAG, "read uac info from disk not null ")
        return access
    }

    fun isSeedCodeExpiring(): Boolean {
        // Starting at true means that when no data is stored, the seed is reported as expiring. A
        // read failure, by contrast, returns false.
        var result = true
        val seedCode = try {
            readAuthDataFromFile()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        if (seedCode != null) {
            try {
                // A null cycleTime turns into the string "null", and toLong then throws, so the
                // result is false.
                val cycleTime = seedCode.cycleTime.toString().toLong()
                val secondToMinute: Long = 60
                val startTime = seedCode.serverTime.toString()
                // serverTime must include milliseconds, or parse throws and the result is false.
                // The parse uses the device's default time zone.
                val simpleDateFormat = SimpleDateFormat(UACConstants.AUTH_DATA_DATE_FORMART)
                val date = simpleDateFormat.parse(startTime)
                val start = date.time
                val end = System.currentTimeMillis()
                val seedDiffMilSecs = end - start
                Log.i(TAG, "seedDiffMilSecs: $seedDiffMilSecs" + "【" + start + "】" + "    【" + end + "】")

                // cycleTime is treated as hours, since cycleTime * 60 * 60 * 1000 gives
                // milliseconds. For example, cycleTime 24 gives 86,400,000 ms, so the seed is
                // expiring once more than a day has passed since serverTime. A serverTime in the
                // future makes the difference negative, so the result is false.
                if (seedDiffMilSecs > cycleTime * secondToMinute * secondToMinute * 1000) {
                    result = true
                } else {
                    result = false
                }

            } catch (e: Exception) {
                e.printStackTrace()
                result = false
            }

        }
        return result
    }

    companion object {

        private val TAG = UACAuthDataFileManager::class.java.simpleName
        private val SEED_ID_KEY = "uacSeedCode"
        private val SEED_ID_FILE = "UACSeedCode"
    }
}
