/*
 * Holds one entrance entry read by Gson. Every string getter returns empty instead of null, and
 * equality is by value over the entrance fields, with two checks for Y flags.
 */
package cn.com.talletia.router.projects.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @desc    : 入口信息
 */
class EntranceInfo: Serializable {
    /**
     * Gson sets the backing field directly, so a null or empty JSON value is stored as is; the
     * getter then turns both into an empty string.
     */
    @SerializedName("entranceId")
    var entranceId: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    @SerializedName("name")
    var name: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    @SerializedName("nameEn")
    var nameEn: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field
    @SerializedName("number")
    var number: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field

    /**
     * 是否含有项目
     */
    @SerializedName("containProject")
    var containProject: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field

    /**
     * 是否含有公司
     */
    @SerializedName("containCompany")
    var containCompany: String? = ""
        get() = if (field.isNullOrEmpty()) "" else field

    /**
     * The comparison goes through the getters, so an entranceId of null on one side and empty on
     * the other counts as equal; number is not compared.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other == null || javaClass != other.javaClass) {
            false
        } else {
            other as EntranceInfo
            // Every field used by hashCode must match: two entries with the same name but different
            // entranceId are not equal.
            entranceId == other.entranceId && name == other.name && nameEn == other.nameEn &&
                containProject == other.containProject && containCompany == other.containCompany
        }
    }

    override fun hashCode(): Int {
        // Folds the same fields as equals using the usual 31 multiplier; the getters never return
        // null, so the zero fallback is never used.
        var result = entranceId?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (nameEn?.hashCode() ?: 0)
        result = 31 * result + (containProject?.hashCode() ?: 0)
        result = 31 * result + (containCompany?.hashCode() ?: 0)
        return result
    }

    fun isContainProject(): Boolean {
        // Only the exact string Y counts, so y, N or an empty value all give false.
        return "Y" == containProject
    }

    fun isContainCompany(): Boolean {
        return "Y" == containCompany
    }
}
