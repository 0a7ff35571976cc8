/*
 * Shows a paged list of projects and a second list for keyword search results, and switches which
 * RecyclerView is visible as search results arrive. Text typed in the search box goes into a
 * PublishSubject, which waits for a 500 ms pause before it asks the presenter to search. The
 * presenter answers through the View callbacks for the first page, appended pages, search data and
 * errors. Tapping a project opens the member screen for a result, and an OK result from that
 * screen is passed straight back to this activity's caller. The presenter and adapters are built
 * in onCreate, and onPostCreate then starts the search pipeline and the first load.
 */
package cn.com.talletia.app.projects.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.projects.ProjectService
import cn.com.talletia.app.projects.R
import cn.com.talletia.app.projects.contract.ProjectListContract
import cn.com.talletia.app.projects.contract.presenter.ProjectListPresenter
import cn.com.talletia.app.projects.ui.adapter.ProjectListSearchAdapter
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.router.projects.data.ProjectInfo
import cn.com.talletia.zui.widgets.view.TopBar

import com.chad.library.adapter.base.listener.OnLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.internals.AnkoInternals

private const val TAG = "ProjectListActivity"

/**
 * Request code for the member screen; onActivityResult forwards a result only when it carries this
 * code.
 */
const val MEMBER_REQUEST_CODE = 1001

/**
 * 项目列表
 */
class ProjectListActivity : PresentationActivity(), ProjectListContract.View {

    companion object {
        /**
         * Boolean extra read in onCreate and passed unchanged to the member screen in openProject.
         */
        internal const val EXTRA_KEY_NEED_RESULT = "cn.com.talletia.app.projects.key.needResult"
        //不可选择的项目 id
        internal const val EXTRA_KEY_UNSELECTABLE_IDS =
            "cn.com.talletia.app.projects.key.EXTRA_KEY_UNSELECTABLE_IDS"
    }

