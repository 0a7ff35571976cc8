/*
 * Runs a picker screen for people, groups, chats and project members, opened for a result through
 * the companion start overloads, which pack a show-flag bitmask, a single-pick type, a delete flag
 * and an optional initial selection into Intent extras. Child screens and chip taps post EventBus
 * events, and addSelection and removeSelection keep ElectionCache.RESULT_CACHE (id to chip view),
 * the chip row in searchContainer, every adapter's check state, the confirm count and the search
 * hint in step. Typed keywords are routed to the project-member screen, the project-list screen or
 * a search fragment, depending on ElectionCache flags. On confirm, each cached chip's tag is
 * turned into a Parcelable list plus a JSON string; a project pick returned under request code
 * 1000 is returned the same way.
 */
package cn.com.talletia.ztesearch.old.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.app.base.data.api.model.IElectionResult
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.framework.base.templates.BaseFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.election.bean.ElectionInitParcelable
import cn.com.talletia.router.projects.ProjectInterface
import cn.com.talletia.router.projects.data.EntranceInfo
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectMember
import cn.com.talletia.ztesearch.entrance.ui.ElectionEntranceCompanyFragment
import cn.com.talletia.ztesearch.entrance.ui.ElectionEntranceProjectListFragment
import cn.com.talletia.ztesearch.old.ifs.IElectionIndexView
import cn.com.talletia.ztesearch.old.presenter.ElectionIndexPresenter
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionRedirectAdapter
import cn.com.talletia.ztesearch.old.ui.widget.ElectionSearchView
import cn.com.talletia.ztesearch.old.utils.ElectionBridgeDataHelper
import cn.com.talletia.ztesearch.old.utils.ElectionCache
import cn.com.talletia.ztesearch.old.utils.ElectionLogger
import cn.com.talletia.ztesearch.ui.ContactPopMenu
import cn.com.talletia.ztesearch.ui.ProjectMemberPopMenu
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.flexbox.FlexboxLayout
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_election_index.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Same value as the literal 1000 that the project redirect passes as its request code and that
 * onActivityResult matches on.
 */
const val REQ_CODE_PROJECT: Int = 1000

/**
 * The route path lets ARouter open this screen by path as well as through the start helpers.
 */
