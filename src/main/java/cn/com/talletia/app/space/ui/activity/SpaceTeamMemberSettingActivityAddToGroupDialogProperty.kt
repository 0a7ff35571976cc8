package cn.com.talletia.app.space.ui.activity

/**
 * SpaceTeamMemberSettingActivity 共享空间成员部门管理Activity扩展属性
 *
 */
val SpaceTeamMemberSettingActivity.addToGroupDialogProperty get() = this::mAddToGroupDialog
