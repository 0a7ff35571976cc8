package cn.com.talletia.app.space.ui.activity

import cn.com.talletia.app.space.utils.manager.PopMenuManager
import kotlin.reflect.KMutableProperty0

/**
 * SpaceDetailActivity.mPopMenuManager 的属性引用
 */
class PopMenuManagerProperty(activity: SpaceDetailActivity) : KMutableProperty0<PopMenuManager> by activity::mPopMenuManager
