/*
 * Checks VideoCompress's scan of the media store. A fake provider lists one video and one text
 * file, plus a thumbnail for the video. The test reads back which entries were kept, with their
 * add time, formatted length and thumbnail. The provider reads the static paths that the test
 * fills in before the provider is registered.
 */
package com.talletia.softda.moa.smallvideo.videocompressor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;

import com.talletia.softda.host.ReadOnlyProvider;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCompressTest {
    static String video;
    static String notVideo;
    static String thumb;

    /** The media store's videos (id 1 a video, id 2 a text file) and the thumbnail of video 1. */
    public static class MediaProvider extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MatrixCursor takes the caller's projection, so each row below must carry exactly
            // that many values in that column order, or addRow throws IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("thumbnails")) {
                // Only a selection ending in "=1" (id 1, the video) gets a thumbnail row; any
                // other id gets an empty cursor.
                if (selection.endsWith("=1")) {
                    cursor.addRow(new Object[]{thumb, 1});
                }
            } else {
                // A duration of 75000 ms is 75 s, which the test expects to read as 01:15.
                cursor.addRow(new Object[]{1, video, "1700000000", "75000"});
                cursor.addRow(new Object[]{2, notVideo, "1700000001", "1000"});
            }
            return cursor;
        }
    }

    private static String file(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // One byte, so that the file exists and is not empty.
            out.write(new byte[]{1});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void theMediaStoresVideosAreKeptWithTheirLengthAndThumbnailAndOtherFilesLeftOut() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setAppContext(app);
        video = file(app.getCacheDir(), "v.mp4");
        notVideo = file(app.getCacheDir(), "notes.txt");
        thumb = file(app.getCacheDir(), "v.jpg");
        // Registers the provider under the media store's authority, so the media store's content
        // URIs resolve to it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);

        VideoCompress.getAllVideoFile();

        assertEquals(1, VideoCompress.getLocalVideoBeans().size());
        assertEquals("1700000000", VideoCompress.getLocalVideoBeans().get(video).getAddTime());
        assertEquals("01:15", VideoCompress.getDuration(video));
        assertEquals(thumb, VideoCompress.getVideoThumb(video));
        // The left-out text file has no kept length and reads as --:--.
        assertEquals("--:--", VideoCompress.getDuration(notVideo));
    }
}
