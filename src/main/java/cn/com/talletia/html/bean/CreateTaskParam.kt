/*
 * Serializable parameters for creating a task. Text fields default to empty strings and the
 * manager and member lists to empty lists. isPublic is true only when visitAuthority exactly
 * equals EnumDefault.Other.value.
 */
package cn.com.talletia.html.bean

import cn.com.talletia.html.type.EnumDefault
import java.io.Serializable

/**
 * 创建任务的参数
 */
class CreateTaskParam : Serializable {

    /** 标题  */
    var title: String = ""
    /** 空间id  */
    var spaceID: String = ""
    /** 描述  */
    var desc: String = ""
    /** 访问权限  */
    var visitAuthority: String = ""
    /** 管理员列表  */
    var managers: List<MembersBean> = emptyList()
    /** 成员列表  */
    var members: List<MembersBean> = emptyList()
    /** 是否是公开的  */
    val isPublic: Boolean
        get() = EnumDefault.Other.value == visitAuthority

    /**
     * One manager or member entry, holding a user ID, a name and an English name.
     */
    class MembersBean : Serializable {
        /** 用户ID  */
        var userID: String = ""
        /** 用户名称  */
        var name: String = ""
        /** 英文名称  */
        var nameEn: String = ""
    }
}
