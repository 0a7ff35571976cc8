/*
 * Carries a project's id, code and name, each defaulting to an empty string, and is Serializable.
 */
package cn.com.talletia.router.account.data

import java.io.Serializable

data class MyProjectsInfoItem(
        var projectId: String = "",
        val projectCode: String = "",
        val projectName: String = ""
) :Serializable
