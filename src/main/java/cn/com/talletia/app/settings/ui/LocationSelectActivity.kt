/*
 * Shows the CityBean list passed in under the "extra_country" extra as a sorted list with floating
 * section headers and a side index bar, lets the user filter it through a search box, and returns
 * the tapped entry to the caller. onCreate runs initData, initView, initListener and initLoad in
 * that order, because each step uses what the previous one set up. initLoad sorts the raw entries
 * into mDatas, and that one list is shared by the main adapter, the header decoration and the
 * index bar. Search callbacks filter mDatas into a second adapter, and showLocation switches
 * between the full list and the results. A tap in either list sends the entry back with result
 * code 1001 and closes the screen.
 */
package cn.com.talletia.app.settings.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.adapter.IRvItemOnClickListener
import cn.com.talletia.app.settings.old.personinfo.adapter.CityAdapter
import cn.com.talletia.app.settings.old.personinfo.bean.CityBean
import cn.com.talletia.app.settings.old.personinfo.utils.LocationUtil
import cn.com.talletia.app.settings.old.personinfo.widget.DividerItemDecoration
import cn.com.talletia.app.settings.old.personinfo.widget.IndexBar
import cn.com.talletia.app.settings.old.personinfo.widget.SuspensionDecoration
import cn.com.talletia.app.settings.old.personinfo.widget.search.CitySearchView
import cn.com.talletia.app.settings.old.personinfo.widget.search.ICitySearch
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.zui.widgets.view.TopBar

import kotlinx.android.synthetic.main.setting_activity_location_select.*

class LocationSelectActivity : PresentationActivity() {

    private val tag: String ="Location"
    /**
     * 城市列表数据源
     */
    private val mDatas: MutableList<CityBean> = mutableListOf()
    private val mSearchDatas: MutableList<CityBean> = mutableListOf()
    private var mLocationAdapter: CityAdapter<CityBean>? = null
    private var mSearchAdapter: CityAdapter<CityBean>? = null
    private var mDecoration: SuspensionDecoration? = null
    private var mLocationManager: LinearLayoutManager? = null
    // Raw, unsorted entries copied from the intent. Only the sorted copy in mDatas is shown or
    // searched.
    private var mCityBeans: MutableList<CityBean> = mutableListOf()
    private lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(R.layout.setting_activity_location_select)

