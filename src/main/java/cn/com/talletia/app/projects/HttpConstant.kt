/*
 * Holds base addresses and relative endpoint paths for the project backend. ProjectApi's GET
 * annotations use the path constants, and each resolves against whatever base URL its Retrofit
 * instance was built with.
 */
package cn.com.talletia.app.projects

/**
 * @desc  : Http 静态定义
 */
object HttpConstant {

    const val BASE_URL = "https://api.example:443/zte-icenter-frame-bff/zte-km-icenter-console/"

    const val EXTERNALDATA_BASE_URL  ="https://api.example:443/zte-icenter-frame-bff/zte-icenter-frame-address/externalDataSource/"

    /**
     * 项目-搜索项目
     */
    const val SEARCH_PROJECT = "project/searchMyProject"

    /**
     * 项目-搜索项目成员
     */
    const val SEARCH_PROJECT_MEMBER = "project/searchProjectMember"

    /**
     * 项目-获取项目所有相关方企业列表
     */
    const val GET_PROJECT_COMPANY_LIST = "project/getProjectCompanyList"

    /**
     * 项目-获取项目所有相关方成员列表
     */
    const val GET_PROJECT_COMPANY_MEMBERS = "project/getProjectCompanyMembers"

    // 加载项目列表
    const val LOAD_PROJECT = "thirdsystemperson/getProjectList"

}
