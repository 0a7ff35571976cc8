/*
 * Feeds an ExpandableListView in which each company is a group and its members are the children,
 * with a check box on every member row. Company lists come in through setCompanyData,
 * appendCompanyData or setSearchCompanyData, and member pages are stored per companyId in
 * memberListMap. getChildrenCount adds one trailing child when a company has fewer rows than its
 * total. getChild returns a blank member for that position, and getChildView draws it as the
 * load-more row. Check state is read from ElectionCache, and changes are reported through EventBus
 * events and the optional listener.
 */
package cn.com.talletia.ztesearch.entrance.ui.adapter

import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.router.projects.data.BasePagedBo
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectCompany
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectMember
import cn.com.talletia.ztesearch.entrance.data.getDisplayDept
import cn.com.talletia.ztesearch.old.utils.ElectionCache
import cn.com.talletia.ztesearch.old.utils.ElectionLogger

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions

import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

import cn.com.talletia.app.base.data.api.model.IElectionResult
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity

import org.greenrobot.eventbus.EventBus

class EntranceProjectMemberExpandAdapter(private val context: Context):BaseExpandableListAdapter(){
    val TAG = "EntranceProjectMemberExpandAdapter"
    private var projectMemberClickListener:EntranceProjectMemberClickListener?=null
    private val companyList = LinkedList<EntranceProjectCompany>()

    /**
     * Keyed by companyId. Rows gather here across appended pages, and each entry's total decides
     * whether a load-more row is shown.
     */
    private val memberListMap = ConcurrentHashMap<String,BasePagedBo<EntranceProjectMember>>()
    /**
     * When blank, group names show unhighlighted and a blank child is drawn as load-more;
     * otherwise names are highlighted with it.
     */
    private var keyWords:CharSequence? = ""
    fun setKeyWords(key:CharSequence?){
        keyWords = key
    }

    fun setMemberClickListener(projectMemberClickListener: EntranceProjectMemberClickListener) {
        this.projectMemberClickListener = projectMemberClickListener
    }