@Route(path = "/cn_com_talletia_election/ElectionIndexActivity")
class ElectionIndexActivity : PresentationActivity(),
    ElectionSearchView.ElectionSearchAction,
    IElectionIndexView{
    private val TAG = "ElectionIndexActivity"
    private lateinit var presenter: ElectionIndexPresenter
    private var searchViewHintText = ""

    /**
     * Bitmask of FLAG_SHOW_* values read from the Intent; it drives the root fragment, the search
     * fragment and the search hint, and a value of 0 makes initData finish the screen.
     */
    private var showFlag = 0
    /**
     * 0 means multi-select; 1, 2 or 8 makes addSelection return at once when an item of the
     * matching type is picked.
     */
    private var selectForReturnType = 0
    /**
     * Null when the caller passed an empty list, because the start helpers only put the extra when
     * the list has items.
     */
    private var initData: ArrayList<ElectionInitParcelable>? = null
    /**
     * When true, the initial selection is shown as removable chips, and the confirm button stays
     * enabled with nothing selected so an emptied selection can be confirmed.
     */
    private var canDelete: Boolean = false

    companion object {
        /**
         * Extra key for the canDelete boolean read in initData.
         */
        const val ELECTION_BOOLEAN_DELETE = "ELECTION_BOOLEAN_DELETE"
        /**
         * 结果标志，获取结果的时候，使用 data.getParcelableArrayListExtra(ELECTION_RESULTS)
         */
        const val ELECTION_RESULTS = "ELECTION_RESULTS"
        /**
         * Holds the same selection as ELECTION_RESULTS, as a JSON array string of objects with
         * keys eType, eId, eName, eIcon and eExtrasJson.
         */
        const val ELECTION_RESULTS_JSON = "ELECTION_RESULTS_JSON"
        const val ELECTION_INIT_LIST = "ELECTION_INIT_LIST"
        const val EXTRA_DATA_INTRGER_SHOW_FLAG = "EXTRA_DATA_INTRGER_SHOW_FLAG"
        const val EXTRA_DATA_SELECT_RETURN = "EXTRA_DATA_SELECT_RETURN"

        /**
         * 从通讯录中获取数据
         */
        const val FLAG_SHOW_ADDR_BOOK = 0x0001
        /**
         * Each flag is a separate bit, so callers combine them with or; FLAG_SHOW_ADDR_BOOK or
         * FLAG_SHOW_SPACE_GROUP gives 0x0003, and updateSearchHint tests each bit with and.
         */
        const val FLAG_SHOW_SPACE_GROUP = 0x0002
        const val FLAG_SHOW_PUBLIC_GROUP = 0x0004
        const val FLAG_SHOW_CONTINUAL_CONTACT = 0x0008
        const val FLAG_SHOW_LATEST_CHATTING = 0x0010
        const val FLAG_SHOW_CHATTING_GROUP = 0x0020
        /**
         * 项目组信息
         */
        const val FLAG_SHOW_TEAM_PROJECT = 0x0040
        /**
         * 入口
         */
        const val FLAG_SHOW_ENTRANCE = 0x0100

        /**
         * The shorter overloads default selectForReturnType to 0 (multi-select) and, where not
         * given, canDelete to false.
         */
        fun start(activity: Activity, requestCode: Int, showFlag: Int, initList: ArrayList<ElectionInitParcelable>) {
            start(activity, requestCode, showFlag, initList, 0, false)
        }

        @JvmStatic
        fun start(fragment: BaseFragment, requestCode: Int, showFlag: Int, initList: ArrayList<ElectionInitParcelable>) {
            start(fragment, requestCode, showFlag, initList, 0, false)
        }

        /**
         * @param activity  启动 Activity
         * @param requestCode 请求码
         * @param showFlag 显示数据的大类
         */
        @JvmStatic
        fun start(activity: Activity, requestCode: Int, showFlag: Int, initList: ArrayList<ElectionInitParcelable>?, canDelete:Boolean) {
            start(activity, requestCode, showFlag, initList, 0, canDelete)
        }

        fun start(fragment: BaseFragment, requestCode: Int, showFlag: Int, initList: ArrayList<ElectionInitParcelable>, canDelete:Boolean) {
            start(fragment, requestCode, showFlag, initList, 0, canDelete)
        }

        /**
         * @param activity  启动 Activity
         * @param requestCode 请求码
         * @param showFlag 显示数据的大类
         * @param initList 部分初始化数据
         * @param selectForReturnType 为 选人模式 传递的参数：选择单一类型（1：选择人；2：选择群组；8：选择最近聊天或聊天组），为 0 的时候点击类型不起作用
         */
        fun start(activity: Activity, requestCode: Int, showFlag: Int, initList: ArrayList<ElectionInitParcelable>?, selectForReturnType:Int, canDelete:Boolean) {
            // The caller gets the chosen items back in its onActivityResult under the requestCode
            // given here.
            val intent = Intent(activity, ElectionIndexActivity::class.java).apply {
                putExtra(EXTRA_DATA_INTRGER_SHOW_FLAG, showFlag)
                putExtra(EXTRA_DATA_SELECT_RETURN, selectForReturnType)
                putExtra(ELECTION_BOOLEAN_DELETE, canDelete)
                // An empty or null list is not put, so initData later reads null and no initial
                // chips are built.
                if (initList != null && initList.size > 0) {
                    putParcelableArrayListExtra(ELECTION_INIT_LIST, initList)
                }
            }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Same Intent as the Activity version, but started from the fragment so the result is
         * delivered to that fragment; initList is not nullable here.
         */
        fun start(fragment: BaseFragment, requestCode: Int, showFlag: Int, initList: ArrayList<ElectionInitParcelable>, selectForReturnType:Int, canDelete:Boolean) {
            val intent = Intent(fragment.activity, ElectionIndexActivity::class.java).apply {
                putExtra(EXTRA_DATA_INTRGER_SHOW_FLAG,showFlag)
                putExtra(EXTRA_DATA_SELECT_RETURN, selectForReturnType)
                putExtra(ELECTION_BOOLEAN_DELETE, canDelete)
                if (initList.size > 0) {
                    putParcelableArrayListExtra(ELECTION_INIT_LIST, initList)
                }
            }
            fragment.startActivityForResult(intent, requestCode)
        }

    }

    /**
     * These view callbacks have empty bodies in this screen.
     */
    override fun fillDisplayList(bo: MutableList<ElectionCommonAdapter.ElectionAdapterData>?) {
    }

    override fun fillDisplayGroup(data: MutableList<ElectionRedirectAdapter.ElectionAdapterData>?) {
    }

    override fun fillListData(bo: MutableList<ElectionCommonAdapter.ElectionAdapterData>?) {
    }

    override fun setDisplayTitle(title: String?) {
    }

    /**
     * Event types posted on the default EventBus; the onEvent subscribers below handle
     * ElectionAddEvent by calling addSelection and ElectionDelEvent by calling removeSelection.
     */
    class ElectionAddEvent(var obj: IElectionResult)
    class ElectionDelEvent(var obj: IElectionResult)
    class CleanInputEvent

    /**
     * redirectType picks the branch in the RedirectGroupListEvent handler: 20 opens the project
     * service, 64 opens the entrance whose id equals id, and any other value opens
     * ElectionListFragment.
     */
    class RedirectGroupListEvent(var redirectType: Int, var redirectTitle: String,val id: String? = "")
    class ElectionGoGroupMemberEvent(var groupId: String, var groupName: String?, var hintText: String)
    class ElectionResetTitleEvent()
    class ElectionGoCompanyMemberEvent(var entranceInfo: EntranceInfo, var projectName:String? = "", var projectId:String?="")
    class ElectionGoProjectEvent(var entranceInfo : EntranceInfo)
    class ElectionUpdateTitleEvent(var title: String?)
    class ElectionUpdateHintEditTextEvent(var hintText: String?="")
    /**
     * Posted with a project member's empNo after that member's chip is deleted.
     */
    class ElectionUpCheckCompanyMemberStatusEvent(var empId: String?="")

    /**
     * presenter must exist before any event or confirm reaches setResultAndFinish, and initData
     * must run before initView, which reads showFlag, canDelete and initData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ElectionLogger.i(TAG, "onCreate---->")

        setContentView(R.layout.activity_election_index)
        /**
         * Registration here is paired with unregister in onDestroy; without it none of the onEvent
         * subscribers would receive events.
         */
        EventBus.getDefault().register(this)
        presenter = ElectionIndexPresenter(this)
        initData()
        initView()
        if("channel" == "supplier"){
            TrackAgentManager.getInstance()?.addCustomTrack(
                    this,
                    "itp_isrm_open_choose_person",
                    "选人桥",
                    "/消息/选人桥",
                    "调起选人桥",
                    "{\"app_code\":\"YOUR_APP_CODE\",\"app_name\":\"iSupply\",\"app_version\":\"\"}"
            )
        }
    }

    private var electionSearchFragment:ElectionSearchFragment?=null
    private var electionCompanyFragment:ElectionEntranceCompanyFragment?=null
    private var electionProjectListFragment:ElectionEntranceProjectListFragment?=null
    /**
     * finish() does not stop onCreate, so with showFlag 0 the toast is shown and initView still
     * runs before the screen closes.
     */
    private fun initData() {
        showFlag = intent.getIntExtra(EXTRA_DATA_INTRGER_SHOW_FLAG, 0)
        canDelete = intent.getBooleanExtra(ELECTION_BOOLEAN_DELETE, false)
        if (showFlag == 0) {
            showToast(R.string.tips_params_error)
            finish()
        }

        initData = intent.getParcelableArrayListExtra(ELECTION_INIT_LIST)
        // The shared cache receives the initial list and delete flag before any chip or fragment
        // is built.
        ElectionCache.init(initData, canDelete)
        selectForReturnType = intent.getIntExtra(EXTRA_DATA_SELECT_RETURN, 0)
    }

    private fun initView() {

        // Clears any keyword left in the shared helper so the new screen starts without a search.
        ElectionBridgeDataHelper.setKeyword("")
        updateTopbarLeftButtonCancel()
        // Disabled until something is selected; updateTopbarButton enables it once RESULT_CACHE
        // has an entry.
        tv_right.isEnabled = false
        tv_right.text = getString(R.string.election_confirm)
        tv_right.setOnClickListener {
            setResultAndFinish(Activity.RESULT_OK)
        }

        updateSearchHint()
        //设置搜索
        electionSearchView.setElectionSearchAction(this)

        // The root fragment gets showFlag so it lists only the enabled categories.
        loadRootFragment(R.id.election_fragment_container,ElectionIndexFragment.newInstance(showFlag))

        //把选择的内容放到输入框中
        if (canDelete) {
            // Returning here skips updateTopbarButton, so with canDelete set but no initial data
            // the confirm button stays disabled until the first pick.
            if (initData.isNullOrEmpty()) return
            // Builds chips for the initial selection the same way addSelection does, but without
            // its duplicate check or single-pick shortcut.
            initData!!.forEachIndexed { index, _ ->
                //按下标读取初始数据的选择结果
                val result: IElectionResult = object : IElectionResult {
                    // Each getter reads initData by index on every call; the wrapper carries only
                    // type, id and name.
                    override fun getEType(): Int = initData!![index].type
                    override fun getEId(): String? = initData!![index].id
                    override fun getEName(): String? = initData!![index].name
                    // an initial item carries only its type, id and name
                    override fun getEIcon(): String? = null
                    override fun getEExtrasJson(): String? = null
                }

                val view = createSelectionView(result)
                // Inserting at childCount - 1 keeps the container's last child in last place,
                // which is why dispatchKeyEvent reads the last chip at childCount - 2.
                searchContainer.addView(view, searchContainer.childCount - 1)

                // Keyed by eId; a second initial entry with the same id replaces the cached view
                // for that id.
                ElectionCache.RESULT_CACHE.put(result.eId, view)

                // Each registered adapter marks the item as checked so its list matches the chips.
                for (adapter in ElectionCache.ADAPTERS) {
                    adapter.checkItem(result)
                }
            }

            updateTopbarButton()
            updateSearchHint()
            // Posted so the scroll runs after the new chip has been laid out, keeping the newest
            // chip in view.
            Handler().post {
                electionSearchScrollView.fullScroll(ScrollView.FOCUS_DOWN)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ElectionLogger.i(TAG, "onResume---->")
    }

    override fun onPause() {
        super.onPause()
        ElectionLogger.i(TAG, "onPause---->")
        // hideSoft hides the keyboard from the search view's window and later clears focus on the
        // second input; the lines below also hide it from the first input.
        hideSoft()
        // 隐藏输入法
        val inputText: View = electionSearchView.inputText
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(inputText.windowToken, 0)
    }

    /**
     * The Timer runs its task on a background thread 400 ms later, giving the focus change time to
     * apply before the keyboard is requested; the task cancels the timer after its one run.
     */
    fun showKeyboard() {
        electionSearchView.requestFocus()
        var inputText: View = electionSearchView.inputText
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(inputText, 0)
                timer.cancel()
            }
        }, 400)
    }

    /**
     * Only RESULT_OK fills the Intent; a cancel returns an Intent with no extras.
     */
    private fun setResultAndFinish(resultCode: Int) {
        hideSoft()

        val data = Intent()
        var jsonArray = JSONArray()
        if (resultCode == Activity.RESULT_OK) {
            val list = ArrayList<ElectionResultParcelable>(ElectionCache.RESULT_CACHE.values.size)
            for (view: View in ElectionCache.RESULT_CACHE.values) {
                val jsonOb = JSONObject()
                val tag = view.tag
                // Cached views whose tag is not an IElectionResult are left out of both the list
                // and the JSON.
                if (tag is IElectionResult) {
                    val eType = tag.eType
                    val eId = tag.eId
                    val eTempName = tag.eName
                    // A null or blank name becomes "", so both outputs always carry a non-null
                    // name.
                    val eName: String = if (eTempName.isNullOrBlank()) {
                        ""
                    } else {
                        tag.eName
                    }
                    val eIcon = tag.eIcon
                    val eExtrasJson = tag.eExtrasJson
                    list.add(ElectionResultParcelable(
                            eType,
                            eId,
                            eName,
                            eIcon,
                            eExtrasJson
                    ))
                    // JSONObject.put with a null value leaves that key out, so a missing eIcon or
                    // eExtrasJson simply has no key in its object.
                    try {
                        jsonOb.put("eType", eType)
                        jsonOb.put("eId", eId)
                        jsonOb.put("eName", eName)
                        jsonOb.put("eIcon", eIcon)
                        jsonOb.put("eExtrasJson", eExtrasJson)
                        jsonArray.put(jsonOb)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            data.putParcelableArrayListExtra(ELECTION_RESULTS, list)
            data.putExtra(ELECTION_RESULTS_JSON, jsonArray.toString())
            /**
             * 置顶联系人
             */
            presenter.setContactsTop(list)
        }
        // The result must be set before finish() so the caller receives it.
        setResult(resultCode, data)
        finish()
    }

    /**
     * Routing order matters: the project-member screen is checked first, then the project list,
     * and only otherwise does the general search fragment run.
     */
    override fun onSearchPerform(keyword: CharSequence?) {
        if(ElectionCache.isEnterProjectMemberList){
            electionCompanyFragment!!.onSearchPerform(keyword.toString())
        }else if(ElectionCache.isEnterProjectList){
            electionProjectListFragment!!.onSearchPerform(keyword.toString())
        }else{
            // TextUtils.isEmpty is true for null and "", so clearing the box pops back past the
            // search fragment (inclusive) and resets the shared keyword.
            if (TextUtils.isEmpty(keyword)){
                updateTopbarLeftButtonCancel()
                //清除数据
                ElectionBridgeDataHelper.setKeyword("")
                popTo(ElectionSearchFragment::class.java,true)
                // Called after updateTopbarLeftButtonCancel, so the bar ends up showing the back
                // icon.
                updateTopbarLeftBack()
                return
            }
            // A visible search fragment is reused with the new keyword; otherwise a new one is
            // created and started.
            if (electionSearchFragment?.isSupportVisible()==true){
                var fragment = electionSearchFragment as ElectionSearchFragment
                // Trimming every char up to ' ' strips spaces and control characters at both ends,
                // so "  abc\n" is searched as "abc".
                fragment.doSearch( keyword.toString().trim { it <= ' ' })
                //切换标题栏
                updateTopbarLeftBack()
            } else {
                electionSearchFragment = ElectionSearchFragment.newInstance(showFlag, keyword.toString().trim { it <= ' ' })
                electionSearchFragment?.let {
                    start(it)
                    //切换标题栏
                    updateTopbarLeftBack()
                }
            }
        }
    }

    /**
     * ElectionCache is shared beyond this Activity, so RESULT_CACHE is cleared here so a later
     * launch starts with no selection.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
        if (imm != null && imm is InputMethodManager) {
            val v: View = window.decorView
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
        ElectionCache.RESULT_CACHE.clear()
    }

    /**
     * 隐藏键盘
     */
    private fun hideSoft() {
        // Hides the keyboard right away, then 400 ms later clears focus on the second input and
        // hides it too, which covers focus that moves after the first call.
        val inputText: View = electionSearchView
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(inputText.windowToken, 0)
        getHandler().postDelayed(object : Runnable {
            override fun run() {
                electionSearchView.inputText_2?.clearFocus()
                hideInput(electionSearchView.inputText_2)
            }
        }, 400)
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比, 来判定是否隐藏键盘, 因为当用户点击EditText时则不能隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Returns true only when v is an EditText and the touch lies outside its bounds in window
        // coordinates; with left 100 and width 200, right is 300, and since the test is strict, a
        // touch at x = 300 counts as outside.
        var b = false
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom: Int = top + v.getHeight()
            val right: Int = left + v.getWidth()
            b = !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return b
    }


    /**
     * Handles the project screen opened by the redirect with request code 1000; its selection
     * replaces whatever is cached here and is returned at once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The project screen sends its picks as a serialized ArrayList of ContactInfo
                    // under this key.
                    val selectData = data?.extras!!.getSerializable("projectMemberSelectedData") as ArrayList<ContactInfo>?
                    if(selectData!= null){
                        val data = Intent()
                        // This first ELECTION_RESULTS value is replaced by the
                        // ElectionResultParcelable list put further down.
                        data.putParcelableArrayListExtra(ELECTION_RESULTS, selectData)
                        var jsonArray = JSONArray()

                        val list = ArrayList<ElectionResultParcelable>(selectData.size)

                        selectData?.forEach {
                            if(it is ContactInfo) {
                                val eType = it.eType
                                val eId = it.eId
                                val eName = it.eName
                                val eIcon = it.eIcon
                                val eExtrasJson = it.eExtrasJson

                                val jsonOb = JSONObject()
                                try {
                                    jsonOb.put("eType", eType)
                                    jsonOb.put("eId", eId)
                                    jsonOb.put("eName", eName)
                                    jsonOb.put("eIcon", eIcon)
                                    jsonOb.put("eExtrasJson", eExtrasJson)
                                    jsonArray.put(jsonOb)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                                // Unlike setResultAndFinish, eId and eName are asserted non-null
                                // here, so a ContactInfo with either one null raises a
                                // NullPointerException.
                                list.add(ElectionResultParcelable(
                                        eType,
                                        eId!!,
                                        eName!!,
                                        eIcon,
                                        eExtrasJson
                                ))
                            }
                        }

                        data.putParcelableArrayListExtra(ElectionIndexActivity.ELECTION_RESULTS, list)
                        data.putExtra(ElectionIndexActivity.ELECTION_RESULTS_JSON, jsonArray.toString())

                        /**
                         * 置顶联系人
                         */
                        presenter.setContactsTop(list)
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                }
            }
        }
    }


    /**
     * Replaces the whole selection with the single picked item and confirms; the chips on screen
     * are not updated because the screen finishes right away.
     */
    private fun cleanOtherAndReturnData(result: IElectionResult, cacheView:View?){
        ElectionCache.RESULT_CACHE.clear()
        ElectionCache.RESULT_CACHE.put(result.eId, cacheView)
        setResultAndFinish(Activity.RESULT_OK)
    }

    /**
     * The chip is built before the duplicate check, so for an id already cached the new view is
     * simply dropped.
     */
    private fun addSelection(result: IElectionResult) {
        ElectionLogger.i("Election---","add selection + ${result.eName}" + ", selectForReturnType-->" + selectForReturnType)

        val view = createSelectionView(result)

        // Picking an id that is already selected does nothing, so each id has at most one chip.
        if (ElectionCache.RESULT_CACHE.containsKey(result.eId)) {
            ElectionLogger.i("Election---","add selection ElectionCache.RESULT_CACHE containsKey+ ")
            return
        }

        //单一选项直接返回结果
        when(selectForReturnType){
            // In single-pick mode a matching item returns at once: 1 matches eType 1, 2 matches
            // eType 2 or 4, and 8 matches eType 8 or 16; a non-matching item (say eType 1 while
            // the mode is 2) falls through and is added as a normal chip.
            1 -> {
                if(result.eType == 1){
                    cleanOtherAndReturnData(result = result, cacheView = view)
                    return
                }
            }
            2 -> {
                if(result.eType == 2 || result.eType == 4){
                    cleanOtherAndReturnData(result = result, cacheView = view)
                    return
                }
            }
            8 -> {
                if(result.eType == 8 || result.eType == 16){
                    cleanOtherAndReturnData(result = result, cacheView = view)
                    return
                }
            }else -> {
            //其他类型，继续下面逻辑
        }
        }

        // Cached before updateTopbarButton and updateSearchHint so the count and hint include the
        // new item.
        ElectionCache.RESULT_CACHE.put(result.eId, view)

        updateTopbarButton()
        updateSearchHint()

        searchContainer.addView(view, searchContainer.childCount - 1)
        Handler().post {
            electionSearchScrollView.fullScroll(ScrollView.FOCUS_DOWN)
        }

        for (adapter in ElectionCache.ADAPTERS) {
            adapter.checkItem(result)
        }

    }

    /**
     * Adapters are told to uncheck the item even when its id was not cached, so their state
     * follows every ElectionDelEvent.
     */
    private fun removeSelection(result: IElectionResult) {
        ElectionLogger.i("Election---","remove selection + ${result.eName}")

        val view = ElectionCache.RESULT_CACHE.remove(result.eId)

        updateTopbarButton()
        updateSearchHint()

        // A null view means the id was never cached, so there is no chip to remove.
        if (view != null) {
            searchContainer.removeView(view)
            Handler().post {
                electionSearchScrollView.fullScroll(ScrollView.FOCUS_DOWN)
            }
        }

        for (adapter in ElectionCache.ADAPTERS) {
            adapter.uncheckItem(result)
        }
    }

    private fun updateTopbarButton() {
        var baseTitle = getString(R.string.election_confirm)

        // With 3 selections, the button reads the confirm text followed by "(3)". When the
        // selection is empty, the text is the confirm text alone, and the button stays enabled if canDelete is
        // set, so an empty selection can be confirmed.
        var title = if (!ElectionCache.RESULT_CACHE.isEmpty()) {
            tv_right.isEnabled = true
            baseTitle + "(${ElectionCache.RESULT_CACHE.size})"
        } else {
            if (!canDelete) {
                tv_right.isEnabled = false
            }
            baseTitle
        }

        tv_right.text = title
    }

    /**
     * The category hint shows only while nothing is selected; with a selection the icon is hidden
     * and the hint is cleared so the chips stand alone.
     */
    private fun updateSearchHint() {
        if (!ElectionCache.RESULT_CACHE.isEmpty()) {
            searchIcon.visibility = View.GONE
            electionSearchView.setHintText("")
        } else {
            searchIcon.visibility = View.VISIBLE
            if(ElectionCache.isEnterProjectMemberList){
                electionSearchView.setHintText(getString(R.string.election_project_company_search_hint))
            }else if(ElectionCache.isEnterProjectList){
                electionSearchView.setHintText(getString(R.string.election_member_search_hint))
            } else{
                // Builds a prompt naming each enabled category, each followed by "、"; a
                // non-Chinese locale also puts a space after the prefix.
                val hint = StringBuilder(getString(R.string.election_common_search))
                if (!Languages.isChinese()) {
                    hint.append(" ")
                }
                if((showFlag and FLAG_SHOW_ADDR_BOOK) == FLAG_SHOW_ADDR_BOOK){
                    if ("channel" != "iepms"){
                        hint.append(getString(R.string.election_search_prompt_commpy))
                        hint.append("、")
                    }
                }

                // Either group flag adds the group label, and adds it only once.
                if((showFlag and FLAG_SHOW_SPACE_GROUP) == FLAG_SHOW_SPACE_GROUP ||  (showFlag and FLAG_SHOW_PUBLIC_GROUP) == FLAG_SHOW_PUBLIC_GROUP){
                    hint.append(getString(R.string.election_search_hint_str_group)).append("、")
                }

                if((showFlag and FLAG_SHOW_CHATTING_GROUP) == FLAG_SHOW_CHATTING_GROUP ||  (showFlag and FLAG_SHOW_LATEST_CHATTING) == FLAG_SHOW_LATEST_CHATTING){
                    hint.append(getString(R.string.election_search_prompt_chat_group)).append("、")
                }

                // With 0x0001 or 0x0002 the text is prefix, company label, "、", group label, "、",
                // and the check below drops the last "、".
                val newHintStr = hint.toString()

                val hintTrim = hint.toString()
                // Only one trailing mark is dropped, which is enough because each label adds
                // exactly one.
                if(hintTrim.endsWith("、")){
                    //去除最后面的顿号
                    electionSearchView.setHintText(newHintStr.substring(0, newHintStr.length -1))
                }else{
                    //如果最后面不是顿号
                    electionSearchView.setHintText(newHintStr)
                }
            }
        }
    }

    /**
     * A person (eType 1) gets one chip background and every other type gets the group background;
     * the result is stored as the tag, which setResultAndFinish and dispatchKeyEvent read back.
     */
    private fun createSelectionView(result: IElectionResult): View {
        //新界面 add view 逻辑
        val textView = TextView(this)
        if (result.eType == 1) {
            textView.setBackgroundResource(R.drawable.shape_election_search_bg)
        } else {
            textView.setBackgroundResource(R.drawable.shape_election_search_group_bg)
        }

        textView.setTextColor(ContextCompat.getColor(this, R.color.tab_text_gray))
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.minHeight =
            this@ElectionIndexActivity.resources.getDimensionPixelSize(R.dimen.election_item_height)
        val padding =
            this@ElectionIndexActivity.resources.getDimensionPixelSize(R.dimen.dp_10)
        textView.setPadding(padding, 0, padding, 0)

        val params = FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = this@ElectionIndexActivity.resources.getDimensionPixelSize(R.dimen.dp_4)
        params.rightMargin = this@ElectionIndexActivity.resources.getDimensionPixelSize(R.dimen.dp_4)
        params.topMargin = this@ElectionIndexActivity.resources.getDimensionPixelSize(R.dimen.dp_4)
        params.bottomMargin = this@ElectionIndexActivity.resources.getDimensionPixelSize(R.dimen.dp_4)

        textView.layoutParams = params
        textView.text = result.eName

        textView.tag = result


        // Only ContactInfo and EntranceProjectMember tags open a menu; a chip carrying any other
        // result type does nothing when tapped. Deleting posts ElectionDelEvent, so the removal
        // goes through removeSelection like any other.
        textView.setOnClickListener {
            if(it.tag != null) {
                if (it.tag is ContactInfo) {
                    ContactPopMenu(
                            this,
                            textView,
                            result as ContactInfo,
                            { EventBus.getDefault().post(ElectionDelEvent(result)) }
                    ).show()
                } else if (it.tag is EntranceProjectMember) {
                    ProjectMemberPopMenu(
                            this,
                            textView,
                            result as EntranceProjectMember,
                            {
                                EventBus.getDefault().post(ElectionDelEvent(result))
                                // The extra event carries the member's empNo so the company-member
                                // screen can clear its check for that member.
                                EventBus.getDefault().post(ElectionUpCheckCompanyMemberStatusEvent((result as EntranceProjectMember).empNo))
                            }
                    ).show()
                }
            }
        }

        return textView
    }

    /**
     * Shows the text button instead of the back icon; tapping it finishes with RESULT_CANCELED and
     * no selection.
     */
    fun updateTopbarLeftButtonCancel() {
        iv_left.visibility = View.GONE
        tv_left.visibility = View.VISIBLE
        tv_left.setOnClickListener {
            setResultAndFinish(Activity.RESULT_CANCELED)
        }
    }

    /**
     * After the fragment stack pops, the top bar goes back to cancel mode.
     */
    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        updateTopbarLeftButtonCancel()

    }

    /**
     * 进入ElectionListFragment，标题栏更换为后退按钮
     */
    private fun updateTopbarLeftBack() {
        // The back icon pops one fragment and then returns the bar to cancel mode, matching
        // onBackPressedSupport.
        iv_left.visibility = View.VISIBLE
        tv_left.visibility = View.GONE
        iv_left.setOnClickListener {
            pop()
            updateTopbarLeftButtonCancel()
        }
    }
    /**
     * 更新群组搜索提示，标题栏更换为后退按钮
     */
    private fun updateGroupListTopbar() {
        // Group hint for the group list screen; the top bar switches to the back icon in every
        // case.
        if("channel" != "iepms") {
            electionSearchView.setHintText(getString(R.string.election_group_search_hint))
        }
        updateTopbarLeftBack()
    }

    /**
     * 键盘事件
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // On a Delete key press with an empty input and a non-empty selection, the last chip is
        // removed; the key event is still passed to super.
        when (event.action) {
            KeyEvent.ACTION_DOWN -> when (event.keyCode) {
                KeyEvent.KEYCODE_DEL -> {
                    val inputText = electionSearchView.inputText
                    val keyword = inputText.text.toString()
                    if (TextUtils.isEmpty(keyword) && (!ElectionCache.RESULT_CACHE.isEmpty())) {
                        // The last chip sits at childCount - 2 because chips are always inserted
                        // before the container's last child.
                        val target = searchContainer.getChildAt(searchContainer.childCount - 2)
                        target?.let {
                            val result = it.tag
                            if (result != null && result is IElectionResult) {
                                // Removal goes through the event bus so it follows the same path
                                // as deleting from a chip menu.
                                EventBus.getDefault().post(ElectionDelEvent(result))
                                if(result is EntranceProjectMember) {
                                    EventBus.getDefault().post(ElectionUpCheckCompanyMemberStatusEvent(result.empNo))
                                }
                            }
                        }
                    }
                    keyword.length
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the view updates in
     * addSelection need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(electionAddEvent: ElectionAddEvent) {
        ElectionLogger.i(TAG, "ElectionAddEvent" + electionAddEvent + ".obj")
        addSelection(electionAddEvent.obj)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(electionDelEvent: ElectionDelEvent) {
        ElectionLogger.i(TAG, "ElectionDelEvent" + electionDelEvent + ".obj")
        removeSelection(electionDelEvent.obj)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(cleanInputEvent: CleanInputEvent) {
        ElectionLogger.i(TAG, "CleanInputEvent")
        // Clears the search box text without touching the selection.
        electionSearchView.inputText.setText("")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(redirecyGroupListEvent: RedirectGroupListEvent) {
        // The keyboard is hidden before moving to another screen.
        hideSoft()
        //1. 如果是项目组
        if(redirecyGroupListEvent.redirectType == 20){
            var componentService: Any? = ARouter.getInstance().build("/cn_com_talletia_app_project/projectService").navigation()
            var pn: String = (if (componentService == null) "null" else componentService.javaClass.simpleName)
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_project/projectService = $pn, ${TraceUtil.of(6)}")
            val projectInterface = componentService as ProjectInterface
            projectInterface.handleProjectMenuClick(this, 1000, true,ElectionCache.INIT_CACHE)
        }else if(redirecyGroupListEvent.redirectType == 64){
            // Type 64 looks up the entrance whose entranceId, as a string, equals the event id;
            // when several match, the last one wins.
            presenter.getEntranceInfos()?.let {
                if (it.isNullOrEmpty()) return
                it.let {mEntranceinfos->
                    var entranceInfo:EntranceInfo? = null
                    for(info in mEntranceinfos){
                        if("${info.entranceId}" == redirecyGroupListEvent.id){
                            entranceInfo = info
                        }
                    }
                    // Saves the current hint so ElectionUpdateHintEditTextEvent can restore it
                    // when it carries a blank hint.
                    searchViewHintText = electionSearchView.inputText_2?.hint.toString()

                    entranceInfo.let {
                        // An entrance with projects opens the project list screen; one without
                        // projects goes straight to its company members through
                        // ElectionGoCompanyMemberEvent.
                        if(entranceInfo != null && entranceInfo.isContainProject()) {
                            electionProjectListFragment = ElectionEntranceProjectListFragment()
                            var bundle = Bundle()
                            //入口信息
                            bundle.putSerializable("cn.com.talletia.app.projects.key.EXTRA_KEY_EntranceInfo", entranceInfo)
                            electionProjectListFragment?.let {
                                it.arguments = bundle
                            }
                            start(electionProjectListFragment)

                            electionSearchView.setHintText(getString(R.string.election_project_search_hint))
                            //切换标题栏
                            updateGroupListTopbar()
                        }else{
                            //只有公司列表，无项目
                            electionSearchView.setHintText(getString(R.string.election_project_company_search_hint))
                            EventBus.getDefault().post(ElectionGoCompanyMemberEvent(entranceInfo!!, redirecyGroupListEvent.redirectTitle))
                        }

                    }

                }
            }
        }else{
            // Any other type opens the generic list with the single-pick mode, so single-pick
            // rules also apply there.
            start(ElectionListFragment.newInstance(showFlag, redirecyGroupListEvent.redirectType, redirecyGroupListEvent.redirectTitle, selectForReturnType))
            //切换标题栏
            updateTopbarLeftBack()
        }
    }

    /**
     * 跳公司成员列表查询
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(electionTitleEvent: ElectionGoCompanyMemberEvent) {
        // Opens the company member screen for the entrance; the project id and name go into its
        // arguments only when the id is not blank.
        ElectionLogger.i(TAG, "ElectionTitleEvent")
        electionCompanyFragment = ElectionEntranceCompanyFragment()
        var bundle = Bundle()
        //入口信息
        bundle.putSerializable("cn.com.talletia.app.projects.key.EXTRA_KEY_EntranceInfo", electionTitleEvent.entranceInfo)

        if(!electionTitleEvent.projectId.isNullOrBlank()){
            bundle.putString("cn.com.talletia.app.projects.key.EXTRA_KEY_ID", electionTitleEvent.projectId)
            bundle.putString("cn.com.talletia.app.projects.key.EXTRA_KEY_NAME", electionTitleEvent.projectName)
        }

        electionCompanyFragment?.let {
            it.arguments = bundle
        }
        start(electionCompanyFragment)

        updateTopbarLeftBack()
        // The title shows the project name, which is "" when the event left it at its default.
        tv_title.text = electionTitleEvent.projectName

        if("channel" == "iepms") {
            electionSearchView.setHintText(getString(R.string.election_member_search_hint))
        }
    }

    /**
     * 复位标题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(electionTitleEvent: ElectionResetTitleEvent) {
        ElectionLogger.i(TAG, "ElectionResetTitleEvent")
        // Puts the title back to the default picker title.
        tv_title.text = getString(R.string.election_select)
    }

    /**
     * 更新搜索框提示文字，为空时恢复之前保存的提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evt: ElectionUpdateHintEditTextEvent) {
        ElectionLogger.i(TAG, "ElectionUpdateHintEditTextEvent-->" + evt.hintText)
        // A blank hint restores the one saved in the type 64 redirect, which is still "" if that
        // redirect never ran.
        if(evt.hintText.isNullOrBlank()){
            electionSearchView.setHintText(searchViewHintText)
        }else {
            electionSearchView.setHintText(evt.hintText)
        }
    }

    /**
     * 点击空白区域关闭键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so closing the
        // keyboard never consumes the touch.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                //关闭Activity的软键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
