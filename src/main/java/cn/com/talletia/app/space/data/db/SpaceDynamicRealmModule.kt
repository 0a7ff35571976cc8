/*
 * Declares a Realm library module whose schema holds only SpaceDynamicOperateInfo.
 */
package cn.com.talletia.app.space.data.db

import cn.com.talletia.framework.data.extension.IRealmModule
import io.realm.annotations.RealmModule

@RealmModule(classes = [(SpaceDynamicOperateInfo::class)], library = true)
class SpaceDynamicRealmModule : IRealmModule
