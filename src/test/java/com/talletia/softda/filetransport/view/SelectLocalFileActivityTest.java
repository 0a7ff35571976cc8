/*
 * Signs in to the messaging engine, puts a Reports folder holding one file in the phone's storage
 * and opens the file picker the way a chat does, from the chat's more panel and its file item. The
 * test then touches the folder's row and waits for the file inside to be listed. After the test
 * the engine signs out and Koin stops.
 */
package com.talletia.softda.filetransport.view;

import static com.talletia.softda.host.Waits.await;
import static com.talletia.softda.host.Waits.onScreen;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.filetransport.util.FileManagerUtil;
import com.talletia.softda.modules.message.chat.ChatActivity;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.PreferenceUtil;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat's file picker, signed in against the messaging engine's stand-in (JniNative). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SelectLocalFileActivityTest {

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
        GlobalContextExtKt.stopKoin();
    }

    /** The row of the list whose title shows the text, as laid out on screen, or null. */
    private static View row(ListView list, String title) {
        // Only rows the list has laid out are searched, and a title that is not shown counts as
        // absent, so a row scrolled off or hidden is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_file_title);
            if (name != null && name.isShown() && title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aFolderUnderThePhonesStorageOpensByATouchOnItsRow() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setApplication(app);
        MoaGlobalVarManager.setAppContext(app);
        MainService.context = app;
        ARouter.init(app);
        Realm.init(app);
        // Both storage permissions are granted before anything opens the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignIn.engine("sip:me@corp.example");
        // The engine's login finishes on its own time; the chat is opened only after it succeeds.
        assertTrue(await(() -> LoginManager.getInstance().isLoginSuccess()));
        // The folder and its file are made under the storage path that FileManagerUtil names;
        // mkdirs leaves an existing folder as it is.
        File folder = new File(FileManagerUtil.SDCARD_PATH, "Reports");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "q3.pdf"))) {
            out.write("q3".getBytes());
        }
        // the picker opens on the phone's storage, the kind chosen last
        PreferenceUtil.setSelectFileType(1);

        // The chat is opened with the extras it needs here: the peer's URI, the chat type and the
        // name to show.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("DialogueURI", "sip:bob@corp.example").putExtra("ChatType", 0).putExtra("displayName", "Bob")).setup().get();
        chat.findViewById(R.id.btn_chat_more).performClick();
        chat.findViewById(R.id.tv_chat_file).performClick();
        // Robolectric records the picker started for a result but does not start it, so its intent
        // is taken from the record and built by hand.
        Intent opened = shadowOf(chat).getNextStartedActivityForResult().intent;
        SelectLocalFileActivity picker = Robolectric.buildActivity(SelectLocalFileActivity.class, opened).setup().get();
        ListView list = picker.findViewById(R.id.file_list_view);

        // The folder may not be listed at once, so its row is polled for.
        assertTrue(await(() -> row(list, "Reports") != null));
        View target = row(list, "Reports").findViewById(R.id.rl_select_file);
        // onScreen must hold for the touch target, not merely for its row to exist.
        assertTrue(onScreen(target));
        target.performClick();

        // Touching the folder replaces the listing with its contents, so q3.pdf is polled for the
        // same way.
        assertTrue(await(() -> row(list, "q3.pdf") != null));
        assertTrue(onScreen(row(list, "q3.pdf").findViewById(R.id.tv_file_title)));
    }
}
