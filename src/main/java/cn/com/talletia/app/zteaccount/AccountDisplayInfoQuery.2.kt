package cn.com.talletia.app.zteaccount

import cn.com.talletia.app.zteaccount.db.AccountDisplayInfoDB

import io.realm.RealmQuery

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal class AccountDisplayInfoQuery(private val accountId: String) : Function1<RealmQuery<AccountDisplayInfoDB>, Unit> {
    override fun invoke(query: RealmQuery<AccountDisplayInfoDB>) {
        // The field name string must match the Realm model field, or the query fails at runtime.
        query.equalTo("employeeShortId",accountId)
    }
}
