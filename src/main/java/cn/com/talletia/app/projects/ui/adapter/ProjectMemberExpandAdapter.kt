/*
 * Backs an expandable list where each group is a project company and its children are that
 * company's members, loaded page by page. Companies are kept in an ordered list, and member pages
 * are kept in a map keyed by companyId. Every set or append call refreshes the view. While a
 * company has fewer members loaded than its total, one extra child is reported and drawn as a
 * load-more row, which is recognised by a member with no accountId. Clicks on a member row, or on
 * its checkbox when needResult is true, go to the registered listener and then refresh the list.
 */
package cn.com.talletia.app.projects.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.projects.R
import cn.com.talletia.app.projects.data.getDisplayDept
import cn.com.talletia.app.projects.data.getDisplayName
import cn.com.talletia.router.projects.data.BasePagedBo
import cn.com.talletia.router.projects.data.ProjectCompany
import cn.com.talletia.router.projects.data.ProjectMember
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

class ProjectMemberExpandAdapter(
        private val context: Context,
        private val needResult: Boolean):BaseExpandableListAdapter() {

    /**
     * This is optional. While it is unset, clicks only refresh the list.
     */
    private var projectMemberClickListener: ProjectMemberClickListener? = null

    private val companyList = LinkedList<ProjectCompany>()
    /**
     * Keeps one page object per companyId. Later pages are merged into its rows, while its total
     * stays as it was on the first page stored.
     */
    private val memberListMap = ConcurrentHashMap<String,BasePagedBo<ProjectMember>>()

    fun setMemberClickListener(projectMemberClickListener: ProjectMemberClickListener){
        this.projectMemberClickListener = projectMemberClickListener
    }

    /**
     * Replaces all companies but leaves memberListMap untouched. Members already loaded for a
     * companyId therefore stay attached if that company appears again.
     */
    fun setCompanyData(companyData:List<ProjectCompany>){
        companyList.clear()
        appendCompanyData(companyData)
    }

    fun appendCompanyData(companyData:List<ProjectCompany>){
        companyList.addAll(companyData)
        notifyDataSetChanged()
    }

    /**
     * The first page for a company is stored as given. Later pages add their rows to the stored
     * ones, so 20 stored rows plus 20 new rows give 40 rows, with the total still taken from the
     * first page.
     */
    fun appendMemberData(companyId:String,memberData: BasePagedBo<ProjectMember>){
        if(memberListMap.containsKey(companyId)){
            (memberListMap[companyId]!!.rows as MutableList<ProjectMember>?)?.addAll(memberData.rows!!)
        }else{
            memberListMap[companyId] = memberData
        }
        notifyDataSetChanged()
    }

    /**
     * Counts the member rows loaded so far for companyId, or 0 when no page has been stored for
     * it.
     */
    fun getMemberCurrentCount(companyId:String):Int{
        return memberListMap[companyId]?.rows?.size ?: 0
    }

    override fun getGroupCount(): Int = companyList.size

    override fun getGroup(groupPosition: Int): ProjectCompany {
        return companyList[groupPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_project_company,parent,false)
        val companyName = itemView.findViewById<TextView>(R.id.companyName)
        companyName.text = getGroup(groupPosition).companyName
        return itemView
    }

    // One extra "load more" child while fewer rows than the total are loaded
    override fun getChildrenCount(groupPosition: Int): Int {
        // With 20 rows loaded and a total of 45, this gives 20 + 1 = 21. With 45 of 45 loaded it
        // gives 45, and a company with no stored page gives 0.
        return (memberListMap[companyList[groupPosition].companyId]?.rows?.size
                ?:0).let {
            if(it < (memberListMap[companyList[groupPosition].companyId]?.total ?: 0)){
                1
            }else{
                0
            }
        }.let {
            memberListMap[companyList[groupPosition].companyId]?.rows?.size?.plus(it) ?: 0
        }
    }

    /**
     * todo 针对在加载更多的item，此处的ProjectMember对象没有accountId，该Object只是为了保证item拿到组件
     */
    override fun getChild(groupPosition: Int, childPosition: Int): ProjectMember {
        // With 20 rows loaded, childPosition 20 returns a new, empty ProjectMember, while
        // positions 0 to 19 return the stored rows.
        return memberListMap[companyList[groupPosition].companyId]?.rows.run {
            if(this!!.size <= childPosition) ProjectMember()
            else memberListMap[companyList[groupPosition].companyId]?.rows!![childPosition]
        }
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?,
    ): View {
        val projectMember = getChild(groupPosition,childPosition)
        val memberId = projectMember.accountId
        // A null or empty accountId selects the load-more layout. That layout gets no click
        // handling in this adapter.
        if(memberId.isNullOrEmpty()){
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_project_load_more,parent,false)
            return itemView
        }
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_project_member,parent,false)
        itemView.findViewById<TextView>(R.id.projectMemberName).text = projectMember.getDisplayName()
        itemView.findViewById<TextView>(R.id.projectMemberDept).text = projectMember.getDisplayDept()
        val avatarView = itemView.findViewById<ImageView>(R.id.projectMemberAvatar)
        // Without a headIcon, no image request is made and the avatar keeps whatever the inflated
        // layout shows.
        projectMember.headIcon?.let { headIcon ->
            // The avatar request carries the SSO token and employee number as headers
            val defaultAvatar = cn.com.talletia.app.base.R.drawable.setting_default_avatar
            val ssoToken = AccountApiUtils.getServer().getSSOToken(BaseApp.instance)
            val userId = AccountApiUtils.getServer().getCurrentAccount(false)?.userId
            MFLog.createMFLogModule("base").d("loadCircleAvatrWithReqHeader", "empId: $userId<===>url:$headIcon")
            // A missing token or user ID is sent as an empty header value rather than left out.
            val url = GlideUrl(headIcon, LazyHeaders.Builder()
                    .addHeader("X-Auth-Value", ssoToken ?: "")
                    .addHeader("X-Emp-No", userId ?: "")
                    .build())
            // The image is decoded at a 50dp square before the circle crop. RESOURCE caching
            // stores the transformed bitmap on disk.
            val size = DisplayUtil.dp2px(BaseApp.instance, 50.0f)
            val options = RequestOptions()
                    .error(defaultAvatar)
                    .placeholder(defaultAvatar)
                    .autoClone()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(size, size)
                    .circleCrop()
            Glide.with(itemView.context).asBitmap().load(url).apply(options).into(avatarView)
            MFLog.createMFLogModule("base").d("loadCircleAvatrWithReqHeader", "display: $url")
        }
        if(needResult){
            itemView.findViewById<View>(R.id.projectMemberCheck).visibility = View.VISIBLE
            itemView.findViewById<CheckBox>(R.id.projectMemberCheck).isChecked = projectMember.isChecked
            itemView.findViewById<CheckBox>(R.id.projectMemberCheck).setOnClickListener {
                // The listener receives isChecked as it was before the click, and the adapter
                // never changes it. Because notifyDataSetChanged rebinds the checkbox from
                // projectMember.isChecked, the listener must update the member for the new state
                // to show.
                projectMemberClickListener?.onMemberClick(groupPosition,childPosition,projectMember,projectMember.isChecked)
                notifyDataSetChanged()
            }
        }else{
            itemView.findViewById<View>(R.id.projectMemberCheck).visibility = View.GONE
        }
        // A tap anywhere on the row sends the same callback as the checkbox, even when needResult
        // hides the checkbox.
        itemView.findViewById<View>(R.id.itemProjectMember).setOnClickListener {
            projectMemberClickListener?.onMemberClick(groupPosition,childPosition,projectMember,projectMember.isChecked)
            notifyDataSetChanged()
        }
        return itemView
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
