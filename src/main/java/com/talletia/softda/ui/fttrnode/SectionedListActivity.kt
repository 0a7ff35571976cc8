/*
 * Shows a searchable, alphabetically indexed list of area entries, and stores the one the user
 * taps as the current choice. Loading starts only after the privacy agreement is recorded:
 * SectionedListUpdate.dataUpdate then calls back either dateCallback, with fresh data that is also
 * cached to a private file, or exceptionCallback, which rebuilds the list from that cache. Both
 * callbacks end in initSectionData on the UI thread, which falls back to a built-in list when
 * nothing was loaded, sorts by pinyin and refreshes the adapters. A tapped entry is saved as JSON
 * and either returned to the caller or followed by opening HomeActivity, depending on the isFromRN
 * extra.
 */
package com.talletia.softda.ui.fttrnode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import cn.com.talletia.android.common.util.JsonUtil
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.base.templates.BaseActivity
import com.talletia.aeow.R
import com.talletia.softda.ui.HomeActivity
import com.talletia.softda.util.SectionedListUpdate
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.StringReader
import java.util.Collections

/**
 * Dialog visibility is driven by handler messages whose what codes are the fields
 * mPrivacyVisibility, mNetWorkDialogVisibility and mLinkException, declared near the end of the
 * class.
 */
class SectionedListActivity : BaseActivity(), PrivacyDialog.PrivacyDialogClickListener, SectionedListUpdate.UpdateCallback, Refresh.PullToRefreshListener {
    private lateinit var mSectionList: ListView
    private lateinit var mIndexList: ListView
    /**
     * Shows mList and is attached first; once the search box changes, mAdapterFilter replaces it
     * on the section list and it is never reattached.
     */
    private var mAdapter: MyAdapter? = null

    /**
     * Created lazily on the first text change over mListFilter; while null, initSectionData skips
     * refreshing the filter.
     */
    private var mAdapterFilter: MyAdapter? = null

    private lateinit var mContext: Context
    /**
     * Cleared and refilled in place rather than replaced, so the filter adapters built over it
     * only need notifyDataSetChanged.
     */
    private var mListFilter = ArrayList<SectionListData>()

    private var mIndexAdapter: IndexListAdapter? = null

    /**
     * Trimmed search text; an empty value makes item clicks read from mList instead of
     * mListFilter.
     */
    private var searchKeyword: String = ""

    private lateinit var mRefreshableView: Refresh

    private lateinit var mRefreshHead: RelativeLayout

    private lateinit var runnable: Runnable

    private var isFromRN = false


    /**
     * Empty until one of the update callbacks fills it, so the adapters start with no rows.
     */
    private var mList: List<SectionListData> = listOf()

