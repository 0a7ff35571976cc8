/*
 * Holds read-only identifiers for a comment and the comment it replies to, plus the poster's name
 * and short employee number, which it joins into one display string.
 */
package cn.com.talletia.app.space.entity.dataentity.bridge

class CommentBridgeInfo {
    //评论的ID
    var commentId: String? = null
        private set

    //被回复的评论ID
    var parentId: String? = null
        private set
    var commentLength: String? = null
        private set
    /**
     * nameAndId concatenates employName and shortEmployId without a separator, and a null part
     * appears as the text "null".
     */
    var employName: String? = null
        private set
    var shortEmployId: String? = null
        private set

    //获取名称和工号的组合
    val nameAndId: String
        get() = employName + shortEmployId
}
