package cn.com.talletia.app.projects.ui.adapter

import cn.com.talletia.router.projects.data.ProjectMember

interface ProjectMemberClickListener {
    /**
     * 点击项目人员列表或选择框的回调
     * @param groupPosition Int
     * @param childPosition Int
     * @param member ProjectMember
     * @param checked Boolean
     */
    fun onMemberClick(
            groupPosition: Int,
            childPosition: Int,
            member: ProjectMember,
            checked: Boolean)
}