    /**
     * Stays null only until onCreate assigns it, and becomes false when the extra is absent.
     */
    private var needResult :Boolean? = null
    private lateinit var presenter: ProjectListContract.Presenter<ProjectListContract.View>
    private lateinit var projectListAdapter: ProjectListSearchAdapter
    private lateinit var projectSearchAdapter: ProjectListSearchAdapter
    /**
     * Receives the text after every edit; initSearch debounces it so that only the last keyword of
     * a burst reaches the presenter.
     */
    private val searchSubject: PublishSubject<CharSequence> = PublishSubject.create()
    private var searchDisposable: Disposable? = null
    /**
     * Latest search text; projectInitLoad checks it before auto-opening a project, and
     * projectSearchData hands it to the search adapter.
     */
    private var keyword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_list)
        presenter = ProjectListPresenter(this)
        needResult = intent.getBooleanExtra( EXTRA_KEY_NEED_RESULT,false)
        initViews()
    }

    private fun initViews() {
        findViewById<TopBar>(R.id.projectListTopBar).setLeftImageClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        findViewById<EditText>(R.id.searchEditInput).addTextChangedListener(textWatcher)

        //项目初始化适配
        findViewById<RecyclerView>(R.id.projectList).layoutManager = LinearLayoutManager(this)
        projectListAdapter = ProjectListSearchAdapter()
        // When the user scrolls to the end, the presenter is asked for the next page, which
        // arrives through projectAppendData.
        projectListAdapter.loadMoreModule?.isEnableLoadMore = true
        projectListAdapter.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                presenter.nextProjectPage()
            }
        })
        findViewById<RecyclerView>(R.id.projectList).adapter = projectListAdapter
        projectListAdapter.setOnItemClickListener { adapter, _, position ->
            val projectInfo = adapter.getItem(position) as ProjectInfo
            openProject(projectInfo)
        }

        //项目搜索适配
        findViewById<RecyclerView>(R.id.projectListSearch).layoutManager =
            LinearLayoutManager(this)
        projectSearchAdapter = ProjectListSearchAdapter()
        projectSearchAdapter.loadMoreModule?.isEnableLoadMore = true
        findViewById<RecyclerView>(R.id.projectListSearch).adapter = projectSearchAdapter
        projectSearchAdapter.setOnItemClickListener { adapter, _, position ->
            val projectInfo = adapter.getItem(position) as ProjectInfo
            openProject(projectInfo)
        }
    }

    private fun openProject(projectInfo: ProjectInfo){
        // Sends the project id, the project name and the needResult flag; MEMBER_REQUEST_CODE lets
        // onActivityResult recognise the reply.
        AnkoInternals.internalStartActivityForResult(this, ProjectMemberExpandListActivity::class.java, MEMBER_REQUEST_CODE,
            arrayOf<Pair<String, Any?>>(
                "cn.com.talletia.app.projects.key.projectId" to projectInfo.projectId,
                "cn.com.talletia.app.projects.key.projectName" to projectInfo.projectName,
                EXTRA_KEY_NEED_RESULT to needResult))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK reply from the member screen closes this list and passes its data intent
        // upward; a cancel or another request code leaves the list open.
        if(requestCode == MEMBER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The subscription is made before any text is likely to be typed, because a PublishSubject
        // drops items emitted before anyone subscribes.
        initSearch()
        presenter.initLoadProject()
    }

    private fun initSearch() {
        // debounce emits only after 500 ms with no newer text, so typing "ab" quickly produces one
        // search for "ab". Results are observed on the main thread because onSearchPerform changes
        // views. The Disposable is kept so onDestroy can dispose it.
        searchDisposable = searchSubject
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                onSearchPerform(it)
            }.subscribe()
    }

    override fun onDestroy() {
        // Disposing here stops a pending debounced search from touching views after the activity
        // is destroyed.
        searchDisposable?.dispose()
        super.onDestroy()
    }

    private val textWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Stores the full current text, which afterTextChanged then pushes into the subject.
            keyword = s.toString()
        }

        override fun afterTextChanged(s: Editable) {
            searchSubject.onNext(keyword)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            //do nothing
        }
    }

    private fun onSearchPerform(keyword: CharSequence?) {
        ProjectService.logger.d(TAG, "onSearchPerform -> $keyword")
        // An empty keyword brings back the main list; the search request below is still sent.
        if (keyword.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.projectListSearch).visibility = View.GONE
            findViewById<RecyclerView>(R.id.projectList).visibility = View.VISIBLE
        }

        presenter.requestSearchProject(keyword.toString())
    }

    override fun projectInitLoad(projectList: List<ProjectInfo>, hasMoreData: Boolean) {
        projectListAdapter.loadMoreModule?.loadMoreComplete()
        //空搜索条件，项目初始化
        if (keyword.isEmpty() && projectList.size == 1){
            projectListAdapter.setNewData(projectList.toMutableList())
            openProject(projectList[0])
        } else {
            projectListAdapter.setNewData(projectList.toMutableList())
            // When the first page is also the last, load-more is switched off so nextProjectPage
            // is not triggered.
            if (!hasMoreData) {
                projectListAdapter.loadMoreModule?.isEnableLoadMore = false
            }
        }
    }

    override fun projectAppendData(projectList: List<ProjectInfo>, hasMoreData: Boolean) {
        projectListAdapter.loadMoreModule?.loadMoreComplete()
        // Appends the page; loadMoreEnd then marks the list as exhausted so no further page is
        // requested.
        projectListAdapter.addData(projectList)
        if (!hasMoreData) {
            projectListAdapter.loadMoreModule?.loadMoreEnd()
        }
    }

    /**
     * A failed first load only logs and shows a toast; the list keeps whatever it already holds.
     */
    override fun initProjectListError(throwable: Throwable) {
        ProjectService.logger.e(TAG, "search project list error -> ${throwable.message}")
        throwable.printStackTrace()
        Toast.makeText(this, R.string.project_init_list_error, Toast.LENGTH_SHORT).show()
    }

    override fun projectSearchData(projectList: List<ProjectInfo>) {
        // Any search result, even an empty one, hides the main list and shows the search list.
        findViewById<RecyclerView>(R.id.projectList).visibility =
            View.GONE
        findViewById<RecyclerView>(R.id.projectListSearch).visibility =
            View.VISIBLE
        projectSearchAdapter.setNewData(keyword, projectList.toMutableList())

        // When there are no results, emptyView is shown in their place.
        if (projectList.isNotEmpty()) {
            findViewById<TextView>(R.id.emptyView).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
        }
    }

    override fun searchProjectError(throwable: Throwable) {
        ProjectService.logger.e(TAG, "search project list error -> ${throwable.message}")
        throwable.printStackTrace()
        Toast.makeText(this, R.string.project_search_error, Toast.LENGTH_SHORT).show()
    }
}
