/*
 * Restricts a Realm display-info query to rows whose employeeShortId equals the non-null id passed
 * in as employeeId.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.app.zteaccount.db.AccountDisplayInfoDB
import io.realm.RealmQuery

internal class AccountDisplayInfoQuery(private val employeeId: String) : Function1<RealmQuery<AccountDisplayInfoDB>, Unit> {
    override fun invoke(query: RealmQuery<AccountDisplayInfoDB>) {
        query.equalTo("employeeShortId", employeeId)
    }
}
