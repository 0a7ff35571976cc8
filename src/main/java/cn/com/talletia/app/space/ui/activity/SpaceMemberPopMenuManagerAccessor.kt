/*
 * Exposes the activity's mPopMenuManager as a mutable property reference whose get and set read
 * and write the activity field directly on each call.
 */
package cn.com.talletia.app.space.ui.activity

import cn.com.talletia.app.space.utils.manager.PopMenuManager
import kotlin.reflect.KMutableProperty0

internal class SpaceMemberPopMenuManagerAccessor(
    private val activity: SpaceMemberSettingActivity
) : KMutableProperty0<PopMenuManager?> by activity::mPopMenuManager {
    override fun get(): PopMenuManager? = activity.mPopMenuManager
    override fun set(value: PopMenuManager?) { activity.mPopMenuManager = value }


}
