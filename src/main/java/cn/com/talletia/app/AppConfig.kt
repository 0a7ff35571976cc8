/*
 * Holds an application configuration that Gson maps from JSON: a language string, one BasicInfo
 * block and a list of Detail entries, using the JSON keys in @SerializedName. Every constructor
 * parameter has a default, so a JSON object that lacks a key leaves an empty string, zero or an
 * empty list. All three classes implement Serializable, so a whole config can be stored or passed
 * with Java serialization.
 */
package cn.com.talletia.app

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 应用配置
 */
data class AppConfig(
    var language: String = "",
    @SerializedName("basicInfo")
    var basicInfo: BasicInfo = BasicInfo(),
    @SerializedName("details")
    var details: List<Detail> = listOf()
) : Serializable {

    data class BasicInfo(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("versionName")
        var versionName: String = "",
        @SerializedName("suitTerminal")
        var suitTerminal: String = "",
        @SerializedName("versionStatus")
        var versionStatus: String = "",
        @SerializedName("createdBy")
        var createdBy: String = "",
        @SerializedName("createdDate")
        var createdDate: String = "",
        @SerializedName("lastUpdatedBy")
        var lastUpdatedBy: String = "",
        @SerializedName("lastUpdatedDate")
        var lastUpdatedDate: String = "",
        @SerializedName("enabledFlag")
        var enabledFlag: String = ""
    ) : Serializable {

        /**
         * Counts the block as present only when id is non-empty. A default BasicInfo reports false
         * even if other fields are set.
         */
        fun isNotEmpty(): Boolean {
            return this.id.isNotEmpty()
        }
    }

    data class Detail(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("versionId")
        var versionId: String = "",
        @SerializedName("parentCode")
        var parentCode: String = "",
        @SerializedName("modelCode")
        var modelCode: String = "",
        @SerializedName("modelName")
        var modelName: String = "",
        @SerializedName("isShow")
        private var isShow: Int = 0,
        @SerializedName("createdBy")
        var createdBy: String = "",
        @SerializedName("createdDate")
        var createdDate: String = "",
        @SerializedName("lastUpdatedBy")
        var lastUpdatedBy: String = "",
        @SerializedName("lastUpdatedDate")
        var lastUpdatedDate: String = "",
        @SerializedName("enabledFlag")
        var enabledFlag: String = ""
    ) : Serializable {

        /**
         * The isShow field is private, so these two methods are the only way to read and change
         * it.
         */
        fun isShow(): Int {
            return isShow
        }

        fun setShow(isShow : Int) {
            this.isShow = isShow
        }

        companion object {

            /**
             * Builds a local entry with modelCode "work", isShow 1 and enabledFlag "y". Its ids,
             * parent code, name and dates stay empty strings.
             */
            fun defaultWorkbench(): Detail {
                return Detail("", "", "", "", "work", 1, "", "", "", "", "y")
            }

            /**
             * Same shape as defaultWorkbench, with modelCode "space".
             */
            fun defaultSpace(): Detail {
                return Detail("", "", "", "", "space", 1, "", "", "", "", "y")
            }

            /**
             * Same shape again, with modelCode "setting".
             */
            fun defaultSettings(): Detail {
                return Detail("", "", "", "", "setting", 1, "", "", "", "", "y")
            }
        }
    }
}
