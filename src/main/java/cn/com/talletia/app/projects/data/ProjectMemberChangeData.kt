package cn.com.talletia.app.projects.data

import cn.com.talletia.router.projects.data.ProjectMember

/**
 * 项目成员的变化数据,用于新增、删除项目成员.<br/>
 */

sealed class ProjectMemberChangeData {
    /**
     * 新增项目成员
     */
    data class MemberAdd(val member:ProjectMember ):ProjectMemberChangeData()
    /**
     * 删除项目成员
     */
    data class MemberDel(val member:ProjectMember ):ProjectMemberChangeData()
}
