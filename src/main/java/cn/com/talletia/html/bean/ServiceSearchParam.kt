/*
 * Serializable search input with a type, title, optional contact list and ServiceSearchOther
 * extras, all null by default.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

/**
 * 搜索接收类
 */
class ServiceSearchParam : Serializable {
    var searchType //搜索类型
            : String? = null
    var title: String? = null
    var contacts: List<ServiceSearchMember>? = null
    var others: ServiceSearchOther? = null
}
