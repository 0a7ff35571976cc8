/*
 * Listens for changes under the external video MediaStore URI and its descendants, and records the
 * most recently added video each time. It queries the newest row by DATE_ADDED, looks up that
 * video's thumbnail, and stores its duration, thumbnail and LocalVideoBean in VideoCompress's
 * shared static maps. It only adds or replaces entries; removing stale ones is left to
 * VideoCompress.getAllVideoFile.
 */
package com.talletia.softda.moa.smallvideo.videocompressor;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.UcsLog;

public class VideoContentObserver extends ContentObserver {
    private final static String TAG = "VideoContentObserver";

    /**
     * The handler chooses the thread that onChange runs on; VideoCompress passes one bound to the
     * thread that calls initAllVideoFile.
     */
    public VideoContentObserver(Handler handler) {
        super(handler);
    }

    /**
     * Deliver the content change notification to an observer. If selfChange is true this change
     * originated from this observer. This
     * method should be overriden by subclasses that need this information. The default implementation calls
     * {@link #onChange(boolean)}.
     *
     * @param selfChange True if this is a self-change notification.
     * @param uri        The Uri of the content that was changed.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // The changed uri does not pick the row, so an edit or deletion also re-records whichever
        // video is newest by DATE_ADDED.
        handleMediaContentChange(uri);
    }

    private void handleMediaContentChange(Uri contentUri) {
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION};
        // The limit is appended to the sort clause so the query returns just the single newest
        // row.
        String orderby = MediaStore.Video.Media.DATE_ADDED + " desc limit 1";
        Cursor cursor = MainService.context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, orderby);
        try {
            if (cursor == null) {
                UcsLog.e(TAG, "cursor is null.");
                return;
            } else if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                UcsLog.d(TAG, "filePath:" + path);
                String addTime = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                // Returning here skips the thumbnail lookup; the finally block still closes the
                // main cursor.
                if (!StringUtils.isVideoFile(path)) {
                    return;
                }
                String[] pj = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
                Cursor thumbCursor = MainService.context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, pj,
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                String thumbPath = "";
                if (thumbCursor != null) {
                    boolean mExist = thumbCursor.moveToFirst();
                    if (mExist) {
                        thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    }
                    thumbCursor.close();
                }
                // These calls follow the same caching rules as the full scan, so a duration read
                // failure stores "--:--".
                VideoCompress.putDuration(path, duration);
                if (!TextUtils.isEmpty(thumbPath)) {
                    VideoCompress.putVideoThumb(path, thumbPath);
                }
                LocalVideoBean localVideoBean = new LocalVideoBean();
                localVideoBean.setVideoPath(path);
                localVideoBean.setVideoThumb(thumbPath);
                localVideoBean.setAddTime(addTime);
                localVideoBean.setVideoDuration(duration);
                // Adds or replaces the entry for this path in the live shared map.
                VideoCompress.getLocalVideoBeans().put(path, localVideoBean);
            } else {
                UcsLog.d(TAG, "Cursor no data.");
                return;
            }
            return;
        } catch (Exception e) {
            // Any exception ends handling with only a stack trace, leaving the shared maps as they
            // were before it.
            e.printStackTrace();
            return;
        } finally {
            // Closing here covers every return path; the thumbnail cursor is closed right after it
            // is read.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * With notifyForDescendants set to true, changes to individual item URIs under the external
     * video URI also reach onChange. Each call registers this observer again.
     */
    public void subscript() {
        MainService.context.getContentResolver().registerContentObserver(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, this);
    }

}
