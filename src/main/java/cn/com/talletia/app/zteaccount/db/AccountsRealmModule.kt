/*
 * Library Realm module grouping the two account entity classes, exposed through IRealmModule.
 */
package cn.com.talletia.app.zteaccount.db

import cn.com.talletia.framework.data.extension.IRealmModule

import io.realm.annotations.RealmModule

@RealmModule(
        classes = [
           AccountDetailsDB::class,
            AccountDisplayInfoDB::class
        ],
        library = true
)
class AccountsRealmModule : IRealmModule
