/*
 * Shows a user's sign history as a pull-to-refresh list, with a shared container that shows either
 * an empty message or an error message instead of the list. The static startActivity stores the
 * caller's callback and mode flag in the companion before it launches the screen, so the most
 * recent launch decides how every later instance behaves. onCreate builds the views and starts a
 * query through the view model. The result comes back through the observer in initViewObservable,
 * which shows the list, the empty text or the error text. The adapter's callback sets a flag, and
 * the next onRestart or onResume reloads the list once when that flag is set.
 */
package cn.com.talletia.android.sign.view

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.android.sign.R
import cn.com.talletia.android.sign.SignActivityDelegete
import cn.com.talletia.android.sign.SignAppActivity
import cn.com.talletia.android.sign.adapter.SignHistoryAdapter
import cn.com.talletia.android.sign.entity.CallBackEntity
import cn.com.talletia.android.sign.entity.SignHistoryEntity
import cn.com.talletia.android.sign.entity.SignQueryListOtherEntity
import cn.com.talletia.android.sign.http.base.SignHttpResponse
import cn.com.talletia.android.sign.interfaces.SignCallBackToApplication
import cn.com.talletia.android.sign.interfaces.SignHistoryDetailCallBack
import cn.com.talletia.android.sign.manager.SignDataSpManager
import cn.com.talletia.android.sign.util.SignLog
import cn.com.talletia.android.sign.viewmodel.SignHistoryViewModel
import cn.com.talletia.android.sign.viewmodel.SignHistoryViewModel.SignHistoryResult
import cn.com.talletia.android.sign.widget.SimpleDividerItemDecoration
import cn.com.talletia.android.sign.widget.refresh.PullRefreshLayout
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.JsonUtil

class SignHistoryActivity: SignAppActivity<SignHistoryViewModel>() {

    private lateinit var historyEmptyContainer: RelativeLayout
    private lateinit var tvEmpty: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var signRefreshView: PullRefreshLayout
    private lateinit var signHistoryAdapter: SignHistoryAdapter;
    private lateinit var signDataSpManager: SignDataSpManager;

    private var account : String?= null;
    private var appId : String? = null;
    private var fromArea : String? = null;
    private var isFinishApp : Int = 0;

    private val list = ArrayList<SignHistoryEntity>();

    /**
     * Stays true until the first pull-to-refresh and is never set back. After a pull, every later
     * result, including reloads from onResume, also calls finishRefresh.
     */
    private var isFirshLoading = true;
    private var isFreshing = false;//判断是否跳转到签署页面刷新数据


