/*
 * Holds the SQL text for an SQLite schema as string constants: table names, create statements
 * built by concatenating those names, comma-separated column lists, and index and drop statements.
 * Nothing here runs SQL; callers hand these strings to a database connection. Five strings contain
 * %s and must go through String.format with a table name before use: DROP_IF_EXISTS_TABLE,
 * CREATE_UCS_MESSAGE_TABLE, CREATE_UCS_SESSION_SNAPSHOT_TABLE and the two message index templates.
 * Each column list is a separate string, so adding a column to a create statement does not add it
 * to the matching *_TABLE_COLUMN list.
 */
package com.talletia.softda.db;

/**
 * 数据库创建/更新Sql
 */
public class ConstSqlString
{
    /**
     * Concatenated into CREATE_UCS_ACCOUNT_TABLE as a compile-time constant, so the created table
     * and any code naming it through this field use the same name.
     */
    public static final String UCS_ACCOUNT_TABLE = "ucs_account";

    /**
     * The id column is declared integer primary key, which makes it an alias of SQLite's rowid; an
     * insert that omits id gets the next free value. Most flags are integers defaulting to 0, but
     * applogout is text defaulting to '0', so comparisons on it must use the string, not the
     * number.
     */
    public static final String CREATE_UCS_ACCOUNT_TABLE = "create table " + UCS_ACCOUNT_TABLE
            + "(id integer primary key not null,"
            + "account text,password text,token text,rememberpwd integer default 0,autologin integer default 0,lastlogin integer default 0,username text,signature text,applogout text default '0',deviceId text,gesturepwd text '',isusegesture integer default 0,supportAbility integer default 0,supportMaxGroupNum integer default 0,isRecieptEnabled integer default 0,isWatermarkEnabled integer default 0);";

    /**
     * No create statement in this class embeds this name. CREATE_UCS_SESSION_SNAPSHOT_TABLE takes
     * its table name through %s instead.
     */
    public static final String SESSION_SNAPSHOT_TABLE = "tab_session_snapshot";

    /**
     * Likewise not embedded anywhere here. The message table layout comes from the
     * CREATE_UCS_MESSAGE_TABLE template, whose name is filled in by the caller.
     */
    public static final String MESSAGE_TABLE = "message";

    public static final String PHOTO_INDEX_TABLE = "photo_index";
    
    /**
     * These three names are concatenated into CREATE_EMOJI_INFO_TABLE,
     * CREATE_EMOJI_GROUP_INFO_TABLE and CREATE_EMOJI_RELATION_TABLE at the end of the class.
     */
    public static final String EMOJI_INFO_TABLE = "emoji_info_table";
    public static final String EMOJI_GROUP_INFO_TABLE = "emoji_group_info_table";
    public static final String EMOJI_RELATION_TABLE = "emoji_relation_table";
    
    /**
     * Lists 20 of the 24 columns in CREATE_UCS_MESSAGE_TABLE. It leaves out isAtMe, userId,
     * sessionId and sessionType, so an insert built from this list gives those four their default
     * of 0, and a select built from it does not return them.
     */
    public static final String MESSAGE_TABLE_COLUMN = 
            "id,userUri,chatRoomUri,sendUri,content,msgid,msgType,picPath," +
            "time,showTime,status,type,displayName,fileurl,filestate,isShow," + 
            "isPlay,isReceiptMsg,receiptSendStatus,unreadCount";

    /**
     * Format template. For example, String.format(DROP_IF_EXISTS_TABLE, "sms") yields "DROP TABLE
     * IF EXISTS sms", which succeeds even when the table is absent. The name is spliced in as raw
     * text rather than bound as a parameter.
     */
    public static final String DROP_IF_EXISTS_TABLE = "DROP TABLE IF EXISTS %s";


    public static final String GROUP_MEMBER_TABLE = "group_member";

    /**
     * Same seven columns, in the same order, as CREATE_MOA_GROUP_TABLE.
     */
    public static final String GROUP_TABLE_COLUMN = "id,chatRoomUri,chatRoomName,memberSize,userUri,logoPath,etag";

    /**
     * Covers all three columns of CREATE_MOA_GROUP_MEMBER_TABLE.
     */
    public static final String GROUP_MEMBER_TABLE_COLUMN = "id,chatRoomUri,friendUri";

