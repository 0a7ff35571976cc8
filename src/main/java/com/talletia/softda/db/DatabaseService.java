/*
 * Wraps an encrypted SQLCipher database, opened through DataHelper, in static helpers for query,
 * insert, delete, update and replace, plus lookups on the group, user and friend tables. init
 * stores the Context and creates the shared helper. Every later call opens the database through
 * getDb or getReadDb with the key from SystemUtil, so init must run first; exit closes and drops
 * the helper. The batch methods run their loops in one transaction, so an exception partway
 * through rolls back the rows already written. The query methods catch exceptions and return null,
 * zero, false or an empty result; methods that hand back a Cursor leave closing it to the caller.
 */
package com.talletia.softda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talletia.softda.MainService;
import com.talletia.softda.moa.bean.GroupSimpleBean;
import com.talletia.softda.moa.bean.UserInfo;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseService
{
    private static final String TAG = "DatabaseService";
    
    /**
     * Shared by every method below. It is null before init and after exit, and getDb or getReadDb
     * then throw a NullPointerException.
     */
    private static DataHelper helper;
    
    /**
     * helper初始化
     * 
     * @param context 上下文
     */
    public static void init(Context context)
    {
        // Kept only so isExistsMoaDb can resolve the database path later.
        DatabaseService.context = context;
        helper = new DataHelper(DatabaseService.context);
    }
    
    /**
     * 数据库关闭
     */
    public static void exit()
    {
        // The null check lets exit be called twice, or before init, without failing.
        if (null != helper)
        {
            helper.close();
            helper = null;
        }
    }
    
    /**
     * 获取可写数据库
     */
    public static SQLiteDatabase getDb()
    {
        // The returned name is discarded; the call only writes the current thread's name to the
        // debug log.
        getCurrentThreadName();
        // Each call asks the helper for the database again and passes the key from SystemUtil to
        // open the encrypted file.
        SQLiteDatabase db = helper.getWritableDatabase(SystemUtil.getDBSecretKey());
        return db;
    }
    
    /**
     * 获取可读数据库
     */
    public static SQLiteDatabase getReadDb()
    {
        getCurrentThreadName();
        SQLiteDatabase db = helper.getReadableDatabase(SystemUtil.getDBSecretKey());
        return db;
    }
    
    /**
     * 获取当前线程名
     */
    private static String getCurrentThreadName()
    {
        String currentThreadName = null;
        try
        {
            currentThreadName = Thread.currentThread().getName();
            UcsLog.d(TAG, "DatabaseService getCurrentThreadName：" + currentThreadName);
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, e.getMessage());
        }
        return currentThreadName;
    }
    
    /**
     * Returns an open cursor that the caller must close, or null if the query threw. Grouping and
     * having are passed as null here.
     */
    public static Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy)
    {
        Cursor cursor = null;
        try
        {
            cursor = getReadDb().query(table, columns, selection, selectionArgs, null, null, orderBy);
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "query Exception e=" + e.getMessage());
        }
        return cursor;
    }
    
    /**
     * 支持查询结果分组显示
     */
    public static Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
        String groupBy, String having, String orderBy)
    {
        Cursor cursor = null;
        try
        {
            // Like the shorter overload, but passes groupBy and having through; the caller closes
            // the cursor, which is null on error.
            cursor = getReadDb().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, e.getMessage());
        }
        return cursor;
    }
    
    public static long insert(String table, ContentValues values)
    {
        // 复制一份参数再插入
        ContentValues tmppara = null;
        // The caller's ContentValues is copied, so changes made during the insert cannot reach it.
        // A null argument becomes an empty ContentValues instead of failing here.
        if (null != values)
        {
            tmppara = new ContentValues(values);
        }
        else
        {
            tmppara = new ContentValues();
        }
        return getDb().insert(table, null, tmppara);
    }
    
    public static void insert(String table, List<ContentValues> values)
    {
        SQLiteDatabase db = getDb();
        // values must not be null. An empty list skips the transaction entirely.
        int size = values.size();
        // 批量插入
        if (size > 0)
        {
            // All inserts share one transaction. If any insert throws, setTransactionSuccessful is
            // skipped and endTransaction in finally rolls back the earlier rows; the exception
            // still reaches the caller.
            db.beginTransaction();
            try
            {
                for (int k = 0; k < size; k++)
                {
                    db.insert(table, null, values.get(k));
                }
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }
    }
    
    public static int delete(String table, String whereClause, String[] whereArgs)
    {
        SQLiteDatabase db = getDb();
        // whereArgs must not be null, because its length is read for logging before the delete
        // runs.
        int size = whereArgs.length;
        for (int i = 0; i < size; ++i)
        {
            UcsLog.d(TAG, "whereArgs " + i + " = " + whereArgs[i]);
        }
        // Returns the number of rows the delete removed.
        int count = db.delete(table, whereClause, whereArgs);
        UcsLog.d(TAG, "delete  count[" + count + "]");
        return count;
    }
    
    public static void delete(String table, String whereClause, List<String> whereArgs)
    {
        SQLiteDatabase db = getDb();
        // whereArgs must not be null; an empty list does nothing and opens no transaction.
        int size = whereArgs.size();
        if (size > 0)
        {
            db.beginTransaction();
            try
            {
                for (int k = 0; k < size; ++k)
                {
                    // Each list element is bound alone as the only argument, so whereClause needs
                    // exactly one placeholder. For example, "id=?" with [a, b] runs two deletes,
                    // id=a then id=b, in one transaction.
                    db.delete(table, whereClause, new String[] {whereArgs.get(k)});
                }
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }
    }
    
    public static int update(String table, ContentValues values, String whereClause, String[] whereArgs)
    {
        int count = 0;
        try
        {
            StringBuilder sb = new StringBuilder();
            // Builds the argument list only for the log line. For ["x", "y"] it logs "x,y," with a
            // trailing comma; a null or empty array logs nothing between the brackets.
            if (null != whereArgs && whereArgs.length > 0)
            {
                for (String str : whereArgs)
                {
                    sb.append(str);
                    sb.append(",");
                }
            }
            UcsLog.d(TAG, "update table[" + table + "] where[" + whereClause + "]whereArgs:[" + sb.toString() + "]");
            sb.delete(0, sb.length());
            
            // count holds the number of rows updated, and stays 0 if the update throws, because
            // the exception is caught.
            count = getDb().update(table, values, whereClause, whereArgs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return count;
    }
    
    /**
     * 尝试插入一条记录，如果冲突，删除原记录
     */
    public static long replace(String table, ContentValues values)
    {
        long count = 0;
        try
        {
            // Delegates to the database's replace, which inserts the row and, on a conflicting
            // key, deletes the old row first. Returns 0 if an exception is caught.
            count = getDb().replace(table, null, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.e(TAG, "update table[" + table + "] exception[" + e.toString() + "]");
        }
        return count;
    }
    
    /**
     * 尝试批量插入数据，如果冲突，删除原记录
     * 
     * @param table 表名
     * @param values 待插入数据
     */
    public static void batchReplace(String table, List<ContentValues> values)
    {
        SQLiteDatabase db = getDb();
        try
        {
            // An exception inside the loop is caught, so setTransactionSuccessful never runs and
            // endTransaction rolls back every row of the batch. The caller gets no signal beyond
            // the log.
            db.beginTransaction();
            for (ContentValues cv : values)
            {
                db.replace(table, null, cv);
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.e(TAG, "batchReplace  table[" + table + "] exception[" + e.toString() + "]");
        }
        finally
        {
            db.endTransaction();
        }
    }
    
    /**
     * 查询符合条件的记录是否存在
     * 
     * @param table 表名
     * @param whereClause 查询条件
     * @param whereArgs 条件参数
     */
    public static boolean isExists(String table, String whereClause, String[] whereArgs)
    {
        Cursor cursor = null;
        int counts = 0;
        try
        {
            // Selects the constant column "1" with limit "1", so the cursor holds one row at most.
            // getCount is then 0 or 1, and any row at all means a match.
            cursor = getReadDb().query(table,
                new String[] {"1"},
                whereClause,
                whereArgs,
                null,
                null,
                null,
                "1");
            // If the query throws, counts stays 0 and the method returns false.
            counts = cursor.getCount();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
                cursor = null;
            }
        }
        return counts > 0;
    }
    
    /**
     * 查询记录总数
     * 
     * @param subSql 子查询语句
     * @param selectionArgs 查询参数
     * @return 查询记录总数Integer
     */
    public static Integer getCount(String subSql, String[] selectionArgs)
    {
        Cursor cursor = null;
        int counts = 0;
        try
        {
            // Wraps the caller's query so any select can be counted. For example, "select * from t
            // where a=?" becomes "select count(1) from (select * from t where a=?)", with
            // selectionArgs bound to the inner placeholders.
            String sql = "select count(1) from (" + subSql + ")";
            cursor = getReadDb().rawQuery(sql, selectionArgs);
            // A count query yields one row; counts stays 0 only if the query throws or returns no
            // rows.
            if (cursor.moveToNext())
            {
                counts = cursor.getInt(0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
                cursor = null;
            }
        }
        return counts;
    }
    
    public static Integer getTotalCount(String sql, String[] selectionArgs)
    {
        Cursor cursor = null;
        int counts = 0;
        try
        {
            // Unlike getCount, the sql is run as given, so it must itself return the count in its
            // first column.
            cursor = getReadDb().rawQuery(sql, selectionArgs);
            if (cursor.moveToNext())
            {
                counts = cursor.getInt(0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
                cursor = null;
            }
        }
        return counts;
    }
    
    /**
     * 查询群组简单信息
     * 
     * @param groupUri 群组id
     * @param loginUri 当前登录号码
     * @return 群组实体类
     */
    public static GroupSimpleBean getGroupSimpleInfo(String groupUri, String loginUri)
    {
        UcsLog.d(TAG, "[getGroupSimpleInfo] groupUri=" + groupUri + "; loginUri=" + loginUri);
        long start = System.nanoTime();
        GroupSimpleBean groupSimpleInfo = new GroupSimpleBean();
        Cursor cursor = null;
        try
        {
            String sql = "select * from group_table where chatRoomUri=? and userUri=?";
            String[] args = {groupUri, loginUri};
            cursor = getReadDb().rawQuery(sql, args);
            // Only the first matching row is read. With no match the bean is still returned,
            // holding its default field values, so callers cannot tell a miss from a group with
            // empty data by null.
            if (null != cursor && cursor.moveToNext())
            {
                groupSimpleInfo.uri = cursor.getString(cursor.getColumnIndexOrThrow("chatRoomUri"));
                groupSimpleInfo.name = cursor.getString(cursor.getColumnIndexOrThrow("chatRoomName"));
                groupSimpleInfo.memberCount = cursor.getInt(cursor.getColumnIndexOrThrow("memberSize"));
                groupSimpleInfo.loginUri = cursor.getString(cursor.getColumnIndexOrThrow("userUri"));
                UcsLog.d(TAG, "[getGroupSimpleInfo] GroupSimpleBean=" + groupSimpleInfo);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
                cursor = null;
            }
        }
        long end = System.nanoTime();
        // nanoTime difference divided by 1,000,000 gives whole milliseconds, truncated; 2,500,000
        // ns logs as 2ms.
        long take = (end - start) / 1000000L;
        UcsLog.d(TAG, "getGroupSimpleInfo took " + take + "ms");
        
        return groupSimpleInfo;
    }
    
    /**
     * 查询群组简单信息
     * 
     * @param groupUriList 群组id列表
     * @param loginUri 当前登录号码
     * @return 群组实体类列表
     */
    public static List<GroupSimpleBean> getGroupSimpleInfoList(List<String> groupUriList, String loginUri)
    {
        UcsLog.d(TAG, "[getGroupSimpleInfoList] ; loginUri=" + loginUri);
        Cursor cursor = null;
        
        // A null or empty list returns null, while a non-empty list with no matching rows returns
        // an empty list.
        if (groupUriList == null || groupUriList.size() <= 0)
        {
            UcsLog.d(TAG, "[getGroupSimpleInfo] ; groupUriList data error groupUriList:" + groupUriList);
            return null;
        }
        
        long start = System.nanoTime();
        List<GroupSimpleBean> groupSimpleInfoList = new ArrayList<GroupSimpleBean>();
        
        // 转义单引号，防止拼接到SQL中的uri破坏语句
        List<String> escapedUriList = new ArrayList<String>();
        for (String uri : groupUriList)
        {
            // Doubles each single quote so the uri stays inside its quoted literal; for example
            // "a'b" becomes "a''b".
            escapedUriList.add(uri == null ? null : uri.replace("'", "''"));
        }
        String groupIdString = StringUtil.joinString(escapedUriList, "','");
        
        // The uris are written into the SQL text and only loginUri is bound. Joining ["g1", "g2"]
        // with "','" inside ('%s') gives chatRoomUri in ('g1','g2').
        String sql = String
            .format("select * from group_table where chatRoomUri in ('%s') and userUri=?", groupIdString);
        UcsLog.d(TAG, "getGroupSimpleInfoList sql:" + sql);
        try
        {
            String[] args = {loginUri};
            cursor = getReadDb().rawQuery(sql, args);
            if (null != cursor)
            {
                while (cursor.moveToNext())
                {
                    final GroupSimpleBean groupSimpleInfo = new GroupSimpleBean();
                    groupSimpleInfo.uri = cursor.getString(cursor.getColumnIndexOrThrow("chatRoomUri"));
                    groupSimpleInfo.name = cursor.getString(cursor.getColumnIndexOrThrow("chatRoomName"));
                    groupSimpleInfo.memberCount = cursor.getInt(cursor.getColumnIndexOrThrow("memberSize"));
                    groupSimpleInfo.loginUri = cursor.getString(cursor.getColumnIndexOrThrow("userUri"));
                    UcsLog.d(TAG, "[getGroupSimpleInfoList] GroupSimpleBean=" + groupSimpleInfo);
                    groupSimpleInfoList.add(groupSimpleInfo);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
                cursor = null;
            }
        }
        long end = System.nanoTime();
        long take = (end - start) / 1000000L;
        UcsLog.d(TAG, "getGroupSimpleInfoList end. took " + take + "ms");
        return groupSimpleInfoList;
    }
    
    /**
     * 删除群组信息
     * 
     * @param groupUri 要删除的群组在聊天中的uri
     */
    public static void deleteGroupSimpleInfo(String groupUri)
    {
        UcsLog.d(TAG, "[deleteGroupSimpleInfo] groupUri=" + groupUri);
        long start = System.nanoTime();
        
        // The login account comes from MainService, not from a parameter. It fills the first
        // placeholder, userUri, and groupUri fills the second.
        DatabaseService.delete("group_table", "userUri=? and chatRoomUri=?", new String[] {
            MainService.getCurrentAccount(), groupUri});
        
        long end = System.nanoTime();
        long take = (end - start) / 1000000L;
        UcsLog.d(TAG, "deleteGroupSimpleInfo took " + take + "ms");
    }
    
    /**
     * 查询用户信息
     * 
     * @param userUri 用户Uri
     * @return 用户信息
     */
    public static UserInfo queryUserInfoByUserUri(String userUri)
    {
        UcsLog.i(TAG, "[queryUserInfoByUri] userUri=" + userUri);
        long start = System.nanoTime();
        UserInfo userInfo = null;
        Cursor cursor = null;
        
        try
        {
            // limit 1 keeps the result to one row even if several rows share the same userUri.
            String sql = "select * from user_info where userUri=? limit 1";
            String[] args = {userUri};
            cursor = getReadDb().rawQuery(sql, args);
            
            // When no row matches, userInfo stays null and is returned as null.
            if (null != cursor && cursor.getCount() > 0)
            {
                UcsLog.d(TAG, "[queryUserInfoByUri] userUri=" + userUri);
                cursor.moveToPosition(0);
                userInfo = new UserInfo();
                userInfo.userUri = cursor.getString(cursor.getColumnIndexOrThrow("userUri"));
                userInfo.realName = cursor.getString(cursor.getColumnIndexOrThrow("realName"));
                userInfo.displayName = cursor.getString(cursor.getColumnIndexOrThrow("displayName"));
                userInfo.signature = cursor.getString(cursor.getColumnIndexOrThrow("signature"));
                userInfo.spellName = cursor.getString(cursor.getColumnIndexOrThrow("spellName"));
                userInfo.supportAbility = cursor.getInt(cursor.getColumnIndexOrThrow("supportAbility"));
                userInfo.department = cursor.getString(cursor.getColumnIndexOrThrow("department"));
                userInfo.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
                userInfo.mobileTel = cursor.getString(cursor.getColumnIndexOrThrow("mobileTel"));
                userInfo.officeTel = cursor.getString(cursor.getColumnIndexOrThrow("officeTel"));
                userInfo.isUseMoa = cursor.getInt(cursor.getColumnIndexOrThrow("isUseMoa"));
                UcsLog.d(TAG, "[queryUserInfoByUri] UserInfo=" + userInfo);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
                cursor = null;
            }
        }
        long end = System.nanoTime();
        long take = (end - start) / 1000000L;
        UcsLog.d(TAG, "queryUserInfoByUri took " + take + "ms");
        return userInfo;
    }
    
    /**
     * 查询好友Uri列表
     * 
     * @param userUri 用户Uri
     * @return 好友Uri列表
     */
    public static List<String> queryFriendUriList(String userUri)
    {
        Cursor cursor = null;
        int cnt = 0;
        UcsLog.i(TAG, "------query queryFriendUriList entry------");
        long start = System.nanoTime();
        
        String sql = null;
        // When the flag is set, only rows with friendType=0 are listed; otherwise every relation
        // row for userUri is listed.
        if (MainService.isShowFriendNeedEachOtherFriend())
        {
            sql = "select friendUri from user_relation where userUri=?  and friendType=0";
        }
        else
        {
            sql = "select friendUri from user_relation where userUri=? ";
        }
        
        List<String> uriList = null;
        int i = 0;
        try
        {
            String[] args = {userUri};
            cursor = getReadDb().rawQuery(sql, args);
            
            // When there are no rows, uriList stays null rather than an empty list, so callers
            // must check for null.
            if (null != cursor && cursor.getCount() > 0)
            {
                uriList = new ArrayList<String>();
                cnt = cursor.getCount();
                UcsLog.i(TAG, "-------query UserUriList----- cnt=" + cnt);
                for (i = 0; i < cnt; i++)
                {
                    // Rows are read by absolute position from 0 to cnt-1, so the list keeps the
                    // cursor's row order.
                    cursor.moveToPosition(i);
                    uriList.add(cursor.getString(cursor.getColumnIndexOrThrow("friendUri")));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
                cursor = null;
            }
        }
        long end = System.nanoTime();
        long take = (end - start) / 1000000L;
        UcsLog.i(TAG, "------query queryFriendUriList exit------ took " + take + "ms");
        return uriList;
    }
    
    /**
     * 执行原始SQL查询
     * 
     * @param sql SQL语句
     * @param args 查询参数
     * @return 查询结果游标
     */
    public static Cursor rawQuery(String sql, String[] args)
    {
        Cursor cursor = null;
        
        try
        {
            // Unlike query, this opens the writable database. The caller owns and closes the
            // cursor, which is null if the query threw.
            cursor = getDb().rawQuery(sql, args);
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, e.getMessage());
        }
        return cursor;
    }
    
    private static Context context;
    
    /**
     * 本地已存在MOA加密数据库
     */
    public static boolean isExistsMoaDb()
    {
        boolean bExist = false;
        try
        {
            // Resolves the file inside the app's database directory through the Context saved by
            // init. It returns true only when that path exists and is a regular file; a missing
            // file or an exception gives false.
            String dbEncryptPath = context.getDatabasePath("ucsclient-encrypt.db").getAbsolutePath();
            UcsLog.d(TAG, "isExistsMoaDb dbEncryptPath:" + dbEncryptPath);
            File encFile = new File(dbEncryptPath);
            if (encFile.exists() && encFile.isFile())
            {
                bExist = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bExist;
    }
}
