/*
 * Loads the device's JPEG and PNG images from the media store on a new thread and groups them into
 * folders for the picker. The constructor starts the work at once. load runs the query, builds one
 * ImageItem per existing file, and adds it both to a list of all images and to a folder keyed by
 * its parent directory. The result is then posted back to the activity's UI thread.
 */
package cn.com.talletia.commonutils.imagepicker;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.com.talletia.app.base.R;
import cn.com.talletia.commonutils.imagepicker.bean.ImageFolder;
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem;

/**
 * 加载手机图片: reads the jpeg and png images of the media store (under path when one is given),
 * newest first, off the main thread, and hands them to the listener on the main thread as folders:
 * first one folder of all images, then one per directory.
 */
public class ImageDataSource {

    /** Receives the folders once they are loaded. */
    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }

    /**
     * Column order matters: load reads the cursor by index, from 0 for the name to 6 for the add
     * time.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    public ImageDataSource(final Activity activity, final String path, final OnImagesLoadedListener listener) {
        // Work begins as soon as the object is built; the thread runs whether or not the caller
        // keeps the instance.
        new Thread(() -> {
            final List<ImageFolder> folders = load(activity, path);
            activity.runOnUiThread(() -> {
                // A finishing activity gets no callback, so the listener is not run for a screen
                // that is closing.
                if (!activity.isFinishing()) {
                    listener.onImagesLoaded(folders);
                }
            });
        }, "ImageDataSource").start();
    }

    static List<ImageFolder> load(Activity activity, String path) {
        // Two placeholders, filled in order from args with the two mime types.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] args = {"image/jpeg", "image/png"};
        if (path != null) {
            // With a path, rows must also have a file path that starts with it: the path
            // /sdcard/DCIM gives the pattern /sdcard/DCIM%.
            selection = "(" + selection + ") and " + MediaStore.Images.Media.DATA + " like ?";
            args = new String[]{"image/jpeg", "image/png", path + "%"};
        }
        ArrayList<ImageItem> all = new ArrayList<>();
        Map<String, ImageFolder> byDir = new LinkedHashMap<>();
        // Try-with-resources closes the cursor even if reading a row throws; query may return
        // null, which the loop treats as no rows.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String imagePath = cursor.getString(1);
                // Rows with no path, or whose file no longer exists, are left out of every folder.
                if (imagePath == null || !new File(imagePath).exists()) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.setName(cursor.getString(0));
                item.setPath(imagePath);
                item.setSize(cursor.getLong(2));
                item.setWidth(cursor.getInt(3));
                item.setHeight(cursor.getInt(4));
                item.setMimeType(cursor.getString(5));
                item.setAddTime(cursor.getLong(6));
                all.add(item);
                File dir = new File(imagePath).getParentFile();
                String dirPath = dir == null ? "" : dir.getAbsolutePath();
                // Rows arrive newest first and the LinkedHashMap keeps first-seen order. So the
                // first item of a directory becomes its cover, and directories are ordered by
                // their newest image.
                ImageFolder folder = byDir.get(dirPath);
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.setName(dir == null ? "" : dir.getName());
                    folder.setPath(dirPath);
                    folder.setCover(item);
                    folder.setImages(new ArrayList<>());
                    byDir.put(dirPath, folder);
                }
                folder.getImages().add(item);
            }
        }
        List<ImageFolder> folders = new ArrayList<>();
        // With no images the result is an empty list, without an all-images folder.
        if (!all.isEmpty()) {
            ImageFolder allImages = new ImageFolder();
            allImages.setName(activity.getString(R.string.all_image));
            allImages.setPath("/");
            allImages.setCover(all.get(0));
            allImages.setImages(all);
            folders.add(allImages);
        }
        // When present, the all-images folder comes first, at index 0, ahead of the directory
        // folders.
        folders.addAll(byDir.values());
        return folders;
    }
}
