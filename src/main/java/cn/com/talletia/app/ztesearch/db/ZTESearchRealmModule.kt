/*
 * Registers ContactRealm as the only class of a Realm library module that implements IRealmModule.
 */
package cn.com.talletia.app.ztesearch.db

import cn.com.talletia.framework.data.extension.IRealmModule

import io.realm.annotations.RealmModule

/**
 * Description : 搜索模块数据库
 *
 */
@RealmModule(
        library = true,
        classes = [ContactRealm::class]
)
class ZTESearchRealmModule : IRealmModule
