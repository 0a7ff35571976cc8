package cn.com.talletia.app.space.entity.netentity

/**
 * 空间成员标题实体
 */
class SpaceMemberTitleInfo(
        // 名称（管理员、部门）
         var name: String,
        // 成员数
         var memberCount: Int,
        // 是否有公共团队/管理员
         val isHasPublicTeam: Boolean
)