    /**
     * An empty list is ignored, so the previous data stays on screen. Otherwise both the companies
     * and the member map are replaced, and each company's embedded memberList becomes one page
     * with total 1. So a company with at least one member gets no load-more row, while an empty
     * but non-null memberList (0 < 1) gets one blank child.
     */
    fun setSearchCompanyData(companyData: List<EntranceProjectCompany>) {
        if(companyData.isNotEmpty()){
            companyList.clear()
            companyList.addAll(companyData)
            memberListMap.clear()
            companyList.forEach {
                BasePagedBo<EntranceProjectMember>().apply {
                    this.current = 1
                    this.total = 1
                    this.rows = it.memberList
                    // Throws if a company has a null companyId.
                    memberListMap[it.companyId!!] = this
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Only the groups are replaced; member pages already in memberListMap are kept.
     */
    fun setCompanyData(companyData: List<EntranceProjectCompany>) {
        companyList.clear()
        appendCompanyData(companyData)
    }

    fun appendCompanyData(companyData: List<EntranceProjectCompany>){
        companyList.addAll(companyData)
        notifyDataSetChanged()
    }

    /**
     * For a known company only the rows are concatenated; its stored current and total are left as
     * they were. If the stored rows are null they stay null, and memberData.rows must not be null
     * here.
     */
    fun appendMemberData(companyId:String,memberData: BasePagedBo<EntranceProjectMember>) {
        if(memberListMap.containsKey(companyId)) {
            memberListMap[companyId]!!.also {
                it.rows = it.rows?.plus(memberData.rows!!)
            }
        }else{
            memberListMap[companyId] = memberData
        }
        notifyDataSetChanged()
    }
    /**
     * Clears every other company's members, so after a member search only this company has
     * children.
     */
    fun appendSearchMemberData(companyId:String,memberData: BasePagedBo<EntranceProjectMember>) {
        memberListMap.clear()
        memberListMap[companyId] = memberData
        notifyDataSetChanged()
    }

    /**
     * Returns 0 for an unknown company or for null rows.
     */
    fun getMemberCurrentCount(companyId: String):Int{
        return memberListMap[companyId]?.rows?.size?:0
    }
    override fun getGroup(groupPosition: Int): EntranceProjectCompany {
        return companyList[groupPosition]
    }

    /**
     * A new view is inflated on every call; convertView is never reused.
     */
    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_election_project_company,parent,false)
        val group = getGroup(groupPosition)
        itemView.findViewById<TextView>(R.id.companyName).run {
            this.text = if(keyWords.isNullOrBlank()) group.getDisplayName() else group.getHightlightName(keyWords.toString())
        }
        return itemView
    }

    /**
     * Example: 45 rows with total 60 gives 46 children, and child 45 is the load-more placeholder.
     * With 60 rows and total 60 it gives exactly 60.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val groupItem = companyList[groupPosition]
        val itemData = memberListMap[groupItem.companyId]
        val size = if(itemData != null && itemData.rows != null) itemData.rows!!.size else 0
        val itemTotal = Math.ceil(size / 30.toDouble())
        val itemCurrent = itemData?.current
        // fewer rows than the company's total get an extra "load more" item
        val isLoadMorePage = size < (itemData?.total ?: 0)
        // A missing entry or null rows means no children, even when total is positive.
        return if(itemData == null || itemData.rows == null) 0 else {
            itemData.rows!!.size + (if(isLoadMorePage)1 else 0)
        }
    }

    /**
     * Any position at or past the end of rows yields a fresh, empty member, which is how the
     * load-more row is represented.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): EntranceProjectMember {
        val groupItem = companyList[groupPosition]
        val itemData = memberListMap[groupItem.companyId]
        val size = if(itemData != null && itemData.rows != null) itemData.rows!!.size else 0
        return if(size <= childPosition){
            EntranceProjectMember()
        }else{
            itemData!!.rows!![childPosition]
        }
    }

    /**
     * Ids are positions, which matches hasStableIds returning false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val memberItem = getChild(groupPosition,childPosition)
        // The placeholder is recognized by its empty empNo and blank accountName, and only while
        // no keyword is set. A real member lacking both fields would also be drawn as load-more.
        if(memberItem.empNo.isNullOrEmpty() && memberItem.accountName.isNullOrBlank() && this.keyWords.isNullOrBlank()){
            val loadMoreView = LayoutInflater.from(context).inflate(R.layout.item_election_project_load_more,parent,false)
            return loadMoreView
        }else{
            val memberView = LayoutInflater.from(context).inflate(R.layout.item_election_project_member,parent,false)
            memberView.findViewById<TextView>(R.id.projectMemberName).text = memberItem.getHightlightName(keyWords.toString())
            memberView.findViewById<TextView>(R.id.projectMemberDept).text = memberItem.getDisplayDept()

            val imageView = memberView.findViewById<ImageView>(R.id.projectMemberAvatar)


            val setting_default_avatar = cn.com.talletia.app.base.R.drawable.setting_default_avatar

            val mContext = memberView.context
            val url = memberItem.headIcon

            // The avatar request carries the current SSO token and user id as headers; a missing
            // value is sent as an empty string.
            val token = AccountApiUtils.getServer().getSSOToken(BaseApp.getInstance())
            val empId = AccountApiUtils.getServer().getCurrentAccount(false)?.userId
            MFLog.createMFLogModule("base").d("loadCircleAvatrWithReqHeader","empId: $empId<===>url:$url")
            // An empty URL gives a null model, so Glide falls back to the default avatar set as
            // the error drawable.
            val imgUrl: Any? = if (url.isNullOrEmpty()) null else GlideUrl(url, LazyHeaders.Builder()
                    .addHeader("X-Auth-Value", token ?: "")
                    .addHeader("X-Emp-No", empId ?: "")
                    .build())
            // Avatars are decoded at 50dp square and circle-cropped, and the transformed result is
            // what gets cached on disk.
            val DISPLAY_RECT_PX  = DisplayUtil.dp2px(BaseApp.getInstance(),50f)
            val options = RequestOptions()
                    .error(setting_default_avatar)
                    .placeholder(setting_default_avatar)
                    .autoClone()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(DISPLAY_RECT_PX, DISPLAY_RECT_PX)
                    .circleCrop()
            Glide.with(mContext).asBitmap().load(imgUrl).apply(options).into(imageView)

            MFLog.createMFLogModule("base").d("loadCircleAvatrWithReqHeader","display: $imgUrl")

            val checkBox = memberView.findViewById<CheckBox>(R.id.projectMemberCheck)
            handleCheckStyle(memberView,checkBox,groupPosition,childPosition,memberItem)
            return memberView
        }
    }

    /**
     * Enabled members mirror ElectionCache and can be toggled. Members the cache does not enable
     * are shown checked and locked, and they get no row click handler.
     */
    private fun handleCheckStyle(itemView:View,checkBox: CheckBox, groupPosition: Int, childPosition: Int, child: EntranceProjectMember) {
        // The old listener is removed first, so setting isChecked from the cache below does not
        // post add or remove events for a recycled box.
        checkBox.setOnCheckedChangeListener(null)
        if (ElectionCache.enable(child.eId)) {
            checkBox.isEnabled = true
            checkBox.isChecked = ElectionCache.contains(child.eId)
            ElectionLogger.i(TAG,"itemView.handleCheckStyle child.eId===>"+child.eId+", "+checkBox.isChecked)
            checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                    // The reaction runs in a later message on the current thread's looper rather
                    // than inside the check-change callback.
                    Handler().post {
                        child.isChecked = isChecked
                        //通知添加、删除选中项
                        ElectionLogger.i(TAG,"handleCheckStyle .setOnCheckedChangeListener  checkBox.isChecked===>"+isChecked+", "+child.getDisplayName())
                        if (isChecked) {
                            EventBus.getDefault().post(ElectionIndexActivity.ElectionAddEvent(child as IElectionResult))
                        } else {
                            EventBus.getDefault().post(ElectionIndexActivity.ElectionDelEvent(child as IElectionResult))
                        }
                        projectMemberClickListener?.onMemberClick(groupPosition, childPosition, child, isChecked)
                    }
                }
            })
            // A click anywhere on the row flips the box, which then goes through the listener
            // above.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ElectionLogger.i(TAG,"itemView.setOnClickListener checkBox.isChecked===>"+checkBox.isChecked+", "+child.getDisplayName())
                    checkBox.isChecked = !checkBox.isChecked
                }
            })
        } else {
            // No listener is attached in this branch, so setting these values fires nothing.
            checkBox.isChecked = true
            checkBox.isEnabled = false
        }
    }

    override fun getGroupCount(): Int = companyList.size

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true


    /**
     * Marks every member in every company whose empNo matches, so the same person listed under two
     * companies is checked in both. notifyDataSetChanged runs once per match.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun checkItem(empId:String){
        this.memberListMap.entries.forEach{
            var size = it.value.rows?.size?:0
            if(size > 0){
                (0 until size).forEach{ child->
                    val member = it.value.rows?.get(child)!!
                    if(TextUtils.equals(empId,member.empNo)){
                        member.isChecked = true
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Works like checkItem but clears the flag. A null empId matches members whose empNo is null,
     * because TextUtils.equals treats two nulls as equal.
     */
    fun uncheckItem(empId:String?){
        this.memberListMap.entries.forEach{
            var size = it.value.rows?.size?:0
            if(size > 0){
                (0 until size).forEach{ child->
                    val member = it.value.rows?.get(child)!!
                    if(TextUtils.equals(empId,member.empNo)){
                        member.isChecked = false
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
