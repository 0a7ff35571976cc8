/*
 * Pairs a required space ID with an optional employee short ID.
 */
package cn.com.talletia.app.space.entity.netentity.request

import java.io.Serializable

class SpaceRequest(private val employeeShortId : String?, private val spaceId : String) : Serializable
