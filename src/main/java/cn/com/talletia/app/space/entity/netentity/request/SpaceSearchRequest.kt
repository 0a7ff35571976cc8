/*
 * Holds a search keyword and an optional employee short ID.
 */
package cn.com.talletia.app.space.entity.netentity.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SpaceSearchRequest(private val employeeShortId: String?, private val keyword : String): Serializable{

}
