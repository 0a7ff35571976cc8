/*
 * Serves, through a content provider, the account and user name of the account row marked as last
 * logged in and not logged out, read from the app's database. The static UriMatcher maps this
 * authority's paths to integer codes once at class load. query switches on that code, and any
 * cursor it returns is registered for change notification on the queried URI. insert, update,
 * delete and getType change nothing and return null or zero, logging at most.
 */
package com.talletia.softda.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.talletia.softda.BuildConfig;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.util.UcsLog;

import java.util.Arrays;

public class MOADataContentProvider extends ContentProvider
{
    private static final String TAG = "MOADataContentProvider";

    /**
     * The app's package name and ".contentprovider". It must match the provider's manifest
     * declaration. It is built from the build's application id: the provider is created before the
     * app sets the context that PropertiesUtil.getPackageName reads.
     */
    public static final String AUTHORITY = BuildConfig.APPLICATION_ID + ".contentprovider";

    public static final String LOGIN_INFO = "moalogin";

    /**
     * Match code for the bare "moalogin" path, the only code query answers.
     */
    private static final int MOA_LOGIN_INFO = 1;

    /**
     * Match code for "moalogin/<digits>", since "#" matches only a number segment; query has no
     * case for it, so such a URI gets null.
     */
    private static final int MOA_LOGIN_INFO_ROW_ID = 2;

    /**
     * Static, so it is shared by every instance; it is written in onCreate and again on each
     * query.
     */
    private static String packageName;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static
    {

        // Any path other than these two matches NO_MATCH (-1) and falls to the default branch of
        // query.
        URI_MATCHER.addURI(AUTHORITY, LOGIN_INFO, MOA_LOGIN_INFO);
        URI_MATCHER.addURI(AUTHORITY, LOGIN_INFO + "/#", MOA_LOGIN_INFO_ROW_ID);

    }

    public MOADataContentProvider()
    {

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // Nothing is deleted; the caller is always told zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues)
    {
        // Only logs the request; no row is stored, and null is returned in place of a new row URI.
        UcsLog.d(TAG, "insert uri[" + uri.toString() + "] initialValues[" + initialValues.toString() + "]");
        return null;
    }

    @Override
    public boolean onCreate()
    {
        UcsLog.d(TAG, "onCreate()");
        packageName = getContext().getPackageName();
        // Returning true tells the platform the provider loaded successfully.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        UcsLog.d(TAG, "query uri[" + uri.toString() + "] projection[" + Arrays.toString(projection) + "] selection["
                + selection + "] selectionArgs[" + Arrays.toString(selectionArgs) + "] sortOrder[" + sortOrder + "]");
        Cursor cursor = null;
        packageName = getContext().getPackageName();
        UcsLog.d(TAG, "packageName[" + packageName + "]");
        switch (URI_MATCHER.match(uri))
        {
            // 查询moa登录的的帐号相关信息
            case MOA_LOGIN_INFO:
                UcsLog.d(TAG, "MOA_LOGIN_INFO");
                // Returns the account and username columns of rows where lastlogin is "1" and
                // applogout is "0". The values are bound to the two placeholders as selection
                // arguments, and the sort order is null.
                cursor = DatabaseService.query("ucs_account", new String[] {
                        "account", "username" },
                        "lastlogin=? and applogout=?",
                        new String[] { "1", "0" }, null);
                if (cursor != null)
                {
                    // Lets a client's cursor observe this URI, so a later notifyChange on it
                    // reaches that client.
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                    UcsLog.d(TAG, "packageName[" + packageName + "] MOA_LOGIN_INFO " + cursor.getCount());
                }
                else
                {
                    UcsLog.d(TAG, "MOA_LOGIN_INFO cursor is null");
                }
                break;
            default:
                break;
        }

        // Null for an unmatched URI or when DatabaseService returns null; a non-null cursor passes
        // to the caller, who must close it.
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        UcsLog.d(TAG, "update uri[" + uri.toString() + "] contentValues[" + values.toString() + "] selection["
                + selection + "] selectionArgs[" + Arrays.toString(selectionArgs) + "]");
        // No update is applied; the result is always zero rows.
        return 0;
    }
}
