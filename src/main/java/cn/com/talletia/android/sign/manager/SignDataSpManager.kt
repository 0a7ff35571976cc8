/*
 * Stores one signing record as JSON in the "SignDataSp" preferences file and reads single fields
 * back out of it. It also keeps a separate integer finish flag in the same file. Each getter calls
 * readSignDataFromSp, which reads the key "<configured appId>-signData" and parses it. Nothing is
 * cached in memory, so every call reads and parses storage again. update reads the record,
 * overwrites its treaty fields and writes it back through saveSignDataToSp. Storage exceptions are
 * logged and turned into false or default values.
 */
package cn.com.talletia.android.sign.manager

import android.content.Context

import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.android.sign.entity.SignQueryOther
import cn.com.talletia.android.sign.entity.SignResultData
import cn.com.talletia.android.sign.util.SharedPreferencesUtil
import cn.com.talletia.android.sign.util.SignLog
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.router.sign.SignMode

/**
 * The constructor is private, so the single shared instance can only be obtained through
 * getInstance().
 */
class SignDataSpManager private constructor() {

    companion object {
        private val TAG = SignDataSpManager::class.java.simpleName

        /**
         * Renaming the generated getter stops the JVM signature of the property getter from
         * clashing with the explicit getInstance() function.
         */
        @get:JvmName("lazyInstance")
        private val instance: SignDataSpManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SignDataSpManager()
        }

