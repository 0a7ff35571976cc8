/*
 * Stores and reads browsing records for each content item in Realm. insertOrUpdate first queues a
 * size check that trims old rows, then queues an async upsert. Each async transaction opens its
 * own Realm instance and closes it in its success or error callback. queryData reads synchronously
 * on the caller's thread.
 */
package cn.com.talletia.app.space.data.db

import cn.com.talletia.app.space.utils.SpaceLogger
import com.vicpin.krealmextensions.getRealmInstance
import io.realm.Realm
import io.realm.exceptions.RealmException

class SpaceDao {

    private val TAG: String = "SpaceDao"

    /**
     * The upsert is keyed by contentId, so a second call for the same id replaces its operateTime
     * instead of adding a row.
     */
    fun insertOrUpdate(contentId: String, operateTime: String) {
        try {
            val info = SpaceDynamicOperateInfo()
            val realm = getRealmInstance(info)
            checkData()
            val queryInfo = SpaceDynamicOperateInfo(contentId, operateTime)
            realm.executeTransactionAsync(
                    Realm.Transaction {
                        it.insertOrUpdate(queryInfo)

                    },
                    Realm.Transaction.OnSuccess {
                        SpaceLogger.d(TAG, "-----插入成功-----")
                        realm.close()
                    },
                    Realm.Transaction.OnError {
                        SpaceLogger.d(TAG, "-----插入出错-----" + it.message)
                        realm.close()
                    }
                                              )
        } catch (e: RealmException) {
            SpaceLogger.d(TAG, "-----插入出错-----" + e)
        }
    }

    /**
     * 记录总数超过3000条时，删除前100条
     */
    private fun checkData() {
        try {
            val info = SpaceDynamicOperateInfo()
            val realm = getRealmInstance(info)
            realm.executeTransactionAsync(
                    Realm.Transaction {

                        val queryRes = it.where(SpaceDynamicOperateInfo::class.java).findAll()
                        SpaceLogger.d(TAG, "-----数据库数据总条数-----" + queryRes.size)

                        // Above 3000 rows, 100 are removed in one transaction: 3001 rows become
                        // 2901, while exactly 3000 rows are left alone. The results update after
                        // each delete, so index 0 refers to the next row every time.
                        if (queryRes.size > 3000) {
                            for (i in 0 until 100) {
                                val r = queryRes.deleteFromRealm(0)
                                SpaceLogger.d(TAG, "-----删除第$i" + "条-----" + r)
                            }
                        }
                    },
                    Realm.Transaction.OnSuccess {
                        SpaceLogger.d(TAG, "-----检查成功-----")
                        realm.close()
                    },
                    Realm.Transaction.OnError {
                        SpaceLogger.d(TAG, "-----检查出错-----" + it.message)
                        realm.close()
                    }
                                              )
        } catch (e: RealmException) {
            SpaceLogger.d(TAG, "-----检查出错-----" + e)
        }
    }


    /**
     * Returns the stored records whose contentId is in the list, or null if the query throws. The
     * results are live RealmResults backed by the Realm instance opened here.
     */
    fun queryData(contentIds: List<String>): List<SpaceDynamicOperateInfo>? {
        try {
            val info = SpaceDynamicOperateInfo()
            val realm = getRealmInstance(info)
            SpaceLogger.d(TAG, "-----数据库地址-----" + realm.path)
            val queryInfo = realm.where(SpaceDynamicOperateInfo::class.java)
            val queryRes = queryInfo.`in`("contentId", contentIds.toTypedArray()).findAll()
            SpaceLogger.d(TAG, "-----已经阅读条数-----" + queryRes.size)
            return queryRes
        } catch (e: Exception) {
            SpaceLogger.d(TAG, "-----查询出错-----" + e)
        }
        return null
    }
}
