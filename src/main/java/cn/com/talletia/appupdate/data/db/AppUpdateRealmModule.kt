package cn.com.talletia.appupdate.data.db

import cn.com.talletia.framework.data.extension.IRealmModule
import io.realm.annotations.RealmModule

/**
 * 应用更新的 RealmModule
 */
@RealmModule(classes = [AppServerId::class], library = true)
class AppUpdateRealmModule : IRealmModule
