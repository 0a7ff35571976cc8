/*
 * Reads and writes the ucs_contact_phone table through the shared database from DatabaseService.
 * Rows are matched by the phone column: updates and deletes filter on it, and
 * addMyPhoneContactList deletes any row with the same phone before inserting, so repeated adds
 * leave one row per phone. Query methods map each row to a PhoneContact and return a list even on
 * error. Write methods put the whole batch in one transaction, so an exception part-way rolls back
 * every change and is only logged. For syncing, queryMyContactPhoneListForSync picks up to 300
 * rows with syncstatus 0, and updateSyncListByPhone then marks them synced or removes them.
 */
package com.talletia.softda.moa.dbutils;

import android.content.ContentValues;
import android.database.Cursor;

import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.moa.bean.PhoneContact;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class ContactPhoneUtil {
    public static final String TAG = "ContactPhoneUtil";

    /**
     * Row cap for one sync query, passed as the LIMIT argument of queryMyContactPhoneListForSync.
     */
    public static final int UPLOAD_CONTACTS_MAX = 300;
    /**
     * 查询本地数据库移动通讯录列表
     * isStatus true 另按 status=1 筛选，false 不按状态筛选
     */
    public static ArrayList<PhoneContact> queryMyContactPhoneList(boolean isStatus) {

        UcsLog.d(TAG, "queryMyContactPhoneList start");
        // Created before the try, so callers get a non-null list even when the query fails or
        // matches nothing.
        ArrayList<PhoneContact> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseService.getDb();
            int size = 0;
            // Both branches return only rows with opertype 0, sorted by pinyin. Rows with any
            // other opertype never appear here, although updateSyncListByPhone deletes such rows
            // once they are synced.
            if (isStatus) {
                cursor = db.query("ucs_contact_phone", null, "opertype=" + "? and status=?",
                    new String[]{String.valueOf(0), String.valueOf(1)}, null, null, "pinyin");
            } else {
                cursor = db.query("ucs_contact_phone", null, "opertype=" + "?",
                    new String[]{String.valueOf(0)}, null, null, "pinyin");
            }
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhoneContact contact = new PhoneContact();
                    // getColumnIndexOrThrow throws if a column is missing; the catch then logs it,
                    // and the contacts already added are still returned.
                    contact.phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
                    contact.uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
                    contact.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    contact.pinyin = cursor.getString(cursor.getColumnIndexOrThrow("pinyin"));
                    contact.initials = cursor.getString(cursor.getColumnIndexOrThrow("initials"));
                    contact.picPath = cursor.getString(cursor.getColumnIndexOrThrow("picpath"));
                    contact.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    contact.opertype = cursor.getInt(cursor.getColumnIndexOrThrow("opertype"));
                    contact.syncstatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncstatus"));
                    contacts.add(contact);
                    // size only mirrors contacts.size() for the log line.
                    size = size + 1;
                }
            }
            UcsLog.d(TAG, "queryMyContactPhoneList end size[" + size + "]");
        } catch (Exception e) {
            UcsLog.e(TAG, "queryMyContactPhoneList error: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the success and the failure path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * 查询未同步的移动通讯录，最多 UPLOAD_CONTACTS_MAX 条
     */
    public static ArrayList<PhoneContact> queryMyContactPhoneListForSync() {

        UcsLog.d(TAG, "queryMyContactPhoneListForSync start");
        ArrayList<PhoneContact> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseService.getDb();
            int size = 0;
            // Picks rows of any opertype, unsorted, at most UPLOAD_CONTACTS_MAX. Example: 750
            // pending rows need three rounds (300, 300, 150), each after updateSyncListByPhone has
            // cleared the previous batch.
            cursor = db.query("ucs_contact_phone", null, "syncstatus=?",
                    new String[]{String.valueOf(0)}, null, null, null,
                    String.valueOf(UPLOAD_CONTACTS_MAX));
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhoneContact contact = new PhoneContact();
                    contact.phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
                    contact.uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
                    contact.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    contact.pinyin = cursor.getString(cursor.getColumnIndexOrThrow("pinyin"));
                    contact.initials = cursor.getString(cursor.getColumnIndexOrThrow("initials"));
                    contact.picPath = cursor.getString(cursor.getColumnIndexOrThrow("picpath"));
                    contact.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    contact.opertype = cursor.getInt(cursor.getColumnIndexOrThrow("opertype"));
                    contact.syncstatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncstatus"));
                    contacts.add(contact);
                    size = size + 1;
                }
            }
            UcsLog.d(TAG, "queryMyContactPhoneListForSync end size[" + size + "]");
        } catch (Exception e) {
            UcsLog.e(TAG, "queryMyContactPhoneListForSync error: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * 数据库更新上传成功的移动通讯录
     */
    public static int updateSyncListByPhone(ArrayList<PhoneContact> contacts) {
        UcsLog.d(TAG, "updateSyncListByPhone start");
        int ret = 0;
        // A null list logs an error and returns 0 without touching the database.
        if (contacts == null) {
            UcsLog.e(TAG, "updateSyncListByPhone contactList is null");
        } else {
            SQLiteDatabase db = DatabaseService.getDb();
            db.beginTransaction();
            try {
                for (PhoneContact contact : contacts) {
                    // Contacts with opertype 0 stay in the table flagged syncstatus 1. A contact
                    // with any other opertype has its row deleted, so it disappears once the
                    // upload succeeds.
                    if (contact.opertype == 0) {
                        ContentValues values = new ContentValues();
                        values.put("syncstatus", 1);
                        int updateRetCode = db.update("ucs_contact_phone", values, "phone = ?",
                                new String[]{contact.phone});
                        // ret counts contacts whose phone matched at least one row. Example: three
                        // contacts where one phone is absent gives 2. A phone listed twice with a
                        // non-zero opertype is counted once, because the second delete removes
                        // nothing.
                        if (updateRetCode != 0) {
                            ret = ret + 1;
                        }
                        UcsLog.d(TAG, "updateSyncListByPhone contact[" + contact + "]  updateRetCode[" + updateRetCode
                                + "]");
                    } else {
                        int delRetCode = db.delete("ucs_contact_phone", "phone = ?", new String[]{contact.phone});
                        if (delRetCode != 0) {
                            ret = ret + 1;
                        }
                        UcsLog.d(TAG, "updateSyncListByPhone contact[" + contact + "]  delRetCode[" + delRetCode + "]");
                    }
                }
                // Without this call, endTransaction rolls back every update and delete in the
                // batch.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                UcsLog.e(TAG, "updateSyncListByPhone exception " + e.getMessage());
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        UcsLog.d(TAG, "updateSyncListByPhone end");
        return ret;
    }

    /**
     * 更新移动通讯录表
     */
    public static void updateMyPhoneContactListByPhone(ArrayList<PhoneContact> contactList) {
        UcsLog.d(TAG, "updateMyPhoneContactList start");
        if (contactList == null) {
            UcsLog.e(TAG, "updateMyPhoneContactList contactList is null");
        } else {
            SQLiteDatabase db = DatabaseService.getDb();
            db.beginTransaction();
            try {
                for (PhoneContact contact : contactList) {
                    // phone and uri are not written: phone is the match key and uri keeps its
                    // stored value. A contact whose phone is not in the table changes nothing
                    // (retCode 0), and no row is added for it.
                    ContentValues values = new ContentValues();
                    values.put("name", contact.name);
                    values.put("pinyin", contact.pinyin);
                    values.put("initials", contact.initials);
                    values.put("picpath", contact.picPath);
                    values.put("status", contact.status);
                    values.put("opertype", contact.opertype);
                    values.put("syncstatus", contact.syncstatus);

                    int retCode = db.update("ucs_contact_phone", values, "phone = ?",
                            new String[]{contact.phone});
                    UcsLog.d(TAG, "updateMyPhoneContactList contact[" + contact + "]  updateRetCode[" + retCode + "]");
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                UcsLog.e(TAG, "updateMyPhoneContactList exception " + e.getMessage());
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        UcsLog.d(TAG, "updateMyPhoneContactList end");
    }

    /**
     * 添加联系人到移动通讯录表（先删除同号码的旧记录）
     */
    public static void addMyPhoneContactList(ArrayList<PhoneContact> contactList) {
        UcsLog.d(TAG, "addMyPhoneContactList start");
        if (contactList == null) {
            UcsLog.e(TAG, "addMyPhoneContactList contactList is null");
        } else {
            SQLiteDatabase db = DatabaseService.getDb();
            db.beginTransaction();
            try {
                for (PhoneContact contact : contactList) {
                    // Deleting and inserting in the same transaction makes this an upsert on phone
                    // that replaces the whole row, uri included. Example: a stored row for phone X
                    // named A, re-added with name B, leaves one row for X named B.
                    int delRetCode = db.delete("ucs_contact_phone", "phone = ?",
                            new String[]{contact.phone});
                    ContentValues values = new ContentValues();
                    values.put("phone", contact.phone);
                    values.put("uri", contact.uri);
                    values.put("name", contact.name);
                    values.put("pinyin", contact.pinyin);
                    values.put("initials", contact.initials);
                    values.put("picpath", contact.picPath);
                    values.put("status", contact.status);
                    values.put("opertype", contact.opertype);
                    values.put("syncstatus", contact.syncstatus);

                    // insert reports failure by returning -1 rather than throwing; that value is
                    // only logged, so the transaction still commits.
                    long insRetCode = db.insert("ucs_contact_phone", null, values);
                    UcsLog.d(TAG, "addMyPhoneContactList contact[" + contact + "]  delRetCode[" + delRetCode + "] " +
                            "insRetCode[" + insRetCode + "]");
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                UcsLog.e(TAG, "updateMyPhoneContactList exception " + e.getMessage());
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        UcsLog.d(TAG, "updateMyPhoneContactList end");
    }

    /**
     * 从移动通讯录表删除联系人
     */
    public static void delFromPhoneContactList(ArrayList<PhoneContact> contactList) {
        UcsLog.d(TAG, "delFromPhoneContactList start");
        if (contactList == null) {
            UcsLog.e(TAG, "delFromPhoneContactList contactList is null");
        } else {
            SQLiteDatabase db = DatabaseService.getDb();
            db.beginTransaction();
            try {
                for (PhoneContact contact : contactList) {
                    // A phone with no matching row deletes nothing and is not treated as an error.
                    int delRetCode = db.delete("ucs_contact_phone", "phone=?",
                            new String[]{contact.phone});
                    UcsLog.d(TAG, "delFromPhoneContactList delRetCode[" + delRetCode + "] contact[" + contact + "]");
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                UcsLog.e(TAG, "delFromPhoneContactList exception " + e.getMessage());
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        UcsLog.d(TAG, "delFromPhoneContactList end");
    }

    /**
     * 根据当前账号的好友关系更新移动通讯录状态
     */
    public static void updateContactStatusByMOAFriends() {
        UcsLog.d(TAG, "updateContactStatusByMOAFriends start");
        SQLiteDatabase db = DatabaseService.getDb();
        db.beginTransaction();
        try {
            // Resets earlier friend marks first, so a contact no longer in user_relation for the
            // current account drops from 2 to 1. A row that started at another status (such as 0)
            // and was marked 2 also returns to 1, not to its old value.
            String sqlBack = "update ucs_contact_phone set status = 1  where status = 2";
            UcsLog.d(TAG, "sqlBack[" + sqlBack + "]");
            db.execSQL(sqlBack);
            String currentAccount = MainService.getCurrentAccount();
            String sql = "update ucs_contact_phone set status = 2 where uri in "
                    + "(select friendUri from user_relation where userUri=?)";
            UcsLog.d(TAG, "sql[" + sql + "] userUri[" + currentAccount + "]");
            // Marks every contact whose uri appears as a friendUri of the current account.
            db.execSQL(sql, new Object[]{currentAccount});
            // Both updates commit together; an exception in either one rolls both back, leaving
            // the previous statuses in place.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            UcsLog.e(TAG, "updateContactStatusByMOAFriends exception " + e.getMessage());
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        UcsLog.d(TAG, "updateContactStatusByMOAFriends end");
    }

    /**
     * 本地数据库移动通讯录表是否有数据
     */
    public static boolean isContactsExists() {
        UcsLog.d(TAG, "isContactsExists start");
        boolean ret = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseService.getDb();
            // Reads every row only to test the count. The result is true when at least one row
            // exists, whatever its opertype or status, and false on any error.
            cursor = db.query("ucs_contact_phone", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            UcsLog.e(TAG, "isContactsExists error: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        UcsLog.d(TAG, "isContactsExists end result[" + ret + "]");
        return ret;
    }
}