    /**
     * Lists 18 of the 19 columns in CREATE_UCS_USERINFO_TABLE and omits isUseMoa, which therefore
     * keeps its default 0 on inserts built from this list. The space before supportAbility does
     * not affect SQL parsing.
     */
    public static final String USERINFO_TABLE_COLUMN = "userId,userUri,realName,displayName,spellName,status,sex,signature,logoPath,officeTel,mobileTel,homeTel,old,department,email,lastLoginTime,etag"
            + ", supportAbility";

    /**
     * Matches all nine columns of CREATE_UCS_CONTACT_PHONE_TABLE in declared order.
     */
    public static final String UCS_CONTACT_PHONE_TABLE_COLUMN = "phone,uri,name,pinyin,initials,picpath,opertype,syncstatus,status";

    /**
     * Matches all 17 columns of CREATE_UCS_ACCOUNT_TABLE in declared order, so a statement built
     * from it covers the whole row.
     */
    public static final String UCS_ACCOUNT_TABLE_COLUMN = "id,account,password,token,rememberpwd,autologin,lastlogin,username,"
            + "signature,applogout,deviceId,gesturepwd,isusegesture,supportAbility,supportMaxGroupNum,isRecieptEnabled,isWatermarkEnabled";

    public static final String PRAGMA_CIPHER_MIGRATE = "PRAGMA cipher_migrate;";

    /** 创建PSTN会话快照表 */
    public static final String CREATE_SESSION_PSTNREC_TABLE = "create table pstn_session_snapshot("
            + "id integer primary key not null,userUri text,name text,time text,"
            + "phoneNum text,calltype integer,callstatus integer,nettype integer)";

    /** PSTN会话快照表名称 */
    public static final String PSTNREC_SESSION_SNAPSHOT_TABLE = "pstn_session_snapshot";
    
    /** 创建拨号历史表 */
    public static final String CREATE_DIAL_HIS_RECORD_TABLE =
            "create table dial_his_record("
            + "id integer primary key not null,userUri text,name text,time text,"
            + "phoneNum text,timelong text,calltype integer,callstatus integer,nettype integer)";

    /** 拨号历史表名称 */
    public static final String DIAL_HIS_RECORD_TABLE = "dial_his_record";
    
    /** 表名由调用方通过 %s 填入 */
    public static final String CREATE_UCS_MESSAGE_TABLE = "create table " +
            "%s" + 
            " (id integer primary key not null," + 
            "userUri text,chatRoomUri text,sendUri text,content text,msgid text," +
            "msgType integer,picPath text default '',time text,showTime int default 0,status integer," + 
            "type integer,isAtMe int default 0,displayName text default '',fileurl text,filestate integer,isShow bit default  1," + 
            "isPlay bit default  1,isReceiptMsg int default 0,receiptSendStatus int default 0,unreadCount int default 0," +
            "userId integer default 0,sessionId integer default 0,sessionType integer default 0);";

    /** 表名由调用方通过 %s 填入 */
    public static final String CREATE_UCS_SESSION_SNAPSHOT_TABLE = "create table " +
            "%s" + 
            " (id integer primary key not null,sessionUri text,userUri text,content text," +
            "unReadCount integer default 0,time text," + 
            "showTime int default 0,sessionType integer,messageType integer,msgId text,lastUnreadTime long default 0,type integer," +
            "sendUri text,displayName text default '',ext1 text,ext2 text,ext3 text,isFindMe int default 0);";

    /**
     * frienduri is a text primary key, so there is at most one row per friend URI; a plain insert
     * of an existing URI fails on the constraint. photoidx is stored as text and defaults to the
     * string '0'.
     */
    public static final String CREATE_PHOTO_INDEX_TABLE = "create table " + PHOTO_INDEX_TABLE
            + "(frienduri text primary key not null, photoidx text default '0');";

    public static final String UCS_CONTACT_PHONE_TABLE = "ucs_contact_phone";

