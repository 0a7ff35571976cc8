/*
 * Describes a group added to content by id and name, with an optional router name, and is
 * serializable so it can be passed as one object. Equality and hash code use groupId alone, so two
 * instances with the same id match in collections even when their names differ.
 */
package cn.com.talletia.app.space.entity.netentity

import java.io.Serializable

/**
 * 空间，内容添加群组信息
 */
class ContentGroupInfo(groupId: String, groupName: String) : Serializable {
    var groupId: String
        private set
    var groupName: String
        private set
    var headIconUrl: String? = null
        private set
    private var routerName: String? = null

    /**
     * This delegates to the primary constructor, so groupId and groupName are set by the init
     * block before routerName is set.
     */
    constructor(groupId: String, groupName: String, routerName: String?) : this(groupId, groupName) {
        this.routerName = routerName
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentGroupInfo) return false
        return groupId == other.groupId
    }

    override fun hashCode(): Int {
        return groupId.hashCode()
    }

    override fun toString(): String {
        return "ContentGroupInfo(groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", headIconUrl=" + headIconUrl +
                ", routerName=" + routerName +
                ')'
    }

    /**
     * This fills the non-null properties from the primary constructor parameters, because they are
     * declared without initializers.
     */
    init {
        this.groupId = groupId
        this.groupName = groupName
    }
}
