/*
 * Stores, updates, pages through and deletes file-transfer records in file_transfer_info_table,
 * and maps file names to numeric type codes and icon paths. Rows are written by save, changed a
 * few columns at a time by the msgId-based update methods, and read back through createFullData,
 * which every full-row query uses to turn a cursor row into a FileTransferInfo. The delete paths
 * read local file paths of rows with transferType 1 before the rows disappear, then remove those
 * files. Type lookup uses a static SparseArray filled lazily from filetype.properties in the
 * FileTransport folder, which getFileType scans by suffix.
 */
package com.talletia.softda.moa.transfer.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.moa.transfer.FileTransferInfo;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Every member is static; the only mutable shared state is the fileTypeArray cache.
 */
public class TransferUtil
{
    private static final String TAG = "TransferUtil";
    
    /**
     * Folder name appended to MoaGlobalVarManager.getFileDir() by both getFileTypeArray and
     * getIconPath, so the type properties file and the per-type icons are looked up in the same
     * folder.
     */
    public static final String FILE_TRANSPORT = "FileTransport";

    /**
     * Evaluated in int arithmetic as 500 * 1024 * 1024 = 524,288,000, which fits in an int before
     * widening to long, so nothing overflows.
     */
    public static final long MAX_SIZE = 500 * 1024 * 1024;

    /**
     * Type code to suffix-list cache shared by all callers; getFileTypeArray fills it only while
     * it is empty, so after any entry is loaded the properties file is not read again.
     */
    private static SparseArray<String> fileTypeArray = new SparseArray<String>();

    /**
     * Puts each FileTransferInfo field into the column of the same name and inserts one row; id is
     * left out of the values, and the result is whatever DatabaseService.insert returns for the
     * new row. The columns match those createFullData reads back, apart from id.
     */
    public static long save(FileTransferInfo data)
    {
        UcsLog.d(TAG, "save() data[" + data + "]");
        ContentValues cv = new ContentValues();
        cv.put("msgId", data.getMsgId());
        cv.put("userUri", data.getUserUri());
        cv.put("sessionUri", data.getSessionUri());
        cv.put("transferType", data.getTransferType());
        cv.put("fileState", data.getFileState());
        cv.put("fileId", data.getFileId());
        cv.put("fileName", data.getFileName());
        cv.put("fileType", data.getFileType());
        cv.put("fileSize", data.getFileSize());
        cv.put("filePath", data.getFilePath());
        cv.put("checkCode", data.getCheckCode());
        cv.put("checkAlgorithm", data.getCheckAlgorithm());
        cv.put("rate", data.getRate());
        cv.put("transedSize", data.getTransedSize());
        cv.put("ext1", data.getExt1());
        cv.put("ext2", data.getExt2());
        cv.put("ext3", data.getExt3());
        long insertRowID = DatabaseService.insert("file_transfer_info_table", cv);
        UcsLog.d(TAG, "insertRowID=" + insertRowID);
        return insertRowID;
    }
    
    /**
     * A msgId that is already stored inserts nothing. A null or empty msgId makes isExistsFileInfo
     * return false, so such a record is still saved.
     */
    public static void saveIfNotExist(FileTransferInfo data)
    {
        UcsLog.d(TAG, "saveIfNotExist  data[" + data + "]");
        boolean isExists = isExistsFileInfo(data.getMsgId());
        if (!isExists)
        {
            save(data);
        }
    }
    
    /**
     * The row is read first because the file path is only known from the stored record. Only rows
     * with transferType 1 have their local file removed; otherwise just the row is deleted. A null
     * or empty msgId returns without doing anything.
     */
    public static void delete(String msgId)
    {
        UcsLog.i(TAG, "delete messageId:" + msgId);
        if(SystemUtil.isNullOrEmpty(msgId))
            return;
        
        FileTransferInfo info = getFileTransferInfo(msgId);
        if(info != null && info.getTransferType() == 1)
        {
            String filePath = info.getFilePath();
            if(!SystemUtil.isNullOrEmpty(filePath))
            {
                UcsLog.i(TAG, "delete filePath:" + filePath);
                FileUtil.deleteFile(filePath);
            }
        }
        
        // Runs whether or not a record was read, so if the lookup threw, a matching row is still
        // removed while its file stays on disk.
        DatabaseService.delete("file_transfer_info_table", "msgId=?", new String[]{msgId});
    }
    
