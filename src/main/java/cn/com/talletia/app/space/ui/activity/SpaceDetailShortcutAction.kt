/*
 * Wraps a top-bar shortcut button as a no-argument action that, when invoked, passes the button
 * and the page's space to the micro-service fragment.
 */
package cn.com.talletia.app.space.ui.activity

import android.content.Intent
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.ui.fragment.IMicroServiceFragment

/**
 * 将快捷按钮事件交给微服务Fragment处理
 */
class SpaceDetailShortcutAction(private val fragment: IMicroServiceFragment, private val btn: SpaceTopBarBtn, private val activity: SpaceDetailActivity, private val intent: Intent) : () -> Unit {
    override fun invoke() {
        // spaceInfo is read each time the action runs, so it reflects the activity's current
        // space.
        fragment.actionShortcutListener(btn, activity.spaceInfo)
    }
}
