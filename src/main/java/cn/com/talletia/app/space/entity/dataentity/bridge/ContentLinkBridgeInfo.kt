/*
 * Carries a link target fixed at construction, with source and type strings that outside code can
 * read but not set.
 */
package cn.com.talletia.app.space.entity.dataentity.bridge

class ContentLinkBridgeInfo(
        //参数
        val target: String) {
    //区分打开页面或者返回空间还是专家
    var source: String? = null
        private set

    //区分点击详情页还是路径
    var type: String? = null
        private set
}
