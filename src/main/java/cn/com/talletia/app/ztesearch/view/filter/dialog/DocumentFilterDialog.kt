/*
 * Shows the document search filter dialog and keeps its widgets in step with a filter object
 * shared through DocumentData.mDocumentFilters. Each value emitted by the view model's filter
 * LiveData is stored there and then pushed into this dialog's fields and views: source,
 * permission, time, owner chips, and the library chips of the active source. Widget listeners and
 * chip clicks edit those fields. Confirm writes them back into the shared filters and starts a
 * filter search, while Reset swaps in fresh filters and starts a reset search. The owner and
 * library add buttons store the current selection in the shared filters' temp fields before
 * opening a picker activity. If neither button was pressed, resetData sets each bucket's
 * isSelected flag back to match the saved filters.
 */
package cn.com.talletia.app.ztesearch.view.filter.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import cn.com.talletia.app.ztesearch.DocumentData
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseDialog
import cn.com.talletia.app.ztesearch.bean.DocumentFilters
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.utils.isEmpty
import cn.com.talletia.app.ztesearch.utils.showWaterRemarkForView
import cn.com.talletia.app.ztesearch.view.filter.FilterICenterLibraryActivity
import cn.com.talletia.app.ztesearch.view.filter.FilterOwnerActivity
import cn.com.talletia.app.ztesearch.view.filter.FilterPalLibraryActivity
import cn.com.talletia.app.ztesearch.view.filter.FilterTsmLibraryActivity
import cn.com.talletia.app.ztesearch.view.filter.FilterUdmLibraryActivity
import cn.com.talletia.app.ztesearch.viewmodel.DocumentSearchViewModel
import cn.com.talletia.app.ztesearch.widget.EasyFlowLayout
import cn.com.talletia.app.ztesearch.widget.SourceView
import cn.com.talletia.app.ztesearch.widget.filter.PermissionView
import cn.com.talletia.app.ztesearch.widget.filter.TimeFilterView

/**
 * The fragment serves as the lifecycle owner for observing the view model. Both are nullable: if
 * either one is null, nothing is observed, and Confirm and Reset only do the parts that do not
 * need them.
 */
class DocumentFilterDialog(context: Activity,private val mFragment: DialogFragment?,private val mViewModel: DocumentSearchViewModel?) : BaseDialog(context) {

    override fun getContentView(context: Context) : View {
        // The layout is inflated with a null parent, so Android ignores the layout_ attributes on
        // the root element of this layout.
        return LayoutInflater.from(context).inflate(R.layout.layout_search_doc_filter,null)
    }

    //点击确认或者清空按钮标志
    private var mButtonClicked = false

    //owner列表
    private var ownerBuckets: List<FilterBucket> = ArrayList()
    /**
     * Full library lists for each source. They are filled by the updateXxxLibrarys methods, which
     * copy the contents with addAll, so later changes to the source list do not reach them.
     */
    private var iCenterLibrary: MutableList<FilterBucket> = ArrayList()
    private var tsmLibrary: MutableList<FilterBucket> = ArrayList()
    private var udmLibrary: MutableList<FilterBucket> = ArrayList()
    private var palLibrary: MutableList<FilterBucket> = ArrayList()

    //已经选择的Owner列表
    private var ownerSelectBuckets: MutableList<FilterBucket> = ArrayList()
    /**
     * Selected libraries for each source. All four share the one mLibraryFlow view, and only the
     * list that matches mSource is drawn there by updateSource. Chip clicks remove buckets from
     * these lists.
     */
    private var iCenterSelectBucket: MutableList<FilterBucket> = ArrayList()
    private var udmSelectBucket: MutableList<FilterBucket> = ArrayList()
    private var tsmSelectBucket: MutableList<FilterBucket> = ArrayList()
    private var palSelectBucket: MutableList<FilterBucket> = ArrayList()

    /**
     * The source key, which is one of "iCenter", "udm", "tsm" or "pal". A null or empty value
     * means no source, and the library row is then hidden. The key is matched case-sensitively
     * everywhere in this class.
     */
    private var mSource: String? = ""
    private var mTimeUpdate: String? = ""
    /**
     * Defaults to "1" until the observer or the permission widget sets it. Confirm copies it as it
     * stands.
     */
    private var mPermission: String? = "1"

