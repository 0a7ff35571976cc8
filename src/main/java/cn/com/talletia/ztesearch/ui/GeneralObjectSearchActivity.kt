/*
 * A picker screen that lets the user browse initial data or search by keyword, collects chosen
 * models as chips in a selection strip, and returns them to the caller as a parcelable list.
 * Launch options come from the intent built by Builder, or from the saved bundle after recreation.
 * onCreate then wires the presenter, a debounced keyword stream, the data sources and the three
 * lists, in that order. The presenter calls back through the SearcherView methods to fill the
 * initial list, append search sections or show one loader's data. Selection is held both in the
 * selection adapter and in each model's selected flag, and displayState decides what back and
 * delete do.
 */
package cn.com.talletia.ztesearch.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.GroupInfo
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.common.GosView
import cn.com.talletia.router.common.ResultItem
import cn.com.talletia.router.common.SearchableModel
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.ui.ifs.InitDataLoader
import cn.com.talletia.ztesearch.ui.ifs.SearchableApp
import cn.com.talletia.ztesearch.ui.ifs.Searcher
import cn.com.talletia.ztesearch.ui.viewholder.DefaultInitResultViewHolder
import cn.com.talletia.ztesearch.ui.viewholder.DefaultSearchResultViewHolder
import cn.com.talletia.ztesearch.ui.viewholder.InitResultViewHolder
import cn.com.talletia.ztesearch.ui.viewholder.SearchResultViewHolder

