/*
 * Shows a searchable, letter-indexed country list inside a FrameLayout and serves as the view side
 * of a country presenter. Attaching to a window creates or reattaches the presenter and asks for
 * the list when none is loaded. The presenter answers through showSuccess or showError, which
 * either fill the adapter, index bar and sticky-header decoration or show the network error panel.
 * The full list stays in mDatas, and the search callbacks switch the adapter between filtered
 * results and that list. A preset country code marks its entry selected whether it arrives before
 * or after loading.
 */
package com.talletia.officelocation.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.framework.base.mvp.Destroyable
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.extension.otherwise
import cn.com.talletia.framework.data.extension.yes
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.zui.widgets.dialog.LoadingDialog

import com.talletia.officelocation.R
import com.talletia.officelocation.adapter.CountryAdapter
import com.talletia.officelocation.adapter.IRvItemOnClickListener
import com.talletia.officelocation.contract.CountryContract
import com.talletia.officelocation.http.base.BaseAppData
import com.talletia.officelocation.model.Division
import com.talletia.officelocation.presenter.CountryPresenter
import com.talletia.officelocation.utils.sortSourceDatas
import com.talletia.officelocation.utils.LocationUtil
import com.talletia.officelocation.utils.OfficeLocationLogger
import com.talletia.officelocation.utils.SuspensionDecoration
import com.talletia.officelocation.widget.search.CountrySearchView
import com.talletia.officelocation.widget.search.ICountrySearch

import java.io.Serializable

/**
 * Description:
 * 1.Country选择界面，对外暴露，可直接显示在布局文件当中，集成后只要处理异常：网络异常。单击事件：重新刷新，加载等事件
 */
class CountryView : FrameLayout, CountryContract.CountryView, View.OnClickListener {

    private var mAdapter: CountryAdapter? = null
    private var mCountryPresenter: CountryPresenter? = null
    private val tag = "CountryViewLocation"
    /**
     * Unfiltered list from the last successful load; search results are filtered from it, and
     * clearing the search restores it.
     */
    private val mDatas = ArrayList<Division>()
    /**
     * Code set before or after loading; showSuccess applies it to fresh data, and setCountryCode
     * applies it to data already shown.
     */
    private var countryCode: String? = null
    /**
     * Kept as a field so search can remove it from the RecyclerView and an emptied search can add
     * it back.
     */
    private var mDecoration: SuspensionDecoration? = null
    private var mContext: Context? = null
    private var mLoadingDialog: LoadingDialog? = null

