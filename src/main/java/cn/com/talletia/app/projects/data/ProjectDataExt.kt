package cn.com.talletia.app.projects.data

import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.projects.data.ProjectMember

/**
 * 获取显示用的名称
 */
fun ProjectMember.getDisplayName(): String? = showName

/**
 * 获取显示用的部门名称
 */
fun ProjectMember.getDisplayDept(): String? = if(Languages.isChinese()) deptName else deptNameEn
