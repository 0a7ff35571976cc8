/*
 * Represents one administrative division, parsed by Gson from uppercase DESC and CODE keys and
 * shown through ILocation. getIndexTitle supplies the index letter, getDisplayName the label and
 * getSelect the selection flag, while equality and hashing use only the five parsed fields.
 */
package com.talletia.officelocation.model

import android.text.TextUtils

import cn.com.talletia.framework.data.utils.Languages

import com.google.gson.annotations.SerializedName
import com.talletia.officelocation.widget.ILocation

import java.io.Serializable

data class Division(
        @SerializedName("DESC3")
        var name: String? = null,
        @SerializedName("DESC5")
        var nameEn: String? = null,
        @SerializedName("CODEID")
        var codeId: String? = null,
        @SerializedName("CODE")
        var code: String? = null,
        @SerializedName("DESC3WORD")
        var letter: String? = null,

        var mSelected: Boolean = false
) : ILocation, Serializable {

    override fun getSelect(): Boolean {
        return mSelected
    }

    /**
     *  返回索引标题
     */
    override fun getIndexTitle(): String {
        return letter ?: ""
    }

    override fun getDisplayName(): String {
        // Chinese locales show name; other locales fall back to name when nameEn is null or empty,
        // and every path yields an empty string rather than null.
        return if (Languages.isChinese())
            name ?: ""
        else {
            if (TextUtils.isEmpty(nameEn)) name ?: "" else nameEn ?: ""
        }
    }

    // The selection state is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Division

        if (name != other.name) return false
        if (nameEn != other.nameEn) return false
        if (codeId != other.codeId) return false
        if (code != other.code) return false
        if (letter != other.letter) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same five fields that equals compares with the usual 31 multiplier, so two
        // divisions differing only in mSelected hash alike.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (nameEn?.hashCode() ?: 0)
        result = 31 * result + (codeId?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (letter?.hashCode() ?: 0)
        return result
    }
}