    /**
     * Keyed by the phone number as text, giving one row per number. Every other column has a
     * default ('' or 0), so an insert may supply the phone alone.
     */
    public static final String CREATE_UCS_CONTACT_PHONE_TABLE = "create table " + UCS_CONTACT_PHONE_TABLE + "( phone      text            primary key not null,"
            + "  uri        text            default '',"
            + "  name       text            default '',"
            + "  pinyin     text            default '',"
            + "  initials   text            default '',"
            + "  picpath    text            default '',"
            + "  opertype   int             default 0,"
            + "  syncstatus int             default 0,"
            + "  status     int             default 0)";

    public static final String USERINFO_TABLE = "user_info";

    public static final String GROUP_TABLE = "group_table";

    /**
     * Spells the table name literally instead of using USERINFO_TABLE, so renaming that constant
     * does not change this statement. It has no IF EXISTS and fails when the table is missing.
     */
    public static final String DROP_UCS_USERINFO_TABLE = "drop table user_info";

    /**
     * userId aliases the rowid, and userUri is declared unique. Inserting a second row with an
     * existing userUri fails on the constraint unless the statement uses OR REPLACE, which deletes
     * the old row first.
     */
    public static final String CREATE_UCS_USERINFO_TABLE = "create table " + USERINFO_TABLE
            + "(userId integer primary key not null," + "userUri text unique,realName text,displayName text,"
            + "spellName text,status text,sex text,signature text,logoPath text default '',officeTel text," + "mobileTel text,"
            + "homeTel text,old text," + "department text,email text,lastLoginTime text,"
            + "etag text,isUseMoa integer  default 0 ,"
            + "supportAbility integer  default 0 );";

    /**
     * chatRoomUri has a default but no uniqueness, so the same room can be stored twice; rows
     * differ only by id.
     */
    public static final String CREATE_MOA_GROUP_TABLE = "create table " + GROUP_TABLE
            + "(id integer primary key not null,"
            + "chatRoomUri text default '',chatRoomName text default '',memberSize integer,userUri text," + "logoPath text,"
            + "etag text);";

    /**
     * Nothing makes the (chatRoomUri, friendUri) pair unique, so inserting the same member twice
     * leaves two rows.
     */
    public static final String CREATE_MOA_GROUP_MEMBER_TABLE = "create table " + GROUP_MEMBER_TABLE
            + "(id integer primary key not null,"
            + "chatRoomUri text ," + "friendUri text);";

    public static final String GROUP_MEMBERS_TABLE = "group_members";

    /**
     * Omits logoPath from the seven columns in CREATE_SASAC_GROUP_MEMBERS_TABLE.
     */
    public static final String GROUP_MEMBERS_TABLE_COLUMN = "id,userUri,userName,fullSpellName,memberType,chatRoomUri";

    public static final String CREATE_SASAC_GROUP_MEMBERS_TABLE = "create table " + GROUP_MEMBERS_TABLE
            + "(id integer primary key not null,"
            + "userUri text,userName text,fullSpellName text,logoPath text,memberType integer,chatRoomUri text);";

    public static final String FILE_TRANSFER_HIS_TABLE = "file_transfer_his_table";
    /**
     * This table has no primary key. id is declared long, which SQLite gives NUMERIC affinity, and
     * duplicate ids are accepted; rows are told apart only by the implicit rowid. file_size and
     * create_time are text, so sorting on them compares strings, for example '10' before '9'.
     */
    public static final String CREATE_FILE_TRANSFER_HIS_TABLE = "create table " + FILE_TRANSFER_HIS_TABLE
            + "("
            + "id long,"
            + "login_user_uri text,"
            + "msgid text,"
            + "group_uri text,"
            + "sender_uri text,"
            + "receiver_uri text,"
            + "file_name text,"
            + "local_file_path text,"
            + "download_id text,"
            + "content_type text,"
            + "file_size text,"
            + "check_algorithm text,"
            + "check_code text,"
            + "create_time text,"
            + "ext1 text,"
            + "ext2 text,"
            + "ext3 text"
            + ");";
    
    public static final String UCS_PUB_ACC_TABLE = "ucs_pub_acc";
    