    /**
     * Scoped to the account from MainService.getCurrentAccount(); removes every row of the
     * session, then the local files of those rows that had transferType 1.
     */
    public static void deleteBySessionUri(String sessionUri)
    {
        UcsLog.d(TAG, "deleteBySessionUri sessionUri:" + sessionUri);
        
        if(SystemUtil.isNullOrEmpty(sessionUri))
            return;
        
        // Paths have to be gathered before the delete below, since after it the rows holding them
        // are gone; entries may be null, hence the check in the loop.
        List<String> FilePathList = getDeleteFilePathList(MainService.getCurrentAccount(), sessionUri);
        DatabaseService.delete("file_transfer_info_table", "userUri=? and sessionUri=? ", new String[]{MainService.getCurrentAccount(), sessionUri});
        for(String filePath : FilePathList)
        {
            if(!SystemUtil.isNullOrEmpty(filePath))
            {
                UcsLog.d(TAG, "deleteBySessionUri filePath:" + filePath);
                FileUtil.deleteFile(filePath);
            }
        }
    }
    
    /**
     * Null or empty msgId returns false without a query.
     */
    public static boolean isExistsFileInfo(String msgId)
    {
        UcsLog.d(TAG, "isExistsFileInfo msgId[" + msgId + "]");
        if (SystemUtil.isNullOrEmpty(msgId))
        {
            return false;
        }
        return DatabaseService.isExists("file_transfer_info_table", "msgId=?", new String[] { msgId });
    }
    
    /**
     * Each update method here matches rows by msgId, writes only the listed columns and prints any
     * exception instead of rethrowing, so callers get no signal when a write fails or no row
     * matches.
     */
    public static void updateFileState(String msgId, int fileState)
    {
        UcsLog.d(TAG, "updateFileState  begin. msgId:" + msgId + " fileState:" + fileState);

        // getDb() is called outside the try, so a failure there reaches the caller rather than
        // being printed.
        SQLiteDatabase db = DatabaseService.getDb();
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("fileState", fileState);
            db.update("file_transfer_info_table", cv, "msgId=?", new String[]{msgId});
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }

