/*
 * Carries one project row of an entrance list, read by Gson. Its identity is projectId alone, and
 * it has a local selection flag.
 */
package cn.com.talletia.router.projects.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @desc    : 入口列表项目信息
 */
class EntranceProjectInfo: Serializable {
    @SerializedName("projectId")
     var projectId: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field

    @SerializedName("projectName")
     var projectName: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field

    @SerializedName("projectNameEn")
    var projectNameEn: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field

    @SerializedName("projectCode")
     var projectCode: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field

    /**
     * When Gson is built to honour Expose, this flag is neither read nor written, so it stays
     * local state that starts as false.
     */
    @Expose(serialize = false, deserialize = false)
    var isSelected: Boolean = false

    /**
     * Only projectId decides equality, so rows that differ only in names or selection are equal,
     * and toggling isSelected never changes the hash.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other == null || javaClass != other.javaClass) {
            false
        } else {
            other as EntranceProjectInfo
            projectId == other.projectId
        }
    }

    override fun hashCode(): Int {
        val result = projectId?.hashCode() ?: 0
        return result
    }

}
