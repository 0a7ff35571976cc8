/*
 * Sealed events that mark one ProjectMember as added or removed, so a when over them needs no else
 * branch.
 */
package cn.com.talletia.ztesearch.entrance.data

import cn.com.talletia.router.projects.data.ProjectMember

sealed class ProjectMemberChangeData {
    data class MemberAdd(val member : ProjectMember) : ProjectMemberChangeData()
    data class MemberDel(val member : ProjectMember) : ProjectMemberChangeData()
}