    /**
     * char(20), nvarchar(64) and varchar(256) all get TEXT affinity in SQLite, and their lengths
     * are not enforced. isSubscribe defaults to 1, unlike the 0 defaults on the other integer
     * columns.
     */
    public static final String CREATE_UCS_PUB_ACC_TABLE = "create table " + UCS_PUB_ACC_TABLE + "(pubAccId               char(20) primary key not null, "
            + "pubAccName              nvarchar(64)," + " pubAccNameEn            varchar(64)," 
            + " pubAccDesc              nvarchar(256),"
            + " pubAccDescEn            varchar(256),"
            + " pushType                integer  default 0,"
            + " pubAccType              integer  default 0,"
            + " pubAccPortraitURI       text     default '',"
            + " pubAccPortraitLocalPath text     default '',"
            + " pubAccMenuEtag          text     default '0',"
            + " isPrivate               int      default 0,"
            + " qrUrl                   text     default '',"
            + " pubAccPinYin            text     default '',"
            + " subCount                integer  default 0,"
            + " isSubscribe             integer  default 1 );";
    
    /**
     * Lists every column except isSubscribe, so a row inserted through this list gets isSubscribe
     * = 1 from the default.
     */
    public static final String UCS_PUB_ACC_TABLE_COLUMN = 
            "pubAccId,pubAccName,pubAccNameEn,pubAccDesc," +
            "pubAccDescEn,pushType,pubAccType," + 
            "pubAccPortraitURI,pubAccPortraitLocalPath,pubAccMenuEtag,isPrivate," +
            "qrUrl,pubAccPinYin,subCount";
    
    public static final String UCS_PUB_ACC_MENU_TABLE = "ucs_pub_acc_menu";

    /**
     * menuId is the only required value, and every other column defaults to '' or 0. isLeaf is
     * stored as text, not as a number.
     */
    public static final String CREATE_UCS_PUB_ACC_MENU_TABLE = "create table " + UCS_PUB_ACC_MENU_TABLE + "( menuId       text            primary key not null,"
            + "  pubAccId     text            default '',"
            + "  seq          int             default 0,"
            + "  pMenuId      text            default '',"
            + "  menuType     int             default 0,"
            + "  menuVersion  text            default '',"
            + "  isLeaf       text            default '',"
            + "  text         text            default '',"
            + "  content      text            default '',"
            + "  activeEntrey text            default '',"
            + "  appParam     text            default '')";
    
    public static final String UCS_PUB_ACC_MSG_TABLE = "ucs_pub_acc_msg";
    
    /**
     * There is no primary key, so the same msgId can occur in several rows. The char lengths (27,
     * 12, 14) are not enforced by SQLite.
     */
    public static final String CREATE_UCS_PUB_ACC_MSG_TABLE = "create table " + UCS_PUB_ACC_MSG_TABLE + "( msgId      char(27)        not null,"
            + "  pubAccId   char(12)        not null,"
            + "  seq        int             default 0,"
            + "  title      text            default '',"
            + "  content    text            default '',"
            + "  time       char(14)                ,"
            + "  msgType    int             default 0,"
            + "  filePath   text            default '',"
            + "  fileUrl    text            default '',"
            + "  playState  int             default 0,"
            + "  status     int             default 0,"
            + "  sourceType int             default 0,"
            + "  readState  int             default 0,"
            + "  userUri    text            default '',"
            + "  forward    int             default 0,"
            + "  isPublic   int             default 0,"
            + "  reserve1   text            default '',"
            + "  reserve2   text            default '',"
            + "  reserve3   text            default ''"
            + "  )";
    
    public static final String UCS_PUB_ACC_MSG_HIS_TABLE = "ucs_pub_acc_msg_his";
    
    /**
     * Identical to UCS_PUB_ACC_MSG_TABLE_COLUMN. Both list 16 of the 19 columns and leave out
     * reserve1 to reserve3.
     */
    public static final String UCS_PUB_ACC_MSG_HIS_TABLE_COLUMN = 
            "msgId,pubAccId,seq,title,content," +
            "time,msgType,filePath,fileUrl,playState," +
            "status,sourceType,readState,userUri,forward,isPublic";
    
    public static final String UCS_PUB_ACC_MSG_TABLE_COLUMN = 
            "msgId,pubAccId,seq,title,content," +
            "time,msgType,filePath,fileUrl,playState," +
            "status,sourceType,readState,userUri,forward,isPublic";
    
