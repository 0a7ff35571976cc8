/*
 * Turns a top-bar configuration, given as a TopBarSet or parsed from a JSON string, into what a
 * ServiceTopBar shows: title, title arrow, up to two right-hand buttons and a popup list for the
 * rest. Each entry point stores the configuration in topBarSet and then calls initTopBar, which
 * redraws the bar from it. Later updates, from a TopBarUpdate or JSON, are merged into that stored
 * configuration and the bar is redrawn in full. Click handlers are only attached while a
 * TopBarOnClickListener is set, so setTopBarOnClickListener should be called before the first
 * init. onDestroy drops the configuration, popup, bar and Activity.
 */
package cn.com.talletia.html.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.html.R
import cn.com.talletia.commons.extensions.ifNotNull
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.html.adapter.IItemOnClickListener
import cn.com.talletia.html.adapter.TopBarMoreAdapter
import cn.com.talletia.html.adapter.TopBarOnClickListener
import cn.com.talletia.html.bean.ServiceBarTitle
import cn.com.talletia.html.bean.TopBarBt
import cn.com.talletia.html.bean.TopBarSet
import cn.com.talletia.html.bean.TopBarUpdate
import cn.com.talletia.html.services.HtmlServices.Companion.h5Log
import cn.com.talletia.html.type.EnumBtType
import cn.com.talletia.html.type.EnumIsUsable
import cn.com.talletia.html.type.EnumIsVisible
import cn.com.talletia.html.view.ServiceTopBar

/**
 * Works on one ServiceTopBar for one Activity; its state is the last configuration applied and the
 * popup last shown.
 */
class ServiceTopBarHelp(context: Context, mTopBar:ServiceTopBar) {

    private val TAG = "ServiceTopBarHelp"

    var topBar: ServiceTopBar?
    private var mContext: Activity? = context as Activity

    /**
     * Read at click time through !!, and checked at render time to decide whether handlers, and
     * for icon buttons anything at all, get set up.
     */
    private var mOnClickListener: TopBarOnClickListener<TopBarBt, ServiceBarTitle>? = null


    /**
     * Holds the configuration last passed to initTopBar; updates change this same object in place
     * before redrawing.
     */
    private var topBarSet: TopBarSet? = null

    /**
     * Read through this getter so that a lookup before any init, or after onDestroy, is logged as
     * an error instead of failing silently.
     */
    private val mTopBarSet: TopBarSet?
        get() {
            if (topBarSet == null) {
                h5Log.e(TAG, "数据异常mTopBarSet == null")
            }
            return topBarSet
        }

    /**
     * Reports false when no configuration has been loaded, the same as when the flag is off.
     */
    fun isBackHook(): Boolean {
        return mTopBarSet?.isBackHook ?: false
    }

    fun isCloseHook() : Boolean{
        return mTopBarSet?.isCloseHook ?: false
    }

    private var mTitleStyle: TopBarSet? = null


    init {
        this.topBar = mTopBar
    }




