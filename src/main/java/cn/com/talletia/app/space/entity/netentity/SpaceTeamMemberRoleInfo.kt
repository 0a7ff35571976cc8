/*
 * Serializable pair of an employee short id and an integer role, both private.
 */
package cn.com.talletia.app.space.entity.netentity

import java.io.Serializable

class SpaceTeamMemberRoleInfo(private val employeeShortId: String, private val role: Int): Serializable
