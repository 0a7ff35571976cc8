/*
 * Saves and reads one sign result record per app as encrypted JSON on external storage. The save
 * methods build a SignResultData and pass it to saveSignDataToDisk, which writes it on an
 * AsyncTask, so the write ends after the call returns. Every getter calls readSignDataFromDisk
 * again, which checks that the file exists, decrypts it and parses the JSON, and the getter falls
 * back to "" or -1 when there is no record. Because the write is asynchronous, a read made right
 * after a save can still return the older record.
 */
package cn.com.talletia.android.sign.manager

import android.content.Context
import android.os.AsyncTask
import android.os.Environment

import cn.com.talletia.android.sign.entity.SignQueryOther
import cn.com.talletia.android.sign.entity.SignResultData
import cn.com.talletia.android.sign.http.base.SignHttpResponse
import cn.com.talletia.android.sign.util.SignLog
import cn.com.talletia.android.sign.util.SignUtil
import cn.com.talletia.android.filestorage.FileStorageManager
import cn.com.talletia.framework.data.utils.JsonUtil

import java.io.File
import java.io.FileNotFoundException

/**
 * Keeps the sign result as one encrypted JSON file per app package, named after the package plus
 * "_smile.auth", in ".cn.com.talletia.emm.normal".
 */
class SignDataFileManager {
    companion object {
        private val TAG = SignDataFileManager::class.java.simpleName
    }

    /**
     * Reads the record, changes isSign and writes it back; the !! throws a NullPointerException
     * when the file is missing or cannot be read or decrypted.
     */
    private fun modifySignStatus(ctx: Context, signStatus: Int): Boolean {
        val data = readSignDataFromDisk(ctx)!!
        data.isSign = signStatus
        return saveSignDataToDisk(ctx, data)
    }

    /**
     * Builds a fresh record instead of merging with the stored one, so a null other saves a record
     * that has only userId set. The returned value is that of saveSignDataToDisk, not a sign of a
     * finished write.
     */
    fun saveSignData(mContext: Context, account: String, reponse: SignHttpResponse<SignQueryOther>): Boolean {
        val data: SignResultData = SignResultData()
        var other = reponse.other
        data.userId = account
        if (other != null) {
            data.isSign = other!!.isSign
            data.treatyContentCn = other!!.treatyContentCn
            data.treatyContentEn = other!!.treatyContentEn
            data.treatyVersion = other!!.treatyVersion
        } else {
            SignLog.w(TAG, "[saveSignData] other is null")
        }

        return saveSignDataToDisk(mContext, data)
    }

    /**
     * Copies only the treaty content and version; the new record has no userId or isSign copied
     * from the response.
     */
    private fun saveSignData(mContext: Context, reponse: SignHttpResponse<SignQueryOther>, signStatus: String): Boolean {
        val data: SignResultData = SignResultData()
        var other = reponse.other
        if (other != null) {
            data.treatyContentCn = other!!.treatyContentCn
            data.treatyContentEn = other!!.treatyContentEn
            data.treatyVersion = other!!.treatyVersion
        } else {
            SignLog.w(TAG, "[saveSignData(mContext,reponse,signStatus)] other is null")
        }
        return saveSignDataToDisk(mContext, data)

    }

    /**
     * Returns true as soon as the task is queued, even if the later write fails, and returns false
     * only for null data.
     */
    fun saveSignDataToDisk(mContext: Context, mSignResultData: SignResultData?): Boolean {
        SignLog.d(TAG, "88888888888888")
        if (null == mSignResultData)
            return false
        // AsyncTask.execute has to be called from the main thread; the empty-string argument is
        // not read by doInBackground.
        SaveSignDataTask(mContext, mSignResultData).execute("")
        return true
    }

    class SaveSignDataTask constructor(private val ctx: Context, private val mSignResultData: SignResultData) : AsyncTask<String, Int, SignResultData>() {

        /**
         * A failed write is only logged; the result is always null and there is no onPostExecute
         * to report it.
         */
        override fun doInBackground(vararg params: String?): SignResultData? {

            val authName = SignUtil.getAppPackageName(ctx) + "_smile.auth"
            val content = JsonUtil.toJson(mSignResultData)
            try {
                FileStorageManager(ctx).encryptStringToFile(".cn.com.talletia.emm.normal", authName, content)
            } catch (e: Exception) {
                SignLog.e(TAG, "createAuthDataFile error", e)
            }

            return null
        }

    }


    /**
     * Returns null in three cases: no file, a failed decrypt, or whatever null JsonUtil.fromJson
     * gives for content it cannot parse.
     */
    fun readSignDataFromDisk(ctx: Context): SignResultData? {

        var authName = SignUtil.getAppPackageName(ctx) + "_smile.auth"
        // This folder under the external storage root is only an existence check, and the decrypt
        // call gets just the folder and file name.
        val path = File(Environment.getExternalStorageDirectory().absolutePath, ".cn.com.talletia.emm.normal")
        val authFile = File(path, authName)
        if (!authFile.exists()) {
            SignLog.i(TAG, "readSignData is not extirs...")
            return null
        }
        val mString = try {
            FileStorageManager(ctx).decryptStringFromFile(".cn.com.talletia.emm.normal", authName)
        } catch (e: FileNotFoundException) {
            SignLog.e(TAG, "readSignData error FileNotFoundException", e)
            null
        } catch (e: Exception) {
            SignLog.e(TAG, "readSignData error", e)
            null
        }
        if (mString == null) {
            return null
        }
        var mSignResultData: SignResultData? = JsonUtil.fromJson(mString, SignResultData::class.java)

        SignLog.i(TAG, "read SignData from disk = $mString")


        return mSignResultData
    }

    /**
     * Gives "" both when there is no record and when the record has no userId.
     */
    fun getSignUserId(mContext: Context): String {
        val data = readSignDataFromDisk(mContext)
        return if (null != data && null != data.userId) {
            data.userId!!
        } else {
            ""
        }
    }

    /**
     * Gives -1 when there is no readable record; otherwise it gives the stored isSign as is.
     */
    fun getTreatyIsSign(mContext: Context): Int {
        val data = readSignDataFromDisk(mContext)
        return if (null != data) {
            data.isSign
        } else {
            -1
        }
    }

    fun getTreatyVersion(mContext: Context): String {
        val data = readSignDataFromDisk(mContext)
        return if (null != data && null != data.treatyVersion) {
            data.treatyVersion!!
        } else {
            ""
        }
    }

    fun getTreatyContentCn(mContext: Context): String {
        val data = readSignDataFromDisk(mContext)
        return if (null != data && null != data.treatyContentCn) {
            data.treatyContentCn!!
        } else {
            ""
        }
    }

    fun getTreatyContentEn(mContext: Context): String {
        val data = readSignDataFromDisk(mContext)
        return if (null != data && null != data.treatyContentEn) {
            data.treatyContentEn!!
        } else {
            ""
        }
    }

    /**
     * When there is no record the stored id reads as "", so an empty newAccout counts as matching.
     */
    fun signAccountIsConsistency(mContext: Context, newAccout: String): Boolean {
        return newAccout == getSignUserId(mContext)
    }


}
