/*
 * Sets a space member's integer role; updateBy is the only field that may be null.
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SpaceMemberUpdateRoleRequest (
    private val spaceId : String,
    private val employeeShortId: String,
    private val role: Int,
    private val updateBy: String?
) : Serializable{
}