    /**
     * Clearing the button flag here means that each time the dialog is created, it starts out
     * treated as "dismissed without a choice" until Confirm or Reset is clicked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //点击确认或者清空按钮标志
        mButtonClicked = false
        //观察数据源的变化
        mViewModel?.run {
            mFragment?.run {
                mDocumentFiltersData.observe(this, object : Observer<DocumentFilters> {

                    override fun onChanged(filter: DocumentFilters) {
                        // Each emission replaces the shared filters object, so Confirm, Reset and
                        // the add buttons all work on the latest emitted instance.
                        DocumentData.mDocumentFilters = filter
                        println("DocumentFilterDialog  observe")
                        filter.run {
                            //每次生成数据时更新些属性
                            updateIcenterLibrarys(this.iCenterLibrary)
                            updateTsmLibrarys(this.tsmLibrary)
                            updateUdmLibrarys(this.udmLibrary)
                            updatePalLibrarys(this.palLibrary)
                            updateOwners(this.ownerLibrary)

                            updatePermission(this.permission)
                            updateTime(this.time)

                            // With flag = true, this call only moves the source selector and sets
                            // the library label and visibility. Chips are not rebuilt yet, because
                            // the selection lists below have not been loaded.
                            updateSource(this.source,true)
                            // An empty list here clears both the owner selection and the owner
                            // chips. A null list leaves them untouched.
                            updateSelectOwner(this.ownSelect)

                            // All four selections draw into the same mLibraryFlow, and each
                            // non-empty one clears it first. The chips are then rebuilt for
                            // the current source.
                            updateSelectedIcenterLibrarys(this.iCenterSelect)
                            updateSelectedTsmLibrarys(this.tsmSelect)
                            updateSelectedPalLibrarys(this.palSelect)
                            updateSelectedUdmLibrarys(this.udmSelect)
                            updateSource(this.source)
                        }
                    }
                })
            }
        }

        showWaterRemarkForView(findViewById(R.id.watermark))

        findViewById<TextView>(R.id.mTvReset)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Setting the flag makes the following resetData call return early, so
                        // selection flags are not rolled back after Reset.
                        mButtonClicked = true
                        DocumentData.mDocumentFilters = null
                        // A fresh filters object is installed before the reset search starts, so
                        // the search and any later dialog actions see empty filters.
                        DocumentData.mDocumentFilters = DocumentFilters()
                        mViewModel?.startSearchReset()
                        mFragment?.dismissAllowingStateLoss()
                    }
                })

        //确认操作
        findViewById<TextView>(R.id.mTvConfirm)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mButtonClicked = true

                        // If the shared filters are null, nothing is saved and no search starts,
                        // but the dialog is still dismissed below.
                        DocumentData.mDocumentFilters?.run {

                            //确认选择的基础数据
                            this.source = this@DocumentFilterDialog.mSource
                            this.permission = this@DocumentFilterDialog.mPermission
                            this.time = this@DocumentFilterDialog.mTimeUpdate

                            //确认选择的library数据
                            this.iCenterSelect = ArrayList(this@DocumentFilterDialog.iCenterSelectBucket)

                            //确认选择的owner数据
                            this.ownSelect = ArrayList(this@DocumentFilterDialog.ownerSelectBuckets)

                            //确认选择的library数据
                            this.tsmSelect = ArrayList(this@DocumentFilterDialog.tsmSelectBucket)
                            // Copies of the dialog's lists are handed over, so later edits to
                            // these fields in the dialog leave the saved filter as it is.
                            this.udmSelect = ArrayList(this@DocumentFilterDialog.udmSelectBucket)
                            this.palSelect = ArrayList(this@DocumentFilterDialog.palSelectBucket)

                            //首先将数据保存
                            DocumentData.mDocumentFilters = this
                            //其次将临时数据置零
                            this@DocumentFilterDialog.confirm()

                            // The search starts only after the filters have been written and
                            // confirmed, so it reads the final selection.
                            mViewModel?.startFilter()
                        }
                        mFragment?.dismissAllowingStateLoss()
                    }
                })

        initListener()
    }

    /**
     * 确认选择的筛选条件,即需要将临时保存的List<Bucket>转移到真正的List<Bucket>
     */
    private fun confirm(){
        // A null source skips everything. An empty or unknown source falls through to else and
        // calls resetAll on the shared filters.
        mSource?.run {
            when(this){
                "iCenter" -> {
                    DocumentData.mDocumentFilters?.iCenterConfirm()
                }
                "udm" -> {
                    DocumentData.mDocumentFilters?.udmConfirm()
                }
                "tsm" -> {
                    DocumentData.mDocumentFilters?.tsmConfirm()
                }
                "pal" -> {
                    DocumentData.mDocumentFilters?.palConfirm()
                }
                else -> {
                    DocumentData.mDocumentFilters?.resetAll()
                }
            }
        }
    }

