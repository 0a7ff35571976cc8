package cn.com.talletia.app.projects

/**
 * A private log tag, visible only in this file.
 */
private const val TAG = "ProjectService"

/**
 * 最大结果项目可直接跳转.
 */
const val MAX_PROJECTS_FOR_REDIRECT = 2
