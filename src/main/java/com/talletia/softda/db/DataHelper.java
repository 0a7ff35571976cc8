/*
 * Defines the client's encrypted SQLCipher database and the helpers that manage its schema. The
 * helper opens the file named by ENCRYPT_DATA_BASE, and its hook runs a cipher migration right
 * after the key is applied on every open. On a new file, onCreate builds every table and index in
 * a single transaction. onUpgrade and onDowngrade only log, and onUpgrade also clears
 * MainService.isDbUpgrading. The static helpers check tables and columns through sqlite_master,
 * create or drop indexes, and drop tables. Most steps write progress lines to a log file under
 * FILE_PATH through FileUtil.
 */
package com.talletia.softda.db;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.talletia.softda.MainService;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.LogUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Extends the SQLCipher SQLiteOpenHelper, so the framework decides whether onCreate, onUpgrade or
 * onDowngrade runs by comparing the file's stored version with ENCRYPT_DATABASE_VERSION.
 */
public class DataHelper extends SQLiteOpenHelper {
    private static final String TAG = "DataHelper";
    /**
     * With the value 1, a new file goes through onCreate and is stamped as version 1. onUpgrade
     * runs only after this constant is raised above the stored value.
     */
    private static final int ENCRYPT_DATABASE_VERSION = 1;
    private final Context context;

    /**
     * The file is not opened here. The helper opens it lazily on the first getWritableDatabase or
     * getReadableDatabase call, and the hook and onCreate run at that point.
     */
    public DataHelper(Context context) {
        // The hook is passed as the last constructor argument, so its callbacks run on every open
        // of this file, not only the first.
        super(context, ENCRYPT_DATA_BASE, null, ENCRYPT_DATABASE_VERSION, new SQLiteDatabaseHook() {
            @Override
            public void preKey(SQLiteDatabase sqLiteDatabase) {

            }

            // Runs after the key is set, so cipher_migrate can read the file with that key and
            // rewrite an older SQLCipher format in place before any table is touched.
            @Override
            public void postKey(SQLiteDatabase sqLiteDatabase) {
                // 兼容旧版本加密的数据库
                sqLiteDatabase.rawExecSQL("PRAGMA cipher_migrate;");
            }
        });
        this.context = context;
    }

