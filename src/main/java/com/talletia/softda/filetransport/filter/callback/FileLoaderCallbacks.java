/*
 * Turns the cursor from a FileLoader query into a sorted list of FileInfoBean and posts it on
 * EventBus. onCreateLoader builds the loader and stamps its start time; onLoadFinished copies the
 * path column into an in-memory cursor and hands it to ThreadUtil.executeSingle. onFileResult then
 * checks each path on disk, keeps existing non-hidden non-directory entries, sorts them, passes
 * them to FileManagerUtil.addFilterAllDocumentList and posts a LoadFileListFinishedEvent.
 */
package com.talletia.softda.filetransport.filter.callback;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.talletia.softda.filetransport.bean.FileInfoBean;
import com.talletia.softda.filetransport.event.LoadFileListFinishedEvent;
import com.talletia.softda.filetransport.filter.loader.FileLoader;
import com.talletia.softda.filetransport.util.FileConstant;
import com.talletia.softda.filetransport.util.FileManagerUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Held weakly so these callbacks do not keep the context reachable; get() yields null once it
     * has been collected.
     */
    private WeakReference<Context> context;

    private CursorLoader mLoader;

    /**
     * Set in onCreateLoader and read only to log the query time in onLoadFinished.
     */
    private long loaderCreateTime;

    private static final String TAG = "FileLoaderCallbacks";

    public FileLoaderCallbacks(Context context) {
        this.context = new WeakReference<>(context);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        mLoader = new FileLoader(context.get());
        loaderCreateTime = System.currentTimeMillis();
        UcsLog.d(TAG, "loaderCreateTime :" + loaderCreateTime);
        return mLoader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        UcsLog.d(TAG, "onLoadFinished use time:" + (System.currentTimeMillis() - loaderCreateTime));
        // A null cursor ends here, so no LoadFileListFinishedEvent is posted for this load.
        if (null == data) {
            return;
        }
        // The per-row File checks touch the disk, so the work is handed to
        // ThreadUtil.executeSingle rather than done in this callback.
        // The loader may close its cursor at any time, so the paths are copied here first.
        Cursor copy = copyPaths(data);
        ThreadUtil.executeSingle(() -> onFileResult(copy));
    }

    /**
     * Rewinds to -1 so moveToNext starts at row 0 even if the cursor was read before, then copies
     * the DATA value of every row in order. getColumnIndexOrThrow throws if DATA is absent;
     * FileLoader includes it through ALL_FILE_PROJECTION.
     */
    private static Cursor copyPaths(Cursor data) {
        MatrixCursor copy = new MatrixCursor(new String[] {MediaStore.Files.FileColumns.DATA});
        int index = data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            copy.addRow(new Object[] {data.getString(index)});
        }
        return copy;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    private void onFileResult(Cursor data) {
        List<FileInfoBean> beans = new ArrayList<>();
        if (data.getPosition() != -1) {
            data.moveToPosition(-1);
        }
        long runSubThreadTimeInCallback = System.currentTimeMillis();
        while (data.moveToNext()) {
            String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            // Rows whose path is null or empty are skipped.
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);
            // A row's file may no longer exist or may be hidden, so only existing, visible entries
            // pass; directories are dropped too, so every bean has isDirectory false and compareTo
            // orders them by date alone.
            if (file.exists() && !file.isHidden()) {
                if (!file.isDirectory()) {
                    FileInfoBean fileInfoBean = new FileInfoBean();
                    fileInfoBean.fileName = file.getName();
                    fileInfoBean.parentPath = file.getParent();
                    fileInfoBean.fileSize = file.length();
                    fileInfoBean.isDirectory = file.isDirectory();
                    fileInfoBean.lastModifyDate = file.lastModified();
                    fileInfoBean.filePath = file.getPath();
                    fileInfoBean.fileType = FileManagerUtil.getFileType(fileInfoBean.fileName);
                    beans.add(fileInfoBean);
                }
            }
        }
        UcsLog.d(TAG, "deal Cursor use time : " + (System.currentTimeMillis() - runSubThreadTimeInCallback));
        long useTime = System.currentTimeMillis();
        // Example: files modified at 300, 100 and 200 end up as 300, 200, 100. Collections.sort is
        // stable, so equal dates keep cursor order, which FileLoader sets to path descending.
        Collections.sort(beans);
        UcsLog.d(TAG, "deal Collections.sort use time : " + (System.currentTimeMillis() - useTime));

        // An empty result still goes on to produce an event with an empty list.
        FileManagerUtil.addFilterAllDocumentList(beans);
        LoadFileListFinishedEvent loadFileListFinishedEvent = new LoadFileListFinishedEvent(beans);
        loadFileListFinishedEvent.parentInfo = null;
        loadFileListFinishedEvent.setSelectType(FileConstant.SELECT_TYPE_FROM_PHONE_ALL);
        // Subscribers in EventBus's default POSTING mode run on this worker thread, not the main
        // thread.
        EventBus.getDefault().post(loadFileListFinishedEvent);
    }
}
