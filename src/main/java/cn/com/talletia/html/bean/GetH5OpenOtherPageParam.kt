package cn.com.talletia.html.bean

/**navite 调用 H5绑定的方法参数封装
 */
data class GetH5OpenOtherPageParam (
    /**
     * service_id
     */
    var service_id: String = "",
    /**
     * appId
     */
    var appId: String = "",
    /**
     * iconUrl
     */
    var iconUrl: String = "",
    /**
     * appName
     */
    var appName: String = "",
    /**
     * appNameEn
     */
    var appNameEn: String = "",
    /**
     * componentName
     */
    var componentName: String = "",
    /**
     * offline
     */
    var offline: Boolean=false,
    /**
     * paramValue
     */
    var paramValue: String = "",
    /**
     * paramKey
     */
    var paramKey: String = "",
    /**
     * appSchema
     */
    var appSchema: String = "",
    /**
     * appSchemaUrl
     */
    var appSchemaUrl: String = "",
    /**
     * multiModule
     */
    var multiModule: Boolean=false,

    var space_id: String = "",
    var content_id: String = "",
    var file_name: String = "",
    /**
     * document_id
     */
    var document_id: String = "",
    var version_num: String = "",
    /**
     * url
     */
    var url: String = "",
    /**
     * title
     */
    var title: String = "",
    /**
     * titleHide
     */
    var titleHide: Boolean = false
)
