/*
 * Extends the tab-fragment contract with a list of top-bar shortcut buttons and a callback that
 * receives a button together with a space.
 */
package cn.com.talletia.app.space.ui.fragment

import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.entity.netentity.SpaceInfo

interface IMicroServiceFragment : ISpaceTabFragment {

    var mActionShortcutList: List<SpaceTopBarBtn>

    fun actionShortcutListener(topBarBtn: SpaceTopBarBtn, spaceInfo: SpaceInfo)

}
