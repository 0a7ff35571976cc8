/*
 * Shows the user's tenants in a list and switches the current tenant when a row is tapped.
 * onCreate builds the list, wires the listeners, then loads tenants; initDatas fetches the list
 * for the current account and marks the row whose bizId equals the current tenant id. A tap sends
 * a set-tenant request carrying a device identifier. Success logs the account out and sets a flag
 * that closes the screen on the next pause, while any failure clears the tapped row's selection.
 * Every subscription goes into one CompositeDisposable, which is disposed in onDestroy.
 */
package cn.com.talletia.app.settings.ui

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.IAccountServer
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.enterprise.EnterpriseRetryView
import cn.com.talletia.app.settings.enterprise.entity.SetTenantRequest
import cn.com.talletia.app.settings.enterprise.entity.SetTenantResult
import cn.com.talletia.app.settings.enterprise.entity.TenantEntity
import cn.com.talletia.app.settings.enterprise.http.TenantRetrofitFactory
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.zui.widgets.view.TopBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import java.lang.reflect.Method

/**
 * 租户列表与切换
 */
class EnterpriseActivity : PresentationActivity() {
    /**
     * Set after a successful tenant switch; onPause reads it to finish the screen once.
     */
    private var isLogout = false
    private val compositeDisposable = CompositeDisposable()
    /**
     * Row whose switch request is pending; revertTenantSelection clears it only when the reverted
     * row is this same instance.
     */
    private var curReqData: TenantEntity? = null
    /**
     * The adapter shares this list by reference, so appending here and calling
     * notifyDataSetChanged updates the rows.
     */
    private var datas = ArrayList<TenantEntity>()
    private var adapter: EnterpriseAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enterprise)
        // initViews must run before initListener because the item-click listener is attached to
        // the adapter created there; with the order swapped, adapter is still null and the safe
        // call skips the listener silently.
        initViews()
        initListener()
        initDatas()
    }

    private fun initViews() {
        val recyclerView: RecyclerView? = findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        adapter = EnterpriseAdapter(datas)
        recyclerView?.adapter = adapter
    }

    private fun initListener() {
        //返回
        (findViewById(R.id.topBar) as TopBar).setLeftImageClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        adapter?.setOnItemClickListener(object:OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = datas.get(position)
                // A row already marked selected, or the row for the tenant already in use, sends
                // no request.
                if (data.isSelected == true) {
                    return
                }
                val bizId = data.bizId
                if (bizId == AccountApiUtils.getTenantId()) {
                    return
                }
                // Marks the row selected before the reply arrives; a failed reply undoes this
                // through revertTenantSelection.
                data.isSelected = !data.isSelected!!
                curReqData = data

                setTenantRequest(data)
            }
        })
        // 错误点击进行重试
        (findViewById(R.id.viewRetry) as EnterpriseRetryView).setOnRetryClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                // Reloads the tenant list after an offline check or a failed load.
                initDatas()
            }
        })
    }

    /**
     * 获取集团租户
     *
     */
    private fun initDatas() {
        val connManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val active = connManager?.activeNetworkInfo?.isConnected
        // A missing manager or no connected active network counts as offline: the retry view is
        // shown and no request is made.
        if (!(active?:false)) {
            val retryView = findViewById(R.id.viewRetry) as EnterpriseRetryView
            retryView.visibility = View.VISIBLE
            return
        }
        showProgress()
        val account = AccountApiUtils.getCurrAccount(false)
        val userId = account?.userId
        val api = TenantRetrofitFactory.get().api
        var single: Single<BaseListResponse<TenantEntity>>? = api?.getTenantList(userId!!)
        // TenantListSchedulerTransformer delivers both callbacks on the main thread, so they can
        // change views directly.
        single?.compose(TenantListSchedulerTransformer)?.subscribe({
            hideProgress()
            if (it.isSuccess && it.bo != null) {
                // A failed, empty or body-less response hides the progress but leaves the list and
                // retry view as they were.
                val isEmpty = it.bo.isNullOrEmpty()
                if (!isEmpty) {
                    val retryView = (findViewById(R.id.viewRetry) as EnterpriseRetryView)
                    retryView.visibility = View.GONE
                    val recyclerView: RecyclerView? = findViewById(R.id.recyclerView)
                    recyclerView?.visibility = View.VISIBLE
                    it.bo?.let { it1 ->
                        for (data in it1) {
                            // Example: with current tenant id T2 and a response holding T1, T2 and
                            // T3, only T2 is marked selected, and all three are appended to datas.
                            if (data.bizId == AccountApiUtils.getTenantId()) {
                                data.isSelected = true
                            }
                            datas.add(data)
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        },{
            hideProgress()
            val retryView = findViewById(R.id.viewRetry) as EnterpriseRetryView
            retryView.visibility = View.VISIBLE
        })?.let { disposable ->
            compositeDisposable.add(disposable)
        }
    }

    /**
     * 设置当前租户
     */
    private fun setTenantRequest(data: TenantEntity) {
        val bizId = data.bizId
        val telecomManager =
            this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var deviceID: String = ""

        try {
            // getDeviceId(int) is looked up by reflection on the runtime TelephonyManager class
            // and called with slot 0; any exception is logged and leaves deviceID empty.
            val c: Class<*> = Class.forName(telecomManager.javaClass.name)
            val m: Method = c.getMethod("getDeviceId", Int::class.java)
            var any = m.invoke(telecomManager, 0)
            if (any!=null) {
                deviceID = any.toString()
            }
        } catch (e: Exception) {
            Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
        }

        // Fallback order is telephony id, then ANDROID_ID, then Build.SERIAL; each step runs only
        // while the value so far is empty.
        if (deviceID.isEmpty()) {
            deviceID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        }

        if (deviceID.isEmpty()) {
            deviceID = Build.SERIAL
        }

        // If all three sources are empty, the request is still sent with an empty deviceId.
        if (deviceID.isEmpty()) {
            System.err.println("获取deviceID Android id 和 序列号都失败。")
        }
        val requestBody = SetTenantRequest(
            deviceId = deviceID,
            tenantId = bizId
        )
        val account = AccountApiUtils.getCurrAccount(false)
        val userId = account?.userId
        val apiServe = TenantRetrofitFactory.get().api
        var single: Single<BaseResponse<SetTenantResult>>? = apiServe?.setCurrentTenant(
            userId!!, requestBody
        )
        single?.compose(SetTenantSchedulerTransformer)?.subscribe({
            // A success with a body logs out through the account server and sets isLogout; any
            // other reply reverts the tapped row.
            if (it.isSuccess && it.bo != null) {
                val server: IAccountServer = AccountApiUtils.getServer()
                val b = server.logout(this)
                logout(b)
            }
            else {
                revertTenantSelection(data)
            }
        },{
            // Transport errors show a toast and revert the row as well.
            Toast.makeText(this, R.string.setting_string_request_failure, Toast.LENGTH_SHORT).show()
            revertTenantSelection(data)
        })?.let { disposable ->
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Clears the row's mark and refreshes every row; curReqData is reset only while it still
     * refers to this row, so a later pending row is kept.
     */
    private fun revertTenantSelection(data: TenantEntity) {
        data.isSelected = false
        if (curReqData === data) {
            curReqData = null
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Sets isLogout whatever logoutSuccess holds.
     */
    private fun  logout(logoutSuccess: Boolean?) {
        isLogout = true
    }

    override fun onPause() {
        super.onPause()
        // Finishes once after a successful switch, then clears the flag so later pauses do
        // nothing.
        if (isLogout) {
            finish()
            isLogout = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing keeps pending list and switch callbacks from touching views after destruction.
        compositeDisposable.dispose()
    }
}