import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class GeneralObjectSearchActivity : AppCompatActivity(), SearchPresenter.SearcherView, GosView, IWatermark {

    /**
     * Counts onSearchResults calls received for the current keyword. doSearch resets it to 0, and
     * it is compared with the expected searchCount.
     */
    private var searchCnt = 0
    /**
     * Ids passed in through Builder.selected. Models with these ids are shown as
     * selectedAndUnselectable, and onResultItemSelect rejects them. The list is kept across
     * recreation through onSaveInstanceState.
     */
    var unselectableIds = ArrayList<String>()
    /**
     * Holds one of the STATE_SHOW_ constants. It starts at STATE_SHOW_INITIAL_DATA, which is also
     * 0.
     */
    private var displayState = 0

    /**
     * 原始数据
     */
    private var initialData: MutableList<ResultItem> = mutableListOf()
    /**
     * 当前显示数据
     */
    private var displayData: MutableList<ResultItem> = mutableListOf()

    protected var activityTitle: String? = null
    protected var isSingleChoice = false

    protected var loadersKey = "default"
    protected var searchersKey = "default"

    /**
     * Only read by isInitHolderChanged. It stays NOT_EXSIT (0) when the launch intent carries no
     * code.
     */
    private var changeInitViewHolderClassCode = NOT_EXSIT
    private var hideInput = false

    protected var presenter : SearchPresenter? = null
    private var keyword: String = ""

    /**
     * Receives each non-empty input text from WATCHER. The subscription made in onCreate turns
     * these values into searches.
     */
    private val keywordSubject: PublishSubject<String> = PublishSubject.create<String>()
    /**
     * Disposed in onDestroy, so a keyword still waiting in the debounce window starts no search
     * after the activity is gone.
     */
    private var searchAction: Disposable? = null
    private var keywordInputTip: String? = null

    /**
     * Both adapters are assigned in setupViews. Reading them earlier throws
     * UninitializedPropertyAccessException, which is why onCreate calls setupViews before
     * initDataAfterViewCreated.
     */
    protected lateinit var initialAdapter : InitialDataAdapter
    protected lateinit var selectionAdapter : SearchSelectionAdapter
    /**
     * Assigned only when the application implements SearchableApp. Otherwise onCreate finishes and
     * returns before anything can use it.
     */
    private lateinit var app: SearchableApp

    /**
     * The order here matters: configSource needs the keys read by initLaunchParams, and the
     * presenter callbacks started by initDataAfterViewCreated use the adapters that setupViews
     * creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(application is SearchableApp) {
            Languages.setConfiguration(application)
            app = application as SearchableApp
        } else {
            Toast.makeText(this, R.string.syserr_app_not_implement_search_components, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        setContentView(R.layout.activity_gos_searcher)
        // Runs before configSource and setupViews, because they read the keys, title, hint and
        // hideInput flag set here.
        initLaunchParams(intent, savedInstanceState)
        presenter = SearchPresenter(this, app, this)
        // debounce emits a keyword only after 500 ms with no newer text. For example, typing "a",
        // "ab", "abc" at under 500 ms apart gives one search, for "abc". observeOn moves the
        // handler to the main thread because it touches views.
        searchAction = keywordSubject.debounce(INPUT_DEBOUNCE, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ k ->
            if (findViewById<AppCompatEditText>(R.id.keywordInput)?.text.isNullOrEmpty()) return@subscribe
            // The emptiness check above drops a keyword whose input was cleared during the
            // debounce wait, since WATCHER has already switched back to the initial data by then.
            val view = findViewById<RecyclerView>(R.id.resultList)
            (view?.adapter as? SearchResultAdapter)?.clear()
            // Stored so that getCurrentKeyword returns the term of the search now running.
            keyword = k
            doSearch(keyword)
        })
        configSource()
        setupViews()
        initDataAfterViewCreated()
    }

    /**
     * Shows the result list, records the search state and clears earlier results. It then zeroes
     * searchCnt before calling presenter.search, so counting for this keyword starts fresh.
     */
    private fun doSearch(keyword: String) {
        findViewById<RecyclerView>(R.id.initialDataList)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.resultList)?.visibility = View.VISIBLE
        displayState = STATE_SHOW_SEARCH_RESULT
        (findViewById<RecyclerView>(R.id.resultList)?.adapter as? SearchResultAdapter)?.clear()
        searchCnt = 0
        presenter?.search(keyword)
        val m = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        Log.d(TAG, "iso =" + m.networkCountryIso + ", mnc=" + m.networkOperator)
    }

    protected fun initDataAfterViewCreated() {
        presenter?.loadInitData()
    }

    /**
     * A saved bundle takes precedence over the intent. When a key is absent, title and tip stay
     * null, the flags are false, both keys are "default" and the holder code is NOT_EXSIT.
     */
    private fun initLaunchParams(intent: Intent, state: Bundle?) {
        if (state != null){
            activityTitle = state.getString(LAUNCH_PARAM_TITLE)
            keywordInputTip = state.getString(LAUNCH_PARAM_INPUT_TIP)
            isSingleChoice = state.getBoolean(LAUNCH_PARAM_SINGLE_CHOICE, false)
            unselectableIds = state.getStringArrayList(LAUNCH_PARAM_SELECTED_IDS) ?: ArrayList()
            searchersKey = state.getString(LAUNCH_PARAM_SEARCHERS) ?: "default"
            loadersKey = state.getString(LAUNCH_PARAM_LOADERS) ?: "default"
            hideInput = state.getBoolean(LAUNCH_PARAM_HIDE_INPUT)
            changeInitViewHolderClassCode = state.getInt(LAUNCH_CHANGE_INIT_VIEW_HOLDER, NOT_EXSIT)
        } else {
            activityTitle = intent.getStringExtra(LAUNCH_PARAM_TITLE)
            keywordInputTip = intent.getStringExtra(LAUNCH_PARAM_INPUT_TIP)
            isSingleChoice = intent.getBooleanExtra(LAUNCH_PARAM_SINGLE_CHOICE, false)
            unselectableIds = intent.getStringArrayListExtra(LAUNCH_PARAM_SELECTED_IDS) ?: ArrayList()
            searchersKey = intent.getStringExtra(LAUNCH_PARAM_SEARCHERS) ?: "default"
            loadersKey = intent.getStringExtra(LAUNCH_PARAM_LOADERS) ?: "default"
            hideInput = intent.getBooleanExtra(LAUNCH_PARAM_HIDE_INPUT, false)
            changeInitViewHolderClassCode = intent.getIntExtra(LAUNCH_CHANGE_INIT_VIEW_HOLDER, NOT_EXSIT)
        }
    }

    /**
     * Writes under the same keys the Builder uses, so initLaunchParams reads either source the
     * same way. The title and tip are written only when they are non-null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(LAUNCH_PARAM_SELECTED_IDS, unselectableIds)
        activityTitle?.let { outState.putString(LAUNCH_PARAM_TITLE, it) }
        keywordInputTip?.let { outState.putString(LAUNCH_PARAM_INPUT_TIP, it) }
        outState.putBoolean(LAUNCH_PARAM_SINGLE_CHOICE, isSingleChoice)
        outState.putString(LAUNCH_PARAM_SEARCHERS, searchersKey)
        outState.putString(LAUNCH_PARAM_LOADERS, loadersKey)
        outState.putBoolean(LAUNCH_PARAM_HIDE_INPUT, hideInput)
        outState.putInt(LAUNCH_CHANGE_INIT_VIEW_HOLDER, changeInitViewHolderClassCode)
    }

    /**
     * Handles only REQ_CODE_FORWARD with RESULT_OK and non-null data. The models under
     * "projectMemberSelectedData" become this activity's result under RESULT_SELECTION, and the
     * activity finishes. Any other result changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_FORWARD
                && resultCode == Activity.RESULT_OK
                && data != null) {
            val selectData = data.getParcelableArrayListExtra<SearchableModel>("projectMemberSelectedData")
            if (selectData != null){
                val resultData = Intent()
                resultData.putParcelableArrayListExtra(RESULT_SELECTION, selectData)
                setResult(RESULT_OK, resultData)
                finish()
            }
        }
    }

    /**
     * Wraps the base context with Languages.switchLanguage before the activity is attached, so
     * resources are looked up through the returned context.
     */
    override fun attachBaseContext(newBase: Context) {
        Log.d(TAG,"switchLanguage ")
        val context = Languages.switchLanguage(newBase)
        super.attachBaseContext(context)
    }

    /**
     * The presenter is destroyed and the keyword subscription disposed before super.onDestroy.
     */
    override fun onDestroy() {
        presenter?.destroy()
        searchAction?.dispose()
        super.onDestroy()
    }

    /**
     * This is the only error callback here that leaves the activity open. The loader error and
     * invalid config callbacks both finish it.
     */
    override fun onCreateSearchActionsError(e: Throwable) {
        Log.e(TAG, "onCreateSearchActionsError ", e)
        Toast.makeText(application, getString(R.string.syserr_gos_create_search_actions_error, e.message), Toast.LENGTH_SHORT).show()
    }

    override fun onInvalidConfigError(msg: String) {
        Toast.makeText(application, msg, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onCreateLoaderActionsError(e: Throwable) {
        Log.e(TAG, "onCreateLoaderActionsError", e)
        Toast.makeText(application, e.message, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Must run after the presenter exists, because presenter is null until onCreate assigns it and
     * the safe call would then do nothing.
     */
    protected fun configSource() {
        presenter?.setDataSource(searchersKey, loadersKey)
    }

    /**
     * Builds every view handler and adapter. The chip strip, initial list and result list each get
     * their own adapter, and all three share this activity as callback.
     */
    protected fun setupViews() {
        // In the initial-data state, back closes the screen. From loader data or search results it
        // shows initialData again, with flags re-marked from the chips, and onStateChange sets the
        // state back to initial.
        findViewById<TextView>(R.id.backBtn)?.setOnClickListener {
            if (displayState == STATE_SHOW_INITIAL_DATA) {
                finish()
            } else {
                val selectItemIds = selectionAdapter.getData().map { it.searchableModelId }
                // Re-marking only sets flags to true. For example, with chips A and C, items A and
                // C become selected, while B keeps whatever flag it had.
                initialData = initialData.map({ res ->
                    if(res is SearchableModel && selectItemIds.contains(res.searchableModelId)) {
                        res.selected = true
                    }
                    res
                }).toMutableList()
                findViewById<RecyclerView>(R.id.initialDataList)?.visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.resultList)?.visibility = View.GONE
                onStateChange(STATE_SHOW_INITIAL_DATA, initialData)
            }
        }
        // Falls back to the default title string when no title was passed or it is empty.
        if (activityTitle.isNullOrEmpty()) {
            findViewById<TextView>(R.id.titleLabel)?.text = getString(R.string.search_default_title)
        } else {
            findViewById<TextView>(R.id.titleLabel)?.text = activityTitle
        }
        // hideInput hides both the keyword field and its separator line. Keyword search then
        // cannot be started from this screen.
        if (hideInput) {
            findViewById<AppCompatEditText>(R.id.keywordInput)?.visibility = View.GONE
            findViewById<View>(R.id.sepLine)?.visibility = View.GONE
        }
        if (keywordInputTip.isNullOrEmpty()) {
            // Without a launch tip, the hint falls back to a fixed string resource.
            findViewById<AppCompatEditText>(R.id.keywordInput)?.hint = getString(R.string.election_search_address_and_group)
        } else {
            findViewById<AppCompatEditText>(R.id.keywordInput)?.hint = keywordInputTip
        }
        findViewById<TextView>(R.id.confirmBtn)?.setOnClickListener {
            getSelectionAndReturn()
        }

        // WATCHER turns every edit into either a return to the initial data or a debounced search.
        findViewById<AppCompatEditText>(R.id.keywordInput)?.addTextChangedListener(WATCHER)
        // A FLEX_START flexbox lets the chips wrap onto new rows, starting from the left.
        val fbLM = FlexboxLayoutManager(this)
        fbLM.justifyContent = JustifyContent.FLEX_START
        findViewById<RecyclerView>(R.id.selectionList)?.layoutManager = fbLM
        selectionAdapter = SearchSelectionAdapter(this)
        findViewById<RecyclerView>(R.id.selectionList)?.setAdapter(selectionAdapter)
        findViewById<RecyclerView>(R.id.selectionList)?.setHasFixedSize(false)
        // A chip click reads the model from the chip view's tag. Only SearchableModel tags open a
        // menu.
        selectionAdapter.itemClickListener = View.OnClickListener {
            val model = it.tag
            if (model is SearchableModel) {
                onClickSelectedModel(it, model)
            }
        }
        findViewById<RecyclerView>(R.id.initialDataList)?.layoutManager = LinearLayoutManager(this)
        initialAdapter = InitialDataAdapter(this,this)
        findViewById<RecyclerView>(R.id.initialDataList)?.setAdapter(initialAdapter)
        findViewById<RecyclerView>(R.id.initialDataList)?.setHasFixedSize(false)

        setupResultListView()
    }

    /**
     * Removes the last chip, which is the tail of the selection adapter, then refreshes the
     * initial list. With no chips it does nothing.
     */
    private fun onClickDeleteKey() {
        val items = selectionAdapter.getData()
        if (items == null || items.isEmpty()) {
            return
        }
        val model = items[items.size - 1]
        removeItemToSelectionList(model)
        showInitialData()
    }

    /**
     * Sees every key event before the focused view. A delete key-down while the input is empty
     * removes the last chip. The event is still passed to super, so the field handles it too.
     */
    override fun dispatchKeyEvent(event: KeyEvent ): Boolean {
        if(event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
            val input = findViewById<AppCompatEditText>(R.id.keywordInput)
            val inputText = input?.text.toString()
            if (inputText.isEmpty()) {
                onClickDeleteKey()
            } else {
                inputText.length
            }
        }
        return super.dispatchKeyEvent(event)
    }


    /**
     * Only ContactInfo and GroupInfo chips open a popup menu. Other model types do nothing on
     * click.
     */
    protected fun onClickSelectedModel(itemView: View, model: SearchableModel) {
        if (model is ContactInfo) {
            onClickSelectedContact(itemView, model)
        } else if (model is GroupInfo) {
            onClickSelectedGroup(itemView, model)
        }
    }

    /**
     * The callback passed to the popup removes the group chip and clears its flag. Through
     * removeItemToSelectionList it also updates the confirm button.
     */
    protected fun onClickSelectedGroup(itemView: View, groupInfo: GroupInfo) {
        GroupPopMenu(this, itemView, groupInfo, {
            selectionAdapter.removeItem(groupInfo)
            onResultItemUnselected(groupInfo)
        }).show()
    }

    /**
     * The same flow as onClickSelectedGroup, for a contact chip.
     */
    protected fun onClickSelectedContact(itemView: View, contact: ContactInfo) {
        ContactPopMenu(this, itemView, contact, {
            selectionAdapter.removeItem(contact)
            onResultItemUnselected(contact)
        }).show()
    }

    /**
     * Used for both the initial data and a single loader's data, since both appear in
     * initialDataList. It copies data into displayData with flags marked from the chips, then
     * fully refreshes the adapter.
     */
    private fun onStateChange(currState: Int, data: List<ResultItem>) {
        displayState = currState
        val selectItemIds = selectionAdapter.getData().map { it.searchableModelId }
        displayData = data.map({ res ->
            if(res is SearchableModel && selectItemIds.contains(res.searchableModelId)) {
                res.selected = true
            }
            res
        }).toMutableList()
        initialAdapter.updateAll(displayData)
    }

    /** 显示初始数据 */
    private fun showInitialData() {
        // In the initial state, only a diff refresh of displayData is needed. From any other state
        // it re-marks displayData, swaps the lists back and records
        // STATE_SHOW_SPECIFIC_LOADER_DATA. A later back press then returns to initialData instead
        // of closing.
        if (displayState == STATE_SHOW_INITIAL_DATA) {
            initialAdapter.diffUpdate(displayData)
        } else {
            val selectItemIds = selectionAdapter.getData().map { it.searchableModelId }
            displayData = displayData.map({ res ->
                if(res is SearchableModel && selectItemIds.contains(res.searchableModelId)) {
                    res.selected = true
                }
                res
            }).toMutableList()
            findViewById<RecyclerView>(R.id.initialDataList)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.resultList)?.visibility = View.GONE
            onStateChange(STATE_SHOW_SPECIFIC_LOADER_DATA, displayData)
        }
    }

    /**
     * The result adapter is created here and never reassigned. Other code finds it through
     * resultList with an as? cast.
     */
    protected fun setupResultListView() {
        findViewById<RecyclerView>(R.id.resultList)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.resultList)?.adapter = SearchResultAdapter(this, this)
        findViewById<RecyclerView>(R.id.resultList)?.setHasFixedSize(false)
    }

    /**
     * Returns every chip, in the order they were added.
     */
    protected fun getSelectionAndReturn() {
        val selectedModels = selectionAdapter.getData()
        Log.d(TAG, "getSelectionAndReturn  selectedModels=$selectedModels")
        setResultAndReturn(selectedModels)
    }

    /**
     * Passes the selection to presenter.setContactsTop before setting the result and finishing.
     * Callers read the list with parseResult.
     */
    protected fun setResultAndReturn(selectedModels: ArrayList<SearchableModel>) {
        Log.d(TAG, "getSelectionAndReturn  selectedModels=$selectedModels")
        val data = Intent()
        data.putParcelableArrayListExtra(RESULT_SELECTION, selectedModels)
        presenter?.setContactsTop(selectedModels)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Appends the chip and puts the current count on the confirm button, for example the
     * confirm_count text with 3 for three chips. It then sets the flag on the matching displayData
     * item, so the list shows it as selected when shown again.
     */
    protected fun addItemToSelectionList(model: SearchableModel) {
        selectionAdapter.appendToTail(model)
        if (!selectionAdapter.isEmpty) {
            findViewById<TextView>(R.id.confirmBtn)?.isEnabled = true
            findViewById<TextView>(R.id.confirmBtn)?.text = getString(R.string.confirm_count, selectionAdapter.getItemCount())
        } else {
            findViewById<TextView>(R.id.confirmBtn)?.isEnabled = false
            findViewById<TextView>(R.id.confirmBtn)?.text = getString(R.string.confirm)
        }
        displayData = displayData.map{ item ->
            if (item is SearchableModel && model.searchableModelId.equals(item.searchableModelId)) {
                item.selected = true
            }
            item
        }.toMutableList()
    }

    /**
     * The reverse of addItemToSelectionList. When the last chip goes, the confirm button is
     * disabled and shows the plain confirm text.
     */
    protected fun removeItemToSelectionList(model: SearchableModel) {
        selectionAdapter.removeItem(model)
        displayData = displayData.map{ item ->
            if (item is SearchableModel && model.searchableModelId.equals(item.searchableModelId)) {
                item.selected = false
            }
            item
        }.toMutableList()
        if (!selectionAdapter.isEmpty) {
            findViewById<TextView>(R.id.confirmBtn)?.text = getString(R.string.confirm_count, selectionAdapter.getItemCount())
            findViewById<TextView>(R.id.confirmBtn)?.isEnabled = true
        } else {
            findViewById<TextView>(R.id.confirmBtn)?.text = getString(R.string.confirm)
            findViewById<TextView>(R.id.confirmBtn)?.isEnabled = false
        }
    }

    /**
     * The checks run in order. An unselectable id is rejected first. Single choice returns this
     * one model at once. In multi choice, a pick when 12 chips already exist is rejected, and an
     * id already among the chips is not added twice.
     */
    fun onResultItemSelect(model: SearchableModel) {
        Log.i(TAG, "onResultItemSelect id=" + model.searchableModelId)
        if (unselectableIds.contains(model.searchableModelId)) {
            rejectSelection(model)
            return
        }
        if (isSingleChoice) {
            val selectedModels = ArrayList<SearchableModel>()
            selectedModels.add(model)
            setResultAndReturn(selectedModels)
        } else {
            // Adding only happens below this check, so the count cannot pass MAX_SELECTION_COUNT.
            // The 13th pick is the first one rejected.
            if (selectionAdapter.getItemCount() == MAX_SELECTION_COUNT) {
                rejectSelection(model)
                return
            }
            val selected = selectionAdapter.getData().filter { it.searchableModelId.equals(model.searchableModelId) }
            if (selected.isEmpty()) {
                addItemToSelectionList(model)
            }
            // Clearing the text fires WATCHER with empty input. That shows the initial list, sets
            // the initial state and clears the results.
            findViewById<AppCompatEditText>(R.id.keywordInput)?.setText("")
            // Both row click listeners set selected to true before calling here. The results are
            // cleared again, and showInitialData diff-refreshes the displayData that
            // addItemToSelectionList has just marked.
            if(model.selected) {
                (findViewById<RecyclerView>(R.id.resultList)?.adapter as? SearchResultAdapter)?.clear()
                showInitialData()
            }
        }
    }

    /**
     * Reverts the flag that the click listener set before calling onResultItemSelect. Both lists
     * are then fully refreshed, so the row shows as unselected again.
     */
    private fun rejectSelection(model: SearchableModel) {
        model.selected = false
        findViewById<RecyclerView>(R.id.initialDataList)?.adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.resultList)?.adapter?.notifyDataSetChanged()
    }

    fun onResultItemUnselected(model: SearchableModel) {
        removeItemToSelectionList(model)
    }

    /**
     * 触发对应类型的点击监听. 没有监听时返回false,
     * 否则返回监听的处理结果
     */
    fun onResultItemClick(clickedModel: SearchableModel): Boolean {
        Log.d(TAG, "onResultItemClick " + clickedModel)
        // The key is the hashCode of the model's runtime class. A listener stored for a superclass
        // therefore does not match an instance of a subclass.
        app.getModelClickListeners().get(clickedModel.javaClass.hashCode())?.let {
            return it.onClick(clickedModel, this)
        }

        return false
    }

    override fun onLoadInitData(results: List<ResultItem>) {
        Log.i(TAG, "onLoadInitData " + results)
        // An empty result leaves the lists as they are.
        if (results.isEmpty()) {
            return
        }
        // initialData takes the passed list itself, so marking selectedAndUnselectable writes into the
        // caller's list. Only ContactInfo items are marked here, while search results mark any
        // model.
        synchronized(displayData) {
            initialData = results as MutableList<ResultItem>
            initialData.forEachIndexed { index, item ->
                if (item is ContactInfo && unselectableIds.contains(item.searchableModelId)) {
                    item.selectedAndUnselectable = true
                    initialData[index] = item
                }
            }

            // displayData is refilled in place, so it stays a separate list that holds the same
            // item objects as initialData.
            displayData.clear()
            displayData.addAll(initialData)
            initialAdapter.updateAll(displayData)
        }
    }

    /**
     * searchCount is the number of responses expected for one keyword, and searchCnt counts the
     * calls received. The empty view is shown only when the last expected call arrives and no
     * results were found at all. searchCnt is reset to 0 when a search starts and when the last
     * expected call arrives.
     */
    override fun onSearchResults(results: Searcher.Result, searchCount: Int) {
        // For example, with searchCount 2 the first call raises searchCnt to 1 and always appends
        // its section, even an empty one. The second call reaches 2 and resets the counter. It
        // shows the empty view only if the adapter still has no rows and this result is empty too.
        searchCnt++
        if (searchCnt == searchCount) {
            searchCnt = 0
            // itemCount counts the rows that earlier sections for this keyword have already added.
            val adapter = findViewById<RecyclerView>(R.id.resultList).adapter as? SearchResultAdapter
            adapter?.run {
                if (itemCount == 0 && results.models.isEmpty()) {
                    // 没有搜索结果
                    handleShowNoDatasView(true)
                    return
                }
            }
        }
        // Any response that adds a section first hides the empty view, so a stale one from an
        // earlier keyword disappears.
        handleShowNoDatasView(false)
        // 设置选中状态
        initialSelectState(results)

        (findViewById<RecyclerView>(R.id.resultList)?.adapter as? SearchResultAdapter)?.addSection(results)
    }

    /**
     * The view is always hidden first, then shown only when requested.
     */
    private fun handleShowNoDatasView(isShowNoData: Boolean) {
        findViewById<LinearLayout>(R.id.search_no_data)?.visibility = View.GONE
        if (isShowNoData) {
            findViewById<LinearLayout>(R.id.search_no_data)?.visibility = View.VISIBLE
        }
    }

    /**
     * Ids passed in by the caller become selected and locked. Any other model is marked selected
     * when a chip has the same id, compared with TextUtils.equals. Flags are only ever set to true
     * here, before the section is added.
     */
    private fun initialSelectState(result: Searcher.Result) {
        result.models.forEach { model ->
            if (unselectableIds.contains(model.searchableModelId)) {
                model.selected = true
                model.selectedAndUnselectable = true
            } else {
                selectionAdapter.getData().forEach {
                    if (TextUtils.equals(model.searchableModelId, it.searchableModelId)) {
                        model.selected = true
                    }
                }
            }
        }
    }

    /**
     * A creator that the app registers for this viewType takes precedence. Other types fall back
     * to the default layout and holder.
     */
    override fun onCreateResultViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(app.getSearchResultViewHolderCreators().get(viewType) != null) {
            Log.i(TAG, "onCreateResultViewHolder app.getSearchResultViewHolderCreators()[viewType] != null")
            return app.getSearchResultViewHolderCreators().get(viewType)!!.create(parent, this)
        }
        val v = LayoutInflater.from(this)
                .inflate(R.layout.listitem_search_result_model, parent, false)
        Log.i(TAG, "onCreateResultViewHolder DefaultSearchResultViewHolder")
        return DefaultSearchResultViewHolder(v, this)
    }

    override fun getCurrentKeyword(): String {
        return keyword
    }

    /**
     * Holders that are not a SearchResultViewHolder get no binding and no click handling. A click
     * selects the row only if it is neither locked nor already selected. onResultItemClick runs on
     * every click, and its return value is ignored here.
     */
    override fun onBindResultItemViewHolder(holder: RecyclerView.ViewHolder, model: SearchableModel) {
        if (holder is SearchResultViewHolder) {
            holder.bind(model)
            // 点击时选中可选的结果
            holder.itemView.setOnClickListener { v ->
                val item = v.tag as? SearchableModel ?: return@setOnClickListener
                if (!item.selectedAndUnselectable && !item.selected) {
                    item.selected = true
                    holder.updateSelected(item.selected)
                    onResultItemSelect(item)
                }
                onResultItemClick(item)
            }
        }
    }

    /**
     * The same lookup as onCreateResultViewHolder, using the app's init-data creators. The default
     * holder here is built without this activity.
     */
    override fun onCreateInitDataResultViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(app.getInitDataViewHolderCreators().get(viewType) != null) {
            return app.getInitDataViewHolderCreators().get(viewType)!!.create(parent, this)
        }
        val v = LayoutInflater.from(this)
                .inflate(R.layout.listitem_init_result_model, parent, false)
        return DefaultInitResultViewHolder(v)
    }

    /**
     * Compares with the code from the launch intent. When none was given the code is 0, so only 0
     * matches.
     */
    override fun isInitHolderChanged(code: Int): Boolean {
        return changeInitViewHolderClassCode == code
    }

    /**
     * Locked rows ignore clicks. A registered listener that returns true takes over the click, and
     * the selection does not change. Otherwise the click toggles the flag and adds or removes the
     * chip.
     */
    override fun onBindInitDataResultItemViewHolder(holder: RecyclerView.ViewHolder, item: SearchableModel) {
        if (holder is InitResultViewHolder) {
            holder.bind(item)
            // 点击时切换可选项的选中状态
            holder.itemView.setOnClickListener { v ->
                val model = v.tag as? SearchableModel ?: return@setOnClickListener
                if (model.selectedAndUnselectable) {
                    return@setOnClickListener
                }
                // 点击监听已处理时不切换状态
                if (onResultItemClick(model)) {
                    return@setOnClickListener
                }
                if (model.selected) {
                    model.selected = false
                    holder.updateViewStatusSelected(false)
                    onResultItemUnselected(model)
                } else {
                    model.selected = true
                    holder.updateViewStatusSelected(true)
                    onResultItemSelect(model)
                }
            }
        }
    }

    /**
     * A loader shown as a menu that has a handler runs that handler with this activity, and
     * nothing is loaded. Any other loader is loaded by the presenter, and its data comes back
     * through onLoaderResponseData.
     */
    override fun onClickDefaultDataLoaderMenu(loader: InitDataLoader) {
        if (loader.resultSectionDisplayAsMenu()) {
            val cb = loader.getMenuClickHandler()
            if (cb != null) {
                cb(this)
                return
            }
        }
        presenter?.loadInitData(loader)
    }

    /**
     * The loader's models replace displayData, with flags marked from the chips, and the state
     * changes to loader data.
     */
    override fun onLoaderResponseData(result: InitDataLoader.Result) {
        onStateChange(STATE_SHOW_SPECIFIC_LOADER_DATA, result.models)
    }

    /**
     * Returns one model directly. Unlike onResultItemSelect, it does not check unselectableIds,
     * and unlike setResultAndReturn, it does not call setContactsTop.
     */
    override fun setSelectItemAndFinish(model: SearchableModel) {
        val selectedModels = ArrayList<SearchableModel>()
        selectedModels.add(model)
        val data = Intent()
        data.putParcelableArrayListExtra(RESULT_SELECTION, selectedModels)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Empty text switches back to the initial data at once, without the debounce delay. Non-empty
     * text goes to keywordSubject, so only debounced values start a search.
     */
    private val WATCHER = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            if (s.isEmpty()) {
                findViewById<RecyclerView>(R.id.initialDataList)?.visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.resultList)?.visibility = View.GONE
                displayState = STATE_SHOW_INITIAL_DATA
                (findViewById<RecyclerView>(R.id.resultList)?.adapter as? SearchResultAdapter)?.clear()
                showInitialData()
            } else {
                keywordSubject.onNext(s.toString())
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    private val keyListener = object : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                onClickDeleteKey()
            }
            return false
        }

    }

    /**
     * Builds the launch intent with the same keys that initLaunchParams reads. The screen's result
     * comes back under RESULT_SELECTION, which parseResult reads.
     */
    class Builder(private val context: Context) {

        private val intent: Intent = Intent(context, GeneralObjectSearchActivity::class.java)

        fun title(title: String): Builder {
            Log.d(TAG, "title")
            intent.putExtra(LAUNCH_PARAM_TITLE, title)
            return this
        }

        fun inputTip(tip: String): Builder {
            Log.d(TAG, "inputTip")
            intent.putExtra(LAUNCH_PARAM_INPUT_TIP, tip)
            return this
        }

        fun hideInput(): Builder {
            Log.d(TAG, "hideInput")
            intent.putExtra(LAUNCH_PARAM_HIDE_INPUT, true)
            return this
        }

        fun changeInitViewHolder(classCode: Int): Builder {
            intent.putExtra(LAUNCH_CHANGE_INIT_VIEW_HOLDER, classCode)
            return this
        }

        fun singleChoice(isSingle: Boolean): Builder {
            Log.d(TAG, "singleChoice")
            intent.putExtra(LAUNCH_PARAM_SINGLE_CHOICE, isSingle)
            return this
        }

        /**
         * 设置选择对象集（如联系人或群组）Key.
         * Arguments require:
         * String
         */
        fun searchers(key: String): Builder {
            Log.d(TAG, "searchers")
            intent.putExtra(LAUNCH_PARAM_SEARCHERS, key)
            return this
        }

        /**
         * 关联初始数据加载器Key.
         * Arguments require:
         * String
         */
        fun loader(key: String): Builder {
            Log.d(TAG, "loader")
            intent.putExtra(LAUNCH_PARAM_LOADERS, key)
            return this
        }

        /**
         * Only the ids are passed. They become unselectableIds, so those models show as locked and
         * cannot be picked again.
         */
        fun selected(selectedModels: List<SearchableModel>): Builder {
            Log.d(TAG, "selected")
            val ids = selectedModels.map { it.searchableModelId }
            intent.putStringArrayListExtra(LAUNCH_PARAM_SELECTED_IDS, ArrayList(ids))
            return this
        }

        /**
         * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
         * is not an Activity, so the flag is added in that case only.
         */
        fun build(): Intent {
            Log.d(TAG, "build")
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            return intent
        }

    }

    /**
     * The STATE_ values are only compared inside this class. The LAUNCH_ keys are shared by
     * Builder, initLaunchParams and onSaveInstanceState.
     */
    companion object {
        const val TAG = "GOSActivity"
        /**
         * The debounce window in milliseconds, applied to keyword input.
         */
        private const val INPUT_DEBOUNCE = 500L
        const val MAX_SELECTION_COUNT = 12
        const val REQ_CODE_FORWARD = 100

        private const val STATE_SHOW_INITIAL_DATA = 0
        private const val STATE_SHOW_SPECIFIC_LOADER_DATA = 1
        private const val STATE_SHOW_SEARCH_RESULT = 2
        private const val NOT_EXSIT = 0

        const val RESULT_SELECTION = "selected_models"

        const val LAUNCH_PARAM_TITLE = "title"
        const val LAUNCH_PARAM_INPUT_TIP = "input_tip"
        const val LAUNCH_PARAM_HIDE_INPUT = "LAUNCH_PARAM_HIDE_INPUT"
        const val LAUNCH_CHANGE_INIT_VIEW_HOLDER = "LAUNCH_CHANGE_INIT_VIEW_HOLDER"
        const val LAUNCH_PARAM_SINGLE_CHOICE = "single_choice"
        const val LAUNCH_PARAM_SEARCHERS = "searchers"
        const val LAUNCH_PARAM_LOADERS = "init_loader"
        const val LAUNCH_PARAM_SELECTED_IDS = "selected_ids"

        /**
         * A null intent or a missing extra gives an empty list, never null.
         */
        fun parseResult(data: Intent?): ArrayList<SearchableModel> {
            val result: ArrayList<SearchableModel>? = data?.getParcelableArrayListExtra(RESULT_SELECTION)
            return result ?: ArrayList()
        }
    }
}
