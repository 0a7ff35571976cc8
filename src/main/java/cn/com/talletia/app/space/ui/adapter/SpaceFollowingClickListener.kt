/*
 * Handles a tap on a followed-space row by opening SpaceDetailActivity for spaceInfo with the
 * "myFollow" source. If TrackAgentManager has an instance, it then records a tracking event with
 * the space id and the row's 1-based position. The adapter supplies the Context and the view
 * holder supplies the position, which is read at click time.
 */
package cn.com.talletia.app.space.ui.adapter

import android.view.View

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceFollowingItem
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivity
import cn.com.talletia.framework.data.utils.TrackAgentManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject

/**
 * desc   : 设置我关注的空间的点击事件
 */
internal class SpaceFollowingClickListener(
    private val spaceInfo: SpaceInfo,
    private val adapter: SpaceHomeFollowingAdapter,
    private val item: SpaceFollowingItem,
    private val helper: BaseViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The !! makes a null id throw here, before any tracking event is sent.
        SpaceDetailActivity.actionStart(adapter.context, spaceInfo.id!!, null, "myFollow")
        //添加点击我关注的空间的埋点
        TrackAgentManager.instance?.let {
            val name = adapter.context.getString(R.string.track_space_follow_click)
            val json = JsonObject().apply {
                addProperty("space_id", spaceInfo.id)
                // adapterPosition is 0-based, so a row at position 2 is reported as index 3. A
                // detached holder reports −1, which is sent as 0.
                addProperty("index", helper.adapterPosition + 1)
            }
            it.addWithCustomDataTrackAgent(
                "space_follow_click",
                name,
                "/iCenter/Space/",
                json
            )
        }
    }
}