    /**
     * Runs only when the file has no schema yet. Every CREATE statement and index runs in one
     * transaction, so a failure leaves no half-built schema behind.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Each progress marker goes both to LogUtil and to the file under FILE_PATH.
        LogUtil.f(TAG, "onCreate start to create db begin");
        FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "[onCreate start to create db begin]");

        // Paired with endTransaction in the finally block. Nothing becomes permanent unless
        // setTransactionSuccessful is reached.
        sqLiteDatabase.beginTransaction();
        try
        {
            //manual create database
            sqLiteDatabase.execSQL("create table ucs_account(id integer primary key not null,account text,password text,token text,rememberpwd integer default 0,autologin integer default 0,lastlogin integer default 0,username text,signature text,applogout text default '0',deviceId text,gesturepwd text '',isusegesture integer default 0,supportAbility integer default 0,supportMaxGroupNum integer default 0,isRecieptEnabled integer default 0,isWatermarkEnabled integer default 0);");
            // The table name is passed through String.format as "message". The index helpers below
            // format the same literal, so they stay in step with this table.
            sqLiteDatabase.execSQL(String.format("create table %s (id integer primary key not null,userUri text,chatRoomUri text,sendUri text,content text,msgid text,msgType integer,picPath text default '',time text,showTime int default 0,status integer,type integer,isAtMe int default 0,displayName text default '',fileurl text,filestate integer,isShow bit default  1,isPlay bit default  1,isReceiptMsg int default 0,receiptSendStatus int default 0,unreadCount int default 0,userId integer default 0,sessionId integer default 0,sessionType integer default 0);", "message"));
            sqLiteDatabase.execSQL("create table group_table(id integer primary key not null,chatRoomUri text default '',chatRoomName text default '',memberSize integer,userUri text,logoPath text,etag text);");
            sqLiteDatabase.execSQL("create table photo_index(frienduri text primary key not null, photoidx text default '0');");
            // userUri is declared unique, so inserting a second row with the same uri fails.
            sqLiteDatabase.execSQL("create table user_info(userId integer primary key not null,userUri text unique,realName text,displayName text,spellName text,status text,sex text,signature text,logoPath text default '',officeTel text,mobileTel text,homeTel text,old text,department text,email text,lastLoginTime text,etag text,isUseMoa integer  default 0 ,supportAbility integer  default 0 );");
            sqLiteDatabase.execSQL("create table group_member(id integer primary key not null,chatRoomUri text ,friendUri text);");
            // The composite primary key allows many friends per user but rejects a repeated
            // (userUri, friendUri) pair.
            sqLiteDatabase.execSQL("create table user_relation(userUri text not null,friendUri text not null,friendType integer default 1, PRIMARY KEY(userUri,friendUri));");
            sqLiteDatabase.execSQL("create table ucs_pub_acc(pubAccId               char(20) primary key not null, pubAccName              nvarchar(64), pubAccNameEn            varchar(64), pubAccDesc              nvarchar(256), pubAccDescEn            varchar(256), pushType                integer  default 0, pubAccType              integer  default 0, pubAccPortraitURI       text     default '', pubAccPortraitLocalPath text     default '', pubAccMenuEtag          text     default '0', isPrivate               int      default 0, qrUrl                   text     default '', pubAccPinYin            text     default '', subCount                integer  default 0, isSubscribe             integer  default 1 );");
            // Keyed on (account, pubAccId), so each account can subscribe to a given public
            // account only once.
            sqLiteDatabase.execSQL("create table ucs_sub_pub_acc(account text not null, pubAccId char(20) not null, isRecMsg int default 1, primary key(account,pubAccId))");
            // Has no primary key, so repeated msgId values are accepted.
            sqLiteDatabase.execSQL("create table ucs_pub_acc_msg( msgId      char(27)        not null,  pubAccId   char(12)        not null,  seq        int             default 0,  title      text            default '',  content    text            default '',  time       char(14)                ,  msgType    int             default 0,  filePath   text            default '',  fileUrl    text            default '',  playState  int             default 0,  status     int             default 0,  sourceType int             default 0,  readState  int             default 0,  userUri    text            default '',  forward    int             default 0,  isPublic   int             default 0,  reserve1   text            default '',  reserve2   text            default '',  reserve3   text            default ''  )");
            // Uses the same column list as ucs_pub_acc_msg, so a row can be copied between the two
            // tables column for column.
            sqLiteDatabase.execSQL("create table ucs_pub_acc_msg_his( msgId      char(27)        not null,  pubAccId   char(12)        not null,  seq        int             default 0,  title      text            default '',  content    text            default '',  time       char(14)                ,  msgType    int             default 0,  filePath   text            default '',  fileUrl    text            default '',  playState  int             default 0,  status     int             default 0,  sourceType int             default 0,  readState  int             default 0,  userUri    text            default '',  forward    int             default 0,  isPublic   int             default 0,  reserve1   text            default '',  reserve2   text            default '',  reserve3   text            default ''  )");
            sqLiteDatabase.execSQL("create table ucs_contact_phone( phone      text            primary key not null,  uri        text            default '',  name       text            default '',  pinyin     text            default '',  initials   text            default '',  picpath    text            default '',  opertype   int             default 0,  syncstatus int             default 0,  status     int             default 0)");
            sqLiteDatabase.execSQL("create table ucs_pub_acc_menu( menuId       text            primary key not null,  pubAccId     text            default '',  seq          int             default 0,  pMenuId      text            default '',  menuType     int             default 0,  menuVersion  text            default '',  isLeaf       text            default '',  text         text            default '',  content      text            default '',  activeEntrey text            default '',  appParam     text            default '')");
            // Like the message table, its name is supplied through String.format rather than
            // written inline.
            sqLiteDatabase.execSQL(String.format("create table %s (id integer primary key not null,sessionUri text,userUri text,content text,unReadCount integer default 0,time text,showTime int default 0,sessionType integer,messageType integer,msgId text,lastUnreadTime long default 0,type integer,sendUri text,displayName text default '',ext1 text,ext2 text,ext3 text,isFindMe int default 0);", "tab_session_snapshot"));
            sqLiteDatabase.execSQL("create table available_group_table(id integer primary key not null,groupUri text default '',groupName text default '',ownerUri integer,userUri text,maxCount integer,isShowQRCode bit default  0,ext1 text,ext2 text,ext3 text,ext4 text,ext5 text);");
            sqLiteDatabase.execSQL("create table pubacc_session_snapshot(id integer primary key not null,pubAccId char(20) not null,userUri  text     default '',msgId    char(27) not null,title    text     default '',time     char(14) ,unreadcnt integer default 0,ext1 text,ext2 text,ext3 text);");
            sqLiteDatabase.execSQL("create table message_task(id integer primary key not null,msgId text,fileState int default 0,taskId text not null,taskContent text,userUri  text,dealStatus int    default 0,taskTime text,ext1 text,ext2 text,ext3 text);");
            sqLiteDatabase.execSQL("create table dial_his_record(id integer primary key not null,userUri text,name text,time text,phoneNum text,timelong text,calltype integer,callstatus integer,nettype integer)");
            sqLiteDatabase.execSQL("create table pstn_session_snapshot(id integer primary key not null,userUri text,name text,time text,phoneNum text,calltype integer,callstatus integer,nettype integer)");
            sqLiteDatabase.execSQL("create table sms(id integer primary key not null,userUri text,sessionUri text,recUri text,content text,smsid text,smsType integer,picPath text default '',time text,showTime int default 0,status integer,type integer,displayName text default '',fileurl text,filestate integer,isShow bit default  1);");
            sqLiteDatabase.execSQL("create table sms_session_snapshot(id integer primary key not null,sessionUri text,userUri text,recUri text,content text,unReadCount integer default 0,time text,showTime int default 0,messageType integer,smsId text,type integer,displayName text default '',extint1 integer,ext2 text,ext3 text);");
            sqLiteDatabase.execSQL("create table sms_group_table(id integer primary key not null,groupSessionUri text default '',groupSessionName text default '',memberSize integer,userUri text,ext text,extInt integer);"); //群短息session 信息表
            sqLiteDatabase.execSQL("create table sms_group_member(id integer primary key not null,groupSessionUri text ,groupMemberUri text,groupMemName text);"); //群短息成员表
            sqLiteDatabase.execSQL("create table sms_group_detail(id integer primary key not null,userUri text,sessionUri text,recUri text,displayName text,smsid text,time text,showTime int default 0,status integer,filestate integer,ext text,extInt integer);"); //群短息发送的单聊信息表
            // An FTS4 virtual table, queried with MATCH on its text columns. FTS4 does not enforce
            // the declared column types.
            sqLiteDatabase.execSQL("create virtual table fts_message USING fts4(id integer primary key not null,msgId integer,sessionId integer,content text,ext1 text,ext2 text,ext3 text);"); //消息全文检索的虚拟表
            sqLiteDatabase.execSQL("create table file_transfer_info_table(id integer primary key not null,msgId text,userUri text,sessionUri text,transferType int default 0,fileState int default 0,fileId text,fileName text,fileType int default 0,fileSize int default 0,filePath text,checkCode text,checkAlgorithm text,rate int default 0,transedSize int default 0,ext1 text,ext2 text,ext3 text);");  //文件传输信息表
            sqLiteDatabase.execSQL("create table group_members(id integer primary key not null,userUri text,userName text,fullSpellName text,logoPath text,memberType integer,chatRoomUri text);");  //群成员表
            sqLiteDatabase.execSQL("create table gzw_massmsg_table(id integer primary key not null,contentText text null,sendTime text not null,sendTo text null,userUri text not null);");  //群发消息表
            sqLiteDatabase.execSQL("create table share_link_info_table(id integer primary key not null,enterUri text not null,title text not null,imgUrl text not null,synopsis text,ext1 text,ext2 text,extInt integer);");
            sqLiteDatabase.execSQL("create table findme_message_table(id integer primary key not null,userUri text,sessionUri text,sessionId integer default 0,msgid text,unreadCount integer,ext1 text,ext2 text,ext3 text);");
            // The key is text, not an integer rowid alias, so ids are supplied by the caller.
            sqLiteDatabase.execSQL("create table emoji_group_info_table(id text primary key not null,name text,enname text,cover_name text,cover_url text,cover_md5 text,zip_name text,zip_url text,zip_md5 text,tab_name text,tab_url text,tab_md5 text,banner_name,banner_url text,banner_md5 text,brief text,description text,copyright text,ext1 text,ext2 text,ext3 text,etag text);");    //emoji group info表
            // id is not a primary key here, so several rows may share the same id.
            sqLiteDatabase.execSQL("create table emoji_info_table(id text not null,group_id text,name text,enname text,logo_name,logo_url text,logo_md5 text,image_name,image_url text,image_md5 text,order_id integer default 0,brief text,description text,ext1 text,ext2 text,ext3 text,etag text);");      //emoji info表
            sqLiteDatabase.execSQL("create table emoji_relation_table(id integer primary key not null,account text,group_id text,order_id integer default 0);");   //emoji relation表
            // Declares no primary key at all, and id is given the type long rather than integer.
            sqLiteDatabase.execSQL("create table file_transfer_his_table(id long,login_user_uri text,msgid text,group_uri text,sender_uri text,receiver_uri text,file_name text,local_file_path text,download_id text,content_type text,file_size text,check_algorithm text,check_code text,create_time text,ext1 text,ext2 text,ext3 text);");
            // The indexes are created after the tables they refer to exist. Each index helper
            // catches its own exception, so a failed index is logged and does not stop the
            // transaction from committing.
            createIndexMessageSessionIdTime(sqLiteDatabase);  //创建消息db表索引
            createIndexMessageMsgId(sqLiteDatabase);  //创建消息db表索引
            createIndexFindMeMessageMsgId(sqLiteDatabase);  //创建FindMe消息db表索引
            createIndexFindMeMessageSessionId(sqLiteDatabase);  //创建FindMe消息db表索引
            // Reached only if every statement above returned normally. Without it, endTransaction
            // would roll back all the tables.
            sqLiteDatabase.setTransactionSuccessful();
            FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "[onCreate start to create db end]");
            LogUtil.f(TAG, "[onCreate start to create db end]");
        }
    catch (Exception e){
            // The exception is logged and rethrown, so the open fails instead of handing out a
            // database whose tables were rolled back.
            LogUtil.f(TAG, "[onCreate Exception]" + e.getMessage());
            FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "[onCreate Exception]" + e.getMessage());
            e.printStackTrace();
            // Runtime exceptions are rethrown unchanged, so the caller sees the original type. Any
            // checked exception is wrapped because onCreate declares no throws clause.
            throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException(e);}
    finally {
        // Always runs. It commits when the transaction was marked successful and rolls back
        // otherwise, including on the rethrow path.
        sqLiteDatabase.endTransaction();
    }
    }

    /**
     * Only logs both version numbers. No table is altered or dropped when the stored version is
     * higher.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.f(TAG, "oldVersion=" + oldVersion + " newVersion=" + newVersion);
    }

    /**
     * Changes no schema. It writes the version pair and begin and end markers to the log file,
     * then sets the static MainService.isDbUpgrading flag to false.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH,"[onUpgrade] oldVersion=" + oldVersion +"; newVersion="+ newVersion);
        FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "[onUpgrade begin]");
        MainService.isDbUpgrading = false;
        FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "[onUpgrade end]");

    }



    /**
     * A separate file name from ENCRYPT_DATA_BASE. This helper only opens the encrypted name.
     */
    public static final String DATA_BASE = "ucsclient.db";
    public static final String ENCRYPT_DATA_BASE = "ucsclient-encrypt.db";

