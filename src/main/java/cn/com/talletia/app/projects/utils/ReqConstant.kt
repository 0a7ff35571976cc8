/*
 * Holds request identifiers as compile-time constants: the external ones are bare action names,
 * the rest are relative paths.
 */
package cn.com.talletia.app.projects.utils

object ReqConstant{
    /**
     * These are plain action names with no path prefix, unlike the constants from SEARCH_PROJECT
     * on.
     */
    const val externalGetProjectList ="getProjectList"
    const val externalGetMemberList ="getMemberList"
    const val externalGetSelectorEntranceList ="getSelectorEntranceList"
    const val externalGetCompanyList ="getCompanyList"
    const val SEARCH_PROJECT="project/searchMyProject"
    const val SEARCH_PROJECT_MEMBER="project/searchProjectMember"
    const val LOAD_PROJECT="thirdsystemperson/getProjectList"
    const val GET_PROJECT_COMPANY_LIST ="project/getProjectCompanyList"
    const val GET_PROJECT_COMPANY_MEMBERS ="project/getProjectCompanyMembers"

}
