/*
 * Answers every query with one row whose single column holds a JSON status report on whether the
 * app holds the phone-state permission. query ignores its arguments and calls queryResult, which
 * checks the permission, packs the outcome into a BaseResponse and serializes it with Gson. The
 * write methods change nothing, and the provider keeps no state between calls.
 */
package cn.com.talletia.app.base.provider

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.content.ContextCompat

import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.logger.ZLogger

import com.google.gson.Gson

/**
 * used to check application running state.
 */
class CheckContentProvider : ContentProvider() {

    companion object {

        const val TAG = "CheckContentProvider"


        const val RN_MODULE_CODE = 0

        const val AUTHORITY_NAME = ".CheckContentProvider"

        const val RN_MODULE_KEY = "CheckContentProvider"

        const val RN_MODULE_SEPARATOR = "/RNModule/"


        const val Key = "_id"

        const val Value = "_value"

        const val FirstColumn = "0"

        const val SUCCESS_CODE = "0000"
        const val SUCCESS_MESSAGE = "Success"

        const val FAILED_CODE = "0001"
        const val FAILED_MESSAGE = "Failed"

        const val OTHER_MESSAGE = "应用未打开过"

        const val permissionString: String = Manifest.permission.READ_PHONE_STATE

    }

    /**
     * Payload of the response; queryResult sets only isSupport, so packageName stays empty in the
     * JSON.
     */
    class ProviderResult(
        val isSupport: Boolean = true,
        val packageName: String = ""
    )


    /**
     * Builds a matcher for authority packageName + ".CheckContentProvider" with an empty path,
     * mapped to RN_MODULE_CODE.
     */
    private fun getUriMatcher(context: Context): UriMatcher {
        val matcher = UriMatcher(UriMatcher.NO_MATCH)
        matcher.addURI(context.packageName + AUTHORITY_NAME, "", RN_MODULE_CODE)
        return matcher
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {

        // Only selection is logged; uri, projection, selectionArgs and sortOrder do not affect the
        // result.
        Log.d(TAG, "ContentProvider："+selection)
        ZLogger.d(TAG, "ContentProvider："+selection)

        return queryResult()
    }

    private fun queryResult(): MatrixCursor {

        var code = SUCCESS_CODE
        var msg = SUCCESS_MESSAGE

        val isPhoneSupport: Boolean
        var otherMessage = ""
        // Below API 23 permissions are granted at install time, so support is assumed. From API 23
        // on, a missing grant switches code to 0001 and msg to Failed, and fills otherMessage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//Android 6.0以下
            isPhoneSupport = true
        } else {
            isPhoneSupport = if (checkPermissionAllGranted(permissionString)) {
                true
            } else {
                code = FAILED_CODE
                msg = FAILED_MESSAGE
                otherMessage = OTHER_MESSAGE
                false
            }
        }

        // Create a cursor with the appropriate columns and values based on the state of the required resource
        val cursor = MatrixCursor(arrayOf(RN_MODULE_KEY))
        // Populate cursor with one row.

        val other = BaseResponse.Other()

        other.message = otherMessage

        val codeResult = BaseResponse.Code()
        codeResult.code = code
        codeResult.msg = msg

        // Example: a denied permission on API 23+ gives code 0001, msg Failed, isSupport false and
        // other.message set to OTHER_MESSAGE, all serialized into one JSON string.
        val result = BaseResponse(codeResult, ProviderResult(isPhoneSupport),other)

        val gson = Gson()
        val resultJson = gson.toJson(result)

        ZLogger.d(TAG, "CheckContentProvider return result ："+resultJson)
        Log.d(TAG, "CheckContentProvider return result ："+resultJson)

        // return result
        cursor.addRow(arrayOf(resultJson))

        return cursor
    }


    private fun checkPermissionAllGranted(permission: String): Boolean {
        // The !! requires the provider to already have its context, which holds for queries once
        // the provider is created.
        return ContextCompat.checkSelfPermission(context!!, permission) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * Stores nothing and echoes the given uri back; update and delete below likewise report zero
     * rows changed.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return uri
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    /**
     * Returns an empty string rather than a MIME type.
     */
    override fun getType(uri: Uri): String? {
        return ""
    }

}
