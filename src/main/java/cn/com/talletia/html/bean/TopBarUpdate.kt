/*
 * Serializable partial top bar update; each field may be null, and each button entry holds an id
 * and new flags.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

class TopBarUpdate : Serializable {
    var title: String? = null
    var bts: List<TopBarBtUpdate>? = null
    var titleobj: ServiceBarUpdateTitle? = null

    class TopBarBtUpdate {
        var id: String? = null
        var visible: String? = null
        var usable: String? = null
    }
}