    /**
     * An empty string does nothing; a parse failure or any exception thrown while drawing is
     * caught and logged, leaving the bar as it was.
     */
    fun setTopBar(parameters: String) {
        try {
            if (!TextUtils.isEmpty(parameters)) {
                h5Log.e(TAG, "setTopBar-->" + parameters)
                val topBarInit = JsonUtil.fromJson<TopBarSet>(parameters, TopBarSet::class.java)
                initTopBar(topBarInit)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            h5Log.e(TAG, "setTopBar--Exception>" + e.message)
        }

    }

    /**
     * Applies the given configuration as is, without adding the forward button that jsInitTopBar
     * and nativeInitTopBar add.
     */
    fun setTopBar(topBarInit: TopBarSet?){
        if (topBarInit != null) {
            initTopBar(topBarInit)
        } else {
            h5Log.e(TAG, "setTopBar--Exception-- topBarInit == null")
        }
    }

    /**
     *  js  初始化 topBar
     */
    fun jsInitTopBar(topBarInit: TopBarSet?) {
        // Puts the common buttons ahead of the JS buttons and writes the merged list back into
        // topBarInit. For example, a JS list [share] becomes [Comm_Forward, share]; with both
        // visible, initTopBar puts forward in the second slot and share in the first.
        if (topBarInit != null) {
            val btList = ArrayList<TopBarBt>()
            val topBarBts = topBarInit.bts
            val commBt = createCommBt()
            btList.addAll(commBt)
            if(topBarBts!=null && !topBarBts.isEmpty()){
                btList.addAll(topBarBts)
            }
            topBarInit.bts = btList
            initTopBar(topBarInit)
        } else {
            ZLogger.e(TAG, "setTopBar--Exception-- topBarInit == null", null, null)
        }
    }

    /**
     * 原生 初始化
     */
    fun nativeInitTopBar(title: String) {
        // With only the forward button in the list and that button visible, initTopBar's
        // single-visible case puts it in the first right slot.
        val set = TopBarSet()
        val createCommBt = createCommBt()
        set.title = title
        set.bts = createCommBt
        initTopBar(set)
    }

    /**
     * Builds the forward button as a local icon, usable and visible, with its label read from the
     * Activity's string resources, so mContext must still be set.
     */
    private fun createCommBt(): List<TopBarBt> {
        val btList = ArrayList<TopBarBt>()
        val channel = "channel"
        if(channel == "baosteel"){
            return btList
        }

        val comm = TopBarBt()
        comm.id = "Comm_Forward"

        comm.isLocal = true
        comm.btType = EnumBtType.ICON.value
        comm.usable = EnumIsUsable.USABLE.value
        comm.visible = EnumIsVisible.VISIBLE.value
        comm.ivResourceId = R.mipmap.icon_comm_forward
        comm.name = mContext!!.getString(R.string.h5_commbar_forward)
        btList.add(comm)
        return btList
    }

    /**
     * Redraws everything from topBarInit: title, title arrow, then buttons. It decides the layout
     * by the count of visible buttons: more than two, exactly one, or otherwise.
     */
    private fun initTopBar(topBarInit: TopBarSet) {
        //先清空之前动态显示区域
        topBarSet = topBarInit
        val title = topBarInit.title
        topBar?.let {
            it.setTitleText(title)

            setTitleStyle(topBarInit)

            val topBarBts = topBarInit.bts

            it.initBts()
            if (!topBarBts.isEmpty()) {

                val btSize = topBarBts.size
                var btVisibleSize = 0
                for (i in 0 until btSize) {
                    val visible = topBarBts[i].visible
                    if(EnumIsVisible.VISIBLE.value == visible){
                        btVisibleSize++
                    }

                }
                //大于2个 取出优先级最高的 添加到右面第二个 其它显示在更多中
                if (btSize > 2 && btVisibleSize > 2) {
                    val hightPriorityBt = TobBarUtils.getHightPriorityBt(topBarBts)
                    // When no button is returned, neither the second slot nor the more button is
                    // set up for this render.
                    if(hightPriorityBt == null){
                        return
                    }
                    setRightSecondBt(hightPriorityBt)
                    val moreData = TobBarUtils.getMoreData(topBarBts, hightPriorityBt)
                    setMoreBt(moreData)

                } else {
                    // The single visible button always takes the first slot, even when it is
                    // Comm_Forward; hidden entries are skipped by the lookup.
                    if (btVisibleSize == 1) {
                        val topBarBt = topBarBts.first { EnumIsVisible.VISIBLE.value == it.visible }
                        setRightFristBt(topBarBt)
                    } else {
                        // Only the visible entries of the list are placed, in list order. With
                        // zero visible buttons nothing is
                        // placed. For example, bts = [Comm_Forward, share] with both visible puts
                        // forward in the second slot and share in the first.
                        for (topBarBt in topBarBts.filter { EnumIsVisible.VISIBLE.value == it.visible }) {
                            if ("Comm_Forward" == topBarBt.id) {
                                setRightSecondBt(topBarBt)
                            } else {
                                setRightFristBt(topBarBt)
                            }

                        }
                    }


                }

            }
        }
    }


    /**
     *  动态更新 状态 topBar
     */
    fun updateTopBar(topBarUpdate: TopBarUpdate?) {
        if (topBarUpdate != null) {
            val title = topBarUpdate.title
            // Updates only apply on top of an earlier init; with no stored configuration the
            // update is logged and dropped.
            val mTopBarSet = mTopBarSet
            if (mTopBarSet == null) {
                h5Log.e(TAG, "getTopBarSet--数据为空")
                return
            }
            // A missing title keeps the current one, so an update can change buttons alone.
            if (title != null) {
                mTopBarSet.title = title
            }


            val titleupdate = topBarUpdate.titleobj
            val titleinit = mTopBarSet.titleobj
            // Only titlestatus is copied from the update's title object, and only when both the
            // update and the stored configuration have one.
            if (titleupdate != null && titleinit != null) {
                val titlestatus = titleupdate.titlestatus
                titleinit.titlestatus = titlestatus
            }

            // Button states are merged first so that the following redraw lays out the buttons
            // from their new visibility.
            updateBtsStatus(topBarUpdate, mTopBarSet)
            initTopBar(mTopBarSet)

        } else {
            h5Log.e(TAG, "updateTopBar-->topBarUpdate == null")
        }
    }

    /**
     * 动态更新 状态 topBar
     */
    fun updateTopBar(parameters: String) {
        // Does the same merge and redraw as the TopBarUpdate overload after parsing; an empty
        // string does nothing, and parse or drawing exceptions are caught and logged.
        try {
            if (!TextUtils.isEmpty(parameters)) {
                h5Log.e(TAG, "updateTopBar-->" + parameters)
                val topBarUpdate = JsonUtil.fromJson<TopBarUpdate>(parameters,TopBarUpdate::class.java)
                val title = topBarUpdate.title
                val mTopBarSet = mTopBarSet
                if (mTopBarSet == null) {
                    h5Log.e(TAG, "getTopBarSet--数据为空")
                    return
                }
                if (title != null) {
                    mTopBarSet.title = title
                }


                val titleupdate = topBarUpdate.titleobj
                val titleinit = mTopBarSet.titleobj
                if (titleupdate != null && titleinit != null) {
                    val titlestatus = titleupdate.titlestatus
                    titleinit.titlestatus = titlestatus
                }

                updateBtsStatus(topBarUpdate, mTopBarSet)
                initTopBar(mTopBarSet)


            }
        } catch (e: Exception) {
            e.printStackTrace()
            h5Log.e(TAG, "updateTopBar--Exception>" + e.message)
        }

    }

    /**
     * 更新 状态
     *
     * @param topBarUpdate
     * @param topBarInit
     */

    private fun updateBtsStatus(topBarUpdate: TopBarUpdate, topBarInit: TopBarSet) {
        val btsUpdate = topBarUpdate.bts
        val btsInit = topBarInit.bts
        // Nothing is merged when either list is null or empty, and the nested loop compares every
        // update id against every stored id.
        if (btsUpdate != null && !btsUpdate.isEmpty() && btsInit != null && !btsInit.isEmpty()) {
            val btUpdateSize = btsUpdate.size
            val btInitSize = btsInit.size
            for (i in 0 until btUpdateSize) {
                val topBarBtUpdate = btsUpdate[i]
                val updateId = topBarBtUpdate.id
                for (j in 0 until btInitSize) {
                    val topBarBtInit = btsInit[j]
                    val initId = topBarBtInit.id
                    if (initId == updateId) {
                        // An update entry that omits visible or usable keeps the button's current
                        // value. Update ids with no match are ignored, and all existing entries
                        // sharing that id are changed.
                        topBarBtInit.visible = topBarBtUpdate.visible ?: topBarBtInit.visible
                        topBarBtInit.usable = topBarBtUpdate.usable ?: topBarBtInit.usable
                    }
                }
            }
        }

    }

    /**
     * Reassigned on each showMorePop call, so it refers to the popup shown most recently; the
     * isInitialized checks guard use before the first popup.
     */
    private lateinit var mPopupWindow: PopupWindow

    /**
     * Inflates the popup layout and fills its RecyclerView with the overflow buttons through
     * TopBarMoreAdapter, anchored below the bar's more view.
     */
    private fun showMorePop(topbar: ServiceTopBar?, bts: List<TopBarBt>?) {
        val activity = mContext
        val layoutInflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val morePopView = layoutInflater.inflate(R.layout.h5_pop_more, null)
        val recyclerView = morePopView.findViewById<RecyclerView>(R.id.recyclerView)
        val topBarMoreAdapter = TopBarMoreAdapter(mContext!!, bts!!)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = topBarMoreAdapter
        topBarMoreAdapter.setOnClickListener(object : IItemOnClickListener<TopBarBt> {
            override fun onItemClickListener(position: Int, item: TopBarBt) {
                // The item click is forwarded and the popup closed only while a listener is set;
                // without one a tap does nothing.
                mOnClickListener?.let {
                    it.moreBtOnClickListener(item)
                    if (::mPopupWindow.isInitialized) {
                        mPopupWindow.dismiss()
                    }
                }


            }

            override fun onItemLongClickListener(position: Int, item: TopBarBt) {
            }
        })

        // A new PopupWindow is built on every tap of the more button, sized to its content.
        mPopupWindow = PopupWindow(morePopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true

        // The background drawable is set along with focusable and outside-touchable, so that a tap
        // outside the popup closes it.
        mPopupWindow.setBackgroundDrawable(ColorDrawable(0))

        mPopupWindow.showAsDropDown(topbar!!.getMoreView(), 0, 0)
    }


    /**
     * 显示 在右边第一个

     * @param topBarBt
     */

    private fun setRightFristBt(topBarBt: TopBarBt) {
        // Fills the first right slot as an icon or as text, depending on btType.
        val local = topBarBt.isLocal
        val btType = topBarBt.btType
        val isUsable = topBarBt.isUsable
        val visible = topBarBt.isVisible
        if (EnumBtType.ICON.value == btType) {
            // An icon button is drawn only while a listener is set; without one the icon slot is
            // left as initBts left it.
            if (mOnClickListener != null) {
                val rightFirst = topBar?.rightFirst
                topBar!!.setIvRightFirstVisible(visible, topBarBt.name)
                rightFirst?.let {
                    if (local) {
                        val ivResourceId = topBarBt.ivResourceId
                        rightFirst.setImageResource(ivResourceId)
                    } else {
                        val url: String
                        // Remote icons use iconusable or iconunusable by the button's usability,
                        // loaded with icon_head as placeholder and error image.
                        if (isUsable) {
                            url = topBarBt.iconusable
                        } else {
                            url = topBarBt.iconunusable
                        }

                        GlideUtils.loadImage(
                                BaseApp.instance.getApplicationContext(),
                                url,
                                rightFirst,
                                GlideOptions.Builder().apply {
                                    placeHolderResId(R.drawable.icon_head)
                                    errorResId(R.drawable.icon_head)
                                    donAnimate()
                                }.build())

                    }

                    topBar!!.setRightFirstImageClickListener(object : ServiceTopBar.BtOnClickListener {
                        override fun onClickListener() {
                            // The usable flag passed here is the one read when the button was
                            // drawn, so it changes only after a redraw.
                            mOnClickListener!!.firstBtOnClickListener(topBarBt, isUsable)
                        }
                    })
                }
            }
        } else {
            // Text buttons always get their label, enabled state and visibility; only the click
            // handler depends on the listener.
            topBar!!.setRightFirstText(topBarBt.name!!)
            topBar!!.setRightFirstTvEnable(isUsable)
            topBar!!.setTvRightFirstVisible(visible)
            if (this.mOnClickListener != null) {
                topBar!!.setRightFirstTextClickListener(object : ServiceTopBar.BtOnClickListener {
                    override fun onClickListener() {
                        mOnClickListener!!.firstBtOnClickListener(topBarBt, isUsable)
                    }
                })
            }
        }
    }


    /**
     * 最高优先级右面第二个

     * @param topBarBt
     */

    private fun setRightSecondBt(topBarBt: TopBarBt?) {
        // Does the same as setRightFristBt for the second slot, and does nothing when the button
        // or topBar is null.
        topBarBt?.let {
            topBar?.let { bar ->
                val local = topBarBt.isLocal
                val btType = topBarBt.btType
                val usable = topBarBt.isUsable
                val visible = topBarBt.isVisible
                if (EnumBtType.ICON.value == btType) {
                    if (mOnClickListener != null) {
                        val rightSecond = bar.rightSecond
                        bar.setIvRightSecondVisible(visible, topBarBt.name)
                        if (local) {
                            val ivResourceId = topBarBt.ivResourceId
                            rightSecond.setImageResource(ivResourceId)
                        } else {
                            val url: String
                            if (usable) {
                                url = topBarBt.iconusable
                            } else {
                                url = topBarBt.iconunusable
                            }

                            GlideUtils.loadImage(BaseApp.instance.getApplicationContext(), url, rightSecond,
                                    GlideOptions.Builder().apply {
                                        placeHolderResId(R.drawable.icon_head)
                                        errorResId(R.drawable.icon_head)
                                        donAnimate()
                                    }.build())

                        }

                        bar.setRightSecondImageClickListener(object : ServiceTopBar.BtOnClickListener {
                            override fun onClickListener() {
                                mOnClickListener!!.secondBtOnClickListener(topBarBt, usable)
                            }
                        })
                    }
                } else {
                    bar.setRightSecondText(topBarBt.name)
                    bar.setRightSecondTvEnable(usable)
                    bar.setTvRightSecondVisible(visible)
                    if (this.mOnClickListener != null) {
                        bar.setRightSecondTextClickListener(object : ServiceTopBar.BtOnClickListener {
                            override fun onClickListener() {
                                mOnClickListener!!.secondBtOnClickListener(topBarBt, usable)
                            }
                        })
                    }
                }
            }
        }

    }

    /**
     * 更多
     */

    private fun setMoreBt(moreData: List<TopBarBt>?) {
        // Replaces the first slot's image click handler with one that opens the popup, so this
        // must run after the slots are filled; an empty or null list leaves the bar unchanged.
        if (moreData != null && !moreData.isEmpty()) {
            if (topBar != null) {
                topBar!!.setMoreShow(true)
                topBar!!.setRightFirstImageClickListener(object : ServiceTopBar.BtOnClickListener {
                    override fun onClickListener() {
                        showMorePop(topBar, moreData)
                    }
                })
            }

        }

    }

    /**
     * js按钮 和 原生按钮 点击响应
     *
     */
    fun setTopBarOnClickListener(mOnClickListener: TopBarOnClickListener<TopBarBt, ServiceBarTitle>) {
        // Only takes effect for handlers set up by later renders, such as the next init or update.
        this.mOnClickListener = mOnClickListener
    }


    /**
     * After this, initTopBar finds topBar null and skips drawing, and the hook checks report
     * false.
     */
    fun onDestroy() {
        topBarSet = null
        if (::mPopupWindow.isInitialized) {
            mPopupWindow.dismiss()
        }
        topBar = null
        mContext = null
    }

    /**
     * 标题上是否显示带小三角
     */
    fun setTitleStyle(titleBar: TopBarSet) {
        // Copies the bar title into the title object before the arrow handler can pass it on. An
        // arrow that is not visible is hidden but keeps its click handler; without a title object
        // the handler is cleared.
        val titleobj = titleBar.titleobj
        val topbar = topBar
        if (titleobj != null) {
            titleobj.title = titleBar.title
            if (titleobj.arrowIsVisible()) {
                topbar!!.setTitleArrowStatus(titleobj.arrowISDown())
            } else {
                topbar!!.setTitleArrowVisible(false)
            }
            if (mOnClickListener != null) {
                topbar.setTitleArrowClickListener(object : ServiceTopBar.BtOnClickListener {
                    override fun onClickListener() {
                        mOnClickListener!!.titleOnClickListener(titleobj)
                    }
                })
            }
        } else {
            topbar!!.setTitleArrowVisible(false)
            topbar.setTitleArrowClickListener(null)
        }
    }


    /**
     * 更新箭头方向
     */
    fun updateTitleArrowStatus() {
        // Flips titlestatus via getStatusNegation and redraws the arrow from arrowISDown, but only
        // while the arrow is visible; the stored configuration keeps the new status for later
        // redraws.
        mTopBarSet?.titleobj?.let {

            if (it.arrowIsVisible()) {
                val topbar = topBar
                it.titlestatus = it.getStatusNegation()
                topbar!!.setTitleArrowStatus(it.arrowISDown())
            }
        }

    }


    /**
     * Merges only the button states, not the title, then redraws; a null update or a missing
     * configuration returns without logging.
     */
    fun setBtsVisible(topBarUpdate: TopBarUpdate?) {
        if (topBarUpdate != null) {
            val topBarSet = mTopBarSet ?: return
            updateBtsStatus(topBarUpdate, topBarSet)
            initTopBar(topBarSet)
        }

    }
}
