/*
 * Shows the sign history for one area in a pull-to-refresh list and reports back to a
 * caller-supplied callback. The companion launcher stores the callback and mode in static fields
 * and passes the area as the "fromArea" extra, which initData reads. onCreate builds the views,
 * shows progress and asks SignHistoryViewModel for the list. The observed signHistoryList result
 * then either fills the shared list or swaps to the empty/error container. When the adapter's
 * detail callback reports true, the next onRestart or onResume reloads the list.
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
import cn.com.talletia.android.sign.SignAppActivity
import cn.com.talletia.android.sign.adapter.SignHistoryAdapter
import cn.com.talletia.android.sign.entity.CallBackEntity
import cn.com.talletia.android.sign.entity.SignHistoryEntity
import cn.com.talletia.android.sign.interfaces.SignCallBackToApplication
import cn.com.talletia.android.sign.interfaces.SignHistoryDetailCallBack
import cn.com.talletia.android.sign.manager.SignDataSpManager
import cn.com.talletia.android.sign.viewmodel.SignHistoryViewModel
import cn.com.talletia.android.sign.widget.SimpleDividerItemDecoration
import cn.com.talletia.android.sign.widget.refresh.PullRefreshLayout
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.router.sign.Region

class SignServiceListActivity : SignAppActivity<SignHistoryViewModel>() {
    /**
     * The adapter holds this same instance, so updates refill it in place rather than replacing
     * it.
     */
    private val list: ArrayList<SignHistoryEntity> = ArrayList<SignHistoryEntity>()
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvEmpty: TextView
    private lateinit var historyEmptyContainer: RelativeLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sing_activity_history_activity)
        initView()
        initEvent()
        showProgress()
        getSignHistoryList()
    }

    /**
     * The result arrives asynchronously through viewModel.signHistoryList, not as a return value.
     */
    private fun getSignHistoryList() {
        viewModel!!.querySignListByFromArea(applicationContext, fromArea)
    }

    override fun onRestart() {
        super.onRestart()
        // onResume always follows onRestart, so clearing the flag here means only one reload
        // happens when the activity comes back to the front.
        if (isFreshing) {
            isFreshing = false
            showProgress()
            getSignHistoryList()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFreshing) {
            isFreshing = false
            showProgress()
            getSignHistoryList()
        }
    }

    private lateinit var signHistoryAdapter: SignHistoryAdapter
    private lateinit var signDataSpManager: SignDataSpManager
    private var isFreshing = false
    private lateinit var signRefreshView: PullRefreshLayout

    private fun initView() {
        historyEmptyContainer =
            findViewById<View>(R.id.sign_history_empty_container) as RelativeLayout
        tvEmpty = findViewById<View>(R.id.tv_empty) as TextView
        recyclerView = findViewById<View>(R.id.sign_recycler_view) as RecyclerView
        signRefreshView = findViewById<View>(R.id.sign_refresh_view) as PullRefreshLayout
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView.layoutManager = linearLayoutManager
        // In RN mode the adapter gets no application callback; otherwise it gets the one stored by
        // the launcher.
        signHistoryAdapter = if (isRn) {
            SignHistoryAdapter(this, list, signHistoryDetailCallBack, null, fromArea)
        } else {
            SignHistoryAdapter(
                this,
                list,
                signHistoryDetailCallBack,
                signCallBackToApplication,
                fromArea
            )
        }
        val tv: TextView = findViewById(R.id.signTopBarTitle)
        // The title depends on the area: GDPR gives the privacy policy title, REGPROTOCOL gives
        // the registration policy title, and any other value, including an empty one, gives the
        // cookie policy title.
        tv.text = when {
            fromArea == Region.GDPR.region -> {
                getString(R.string.sign_privacy_policy)
            }
            fromArea == Region.REGPROTOCOL.region -> {
                getString(R.string.sign_privacy_reg_policy)
            }
            else -> {
                getString(R.string.sign_privacy_cookie_policy)
            }
        }

        recyclerView.addItemDecoration(SimpleDividerItemDecoration(this))
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = signHistoryAdapter
    }

    override fun initData() {
        try {
            // If the extra is missing, the !! throws, the exception is caught, and fromArea keeps
            // its empty default.
            fromArea = intent.getStringExtra("fromArea")!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Set by the history adapter; the list is reloaded on the next restart/resume
    private val signHistoryDetailCallBack: SignHistoryDetailCallBack = object : SignHistoryDetailCallBack {
        override fun onSuccess(b: Boolean) {
            isFreshing = b
        }
    }
    private var fromArea: String = ""
    private fun initEvent() {
        val topBarBack = findViewById<View>(R.id.signTopBarBack) as LinearLayout
        topBarBack.setOnClickListener {
            // In RN mode, back first sends the stored sign status code to the callback as a
            // CallBackEntity JSON string, then finishes; the !! calls throw if the stored data or
            // the callback is null.
            if (isRn) {
                val data = signDataSpManager.readSignDataFromSp(this@SignServiceListActivity)
                val signStatusCode = data!!.signStatusCode
                val callBackEntity = CallBackEntity()
                callBackEntity.code = signStatusCode
                signCallBackToApplication!!.onSuccess(JsonUtil.toJson(callBackEntity))
            }
            finish()
        }
        signRefreshView.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun refresh() {
                // Marking the load as not first makes the result handlers stop the pull-to-refresh
                // animation when data arrives.
                isFirshLoading = false
                getSignHistoryList()
            }
        })
    }

    /**
     * Stays true until the first pull-to-refresh and is never set back, so every later result
     * calls finishRefresh.
     */
    private var isFirshLoading = true
    override fun initViewObservable() {
        viewModel!!.signHistoryList.observe(this, Observer { t: Any? ->
            if (t != null) {
                // Any non-null value is assumed to be a SignHistoryResult; anything else would
                // throw a ClassCastException here.
                val result = t as SignHistoryViewModel.SignHistoryResult
                queryHistorySuccess(result)
            }
        })
    }

    private fun queryHistorySuccess(result: SignHistoryViewModel.SignHistoryResult) {
        // Only a pull-to-refresh started an animation, so the initial load skips finishRefresh.
        if (!isFirshLoading) {
            signRefreshView.finishRefresh()
        }
        hideProgress()
        if (result is SignHistoryViewModel.SignHistoryResult.HistoryList) {
            signRefreshView.visibility = View.VISIBLE
            historyEmptyContainer.visibility = View.GONE
            // Clearing before addAll replaces the old entries instead of appending, so repeated
            // refreshes never duplicate rows.
            list.clear()
            list.addAll(result.userSignList)
            signHistoryAdapter.notifyDataSetChanged()
        } else if (result is SignHistoryViewModel.SignHistoryResult.Empty) {
            // Empty and error results share one container and differ only in the text shown.
            tvEmpty.text = getText(R.string.sign_history_empty)
            historyEmptyContainer.visibility = View.VISIBLE
            signRefreshView.visibility = View.GONE
        } else if (result is SignHistoryViewModel.SignHistoryResult.Error) {
            handleError(result.msg)
        }
    }

    private fun handleError(msg: String) {
        if (!isFirshLoading) {
            signRefreshView.finishRefresh()
        }
        hideProgress()
        // A generic error string is shown; the message from the result is not displayed.
        tvEmpty.text = getText(R.string.sign_history_error)
        historyEmptyContainer.visibility = View.VISIBLE
        signRefreshView.visibility = View.GONE
    }

    companion object {
        private val TAG = SignServiceListActivity::class.java.simpleName
        private const val requestCode = 10022
        /**
         * These are static, so each launch overwrites them for every instance, and the callback
         * lives as long as the class.
         */
        private var signCallBackToApplication: SignCallBackToApplication? = null
        private var isRn = false
        fun startActivity(
            context: Context,
            fromArea: String,
            signCallBack: SignCallBackToApplication?
        ) {
            // The public entry point always passes false, so screens opened this way run in non-RN
            // mode.
            startActivity(context, fromArea, false, signCallBack)
        }

        private fun startActivity(
            context: Context,
            fromArea: String,
            isTempRN: Boolean,
            signCallBack: SignCallBackToApplication?
        ) {
            signCallBackToApplication = signCallBack
            isRn = isTempRN
            val intent = Intent(context, SignServiceListActivity::class.java)
            intent.putExtra("fromArea", fromArea)
            // A non-Activity context can only start an activity in a new task and cannot get a
            // result; an Activity context launches for a result with code 10022.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                context.startActivityForResult(intent, requestCode)
            }
        }
    }

    override fun createViewModel(): SignHistoryViewModel {
        // The factory is built from the application instance in BaseApp, and ViewModelProvider
        // returns the same view model for this activity while it stays in scope.
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance as Application)
        return ViewModelProvider(this, factory).get(SignHistoryViewModel::class.java)
    }
}