        initData()
        initView()
        initListener()
        initLoad()

    }

    private fun initData() {
        // When the list is empty, nothing is copied and only an error is logged, so the screen
        // opens with an empty list.
        val countryList = intent.getSerializableExtra("extra_country") as MutableList<CityBean>
        if (countryList.isNullOrEmpty().not()) {
            mCityBeans.addAll(countryList)
        } else {
            SettingLogger.e(tag, "mCityBeans is empty !")
        }
    }

    // While the search layout is visible or the search view has focus, a touch outside the search
    // view's on-screen rectangle clears its focus. The event is then dispatched normally in every
    // case. Example: a view at left 0, top 200, width 1080 and height 120 spans y 200..320, so a
    // touch at y=400 clears the focus.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (layoutSearch.visibility != View.VISIBLE && !searchView.isFocused) {
            return super.dispatchTouchEvent(ev)
        }
        //获取当前View的相对于屏幕坐标
        val loc = IntArray(2)
        searchView.getLocationOnScreen(loc)
        val left =loc[0]
        val top =loc[1]
        if (ev.x<left || ev.x>left+searchView.width ||
            ev.y<top || ev.y>top+searchView.height) {
            searchView.cancleFocus()
        }
        return super.dispatchTouchEvent(ev)
    }

    // The adapters start with no data. Rows and the decoration's header data arrive later, in
    // loadSuccessData.
    private fun initView() {
        mLocationManager = LinearLayoutManager(this)
        recycleviewLocation.layoutManager = mLocationManager
        mLocationAdapter = CityAdapter(mContext)
        recycleviewLocation.adapter = mLocationAdapter
        mDecoration = SuspensionDecoration(this)
        recycleviewLocation.addItemDecoration(mDecoration!!)
        recycleviewLocation.addItemDecoration(
            DividerItemDecoration(
                ContextCompat.getColor(
                    this,
                    R.color.location_line
                )
            )
        )

        recycleviewSearch.layoutManager = LinearLayoutManager(this)
        mSearchAdapter = CityAdapter(this)
        recycleviewSearch.addItemDecoration(
            DividerItemDecoration(
                ContextCompat.getColor(
                    this,
                    R.color.location_line
                )
            )
        )
        recycleviewSearch.adapter = mSearchAdapter
    }

    private fun initListener() {
        topbar.setLeftImageClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Both lists handle clicks the same way. A null item is only logged, and any other item
        // ends the screen through setResult.
        mLocationAdapter?.setItemOnClickListener(object : IRvItemOnClickListener<CityBean?> {
            override fun onItemClickListener(position: Int, item: CityBean?) {
                SettingLogger.i(tag,"city::"+item?.getDisplayName())
                item?.let { setResult(it) }
            }
            override fun onItemLongClickListener(position: Int, item: CityBean?) {}

        })
        mSearchAdapter?.setItemOnClickListener(object : IRvItemOnClickListener<CityBean?> {
            override fun onItemClickListener(position: Int, item: CityBean?) {
                SettingLogger.i(tag,"city::"+item?.getDisplayName())
                item?.let { setResult(it) }
            }
            override fun onItemLongClickListener(position: Int, item: CityBean?) {}

        })

        // This must run after initView, because mLocationManager is created there. The bar shows
        // the pressed letter in tvSideBarHint and scrolls the main list through this layout
        // manager.
        indexBar.setmPressedShowTextView(tvSideBarHint)
            .setmLayoutManager(mLocationManager)
        searchView.setSearchListener(object : ICitySearch {

            // Restores the full list and drops focus from the search box.
            override fun clearn() {
                SettingLogger.i(tag,"--clearn---")
                showLocation(true,false)
                searchView.cancleFocus()
            }

            // Each key filters the full sorted mDatas, not the previous results. No match shows
            // the empty view over the search list.
            override fun searchKey(key: String) {
                SettingLogger.i(tag,"--searchKey---::"+key)
                val result:MutableList<CityBean> = LocationUtil.filterKey(mDatas,key)
                mSearchAdapter?.setDatas(result, key)
                showLocation(false,result.isEmpty())
            }

            // Also restores the full list, but unlike clearn it leaves the search box focused.
            override fun searchKeyEmpty() {
                SettingLogger.i(tag,"--searchKeyEmpty---")
                showLocation(true,false)
                layoutSearchEmpty.visibility=View.GONE
            }
        })

    }

    private fun initLoad() {
        loadSuccessData()
    }

    private fun loadSuccessData() {
        val mSortDatas: List<CityBean> = LocationUtil.sortSourceDatas(mCityBeans) as List<CityBean>
        // mDatas is cleared and refilled in place rather than replaced. This keeps the adapter,
        // the decoration and the index bar, which all receive this same list, in step.
        mDatas?.apply {
            clear()
            addAll(mSortDatas)
            mLocationAdapter?.setDatas(this)
            mDecoration?.setmDatas(this)
            indexBar.setmSourceDatas(this)
        }
    }

    // Exactly one of the location and search layouts is visible. The empty view is set on its own.
    // Example: a search with no match calls (false, true), which hides the location list and shows
    // both the search layout and the empty view.
    fun showLocation(isShow: Boolean,showSearchEmpty:Boolean) {
        layoutSearchEmpty.visibility = if (showSearchEmpty) View.VISIBLE else View.GONE
        layoutLocation.visibility = if (isShow) View.VISIBLE else View.GONE
        layoutSearch.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    // This overloads the framework's setResult(Int, Intent). The caller gets result code 1001 with
    // the chosen CityBean under "extra_location".
    private fun setResult(item:CityBean) {
        SettingLogger.d(tag,"setResult:"+item)
        val intent = Intent()
        intent.putExtra("extra_location",item)
        setResult(1001, intent)
        finish()
    }

}
