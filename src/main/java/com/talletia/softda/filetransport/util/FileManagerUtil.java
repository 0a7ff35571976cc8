/*
 * Builds lists of files on external storage, both by walking one directory and by querying the
 * MediaStore files table, and hands the results to the rest of the app. A static, per-user cache
 * in fileListMap and batches posted on EventBus carry the results. initAllFiles checks read
 * permission first. Without it, it schedules loopHandler to re-check every 3 seconds and then
 * rerun itself with an empty request id. With it, it fills the cache on a ThreadUtil worker.
 * searchFile runs one SearchFileRunnable at a time and flags the previous one to stop. Query
 * results go out in batches of about FILE_MAX_SIZE entries. MainService.context must be set before
 * this class loads, because loopHandler is built from it in a static initializer.
 */
package com.talletia.softda.filetransport.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.filetransport.bean.FileInfoBean;
import com.talletia.softda.filetransport.event.LoadAllFileEvent;
import com.talletia.softda.filetransport.event.SearchFileEvent;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class FileManagerUtil {
    private static final String TAG = "FileManagerUtil";
    private static Context mContext;
    /**
     * Resolved once when the class loads. Because the field is public and not final, callers can
     * reassign the root used by getPhoneSDFileList.
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Keyed by "FILTER_ALL_DOCUMENTS_" plus the logged-in user id. The ThreadUtil task in
     * initAllFiles writes it, and getFilterAllDocumentList reads it.
     */
    public static HashMap<String, List<FileInfoBean>> fileListMap = new HashMap<>();

    public static List<FileInfoBean> allFiles = new ArrayList<>();
    /**
     * Holds one of the three values below. In this code it is set only to INIT_ALLFILES_ERROR,
     * when initAllFiles finds the read permission missing.
     */
    public static int INIT_ALLFILES_STATUS = 0;
    public static int INIT_ALLFILES_LOADING = 1;
    public static int INIT_ALLFILES_FINSH = 2;
    public static int INIT_ALLFILES_ERROR = 3;
    /**
     * Message code that loopHandler reacts to. Messages with any other code are ignored.
     */
    private static final int LOOP_INIT_ALL_FILE = 153;
    /**
     * Batch threshold. The first split happens when index reaches 50, after the 51st kept file is
     * added, so a first batch holds 51 entries. Because index restarts at 0 and is then
     * incremented, later batches in the search hold 50.
     */
    private static final int FILE_MAX_SIZE = 50;
    // Retries every 3 seconds until the storage permission is granted, then loads all files
    private static Handler loopHandler = new Handler(MainService.context.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main looper. The permission check and the call into initAllFiles happen
            // there, while initAllFiles moves the slow MediaStore query onto a ThreadUtil worker.
            if(msg.what == LOOP_INIT_ALL_FILE){
                boolean hasPermission = checkPermission();
                UcsLog.i(TAG,"loopHandler hasPermission:"+hasPermission);
                if(!hasPermission){
                    Message m = Message.obtain();
                    m.what = LOOP_INIT_ALL_FILE;
                    loopHandler.sendMessageDelayed(m,3000);
                }else{
                    initAllFiles("");
                }
            }
        }
    };

    /**
     * Goes through listFileOfDirectory, so it returns null unless both the read and the write
     * storage permissions are held.
     */
    public static List<FileInfoBean> getPhoneSDFileList(){
        return listFileOfDirectory(SDCARD_PATH);
    }

    /**
     * Checks only the read permission. This gate is used by initAllFiles and loopHandler, while
     * listFileOfDirectory needs write as well.
     */
    public static boolean checkPermission(){
        String[]perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        boolean hasPermission = EasyPermissions.hasPermissions(MainService.context, perms);
        return hasPermission;
    }

    @SuppressLint("NewApi")
    public static void initAllFiles(String reqID){
        boolean hasPermission = checkPermission();
        UcsLog.i(TAG,"initAllFiles hasPermission:"+hasPermission);
        // Returns at once without loading anything. The delayed message starts the retry chain in
        // loopHandler, which calls back here once the permission is granted.
        if(!hasPermission){
            INIT_ALLFILES_STATUS = INIT_ALLFILES_ERROR;
            Message m = Message.obtain();
            m.what = LOOP_INIT_ALL_FILE;
            loopHandler.sendMessageDelayed(m,3000);
            return;
        }
        ThreadUtil.execute(() -> {
            long startTime = System.currentTimeMillis();
            Cursor cursor = null;
            try {
                ContentResolver contentResolver = MainService.context.getContentResolver();
                Uri uri = MediaStore.Files.getContentUri("external");

                String[] allFileProjection;
                {
                    allFileProjection = FileConstant.ALL_FILE_PROJECTION;
                }

                // The selection ORs eighteen "_data like ?" terms, so
                // ALL_SUFFIX_FILE_SELECTIONARGS must supply exactly one value per placeholder.
                // Rows come back newest-modified first.
                cursor = contentResolver.query(uri, allFileProjection,
                        "_data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ?",
                        FileConstant.ALL_SUFFIX_FILE_SELECTIONARGS, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    int size = cursor.getCount();
                    // Decided from the raw row count, before any rows are skipped. A count of 51
                    // or more enables the split even if many of those rows are filtered out later.
                    boolean isSplit = size > FILE_MAX_SIZE ? true : false;
                    List<FileInfoBean> list = new ArrayList<>();
                    boolean isFirstSplit = true;
                    UcsLog.i(TAG, "AllDocument size : " + size);
                    int index = 0;
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        // MediaStore rows can point at files that were deleted or hidden since
                        // indexing. Those rows, and directories, are dropped so that only existing
                        // visible files are kept.
                        if (!file.exists() ||
                                file.isHidden() ||
                                file.isDirectory()){
                            continue;
                        }
                        FileInfoBean info = new FileInfoBean();
                        info.fileName = file.getName();
                        info.parentPath = file.getParent();
                        info.fileSize = file.length();
                        info.isDirectory = file.isDirectory();
                        info.lastModifyDate = file.lastModified();
                        info.filePath = file.getPath();
                        info.fileType = getFileType(info.fileName);
                        list.add(info);

                        // In this method isSplit is cleared after the first split, so there is at
                        // most one early batch. It holds the first 51 kept files, sorted, is
                        // cached, and is posted with isFirstSplit true. Every later file goes into
                        // the final batch.
                        if (isSplit && index == FILE_MAX_SIZE) {
                            Collections.sort(list);
                            // A copy is cached and posted because list is cleared right after.
                            // Passing list itself would leave the cache holding an empty list.
                            addFilterAllDocumentList(new ArrayList<>(list));
                            if (!TextUtils.isEmpty(reqID)) {
                                LoadAllFileEvent event = new LoadAllFileEvent(2);
                                event.fileInfoBeans = new ArrayList<>(list);
                                event.isFirstSplit = isFirstSplit;
                                event.reqId = reqID;
                                EventBus.getDefault().post(event);
                            }
                            list.clear();
                            isSplit = false;
                            isFirstSplit = false;
                            index = 0;
                        }
                        index++;
                    }
                    // Sorted with FileInfoBean's own ordering. Only the contents of each batch are
                    // sorted; the batches are not merged back into one sorted order.
                    Collections.sort(list);
                    // The posted list is the same object that is cached or appended below. If a
                    // receiver changes it, the cache also changes.
                    if (!TextUtils.isEmpty(reqID)) {
                        LoadAllFileEvent event = new LoadAllFileEvent(2);
                        event.fileInfoBeans = list;
                        event.isFirstSplit = isFirstSplit;
                        event.reqId = reqID;
                        EventBus.getDefault().post(event);
                    }
                    List<FileInfoBean> allFilterDocuments = getFilterAllDocumentList();
                    // Example with 120 kept files: the split cached a copy of the first 51, then
                    // the remaining 69 are appended here, giving 120. A cache entry left by an
                    // earlier run for the same user was already replaced by that split copy.
                    if (allFilterDocuments != null && !isFirstSplit) {
                        allFilterDocuments.addAll(list);
                    } else {
                        // No batch was split off above, so the final batch itself becomes the
                        // cached list.
                        allFilterDocuments = list;
                    }
                    addFilterAllDocumentList(allFilterDocuments);
                } else {
                    // A null cursor returns without posting anything, and a thrown exception is
                    // only printed. In both cases a caller with a reqID gets no final event. The
                    // finally block still closes the cursor.
                    UcsLog.i(TAG, "getAllDocument cursor is null");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            UcsLog.i(TAG, "initAllDocument end use time: " + (System.currentTimeMillis() - startTime));
        });
    }

    /**
     * Volatile because searchFile replaces it from the calling thread, while a running
     * SearchFileRunnable reads and clears it from a worker.
     */
    private static volatile SearchFileRunnable runnable = null;
    /**
     * Only one runnable is tracked at a time. If one is tracked, it is flagged to stop. The new
     * runnable becomes the tracked runnable and runs.
     */
    public static void searchFile(String keywork, boolean isAllFile, String reqId){
        UcsLog.i(TAG, "searchFile keywork : " + keywork+" allFile:"+isAllFile+" reqId:"+reqId);
        SearchFileRunnable r = new SearchFileRunnable(keywork,isAllFile,reqId);
        if(runnable != null){
            UcsLog.d(TAG,"runnable cancel");
            // Only sets a flag. The old run notices it at the start of its next cursor row, so
            // batches it has already posted stay delivered.
            runnable.cancel(true);
        }
        runnable = r;
        ThreadUtil.execute(r);
    }

    /**
     * Returns null without the read and the write permissions. Returns an empty list when the path
     * is not a directory, is empty, or cannot be listed. Otherwise it returns the directories
     * first and then the files, each group sorted with FileInfoBean's ordering.
     */
    public static List<FileInfoBean> listFileOfDirectory(String directoryName){
        UcsLog.i(TAG,"listFileOfDirectory directorName="+directoryName);
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(MainService.context, perms)) {
            return null;
        }
        List<FileInfoBean> listFiles = new ArrayList<FileInfoBean>();
        List<FileInfoBean> listDirectory = new  ArrayList<FileInfoBean>();
        // A trailing slash is appended before File parses the path. A directoryName with a
        // trailing slash gets a second one.
        String path = directoryName + "/";
        File directory = new File(path);
        if (directory.isDirectory()){
            File file[] = directory.listFiles();
            if (file == null || file.length == 0){
                return listDirectory;
            }
            for (int i = 0; i < file.length; i++){
                if (file[i].isHidden()){
                    continue;
                }
                FileInfoBean info = new FileInfoBean();
                info.fileName = file[i].getName();
                info.parentPath = file[i].getParent();
                info.fileSize = file[i].length();
                info.isDirectory = file[i].isDirectory();
                info.lastModifyDate = file[i].lastModified();
                info.filePath = file[i].getPath();

                if (info.isDirectory){
                    // Counts only the direct children that exist and are not hidden. A directory
                    // whose listFiles returns null gets a count of 0.
                    File[] files = file[i].listFiles();
                    int childCount = 0;
                    if (files != null && files.length > 0){
                        for (File childFile : files) {
                            if (!childFile.exists() || childFile.isHidden()){
                                continue;
                            }
                            childCount++;
                        }
                    }
                    info.childFileCount = childCount;
                    // Directories get type 11 here and are never passed to getFileType, which
                    // needs a file extension.
                    info.fileType = 11;
                    listDirectory.add(info);
                } else {
                    info.fileType = getFileType(info.fileName);
                    listFiles.add(info);
                }
            }
        }
        Collections.sort(listDirectory);
        Collections.sort(listFiles);
        listDirectory.addAll(listFiles);
        return listDirectory;
    }

    /**
     * Relists exactly the path it is given, so the caller must pass the parent directory to move
     * up one level.
     */
    public static List<FileInfoBean> backToUp(String directoryName){
        UcsLog.i(TAG,"backToUp directorName="+directoryName);
        return listFileOfDirectory(directoryName);
    }

    /**
     * Stores the list under the current login user id, replacing any earlier list for that user.
     * The list is stored without copying.
     */
    public static void addFilterAllDocumentList(List<FileInfoBean> list) {
        String userId = "FILTER_ALL_DOCUMENTS_" + LoginUtil.getLoginUserId();
        fileListMap.put(userId, list);
    }

    /**
     * Returns null when nothing has been cached for the current user, for example before
     * initAllFiles has finished.
     */
    public static List<FileInfoBean> getFilterAllDocumentList() {
        List<FileInfoBean> list = null;
        String userId = "FILTER_ALL_DOCUMENTS_" + LoginUtil.getLoginUserId();
        if (fileListMap.containsKey(userId)) {
            list = fileListMap.get(userId);
        }
        return list;
    }

    /**
     * Returns 0 for an empty name, a name with no dot, or a suffix not found in FILE_TYPE_MAP. The
     * suffix keeps its dot and is lower-cased in the default locale, so "Report.PDF" is looked up
     * as ".pdf".
     */
    public static int getFileType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return 0;
        }

        int index = fileName.lastIndexOf(".");
        if (index < 0) {
            return 0;
        }

        String suffix = fileName.substring(index);
        suffix = suffix.toLowerCase(Locale.getDefault());
        if (suffix == "") {
            return 0;
        }

        int fileType = 0;
        if(FileConstant.FILE_TYPE_MAP.containsKey(suffix)){
            fileType = FileConstant.FILE_TYPE_MAP.get(suffix);
        }

        return fileType;
    }

    /**
     * Works in one of two modes. allFile matches any indexed path whose name contains the keyword,
     * including directories. Otherwise it matches only document files by suffix. Both modes post
     * results as SearchFileEvent batches tagged with reqId.
     */
    private static class SearchFileRunnable implements Runnable{

        private String keywork;
        private boolean allFile;
        private String reqId;
        /**
         * Volatile so that the flag set by searchFile on another thread is seen by the worker
         * loop.
         */
        private volatile boolean cancel;

        public SearchFileRunnable(String keywork, boolean allFile, String reqId) {
            this.keywork = keywork;
            this.allFile = allFile;
            this.reqId = reqId;
        }

        public void cancel(boolean cancel){
            this.cancel = cancel;
        }

        @Override
        public void run() {
            // The LIKE clause matches the keyword anywhere in the full path. The name check below
            // then narrows this, so "/sdcard/doc/a.txt" passes the query for "doc" but is dropped
            // because "a.txt" does not contain it.
            if(allFile){
                long startTime = System.currentTimeMillis();
                Cursor cursor = null;
                try {
                    ContentResolver contentResolver = MainService.context.getContentResolver();
                    String selection = MediaStore.Files.FileColumns.DATA + " like ?";
                    String[] selectionArgs = {"%" + keywork + "%"};

                    Uri uri = MediaStore.Files.getContentUri("external");
                    String[] allFileProjection;
                    {
                        allFileProjection = FileConstant.ALL_FILE_PROJECTION;
                    }
                    cursor = contentResolver.query(uri, allFileProjection, selection, selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
                    if (cursor != null) {
                        int size = cursor.getCount();
                        UcsLog.i(TAG, "searchFile size : " + size + " reqId:" + reqId);
                        // Unlike initAllFiles, this can split many times. size is reduced by
                        // FILE_MAX_SIZE after each batch, so splitting continues while more than
                        // 50 counted rows remain.
                        boolean isSplit = size > FILE_MAX_SIZE ? true : false;
                        List<FileInfoBean> list = new ArrayList<>();
                        boolean isFirstSplit = true;
                        int index = 0;
                        while (cursor.moveToNext()) {
                            // Checked once per row. A cancelled run posts no further events and
                            // clears the tracked runnable if it is still this one.
                            if(cancel){
                                if(runnable == this){
                                    runnable = null;
                                }
                                return;
                            }
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            if (TextUtils.isEmpty(path)) {
                                continue;
                            }
                            File file = new File(path);
                            if (!file.exists() || file.isHidden()) {
                                continue;
                            }

                            String fileName = file.getName();
                            if (fileName.toUpperCase().contains(keywork.toUpperCase())) {
                                FileInfoBean info = new FileInfoBean();
                                info.fileName = fileName;
                                info.parentPath = file.getParent();
                                info.fileSize = file.length();
                                info.isDirectory = file.isDirectory();
                                info.lastModifyDate = file.lastModified();
                                info.filePath = file.getPath();

                                if (info.isDirectory) {
                                    File[] files = file.listFiles();
                                    int childCount = 0;
                                    // A null result from listFiles, for example on an unreadable
                                    // directory, is treated as having no children.
                                    for (File childFile : files != null ? files : new File[0]) {
                                        if (!childFile.exists() || childFile.isHidden()) {
                                            continue;
                                        }
                                        childCount++;
                                    }
                                    info.childFileCount = childCount;
                                    info.fileType = 11;
                                } else {
                                    info.fileType = getFileType(info.fileName);
                                }
                                list.add(info);
                                // Early batches are posted in the query's newest-first order
                                // without sorting. Only the final remainder is sorted before it is
                                // posted.
                                if (isSplit && index == FILE_MAX_SIZE) {
                                    if(isFirstSplit){
                                        UcsLog.d(TAG,"is FirstSplit reqId:"+isFirstSplit);
                                    }
                                    List<FileInfoBean> cpyList = new ArrayList<>(list);
                                    SearchFileEvent event = new SearchFileEvent(reqId,allFile,cpyList);
                                    event.isFirstSplit = isFirstSplit;
                                    EventBus.getDefault().post(event);
                                    size -= FILE_MAX_SIZE;
                                    isSplit = size > FILE_MAX_SIZE ? true : false;
                                    list.clear();
                                    isFirstSplit = false;
                                    index = 0;
                                }
                                index++;
                            }
                        }
                        Collections.sort(list);
                        UcsLog.d(TAG,"last post data reqId:"+isFirstSplit);
                        SearchFileEvent event = new SearchFileEvent(reqId, allFile,list);
                        event.isFirstSplit = isFirstSplit;
                        EventBus.getDefault().post(event);
                    } else {
                        // A null cursor ends the run without posting any event, so the receiver
                        // sees neither results nor an error.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UcsLog.i(TAG,"searchFile Exception e:"+e.getMessage());
                    SearchFileEvent event = new SearchFileEvent(reqId, allFile,null);
                    event.isFirstSplit = true;
                    EventBus.getDefault().post(event);
                }finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                UcsLog.i(TAG, "searchFile end use time: " + (System.currentTimeMillis() - startTime)+" reqId:"+reqId);
                return;
            }
            // Document mode runs the same suffix query as initAllFiles when the keyword is empty.
            // Otherwise it adds one more keyword term to the selection.
            long startTime = System.currentTimeMillis();
            Cursor cursor = null;
            try {
                ContentResolver contentResolver = MainService.context.getContentResolver();
                {
                    if (TextUtils.isEmpty(keywork)) {
                        {
                            cursor = contentResolver.query(MediaStore.Files.getContentUri("external"),
                                    FileConstant.ALL_FILE_PROJECTION,
                                    "_data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ?",
                                    FileConstant.ALL_SUFFIX_FILE_SELECTIONARGS,
                                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
                        }
                    } else {
                        {
                            // There are nineteen placeholders, so getSearchDocumentArgs must
                            // return one value for each, in order.
                            cursor = contentResolver.query(MediaStore.Files.getContentUri("external"),
                                    FileConstant.ALL_FILE_PROJECTION,
                                    "_data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? and _data like ?",
                                    FileConstant.getSearchDocumentArgs(keywork),
                                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
                        }
                    }
                }

                if (cursor != null) {
                    int size = cursor.getCount();
                    UcsLog.i(TAG, "searchFile size : " + cursor.getCount());
                    boolean isSplit = size > FILE_MAX_SIZE ? true : false;
                    List<FileInfoBean> list = new ArrayList<>();
                    // Rewinds the cursor to before its first row, so that the loop below starts
                    // reading at row 0.
                    if (cursor.getPosition() != -1) {
                        cursor.moveToPosition(-1);
                    }

                    int index = 0;
                    boolean isFirstPost = true;
                    while (cursor.moveToNext()) {
                        // Returns without posting a final batch. Unlike the allFile branch, it
                        // leaves the tracked runnable untouched.
                        if(cancel){
                            return;
                        }
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        if (!file.exists() || file.isHidden()) {
                            continue;
                        }

                        // Directories are skipped in this mode, so every result is a file with a
                        // type from getFileType.
                        if (file.isDirectory()) {
                            continue;
                        }

                        String fileName = file.getName();
                        // An empty keyword keeps every file the suffix query returned. Otherwise
                        // the name must contain the keyword, ignoring case.
                        if (TextUtils.isEmpty(keywork) ||
                                fileName.toUpperCase().contains(keywork.toUpperCase())) {
                            FileInfoBean info = new FileInfoBean();
                            info.fileName = fileName;
                            info.parentPath = file.getParent();
                            info.fileSize = file.length();
                            info.isDirectory = file.isDirectory();
                            info.lastModifyDate = file.lastModified();
                            info.filePath = file.getPath();
                            info.fileType = getFileType(info.fileName);
                            list.add(info);
                            // In this mode no batch is sorted, the final one included, so entries
                            // stay in the query's newest-modified-first order.
                            if (isSplit && index == FILE_MAX_SIZE) {
                                List<FileInfoBean> cpyList = new ArrayList<>(list);
                                SearchFileEvent event = new SearchFileEvent(reqId,allFile,cpyList);
                                event.isFirstSplit = isFirstPost;
                                isFirstPost = false;
                                EventBus.getDefault().post(event);
                                size -= FILE_MAX_SIZE;
                                isSplit = size > FILE_MAX_SIZE ? true : false;
                                list.clear();
                                index = 0;
                            }
                            index++;
                        }
                    }
                    // The remaining list is always posted as the last batch.
                    SearchFileEvent event = new SearchFileEvent(reqId, allFile,list);
                    // Still true when no split happened. A result with 50 or fewer matches
                    // therefore arrives as a single event marked first.
                    event.isFirstSplit = isFirstPost;
                    EventBus.getDefault().post(event);
                } else {
                    UcsLog.i(TAG, "searchFile cursor is null");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Posts a null list, marked first, so the receiver can tell that the search
                // failed.
                SearchFileEvent event = new SearchFileEvent(reqId, allFile,null);
                event.isFirstSplit = true;
                EventBus.getDefault().post(event);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            UcsLog.i(TAG, "searchFile end use time: " + (System.currentTimeMillis() - startTime));
        }
    }
}
