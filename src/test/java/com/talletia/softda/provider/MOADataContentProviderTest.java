/*
 * Checks the app's content provider as other apps would see it. The test seeds three ucs_account
 * rows through DatabaseService and then queries the moalogin URI with the app's ContentResolver.
 * Only the row with lastlogin 1 and applogout "0" comes back, and a path with an id appended
 * returns a null cursor. DatabaseService is initialised before the inserts and exited after each
 * test.
 */
package com.talletia.softda.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.talletia.softda.db.DatabaseService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MOADataContentProviderTest {

    @After
    public void tearDown() {
        DatabaseService.exit();
    }

    /**
     * Inserts one ucs_account row; the three rows in the test differ only in lastlogin and
     * applogout.
     */
    private static void account(String account, String name, int lastLogin, String appLogout) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("username", name);
        values.put("lastlogin", lastLogin);
        values.put("applogout", appLogout);
        DatabaseService.insert("ucs_account", values);
    }

    @Test
    public void otherAppsReadTheAccountSignedInNowAndNothingElse() {
        Application app = ApplicationProvider.getApplicationContext();
        DatabaseService.init(app);
        // Only 10001 has both lastlogin 1 and applogout "0", while 10002 has lastlogin 0 and 10003
        // has applogout "1".
        account("10001", "Lee", 1, "0");
        account("10002", "Wang", 0, "0");
        account("10003", "Zhao", 1, "1");

        // The manifest registers the provider under the app's package.
        Uri login = Uri.parse("content://com.talletia.softda.contentprovider/moalogin");
        try (Cursor cursor = app.getContentResolver().query(login, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("10001", cursor.getString(cursor.getColumnIndex("account")));
            assertEquals("Lee", cursor.getString(cursor.getColumnIndex("username")));
        }
        // The same URI with an id segment is not served, and the query returns null instead of an
        // empty cursor.
        assertNull(app.getContentResolver().query(Uri.withAppendedPath(login, "1"), null, null, null, null));
    }
}
