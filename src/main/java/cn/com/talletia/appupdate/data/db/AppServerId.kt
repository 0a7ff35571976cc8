/*
 * Realm-stored record that maps an app id, its primary key, to a server id; toString prints both
 * fields.
 */
package cn.com.talletia.appupdate.data.db

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class AppServerId(
    @PrimaryKey
    var appId: String? = null,
    var serverId: String? = null
) : RealmObject()
{
    override fun toString(): String {
        return "AppServerId(appId=$appId, serverId=$serverId)"
    }
}
