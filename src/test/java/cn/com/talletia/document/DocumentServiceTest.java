/*
 * Looks up the document service through ARouter and checks how the space's document tab, the
 * detail page, upload picking and the document file picker use it. Before each test ARouter is
 * initialized, the native library folder is pointed at the temp directory so React Native can
 * load, and the service is looked up and initialized with the channel. After each test the service
 * is destroyed and Koin stopped. The nested Documents provider answers queries and file opens for
 * the picker's content URIs, and Tab records the request code of the last result delivered to it.
 */
package cn.com.talletia.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.space.entity.netentity.SpaceInfo;
import cn.com.talletia.app.space.ui.fragment.SpaceDetailDocumentFragment;
import cn.com.talletia.router.document.DocumentInterface;
import cn.com.talletia.router.document.DocumentInterfaceKt;
import cn.com.talletia.router.document.ShareParamInfo;
import cn.com.talletia.zui.widgets.imagepicker.PickerActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactRootView;
import com.google.gson.Gson;
import com.talletia.softda.host.ReadOnlyProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The document service as the space's document tab, content pages and search look it up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class DocumentServiceTest {
    /**
     * Looked up in lookUp, released in stopSpaceModule, and used by every test.
     */
    private DocumentInterface service;

    @Before
    public void lookUp() {
        ARouter.init(ApplicationProvider.getApplicationContext());
        // React Native's SoLoader reads the app's native library folder, which a device always gives and Robolectric leaves out
        ApplicationProvider.getApplicationContext().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        service = (DocumentInterface) ARouter.getInstance().build(DocumentInterfaceKt.DOCUMENT_SERVICE).navigation();
        // as the app does when it is created (ARouter keeps the service of an earlier test's app)
        service.documentHelperInit(ApplicationProvider.<Application>getApplicationContext(), DocumentInterfaceKt.ICENTER_CHANNEL);
    }

    @After
    public void stopSpaceModule() {
        // onDestroy pairs with the documentHelperInit call made in lookUp.
        service.onDestroy();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aSpacesDocumentTabOpensTheDocumentPageOnTheServicesHost() {
        // Only id and chName are given, which is all this test needs.
        SpaceInfo space = new Gson().fromJson("{\"id\":\"1\",\"chName\":\"Team A\"}", SpaceInfo.class);
        SpaceDetailDocumentFragment tab = SpaceDetailDocumentFragment.Companion.getIns(space);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the tab synchronously, so its view exists for the checks that follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        // The tab's view is a ReactRootView running the document page's main component, and by now
        // the service's React Native host has built its instance.
        assertTrue(tab.getView() instanceof ReactRootView);
        assertEquals(DocumentActivity.MAIN_COMPONENT_NAME, ((ReactRootView) tab.getView()).getJSModuleName());
        assertTrue(service.getReactNativeHost().hasInstance());
    }

    @Test
    public void aDocumentOpensOnTheDetailPageWithItsShareParameters() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareParamInfo share = new ShareParamInfo();
        share.document_id = "d1";
        share.space_id = "1";
        share.file_name = "plan.docx";
        share.tenantFile = true;
        service.openDocumentDetail(activity, "en", share);

        // openDocumentDetail starts DocumentActivity from the given activity; its props bundle
        // carries viewType detail and the share fields under their own names.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), page.getComponent().getClassName());
        Bundle props = page.getBundleExtra(DocumentActivity.PROPS);
        assertEquals("detail", props.getString("viewType"));
        assertEquals("d1", props.getString("document_id"));
        assertEquals("plan.docx", props.getString("file_name"));
        assertTrue(props.getBoolean("tenantFile"));
    }

    @Test
    public void uploadsArePickedUnderTheRequestCodesTheTabReads() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Tab records request codes, so the test can see which code each pick returns under.
        Tab tab = new Tab();
        activity.getSupportFragmentManager().beginTransaction().add(tab, "tab").commitNow();
        ShadowActivity shadow = shadowOf(activity);

        // The string 1000021 makes the service start PickerActivity, and 1000022 on the second
        // call starts DocumentFileSelectActivity.
        service.selectFilesToUpload(tab, "1000021");
        ShadowActivity.IntentForResult images = shadow.getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), images.intent.getComponent().getClassName());
        // receiveResult routes the result back through the activity to the fragment, so the
        // request code the service used reaches Tab.onActivityResult.
        shadow.receiveResult(images.intent, Activity.RESULT_OK, new Intent());
        // The image pick must come back under REQUESTCODE_IMAGE_FROM_ACTIVITY, the code
        // SpaceDetailDocumentFragment defines.
        assertEquals(SpaceDetailDocumentFragment.REQUESTCODE_IMAGE_FROM_ACTIVITY, tab.requestCode);

        service.selectFilesToUpload(tab, "1000022");
        ShadowActivity.IntentForResult files = shadow.getNextStartedActivityForResult();
        assertEquals(DocumentFileSelectActivity.class.getName(), files.intent.getComponent().getClassName());
        shadow.receiveResult(files.intent, Activity.RESULT_OK, new Intent());
        assertEquals(SpaceDetailDocumentFragment.REQUESTCODE_FILE_FROM_ACTIVITY, tab.requestCode);
    }

    @Test
    public void twoPickedDocumentsOfOneNameAreBothKept() throws IOException {
        // Registers Documents under the external storage documents authority, so the picker's
        // content URIs resolve to it.
        Robolectric.setupContentProvider(Documents.class, Documents.AUTHORITY);
        // On setup the picker starts the system picker for a result, which is taken below as the
        // next activity started for a result.
        DocumentFileSelectActivity picker = Robolectric.buildActivity(DocumentFileSelectActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(picker);
        ShadowActivity.IntentForResult system = shadow.getNextStartedActivityForResult();
        // Two URIs with the same last segment, report.pdf, in different folders; the empty string
        // is the clip's label.
        ClipData picked = ClipData.newRawUri("", Uri.parse("content://" + Documents.AUTHORITY + "/work/report.pdf"));
        picked.addItem(new ClipData.Item(Uri.parse("content://" + Documents.AUTHORITY + "/home/report.pdf")));
        Intent result = new Intent();
        result.setClipData(picked);
        shadow.receiveResult(system.intent, Activity.RESULT_OK, result);

        // Each copy holds its source URI's path, so the two different contents show that neither
        // copy overwrote the other.
        List<String> paths = shadow.getResultIntent().getStringArrayListExtra("paths");
        assertEquals("/work/report.pdf", new String(Files.readAllBytes(Paths.get(paths.get(0)))));
        assertEquals("/home/report.pdf", new String(Files.readAllBytes(Paths.get(paths.get(1)))));
    }

    /** The phone's documents as the system's picker hands them: each named by its last segment, holding its path. */
    public static class Documents extends ReadOnlyProvider {
        /**
         * The authority the test builds its URIs with and registers the provider under.
         */
        static final String AUTHORITY = "com.android.externalstorage.documents";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // Each open writes a fresh temp file in the cache holding the URI's path, so two
                // URIs with the same name never share a file.
                File file = File.createTempFile("document", null, getContext().getCacheDir());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(uri.getPath().getBytes());
                }
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so other IO failures are rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    /** A tab that keeps the request code of the last result it was given. */
    public static class Tab extends Fragment {
        /**
         * Package-private so the test reads it directly; it stays 0 until a result arrives.
         */
        int requestCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The code is stored as received, whatever the resultCode or data.
            this.requestCode = requestCode;
        }
    }
}
