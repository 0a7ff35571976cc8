package cn.com.talletia.ztesearch.entrance.ui.presenter;

import static com.talletia.softda.host.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.framework.base.mvp.Destroyable;
import cn.com.talletia.router.projects.data.EntranceProjectInfo;
import cn.com.talletia.ztesearch.entrance.ui.presenter.ifs.IElectionProjectListView;

import com.talletia.standin.projects.ProjectsStandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The person picker's project list of an entrance (ElectionEntranceProjectListFragment's presenter), against the projects server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ElectionEntranceProjectListFragmentTest {
    /**
     * Started fresh for each test, so every test sees only the projects added in startServer.
     */
    private ProjectsStandInServer projects;

    /** What the presenter hands the list screen. */
    private static class Screen implements IElectionProjectListView {
        /**
         * Rises by one for each initial load and each appended page, whatever the page holds;
         * hasNext is ignored.
         */
        int pages;
        /**
         * Null until the first search reply arrives, so a non-null value is the signal the test
         * waits on.
         */
        List<EntranceProjectInfo> found;

        @Override public void projectInitLoad(List<EntranceProjectInfo> projectData, boolean hasNext) { pages++; }
        @Override public void projectAppendData(List<EntranceProjectInfo> projectData, boolean hasNext) { pages++; }
        @Override public void projectSearchData(List<EntranceProjectInfo> projectData) { found = projectData; }
        @Override public void initProjectListError(Throwable throwable) { }
        @Override public void searchProjectError(Throwable throwable) { }
        @Override public void manageDestroyable(Destroyable destroyable) { }
        @Override public void showProgress() { }
        @Override public void showProgress(boolean touchCancelable) { }
        @Override public void hideProgress() { }
        @Override public void showToast(int resId) { }
        @Override public void showToast(String toastStr) { }
    }

    @Before
    public void startServer() throws Exception {
        projects = ProjectsStandInServer.start();
        projects.addProject("p1", "Harbour bridge", "HB-01", "erp");
        projects.addProject("p2", "Harbour dock", "HD-02", "erp");
        projects.addProject("p3", "Tunnel", "TN-03", "erp");
        // Links all three projects to e1, the id the presenter is built with; p1 and p2 are the
        // two whose names contain Harbour.
        projects.addEntranceProject("e1", "p1");
        projects.addEntranceProject("e1", "p2");
        projects.addEntranceProject("e1", "p3");
    }

    @After
    public void stop() {
        projects.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aSearchAfterPagingListsTheFirstMatches() throws Exception {
        Screen screen = new Screen();
        EntranceProjectListPresenter presenter = new EntranceProjectListPresenter("e1", screen);
        presenter.initLoadProject();
        assertTrue(await(() -> screen.pages == 1));
        // the list pulled up to its end twice
        presenter.nextProjectPage();
        // pages counts replies, not items: 1 after the initial load, then 2 and 3 after the two
        // page requests.
        assertTrue(await(() -> screen.pages == 2));
        presenter.nextProjectPage();
        assertTrue(await(() -> screen.pages == 3));

        presenter.requestSearchProject("Harbour");
        assertTrue(await(() -> screen.found != null));
        List<String> names = new ArrayList<>();
        for (EntranceProjectInfo project : screen.found) {
            names.add(project.getProjectName());
        }
        // The search must return both Harbour projects, in the order they were added, though the
        // list was advanced twice first; Tunnel must not appear.
        assertEquals(List.of("Harbour bridge", "Harbour dock"), names);
        // Destroys the presenter before the @After hook stops the server it talks to.
        presenter.destroy();
    }
}