    /**
     * Each what code is compared separately, so a message toggles the two dialogs or shows the
     * toast but never does both.
     */
    override fun handleMessage(msg: Message) {
        //弹出隐私政策弹窗
        if (msg!!.what == mPrivacyVisibility) {
            findViewById<RelativeLayout>(R.id.privacyDialog).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.networkDialog).visibility = View.GONE
        }
        //弹出网络连接弹窗
        if (msg!!.what == mNetWorkDialogVisibility) {
            findViewById<RelativeLayout>(R.id.privacyDialog).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.networkDialog).visibility = View.VISIBLE
        }
        if (msg!!.what == mLinkException) {
            val toast = Toast.makeText(
                this,
                R.string.fail_to_get_server_info,
                Toast.LENGTH_SHORT
            )
            toast.show()
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new)
        mContext = this
        mSectionList = findViewById(R.id.lv)
        mIndexList = findViewById(R.id.index_list)


        mRefreshableView = findViewById<View>(R.id.refreshable_view) as Refresh
        mRefreshHead = findViewById<View>(R.id.pull_to_refresh_head) as RelativeLayout

        runnable = Runnable {
            mRefreshHead.visibility = View.VISIBLE
        }
        // The anonymous listener just forwards to this activity's own onRefresh.
        mRefreshableView.setOnRefreshListener(object : Refresh.PullToRefreshListener {
            override fun onRefresh() {
                this@SectionedListActivity.onRefresh()
            }
        }, 0)
        // The refresh head becomes visible only 300 ms after creation.
        mRefreshHead.postDelayed(runnable, 300)


        mSectionList.isVerticalScrollBarEnabled = false
        mSectionList.isFastScrollEnabled = false
        mIndexList.isVerticalScrollBarEnabled = false
        mIndexList.isFastScrollEnabled = false

        // Chooses the exit path used by item clicks, onActivityResult and the visibility of the
        // back button.
        isFromRN = intent.getBooleanExtra("isFromRN", false)
        //如果是从rn进入，则显示返回按钮
        if (!isFromRN) {
            findViewById<View>(R.id.bt_back).visibility = View.GONE
        }

        findViewById<TextView>(R.id.cloudPlatformAddressSetting)//自定义地址设置
            .setOnClickListener {
                val intent: Intent = Intent(this, AddressSettingActivity::class.java)
                // Request code 1008 is the one onActivityResult checks before finishing this
                // screen.
                startActivityForResult(intent, 1008)
            }

        mAdapter = MyAdapter(mContext, mList)
        mSectionList.adapter = mAdapter
        mSectionList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position maps into whichever list the shown adapter uses; with an empty
                // keyword, mListFilter holds every mList entry in the same order, so both give the
                // same row.
                val data: SectionListData
                if (searchKeyword == "") {
                    data = mList[position]
                } else {
                    data = mListFilter[position]
                }
                var choiceJson = JsonUtil.toJson(data)
                // The chosen entry is stored as JSON under "choice" in the "stationChoice" store,
                // and a separate "areaCode" flag is set to true.
                MmkvUtils.put("choice", choiceJson, "stationChoice")
                MmkvUtils.put("areaCode", true)
                // When opened with isFromRN, the same JSON goes back in the "areaData" extra with
                // RESULT_OK; otherwise HomeActivity is started. In both cases this screen
                // finishes.
                if (isFromRN) {
                    val intent = Intent()
                    intent.putExtra("areaData", choiceJson)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    val intent = Intent(this@SectionedListActivity, HomeActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        }


        mIndexAdapter = IndexListAdapter(mContext, mList)
        mIndexList.adapter = mIndexAdapter
        mIndexList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Index rows are matched to section rows by position alone, so both adapters must
                // be given the same list and order.
                mSectionList.setSelection(position)
            }
        }


        findViewById<PrivacyDialog>(R.id.privacy_dialog).setPrivacyDialogClickListener(this)

        findViewById<TextView>(R.id.dialog_tv_content_first).text =
            if ("channel" == "fttr") getString(R.string.privacy_dialog_context_first) else getString(
                R.string.elife_privacy_dialog_context_first
            )
        findViewById<TextView>(R.id.dialog_tv_content_second).text =
            if ("channel" == "fttr") getString(R.string.privacy_dialog_context_second) else getString(
                R.string.elife_privacy_dialog_context_second
            )
        findViewById<Button>(R.id.privacy_btn_cancel).setOnClickListener {
            finish()
        }
        // Agreeing persists the flag and starts the first data load; until then, nothing is
        // fetched.
        findViewById<Button>(R.id.privacy_btn_sure).setOnClickListener {
            MmkvUtils.put("privacyAgreement", true)
            findViewById<RelativeLayout>(R.id.privacyDialog).visibility = View.GONE
            SectionedListUpdate.dataUpdate(this)
        }
        // On later launches the stored agreement skips the dialog and starts loading at once.
        if (!MmkvUtils.getBoolean("privacyAgreement", false)) {
            findViewById<RelativeLayout>(R.id.privacyDialog).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.privacyDialog).visibility = View.GONE
            SectionedListUpdate.dataUpdate(this)
        }

        findViewById<TextView>(R.id.network_title).setText(if ("channel" == "fttr") getString(R.string.network_title) else getString(R.string.elife_network_title))
        //网络连接弹窗处理
        findViewById<Button>(R.id.network_btn_cancel).setOnClickListener {
            findViewById<RelativeLayout>(R.id.privacyDialog).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.networkDialog).visibility = View.GONE
        }
        findViewById<Button>(R.id.network_btn_sure).setOnClickListener {
            val intent = Intent(this.applicationContext, PrivacyDetailActivity::class.java)
            startActivity(intent)
            // Message mPrivacyVisibility re-shows the privacy dialog 500 ms later, and
            // confirmNetwork makes later privacy clicks open the detail page directly.
            getHandler().sendEmptyMessageDelayed(mPrivacyVisibility, 500)
            MmkvUtils.put("confirmNetwork", true)
        }

        //首页搜索器事件监听
        findViewById<EditText>(com.talletia.softda.R.id.uiSearchTopBarSearchHint)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Every change refilters; the first change swaps in filter adapters for both
                // lists, and later changes only notify them.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    searchKeyword = s?.trim().toString()
                    refillFilter()
                    if (mAdapterFilter != null) {
                        mAdapterFilter?.notifyDataSetChanged()
                        mIndexAdapter?.notifyDataSetChanged()
                    } else {
                        mAdapterFilter = MyAdapter(mContext, mListFilter)
                        mSectionList.adapter = mAdapterFilter
                        mIndexAdapter = IndexListAdapter(mContext, mListFilter)
                        mIndexList.adapter = mIndexAdapter
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
    }

    // Refills mListFilter in place with the areas whose name holds searchKeyword.
    private fun refillFilter() {
        // Matching uses a case-sensitive substring test; an empty keyword matches every entry
        // because contains("") is true.
        mListFilter.clear()
        for (i in mList.indices) {
            if (mList[i].areaName.contains(searchKeyword)) {
                mListFilter.add(mList[i])
            }

        }
    }

    /**
     * Must run on the UI thread because it notifies adapters; both update callbacks post it with
     * runOnUiThread.
     */
    private fun initSectionData() {
        if (mList.isNullOrEmpty()) {
            // Fallback used only when no data was loaded; each entry takes domain, area code, area
            // name and certificate type in the order that exceptionCallback uses when mapping
            // cached results.
            mList = listOf(
                SectionListData("https://platform-cn.example:443","08616", "安徽联通","0"),
                SectionListData("https://platform-cn.example:443","08604", "北京联通","0"),
                SectionListData("https://platform-cn.example:443","08607", "重庆联通","0"),
                SectionListData("https://platform-cn.example:443","08617", "福建联通","0"),
                SectionListData("https://platform-cn.example:443","08628", "甘肃联通","0"),
                SectionListData("https://platform-cn.example:443","08622", "广东联通","0"),
                SectionListData("https://platform-cn.example:443","08633", "广西联通","0"),
                SectionListData("https://platform-cn.example:443","08625", "贵州联通","0"),
                SectionListData("https://platform-cn.example:443","08623", "海南联通","0"),
                SectionListData("https://platform-cn.example:443","08608", "河北联通","0"),
                SectionListData("https://platform-m.example:8443","08603", "河南联通","0"),
                SectionListData("https://platform-cn.example:443","08612", "黑龙江联通","0"),
                SectionListData("https://platform-cn.example:443","08621", "湖北联通","0"),
                SectionListData("https://platform-cn.example:443","08620", "湖南联通","0"),
                SectionListData("https://platform-cn.example:443","08611", "吉林联通","0"),
                SectionListData("https://platform-cn.example:443","08614", "江苏联通","0"),
                SectionListData("https://platform-cn.example:443","08618", "江西联通","0"),
                SectionListData("https://platform-cn.example:443","08610", "辽宁联通","0"),
                SectionListData("https://platform-cn.example:443","08632", "内蒙古联通","0"),
                SectionListData("https://platform-cn.example:443","08634", "宁夏联通","0"),
                SectionListData("https://platform-cn.example:443","08629", "青海联通","0"),
                SectionListData("https://regional.example:8443","08613", "山东联通","0"),
                SectionListData("https://platform-cn.example:443","08609", "山西联通","0"),
                SectionListData("https://platform-cn.example:443","08627", "陕西联通","0"),
                SectionListData("https://platform-cn.example:443","08606", "上海联通","0"),
                SectionListData("https://platform-cn.example:443","08624", "四川联通","0"),
                SectionListData("https://platform-cn.example:443","08605", "天津联通","0"),
                SectionListData("https://platform-cn.example:443","08626", "云南联通","0"),
                SectionListData("https://platform-cn.example:443","08615", "浙江联通","0"),
                SectionListData("https://platform-cn.example:443","08683", "北京移动","0"),
                SectionListData("https://platform-cn.example:443","08682", "湖南移动","0"),
                SectionListData("https://platform-cn.example:443","08681", "上海移动","0"),
                SectionListData("https://platform-cn.example:443","08659", "广东电信","0"),
                SectionListData("https://platform-cn.example:443","08600", "中国SaaS云平台","0")
            )
            mAdapter?.setList(mList)
            mIndexAdapter?.setList(mList)
        }
        // Sorts ascending by the pinyin field with String.compareTo, which compares code units, so
        // the order is lexicographic and case-sensitive.
        Collections.sort(mList, object : Comparator<SectionListData> {
            override fun compare(p1: SectionListData, p2: SectionListData): Int {
                return p1.pinyin.compareTo(p2.pinyin)
            }
        })

        // After sorting, the filter is rebuilt so filtered positions follow the new order, and the
        // index list is pointed at the filtered rows to stay aligned with the section list.
        if (mAdapterFilter != null) {
            refillFilter()
            mIndexAdapter?.setList(mListFilter)
            mAdapterFilter?.notifyDataSetChanged()
        }
        mAdapter?.notifyDataSetChanged()
        mIndexAdapter?.notifyDataSetChanged()
    }

    /**
     * An address chosen in AddressSettingActivity ends this screen the same way an item click
     * does; for isFromRN callers its result data is passed through unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1008 && resultCode == RESULT_OK) {
            if (isFromRN) {
                setResult(RESULT_OK, data)
                finish()
            } else {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Result code 0 equals RESULT_CANCELED, so a caller sees no selection, and the intent that
     * started this screen is handed back as the data.
     */
    fun onBackPress(view: View) {
        setResult(0, intent)
        finish()
    }

    /**
     * The network prompt appears first until confirmNetwork has been stored; after that the detail
     * page opens directly.
     */
    override fun onPrivacyClickListener() {
        var intent = Intent(this, PrivacyDetailActivity::class.java)
        var check = MmkvUtils.getBoolean("confirmNetwork", false)
        if (check) {
            startActivity(intent)
        } else {
            getHandler().sendEmptyMessage(mNetWorkDialogVisibility)
        }
    }

    override fun linkExceptionToast() {
        // The toast is routed through the handler as message mLinkException instead of being shown
        // here.
        getHandler().sendEmptyMessage(mLinkException)
    }

    /**
     * These what codes are matched in handleMessage and must stay distinct from each other.
     */
    private var mPrivacyVisibility: Int = 1;
    private var mNetWorkDialogVisibility: Int = 2;
    private var mLinkException: Int = 3;


    /**
     * Writes the text as UTF-8 to an app-private file, replacing its contents under MODE_PRIVATE,
     * and returns false on any exception instead of throwing.
     */
    fun Context.saveIntoFile(fileName: String, content: String, mode: Int = Context.MODE_PRIVATE): Boolean {
        return try {
            openFileOutput(fileName, mode).use { it.write(content.encodeToByteArray()) }
            true
        } catch (e: Exception) {
            false
        }
    }

    @Throws(IOException::class)
    fun Context.readFromFile(fileName: String): String {
        // bytes are collected first so multi-byte characters split across reads decode correctly
        val buffer = ByteArrayOutputStream()
        openFileInput(fileName).use { stream ->
            var readBytes = ByteArray(1024)
            while (true) {
                // read returns -1 at end of stream, which ends the loop; any positive count is
                // appended as is.
                val len = stream.read(readBytes)
                if (len <= 0) {
                    break
                }
                buffer.write(readBytes, 0, len)
            }
        }
        return String(buffer.toByteArray(), Charsets.UTF_8)
    }

    override fun dateCallback() {
        // The parsed list and the raw response text both come from SectionedListUpdate, and the
        // raw text is cached so exceptionCallback can rebuild the list later; the boolean result
        // of the write is ignored.
        mList = SectionedListUpdate.list
        saveIntoFile("savedData", SectionedListUpdate.listString)
        mAdapter?.setList(mList)
        mIndexAdapter?.setList(mList)

        runOnUiThread(Runnable {
            initSectionData()
        })
    }

    @Throws(IOException::class)
    override fun exceptionCallback() {
        // If the file was never saved, openFileInput throws FileNotFoundException, and the cache
        // is then treated as empty.
        var savedDate = try {
            readFromFile("savedData")
        } catch (e: IOException) {
            ""
        }
        // Reading through StringReader yields the same text, so an empty result here means no
        // usable cache.
        val br = StringReader(savedDate).readText()
        if (br.length > 0) {
            // The cache is parsed as a DomainResponse; a null result or null domainInfo leaves
            // mList as it was.
            var domainResponse = JsonUtil.fromJson(br, DomainResponse::class.java)
            if (domainResponse.result != null) {
                val domainInfo = domainResponse.result!!.domainInfo
                if (domainInfo != null) {
                    mList = domainInfo.map {
                        SectionListData(
                            it.scpDomain,
                            it.areaCode,
                            it.areaName,
                            it.certificateType ?: "0"
                        )
                    }
                }
            }
            mAdapter?.setList(mList)
            mIndexAdapter?.setList(mList)
        }
        // Runs even when the cache was empty, so with no cache and no earlier data the built-in
        // list is shown.
        runOnUiThread(Runnable {
            initSectionData()//资源加载
        })

    }

    override fun onRefresh() {
        try {
            // The update runs through the same callbacks as the first load; only an
            // InterruptedException is caught here.
            SectionedListUpdate.dataUpdate(this)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // The indicator is closed right after the request starts, without waiting for either
        // callback.
        mRefreshableView.finishRefreshing()
    }
}
