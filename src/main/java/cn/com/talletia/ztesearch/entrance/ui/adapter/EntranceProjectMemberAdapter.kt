/*
 * Binds project members to selectable rows that show a highlighted name, a department and an
 * avatar, and keeps each row's checkbox in step with the election selection. setNewData tags every
 * member with the keyword before handing the list to the base adapter; the plain override goes
 * through it with an empty keyword. During binding, ElectionCache decides whether a row can be
 * toggled and whether it starts checked. Toggles are announced on EventBus as add or delete
 * events. uncheckItem clears the flag on matching members and redraws.
 */
package cn.com.talletia.ztesearch.entrance.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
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
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity
import cn.com.talletia.ztesearch.old.utils.ElectionCache

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.greenrobot.eventbus.EventBus

class EntranceProjectMemberAdapter : BaseQuickAdapter<EntranceProjectMember, BaseViewHolder>(R.layout.election_item_project_member) {

    private var keyword = ""

    fun setNewData(keyword: String, data: List<EntranceProjectMember>?) {
        this.keyword = keyword
        // onEach changes the caller's member objects in place, and toMutableList gives the adapter
        // its own list; a null data stays null.
        super.setNewData(data?.onEach {
            it.key = keyword
        }?.toMutableList())

    }

    /**
     * A call without a keyword clears any earlier keyword, so highlighting stops on every row.
     */
    override fun setNewData(data: MutableList<EntranceProjectMember>?) {
        setNewData("", data)
    }

    /**
     * Empties the adapter's list in place and redraws every row.
     */
    fun clearAllData() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: EntranceProjectMember) {
        val check = helper.getView<CheckBox>(R.id.projectMemberCheck)
        check.visibility = View.VISIBLE
        val nameText = helper.getView<TextView>(R.id.projectMemberName)
        // Highlighting is skipped for an empty keyword or for one containing ? or *.
        nameText.text = if (keyword.isNotEmpty() && !(keyword.contains("?", true)
                        || keyword.contains("*", true))) {
            setKeyWordHighlight(item.getDisplayName() ?: "", keyword,
                    Color.parseColor("#00A0FF"))
        } else {
            item.getDisplayName() ?: ""
        }
        helper.setText(R.id.projectMemberDept, item.getDisplayDept())
        val avatar = helper.getView<ImageView>(R.id.projectMemberAvatar)
        if (!TextUtils.isEmpty(item.headIcon)) {
            // 50 dp converted to pixels, used as both the width and the height of the circular
            // avatar.
            val px = DisplayUtil.dp2px(BaseApp.instance, 50f)
            // autoClone makes each following call return a copy, so the chain result is used
            val options = RequestOptions()
                    .error(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                    .placeholder(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                    .autoClone()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(px, px)
                    .circleCrop()
            //header带token等认证信息
            val accessToken = AccountApiUtils.getServer().getSSOToken(BaseApp.instance)
            val account = AccountApiUtils.getServer().getCurrentAccount(false)
            MFLog.createMFLogModule("base")
                    .d("loadCircleAvatrWithReqHeader", "empId: ${account?.userId}<===>url:${item.headIcon}")
            // headIcon was checked as non-empty above. The SSO token and employee number go out as
            // request headers, and a missing value is sent as an empty string.
            val url = GlideUrl(item.headIcon!!,
                    LazyHeaders.Builder().addHeader("X-Auth-Value", accessToken ?: "")
                            .addHeader("X-Emp-No", (account?.userId ?: ""))
                            .build())
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(avatar)
            MFLog.createMFLogModule("base")
                    .d("loadCircleAvatrWithReqHeader", "display: $url")
        } else {
            // Without an avatar URL the row shows a fixed default icon.
            avatar.setImageResource(R.drawable.commons_android_ico_msg_user_head)
        }

        val itemView = helper.itemView
        handleCheckStyle(itemView, helper.getView(R.id.projectMemberCheck), item)

    }

    /**
     * The old listener is removed first, so that setting isChecked on a recycled row does not fire
     * the previous member's listener and post a wrong event.
     */
    private fun handleCheckStyle(itemView: View, checkBox: CheckBox, child: EntranceProjectMember) {
        checkBox.setOnCheckedChangeListener(null)
        // Members that ElectionCache does not enable are shown checked and disabled, and their row
        // clicks are removed.
        if (ElectionCache.enable(child.eId)) {
            checkBox.isEnabled = true
            checkBox.isChecked = ElectionCache.contains(child.eId)
            checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                    // The post defers the flag update and the event until the current check-change
                    // callback has returned.
                    android.os.Handler().post {
                        child.isChecked = isChecked
                        if (isChecked) {
                            EventBus.getDefault().post(ElectionIndexActivity.ElectionAddEvent(child))
                        } else {
                            EventBus.getDefault().post(ElectionIndexActivity.ElectionDelEvent(child))
                        }
                    }
                }
            })
            // Tapping anywhere in the row flips the checkbox, which in turn runs the listener
            // above.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    checkBox.isChecked = !checkBox.isChecked
                }
            })
        } else {
            checkBox.isChecked = true
            checkBox.isEnabled = false
            itemView.setOnClickListener(null)
        }
    }

    /**
     * Matches on empNo, while the checkbox state comes from ElectionCache by eId. Every match is
     * cleared, and each match triggers a full redraw.
     */
    fun uncheckItem(empId: String?) {
        val data = data
        val groupCount = data.size
        if (groupCount > 0) {
            for (i in 0 until groupCount) {
                if (TextUtils.equals(empId, data[i].empNo)) {
                    data[i].isChecked = false
                    notifyDataSetChanged()
                }
            }
        }
    }
}
