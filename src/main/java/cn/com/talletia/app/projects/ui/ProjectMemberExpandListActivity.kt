/*
 * Shows a project's members grouped by company in an expandable list and, when the caller asked
 * for a result, lets the user pick up to MAX_SELECT_COUNT of them and return them as ContactInfo
 * objects. Intent extras are read first, then the presenter is built; onPostCreate builds the
 * views, subscribes to the presenter's member-change observable and starts the presenter, which
 * answers through the company, member and search callbacks. Every selection change goes through
 * presenter.addMember or removeMember and comes back through memberChangeObserver. That observer
 * alone updates memberSelectionMap, the chips in searchContainer and the confirm button. The
 * confirm button then turns the chips' tagged members into the result.
 */
package cn.com.talletia.app.projects.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.projects.ProjectService
import cn.com.talletia.app.projects.R
import cn.com.talletia.app.projects.contract.ProjectMemberListContract
import cn.com.talletia.app.projects.contract.presenter.ProjectMemberExpandListPresenter
import cn.com.talletia.app.projects.data.ProjectMemberChangeData
import cn.com.talletia.app.projects.data.getDisplayName
import cn.com.talletia.app.projects.ui.adapter.ProjectMemberClickListener
import cn.com.talletia.app.projects.ui.adapter.ProjectMemberExpandAdapter
import cn.com.talletia.app.projects.ui.adapter.ProjectMemberSearchAdapter
import cn.com.talletia.app.projects.ui.view.ElectionSearchScrollView
import cn.com.talletia.app.projects.ui.view.ElectionSearchView
import cn.com.talletia.app.projects.utils.toContactInfo
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.projects.data.BasePagedBo
import cn.com.talletia.router.projects.data.ProjectCompany
import cn.com.talletia.router.projects.data.ProjectMember

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.flexbox.FlexboxLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * 描述：项目成员选择页面，支持多选
 */
