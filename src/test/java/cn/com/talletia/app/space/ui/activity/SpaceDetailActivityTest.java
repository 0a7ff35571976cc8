package cn.com.talletia.app.space.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.space.R;
import cn.com.talletia.app.space.entity.dataentity.bridge.ContentAtBridgeInfo;
import cn.com.talletia.app.space.entity.enum_.DataHolder;
import cn.com.talletia.app.space.entity.netentity.SpaceInfo;
import cn.com.talletia.app.space.entity.netentity.SpaceLatestInfo;
import cn.com.talletia.app.space.ui.adapter.SpaceMemberSettingAdapter;
import cn.com.talletia.app.space.service.SpaceService;

import cn.com.talletia.app.space.utils.constant.DataConstant;
import cn.com.talletia.router.document.DocumentInterface;
import cn.com.talletia.router.document.DocumentInterfaceKt;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talletia.standin.space.SpaceStandInServer;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SpaceDetailActivityTest {

    /** The space API takes its address on first use, so each space test points it at the space server stand-in first. */
    @Before
    public void pointAtTheSpaceServer() throws Exception {
        SpaceStandInServer.start();
        DataConstant.INSTANCE.setSPACE_BASE_URL(System.getProperty("space.server"));
        ARouter.init(ApplicationProvider.getApplicationContext());
        // React Native's SoLoader reads the app's native library folder, which a device always gives and Robolectric leaves out
        ApplicationProvider.getApplicationContext().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
        // as the app does when it is created (ARouter keeps the service of an earlier test's app)
        document().documentHelperInit(ApplicationProvider.getApplicationContext(), DocumentInterfaceKt.ICENTER_CHANNEL);
    }

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        document().onDestroy();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aSpaceOpenedByIdShowsItsDetailAndOneWithoutAnIdCloses() {
        BaseApp app = ApplicationProvider.getApplicationContext();
        new SpaceService().openSpaceDetail(app, "s1");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("other", open.getStringExtra("source"));
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, open).setup().get();
        assertFalse(detail.isFinishing());

        open.putExtra("spaceId", "");
        SpaceDetailActivity none = Robolectric.buildActivity(SpaceDetailActivity.class, open).setup().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void aSpaceLoadedFromTheServerShowsItsNameAndTabs() throws Exception {
        BaseApp app = ApplicationProvider.getApplicationContext();
        new SpaceService().openSpaceDetail(app, SpaceSearchActivityTest.create("Garden"));
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        ViewPager tabs = detail.findViewById(R.id.mViewPager);
        // latest and directory, then the document tab of the space's category's document service
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        assertEquals("Garden", ((TextView) detail.findViewById(R.id.mTitle)).getText().toString());
    }

    @Test
    public void aPageOfTheSpaceIsListedOnItsLatestTab() throws Exception {
        BaseApp app = ApplicationProvider.getApplicationContext();
        String id = SpaceSearchActivityTest.create("Library");
        Request page = new Request.Builder().url(System.getProperty("space.server") + "zte-rd-icenter-contents/content/?spaceId=" + id).header("X-Emp-No", "10001")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"title\":\"Welcome\",\"contentBody\":\"<p>Hi</p>\",\"spaceId\":\"" + id + "\"}")).build();
        new OkHttpClient().newCall(page).execute().close();
        new SpaceService().openSpaceDetail(app, id);
        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        ViewPager tabs = detail.findViewById(R.id.mViewPager);
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        Fragment latest = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0);
        waitFor(() -> latest.getView() != null && ((RecyclerView) latest.getView().findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() > 0);
        BaseQuickAdapter<?, ?> pages = (BaseQuickAdapter<?, ?>) ((SwipeRecyclerView) latest.getView().findViewById(R.id.mRecyclerView)).getOriginAdapter();
        assertEquals("Welcome", ((SpaceLatestInfo) pages.getData().get(0)).getTitle());
    }

    @Test
    public void aCommentFromTheEditorShowsUnderThePage() throws Exception {
        String id = SpaceSearchActivityTest.create("Forum");
        Request create = new Request.Builder().url(System.getProperty("space.server") + "zte-rd-icenter-contents/content/?spaceId=" + id).header("X-Emp-No", "10001")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"title\":\"Agenda\",\"contentBody\":\"\",\"spaceId\":\"" + id + "\"}")).build();
        String page;
        try (Response response = new OkHttpClient().newCall(create).execute()) {
            page = new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("bo").get("id").getAsString();
        }
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ContentCommentActivity.class).putExtra("spaceId", id)
                .putExtra("contentId", page).putExtra("parentId", "").putExtra("empNo", "").putExtra("empName", "");
        ContentCommentActivity comment = Robolectric.buildActivity(ContentCommentActivity.class, open).setup().get();
        // the editor answers with the comment's text, mentioning no one
        DataHolder.Companion.setData("Well said");
        shadowOf(comment).receiveResult(shadowOf(comment).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("atInfo", new ContentAtBridgeInfo()));

        waitFor(comment::isFinishing);
        try (Response html = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + "zte-rd-icenter-ssr/content/" + page).build()).execute()) {
            assertTrue(html.body().string().contains("Well said"));
        }
    }

    @Test
    public void theSettingsRenameTheSpace() throws Exception {
        String id = SpaceSearchActivityTest.create("Orchard");
        SpaceInfo space = new Gson().fromJson(get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id), SpaceInfo.class);
        Intent modify = new Intent(ApplicationProvider.getApplicationContext(), SpaceInfoModifyActivity.class)
                .putExtra("type", SpaceInfoModifyActivity.TYPE_SPACE_NAME).putExtra("spaceInfo", space);
        SpaceInfoModifyActivity activity = Robolectric.buildActivity(SpaceInfoModifyActivity.class, modify).setup().get();
        ((EditText) activity.findViewById(R.id.mInput)).setText("Orchard North");
        ClickUtils.setNoFastClick();
        activity.findViewById(R.id.tv_right).performClick();

        waitFor(() -> "Orchard North".equals(get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id).get("chName").getAsString()));
    }

    @Test
    public void theMemberListShowsTheSpacesMembers() throws Exception {
        String id = SpaceSearchActivityTest.create("Quarry");
        JsonObject space = get("zte-km-icenter-space/space/loadSpaceById?employeeShortId=10001&spaceId=" + id);
        // 10002 joins the space through its root team
        try (Response ignored = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + "zte-km-icenter-spamember/teammember/moveMember")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"employeeShortId\":\"10002\",\"fromTeamId\":\"\",\"toTeamIds\":[\""
                        + space.get("rootTeamId").getAsString() + "\"],\"isMove\":false}")).build()).execute()) {
        }
        Intent members = new Intent(ApplicationProvider.getApplicationContext(), SpaceMemberSettingActivity.class)
                .putExtra("spaceInfo", new Gson().fromJson(space, SpaceInfo.class));
        SpaceMemberSettingActivity activity = Robolectric.buildActivity(SpaceMemberSettingActivity.class, members).setup().get();

        SpaceMemberSettingAdapter adapter = (SpaceMemberSettingAdapter) ((SwipeRecyclerView) activity.findViewById(R.id.mRecyclerView)).getOriginAdapter();
        // the title row, then the members
        waitFor(() -> adapter.getData().size() == 3);
        assertEquals("10002", adapter.getData().get(2).getSpaceMemberInfo().getEmployeeShortId());
    }

    private static DocumentInterface document() {
        return (DocumentInterface) ARouter.getInstance().build(DocumentInterfaceKt.DOCUMENT_SERVICE).navigation();
    }

    private static JsonObject get(String path) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + path).build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonObject("bo");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
