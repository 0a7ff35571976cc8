/*
 * Shows a fixed layout in the middle of a space when no application is linked to it. It offers no
 * top-bar shortcuts, since its shortcut list is empty.
 */
package cn.com.talletia.app.space.ui.fragment

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.entity.netentity.SpaceInfo

/**
 * 空间中间显示无关联应用的fragment
 * @className SpaceEmbedServiceEmptyFragment
 */
class SpaceEmbedServiceEmptyFragment : BaseSpaceFragment(), IMicroServiceFragment {
    override fun getLayoutRes(): Int = R.layout.fragment_space_embed_service_empty

    override var mActionShortcutList: List<SpaceTopBarBtn> = emptyList()

    override fun switchTab() {
        TODO("Not yet implemented")
    }

    override fun actionShortcutListener(topBarBtn: SpaceTopBarBtn, spaceInfo: SpaceInfo) {
        TODO("Not yet implemented")
    }
}