        UcsLog.d(TAG, "updateFileState  end");
    }
    
    /**
     * Both progress columns go into one UPDATE statement, so they change together for the matched
     * row.
     */
    public static void updateFileRateAndTransedSize(String msgId, int rate, long transedSize)
    {
        UcsLog.d(TAG, "updateFileRateAndTransedSize  begin. msgId:" + msgId + " rate:" + rate + " transedSize:" + transedSize);

        SQLiteDatabase db = DatabaseService.getDb();
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("rate", rate);
            cv.put("transedSize", transedSize);
            db.update("file_transfer_info_table", cv, "msgId=?", new String[]{msgId});
            
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }

        UcsLog.d(TAG, "updateFileRateAndTransedSize  end");
    }
    
    public static void updateFileId(String msgId, String fileId)
    {
        UcsLog.d(TAG, "updateFileId  begin. msgId:" + msgId + " fileId:" + fileId);

        SQLiteDatabase db = DatabaseService.getDb();
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("fileId", fileId);
            db.update("file_transfer_info_table", cv, "msgId=?", new String[]{msgId});
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }

        UcsLog.d(TAG, "updateFileId  end");
    }
    
    public static void updateFilePathAndName(String msgId, String filePath, String fileName)
    {
        UcsLog.d(TAG, "updateFilePath  begin. msgId:" + msgId + " filePath:" + filePath + " fileName:" + fileName);

        SQLiteDatabase db = DatabaseService.getDb();
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("filePath", filePath);
            cv.put("fileName", fileName);
            db.update("file_transfer_info_table", cv, "msgId=?", new String[]{msgId});
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }

        UcsLog.d(TAG, "updateFilePath  end");
    }
    
    /**
     * effectNum holds the count returned by update; it stays 0 both when no row matched and when
     * update threw.
     */
    public static void updateFilePathAndStatus(String msgId, String filePath, int fileState)
    {
        UcsLog.d(TAG, "updateFilePathAndStatus  begin. msgId:" + msgId + " filePath:" + filePath + " fileState:" + fileState);

        SQLiteDatabase db = DatabaseService.getDb();
        int effectNum = 0;
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("filePath", filePath);
            cv.put("fileState", fileState);
            effectNum = db.update("file_transfer_info_table", cv, "msgId=?", new String[]{msgId});
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }

        UcsLog.d(TAG, "updateFilePathAndStatus end, effectNum=" + effectNum);
    }
    
    public static void updateFilePath(String msgId, String filePath)
    {
        UcsLog.d(TAG, "updateFilePath  begin. msgId:" + msgId + " filePath:" + filePath);

        SQLiteDatabase db = DatabaseService.getDb();
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("filePath", filePath);
            db.update("file_transfer_info_table", cv, "msgId=?", new String[]{msgId});
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }

        UcsLog.d(TAG, "updateFilePath  end");
    }
    
    /**
     * The time goes into ext1, the column every list and keyword query sorts on in descending
     * order, so this value decides where the record lands in those pages.
     */
    public static void updateFileLastUpdatedTime(String msgId, String lastUpdatedTime)
    {
        UcsLog.d(TAG, "updateFileLastUpdatedTime  begin. msgId:" + msgId + " lastUpdatedTime:" + lastUpdatedTime);
        
        SQLiteDatabase db = DatabaseService.getDb();
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("ext1", lastUpdatedTime);
            db.update("file_transfer_info_table", cv, "msgId=?", new String[]{msgId});
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }

        UcsLog.d(TAG, "updateFileLastUpdatedTime  end");
    }

    /**
     * No msgId or account filter: every row with fileState 4, for any user, is set to fileState 2,
     * and the number of changed rows is logged.
     */
    public static void updateFileStateToFailed()
    {
        UcsLog.d(TAG, "[updateFileStateToFailed] start...");
        SQLiteDatabase db = DatabaseService.getDb();
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("fileState", 2);
            int result = db.update("file_transfer_info_table", cv, "fileState=? ", new String[]{String.valueOf(4)});
            UcsLog.d(TAG, "[updateFileStateToFailed] end result:" + result);
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns null for null or empty msgId, when no row matches, or when the query throws; limit 1
     * means only the first match is built.
     */
    public static FileTransferInfo getFileTransferInfo(String msgId)
    {
        UcsLog.d(TAG, "getFileTransferInfo msgId[" + msgId + "]");

        if (SystemUtil.isNullOrEmpty(msgId))
        {
            return null;
        }
        
        FileTransferInfo fileTransferInfo = null;
        
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseService.getDb();
            cursor = db.rawQuery("select * from file_transfer_info_table where msgId=? limit 1", new String[]{msgId});
            if (cursor != null && cursor.getCount() > 0)
            {
                // A fresh cursor sits before its first row, so it must be positioned before
                // createFullData reads columns.
                cursor.moveToPosition(0);
                fileTransferInfo = createFullData(cursor);
                UcsLog.d(TAG, "getFileTransferInfo  fileTransferInfo[" + fileTransferInfo + "]");
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();

            UcsLog.e(TAG, e.getStackTrace().toString());
        } 
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        
        return fileTransferInfo;
    }
    
    //AS开头的为接收的文件
    public static List<FileTransferInfo> getReceivedFileList(String userUri, int currentPage, int pageSize)
    {
        // Pages userUri's rows with fileState 1, transferType 1 and msgId starting with AS, newest
        // ext1 first; ext2 is not filtered here. Null or empty userUri yields an empty list.
        UcsLog.d(TAG, "getReceivedFileList userUri[" + userUri + "] currentPage[" + currentPage + "] pageSize[" + pageSize + "]");

        List<FileTransferInfo> fileTransferInfoList = new ArrayList<FileTransferInfo>();
        
        if (SystemUtil.isNullOrEmpty(userUri))
        {
            return fileTransferInfoList;
        }

        // Pages are 1-based; a page below 1 becomes page 1 so the offset is not negative for a
        // non-negative pageSize.
        if (currentPage < 1)
        {
            currentPage = 1;
        }
        
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseService.getDb();
            // limit ?,? takes offset then count: currentPage 3 with pageSize 20 gives offset (3 -
            // 1) * 20 = 40, returning rows 41 to 60 of the sorted result.
            cursor = db.rawQuery("select * from file_transfer_info_table where userUri=? and fileState=? and transferType=? and msgId like 'AS%' order by ext1 desc limit ?,?",
                    new String[]{userUri, String.valueOf(1), String.valueOf(1),
                                String.valueOf((currentPage - 1) * pageSize), String.valueOf(pageSize)});
            int recCount = cursor.getCount();
            UcsLog.d(TAG, "getReceivedFileList recCount:" + recCount);
            
            // Rows are visited by position 0 to getCount() - 1; if anything throws, the records
            // added so far are still returned.
            for (int i = 0; i < recCount; i++ )
            {
                cursor.moveToPosition(i);
                
                FileTransferInfo fileTransferInfo = createFullData(cursor);
                fileTransferInfoList.add(fileTransferInfo);
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            
            UcsLog.e(TAG, e.getStackTrace().toString());
        } 
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }

        return fileTransferInfoList;
    }
    
    //UE开头的为发送的文件
    public static List<FileTransferInfo> getSendFileList(String userUri, int currentPage, int pageSize)
    {
        // Same paging as getReceivedFileList, but selects fileState 1, transferType 0, ext2 null
        // and msgId starting with UE.
        UcsLog.d(TAG, "getSendFileList userUri[" + userUri + "] currentPage[" + currentPage + "] pageSize[" + pageSize + "]");

        List<FileTransferInfo> fileTransferInfoList = new ArrayList<FileTransferInfo>();
        
        if (SystemUtil.isNullOrEmpty(userUri))
        {
            return fileTransferInfoList;
        }

        if (currentPage < 1)
        {
            currentPage = 1;
        }
        
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseService.getDb();
            cursor = db.rawQuery("select * from file_transfer_info_table where userUri=? and fileState=? and ext2 is null "
                + " and transferType=? and msgId like 'UE%' order by ext1 desc limit ?,?",
                    new String[]{userUri, String.valueOf(1), String.valueOf(0),
                                String.valueOf((currentPage - 1) * pageSize), String.valueOf(pageSize)});
            int recCount = cursor.getCount();
            UcsLog.d(TAG, "getSendFileList recCount:" + recCount);
            
            for (int i = 0; i < recCount; i++ )
            {
                cursor.moveToPosition(i);
                
                FileTransferInfo fileTransferInfo = createFullData(cursor);
                fileTransferInfoList.add(fileTransferInfo);
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            
            UcsLog.e(TAG, e.getStackTrace().toString());
        } 
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }

        return fileTransferInfoList;
    }
    
    public static List<FileTransferInfo> getReceivedFileListNotPic(String userUri, int currentPage, int pageSize)
    {
        // Pages userUri's rows with fileState 1, transferType 1 and ext2 null, without any msgId
        // prefix, so it can include rows getReceivedFileList skips and drops rows with ext2 set
        // that it keeps.
        UcsLog.d(TAG, "getReceivedFileList userUri[" + userUri + "] currentPage[" + currentPage + "] pageSize[" + pageSize + "]");

        List<FileTransferInfo> fileTransferInfoList = new ArrayList<FileTransferInfo>();
        
        if (SystemUtil.isNullOrEmpty(userUri))
        {
            return fileTransferInfoList;
        }

        if (currentPage < 1)
        {
            currentPage = 1;
        }
        
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseService.getDb();
            cursor = db.rawQuery("select * from file_transfer_info_table where userUri=? and fileState=? and ext2 is null and transferType=? order by ext1 desc "
                + "limit ?,?", new String[]{userUri, String.valueOf(1), String.valueOf(1),
                                String.valueOf((currentPage - 1) * pageSize), String.valueOf(pageSize)});
            int recCount = cursor.getCount();
            UcsLog.d(TAG, "getReceivedFileList recCount:" + recCount);
            
            for (int i = 0; i < recCount; i++ )
            {
                cursor.moveToPosition(i);
                
                FileTransferInfo fileTransferInfo = createFullData(cursor);
                fileTransferInfoList.add(fileTransferInfo);
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            
            UcsLog.e(TAG, e.getStackTrace().toString());
        } 
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }

        return fileTransferInfoList;
    }
    
    /**
     * Keyword search over userUri's rows with fileState 1, transferType 0 and ext2 null, matching
     * fileName anywhere, newest ext1 first, paged like the lists above; no msgId prefix applies.
     */
    public static List<FileTransferInfo> getSnedKeyWordFileList(String userUri, int currentPage, int pageSize, String keyWord)
    {
        List<FileTransferInfo> fileTransferInfoList = new ArrayList<FileTransferInfo>();
        
        if (SystemUtil.isNullOrEmpty(userUri))
        {
            return fileTransferInfoList;
        }

        if (currentPage < 1)
        {
            currentPage = 1;
        }
        
        String sql = "select * from file_transfer_info_table where userUri=? and fileName like ? and ext2 is null and fileState=? and transferType=? order by ext1 desc "
                + "limit ?,?";
        
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseService.getDb();
            // keyWord is wrapped, not escaped, so any % or _ in it also act as wildcards; an empty
            // keyword gives %% and matches every non-null fileName, and null is concatenated as
            // the text null. SQLite's like ignores ASCII case by default.
            cursor = db.rawQuery(sql, new String[]{userUri, "%" + keyWord + "%", String.valueOf(1), String.valueOf(0),
                                String.valueOf((currentPage - 1) * pageSize), String.valueOf(pageSize)});
            int recCount = cursor.getCount();
            for (int i = 0; i < recCount; i++ )
            {
                cursor.moveToPosition(i);
                
                FileTransferInfo fileTransferInfo = createFullData(cursor);
                fileTransferInfoList.add(fileTransferInfo);
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        } 
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }

        return fileTransferInfoList;
    }
    
    /**
     * Same query as getSnedKeyWordFileList except it selects transferType 1.
     */
    public static List<FileTransferInfo> getRevceiveKeyWordFileList(String userUri, int currentPage, int pageSize, String keyWord)
    {
        List<FileTransferInfo> fileTransferInfoList = new ArrayList<FileTransferInfo>();
        
        if (SystemUtil.isNullOrEmpty(userUri))
        {
            return fileTransferInfoList;
        }

        if (currentPage < 1)
        {
            currentPage = 1;
        }
        
        String sql = "select * from file_transfer_info_table where userUri=? and fileName like ? and ext2 is null and fileState=? and transferType=? order by ext1 desc "
                + "limit ?,?";
        
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseService.getDb();
            cursor = db.rawQuery(sql, new String[]{userUri, "%" + keyWord + "%", String.valueOf(1), String.valueOf(1),
                                String.valueOf((currentPage - 1) * pageSize), String.valueOf(pageSize)});
            int recCount = cursor.getCount();
            for (int i = 0; i < recCount; i++ )
            {
                cursor.moveToPosition(i);
                
                FileTransferInfo fileTransferInfo = createFullData(cursor);
                fileTransferInfoList.add(fileTransferInfo);
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        } 
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }

        return fileTransferInfoList;
    }
    
    /**
     * Collects filePath of userUri's rows in sessionUri with transferType 1, the same type whose
     * files delete removes. Null or empty userUri gives an empty list; sessionUri is not checked.
     */
    public static List<String> getDeleteFilePathList(String userUri, String sessionUri)
    {
        UcsLog.d(TAG, "getDeleteFilePathList userUri[" + userUri + "] sessionUri[" + sessionUri + "]");

        List<String> deleteFilePathList = new ArrayList<String>();
        
        if (SystemUtil.isNullOrEmpty(userUri))
        {
            return deleteFilePathList;
        }

        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseService.getDb();
            cursor = db.rawQuery("select filePath from file_transfer_info_table where userUri=? and sessionUri=? and transferType=?",
                    new String[]{userUri, sessionUri, String.valueOf(1)});
            int recCount = cursor.getCount();
            UcsLog.d(TAG, "getDeleteFilePathList recCount:" + recCount);
            
            for (int i = 0; i < recCount; i++ )
            {
                cursor.moveToPosition(i);
                
                // getString yields null for a NULL column, so entries may be null and callers
                // check each one.
                deleteFilePathList.add(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            
            UcsLog.e(TAG, e.getStackTrace().toString());
        } 
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }

        return deleteFilePathList;
    }
    
    /**
     * msgIdsStr is inserted verbatim inside the in (...) clause, so it must already be a
     * comma-separated list of quoted ids such as 'AS1','AS2'; only transferType is bound as a
     * parameter. Null or empty input returns an empty list without a query.
     */
    public static List<String> getDeleteFilePathList(String msgIdsStr)
    {
        UcsLog.d(TAG, "getDeleteFilePathList msgIdsStr[" + msgIdsStr + "]");

        List<String> deleteFilePathList = new ArrayList<String>();
        
        if (SystemUtil.isNullOrEmpty(msgIdsStr))
        {
            return deleteFilePathList;
        }

        String sql = "select filePath from file_transfer_info_table where msgId in (" + msgIdsStr + ") and transferType=?";
        
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseService.getDb();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(1)});
            int recCount = cursor.getCount();
            UcsLog.d(TAG, "getDeleteFilePathList recCount:" + recCount);
            
            for (int i = 0; i < recCount; i++ )
            {
                cursor.moveToPosition(i);
                
                deleteFilePathList.add(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            
            UcsLog.e(TAG, e.getStackTrace().toString());
        } 
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }

        return deleteFilePathList;
    }
    
    /**
     * Copies the row at the cursor's current position and does not move the cursor, so callers
     * position it first. Every one of the eighteen columns is looked up with
     * getColumnIndexOrThrow, so a cursor lacking any of them, unlike select * on this table,
     * raises IllegalArgumentException.
     */
    public static FileTransferInfo createFullData(Cursor cursor)
    {
        FileTransferInfo data = new FileTransferInfo();
        data.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        data.setMsgId(cursor.getString(cursor.getColumnIndexOrThrow("msgId")));
        data.setUserUri(cursor.getString(cursor.getColumnIndexOrThrow("userUri")));
        data.setSessionUri(cursor.getString(cursor.getColumnIndexOrThrow("sessionUri")));
        data.setTransferType(cursor.getInt(cursor.getColumnIndexOrThrow("transferType")));
        data.setFileState(cursor.getInt(cursor.getColumnIndexOrThrow("fileState")));
        data.setFileId(cursor.getString(cursor.getColumnIndexOrThrow("fileId")));
        data.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("fileName")));
        data.setFileType(cursor.getInt(cursor.getColumnIndexOrThrow("fileType")));
        data.setFileSize(cursor.getInt(cursor.getColumnIndexOrThrow("fileSize")));
        data.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
        data.setCheckCode(cursor.getString(cursor.getColumnIndexOrThrow("checkCode")));
        data.setCheckAlgorithm(cursor.getString(cursor.getColumnIndexOrThrow("checkAlgorithm")));
        data.setRate(cursor.getInt(cursor.getColumnIndexOrThrow("rate")));
        data.setTransedSize(cursor.getLong(cursor.getColumnIndexOrThrow("transedSize")));
        
        data.setExt1(cursor.getString(cursor.getColumnIndexOrThrow("ext1")));
        data.setExt2(cursor.getString(cursor.getColumnIndexOrThrow("ext2")));
        data.setExt3(cursor.getString(cursor.getColumnIndexOrThrow("ext3")));
        
        return data;
    }

    /**
     * 获取文件类型数组
     */
    public static SparseArray<String> getFileTypeArray()
    {
        // Loads only while the cache is empty; every call returns the same shared SparseArray, so
        // a caller that modifies it changes it for all others.
        int fileTypeArraySize = fileTypeArray.size();
        
        if (fileTypeArraySize <= 0)
        {
            Properties properties = new Properties();
            // A missing or unreadable file throws inside the try, is printed, and leaves the cache
            // empty, so the next call tries again.
            File file = new File(MoaGlobalVarManager.getFileDir() + FILE_TRANSPORT + File.separator + "filetype.properties");
            FileInputStream inputStream = null;

            try
            {
                inputStream = new FileInputStream(file);
                properties.load(inputStream);

                // Each key must parse as an int type code and its value is that code's suffix
                // list, as in 3=doc,docx. A non-integer key throws NumberFormatException and ends
                // the loop; entries already put stay, the cache is then non-empty and the file is
                // not re-read. Properties iterates in hash order, so which entries were put first
                // is not fixed.
                Set<Map.Entry<Object, Object>> set = properties.entrySet();
                Iterator<Entry<Object, Object>> iterator = set.iterator();

                while (iterator.hasNext())
                {
                    Entry<Object, Object> entry = iterator.next();
                    int key = Integer.parseInt(String.valueOf(entry.getKey()));
                    String valute = String.valueOf(entry.getValue());
                    fileTypeArray.put(key, valute);
                }

            } 
            catch (Exception e)
            {
                e.printStackTrace();
            } 
            finally
            {
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    } 
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return fileTypeArray;
    }
    
    /**
     * 根据文件名获取文件类型
     */
    public static int getFileType(String fileName)
    {
        // Returns the code of the first cached type whose suffix list contains the extension, or 0
        // for a null or empty name, no usable extension, or no match.
        int fileType = 0;

        if (SystemUtil.isNullOrEmpty(fileName))
        {
            return fileType;
        }
        
        int index = fileName.lastIndexOf(".");

        // index > 0 rejects names without a dot or with only a leading one, such as .profile;
        // index < length - 1 rejects a trailing dot, so suffix is never empty.
        if (index > 0 && index < fileName.length() - 1)
        {
            String suffix = fileName.substring(index + 1);
            SparseArray<String> fileTypeArray = getFileTypeArray();
            // SparseArray keeps keys in ascending order, so when two codes list the same suffix
            // the lower code wins. Both sides are lowercased with the default locale, so
            // report.PDF matches a value written pdf or PDF.
            for (int j = 0; j < fileTypeArray.size(); j++ )
            {
                int key = fileTypeArray.keyAt(j);
                String fileTypeVal = fileTypeArray.valueAt(j);
                if (!SystemUtil.isNullOrEmpty(fileTypeVal) && containsSuffix(fileTypeVal.toLowerCase(Locale.getDefault()), suffix.toLowerCase(Locale.getDefault())))
                {
                    return key;
                }
            }
        }

        return fileType;
    }
    
    /**
     * Splits the value on runs of non-alphanumeric characters and requires an exact token match:
     * for doc, docx;pdf the tokens are doc, docx and pdf, so suffix docx matches but do does not.
     * A suffix with characters outside ASCII letters and digits, such as c++, never equals a
     * token.
     */
    private static boolean containsSuffix(String fileTypeVal, String suffix)
    {
        for (String item : fileTypeVal.split("[^\\p{Alnum}]+"))
        {
            if (item.equals(suffix))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Builds <fileDir>FileTransport/<code>.png, for example 5.png for code 5; the 0 returned by
     * getFileType gives 0.png. Whether the file exists is not checked.
     */
    public static String getIconPath(int fileType)
    {
        return MoaGlobalVarManager.getFileDir() + FILE_TRANSPORT + File.separator + fileType + ".png";
    }
}