    /**
     * Same 19-column layout as CREATE_UCS_PUB_ACC_MSG_TABLE under another name, so the 16-column
     * list above fits both tables.
     */
    public static final String CREATE_UCS_PUB_ACC_MSG_HIS_TABLE = "create table " + UCS_PUB_ACC_MSG_HIS_TABLE + "( msgId      char(27)        not null,"
            + "  pubAccId   char(12)        not null,"
            + "  seq        int             default 0,"
            + "  title      text            default '',"
            + "  content    text            default '',"
            + "  time       char(14)                ,"
            + "  msgType    int             default 0,"
            + "  filePath   text            default '',"
            + "  fileUrl    text            default '',"
            + "  playState  int             default 0,"
            + "  status     int             default 0,"
            + "  sourceType int             default 0,"
            + "  readState  int             default 0,"
            + "  userUri    text            default '',"
            + "  forward    int             default 0,"
            + "  isPublic   int             default 0,"
            + "  reserve1   text            default '',"
            + "  reserve2   text            default '',"
            + "  reserve3   text            default ''"
            + "  )";
    
    public static final String UCS_SUB_PUB_ACC_TABLE = "ucs_sub_pub_acc";
    
    public static final String UCS_SUB_PUB_ACC_TABLE_COLUMN = "account,pubAccId,isRecMsg";

    /**
     * The composite primary key allows one row per (account, pubAccId) pair; a repeat insert of a
     * pair fails on the constraint. isRecMsg defaults to 1.
     */
    public static final String CREATE_UCS_SUB_PUB_ACC_TABLE = "create table " + UCS_SUB_PUB_ACC_TABLE + "(account text not null, pubAccId char(20) not null, isRecMsg int default 1, primary key(account,pubAccId))";
    public static final String PUBACC_SESSION_SNAPSHOT_TABLE = "pubacc_session_snapshot";

    /**
     * pubAccId and msgId are not null, so every insert must supply both. unreadcnt starts at 0.
     */
    public static final String CREATE_PUBACC_SESSION_SNAPSHOT_TABLE = "create table " + PUBACC_SESSION_SNAPSHOT_TABLE + "(id integer primary key not null,pubAccId char(20) not null,userUri  text     default '',"
            + "msgId    char(27) not null,title    text     default '',time     char(14) ,unreadcnt integer default 0,ext1 text,ext2 text,ext3 text);";

    /**
     * sendTime and userUri are required, while contentText and sendTo may be null.
     */
    public static final String CREATE_MASSMSG_TABLE = "create table gzw_massmsg_table(id integer primary key not null,contentText text null,sendTime text not null,sendTo text null,"
            + "userUri text not null);";
    public static final String MASSMSG_TABLE = "gzw_massmsg_table";

    public static final String USER_RELATION_TABLE = "user_relation";
    /**
     * The composite key (userUri, friendUri) allows one row per user and friend pair. friendType
     * defaults to 1.
     */
    public static final String CREATE_USER_RELATION_TABLE = "create table "+USER_RELATION_TABLE+"(userUri text not null,friendUri text not null,"
            + "friendType integer default 1, PRIMARY KEY(userUri,friendUri));";
    public static final String USER_RELATION_TABLE_COLUMN = "userUri,friendUri,friendType";

    /**
     * taskId is required but not unique, so the same task can be stored in several rows.
     * dealStatus starts at 0.
     */
    public static final String CREATE_MESSAGE_TASK_TABLE = "create table message_task(id integer primary key not null,msgId text," + "fileState int default 0,taskId text not null,"
            + "taskContent text,userUri  text,dealStatus int    default 0,taskTime text,ext1 text,ext2 text,ext3 text);";
    public static final String MESSAGE_TASK_TABLE = "message_task";
    
    public static final String AVAILABLE_GROUP_TABLE = "available_group_table";

    /**
     * isShowQRCode is declared bit, which SQLite treats with NUMERIC affinity; its default 0 is
     * stored as an integer.
     */
    public static final String CREATE_AVAILABLE_GROUP_TABLE = "create table "+AVAILABLE_GROUP_TABLE+"(id integer primary key not null,groupUri text default '',groupName text default '',ownerUri integer,userUri text,maxCount integer,isShowQRCode bit default  0,ext1 text,ext2 text,ext3 text,ext4 text,ext5 text);";
    
