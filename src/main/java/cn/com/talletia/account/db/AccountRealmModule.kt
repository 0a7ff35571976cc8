/*
 * Library Realm module covering only AccountEntity; new entity classes must be added to the
 * classes list.
 */
package cn.com.talletia.account.db

import cn.com.talletia.framework.data.extension.IRealmModule

import io.realm.annotations.RealmModule

/**
 * 账号Realm的Module，需要手动添加class
 */
@RealmModule(
    classes = [AccountEntity::class],
    library = true)
class AccountRealmModule : IRealmModule
