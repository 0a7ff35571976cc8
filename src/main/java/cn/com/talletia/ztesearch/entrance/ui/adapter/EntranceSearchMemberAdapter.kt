/*
 * Binds member search results into rows showing a checkbox, the name, the department and an
 * avatar. setNewData(keyword, data) stores the keyword on the adapter and on every item, then
 * gives the base adapter a mutable copy. convert later reads the adapter keyword to decide on
 * highlighting. needResult, fixed at construction, decides whether the checkbox shows at all.
 * Avatars load through Glide with the current SSO token and user id sent as request headers, and
 * rows without an icon URL get a bundled image.
 */
package cn.com.talletia.ztesearch.entrance.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.android.util.setKeyWordHighlight
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.entrance.data.EntranceProjectMember
import cn.com.talletia.ztesearch.entrance.data.getDisplayDept

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EntranceSearchMemberAdapter(private val needResult: Boolean): BaseQuickAdapter<EntranceProjectMember, BaseViewHolder>(R.layout.election_item_project_member){

    private var keyword:String = ""

    /**
     * 设置新数据
     * @param keyword String
     * @param data List<EntranceProjectMember>?
     */
    fun setNewData(keyword:String, data:List<EntranceProjectMember>?){
        // The same keyword is copied onto each item's key field, so items carry it beyond this
        // adapter.
        this.keyword = keyword
        data?.forEach {
            it.key = keyword
        }
        // A null list stays null; otherwise the copy keeps the caller's list out of the adapter's
        // hands.
        super.setNewData(data?.toMutableList())
    }

    /**
     * Calling this overload directly leaves keyword at whatever the previous setNewData(keyword,
     * data) call stored.
     */
    override fun setNewData(data: MutableList<EntranceProjectMember>?) {
        super.setNewData(data)
    }

    override fun convert(helper: BaseViewHolder, item: EntranceProjectMember) {
        if(needResult){
            helper.getView<View>(R.id.projectMemberCheck).visibility = View.VISIBLE
            // The box only mirrors item.isChecked here; nothing in this adapter writes a tap back
            // to the item.
            helper.getView<CheckBox>(R.id.projectMemberCheck).isChecked = item.isChecked
        }else{
            helper.getView<View>(R.id.projectMemberCheck).visibility = View.GONE
        }
        helper.getView<TextView>(R.id.projectMemberName).apply {
            val displayName = item.getDisplayName()?:""
            // Wildcard keywords skip highlighting, so "li*" or "wa?g" show the plain name, while
            // "li" highlights matches in blue.
            val name = if(keyword.isNotEmpty()&& !(keyword.contains('?',true) || keyword.contains('*',true))){
                setKeyWordHighlight(displayName, keyword, Color.parseColor("#00A0FF"))
            } else {
                displayName
            }
            text = name
        }
        helper.setText(R.id.projectMemberDept, item.getDisplayDept())

        //显示头像
        val imageView = helper.getView<ImageView>(R.id.projectMemberAvatar)
        // A null or empty headIcon falls through to the default user-head drawable.
        if (!TextUtils.isEmpty(item.headIcon)) {
            val headIcon = item.headIcon!!
            val defaultAvatar = cn.com.talletia.app.base.R.drawable.setting_default_avatar
            val ssoToken = AccountApiUtils.getServer().getSSOToken(BaseApp.instance)
            val userId = AccountApiUtils.getServer().getCurrentAccount(false)?.userId
            MFLog.createMFLogModule("base").d("loadCircleAvatrWithReqHeader", "empId: $userId<===>url:$headIcon")
            // If the token or user id is null, its header is sent as an empty string.
            val url = GlideUrl(
                headIcon,
                LazyHeaders.Builder()
                    .addHeader("X-Auth-Value", ssoToken ?: "")
                    .addHeader("X-Emp-No", userId ?: "")
                    .build()
            )
            // The image is fetched at 50dp square and cropped to a circle. The default avatar
            // shows while loading and on error.
            val size = DisplayUtil.dp2px(BaseApp.instance, 50.0f)
            val options = RequestOptions()
                .error(defaultAvatar)
                .placeholder(defaultAvatar)
                .autoClone()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(size, size)
                .circleCrop()
            Glide.with(context).asBitmap().load(url).apply(options).into(imageView)
            MFLog.createMFLogModule("base").d("loadCircleAvatrWithReqHeader", "display: $url")
        } else {
            imageView.setImageResource(R.drawable.commons_android_ico_msg_user_head)
        }
        // Tapping the checkbox still toggles its own state; this listener adds no other action.
        helper.getView<View>(R.id.projectMemberCheck).setOnClickListener { }
    }
}