class ProjectMemberExpandListActivity : PresentationActivity(), ProjectMemberListContract.View,
    ElectionSearchView.ElectionSearchAction {
    /**
     * Resolved through ARouter on first use and logged before the cast; if navigation returns
     * null, the cast throws on that first access.
     */
    private val accountService: AccountInterface by lazy {
        val service = ARouter.getInstance()
            .build("/cn_com_talletia_app_account/accountService")
            .navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_account/accountService = " + (if (service != null) service.javaClass.simpleName else "null") + ", " + TraceUtil.of(6))
        service as AccountInterface
    }

    /**
     * Assigned in onCreate only when a project id is present; every later callback and click
     * handler relies on it.
     */
    private lateinit var presenter: ProjectMemberListContract.Presenter<ProjectMemberListContract.View>
    private lateinit var projectMemberAdapter: ProjectMemberExpandAdapter
    private lateinit var projectMemberSearchAdapter: ProjectMemberSearchAdapter
    // 已选中的Id
    private var seletedIds: List<String> = emptyList()
    private var projectName: String? = ""
    private var projectId: String? = ""
    /**
     * Always set by getBooleanExtra with a false default in initData, which is why the later
     * needResult!! calls hold.
     */
    private var needResult : Boolean? = false  //是否需要返回
    /**
     * Maps accountId to the chip view whose tag is the selected ProjectMember. Insertion order is
     * kept, so the returned list follows the order of selection, and the map's size is the
     * selection count checked against MAX_SELECT_COUNT.
     */
    private var memberSelectionMap : LinkedHashMap<String,View> = linkedMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_project_member_expand_list)

        initData()
        // 缺少项目Id时页面已关闭
        if (isFinishing) {
            return
        }
        presenter = ProjectMemberExpandListPresenter(this,
            projectId!!
        )
    }

    private fun initData() {
        projectId = intent.getStringExtra(EXTRA_KEY_PROJECT_ID)
        projectName = intent.getStringExtra(EXTRA_KEY_PROJECT_NAME)
        // This key is written out here rather than in the companion object, so callers must pass
        // the same literal.
        needResult = intent.getBooleanExtra("cn.com.talletia.app.projects.key.needResult",false)
        seletedIds = intent.getStringArrayListExtra(EXTRA_KEY_SELECTED_IDS) ?: emptyList()
        // A null or empty project id shows a toast and finishes, and onCreate checks isFinishing
        // right after this.
        if(projectId.isNullOrEmpty()){
            Toast.makeText(this, R.string.error_data_trans, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        initViews()
        // Stays visible until a company or member callback hides it.
        showProgress()
        // Observed with this activity as the lifecycle owner, and null values are ignored.
        presenter.getMemberObservable().observe(this,Observer<ProjectMemberChangeData>(){
            if(it!=null){
                memberChangeObserver(it)
            }
        })
        // Started only after the adapters and the observer exist, since the presenter's callbacks
        // write into them.
        presenter.start()
    }
    /**
     * Add marks the member checked and inserts a chip at childCount-1, keeping the search input
     * last; with chips A, B and the input (3 children), the new chip goes to index 2. Delete
     * removes the chip by accountId and unchecks both the member passed in and the chip's tagged
     * member, so whichever object an adapter holds shows unchecked.
     */
    private fun memberChangeObserver(memberChangeData: ProjectMemberChangeData) {
        if(memberChangeData is ProjectMemberChangeData.MemberAdd){
            ProjectService.logger.i("ProjectMemberExpandListActivity","memberChangeObserver MemberAdd accountName->"+memberChangeData.member.accountName+", "+memberChangeData.member.showName)
            memberChangeData.member.isChecked = true
            val selectionView= createSelectionView(memberChangeData.member)
            // A member without an accountId throws here.
            memberSelectionMap[memberChangeData.member.accountId!!] = selectionView
            findViewById<FlexboxLayout>(R.id.searchContainer).addView(selectionView,findViewById<FlexboxLayout>(R.id.searchContainer).childCount-1)
        }else if(memberChangeData is ProjectMemberChangeData.MemberDel){
            ProjectService.logger.i("ProjectMemberExpandListActivity","memberChangeObserver MemberDel accountName->"+memberChangeData.member.accountName+", "+memberChangeData.member.showName)
            memberChangeData.member.isChecked = false
            val selectionView= memberSelectionMap.remove(memberChangeData.member.accountId)
            val last : ProjectMember?= selectionView?.tag as ProjectMember?
            last?.isChecked =false
            if(selectionView!=null){
                findViewById<FlexboxLayout>(R.id.searchContainer).removeView(selectionView)
            }
        }
        // After either branch the confirm label, the chip scroll position and the list's check
        // marks are refreshed.
        configRightButton()
        scrollSearchViewBottom()
        projectMemberAdapter.notifyDataSetChanged()
    }

    override fun showLimitDialog(){
        val limitDialog = LimitDialog(this)
        // The limit text is formatted with MAX_SELECT_COUNT, currently 200.
        limitDialog.setContentText(String.format(getString(R.string.project_tips_max_limit, MAX_SELECT_COUNT)))
        limitDialog.setCanceledOnTouchOutside(false)
        limitDialog.setCancelable(false)
        limitDialog.setButtonListener {
            limitDialog.dismiss()
        }
        limitDialog.show()
    }

    private fun initViews() {
        initTopBar()

        findViewById<ElectionSearchView>(R.id.electionSearchView).let {
            it.setElectionSearchAction(this)
            it.setHintText(getString(R.string.project_search_member_hint))
        }

        initRefreshLayout()
        setGroupIndicatorToRight()

        // 初始化搜索listview
        projectMemberSearchAdapter = ProjectMemberSearchAdapter(needResult!!)
        findViewById<RecyclerView>(R.id.memberSearchList).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = projectMemberSearchAdapter
        }
        projectMemberSearchAdapter.setOnItemClickListener { adapter, _, position ->
            val member = adapter.getItem(position) as ProjectMember
            // The limit only blocks adding: at 200 selections an unchecked member opens the
            // dialog, but a checked one can still be removed.
            if(memberSelectionMap.size == MAX_SELECT_COUNT && !member.isChecked){
                showLimitDialog()
                return@setOnItemClickListener
            }
            // Membership in memberSelectionMap, not member.isChecked, decides add or remove. The
            // input is then cleared and the results are hidden, so the user returns to the grouped
            // list.
            if(needResult==true){
                if(memberSelectionMap.containsKey(member.accountId)){
                    presenter.removeMember(member)
                }else{
                    presenter.addMember(member)
                }
                findViewById<ElectionSearchView>(R.id.electionSearchView).getInputText().setText("")
                projectMemberSearchAdapter.setNewData(ArrayList())
                findViewById<RecyclerView>(R.id.memberSearchList).visibility = View.GONE
            }else{
                accountService?.showPersonalInfo(this, member.accountId)
            }
        }

        projectMemberAdapter = ProjectMemberExpandAdapter(this@ProjectMemberExpandListActivity, needResult!!)
        projectMemberAdapter.setMemberClickListener(object : ProjectMemberClickListener{
            // checked is the state before this click.
            override fun onMemberClick(groupPosition: Int, childPosition: Int, member: ProjectMember, checked: Boolean) {
                ProjectService.logger.i("ProjectMemberExpandListActivity","onMemberClick needResult->"+ needResult.toString()+", "+member.accountName+", "+member.showName)
                if(needResult==true){
                    // Same rule as the search list: a new selection is refused at the limit, but a
                    // removal is not.
                    if(memberSelectionMap.size == MAX_SELECT_COUNT && !checked){
                        showLimitDialog()
                        return
                    }
                    // The new state is set on the adapter's own child before the presenter is
                    // told.
                    val nowState = !checked
                    projectMemberAdapter.getChild(groupPosition,childPosition).isChecked = nowState
                    ProjectService.logger.i("ProjectMemberExpandListActivity","onMemberClick nowChecked->"+nowState+", "+member.accountName+", "+member.showName)
                    if(nowState){
                        presenter.addMember(member)
                    }else{
                        presenter.removeMember(member)
                    }
                }else{
                    accountService?.showPersonalInfo(this@ProjectMemberExpandListActivity, member.accountId)
                }

            }
        })

        findViewById<ExpandableListView>(R.id.projectMemberList).apply {
            this.setAdapter(projectMemberAdapter)
            // A group's members load lazily: the first expansion of a group with no children
            // requests offset 0 for its company and group position, and later expansions reuse
            // what was loaded.
            this.setOnGroupExpandListener {
                if(projectMemberAdapter.getChildrenCount(it) == 0) {
                    showProgress()
                    presenter.requestCompanyMembers(projectMemberAdapter.getGroup(it).companyId!!, 0, it)
                }
            }
            // A child with no accountId is the "more" row; it requests the next page starting at
            // the number of members already loaded for that company. Returning true marks every
            // child click as handled.
            this.setOnChildClickListener(ExpandableListView.OnChildClickListener { parent, _, groupPosition, childPosition, _ ->
                val compayData = projectMemberAdapter.getGroup(groupPosition)
                val member = projectMemberAdapter.getChild(groupPosition, childPosition)
                if(member.accountId.isNullOrEmpty()) {// 表示更多
                    showProgress()
                    presenter.requestCompanyMembers(compayData.companyId!!, projectMemberAdapter.getMemberCurrentCount(compayData.companyId!!), groupPosition)
                }
                true
            })
        }

    }

    /**
     * Load-more pages through companies via nextCompanyPage, and pull-to-refresh is off.
     */
    private fun initRefreshLayout() {
        findViewById<SmartRefreshLayout>(R.id.projectMemberRefreshLayout).let {
            it.setRefreshFooter(ClassicsFooter(this))
            it.setEnableRefresh(false)
            it.setEnableLoadMore(true)
            it.setEnableAutoLoadMore(true)
            it.setOnLoadMoreListener {
                presenter.nextCompanyPage()
            }
        }
    }

    /**
     * In selection mode the cancel button shows text, otherwise a back icon; either way it
     * finishes with RESULT_CANCELED.
     */
    private fun initTopBar() {
        findViewById<TextView>(R.id.projectTopBarTitle).text = projectName
        configRightButton()
        if(needResult==true){
            findViewById<TextView>(R.id.projectTopBarCancel).setText(R.string.project_text_cancel)
        }else{
            findViewById<TextView>(R.id.projectTopBarCancel).text = ""
            findViewById<TextView>(R.id.projectTopBarCancel).setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.icon_back), null, null, null)
        }
        findViewById<TextView>(R.id.projectTopBarCancel).setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Runs at setup and after each selection change, replacing the confirm listener each time.
     * With 3 chips the label is ok_count formatted with 3, and a click returns those 3 members.
     * With none it shows common_ok with a listener that does nothing.
     */
    private fun configRightButton(){
        if(needResult==true){
            findViewById<TextView>(R.id.projectTopBarConfirm).visibility = View.VISIBLE
            if(memberSelectionMap.isNotEmpty()){
                findViewById<TextView>(R.id.projectTopBarConfirm).setTextColor(Color.parseColor("#0091FF"))
                findViewById<TextView>(R.id.projectTopBarConfirm).text = String.format(getString(R.string.ok_count),memberSelectionMap.size)
                findViewById<TextView>(R.id.projectTopBarConfirm).setOnClickListener {
                    //封装选中联系人到相应实体对象ContactInfo
                    val contactInfos: List<ContactInfo> =
                        memberSelectionMap.values.map { (it.tag as ProjectMember).toContactInfo() }.toList()
                    Intent().apply {
                        val bundle = Bundle()
                        // Wrapped in an ArrayList because putSerializable needs a Serializable
                        // object, and the List type does not guarantee that.
                        bundle.putSerializable("projectMemberSelectedData",
                            ArrayList(contactInfos)
                        )
                        putExtras(bundle)
                    }.run {
                        setResult(RESULT_OK,this)
                    }
                    finish()
                }
            }else{
                findViewById<TextView>(R.id.projectTopBarConfirm).setTextColor(Color.parseColor("#B4BBBF"))
                findViewById<TextView>(R.id.projectTopBarConfirm).setText(R.string.common_ok)
                findViewById<TextView>(R.id.projectTopBarConfirm).setOnClickListener { }
            }
        }else{
            // INVISIBLE rather than GONE keeps the button's space in the top bar.
            findViewById<TextView>(R.id.projectTopBarConfirm).visibility = View.INVISIBLE
        }
    }

    /**
     * Proceeds only when the first company has a non-empty id; the elvis binds tighter than the
     * comparison, so a null id counts as length 0. It then loads that company's first page into
     * group 0, and progress stays up until memberAppendData hides it.
     */
    override fun companyInitLoad(companyData: List<ProjectCompany>, hasMoreData: Boolean) {
        if(companyData.size > 0 && companyData[0] != null && companyData[0]?.companyId?.length ?: 0 > 0) {
            projectMemberAdapter.setCompanyData(companyData)
            presenter.requestCompanyMembers(companyData[0]?.companyId!!, 0, 0)
            if (!hasMoreData) {
                findViewById<SmartRefreshLayout>(R.id.projectMemberRefreshLayout).finishLoadMoreWithNoMoreData()
            }
        } else {
            Toast.makeText(this, R.string.error_data_trans, Toast.LENGTH_SHORT).show()
            hideProgress()
        }
    }

    /**
     * presenter.hasMoreCompany decides whether the footer can load again or shows that there is no
     * more data.
     */
    override fun companyAppendData(companyData: List<ProjectCompany>) {
        projectMemberAdapter.appendCompanyData(companyData)
        if(presenter.hasMoreCompany()) {
            findViewById<SmartRefreshLayout>(R.id.projectMemberRefreshLayout).finishLoadMore(true)
        } else {
            findViewById<SmartRefreshLayout>(R.id.projectMemberRefreshLayout).finishLoadMoreWithNoMoreData()
        }
        hideProgress()
    }

    /**
     * finishLoadMore(false) ends the footer's loading state as failed, so a later load-more can
     * try again.
     */
    override fun companyLoadDataFailure(throwable: Throwable) {
        throwable.printStackTrace()
        findViewById<SmartRefreshLayout>(R.id.projectMemberRefreshLayout).finishLoadMore(false)
        hideProgress()
    }

    /**
     * A null page appends nothing but still hides progress. A loaded page expands its group with
     * animation, and since the group now has children, expanding it again sends no new request.
     */
    override fun memberAppendData(position: Int, companyId: String, memberData: BasePagedBo<ProjectMember>?) {
        if(memberData != null) {
            projectMemberAdapter.appendMemberData(companyId, memberData)
            findViewById<ExpandableListView>(R.id.projectMemberList).expandGroup(position, true)
        }
        hideProgress()
    }

    override fun memberLoadDataFailure(throwable: Throwable) {
        throwable.printStackTrace()
        hideProgress()
    }

    /**
     * Results already in the selection are marked checked on the member objects themselves before
     * reaching the adapter, so the search list shows them as picked.
     */
    override fun onSearchMemberResult(key: String, members: List<ProjectMember>) {
        if(members.isNotEmpty()){
            findViewById<TextView>(R.id.emptyView).visibility = View.GONE
            findViewById<RecyclerView>(R.id.memberSearchList).visibility = View.VISIBLE
            projectMemberSearchAdapter.setNewData(key, members.map {
                if(memberSelectionMap.containsKey(it.accountId)) {//记住选择状态
                    it.isChecked = true;
                }
                it
            })
        }else{
            findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.memberSearchList).visibility = View.GONE
        }
    }

    /**
     * Only hides the result list; the empty view keeps its current visibility.
     */
    override fun onSearchMemberFailure(throwable: Throwable) {
        findViewById<RecyclerView>(R.id.memberSearchList).visibility = View.GONE
    }

    /**
     * 设置expandableListView的indicator位置到右侧
     */

    private fun setGroupIndicatorToRight(){
        // 获得屏幕的宽度
        val dm = DisplayMetrics();
        windowManager.defaultDisplay.getMetrics(dm);
        val width = dm.widthPixels;
        val rightPadding = 10f
        val indicatorWidth = 30f
        findViewById<ExpandableListView>(R.id.projectMemberList).setIndicatorBoundsRelative(width- DisplayUtil.dp2px(this,indicatorWidth+rightPadding),width- DisplayUtil.dp2px(this,rightPadding));
    }

    /**
     * Scrolls the chip area to its end so the newest chip and the input stay visible.
     */
    private fun scrollSearchViewBottom(){
        runOnUiThread(Runnable {
            findViewById<ElectionSearchScrollView>(R.id.electionSearchScrollView).fullScroll(View.FOCUS_DOWN)
        })
    }

    /**
     * Runs before the base class handles the key, so inputStr is the text before deletion.
     * Backspace on empty input removes the last chip through the presenter. With "a" in the box,
     * length 1 means the box is about to empty, so the results are cleared now.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if(event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL){
            val inputStr = findViewById<ElectionSearchView>(R.id.electionSearchView).inputText.text.toString()
            if(inputStr.isEmpty() && memberSelectionMap.size>0){
                //最后一个tag不是itemView,要倒数第二
                val removeView = findViewById<FlexboxLayout>(R.id.searchContainer).getChildAt(findViewById<FlexboxLayout>(R.id.searchContainer).childCount-2)
                // Only chips carry a ProjectMember tag, so an untagged child is skipped.
                if(removeView.tag!=null){
                    presenter.removeMember(removeView.tag as ProjectMember)
                }
            }
            if(inputStr.length ==1){
                onSearchPerform("")
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the page loses the foreground.
        hideInput(findViewById<ElectionSearchView>(R.id.electionSearchView).inputText)
    }

    /**
     * The chip's tag holds the member, and the confirm handler, the backspace handler and the
     * delete branch of memberChangeObserver read it back.
     */
    private fun createSelectionView(member: ProjectMember): View {
        return TextView(this).apply {
            this.setBackgroundResource(R.drawable.shape_election_search_bg)
            this.setTextColor(Color.parseColor("#313B40"))
            this.gravity = Gravity.CENTER
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            val padding = resources.getDimensionPixelSize(R.dimen.dp_10)
            this.setPadding(padding, 0, padding, 0)
            FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, resources.getDimensionPixelSize(R.dimen.project_election_item_height)).run {
                this.leftMargin = resources.getDimensionPixelSize(R.dimen.dp_4)
                this.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_4)
                this.topMargin = resources.getDimensionPixelSize(R.dimen.dp_4)
                this.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_4)
                this@apply.layoutParams = this
            }
            this.text = member.getDisplayName()
            this.tag = member
        }
    }

    /**
     * A non-empty keyword searches within projectId; an empty one hides both the result list and
     * the empty view.
     */
    override fun onSearchPerform(keyword: CharSequence?) {
        if(!keyword.isNullOrEmpty()) {
            presenter.searchMember(projectId!!, keyword.toString())
        }else{
            findViewById<RecyclerView>(R.id.memberSearchList).visibility = View.GONE
            findViewById<TextView>(R.id.emptyView).visibility = View.GONE
        }
    }

    companion object {
        /**
         * 传递 项目Id
         */
        const val EXTRA_KEY_PROJECT_ID = "cn.com.talletia.app.projects.key.projectId"
        /**
         * 传递 项目名称
         */
        const val EXTRA_KEY_PROJECT_NAME = "cn.com.talletia.app.projects.key.projectName"
        /**
         * 传递 已经选中的成员Id
         */
        const val EXTRA_KEY_SELECTED_IDS = "EXTRA_KEY_SELECTED_IDS"
        /**
         * Upper bound on memberSelectionMap.size, checked by both click handlers and shown in the
         * limit dialog.
         */
        const val MAX_SELECT_COUNT = 200
    }
}
