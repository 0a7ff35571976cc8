/*
 * Holds one user status as a non-null Int that can be changed after construction.
 */
package cn.com.talletia.app.settings.netentity

data class RequestStatusInfo (
    var userStatus: Int
    )