        fun getInstance(): SignDataSpManager {
            return instance
        }
    }

    /**
     * Read-modify-write: if no record is stored yet, nothing is written, so this call cannot
     * create a record. It replaces only the treaty fields and the scene, and keeps userId, appId
     * and languageType.
     */
    fun update(ctx: Context, other: SignQueryOther) {
        var localData = readSignDataFromSp(ctx)
        if (localData != null) {
            localData!!.isSign = other.isSign
            localData!!.treatyContentCn = other.treatyContentCn
            localData!!.treatyContentEn = other.treatyContentEn
            localData!!.treatyVersion = other.treatyVersion
            localData!!.treatyFrom = other.treatyFrom
            // treatyType 1 maps to AGREED, and any other value, such as 0 or 2, maps to
            // NOTIFICATION.
            localData!!.scenes = (if (other.treatyType == 1) SignMode.AGREED.mode else SignMode.NOTIFICATION.mode)

            saveSignDataToSp(ctx, localData!!)
        }
    }

    /** 保存isFinish标志 */
    fun saveIsFinishApp(ctx: Context, isFinishApp: Int): Boolean {
        SignLog.d(TAG, "99999999999999")
        var flag = false
        try {
            // The flag uses its own fixed key, outside the JSON record, so it does not depend on
            // any appId. The result stays false if the utility throws.
            flag = SharedPreferencesUtil.getInstance(ctx).addOrModifyInt("SignDataSp", "isFinish", isFinishApp)
        } catch (e: Exception) {
            SignLog.e(TAG, "saveIsFinishApp...")
        }
        SignLog.i(TAG, "saveIsFinishApp flag = $flag")
        return flag
    }

    /**
     * 保存签署信息到disk
     *
     * @param mContext Context
     * @param mSignResultData SignResultData
     * @return Boolean
     */
    fun saveSignDataToSp(mContext: Context, mSignResultData: SignResultData): Boolean {
        // The whole record is serialized. Its key is built from the record's own appId, while
        // reads use SignHelper.config.appId, so a saved record is found again only when the two
        // match.
        val signDataJson = JsonUtil.toJson(mSignResultData)
        SignLog.d(TAG, "--[saveSignDataToSp]--需要保存到sp的隐私数据是:$signDataJson")
        var flag = false
        try {
            flag = SharedPreferencesUtil.getInstance(mContext.applicationContext).addOrModify("SignDataSp", "${mSignResultData.appId}-signData", signDataJson)
        } catch (e: Exception) {
            SignLog.e(TAG, "saveSignDataToSperror...")
        }
        SignLog.i(TAG, "saveSignDataToSp flag = $flag")
        return flag
    }

    /**
     * 从disk中读取sp文件
     *
     * @param mContext Context
     * @return SignResultData
     */
    fun readSignDataFromSp(mContext: Context): SignResultData? {
        // This returns null when the key is missing, when the stored value is empty, or when the
        // read throws. Parsing runs outside the try block, so a parse exception reaches the
        // caller.
        var signDataJson: String? = null
        var obj: SignResultData? = null
        try {
            signDataJson = SharedPreferencesUtil.getInstance(mContext.applicationContext)
                    .getString("SignDataSp", "${SignHelper.config.appId}-signData", "");
        } catch (e: Exception) {
            SignLog.e(TAG, "readSignDataFromDisk error...")
        }

        SignLog.d(TAG, "--[readSignDataFromSp]--从sp查询的隐私数据是:$signDataJson")

        // The empty-string default passed to getString counts as "nothing stored".
        if (null != signDataJson && signDataJson != "") {
            obj = JsonUtil.fromJson(signDataJson, SignResultData::class.java)
            SignLog.i(TAG, "read SignData from sp = $obj")
        } else {
            SignLog.i(TAG, "readSignDataFromDisk from SP is null... ")
        }
        return obj
    }

    /**
     * 获取签署用户id
     *
     * @param mContext Context
     * @return String
     */
    fun getSignUserId(mContext: Context): String {
        // This returns "" when no record exists or its userId is null.
        var flag = ""
        val mSignResultData = readSignDataFromSp(mContext)
        if (mSignResultData != null) {
            flag = mSignResultData.userId ?: ""
        }
        return flag
    }

    /**
     * 获取是否已签署
     *
     * @param mContext Context
     * @return Int
     */
    fun getTreatyIsSign(mContext: Context): Int {
        // -1 means no record is stored. Otherwise the stored isSign value is returned unchanged.
        var isSign = -1
        var mSignResultData = readSignDataFromSp(mContext)
        if (mSignResultData !== null) {
            isSign = mSignResultData.isSign
        }
        return isSign
    }

    /**
     * 获取隐私的版本号
     * @param mContext Context
     * @return String
     */
    fun getTreatyVersion(mContext: Context): String {
        var version = ""
        var mSignResultData = readSignDataFromSp(mContext)
        if (mSignResultData !== null) {
            version = mSignResultData.treatyVersion ?: ""
        }
        return version
    }

    /**
     * 获取隐私的内容_cn
     *
     * @param mContext Context
     * @return String
     */
    fun getTreatyContentCn(mContext: Context): String {
        var version = ""
        var mSignResultData = readSignDataFromSp(mContext)
        if (mSignResultData !== null) {
            // No null fallback is applied here, unlike the version and userId getters.
            version = mSignResultData.treatyContentCn
        }
        return version
    }

    /**
     * 获取隐私的内容_en
     *
     * @param mContext Context
     * @return String
     */
    fun getTreatyContentEn(mContext: Context): String {
        var version = ""
        var mSignResultData = readSignDataFromSp(mContext)
        if (mSignResultData !== null) {
            version = mSignResultData.treatyContentEn
        }
        return version
    }

    /** 判断当前用户id是否与签署信息中的用户id一致 */
    fun signAccountIsConsistency(mContext: Context, newAccout: String): Boolean {
        var replace = newAccout
        // With no stored record, userId is "", so an empty newAccout counts as consistent.
        var userId = getSignUserId(mContext)
        val result = replace == userId
        return result
    }

    /** 获取isFinishApp的标志 */
    fun getIsFinishApp(mContext: Context): Int {
        var flag = 0
        try {
            // The stored value is returned when present and -1 when the key is absent. The initial
            // 0 is left only if the utility throws.
            flag = SharedPreferencesUtil.getInstance(mContext).getInt("SignDataSp", "isFinish", -1)
        } catch (e: Exception) {
            SignLog.e(TAG, "getIsFinishApp error...")
        }
        return flag
    }

    /**
     * 获取语言
     *
     * @param mContext Context
     * @return String
     */
    fun getLanguageType(mContext: Context): String {
        var languageType: String? = ""
        var mSignResultData = readSignDataFromSp(mContext)
        if (mSignResultData !== null) {
            languageType = mSignResultData.languageType ?: ""
        }
        // Both branches assign a non-null string, so the !! here cannot throw.
        return languageType!!
    }

}