    /**
     * Every constructor runs init first because initListener and listener look up views that only
     * exist once init has inflated the layout.
     */
    constructor(context: Context) : super(context) {
        mContext = context
        init()
        initListener()
        listener()
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        mContext = context
        init()
        initListener()
        listener()
    }

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
        context,
        attr,
        defStyle
    ) {
        mContext = context
        init()
        initListener()
        listener()
    }

    private fun listener() {
        findViewById<TextView>(R.id.country_reload).setOnClickListener(this)
        findViewById<TextView>(R.id.reload).setOnClickListener(this)
    }

    private fun init() {
        // Attaching the inflated layout to this view lets every later findViewById call on this
        // view find its children.
        LayoutInflater.from(context).inflate(R.layout.layout_location_base, this, true)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            LinearLayoutManager(context)
        findViewById<LetterIndexBar>(R.id.mIndexBar).visibility = View.VISIBLE
        findViewById<CountrySearchView>(R.id.mSearchView).visibility = View.VISIBLE
        mAdapter = CountryAdapter(context)
        mDecoration = SuspensionDecoration(context)
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(mDecoration!!)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        val manager: LinearLayoutManager? =
            findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager as LinearLayoutManager?
        if (manager != null) {
            // The index bar gets the list's layout manager, presumably so that touching a letter
            // can scroll the rows.
            findViewById<LetterIndexBar>(R.id.mIndexBar).setmLayoutManager(manager)
        }
        findViewById<LetterIndexBar>(R.id.mIndexBar).setmPressedShowTextView(
            findViewById<TextView>(R.id.tvSideBarHint))

        // Created up front; showProgress creates it again if it is ever null.
        mLoadingDialog = LoadingDialog(context)
    }

    fun setItemOnClickListener(mItemOnClickListener: IRvItemOnClickListener<Division>) {
        mAdapter?.setItemOnClickListener(mItemOnClickListener)
    }

    private fun initListener() {
        findViewById<CountrySearchView>(R.id.mSearchView).setSearchListener(object :
            ICountrySearch {
            override fun searchKey(key: String) {
                OfficeLocationLogger.i(tag, "--searchKey---::$key")
                // A key with no matches shows the empty-search panel, and a key with matches shows
                // only those rows. Both cases drop the sticky headers, and a non-empty result also
                // hides the index bar.
                LocationUtil.filterKey(mDatas, key).let { filter ->
                    filter.isEmpty().yes {
                        // With (false, true) the list layout is hidden while the search layout and
                        // its empty hint are shown.
                        showLocation(false, true)
                        findViewById<RecyclerView>(R.id.mRecyclerView).removeItemDecoration(
                            mDecoration!!
                        )
                    }.otherwise {
                        showLocation(true, false)
                        mAdapter?.setDatas(filter, key)
                        findViewById<LetterIndexBar>(R.id.mIndexBar).visibility =
                            View.INVISIBLE
                        findViewById<RecyclerView>(R.id.mRecyclerView).removeItemDecoration(
                            mDecoration!!
                        )
                    }
                }
            }

            override fun searchKeyEmpty() {
                OfficeLocationLogger.i(tag, "--searchKeyEmpty---")
                // Restores the full list and brings back the headers and index bar that searchKey
                // removed or hid.
                mAdapter?.setDatas(mDatas, "")
                showLocation(true, false)
                findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
                    mDecoration!!
                )
                findViewById<LetterIndexBar>(R.id.mIndexBar).visibility = View.VISIBLE
            }

            override fun clearn() {
                OfficeLocationLogger.i(tag, "--clearn---")
                // Resets the rows and layouts only; the decoration and index bar are left as they
                // are.
                mAdapter?.setDatas(mDatas, "")
                showLocation(true, false)
            }

        })
    }

    /**
     * isShow switches between the list layout and the search layout, which are always opposite.
     * showSearchEmpty separately controls the no-results hint.
     */
    fun showLocation(isShow: Boolean, showSearchEmpty: Boolean) {
        findViewById<LinearLayout>(R.id.layoutSearchEmpty).visibility =
            if (showSearchEmpty) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.layoutLocation).visibility =
            if (isShow) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.layoutSearch).visibility =
            if (isShow) View.GONE else View.VISIBLE
    }

    override fun loading() {
        showProgress()
    }

    override fun showProgress(touchCancelable: Boolean) {
    }

    override fun showError(msg: String?, code: String?) {
        OfficeLocationLogger.i(tag, "--showError---$msg")
        hideProgress()
        // Paired with showSuccess, which hides this panel again once a load succeeds.
        findViewById<RelativeLayout>(R.id.network_disconnection).visibility = View.VISIBLE
    }

    override fun showToast(toastStr: String) {

    }

    override fun showSuccess(result: BaseAppData<Division>?) {
        OfficeLocationLogger.i(tag, "--showError---${result}")
        hideProgress()
        findViewById<RelativeLayout>(R.id.network_disconnection).visibility = View.GONE
        // In Chinese the rows are sorted as received. Otherwise each row's index letter is first
        // taken from the first character of its English name, so "Brazil" gets "B". The sorted
        // list from whichever branch runs goes on to the let block.
        Languages.isChinese().yes {
            sortSourceDatas(result?.rows)
        }.otherwise {
            result?.rows.isNullOrEmpty().no {
                result?.rows?.forEach {
                    it.letter = it.nameEn?.get(0).toString()
                }
            }
            sortSourceDatas(result?.rows)
        }?.let { datas ->
            if (!TextUtils.isEmpty(countryCode)) {
                for (i in datas.indices) {
                    if (datas[i].code == countryCode) {
                        datas[i].mSelected = true
                        break
                    }
                }
            }
            // set data
            mDatas.clear()
            // mDatas is replaced as a whole, so later searches filter the newest load.
            mDatas.addAll(datas)
            mAdapter?.setDatas(datas, "")
            // The index bar and decoration get the same list as the adapter, so letters and
            // headers line up with the rows.
            findViewById<LetterIndexBar>(R.id.mIndexBar).setmSourceDatas(datas)
            mDecoration?.setmDatas(datas)
        }
    }

    override fun showProgress() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(context)
        }
        // Showing the dialog only when it is hidden means repeated loading calls never stack
        // dialogs.
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
            mLoadingDialog?.show()
        }
    }

    override fun showToast(resId: Int) {
    }

    override fun hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog?.dismiss()
        }
    }

    fun setCountryCode(code: String) {
        countryCode = code
        // Before the first load there is nothing to mark; the stored code is applied in
        // showSuccess instead.
        if (mDatas.isNotEmpty()) {
            val size = mDatas.size
            for (i in 0 until size) {
                if (mDatas[i].code == countryCode) {
                    mDatas[i].mSelected = true
                    // Only the changed row is redrawn, not the whole list.
                    mAdapter?.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only while search is open or focused does a touch outside the search view take its focus
        // away. The touch is still dispatched normally either way.
        if (findViewById<RelativeLayout>(R.id.layoutSearch).visibility == VISIBLE
            || findViewById<CountrySearchView>(R.id.mSearchView).isFocused
        ) {
            val location =
                IntArray(2)
            findViewById<CountrySearchView>(R.id.mSearchView).getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            // rawX and rawY are screen coordinates, matching getLocationOnScreen, so the search
            // view's bounds are compared in one coordinate space.
            if (ev.rawX < left || ev.rawX > left + findViewById<CountrySearchView>(R.id.mSearchView).width || ev.rawY < top || ev.rawY > top + findViewById<CountrySearchView>(
                    R.id.mSearchView
                ).height
            ) {
                findViewById<CountrySearchView>(R.id.mSearchView).cancleFocus()
            }
        } else {
            return super.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 刷新数据
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On the first attach the presenter is still null and this does nothing; getCountryList
        // then creates and attaches it.
        mCountryPresenter?.onAttach(this)
        getCountryList()
    }

    /**
     * 初始化Presenter
     */
    private fun initPresenter() {
        // The presenter is created and attached only once here. Later window attaches reattach it
        // in onAttachedToWindow.
        if (mCountryPresenter == null) {
            mCountryPresenter = CountryPresenter(this).apply {
                onAttach(this@CountryView)
            }
        }
    }

    /**
     * 1.获取国家列表信息
     */
    fun getCountryList() {
        // A fetch is requested only while no data is loaded, so reattaching after a successful
        // load does not fetch the list again.
        mDatas.isEmpty().yes {
            mDatas.clear()
            initPresenter()
            mDatas.isEmpty().yes {
                mCountryPresenter?.getContryList()
            }
        }
    }

    /**
     * 通知Activity，finishActivity
     */
    private fun setResult(item: Division) {
        OfficeLocationLogger.d(tag, "setResult:$item")
        val data = Intent()
        // The result is returned under "extra_location". The cast assumes that the view's context
        // is an Activity.
        data.putExtra("extra_location", item as Serializable)
        (context as Activity).setResult(Activity.RESULT_OK, data)
        (context as Activity).finish()
    }

    override fun manageDestroyable(destroyable: Destroyable) {

    }

    /**
     * 从窗口移除时，presenter释放资源
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching the presenter and dismissing the dialog keeps neither tied to a window that is
        // gone.
        mCountryPresenter?.onDettach()
        hideProgress()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both reload controls request the list again; before the presenter exists a click
            // does nothing.
            R.id.country_reload -> {
                mCountryPresenter?.getContryList()
            }
            R.id.reload -> {
                mCountryPresenter?.getContryList()
            }
        }
    }
}
