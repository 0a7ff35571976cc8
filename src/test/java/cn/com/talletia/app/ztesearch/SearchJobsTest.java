package cn.com.talletia.app.ztesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.space.ui.activity.SpaceSearchActivityTest;
import cn.com.talletia.app.ztesearch.bean.ContactInfo;
import cn.com.talletia.app.ztesearch.bean.ContentInfo;
import cn.com.talletia.app.ztesearch.bean.DocumentInfo;
import cn.com.talletia.app.ztesearch.bean.FilterBucket;
import cn.com.talletia.app.ztesearch.bean.GlobalSearchAll;
import cn.com.talletia.app.ztesearch.bean.GlobalSearchSpace;
import cn.com.talletia.app.ztesearch.bean.SpaceInfo;
import cn.com.talletia.app.ztesearch.bean.SpaceItem;
import cn.com.talletia.app.ztesearch.source.repository.ContactSearchRespository;
import cn.com.talletia.app.ztesearch.utils.ZTESearchUtilsKt;
import cn.com.talletia.app.ztesearch.viewmodel.ContactSearchViewModel;
import cn.com.talletia.app.ztesearch.viewmodel.ContentSearchViewModel;
import cn.com.talletia.app.ztesearch.viewmodel.DocumentSearchViewModel;
import cn.com.talletia.app.ztesearch.viewmodel.GlobalSearchAllViewModel;
import cn.com.talletia.app.ztesearch.viewmodel.GlobalSearchSpaceViewModel;
import cn.com.talletia.app.ztesearch.viewmodel.SpaceSearchViewModel;
import cn.com.talletia.router.search.ContactsInfo;
import cn.com.talletia.router.search.ZTESearchService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.standin.search.SearchStandInServer;
import com.talletia.standin.space.SpaceStandInServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The search tabs, each through its view model and repository, against the search server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchJobsTest {

    /**
     * A new server is started for each test, so rows added in one test are gone in the next.
     */
    private SearchStandInServer server;

    @Before
    public void startServer() throws Exception {
        // Started first, so its rows can be added before any search is sent.
        server = SearchStandInServer.start();
        // the app's own Retrofit adds the signed-in user's SSO token, which needs the whole app; the rest is the same
        ZTESearchUtilsKt.setMRetrofit(new Retrofit.Builder().baseUrl(URLConstantsKt.getBASE_URL())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build());
    }

    @After
    public void stopServer() {
        // Stopped after each test, so the next test's Before method starts it with no rows.
        server.stop();
        // the space module's lifecycle (a manifest module of BaseApp) starts Koin with a test's BaseApp
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and then idling the main looper each time, so it waits
     * about 5 s at most. Results posted to the main thread appear only once the looper is idled.
     * On timeout it returns null, and the caller's cast or assertion then fails.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 250 && value.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    /**
     * Reads getValue on each poll, so a value set earlier ends the wait at once; a test that
     * expects a second answer must first reset the LiveData to null.
     */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        return await(data::getValue);
    }

    @Test
    public void aSpaceSearchListsTheSpacesNamedByTheKeywordThenTheirCounts() throws Exception {
        // Only s1 matches "alpha", and it alone carries counts: memberCount as a number and
        // pageCount as a string.
        server.add("space", "{\"id\":\"s1\",\"ch_name\":\"Alpha team\",\"memberCount\":12,\"pageCount\":\"7\"}");
        server.add("space", "{\"id\":\"s2\",\"ch_name\":\"Beta team\"}");
        SpaceSearchViewModel viewModel = new SpaceSearchViewModel();
        viewModel.setMKeyword("alpha");

        ApiResult.Success result = (ApiResult.Success) await(viewModel.getMDataLiveData());
        List<?> spaces = (List<?>) result.getResponse();
        assertEquals(1, spaces.size());
        assertEquals("s1", ((SpaceInfo) spaces.get(0)).getId());
        // One hit fits on the first page, so hasNoMore is true.
        assertTrue("one page holds all", result.getHasNoMore());
        // The page and member counts come on their own LiveData after the list; both are read back
        // as strings, "7" and "12".
        SpaceItem pages = await(viewModel.getMPageCountLiveData());
        assertEquals("7", pages.getSpacePageCountResponse().bo.get(0).getPageCount());
        SpaceItem members = await(viewModel.getMMemberCountLiveData());
        assertEquals("12", members.getSpaceMemberCountResponse().bo.get(0).getCount());
    }

    @Test
    public void aSpaceSearchLoadsTheNextPageOfSpaces() throws Exception {
        // Twelve matching spaces, two more than the ten rows the first answer is expected to hold.
        for (int i = 0; i < 12; i++) {
            server.add("space", "{\"id\":\"s" + i + "\",\"ch_name\":\"Team " + i + "\"}");
        }
        SpaceSearchViewModel viewModel = new SpaceSearchViewModel();
        viewModel.setMKeyword("team");
        assertEquals(10, ((List<?>) ((ApiResult.Success) await(viewModel.getMDataLiveData())).getResponse()).size());

        // Cleared so that await waits for the next page rather than returning the first one again.
        viewModel.getMDataLiveData().setValue(null);
        // the tab asks for more from the rows it holds
        viewModel.startLoadMore(10);
        List<?> rest = (List<?>) ((ApiResult.Success) await(viewModel.getMDataLiveData())).getResponse();
        assertEquals(2, rest.size());
        // The second page holds rows 10 and 11, so its second row is s11.
        assertEquals("s11", ((SpaceInfo) rest.get(1)).getId());
    }

    @Test
    public void aContactSearchPagesThroughTheServersHits() throws Exception {
        for (int i = 0; i < 12; i++) {
            // Short ids 10010 to 10021; "Li" does not match "zhang", so there are 12 hits.
            server.add("contact", "{\"employeeShortId\":\"100" + (10 + i) + "\",\"name\":\"Zhang " + i + "\"}");
        }
        server.add("contact", "{\"employeeShortId\":\"2000\",\"name\":\"Li\"}");
        ContactSearchViewModel viewModel = new ContactSearchViewModel();
        viewModel.setMKeyword("zhang");

        ApiResult.Success first = (ApiResult.Success) await(viewModel.getMDataLiveData());
        assertEquals(10, ((List<?>) first.getResponse()).size());
        // 12 hits are more than the ten rows sent, so more remain.
        assertEquals(false, first.getHasNoMore());
        viewModel.getMDataLiveData().setValue(null);
        viewModel.startLoadMore(10);
        ApiResult.Success second = (ApiResult.Success) await(viewModel.getMDataLiveData());
        List<?> rest = (List<?>) second.getResponse();
        assertEquals(2, rest.size());
        // The second page is rows 10 and 11; row 11 has short id 100 followed by 21, which is
        // "10021".
        assertEquals("10021", ((ContactInfo) rest.get(1)).getEmployeeShortId());
        assertTrue(second.getHasNoMore());
    }

    @Test
    public void aDocumentSearchInASpaceKeepsToThatSpacesDocuments() throws Exception {
        // All three titles match "budget"; d2 is left out by its space, and d3, in the same space
        // as d1, by its type.
        server.add("document", "{\"doc_id\":\"d1\",\"title\":\"Budget plan\",\"type\":\"1\",\"organization\":\"sp1\"}");
        server.add("document", "{\"doc_id\":\"d2\",\"title\":\"Budget notes\",\"type\":\"1\",\"organization\":\"sp2\"}");
        server.add("document", "{\"doc_id\":\"d3\",\"title\":\"Budget folder\",\"type\":\"2\",\"organization\":\"sp1\"}");
        DocumentSearchViewModel viewModel = new DocumentSearchViewModel();
        viewModel.setMSpaceId("sp1");
        viewModel.setMKeyword("budget");

        List<?> documents = (List<?>) ((ApiResult.Success) await(viewModel.getMDataLiveData())).getResponse();
        assertEquals(1, documents.size());
        assertEquals("d1", ((DocumentInfo) documents.get(0)).getDocId());
    }

    @Test
    public void theAuthorFilterOffersTheContactsFoundAsChoices() throws Exception {
        server.add("contact", "{\"employeeShortId\":\"1001\",\"name\":\"Zhang\"}");
        ContactSearchViewModel viewModel = new ContactSearchViewModel();
        // In filter mode the answer is a list of FilterBucket choices rather than contacts, keyed
        // by the name followed by the short id: "Zhang" plus "1001".
        viewModel.setFilter(true);
        viewModel.setMKeyword("zhang");

        List<?> choices = (List<?>) ((ApiResult.Success) await(viewModel.getMDataLiveData())).getResponse();
        assertEquals("Zhang1001", ((FilterBucket) choices.get(0)).getKey());
    }

    @Test
    public void aSearchInASpaceGathersPreviewsOfItsContactsDocumentsAndPages() throws Exception {
        // a space of the space server with four members named "Plan ..." and a page, and another space with one of each
        SpaceStandInServer.start();
        // Two spaces, both named "Plan ..." so that the keyword matches either.
        String mine = SpaceSearchActivityTest.create("Plan room"), other = SpaceSearchActivityTest.create("Plan hall");
        // Users 1000 to 1003 join the searched space, and user 2000 joins the other one.
        for (int i = 0; i < 4; i++) {
            SpaceStandInServer.start().putUser("100" + i, "Plan " + i, "Plan " + i);
            SpaceSearchActivityTest.join(mine, "100" + i);
        }
        SpaceStandInServer.start().putUser("2000", "Plan X", "Plan X");
        SpaceSearchActivityTest.join(other, "2000");
        // The only document belongs to the searched space.
        server.add("document", "{\"doc_id\":\"d1\",\"title\":\"Plan\",\"type\":\"1\",\"organization\":\"" + mine + "\"}");
        GlobalSearchSpaceViewModel viewModel = new GlobalSearchSpaceViewModel();
        viewModel.setMSpaceId(mine);
        viewModel.setMKeywords("plan");

        // The contact, document and page sections arrive separately, so the wait ends only once
        // all three are set.
        GlobalSearchSpace found = await(() -> {
            GlobalSearchSpace space = viewModel.getMGlobalSpace();
            return space != null && space.getContactInfo() != null && space.getDocumentInfo() != null
                    && space.getContentInfo() != null ? space : null;
        });
        // Four members match, but the preview carries three rows while totalRow still reports 4;
        // the other space's member is not counted.
        assertEquals("a preview of three", 3, found.getContactInfo().getItems().size());
        assertEquals(4, found.getContactInfo().getTotalRow());
        assertEquals(1, found.getDocumentInfo().getItems().size());
        assertEquals(1, found.getContentInfo().getItems().size());
    }

    @Test
    @Config(application = BaseApp.class)
    public void theGlobalSearchFindsASpaceAndAPageCreatedInTheApp() throws Exception {
        SpaceStandInServer.start();
        String space = SpaceSearchActivityTest.create("Lantern");
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + "zte-rd-icenter-contents/content/?spaceId=" + space)
                .header("X-Emp-No", "10001").post(RequestBody.create(MediaType.parse("application/json"), "{\"title\":\"Lantern rota\",\"contentBody\":\"\"}")).build()).execute().close();
        // the services' section asks the home module for the app's version through ARouter
        ARouter.init(ApplicationProvider.getApplicationContext());
        GlobalSearchAllViewModel viewModel = new GlobalSearchAllViewModel();
        // each section's answer is posted with the results that the sections share
        GlobalSearchAll[] shared = new GlobalSearchAll[1];
        // There is no lifecycle owner here, so the observer is registered forever; it keeps only
        // Success answers.
        viewModel.getMResultLiveData().observeForever(result -> {
            if (result instanceof ApiResult.Success) shared[0] = (GlobalSearchAll) ((ApiResult.Success) result).getResponse();
        });
        viewModel.setMKeywords("lantern");

        // Waits until the shared result holds both the space section and the page section.
        GlobalSearchAll found = await(() -> shared[0] != null && shared[0].getSpaceInfo() != null && shared[0].getContentInfo() != null ? shared[0] : null);
        assertEquals(space, found.getSpaceItems().get(0).getId());
        assertEquals("Lantern", found.getSpaceItems().get(0).getChName());
        // the space's home page, named after it, and the page
        List<ContentInfo> pages = found.getContentInfo().getItems();
        // Two pages: the space's home page first, then the page posted above.
        assertEquals(2, pages.size());
        assertEquals("Lantern rota", pages.get(1).getTitle());
        assertEquals(space, pages.get(1).getSpaceId());
    }

    @Test
    @Config(application = BaseApp.class)
    public void theContentSearchsAuthorFilterListsOnlyThatAuthorsPages() throws Exception {
        // Registers user 10002 so that the author filter can find them.
        SpaceStandInServer.start().putUser("10002", "Lin Tao", "Lin Tao");
        // the home pages of 10001's space "Beacon" and of 10002's "Beacon plan"
        SpaceSearchActivityTest.create("Beacon");
        // Creates the second space as employee 10002, whose short id is passed in the request
        // body.
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("space.server") + "zte-km-icenter-space/space/createSpace").post(RequestBody.create(MediaType.parse("application/json"),
                "{\"employeeShortId\":\"10002\",\"name\":\"Beacon plan\",\"desc\":\"\",\"logo\":\"\",\"scCode\":\"30101\"}")).build()).execute().close();
        server.add("contact", "{\"employeeShortId\":\"10002\",\"name\":\"Lin Tao\"}");
        ContactSearchViewModel authors = new ContactSearchViewModel();
        authors.setFilter(true);
        authors.setMKeyword("lin");
        // The author choice comes from a contact search in filter mode, as the filter dialog would
        // get it.
        FilterBucket author = (FilterBucket) ((List<?>) ((ApiResult.Success) await(authors.getMDataLiveData())).getResponse()).get(0);
        ContentSearchViewModel viewModel = new ContentSearchViewModel();
        viewModel.setMKeyword("beacon");
        // Before filtering, both spaces' home pages match "beacon".
        assertEquals(2, ((List<?>) ((ApiResult.Success) await(viewModel.getMDataLiveData())).getResponse()).size());

        // the filter dialog's choice goes into the filters that the search handed it
        viewModel.getMDataLiveData().setValue(null);
        // The search filled mContentFiltersData; selecting the author there and calling
        // startFilter runs the search again.
        viewModel.getMContentFiltersData().getValue().setOwnSelect(List.of(author));
        viewModel.startFilter();
        List<?> pages = (List<?>) ((ApiResult.Success) await(viewModel.getMDataLiveData())).getResponse();
        // Only 10002's home page, titled after "Beacon plan", is left.
        assertEquals(1, pages.size());
        assertEquals("Beacon plan", ((ContentInfo) pages.get(0)).getTitle());
    }

    @Test
    public void anOfflineContactSearchShowsNoErrorWhileItsLocalFallbackWaits() throws Exception {
        // Binds a free port and closes the socket at once, so nothing listens on it and
        // connections to it are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ZTESearchUtilsKt.setMRetrofit(new Retrofit.Builder().baseUrl("http://127.0.0.1:" + closedPort + "/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build());
        ContactSearchViewModel viewModel = new ContactSearchViewModel();
        viewModel.setMKeyword("zhang");

        // A fixed wait of about 1 s instead of await, because the value expected here is null.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull("the refused connection is not shown", viewModel.getMDataLiveData().getValue());
        // Robolectric's getNextScheduledTaskTime returns Duration.ZERO when no task is queued, so
        // a non-zero time means a delayed task is still pending on the main looper.
        assertNotEquals("the local search is still due", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    @Config(application = BaseApp.class)
    public void aLocalContactSearchFindsOnlyTheSignedInUsersCachedContacts() throws Exception {
        ARouter.init(ApplicationProvider.getApplicationContext());
        // Looks up the search service by its ARouter path; this needs the ARouter.init call above.
        ZTESearchService search = (ZTESearchService) ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation();
        String phone = "13900139001";
        // 10002 caches a colleague on the device, then 10001 signs in and caches one with the same phone
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10002");
        search.insertOrUpdateContactInfo(contact("30102", "Wang", phone));
        // Waits until the insert can be read back, since the cache write may not finish at once.
        assertNotNull(await(() -> cached(search, phone, "30102")));
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
        search.insertOrUpdateContactInfo(contact("30101", "Zhao", phone));
        assertNotNull(await(() -> cached(search, phone, "30101")));

        // Searches the cache by the shared phone number; only the row stored while 10001 was
        // signed in is returned.
        List<ContactInfo> found = new ContactSearchRespository().getFromLocal(phone, 0).blockingGet().getContact().getItems();
        assertEquals(1, found.size());
        assertEquals("30101", found.get(0).getEmployeeShortId());
    }

    private static ContactsInfo contact(String id, String name, String phone) {
        ContactsInfo contact = new ContactsInfo();
        contact.setEmployeeID(id);
        contact.setEmployeeName(name);
        contact.setMobilePhone(phone);
        return contact;
    }

    /** True once the signed-in user's cache finds the contact by the keyword, else null. */
    private static Boolean cached(ZTESearchService search, String keyword, String id) {
        // Returns null rather than false while the contact is missing, so that await keeps polling
        // until it appears.
        for (ContactsInfo contact : search.queryContactInfoByKeyword(keyword, 0)) {
            if (id.equals(contact.getEmployeeID())) return true;
        }
        return null;
    }
}
