package cn.com.talletia.app.space.data.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 浏览记录
 */
open class SpaceDynamicOperateInfo(
        @PrimaryKey var contentId: String="",//动态ID
        var operateTime: String=""//操作时间
)
    :RealmObject()
