package cn.com.talletia.app.space.entity.netentity

import com.google.gson.annotations.Expose

import java.io.Serializable

/**
 * 空间关联信息
 *
 * @property id String?              主键
 * @property spaceId String?         空间ID
 * @property relationObjCode String? 关联对象编码（空间类型=项目）
 * @property relationObjId String?   关联对象id（空间类型=项目）
 * @property relationObjType String? 关联对象类型（1= 项目）
 * @property relationObjName String? 关联对象名字（空间类型=项目 )
 * @property relationType String?    关联类型(1=要求 2=交付)
 * @property createBy String?        创建者工号
 * @property createDate String?      创建日期
 * @property updateBy String?        更新者工号
 * @property updateDate String?      更新日期
 */
class SpaceRelationInfo : Serializable {
    /**
     * equals is not overridden, so two instances compare by reference even when all their fields
     * match.
     */
    var id //主键
            : String? = null
        private set
    var spaceId //空间ID
            : String? = null
        private set
    var relationObjCode //关联对象编码
            : String? = null
        private set
    var relationObjId //关联对象id
            : String? = null
        private set
    /**
     * The type is text, so the project value is compared as the string "1", the same text as
     * PROJECT.
     */
    var relationObjType //关联对象类型
            : String? = null
        private set
    var relationObjName //关联对象名字
            : String? = null
        private set
    var relationType //关联类型(1=要求 2=交付)
            : String? = null
        private set
    var createBy //创建者工号
            : String? = null
        private set
    var createDate //创建日期
            : String? = null
        private set
    var updateBy //更新者工号
            : String? = null
        private set
    var updateDate //更新日期
            : String? = null
        private set

    /**
     * These constants are Strings. Compare them with string values, since an Int 1 never equals
     * "1".
     */
    companion object {
        //空间动态可见范围
        @Expose
        val PROJECT = "1" // 项目
        @Expose
        val COP = "2" // 社区
    }
}
