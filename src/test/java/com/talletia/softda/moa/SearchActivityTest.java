package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.R;
import com.talletia.softda.filetransport.view.FileMessageListActivity;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SearchActivityTest {
    private static final String PEER = "sip:1002@talletia.com";

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theSearchOfOneChatOpensThatChatsFiles() {
        Application app = ApplicationProvider.getApplicationContext();
        MoaGlobalVarManager.setAppContext(app);
        ARouter.init(app);
        // as the chat settings' "find in the chat" opens it
        Intent search = new Intent(app, SearchActivity.class).putExtra("sessionUri", PEER).putExtra("searchType", 4);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();

        activity.findViewById(R.id.fileMsgTv).performClick();

        Intent files = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileMessageListActivity.class.getName(), files.getComponent().getClassName());
        assertEquals(PEER, files.getStringExtra("DialogueURI"));
    }
}
