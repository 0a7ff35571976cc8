/*
 * Shows a sorted list of areas under a chosen division, loaded through AreaPresenter. The
 * presenter is created on first attach. setArea then asks it for the areas of a division code, and
 * the presenter reports back through loading, showSuccess and showError. These show or hide a
 * shared loading dialog and hand sorted rows to the adapter. Calls to setArea before the first
 * attach do nothing because the presenter is still null.
 */
package com.talletia.officelocation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.framework.base.mvp.Destroyable
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.zui.widgets.dialog.LoadingDialog

import com.talletia.officelocation.R
import com.talletia.officelocation.adapter.AreaAdapter
import com.talletia.officelocation.adapter.IRvItemOnClickListener
import com.talletia.officelocation.contract.CountryContract
import com.talletia.officelocation.http.base.BaseAppData
import com.talletia.officelocation.model.Division
import com.talletia.officelocation.presenter.AreaPresenter
import com.talletia.officelocation.utils.sortSourceDatas

import kotlinx.android.synthetic.main.layout_location_base_area.view.*

class AreaView : FrameLayout, CountryContract.CountryView, IRvItemOnClickListener<Division> {

    /** 数据适配器 */
    private var mAdapter: AreaAdapter<Division>? = null

    /** 数据管理器 */
    private var mAreaPresenter: AreaPresenter? = null

    // Created on the first showProgress and reused afterwards.
    private var mLoadingDialog: LoadingDialog? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        init()
    }

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
        context,
        attr,
        defStyle
    ) {
        init()
    }

    private fun init() {
        // Inflating into this view must happen before the synthetic mRecyclerAreaView lookup
        // below.
        LayoutInflater.from(context).inflate(R.layout.layout_location_base_area, this, true)
        mRecyclerAreaView.layoutManager = LinearLayoutManager(context)
        mAdapter = AreaAdapter(context)
        // This view's own click handlers do nothing; setItemOnClickListener replaces it with an
        // outside listener.
        mAdapter?.setItemOnClickListener(this)
        mRecyclerAreaView.adapter = mAdapter
    }


    override fun loading() {

        showProgress()

    }

    // The progress dialog is always hidden; the message is shown only when the context is a
    // BaseActivity. A null message shows an empty toast.
    override fun showError(msg: String?, code: String?) {
        hideProgress()
        if (context is BaseActivity) {
            val activity = context as BaseActivity
            if (null != activity) {
                Toast.makeText(activity, msg?:"", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun setItemOnClickListener(mItemOnClickListener: IRvItemOnClickListener<Division>) {
        mAdapter?.setItemOnClickListener(mItemOnClickListener)
    }

    override fun onItemClickListener(position: Int, item: Division) {

    }

    override fun onItemLongClickListener(position: Int, item: Division) {
    }

    override fun showSuccess(list: BaseAppData<Division>?) {
        hideProgress()
        // If rows are null, sortSourceDatas returns null and the adapter receives null.
        val list = list?.rows
        val sort: List<Division>? = sortSourceDatas(list)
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
        // Skips show when the dialog is already showing, so repeated loading calls open only one
        // dialog.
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
        // The presenter is created and attached only on the first attach; later attaches reuse it
        // without calling onAttach.
        if (mAreaPresenter == null) {
            mAreaPresenter = AreaPresenter(this)
            mAreaPresenter?.onAttach(this)

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Hands the detach to the presenter; the presenter field itself is kept.
        mAreaPresenter?.onDettach()
    }

    fun setArea(item: Division) {

        // A null division code is sent as an empty string.
        mAreaPresenter?.getAreaList(item.code?:"")

    }


}
