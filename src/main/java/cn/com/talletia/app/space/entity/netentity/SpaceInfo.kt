package cn.com.talletia.app.space.entity.netentity

import cn.com.talletia.account.getCurrUserNo
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumMemberRole
import cn.com.talletia.framework.data.utils.Languages

import java.io.Serializable

/**
 * 空间基本信息类
 *
 * @property id String?
 * @property certified Int           0-未认证 ，1-已认证
 * @property jgGroupId String?       极光推送ID
 * @property spacePageAdd Boolean    是否允许添加页面
 * @property createBy String?        创建者工号
 * @property createDate String?      创建日期
 * @property updateBy String?        更新者工号
 * @property updateDate String?      更新日期
 * @property logoIcon String?        头像
 * @property ownerHeadIcon String?   创建人头像
 * @property spaceType Int           1-团队，2-项目，3-项目组，4-人员
 * @property hideMessage Int         消息免打扰 1-打开，2-关闭
 * @property chName String?          空间中文名
 * @property chDesc String?          空间中文描述
 * @property scCode String?          安全域编码
 * @property owner String?           创建人工号
 * @property ownerName String?       创建人中文名
 * @property ownerNameEn String?     创建人英文名
 * @property relations List<SpaceRelationInfo>?  关联项目集合
 * @property status Int              空间状态 0-未激活，1-正常，9-关闭
 * @property role Int                用户身份 0-非成员，1-成员，2-管理员, 3-超级管理员
 * @property onTop Int               0-未置顶，1-置顶
 * @property mobileView Boolean          是否为手机成员空间
 * @property scChName String?        安全域中文名
 * @property scEnName String?        安全域英文名
 * @property memberCount String?     空间成员数
 * @property pageCount String?       空间页面数
 */
class SpaceInfo(val id:String?=null): Serializable {

    var authenticationInfo: String? = null
        private set
    /**
     * This is read only through isCertified, where exactly 1 means certified.
     */
    private var certified //0-未认证 ，1-已认证
            = 0
    var jgGroupId //极光推送ID
            : String? = null
        private set
    var spacePageAdd //空间是否允许添加页面
            = false
    var mobileView = false
    var createBy //创建者
            : String? = null
        private set
    var createDate //创建日期
            : String? = null
        private set
    var updateBy //最近更新人
            : String? = null
        private set
    var updateDate //最后更新时间
            : String? = null
        private set
    var logoIcon //空间头像
            : String? = null
    var ownerHeadIcon: String? = null //头像照片 创建人的头像
        private set
    /**
     * Only the value 4 is tested, by isPersonalSpace. That check also requires owner to equal the
     * current user number, and a null owner gives false.
     */
    private var spaceType = 0 //空间类型 2-项目，3-项目组，4-人员，1-团队
    var hideMessage //是否免打扰 1-打开，2-关闭
            = 0
        private set

    var owner: String? = null
        private set                  //所有者ID
    private var ownerName: String? = null
    private var ownerNameEn: String? = null
    var chDesc: String? = null                  //空间描述
    var chName: String? = null                  //空间名称
    var scCode: String? = null
        private set //所属组织
    private var scChName //所属组织名称
            : String? = null
    private var scEnName //所属组织名称
            : String? = null
    var memberCount //空间成员数
            : String? = null
    var pageCount //空间页面个数
            : String? = null
    private var relations //关联的项目数组
            : List<SpaceRelationInfo>? = null

    var status: Int = 0
        private set                   //空间状态

    /**
     * isAdmin tests this, and both the admin and super admin roles count.
     */
    var role //用户身份 1-成员，2-管理员
            = 0
        private set
    var onTop = 0
        private set
    var topTime: Long = 0
        private set
    var joinDate //我的空间加入时间
            : Long = 0
        private set

    //获取创建人姓名   根据语言
    fun getOwnerName(): String? = if (Languages.isEnglish()) {
        // An English locale picks ownerNameEn and any other locale picks ownerName. There is no
        // fallback, so a missing name in the chosen language gives null.
        ownerNameEn
    } else {
        ownerName
    }

    fun getScName(): String? = if (Languages.isEnglish()) {
        scEnName
    } else {
        scChName
    }

    /**
     * The follow state is stored in onTop. Only 1 counts as followed.
     */
    var isFollow: Boolean
        get() = onTop == 1
        set(follow) {
            // This writes only 0 or 1. topTime is not changed here.
            onTop = if (follow) 1 else 0
        }

    val isAdmin: Boolean
        get() = (EnumMemberRole.ADMIN_MEMBER.value == role) || EnumMemberRole.ADMIN_SUPER_MEMBER.value == role

    val isCertified: Boolean get() = certified == 1

    /**
     * 是否是个人空间
     */
    val isPersonalSpace: Boolean get() = spaceType == 4 && (owner?.let { it == getCurrUserNo() } ?: false)

    /**
     * 获取关联的项目
     */
    val linkProjects: String
        get() = if (relations.isNullOrEmpty()) {
            // A null or empty list shows a localized placeholder instead of an empty string.
            BaseApp.instance.getString(R.string.space_link_project_empty)
        } else {
            // Names are joined with single spaces, for example "A" and "B" give "A B".
            relations!!.map { it.relationObjName }.joinToString(" ")
        }

    /**
     * Identity is the id alone: two instances with the same id are equal whatever else differs.
     * Subclass instances are never equal because of the javaClass check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SpaceInfo
        if (id != other.id) {
            return false
        }
        return true
    }

    /**
     * This matches equals: a null id hashes to 0, and two null-id instances are equal.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SpaceInfo(id=$id, chName=$chName, role=$role, createBy=$createBy, certified=$certified)"
    }
}
