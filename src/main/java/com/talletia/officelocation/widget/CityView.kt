/*
 * Shows the cities of a province, loaded through CityPresenter, with an optional city pre-selected
 * and a reload button after failures. setCity or setCityCode records the province, clears held
 * data and asks the presenter for its list. showSuccess sorts the rows, marks the pre-selected
 * city, copies the rows into mDatas and hands them to the adapter. mDatas doubles as the "already
 * loaded" check that lets a repeat request for the same province be skipped. A province set before
 * attach is loaded when the view is first attached.
 */
package com.talletia.officelocation.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.framework.base.mvp.Destroyable
import cn.com.talletia.zui.widgets.dialog.LoadingDialog

import com.talletia.officelocation.R
import com.talletia.officelocation.adapter.CityAdapter
import com.talletia.officelocation.adapter.IRvItemOnClickListener
import com.talletia.officelocation.contract.CountryContract
import com.talletia.officelocation.http.base.BaseAppData
import com.talletia.officelocation.model.Division
import com.talletia.officelocation.presenter.CityPresenter
import com.talletia.officelocation.utils.OfficeLocationLogger
import com.talletia.officelocation.utils.sortSourceDatas

import kotlinx.android.synthetic.main.layout_location_base_city.view.*

class CityView : FrameLayout, CountryContract.CountryView, View.OnClickListener,
    IRvItemOnClickListener<Division> {

    /** 数据适配器 */
    private var mAdapter: CityAdapter<Division>? = null

    /** 数据管理器 */
    private var mCityPresenter: CityPresenter? = null

    private var mLoadingDialog: LoadingDialog? = null
    // City code to mark as selected in the next loaded list; setCityCode sets it and setCity
    // clears it.
    private var isCityCode:String?=null
    // Copy of the rows last shown; empty means the current province has no loaded data.
    private val mDatas = arrayListOf<Division>()
    private val tag:String = "CityViewLocation"
    constructor(context: Context) : super(context) {
        init()
        initListener()
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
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

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.layout_location_base_city, this, true)
        mRecyclerCityView.layoutManager = LinearLayoutManager(context)
        mAdapter = CityAdapter(context)
        mAdapter?.setItemOnClickListener(this)
        mRecyclerCityView.adapter = mAdapter
        
    }


    private fun initListener() {
        city_reload.setOnClickListener(this)
    }


    override fun loading() {

        showProgress()

    }

    override fun showError(msg: String?, code: String?) {
        OfficeLocationLogger.i(tag,"--showError---"+msg)
        hideProgress()
        // The network-error panel stays visible until a non-null result arrives.
        network_disconnection.visibility = View.VISIBLE
    }

    // Province set by setCityCode or setCity. If set before attach, onAttachedToWindow loads it.
    private var cityCode:String? = null;
    // Province code that is requested again when the reload button is tapped.
    private var reloadCode:String?=null
    fun setItemOnClickListener(mItemOnClickListener: IRvItemOnClickListener<Division>) {
        mAdapter?.setItemOnClickListener(mItemOnClickListener)
    }

    override fun onItemClickListener(position: Int, item: Division) {
    }

    override fun onItemLongClickListener(position: Int, item: Division) {
    }

    override fun showSuccess(list: BaseAppData<Division>?) {
        OfficeLocationLogger.i(tag,"--showSuccess---"+list)
        hideProgress()
        if (list == null) {
            network_disconnection.visibility = View.VISIBLE
        } else {
            network_disconnection.visibility = View.GONE
        }
        // Sorting happens in place, so sort and list.rows are the same list and the selection flag
        // set below reaches the adapter.
        val sort = sortSourceDatas(list?.rows)

        if (!TextUtils.isEmpty(isCityCode) && list != null){
            list.rows?.let {
                // Only the first row whose code equals isCityCode is marked.
                for (i in 0 until it.size){
                    val initialCode = it[i].code
                    if (initialCode!!.equals(isCityCode)){
                        it[i].mSelected = true
                        break
                    }
                }
            }
        }
        mDatas.clear()
        if (sort != null) {
            mDatas.addAll(sort)
        }
        mAdapter?.setDatas(sort)
    }

    override fun showToast(resId: Int) {
       
    }

    override fun showToast(toastStr: String) {
    }

    override fun showProgress(touchCancelable: Boolean) {
    }


    override fun showProgress() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(context)
        }
        if (null != mLoadingDialog && !mLoadingDialog!!.isShowing) {
            mLoadingDialog?.show()
        }

    }

    override fun hideProgress() {
        if (null != mLoadingDialog && mLoadingDialog!!.isShowing) {
            mLoadingDialog?.dismiss()
        }
    }

    override fun manageDestroyable(destroyable: Destroyable) {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A presenter kept from an earlier attach is attached again here; the block below runs
        // only on the first attach.
        if (mCityPresenter != null) {
            mCityPresenter?.onAttach(this)
        }
        if (mCityPresenter == null) {
            mCityPresenter = CityPresenter(this)
            mCityPresenter?.onAttach(this)

            // Loads a province that was set before the presenter existed; an empty code is not
            // requested.
            cityCode?.let {
                if (it.isNotEmpty()){
                    mCityPresenter?.getCityList(cityCode?:"")
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismisses the loading dialog so it does not stay open after the view is detached.
        hideProgress()
        mCityPresenter?.onDettach()
    }

    fun setCity(item: Division) {
        // The pre-selection is dropped even when the request below is skipped.
        isCityCode = null
        // The check compares against cityCode, the last requested province. Skipping happens
        // only when that province already has data.
        if (cityCode == item.code && !mDatas.isNullOrEmpty()){
            return
        }
        // Cleared so a failed request is not later taken for this province's list.
        mDatas.clear()
        cityCode = item.code
        reloadCode = item.code ?:""
        mCityPresenter?.getCityList(item.code ?:"")

    }

    fun setCityCode(provinceCode: String,isCityCode:String) {
        // Example: a call with the same province as before while data is held returns here, so the
        // new isCityCode is not applied.
        if (cityCode == provinceCode && !mDatas.isNullOrEmpty()){
            return
        }
        mDatas.clear()
        // Empties the shown list right away while the new province loads.
        mAdapter?.setDatas(mDatas)
        cityCode = provinceCode
        this.isCityCode = isCityCode
        reloadCode = provinceCode
        mCityPresenter?.getCityList(provinceCode)
    }

    override fun onClick(v: View) {
        when(v.id){
            // Retries the last requested province; nothing happens if no province has been set
            // yet.
            R.id.city_reload -> {
                reloadCode?.let {
                    mCityPresenter?.getCityList(it)
                }
            }
        }
    }
}
