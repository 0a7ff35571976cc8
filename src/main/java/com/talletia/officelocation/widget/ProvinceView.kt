/*
 * Shows one country's provinces in a RecyclerView list and acts as the view side of a
 * ProvincePresenter. A caller picks the country with setProvince or setProvinceCode. The presenter
 * is built on the first attach to a window, and that attach also sends the request if a country
 * was picked earlier; detach unhooks the presenter. Results arrive in showSuccess, which sorts the
 * rows, marks a preselected province and passes them to the adapter. showError reveals a
 * disconnection panel whose reload button repeats the request for reloadCode.
 */
package com.talletia.officelocation.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.framework.base.mvp.Destroyable
import cn.com.talletia.zui.widgets.dialog.LoadingDialog

import com.talletia.officelocation.R
import com.talletia.officelocation.adapter.IRvItemOnClickListener
import com.talletia.officelocation.adapter.ProvinceAdapter
import com.talletia.officelocation.contract.CountryContract
import com.talletia.officelocation.http.base.BaseAppData
import com.talletia.officelocation.model.Division
import com.talletia.officelocation.presenter.ProvincePresenter
import com.talletia.officelocation.utils.OfficeLocationLogger
import com.talletia.officelocation.utils.sortSourceDatas

class ProvinceView : FrameLayout, CountryContract.CountryView, View.OnClickListener, IRvItemOnClickListener<Division> {
    private val tag = "ProvinceViewLocation"
    /**
     * Rows last shown. A non-empty list together with an unchanged country code makes setProvince
     * and setProvinceCode return without a new request.
     */
    private val mDatas = ArrayList<Division>()
    private var mCountryCode: String? = null
    /**
     * Province code to mark as selected in the next list that arrives; setProvinceCode sets it and
     * setProvince resets it to null.
     */
    private var isprovinceCode: String? = null
    /**
     * Country code the reload button asks for again; while it is null a click does nothing.
     */
    private var reloadCode: String? = null
    private var mAdapter: ProvinceAdapter<Division>? = null
    constructor(context: Context) : super(context) {
        init()
        initListener()
    }

    constructor(context: Context, attr: AttributeSet?) : super(
        context,
        attr
    ) {
        init()
        initListener()
    }

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
        context,
        attr,
        defStyle
    ) {
        init()
        initListener()
    }


    private fun initListener(){
        findViewById<TextView>(R.id.province_reload).setOnClickListener(this)
    }
    private fun init(){
        // attachToRoot is true, so the layout's views become children of this FrameLayout and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_location_base_province, this, true)
        (findViewById<RecyclerView>(R.id.mRecyclerProvinceView)).layoutManager = LinearLayoutManager(context)
        mAdapter = ProvinceAdapter<Division>(context)
        // Until setItemOnClickListener replaces it, item clicks come back to this view, whose item
        // handlers do nothing.
        mAdapter?.setItemOnClickListener(this)
        (findViewById<RecyclerView>(R.id.mRecyclerProvinceView)).adapter = mAdapter
    }
    override fun loading() {
        showProgress()
    }

    override fun showToast(resId: Int) {
    }

    override fun showToast(toastStr: String) {
    }

    /**
     * The rows already shown stay in place; only the dialog is swapped for the disconnection
     * panel.
     */
    override fun showError(msg: String?, code: String?) {
        OfficeLocationLogger.i(tag,"--showError---"+msg)
        hideProgress()
        (findViewById<RelativeLayout>(R.id.network_disconnection)).visibility = View.VISIBLE
    }

    override fun manageDestroyable(destroyable: Destroyable) {
    }

    /**
     * Replaces the listener set in init, so from then on the adapter reports clicks to the caller
     * instead of this view.
     */
    fun setItemOnClickListener(mItemOnClickListener:IRvItemOnClickListener<Division>){
        mAdapter?.setItemOnClickListener(mItemOnClickListener)
    }
    override fun showSuccess(list: BaseAppData<Division>?) {
        OfficeLocationLogger.i(tag,"--showSuccess---"+list)
        hideProgress()
        (findViewById<RelativeLayout>(R.id.network_disconnection)).visibility = View.GONE
        // sortSourceDatas may return null, which the checks below allow; in that case the adapter
        // receives null and mDatas stays empty.
        val companies = sortSourceDatas(list?.rows)
        // Only the first row whose code equals isprovinceCode is marked. With rows coded A, B, B
        // and a preselect of B, just the second row gets mSelected.
        if (!TextUtils.isEmpty(isprovinceCode) && companies != null) {
            for (index in companies.indices) {
                if (companies[index].code == isprovinceCode) {
                    companies[index].mSelected = true
                    break
                }
            }
        }
        mDatas.clear()
        if (companies != null) {
            mDatas.addAll(companies)
        }
        mAdapter?.setDatas(companies)
    }

    override fun showProgress(touchCancelable: Boolean) {
    }

    private var mLoadingDialog: LoadingDialog? = null
    /**
     * The dialog is built once and reused, and show is skipped while it is already showing, so
     * repeated loading calls open a single dialog.
     */
    override fun showProgress() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(context)
        }
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.show()
        }
    }

    override fun hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.dismiss()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A later attach reattaches the presenter that the last detach detached.
        mProvincePresenter?.onAttach(this)
        // Only the first attach builds the presenter and sends a request, for a country set before
        // the view was attached. setProvince and setProvinceCode send nothing while the presenter
        // is still null.
        if(mProvincePresenter == null){
            mProvincePresenter = ProvincePresenter(this)
            mProvincePresenter?.onAttach(this)
            if (mCountryCode != null) {
                if (mCountryCode!!.isNotEmpty()) {
                    mProvincePresenter?.getProvinceList(mCountryCode?:"")
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The dialog is dismissed before the presenter is detached, so it does not stay on screen
        // after the view leaves its window.
        hideProgress()
        mProvincePresenter?.onDettach()
    }

    fun setProvince(item: Division) {
        isprovinceCode = null
        // The same country with rows already loaded is skipped. A Division with a null code sends
        // an empty code to the presenter and stores an empty reloadCode.
        if (mCountryCode == item.code && mDatas.isNotEmpty()) {
            return
        }
        reloadCode = item.code?:""
        // Cleared so a failed request is not later taken for this country's list.
        mDatas.clear()
        mCountryCode = item.code
        mProvincePresenter?.getProvinceList(item.code?:"")
    }

    fun setProvinceCode(countryCode: String, isprovinceCode: String) {
        if (mCountryCode == countryCode && mDatas.isNotEmpty()) {
            return
        }
        // Unlike setProvince, this also empties the adapter, so the old country's provinces
        // disappear while the new list loads.
        mDatas.clear()
        mAdapter?.setDatas(mDatas)
        mCountryCode = countryCode
        this.isprovinceCode = isprovinceCode
        reloadCode = countryCode
        mProvincePresenter?.getProvinceList(countryCode)
    }

    private var mProvincePresenter: ProvincePresenter? = null
    /**
     * The reload button repeats the last request with reloadCode; the panel is hidden again only
     * when showSuccess runs.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.province_reload ->{
                if(reloadCode != null){
                    reloadCode?.let{
                        mProvincePresenter?.getProvinceList(it)
                    }
                }
            }
        }
    }

    override fun onItemClickListener(position: Int, item: Division) {
    }

    override fun onItemLongClickListener(position: Int, item: Division) {
    }

}
