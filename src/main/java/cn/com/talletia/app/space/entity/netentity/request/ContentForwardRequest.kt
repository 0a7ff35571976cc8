/*
 * Holds the parameters for forwarding content, built by one of two constructors. The first fills
 * recipients, copy recipients, a jump URL, a mail title and a mail text. The second fills
 * recipients plus a link and leaves jumpUrl and all copy and mail fields unset.
 */
package cn.com.talletia.app.space.entity.netentity.request

import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.entity.netentity.ContentGroupInfo
import cn.com.talletia.app.space.entity.netentity.ContentLinkInfo
import java.io.Serializable

class ContentForwardRequest : Serializable {
    /**
     * 踢人转发请求参数
     *
     * @param spaceId    区域ID
     * @param jumpUrl    url链接
     * @param employees  员工集合
     * @param ccEmployees 抄送人
     * @param emailTitle  主题
     * @param postscript  内容
     */
    constructor(
        spaceId: String,
        jumpUrl: String,
        employees: Array<ContentContactInfo>?,
        groups: Array<ContentGroupInfo>?,
        ccEmployees: Array<ContentContactInfo>?,
        ccGroups: Array<ContentGroupInfo>?,
        emailTitle: String?,
        postscript: String?
    ) {
        this.spaceId = spaceId
        this.jumpUrl = jumpUrl
        this.employees = employees
        this.groups = groups
        this.ccEmployees = ccEmployees
        this.ccGroups = ccGroups
        this.emailTitle = emailTitle
        this.postscript = postscript
    }
    /**
     * 链接转发参数
     *
     * @param spaceId    区域ID
     * @param employees  员工集合
     * @param linkParam  链接信息
     */
    constructor(spaceId: String, employees: Array<ContentContactInfo>?, groups: Array<ContentGroupInfo>?, linkParam: ContentLinkInfo) {
        // Only spaceId, recipients and link are set here; jumpUrl stays uninitialized and the copy
        // and mail fields stay null.
        this.spaceId = spaceId
        this.employees = employees
        this.groups = groups
        this.link = linkParam
    }
    /**
     * These are lateinit: both constructors assign spaceId, but only the first assigns jumpUrl.
     */
    private lateinit var spaceId: String
    private lateinit var jumpUrl: String
    /**
     * Recipient arrays may be null; neither constructor checks for null or empty arrays.
     */
    private var employees: Array<ContentContactInfo>? = null
    private var groups: Array<ContentGroupInfo>? = null
    private var ccEmployees: Array<ContentContactInfo>? = null
    private var ccGroups: Array<ContentGroupInfo>? = null
    private var emailTitle: String? = null
    private var postscript: String? = null
    private var link: ContentLinkInfo? = null
}
