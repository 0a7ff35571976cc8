/*
 * Describes a contact added to content by employee number, name and an optional head icon URL, and
 * is serializable so it can be passed as one object. Equality and hash code depend only on
 * employeeNo, so sets and lookups treat two contacts with the same number as one, even when their
 * names or icons differ.
 */
package cn.com.talletia.app.space.entity.netentity

import java.io.Serializable

/**
 * 空间，内容添加联系人信息
 */
class ContentContactInfo(employeeNo: String, employeeName: String) : Serializable {
    var employeeNo: String
        private set
    var employeeName: String
        private set
    var headIconUrl: String? = null
        private set

    /**
     * This runs the primary constructor, and therefore the init block, before it sets the icon
     * URL, so the number and name are always set first.
     */
    constructor(employeeNo: String, employeeName: String, headIconUrl: String?) : this(employeeNo, employeeName) {
        this.headIconUrl = headIconUrl
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentContactInfo) return false
        return employeeNo == other.employeeNo
    }

    override fun hashCode(): Int {
        return employeeNo.hashCode()
    }

    override fun toString(): String {
        return "ContentContactInfo(employeeNo='" + employeeNo + '\'' +
                ", employeeName='" + employeeName + '\'' +
                ", headIconUrl=" + headIconUrl +
                ')'
    }

    /**
     * This assigns the two non-null properties from the primary constructor parameters; the
     * properties are declared without initializers, so these values are their first.
     */
    init {
        this.employeeNo = employeeNo
        this.employeeName = employeeName
    }
}
