/*
 * Checks the image picker against fake MediaStore providers that Robolectric registers under the
 * media authority. Each test sets the app context and ARouter, reports external storage as
 * mounted, clears the process-wide video list, then builds SelectImagesActivity and waits for its
 * grid, whose content arrives from a background read. The first test checks which paths become
 * grid items and folders, and that picking a folder filters the grid. The second writes eight real
 * PNG files, ticks two of them and checks the result that the send button returns.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;

import com.talletia.softda.R;
import com.talletia.softda.host.ReadOnlyProvider;
import com.talletia.softda.host.Waits;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.moa.bean.ImageFolderInfoBean;
import com.talletia.softda.moa.smallvideo.videocompressor.VideoCompress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SelectImagesActivityTest {

    /** The gallery: images newest first, as the screen asks for them. */
    public static class GalleryProvider extends ReadOnlyProvider {
        /**
         * The same four rows come back whatever the query asks, already in descending DATE_ADDED.
         * Worked through: b.png and a.jpg are expected in the grid, t.jpg lies in a dot folder and
         * notes.txt is not an image, so the grid count is 2.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            cursor.addRow(new Object[]{"/sdcard/Pictures/b.png", "400"});
            cursor.addRow(new Object[]{"/sdcard/.thumbnails/t.jpg", "300"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg", "200"});
            cursor.addRow(new Object[]{"/sdcard/Pictures/notes.txt", "100"});
            return cursor;
        }
    }

    /** A gallery of eight pictures of the phone. */
    public static class EightPictures extends ReadOnlyProvider {
        /**
         * The second test fills these paths before the provider is registered; the list is static
         * because Robolectric creates the provider instance itself from the class.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            for (int i = 0; i < PATHS.size(); i++) {
                // DATE_ADDED counts down from 100, so for i from 0 to 7 the values run from 100 to
                // 93, and p0 is the newest without any sorting.
                cursor.addRow(new Object[]{PATHS.get(i), String.valueOf(100 - i)});
            }
            return cursor;
        }
    }

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theGalleryIsShownByFolderWithTheCameraFirstAndHiddenFoldersAndOtherFilesLeftOut() throws Exception {
        // the app's start sets the context that the chat's preferences read
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        // the original-picture switch asks the account service for the current user
        ARouter.init(ApplicationProvider.getApplicationContext());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        // no videos: the videos' list is kept for the whole process
        VideoCompress.getLocalVideoBeans().clear();
        SelectImagesActivity activity = Robolectric.buildActivity(SelectImagesActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.rv_select_imgs);
        // the gallery is read on a thread, whose result comes to the main looper
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getAdapter().getCount());

        activity.findViewById(R.id.tv_choose_dir).performClick();
        // The folder list lives in a PopupWindow, found through the application's shadow as the
        // latest one shown.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListAdapter folders = ((ListView) popup.getContentView().findViewById(R.id.id_list_dir)).getAdapter();
        // all media, all videos, then the camera folder ahead of the others; no hidden folder
        assertEquals(4, folders.getCount());
        // Index 2 is the first real folder, after the all-media and all-videos rows. Camera must
        // sort ahead of Pictures even though b.png in Pictures has the newer DATE_ADDED, 400
        // against 200.
        assertEquals("Camera", ((ImageFolderInfoBean) folders.getItem(2)).getFolderName());
        assertEquals("Pictures", ((ImageFolderInfoBean) folders.getItem(3)).getFolderName());

        ((ListView) popup.getContentView().findViewById(R.id.id_list_dir)).performItemClick(null, 2, 2);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void withEightPicturesInTheGalleryTheSendButtonShowsAndSendsTheTwoPicked() throws Exception {
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        ARouter.init(ApplicationProvider.getApplicationContext());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int i = 0; i < 8; i++) {
            // The files go into the app's cache directory, so each path names a real 8 by 8 PNG
            // that can be decoded.
            File picture = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            EightPictures.PATHS.add(picture.getPath());
        }
        Robolectric.setupContentProvider(EightPictures.class, MediaStore.AUTHORITY);
        VideoCompress.getLocalVideoBeans().clear();
        SelectImagesActivity activity = Robolectric.buildActivity(SelectImagesActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.rv_select_imgs);
        // The wait also needs more than one laid-out grid child, since the two ticks below reach
        // into children 0 and 1.
        assertTrue(Waits.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8 && grid.getChildCount() > 1));

        grid.getChildAt(0).findViewById(R.id.iv_item_select).performClick();
        grid.getChildAt(1).findViewById(R.id.iv_item_select).performClick();
        TextView send = activity.findViewById(R.id.btn_sumbit);
        // With two pictures ticked, both the send and the preview buttons must be on screen.
        assertTrue(Waits.onScreen(send) && Waits.onScreen(activity.findViewById(R.id.btn_preview)));
        send.performClick();

        // The result code and the extra key are the ones the screen sets. The returned paths must
        // equal the first two adapter items, in that order.
        assertEquals(120, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)), Arrays.asList(shadowOf(activity).getResultIntent().getStringArrayExtra("selectedImgs")));
    }
}
