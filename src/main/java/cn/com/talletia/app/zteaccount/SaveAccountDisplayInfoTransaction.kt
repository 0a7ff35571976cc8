/*
 * Realm transaction that upserts the prepared display rows and empties AccountService's in-memory
 * person cache in the same step, so later detail lookups reload from the database.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.app.zteaccount.db.AccountDisplayInfoDB

import io.realm.Realm

internal class SaveAccountDisplayInfoTransaction(
    private val realm: Realm,
    private val realmList: List<AccountDisplayInfoDB>,
    private val service: AccountService,
    private val isMutable: Boolean
) :
    Realm.Transaction {
    override fun execute(realm: Realm) {
        // Add or update objects.
        realm.insertOrUpdate(realmList)
        service.personHashMap.clear()
    }
}
