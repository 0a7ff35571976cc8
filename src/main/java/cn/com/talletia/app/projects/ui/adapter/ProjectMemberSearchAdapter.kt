/*
 * Shows member search results and highlights the keyword in each display name, unless the keyword
 * is empty or contains '?' or '*'. Each new result list has the keyword written onto its members
 * before it is shown. A checkbox mirroring each member's isChecked appears only when needResult is
 * true.
 */
package cn.com.talletia.app.projects.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.android.util.setKeyWordHighlight
import cn.com.talletia.app.projects.R
import cn.com.talletia.app.projects.data.getDisplayDept
import cn.com.talletia.app.projects.data.getDisplayName
import cn.com.talletia.router.projects.data.ProjectMember
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProjectMemberSearchAdapter(
    private val needResult: Boolean
):BaseQuickAdapter<ProjectMember, BaseViewHolder>(R.layout.item_project_member,null){

    private var keyword:String = ""

    fun setNewData(keyword:String,data:List<ProjectMember>?){
        this.keyword = keyword
        // The map writes key onto the same member objects and returns them, so the caller's
        // instances are changed rather than copied. A null list is passed on as null.
        super.setNewData(data?.map {
            it.key = keyword
            it
        }?.toMutableList())
    }

    override fun convert(helper: BaseViewHolder, item: ProjectMember) {
        if(needResult){
            helper.getView<View>(R.id.projectMemberCheck).visibility = View.VISIBLE
            // No click listener is set on the checkbox here, so the bound state comes only from
            // item.isChecked.
            helper.getView<CheckBox>(R.id.projectMemberCheck).isChecked = item.isChecked
        }else{
            helper.getView<View>(R.id.projectMemberCheck).visibility = View.GONE
        }
        // A null display name is shown as an empty string, whether or not highlighting applies.
        helper.getView<TextView>(R.id.projectMemberName).text = if(keyword.isNotEmpty() && !keyword.contains('?', true) && !keyword.contains('*', true)){
            setKeyWordHighlight(item.getDisplayName() ?: "", keyword, Color.parseColor("#00A0FF"))
        }else{
            (item.getDisplayName() ?: "")
        }
        helper.setText(R.id.projectMemberDept, item.getDisplayDept())
        val ivProjectMemberAvatar = helper.getView<ImageView>(R.id.projectMemberAvatar)
        val defaultAvatar = cn.com.talletia.app.base.R.drawable.setting_default_avatar
        // A null headIcon is passed as an empty string. The default avatar serves as both
        // placeholder and error image, and the result is cropped to a circle.
        GlideUtils.loadImage(context, item.headIcon ?: "", ivProjectMemberAvatar,
            GlideOptions.Builder().apply {
                placeHolderResId(defaultAvatar)
                errorResId(defaultAvatar)
                circleCrop()
                donAnimate()
            }.build())
    }

}
