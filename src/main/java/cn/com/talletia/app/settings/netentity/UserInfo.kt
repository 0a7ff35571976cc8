/*
 * Holds one employee's profile: ids, certificate, department, duty, and names in Chinese and
 * English. Every field is mutable and starts null, except sex, which starts at 0. displayName
 * returns name when Languages.isChinese() is true and nameEn otherwise, with no fallback, so it is
 * null when the chosen name is unset.
 */
package cn.com.talletia.app.settings.netentity

import cn.com.talletia.framework.data.utils.Languages

import java.io.Serializable

/**
 * Serializable, so the whole object can travel through Java serialization, for example as part of
 * GetUserInfoResponse.
 */
class UserInfo : Serializable {
    var nationality: String? = null // 国籍
    var lastUpdateTime: String? = null
    var employeeFullId: String? = null
    var certificateType //证件类型
            : String? = null
    var certificateNo //证件的号码
            : String? = null
    var employeeStatus //人员状态
            : String? = null
    var employeeShortId: String? = null
    var id: String? = null
    var sex //性别
            = 0
    var email: String? = null
    var headIcon: String? = null //头像下载链接地址
    private var qrcodeImg //二维码完整下载路径
            : String? = null
    var name //用户中文姓名
            : String? = null
    var nameEn //用户英文姓名
            : String? = null
    var deptNoHr //部门编码
            : String? = null
    var deptNoOld //原部门编码
            : String? = null
    var deptName: String? = null
    var deptNameEn: String? = null
    var deptFullName //部门中文全称
            : String? = null
    var deptFullNameEn //部门英文全称
            : String? = null
    var simpleNameSpell // 拼音缩写
            : String? = null
    var signature // 签名
            : String? = null
    var duty // 中文职务
            : String? = null
    var dutyEn // 英文职务
            : String? = null
    /**
     * 获取用户的显示名，需要不同的语言环境下获取不同的显示名字
     */
    val displayName: String?
        get() = if (Languages.isChinese()) name else nameEn
}
