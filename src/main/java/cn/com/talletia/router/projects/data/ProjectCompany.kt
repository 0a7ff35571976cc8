package cn.com.talletia.router.projects.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A company taking part in a project, as the project company list returns it. */
class ProjectCompany : Serializable {
    @SerializedName("companyId")
    var companyId: String? = ""

    @SerializedName("companyName")
    var companyName: String? = ""
}