    public static final String SMS_TABLE = "sms";

    /**
     * Same shape as the message template, with recUri and smsid in place of the chat columns and
     * without the receipt and read-state columns.
     */
    public static final String CREATE_SMS_TABLE= "create table "+ SMS_TABLE  +"(id integer primary key not null," + 
            "userUri text,sessionUri text,recUri text,content text,smsid text,smsType integer,picPath text default '',time text,showTime int default 0,status integer," + 
            "type integer,displayName text default '',fileurl text,filestate integer,isShow bit default  1);";
    
    public static final String SMS_SESSION_SNAPSHOT_TABLE = "sms_session_snapshot";
    
    public static final String SMS_SESSION_SNAPSHOT_TABLE_COLUMN = 
            "id,sessionUri,userUri,recUri,content,unReadCount," +
            "time,showTime,messageType,smsId,type,displayName," + 
            "extint1,ext2,ext3";
    
    /**
     * Its 15 columns match SMS_SESSION_SNAPSHOT_TABLE_COLUMN one for one and in order.
     */
    public static final String CREATE_SMS_SESSION_SNAPSHOT_TABLE = "create table "+ SMS_SESSION_SNAPSHOT_TABLE  +"(id integer primary key not null," +
            "sessionUri text,userUri text,recUri text,content text,unReadCount integer default 0,time text," + 
            "showTime int default 0,messageType integer,smsId text,type integer,displayName text default ''," + 
            "extint1 integer,ext2 text,ext3 text);";
    
    /**
     * In an FTS4 virtual table, declared types and constraints are ignored. id is an ordinary
     * indexed column, not the rowid, and every column, msgId and sessionId included, is searched
     * by "fts_message MATCH 'term'".
     */
    public static final String CREATE_VIRTUAL_FTS_MESSAGE_TABLE = "create virtual table fts_message USING fts4(id integer primary key not null,msgId integer,sessionId integer,content text,ext1 text,ext2 text,ext3 text);";
    public static final String VIRTUAL_FTS_MESSAGE = "fts_message";

    public static final String FINDME_MESSAGE_TABLE = "findme_message_table";
    public static final String CREATE_UCS_FINDME_MESSAGE_TABLE = "create table "+ FINDME_MESSAGE_TABLE  +"(id integer primary key not null," 
            + "userUri text,sessionUri text,sessionId integer default 0,msgid text,unreadCount integer,ext1 text,ext2 text,ext3 text);";
    /**
     * Both index statements use IF NOT EXISTS, so running them again is a no-op. The drop at 342
     * removes the sessionId index by name only and also succeeds when it is absent.
     */
    public static final String CREATE_INDEX_FINDME_MESSAGE_MSGID = "create index if not exists index_findme_message_msgId on "+ FINDME_MESSAGE_TABLE  +"(msgid);";
    public static final String CREATE_INDEX_FINDME_MESSAGE_SESSIONID = "create index if not exists index_findme_message_sessionId on "+ FINDME_MESSAGE_TABLE  +"(sessionId);";
    public static final String DROP_INDEX_FINDME_MESSAGE_SESSIONID = "drop index  if exists index_findme_message_sessionId;";
    
    public static final String SMS_GROUP_TABLE = "sms_group_table";
    public static final String CREATE_MOA_SMS_GROUP_TABLE = "create table " + SMS_GROUP_TABLE
            + "(id integer primary key not null,"
            + "groupSessionUri text default '',groupSessionName text default '',memberSize integer,userUri text,ext text,"
            + "extInt integer);";
    
    public static final String SMS_GROUP_MEMBER_TABLE = "sms_group_member";
    /**
     * groupSessionUri is not unique, so membership is tied to a group session only by matching URI
     * text.
     */
    public static final String CREATE_MOA_SMS_GROUP_MEMBER_TABLE = "create table " + SMS_GROUP_MEMBER_TABLE
            + "(id integer primary key not null,"
            + "groupSessionUri text ," + "groupMemberUri text,groupMemName text);";
    