    companion object {
        private val TAG = SignHistoryActivity::class.java.getSimpleName();

        /**
         * Companion state shared by all instances. Each call to startActivity overwrites it.
         */
        private var signCallBackToApplication: SignCallBackToApplication? = null;

        /**
         * The public overload always passes false, so only the private overload can set this to
         * true.
         */
        private var isRn = false;
        /**
         * Used only when the caller is an Activity and can receive a result.
         */
        private const val requestCode = 10022;

        fun startActivity(context: Context, signCallBack: SignCallBackToApplication?){
            startActivity(context, false, signCallBack);
        }

        private fun startActivity(context: Context, isTempRN: Boolean, signCallBack: SignCallBackToApplication?){
            (context as? Activity)?.let { SignActivityDelegete.getInstance()?.addActivity(it) }
            SignActivityDelegete.getInstance()?.businessActivityName = context.javaClass.simpleName
            signCallBackToApplication = signCallBack;
            isRn = isTempRN;
            val intent = Intent(context, SignHistoryActivity::class.java)
            // An Activity caller receives a result through requestCode. Any other context only
            // starts the screen.
            if (context !is Activity){
                // If the context is not an Activity, need start new task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else{
                context.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Passed to the adapter. It stores the flag that onRestart and onResume check.
     */
    private var signHistoryDetailCallBack = object : SignHistoryDetailCallBack{
        override fun onSuccess(isFreshing: Boolean) {
            this@SignHistoryActivity.isFreshing = isFreshing;
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sing_activity_history_activity);
        initView();
        initEvent();
        showProgress();
        getSignHistoryList();
    }

    private fun getSignHistoryList(){
        viewModel.querySignList(applicationContext);
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back from a stopped state runs onRestart and then onResume. The first of the two
        // resets the flag, so the list reloads once per return, not twice.
        if (isFreshing) {
            isFreshing = false;
            showProgress()
            getSignHistoryList()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFreshing){
            isFreshing = false;
            showProgress()
            getSignHistoryList()
        }
    }

    private fun initView(){
        historyEmptyContainer = findViewById<View>(R.id.sign_history_empty_container) as RelativeLayout;
        tvEmpty = findViewById<View>(R.id.tv_empty) as TextView;
        recyclerView = findViewById<View>(R.id.sign_recycler_view) as RecyclerView;
        signRefreshView = findViewById<View>(R.id.sign_refresh_view) as PullRefreshLayout;
        val linearLayoutManager = LinearLayoutManager(this);
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL;
        recyclerView.layoutManager = linearLayoutManager;
        // When isRn is true the adapter gets no application callback, and the back button reports
        // to that callback instead.
        signHistoryAdapter =
            if (isRn){
                SignHistoryAdapter(this, list, signHistoryDetailCallBack, null)
            }else{
                SignHistoryAdapter(this, list, signHistoryDetailCallBack, signCallBackToApplication)
            }
        findViewById<TextView>(R.id.signTopBarTitle).text = getText(R.string.sign_privacy_policy);
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(this));
        recyclerView.itemAnimator = DefaultItemAnimator();
        recyclerView.adapter = signHistoryAdapter;
    }

    /**
     * signDataSpManager is assigned before the try block, so the back button can use it even when
     * no data is stored. If readSignDataFromSp returns null, the !! throws inside the try, the
     * error is printed, and account, appId and fromArea stay null.
     */
    override fun initData() {
        signDataSpManager = SignDataSpManager.getInstance();
        val signData = signDataSpManager.readSignDataFromSp(this)
        try {
            account = signData!!.userId;
            SignLog.i(TAG, "Intent test account = " + account);
            appId = signData.appId;
            fromArea = signData.fromArea;
            isFinishApp = signData.isFinishApp;
            SignLog.i(TAG, "Intent test appId = " + appId);
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    private fun initEvent(){
        // When isRn is true, this reads the stored status code, wraps it in a CallBackEntity and
        // sends it as JSON to the stored callback before finishing. Both the stored data and the
        // callback must be non-null here, or the !! throws.
        findViewById<LinearLayout>(R.id.signTopBarBack).setOnClickListener {
            if (isRn) {
                val signData = signDataSpManager.readSignDataFromSp(this)
                val signStatusCode = signData!!.signStatusCode;
                val callBackEntity = CallBackEntity();
                callBackEntity.code = signStatusCode;
                signCallBackToApplication!!.onSuccess(JsonUtil.toJson(callBackEntity));
            }
            finish();
        }
        signRefreshView.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener{
            override fun refresh() {
                // Marks that a pull-to-refresh has happened, so result handling stops the refresh
                // indicator from now on.
                isFirshLoading = false;
                getSignHistoryList()
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy();
        SignActivityDelegete.getInstance()?.clearList();
    }

    /**
     * 处理查询结果：有记录、为空、查询失败
     * 结果交给 queryHistorySuccess 处理
     */
    override fun initViewObservable() {
        // Null emissions are ignored. Every non-null result is passed on, whatever its kind.
        viewModel.signHistoryList.observe(this, Observer {
            if (it != null){
                queryHistorySuccess(it)
            }
        })
    }

    private fun queryHistorySuccess(result: SignHistoryResult?){
        // The progress indicator is hidden on every result. The refresh indicator is finished only
        // after a pull has happened.
        if (!isFirshLoading) {
            signRefreshView.finishRefresh();
        }
        hideProgress();
        when(result){
            is SignHistoryResult.HistoryList -> {
                signRefreshView.visibility = View.VISIBLE;
                historyEmptyContainer.visibility = View.GONE;
                // Replaces the whole backing list, which the adapter shares, and then tells the
                // adapter to redraw it.
                list.clear();
                list.addAll(result.userSignList);
                signHistoryAdapter.notifyDataSetChanged();
            }
            is SignHistoryResult.Empty -> {
                tvEmpty.text = getText(R.string.sign_history_empty)
                historyEmptyContainer.visibility = View.VISIBLE;
                signRefreshView.visibility = View.GONE;
            }
            is SignHistoryResult.Error -> {
                handleError(result.msg);
            }
            // Lets the when cover every value of the nullable type. The observer already filters
            // out null.
            null -> {}
        }
    }

    /**
     * Shows the fixed error string in the empty container and hides the list. The refresh and
     * progress steps are repeated here, so callers other than queryHistorySuccess also reset both
     * indicators.
     */
    private fun handleError(networkErrorMsg: String){
        if (!isFirshLoading){
            signRefreshView.finishRefresh()
        }
        hideProgress();
        tvEmpty.text = getText(R.string.sign_history_error)
        historyEmptyContainer.visibility = View.VISIBLE;
        signRefreshView.visibility = View.GONE;
    }

    /**
     * Handles a raw response directly. A null other is treated as an error. An empty userSignList
     * shows the empty text.
     */
    private fun handleSuccess(response: SignHttpResponse<SignQueryListOtherEntity>){
        val other = response.other;
        if (other != null) {
            SignLog.i(TAG,"doQueryOnSuccess signQueryOperate signed is : " + response.other!!.userSignList.size);
            hideProgress();
            val isUerSignEmpty = other.userSignList.isEmpty();
            if (!isUerSignEmpty){// 授权列表不为空
                val userSignList = other.userSignList;
                signRefreshView.visibility = View.VISIBLE;
                historyEmptyContainer.visibility = View.GONE;
                list.clear();
                val userSignListSize = userSignList.size
                // Because the list was just cleared, add(i, …) appends in order. For three entries
                // the list becomes [e0, e1, e2], and only e0 has isLastest set.
                for (i in 0 until userSignListSize) {
                    val signHistoryEntity = userSignList[i]
                    if (i == 0) {
                        signHistoryEntity.isLastest = true;
                    }
                    list.add(i, signHistoryEntity);
                }
                signHistoryAdapter.notifyDataSetChanged()
            } else{// 授权列表为空，给出提示
                tvEmpty.text = getText(R.string.sign_history_empty)
                historyEmptyContainer.visibility = View.VISIBLE;
                signRefreshView.visibility = View.GONE;
            }
        } else {
            SignLog.i(TAG,"doQueryOnSuccess but other is null...");
            handleError("other is null");
        }
    }


    override fun createViewModel(): SignHistoryViewModel {
        // The provider keeps the view model tied to this activity, and the factory creates it with
        // the BaseApp application instance.
        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.getInstance() as Application)
        ).get(SignHistoryViewModel::class.java) as SignHistoryViewModel
    }
}
