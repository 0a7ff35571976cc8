/*
 * Holds one project read by Gson. Null or empty strings read back as empty, and equality and
 * hashing are keyed on projectId alone.
 */
package cn.com.talletia.router.projects.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @desc    : 项目信息
 */
class ProjectInfo: Serializable {
    /**
     * Through the getter a missing projectId reads as empty, so two projects that both lack an id
     * compare equal.
     */
    @SerializedName("projectId")
     var projectId: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    @SerializedName("projectName")
     var projectName: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    @SerializedName("projectCode")
     var projectCode: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    @SerializedName("systemCode")
     var systemCode: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field

    /**
     * Gson skips this flag when it honours Expose, and the flag takes no part in equals or
     * hashCode.
     */
    @Expose(serialize = false, deserialize = false)
    var isSelected: Boolean = false

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other == null || javaClass != other.javaClass) {
            false
        } else {
            other as ProjectInfo
            projectId == other.projectId
        }
    }

    override fun hashCode(): Int {
        return projectId?.hashCode() ?: 0
    }
}
