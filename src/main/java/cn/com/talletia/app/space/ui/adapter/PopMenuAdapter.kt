/*
 * Binds top-bar menu buttons into a popup list in three cases: local buttons show a resource icon
 * and a name, remote ICON buttons load an icon URL chosen by usability, and any other remote type
 * hides the icon and shows only the name. Every case uses the same gray text color.
 */
package cn.com.talletia.app.space.ui.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.entity.enum_.EnumBtnType
import cn.com.talletia.app.space.entity.enum_.EnumIsUsable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PopMenuAdapter(
    layoutResId: Int, data: MutableList<SpaceTopBarBtn>?
) : BaseQuickAdapter<SpaceTopBarBtn, BaseViewHolder>(
    layoutResId, data
) {

    override fun convert(helper: BaseViewHolder, item: SpaceTopBarBtn) {
        // Local buttons take their icon from ivResourceId and ignore btType and usable.
        if (item.isLocal) {
            helper.setVisible(R.id.mMenuIcon, true)
            helper.setVisible(R.id.mMenuText, true)
            helper.setImageResource(R.id.mMenuIcon, item.ivResourceId)
            helper.setText(R.id.mMenuText, item.name)
            helper.setTextColor(
                R.id.mMenuText, ContextCompat.getColor(context, R.color.service_shortcut_gray)
            )
        } else {
            // Only an exact match with the value of EnumIsUsable.USABLE counts as usable; any
            // other value selects iconunusable.
            val usable = EnumIsUsable.USABLE.value == item.usable
            if (EnumBtnType.ICON.value == item.btType) {
                helper.setVisible(R.id.mMenuIcon, true)
                helper.setVisible(R.id.mMenuText, true)
                helper.setText(R.id.mMenuText, item.name)
                helper.setTextColor(
                    R.id.mMenuText, ContextCompat.getColor(context, R.color.service_shortcut_gray)
                )
                // A usable item shows iconusable and any other shows iconunusable, so the same
                // button changes icon when its usability changes.
                val iconUrl = if (usable) item.iconusable else item.iconunusable
                // With a null URL no load starts and the icon view is cleared.
                if (null != iconUrl) {
                    GlideUtils.loadImage(context, iconUrl, helper.getView<ImageView>(R.id.mMenuIcon), GlideOptions.Builder()
                        .fitCenter()
                        .build())
                } else {
                    helper.setImageDrawable(R.id.mMenuIcon, null)
                }
            } else {
                // The icon is hidden explicitly because a recycled row may have been an icon row.
                helper.setVisible(R.id.mMenuIcon, false)
                helper.setVisible(R.id.mMenuText, true)
                helper.setText(R.id.mMenuText, item.name)
                helper.setTextColor(
                    R.id.mMenuText, ContextCompat.getColor(context, R.color.service_shortcut_gray)
                )
            }
        }
    }

}
