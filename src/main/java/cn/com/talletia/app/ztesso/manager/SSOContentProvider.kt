/*
 * Exposes this app's SSO data to other apps under the authority formed by the package name plus
 * ".SSOContentProvider". insert passes the "sso_token" string to MsgCodeDataSource, which writes
 * it to the SSO file. query with selection "package_name" returns a one-row cursor holding this
 * package name. getType, for a URI under "/sso/", returns a FileProvider URI for the SSO file, and
 * grants access to the package named in the URI when that package belongs to the caller. update
 * and delete do nothing and return 0.
 */
package cn.com.talletia.app.ztesso.manager

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder

import androidx.core.content.FileProvider

import cn.com.talletia.app.ztesso.http.HttpConstant
import cn.com.talletia.app.ztesso.util.SSOLog

import java.io.File

class SSOContentProvider : ContentProvider() {
    companion object {
        const val SSO_PACKAGE_NAME = "package_name"
        const val SSO_SEPARATOR = "/sso/"
        const val AUTHORITY_NAME = ".SSOContentProvider"
        const val FILE_PROVIDER_NAME = ".SSOFileProvider"
        const val SSO_QUERY_KEY = "sso_query"
        const val SSO_INSERT_KEY = "sso_token"
        const val SSO_CODE = 1001
        const val TAG = "SSOContentProvider"
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (values != null) {
            // Only the "sso_token" value is used, and the uri argument is ignored. If values is
            // null or has no such key, nothing is written, but a URI is still returned.
            values.getAsString(SSO_INSERT_KEY)?.apply {
                SSOLog.i("SSOContentProvider insert sso info")
                MsgCodeDataSource.writeDataToFile(context, this)
            }
        }
        // The returned URI always carries the fixed id 1 under the "/sso/" path, whatever was
        // inserted.
        return ContentUris.withAppendedId(
            Uri.parse("content://${context?.packageName}$AUTHORITY_NAME$SSO_SEPARATOR"), 1L)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Only URIs with this provider's authority and exactly one segment after "/sso/" match
        // SSO_CODE. Every other URI yields a null cursor.
        when (getUriMatcher(context!!).match(uri)) {
            SSO_CODE -> {
                return queryResult(selection)
            }
        }
        return null
    }

    /**
     * projection, selectionArgs and sortOrder are ignored. Only a selection exactly equal to
     * "package_name" yields a cursor, and a null or any other selection returns null.
     */
    private fun queryResult(selection: String?): MatrixCursor? {
        selection?.run {
            when (selection) {
                SSO_PACKAGE_NAME -> {
                    return MatrixCursor(arrayOf(SSO_PACKAGE_NAME)).apply {
                        addRow(arrayOf(context!!.packageName))
                    }
                }
                else -> {
                }
            }
        }
        return null
    }

    override fun getType(uri: Uri): String? {
        return when (getUriMatcher(context!!).match(uri)) {
            SSO_CODE -> {
                // Builds the content URI of the SSO file through the FileProvider whose authority
                // is the package name plus ".SSOFileProvider". FileProvider throws
                // IllegalArgumentException if the file is not under a root configured for that
                // provider.
                val fileUri =  FileProvider
                    .getUriForFile(context!!,
                        "${context?.packageName}$FILE_PROVIDER_NAME",
                        File(context?.let { MsgCodeDataSource.getSSOFilePath(it) }, HttpConstant.SSOFileName)
                    )
                SSOLog.i("SSOContentProvider getType  $fileUri")
                val targetPackage = uri.lastPathSegment!!
                val callerPackages = context!!.packageManager.getPackagesForUid(Binder.getCallingUid())
                if (callerPackages?.contains(targetPackage) == true) {
                    granUriPermission(context!!, targetPackage, fileUri)
                }
                // The MIME-type slot carries the file URI string. Non-matching URIs get "" rather
                // than null.
                fileUri.toString()
            }
            else -> ""
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun onCreate(): Boolean = true

    private fun granUriPermission(ctx: Context, packageName: String, uri: Uri) =
        ctx.grantUriPermission(
            packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                    or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )

    /**
     * A new matcher is built on every call, because the authority depends on the context's package
     * name.
     */
    private fun getUriMatcher(context: Context) = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(context.packageName + AUTHORITY_NAME, "$SSO_SEPARATOR*", SSO_CODE)
    }

}