    /**
     * 未点击确认或者清空按钮时，按已保存的筛选条件恢复Bucket的选中状态
     */
    override fun resetData(){
        // Runs only when neither Confirm nor Reset was clicked. It rolls back any selection
        // changes that were not saved.
        if (mButtonClicked) return
        DocumentData.mDocumentFilters?.run {
            // For each kind, the union of the dialog's current list and the saved list is walked,
            // and each bucket's isSelected is set to whether the saved list contains it. For
            // example, dialog [A,B] and saved [B,C] give A=false, B=true and C=true. Inside the
            // run block, "this" is the saved list, and a null saved list skips that kind.
            ownSelect?.run {
                (ownerSelectBuckets + this).forEach {
                    it.isSelected = this.contains(it)
                }
            }
            iCenterSelect?.run {
                (iCenterSelectBucket + this).forEach {
                    it.isSelected = this.contains(it)
                }
            }
            tsmSelect?.run {
                (tsmSelectBucket + this).forEach {
                    it.isSelected = this.contains(it)
                }
            }
            udmSelect?.run {
                (udmSelectBucket + this).forEach {
                    it.isSelected = this.contains(it)
                }
            }
            palSelect?.run {
                (palSelectBucket + this).forEach {
                    it.isSelected = this.contains(it)
                }
            }
        }

    }

