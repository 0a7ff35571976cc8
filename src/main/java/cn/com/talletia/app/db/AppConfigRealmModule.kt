package cn.com.talletia.app.db

import cn.com.talletia.framework.data.extension.IRealmModule
import io.realm.annotations.RealmModule

/**
 * @描述: RealmModule
 */
@RealmModule(classes = [AppConfigEntity::class], library = true)
class AppConfigRealmModule : IRealmModule
