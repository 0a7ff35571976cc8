/*
 * Describes a Serializable dialog button with a name and an action string, both nullable.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 网页要求弹框时的一个按钮
 */
@Keep
class ContentDialogButtonInfo : Serializable {
    var name: String? = null
    var action: String? = null
}
