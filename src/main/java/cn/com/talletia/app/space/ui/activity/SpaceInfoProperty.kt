package cn.com.talletia.app.space.ui.activity

import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import kotlin.reflect.KMutableProperty0

/**
 * SpaceDetailActivity.spaceInfo 的属性引用
 */
class SpaceInfoProperty(activity: SpaceDetailActivity) : KMutableProperty0<SpaceInfo> by activity::spaceInfo