    /*****************Listener************************************/
    private fun initListener(){

        // Only the field is updated here. The time reaches the shared filters only when Confirm is
        // clicked.
        findViewById<TimeFilterView>(R.id.mTimeFlow)
                .setOnTimeChangedListener(object : TimeFilterView.OnTimeChangedListener {
                    override fun onTimeChaned(timeUpdate: String) {
                        mTimeUpdate = timeUpdate
                    }
                })

        val sourceView : SourceView = findViewById(R.id.mSourceFlow)
        sourceView.setOnSourceChangeListener(object : SourceView.OnSourceChangedListener {
            override fun onSourceChaned(source: String) {
                mSource = source

                // flag is false, so the library label switches, mLibraryFlow is cleared, and chips
                // are redrawn from the selection list of the newly chosen source.
                updateSource(mSource)
            }
        })

        val permissionView : PermissionView = findViewById(R.id.mPermissionFlow)
        permissionView.setOnPermissionChangedListener(object : PermissionView.OnPermissionChangedListener {
            override fun onPermissionChaned(permission: String) {
                // As with time, the permission is held in the dialog until Confirm copies it.
                mPermission = permission
            }
        })

        findViewById<ImageView>(R.id.mAddCreator)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //临时保存已选择的owner数据
                        DocumentData.mDocumentFilters?.run {
                            //确认选择的owner数据
                            ownSelectTemp = this@DocumentFilterDialog.ownerSelectBuckets
                        }

                        val ownerIntent = Intent(ownerActivity,FilterOwnerActivity::class.java)
                        context.startActivity(ownerIntent)
                    }
                })
        findViewById<ImageView>(R.id.mAddLibrary)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //临时保存当前来源已选择的library数据
                        val mDocumentFilters = DocumentData.mDocumentFilters

                        // Each known source stores its current selection list in that source's
                        // temp field and opens the picker activity for that source. A null, empty
                        // or unknown source does nothing.
                        mSource?.run {
                            when(this){
                                "iCenter" -> {
                                    mDocumentFilters?.run { iCenterTemp = iCenterSelectBucket }
                                    val libraryIntent = Intent(ownerActivity, FilterICenterLibraryActivity::class.java)
                                    context.startActivity(libraryIntent)
                                }
                                "udm" -> {
                                    mDocumentFilters?.run { udmSelectTemp = udmSelectBucket }
                                    val libraryIntent = Intent(ownerActivity, FilterUdmLibraryActivity::class.java)
                                    context.startActivity(libraryIntent)
                                }
                                "tsm" -> {
                                    mDocumentFilters?.run { tsmSelectTemp = tsmSelectBucket }
                                    val libraryIntent = Intent(ownerActivity, FilterTsmLibraryActivity::class.java)
                                    context.startActivity(libraryIntent)
                                }
                                "pal" -> {
                                    mDocumentFilters?.run { palSelectTemp = palSelectBucket }
                                    val libraryIntent = Intent(ownerActivity, FilterPalLibraryActivity::class.java)
                                    context.startActivity(libraryIntent)
                                }
                                else ->{ }
                            }
                        }


                    }
                })

    }


    /**
     * Only a null or empty source changes the view, by hiding the library row while keeping its
     * space.
     */
    private fun clearData(sourceStr: String?){
        when(sourceStr){
            null, "" -> {
                val tvLibrary = findViewById<LinearLayout>(R.id.library_ll)
                //设置控件为"不可见" 但是占时间位置
                tvLibrary.visibility = View.INVISIBLE
            }
            "iCenter" -> {

            }
            "udm" -> {

            }
            "tsm" -> {

            }
            "pal" -> {

            }
        }
    }


    /**
     * Sets mSource, and when flag is true also moves the source selector, using "" for null. It
     * then shows the library row with the label for that source. When flag is false, it also
     * clears mLibraryFlow and redraws chips from that source's selection list. For example, with
     * "udm" and udmSelectBucket [X,Y], two chips are shown.
     */
    internal fun updateSource(sourceStr: String?,flag: Boolean = false){
        mSource = sourceStr

        if(flag) findViewById<SourceView>(R.id.mSourceFlow).setSourceSelect(mSource?:"")


        /**
         * 根据来源显示对应的library控件，
         * 非选中更新时重新添加该来源已选择的library
         */
        if (mSource.isNullOrEmpty()) {
            // INVISIBLE keeps the row's space, so the layout below it does not jump when a source
            // is chosen.
            val tvLibrary = findViewById<LinearLayout>(R.id.library_ll)
            //设置控件为"不可见" 但是占时间位置
            tvLibrary.visibility = View.INVISIBLE


        } else if (sourceStr.equals("iCenter",false)) {

            val tvLibrary = findViewById<LinearLayout>(R.id.library_ll)
            //设置控件为"可见"
            tvLibrary.visibility = View.VISIBLE
            //设置控件名称
            findViewById<TextView>(R.id.mLibrary).setText(R.string.search_filter_space_or_personal)
            // Skipped when flag is true, so that a sync from the observer does not draw chips
            // before the selection lists are loaded.
            if (!flag) {
                findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()
                iCenterSelectBucket.forEach {
                    addLibraryView(it)
                }
            }

        } else if (sourceStr.equals("udm",false)) {
            val tvLibrary = findViewById<LinearLayout>(R.id.library_ll)
            //设置控件为"可见"
            tvLibrary.visibility = View.VISIBLE
            //设置控件名称
            findViewById<TextView>(R.id.mLibrary).setText(R.string.search_filter_udm)
            if (!flag) {
                findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()
                udmSelectBucket.forEach {
                    addLibraryView(it)
                }
            }

        } else if (sourceStr.equals("tsm",false)) {
            val tvLibrary = findViewById<LinearLayout>(R.id.library_ll)
            //设置控件为"可见"
            tvLibrary.visibility = View.VISIBLE
            //设置控件名称
            findViewById<TextView>(R.id.mLibrary).setText(R.string.search_filter_tsm)
            if (!flag) {
                findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()
                tsmSelectBucket.forEach {
                    addLibraryView(it)
                }
            }
        } else if (sourceStr.equals("pal",false)) {
            val tvLibrary = findViewById<LinearLayout>(R.id.library_ll)
            //设置控件为"可见"
            tvLibrary.visibility = View.VISIBLE
            //设置控件名称
            findViewById<TextView>(R.id.mLibrary).setText(R.string.search_filter_pal)
            if (!flag) {
                findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()
                palSelectBucket.forEach {
                    addLibraryView(it)
                }
            }
        }
    }

    internal fun updatePermission(permission : String?){

        // Null is stored as null but sent to the widget as "".
        mPermission = permission
        findViewById<PermissionView>(R.id.mPermissionFlow)
                .setPermissionSelect(mPermission?:"")
    }

    internal fun updateTime(timeUpdate: String?){
        // Null is stored as null but sent to the widget as "".
        mTimeUpdate = timeUpdate
        findViewById<TimeFilterView>(R.id.mTimeFlow)
                .setTimeSelect(mTimeUpdate?:"")
    }

    /*****************owner************************************/
    internal fun updateOwners(ownerBuckets: List<FilterBucket>?) {
        // A new full owner list resets the owner selection and chips. The observer therefore calls
        // this before updateSelectOwner. The list reference is stored as given.
        if (ownerBuckets != null) {
            this.ownerBuckets = ownerBuckets
            ownerSelectBuckets.clear()
            findViewById<EasyFlowLayout>(R.id.createFlow).removeAllViews()
        }
    }
    fun updateSelectOwner(ownerSelectBuckets: List<FilterBucket>?) {
        if (ownerSelectBuckets != null) {
            // The dialog's selection is replaced by a copy of the given list, with one chip per
            // bucket. Unlike the library versions, an empty list is accepted and clears
            // everything.
            this.ownerSelectBuckets.clear()
            findViewById<EasyFlowLayout>(R.id.createFlow).removeAllViews()
            this.ownerSelectBuckets.addAll(ownerSelectBuckets)
            ownerSelectBuckets.forEach {
                addOwnerView(it)
            }
        }
    }
    private fun addOwnerView(bucket: FilterBucket?){
        // Null buckets are skipped, so the chip count can be lower than the list size.
        if (bucket == null) return
        val creatorView : View = createOwnerView(bucket)
        findViewById<EasyFlowLayout>(R.id.createFlow).addView(creatorView)
    }
    @SuppressLint("SetTextI18n")
    private fun createOwnerView(bucket: FilterBucket?) : View {

        // The chip is inflated without a parent and then added to createFlow by addOwnerView.
        val creatorView = LayoutInflater.from(context).inflate(R.layout.search_view_filter_item,null)
        val ll_tag = creatorView.findViewById<LinearLayout>(R.id.ll_tag)
        val tv_name = creatorView.findViewById<TextView>(R.id.tv_tag_title)
        tv_name.text = bucket?.getDisplayTitle()
        ll_tag.setOnClickListener(object : View.OnClickListener {
            // Tapping a chip removes it from the view, clears the bucket's isSelected flag and
            // drops it from ownerSelectBuckets. If the dialog then closes without Confirm,
            // resetData sets the flag back from the saved filters.
            override fun onClick(v: View?) {
                findViewById<EasyFlowLayout>(R.id.createFlow).removeView(creatorView)
                bucket?.apply {
                    this.isSelected = false
                    ownerSelectBuckets.remove(bucket)
                }
            }
        })
        return creatorView
    }
    /*****************owner************************************/


    /***********************library************************************/
    internal fun updateIcenterLibrarys(iCenterLibraryBuckets: List<FilterBucket>?) {
        // A null list changes nothing. A non-null list clears the shared chip flow and replaces
        // the full list's contents. The chips come back only through a later selection update or
        // an updateSource call.
        if (iCenterLibraryBuckets != null) {

            findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()


            iCenterLibrary.clear()
            iCenterLibrary.addAll(iCenterLibraryBuckets)
        }
    }
    internal fun updateUdmLibrarys(udmLibraryBuckets: List<FilterBucket>?) {
        if (udmLibraryBuckets != null) {

            findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()

            udmLibrary.clear()
            udmLibrary.addAll(udmLibraryBuckets)
        }
    }
    internal fun updateTsmLibrarys(tsmLibraryBuckets: List<FilterBucket>?) {
        if (tsmLibraryBuckets != null) {

            findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()

            tsmLibrary.clear()
            tsmLibrary.addAll(tsmLibraryBuckets)
        }
    }
    internal fun updatePalLibrarys(palLibraryBuckets: List<FilterBucket>?) {
        if (palLibraryBuckets != null) {

            findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()

            palLibrary.clear()
            palLibrary.addAll(palLibraryBuckets)
        }
    }


    fun updateSelectedIcenterLibrarys(iCenterLibraryBuckets: List<FilterBucket>?){
        // Null lists and lists that the util isEmpty check reports as empty leave the previous
        // selection and chips as they were. Otherwise the flow is cleared and refilled from this
        // source's list alone.
        if (iCenterLibraryBuckets != null && !isEmpty(iCenterLibraryBuckets)) {

            findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()

            iCenterSelectBucket.clear()
            iCenterSelectBucket.addAll(iCenterLibraryBuckets)
            iCenterSelectBucket.forEach {
                addLibraryView(it)
            }
        }
    }
    fun updateSelectedUdmLibrarys(udmLibraryBuckets: List<FilterBucket>?){
        if (udmLibraryBuckets != null && !isEmpty(udmLibraryBuckets)) {

            findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()

            udmSelectBucket.clear()
            udmSelectBucket.addAll(udmLibraryBuckets)
            udmSelectBucket.forEach {
                addLibraryView(it)
            }
        }
    }
    fun updateSelectedTsmLibrarys(tsmLibraryBuckets: List<FilterBucket>?){
        if (tsmLibraryBuckets != null && !isEmpty(tsmLibraryBuckets)) {

            findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()

            tsmSelectBucket.clear()
            tsmSelectBucket.addAll(tsmLibraryBuckets)
            tsmSelectBucket.forEach {
                addLibraryView(it)
            }
        }
    }
    fun updateSelectedPalLibrarys(palLibraryBuckets: List<FilterBucket>?){
        if (palLibraryBuckets != null && !isEmpty(palLibraryBuckets)) {

            findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeAllViews()

            palSelectBucket.clear()
            palSelectBucket.addAll(palLibraryBuckets)
            palSelectBucket.forEach {
                addLibraryView(it)
            }
        }
    }

    private fun addLibraryView(bucket: FilterBucket?){
        // Null buckets are skipped without adding a view.
        if (bucket == null) return
        val libraryView : View = createLibraryView(bucket)
        findViewById<EasyFlowLayout>(R.id.mLibraryFlow).addView(libraryView)
    }

    private fun createLibraryView(bucket: FilterBucket?): View {
        val libraryView = LayoutInflater.from(context).inflate(R.layout.search_view_filter_item,null)
        val ll_tag = libraryView.findViewById<LinearLayout>(R.id.ll_tag)
        val tv_name = libraryView.findViewById<TextView>(R.id.tv_tag_title)

        // The chip text is the library name, or "" if it is missing. For the
        // "icenter_user_library" type, the id is appended, or the personal-document string when
        // the id is null. So a user library named "Docs" with a null id shows "Docs" followed by
        // that string.
        tv_name.text = buildString {
            append(bucket?.others?.name ?: "")
            when(bucket?.others?.libraryType){
                "icenter_user_library" -> {
                    append(bucket?.others?.id ?: context.getString(R.string.search_personal_document))
                }
            }
        }
        ll_tag.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EasyFlowLayout>(R.id.mLibraryFlow).removeView(libraryView)
                bucket?.apply {

                    this.isSelected = false
                    // The list to remove from is chosen by mSource at click time, not by the
                    // source that was active when the chip was built. Any other source value only
                    // removes the chip and clears the flag.
                    when(mSource){
                        "iCenter" -> {
                            iCenterSelectBucket.remove(bucket)
                        }
                        "pal" -> {
                            palSelectBucket.remove(bucket)
                        }
                        "udm" -> {
                            udmSelectBucket.remove(bucket)
                        }
                        "tsm" ->{
                            tsmSelectBucket.remove(bucket)
                        }
                    }
                }
            }
        })
        return libraryView
    }
    /***********************library************************************/

    override fun init() {
    }
}
