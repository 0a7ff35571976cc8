/*
 * Filters a Realm query over stored account display info so only rows whose employeeShortId equals
 * the constructor's id remain.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.app.zteaccount.db.AccountDisplayInfoDB
import io.realm.RealmQuery

internal class AccountDetailsQuery(
        private val employeeShortId: String?
) : Function1<RealmQuery<AccountDisplayInfoDB>, Unit> {

    override fun invoke(query: RealmQuery<AccountDisplayInfoDB>) {
        query.equalTo("employeeShortId", employeeShortId)
    }
}
