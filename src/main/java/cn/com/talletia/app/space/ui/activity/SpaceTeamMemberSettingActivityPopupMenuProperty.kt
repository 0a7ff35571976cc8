package cn.com.talletia.app.space.ui.activity

/**
 * SpaceTeamMemberSettingActivity 共享空间团队成员Activity扩展属性
 *
 */
val SpaceTeamMemberSettingActivity.popupMenuManagerProperty get() = this::mPopMenuManager
