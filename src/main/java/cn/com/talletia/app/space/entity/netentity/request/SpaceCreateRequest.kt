/*
 * Serializable request to create a space, carrying the creator's short ID, name, description, logo
 * and scCode.
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SpaceCreateRequest(
    private val employeeShortId : String,
    private val name: String,
    private val desc: String,
    private val logo : String,
    private val scCode: String
) : Serializable{
}
