/*
 * Provides helpers for local videos. It reads a clip's length with MediaMetadataRetriever and
 * formats it as "mm:ss", caches durations and thumbnail paths per video path in static concurrent
 * maps, decides whether a clip is within the allowed length or needs compression, copies files to
 * the temp directory, and runs compression on an AsyncTask that delegates to VideoController.
 * initAllVideoFile must come first: it waits for storage permission by re-posting a message every
 * 3 seconds on the main looper. It then scans MediaStore on a worker thread into localVideoBeans
 * and registers VideoContentObserver, which adds later videos to the same maps.
 */
package com.talletia.softda.moa.smallvideo.videocompressor;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.filetransport.util.FileManagerUtil;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoCompress {
    private static final String TAG = VideoCompress.class.getSimpleName();
    private static final int ONE_MINUTE = 60;
    /**
     * The limit is in minutes, with the remainder in seconds. isSupportedToFormat overwrites both
     * from MainService.getLocalVideoDuration when that value is positive, so 150 s gives 2 and 30.
     */
    public static int SUPPORTED_FORMAT_MAX_TIME = 2;
    public static int SUPPORTED_FORMAT_MAX_TIME_OF_SECOND = 0;

    /**
     * Maps a video path to its formatted "mm:ss" string, filled by putDuration from the scan
     * thread and from the observer. Being a ConcurrentHashMap, it rejects null keys and values.
     */
    private static ConcurrentHashMap<String, String> videoDurations = new ConcurrentHashMap<>();
    /**
     * Maps a video path to a thumbnail file path; putVideoThumb stores only thumbnails whose file
     * existed when added.
     */
    private static ConcurrentHashMap<String, String> videoThumbs = new ConcurrentHashMap<>();

    /** MediaMetadataRetriever.release() declares IOException on newer Android versions. */
    private static void release(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (java.io.IOException e) {
            UcsLog.d(TAG, "release Exception:" + e.getMessage());
        }
    }

    /**
     * Returns "--:--" for an empty path, a missing file, any retriever or parse failure, or a clip
     * shorter than one second, because the millisecond value is truncated to whole seconds. For
     * example, 125000 ms becomes 125 s, which is 2 min 5 s and gives "02:05".
     */
    public static String getVideoDuration(String srcPath) {
        UcsLog.d(TAG, "getVideoDuration srcPath:" + srcPath);
        if (TextUtils.isEmpty(srcPath)) {
            return "--:--";
        }
        if (srcPath.startsWith("file://")) {
            srcPath = srcPath.substring(7);
        }
        File videoFile = new File(srcPath);
        if (!videoFile.exists()) {
            return "--:--";
        }
        int duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(srcPath);
            String sduration = mmr.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration key gives null, which makes Integer.valueOf throw; the catch
            // below then releases the retriever and returns the placeholder.
            duration = Integer.valueOf(sduration) / 1000;
            release(mmr);
        } catch (Exception e) {
            e.printStackTrace();
            UcsLog.d(TAG, "getVideoDuration Exception:" + e.getMessage());
            release(mmr);
            return "--:--";
        }
        UcsLog.d(TAG, "getVideoDuration duration:" + duration + "(s)");
        if (duration == 0) {
            return "--:--";
        }
        int minute = duration / ONE_MINUTE;
        int second = duration % ONE_MINUTE;
        // One of four patterns zero-pads whichever part is below 10: 65 s gives "01:05", 600 s
        // gives "10:00", and 754 s gives "12:34".
        String format = "%d:%d";
        if (minute < 10) {
            if (second < 10) {
                format = "0%d:0%d";
            } else {
                format = "0%d:%d";
            }
        } else {
            if (second < 10) {
                format = "%d:0%d";
            }
        }
        return String.format(format, minute, second);
    }

    /**
     * Takes a millisecond string from MediaStore. Null, unparsable or "0" leaves value at 0 and
     * returns null, while a positive value under 1000 ms still formats as "00:00".
     */
    private static String formatVideoDuration(String duration) {
        UcsLog.d(TAG, "formatVideoDuration duration:" + duration + "(ms)");
        int value = 0;
        try {
            value = Integer.parseInt(duration);
        } catch (Exception e) {
            e.printStackTrace();
            UcsLog.d(TAG, "formatVideoDuration Exception e:" + e.getMessage());
        }
        if (value == 0) {
            return null;
        }
        value /= 1000;
        int minute = value / ONE_MINUTE;
        int second = value % ONE_MINUTE;
        String format = "%d:%d";
        if (minute < 10) {
            if (second < 10) {
                format = "0%d:0%d";
            } else {
                format = "0%d:%d";
            }
        } else {
            if (second < 10) {
                format = "%d:0%d";
            }
        }
        return String.format(format, minute, second);
    }

    /**
     * Prefers the MediaStore millisecond value and opens the file only when that cannot be
     * formatted, so a failed read stores "--:--". The path must be non-null because the backing
     * map rejects null keys.
     */
    public static void putDuration(String path, String duration) {
        String videoDuration = formatVideoDuration(duration);
        if (!TextUtils.isEmpty(videoDuration)) {
            videoDurations.put(path, videoDuration);
        } else {
            videoDurations.put(path, getVideoDuration(path));
        }
    }

    /**
     * Unknown paths get the same "--:--" placeholder as failed reads, so callers cannot tell the
     * two apart.
     */
    public static String getDuration(String path) {
        if (videoDurations.containsKey(path)) {
            return videoDurations.get(path);
        }
        return "--:--";
    }

    /**
     * Empty arguments and thumbnails with no file on disk are ignored, leaving any earlier entry
     * for the path untouched.
     */
    public static void putVideoThumb(String path, String thumb) {
        if (TextUtils.isEmpty(thumb) || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(thumb);
        if (!file.exists()) {
            return;
        }
        videoThumbs.put(path, thumb);
    }

    public static String getVideoThumb(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return videoThumbs.get(path);
    }

    /**
     * Returns whole seconds. Every failure returns 0, the same value as a clip shorter than one
     * second.
     */
    public static int getVideoDurationInt(String srcPath) {
        UcsLog.d(TAG, "getVideoDurationInt srcPath:" + srcPath);
        if (TextUtils.isEmpty(srcPath)) {
            return 0;
        }
        if (srcPath.startsWith("file://")) {
            srcPath = srcPath.substring(7);
        }
        File videoFile = new File(srcPath);
        if (!videoFile.exists()) {
            return 0;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(srcPath);
            String sduration = mmr.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            int duration = Integer.valueOf(sduration) / 1000;
            UcsLog.d(TAG, "getVideoDurationInt duration:" + duration);
            release(mmr);
            return duration;
        } catch (Exception e) {
            release(mmr);
            return 0;
        }
    }

    /**
     * Compares the clip's whole-second duration with the configured limit, so with a 90 s limit a
     * 90.9 s clip counts as 90 and passes. It also updates the two public limit fields as a side
     * effect, and returns false whenever the file cannot be read.
     */
    public static boolean isSupportedToFormat(String srcPath) {
        UcsLog.d(TAG, "isSupportedToFormat srcPath:" + srcPath);
        if (TextUtils.isEmpty(srcPath)) {
            return false;
        }
        if (srcPath.startsWith("file://")) {
            srcPath = srcPath.substring(7);
        }
        File videoFile = new File(srcPath);
        if (!videoFile.exists()) {
            return false;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        int duration = 0;
        try {
            mmr.setDataSource(srcPath);
            String sduration = mmr.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Integer.valueOf(sduration) / 1000;
        } catch (Exception e) {
            UcsLog.d(TAG, "isSupportedToFormat Exception e:" + e);
            release(mmr);
            return false;
        }
        int localVideoDuration = MainService.getLocalVideoDuration();
        UcsLog.d(TAG, "isSupportedToFormat srcPath:" + srcPath + " duration:" + duration
                + "(s) localVideoMaxDuraton:" + localVideoDuration + "(s)");
        // Keeps the public minute and second fields in step with the current configured limit for
        // callers that display it.
        if (localVideoDuration > 0) {
            SUPPORTED_FORMAT_MAX_TIME = localVideoDuration / ONE_MINUTE;
            SUPPORTED_FORMAT_MAX_TIME_OF_SECOND = localVideoDuration % ONE_MINUTE;
        } else {
            // With no positive configured value, the default of 2 minutes is used as 120 s.
            localVideoDuration = SUPPORTED_FORMAT_MAX_TIME * 60;
        }
        release(mmr);
        return duration <= localVideoDuration;
    }

    /**
     * 把视频文件拷贝到临时目录里面。
     * @param srcPath 原始视频文件路径
     * @return 拷贝出来新的文件路径，失败时返回空字符串
     */
    public static String copyVideoFile(String srcPath) {
        // The new name is the temp path directly followed by the current milliseconds and ".mp4",
        // so any directory separator must come from getTempPath itself.
        UcsLog.d(TAG, "copyVideoFile srcPath:" + srcPath);
        String smallVideoDir = SystemUtil.getTempPath();
        if (TextUtils.isEmpty(smallVideoDir)) {
            UcsLog.d(TAG, "copyVideoFile end");
            return "";
        }
        String copyVideoPath = smallVideoDir + System.currentTimeMillis() + ".mp4";
        boolean success = FileUtil.copyFile(srcPath, copyVideoPath);
        if (success) {
            return copyVideoPath;
        } else {
            UcsLog.d(TAG, "copyVideoFile end");
            return "";
        }
    }

    /**
     * Returns true when the longer edge exceeds pxStandard or the byte size exceeds standardSize.
     * For example, a 60 s 1280x720 clip has a 960 px standard, and 1280 > 960 gives true. Any
     * exception, such as missing metadata making valueOf throw, returns false.
     */
    public static boolean isNeedCompress(String srcPath) {
        if (TextUtils.isEmpty(srcPath)) {
            return false;
        }
        if (srcPath.startsWith("file://")) {
            srcPath = srcPath.substring(7);
        }
        File videoFile = new File(srcPath);
        if (!videoFile.exists()) {
            return false;
        }
        long size = videoFile.length();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(srcPath);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String sduration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            //标准大小为时长的1/4M
            long standardSize = (long) (0.25 * Long.valueOf(sduration) / 1000 * 1024 * 1024);
            // standardSize converts milliseconds to seconds, so a 10000 ms clip allows 0.25 ×
            // 10 × 1048576 = 2,621,440 bytes.
            long duration = Long.valueOf(sduration);
            // Both branches overwrite this value: clips over 120000 ms (two minutes) allow 640 px,
            // and shorter ones allow 960 px.
            int pxStandard = 640;
            if (duration > 120000) {
                pxStandard = 640;
            } else {
                pxStandard = 960;
            }
            UcsLog.d(TAG, "isNeedCompress origin srcPath:" + srcPath + " duration:"
                    + duration + " size(B):" + size + " width:" + width + " height:" + height + " standardSize:" + standardSize);
            // Taking the larger of width and height makes portrait and landscape clips of the same
            // resolution compare alike.
            int px = Math.max(Integer.valueOf(width), Integer.valueOf(height));
            release(mmr);

            if (px > pxStandard || size > standardSize) {
                return true;
            }
            UcsLog.d(TAG, "isNeedCompress false");
            // Only clips that skip compression get their "width*height" saved, under a key built
            // from the path plus "video_resolution".
            PreferenceUtil.commitString(srcPath + "video_resolution", width + "*" + height);
            return false;
        } catch (Exception e) {
            UcsLog.d(TAG, "isNeedCompress Exception:" + e);
            e.printStackTrace();
            release(mmr);
        }
        return false;
    }

    /**
     * Starts the task at once with execute, which must be called on the main thread and queues on
     * AsyncTask's serial executor, so compressions run one after another. The returned task can be
     * kept for later use.
     */
    public static VideoCompressTask compressVideo(String srcPath, String desPath,
                                                  CompressListener listener) {
        UcsLog.d(TAG, "compressVideo srcPath=" + srcPath + " destPath:" + desPath);
        VideoCompressTask task = new VideoCompressTask(listener);
        task.execute(srcPath, desPath);
        return task;
    }

    /**
     * Every callback runs on the main thread: onStart before the work, onProgress for each
     * published value, then one of onSuccess or onFail.
     */
    public interface CompressListener {

        void onStart();

        void onSuccess();

        void onFail();

        /**
         * 压缩进度
         */
        void onProgress(float percent);
    }

    public static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {

        private CompressListener mListener;
        /**
         * Set to 3 in the constructor and passed unchanged to convertVideo.
         */
        private int mQuality;

        public VideoCompressTask(CompressListener listener) {
            mListener = listener;
            mQuality = 3;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            // execute's argument order fixes paths[0] as the source and paths[1] as the
            // destination. Passing publishProgress as the callback routes convertVideo's progress
            // to onProgressUpdate on the main thread.
            return VideoController.getInstance().convertVideo(paths[0], paths[1], mQuality,
                    this::publishProgress);
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            super.onProgressUpdate(values);
            if (mListener != null) {
                mListener.onProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mListener != null) {
                if (result) {
                    mListener.onSuccess();
                } else {
                    mListener.onFail();
                }
            }
        }
    }

    private static final int SEARCHE_VIDEO_FILE_INIT = 0;

    private static final int SEARCHE_VIDEO_FILE_FINSH = 1;

    private static final int SEARCHE_VIDEO_FILE_ERROR = 2;

    /**
     * This message code drives the permission retry loop in loopHandler.
     */
    private static final int LOOP_INIT_ALL_VIDEO = 10;

    /**
     * The handler is built in a static initializer from MainService.context, so that context must
     * be non-null when this class is first loaded.
     */
    private static Handler loopHandler = new Handler(MainService.context.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOOP_INIT_ALL_VIDEO) {
                // Retries every 3000 ms until permission is granted, then hands off to
                // initAllVideoFile, which checks permission again before scanning.
                boolean hasPermission = FileManagerUtil.checkPermission();
                UcsLog.d(TAG, "loopHandler hasPermission:" + hasPermission);
                if (!hasPermission) {
                    Message hMessage = Message.obtain();
                    hMessage.what = LOOP_INIT_ALL_VIDEO;
                    loopHandler.sendMessageDelayed(hMessage, 3000);
                } else {
                    initAllVideoFile();
                }
            }
        }
    };

    /**
     * The live map is shared with VideoContentObserver and returned as-is by getLocalVideoBeans,
     * so callers see concurrent updates.
     */
    private static ConcurrentHashMap<String, LocalVideoBean> localVideoBeans = new ConcurrentHashMap<>();

    public static Map<String, LocalVideoBean> getLocalVideoBeans() {
        return localVideoBeans;
    }

    /**
     * Each call that passes the permission check starts another scan and registers another
     * observer. new Handler() binds to the calling thread's Looper, so this must run on a thread
     * that has one; when reached through loopHandler that is the main thread.
     */
    public static void initAllVideoFile() {
        boolean hasPermission = FileManagerUtil.checkPermission();
        UcsLog.d(TAG, "initAllFiles hasPermission:" + hasPermission);
        if (!hasPermission) {
            Message message = Message.obtain();
            message.what = LOOP_INIT_ALL_VIDEO;
            loopHandler.sendMessageDelayed(message, 3000);
            return;
        }
        ThreadUtil.execute(() -> getAllVideoFile());
        VideoContentObserver videoContentObserver = new VideoContentObserver(new Handler());
        videoContentObserver.subscript();
    }

    /**
     * Rebuilds localVideoBeans from MediaStore. Entries are merged in once the scan completes, and
     * paths no longer found are then removed. The DATE_MODIFIED order is not kept by the map, and one thumbnail
     * query runs per row.
     */
    public static void getAllVideoFile() {
        // Building into a local map keeps the shared localVideoBeans holding its previous entries
        // for the whole scan, instead of appearing empty or half filled.
        Map<String, LocalVideoBean> scannedBeans = new HashMap<>();
        ContentResolver cr = MainService.context.getContentResolver();
        long sTime = System.currentTimeMillis();
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION};
        String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);//指定要查询的uri资源
        String[] pj = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        // A null cursor returns without touching any shared map.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String thumbPath = "";
            Cursor thumbCursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, pj,
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
            if (thumbCursor != null) {
                boolean mExist = thumbCursor.moveToFirst();
                if (mExist) {
                    thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                }
                thumbCursor.close();
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String addTime = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
            String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            // Non-video paths are skipped after their thumbnail query has already run, and they
            // never reach any cache.
            if (!StringUtils.isVideoFile(path)) {
                continue;
            }
            // Fills the duration and thumbnail caches. The retainAll below prunes only
            // localVideoBeans, so these caches keep entries for videos that have disappeared.
            putDuration(path, duration);
            if (!TextUtils.isEmpty(thumbPath)) {
                putVideoThumb(path, thumbPath);
            }
            LocalVideoBean localVideoBean = new LocalVideoBean();
            localVideoBean.setVideoPath(path);
            localVideoBean.setVideoThumb(thumbPath);
            localVideoBean.setAddTime(addTime);
            localVideoBean.setVideoDuration(duration);
            scannedBeans.put(path, localVideoBean);
        }
        cursor.close();
        localVideoBeans.putAll(scannedBeans);
        // Removing through keySet() deletes from localVideoBeans itself, so any key the scan did
        // not see is removed, including one the observer added while the scan ran.
        localVideoBeans.keySet().retainAll(scannedBeans.keySet());
        UcsLog.d(TAG, "searchVideo Use time:" + (System.currentTimeMillis() - sTime) + "(ms)");
    }

    private boolean isTopDisplayFolder(String path) {
        if (path == null) {
            return false;
        }
        path = path.toLowerCase();
        if (path.endsWith("/camera") || path.endsWith("/screenshots") || path.endsWith("/moa")) {
            return true;
        }
        return false;
    }

}