    public static final String SMS_GROUP_SMS_DETAIL_TABLE = "sms_group_detail";
    /**
     * Per-recipient rows for group SMS; showTime defaults to 0 and the other fields have no
     * defaults.
     */
    public static final String CREATE_SMS_GROUP_SMS_DETAIL_TABLE = "create table " + SMS_GROUP_SMS_DETAIL_TABLE
            + "(id integer primary key not null,"
            + "userUri text,sessionUri text,recUri text,displayName text,smsid text,time text," + "showTime int default 0,"
            + "status integer,"
            + "filestate integer,ext text,extInt integer);";
    
    public static final String FILE_TRANSFER_INFO_TABLE = "file_transfer_info_table";
    /**
     * rate, transedSize and fileSize are integers defaulting to 0. fileState and transferType also
     * start at 0 when an insert omits them.
     */
    public static final String CREATE_FILE_TRANSFER_INFO_TABLE = "create table " + FILE_TRANSFER_INFO_TABLE
            + "(id integer primary key not null,"
            + "msgId text," + "userUri text,sessionUri text,transferType int default 0,fileState int default 0,"
            + "fileId text,fileName text,fileType int default 0,fileSize int default 0,filePath text,checkCode text,"
            + "checkAlgorithm text,rate int default 0,transedSize int default 0,ext1 text,ext2 text,ext3 text);";
    
    public static final String DROP_INDEX_MESSAGE_MSGID = "drop index  if exists index_message_msgId;";
    /**
     * Index names are database-wide in SQLite. Once index_message_msgId exists on one table,
     * formatting this template with another table name creates nothing, because IF NOT EXISTS
     * skips it. The drop at 369 needs no table name.
     */
    public static final String CREATE_INDEX_MESSAGE_MSGID = "create index if not exists index_message_msgId on %s(msgid);";
    public static final String DROP_INDEX_MESSAGE_SESSIONID_TIME = "drop index  if exists index_message_sessionId_time;";
    /**
     * Composite index on (sessionId, time). It serves queries that filter on sessionId and order
     * by time; time is text, so that order is by string comparison.
     */
    public static final String CREATE_INDEX_MESSAGE_SESSIONID_TIME = "create index if not exists index_message_sessionId_time on %s(sessionId,time);";

    public static final String SHARE_LINK_INFO_TABLE = "share_link_info_table";
    /**
     * enterUri, title and imgUrl are not null, so an insert must provide all three. synopsis and
     * the ext fields are optional.
     */
    public static final String CREATE_SHARE_LINK_INFO_TABLE = "create table " + SHARE_LINK_INFO_TABLE + "(id integer primary key not null,enterUri text not null,"
            + "title text not null,imgUrl text not null,synopsis text,ext1 text,ext2 text,extInt integer);";

    /**
     * id is required but not a key, so the same emoji id can repeat. logo_name and image_name have
     * no declared type and so get BLOB affinity: values are stored exactly as given.
     */
    public static final String CREATE_EMOJI_INFO_TABLE = "create table " + EMOJI_INFO_TABLE
            + "(id text not null,"
            + "group_id text,name text,enname text,logo_name,logo_url text,logo_md5 text," + "image_name,"
            + "image_url text,image_md5 text,order_id integer default 0,"
            + "brief text,description text,"
            + "ext1 text,ext2 text,ext3 text,etag text);";
    
    /**
     * id is the text primary key, giving one row per group. banner_name is untyped, like the name
     * columns above.
     */
    public static final String CREATE_EMOJI_GROUP_INFO_TABLE = "create table " + EMOJI_GROUP_INFO_TABLE
            + "(id text primary key not null,"
            + "name text,enname text,cover_name text,cover_url text,cover_md5 text,zip_name text,"
            + "zip_url text,zip_md5 text,tab_name text,tab_url text,tab_md5 text,banner_name,"
            + "banner_url text,banner_md5 text,brief text,description text,copyright text," + "ext1 text,ext2 text,ext3 text,etag text);";
    
    /**
     * Nothing makes (account, group_id) unique, so the same group can be linked to an account more
     * than once; order_id defaults to 0.
     */
    public static final String CREATE_EMOJI_RELATION_TABLE = "create table " + EMOJI_RELATION_TABLE
            + "(id integer primary key not null,"
            + "account text,group_id text,order_id integer default 0);";
    
}