    /**
     * Computed once when the class loads, from the external storage root, SystemUtil.APP_DIR and
     * ".log/". Every write2SDFromDBUpdate call in this class targets it.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + SystemUtil.APP_DIR + ".log/";

    /**
     * 判断表是否存在
     * @param db
     * @param tableName 表名
     * @return true 表存在，false 表不存在
     * */
    public static boolean tableIsExist(SQLiteDatabase db,String tableName){
        FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "tableIsExist begin ");
        boolean result = false;
        // Returns before any query and before the "end" marker is written.
        if(tableName == null){
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from Sqlite_master where type ='table' and name =? ";
            // The name is bound as a parameter after trimming, so " message " is looked up as
            // "message".
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            // count(*) always yields exactly one row, so the real test is whether its value is
            // above zero.
            if(cursor!=null && cursor.getCount()>0){
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if(count>0){
                        result = true;
                    }
                }
            }
            FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "tableIsExist tableName["+tableName+"], is "+result );
        } catch (Exception e) {
            FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "tableIsExist tableName["+tableName+"]--->" + e.getMessage());
            Log.e(TAG, e.getMessage());
        } finally{
            // The cursor is closed on both the success path and the exception path.
            if(cursor!=null){
                cursor.close();
            }
        }
        FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "tableIsExist end ");
        return result;
    }

    /**
     * Reads the table's stored CREATE statement from sqlite_master and hands the text to
     * checkColumnStr. The answer therefore comes from parsing that SQL, not from querying the
     * table's columns.
     */
    private static boolean checkColumnExist(SQLiteDatabase db,String tableName
            ,String columnName){
        FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "checkColumnExist begin");
        boolean result = false ;
        // A null table or column name returns false without touching the database.
        if(tableName == null || columnName == null){
            return false;
        }
        Cursor cursor = null;
        try {
            String  sql = "select sql from Sqlite_master where type ='table' and name =? ";
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if(cursor!=null && cursor.getCount()>0){
                String createSql = "";
                int count = cursor.getCount();
                // The loop overwrites createSql on each row, so the last row wins. A table name
                // matches at most one table row, so in practice this is the only row.
                for(int i=0; i<count; i++){
                    cursor.moveToPosition(i);
                    int nameColumn = cursor.getColumnIndexOrThrow("sql");
                    createSql = cursor.getString(nameColumn);    //建表语句
                }
                FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "checkColumnExist tableName["+tableName+"],columnName[" + columnName +"] ,sql[" + createSql +"]");
                // A missing table leaves createSql empty, and the method then returns false.
                if(!TextUtils.isEmpty(createSql)){
                    result = checkColumnStr(createSql,columnName);
                }
            }
            FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "checkColumnExist tableName["+tableName+"],columnName[" + columnName +"] is "+result +"" );
        } catch (Exception e) {
            FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "checkColumnExist tableName["+tableName+"],columnName[" + columnName +"] --->" + e.getMessage());
            Log.e(TAG, e.getMessage());
        } finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "checkColumnExist end");
        return result;
    }



    /**
     * 判断建表语句中是否包含指定列
     * @param createSql 建表语句，如 create table account (id integer id primary key autoincrement not null,userId text,.. );
     * @param columnName 列名
     * */
    private static boolean checkColumnStr(String createSql ,String columnName){
        boolean result = false;
        if(TextUtils.isEmpty(createSql)
                || TextUtils.isEmpty(columnName)){
            return false;
        }
        // Trimmed first so that the bracket search below ignores surrounding whitespace.
        createSql = createSql.trim();

        // The first "(" and the last ")" mark the column list, so any parentheses inside it stay
        // part of the inner text.
        int begin = createSql.indexOf("(");
        int end = createSql.lastIndexOf(")");
        // Rejects text with a missing bracket or a ")" that comes before the first "(". For "()",
        // begin+1 equals end, so it passes here and the empty inner text is caught below.
        if(begin == -1 || end == -1
                || begin+1>end){
            return false;
        }
        String tempSql = createSql.substring(begin+1, end);//截取括号内的内容：id integer id primary key autoincrement not null,userId text,..
        if(TextUtils.isEmpty(tempSql)){
            return false;
        }
        // Splits on every comma. Each piece is taken to start with a column name followed by a
        // space.
        String [] cols = tempSql.split(",");   //按照，分割：（id integer id primary key autoincrement not null）（userId text)
        if(cols == null || cols.length == 0){
            return false;
        }
        for(int i=0; i<cols.length;i++){
            String item = cols[i];
            String col = "";
            // A piece with no space at all leaves col empty and is skipped. Otherwise the piece is
            // trimmed first, so the space after a comma does not produce an empty name.
            if(!TextUtils.isEmpty(item)  && item.indexOf(" ") != -1){ //（id integer id primary key autoincrement not null）
                item = item.trim();
                col = item.substring(0,item.indexOf(" "));
            }
            // equals is case-sensitive, so "Name" does not match a column declared as "name". The
            // first match returns at once.
            if(!TextUtils.isEmpty(col) && col.equals(columnName)){
                return true;
            }
        }
        // Reached only when no piece matched, so this is always false.
        return result;
    }

	/**
	 * "if not exists" makes a repeated call a no-op. A null db returns quietly, and SQL errors are
	 * logged rather than thrown, so a caller inside a transaction carries on.
	 */
	public static void createIndexMessageSessionIdTime(SQLiteDatabase db) {
        UcsLog.i(TAG, "createIndexMessageSessionIdTime begin");
        if (null == db) {
            return;
        }
        try {
            // The composite key orders rows by sessionId and then by time. A query that filters
            // one sessionId can read that session's rows in time order from the index.
            db.execSQL(String.format("create index if not exists index_message_sessionId_time on %s(sessionId,time);", "message"));
        } catch (Exception e) {
            UcsLog.e(TAG, "createIndexMessageSessionIdTime err:" + e.getMessage());
            e.printStackTrace();
        }
        UcsLog.i(TAG, "createIndexMessageSessionIdTime end");
	}

	/**
	 * @see #createIndexMessageSessionIdTime(SQLiteDatabase)
	 */
	public static void dropIndexMessageSessionIdTime(SQLiteDatabase db) {
        UcsLog.i(TAG, "dropIndexMessageSessionIdTime begin");
        if (null == db) {
            return;
        }
        try {
            db.execSQL("drop index  if exists index_message_sessionId_time;");
        } catch (Exception e) {
            UcsLog.e(TAG, "dropIndexMessageSessionIdTime err:" + e.getMessage());
            e.printStackTrace();
        }
        UcsLog.i(TAG, "dropIndexMessageSessionIdTime end");
	}


	/**
	 * Follows the same rules as the other index helpers: it is idempotent, ignores a null db, and
	 * logs errors without rethrowing.
	 */
	public static void createIndexMessageMsgId(SQLiteDatabase db) {
	    UcsLog.i(TAG, "createIndexMessageMsgId begin");
        if (null == db) {
            return;
        }
        try {
            // Indexes the msgid column of message. SQLite column names are case-insensitive, so
            // this matches however the column is spelled elsewhere.
            db.execSQL(String.format("create index if not exists index_message_msgId on %s(msgid);", "message"));
        } catch (Exception e) {
            UcsLog.e(TAG, "createIndexMessageMsgId err:" + e.getMessage());
            e.printStackTrace();
        }
        UcsLog.i(TAG, "createIndexMessageMsgId end");
	}


	/**
	 * @see #createIndexMessageMsgId(SQLiteDatabase)
	 */
	public static void dropIndexMessageMsgId(SQLiteDatabase db) {
        UcsLog.i(TAG, "dropIndexMessageMsgId begin");
        if (null == db) {
            return;
        }
        try {
            db.execSQL("drop index  if exists index_message_msgId;");
        } catch (Exception e) {
            UcsLog.e(TAG, "dropIndexMessageMsgId err:" + e.getMessage());
            e.printStackTrace();
        }
        UcsLog.i(TAG, "dropIndexMessageMsgId end");
	}

    /**
     * 创建FindMe消息表消息id的索引
     * @param db
     */
    private static void createIndexFindMeMessageMsgId(SQLiteDatabase db) {
        FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "createIndexFindMeMessageMsgId begin");
        if (null == db) {
            return;
        }
        try {
            db.execSQL("create index if not exists index_findme_message_msgId on findme_message_table(msgid);");
        } catch (Exception e) {
            FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "createIndexFindMeMessageMsgId err:" + e.getMessage());
            e.printStackTrace();
        }
        FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "createIndexFindMeMessageMsgId end");
    }

    /**
     * 创建FindMe消息表sessionId的索引
     * @param db
     */
    private static void createIndexFindMeMessageSessionId(SQLiteDatabase db) {
        FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "createIndexFindMeMessageSessionIdTime begin");
        if (null == db) {
            return;
        }
        try {
            db.execSQL("create index if not exists index_findme_message_sessionId on findme_message_table(sessionId);");
        } catch (Exception e) {
            FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "createIndexFindMeMessageSessionIdTime err:" + e.getMessage());
            e.printStackTrace();
        }
        FileUtil.getInstance().write2SDFromDBUpdate(FILE_PATH, "createIndexFindMeMessageSessionIdTime end");
    }


	/** 删除表，如果表存在 */
    public static void dropTableIfExists(SQLiteDatabase db, String tableName) {
        UcsLog.d(TAG, "dropTableIfExists tableName:" + tableName);
        // A null db or an empty name returns before any SQL runs.
        if ((null == db) || TextUtils.isEmpty(tableName)) {
            UcsLog.e(TAG, "dropTableIfExists db is null or tableName is empty,so return.");
            return;
        }

        // 删除表
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", tableName));
    }
}
