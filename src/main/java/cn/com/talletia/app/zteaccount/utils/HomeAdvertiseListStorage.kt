/*
 * Caches the advertisement list as one JSON string in MMKV under HOME_ADVERTISE_LIST.
 * setHomeAdvertiseList overwrites it, and getCacheAdvertiseList parses it back.
 */
package cn.com.talletia.app.zteaccount.utils

import android.text.TextUtils

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.router.account.data.HomeAdvertiseInfo

import com.google.gson.reflect.TypeToken

/**
 * @description：广告缓存
 */
object HomeAdvertiseListStorage {
    const val HOME_ADVERTISE_LIST: String = "home_advertise_list"

    /**
     * 设置缓存
     */
    fun setHomeAdvertiseList(homeAdvertiseInfo: List<HomeAdvertiseInfo>) {
        MmkvUtils.put(HOME_ADVERTISE_LIST, JsonUtil.toJson(homeAdvertiseInfo))
    }

    fun getCacheAdvertiseList(): List<HomeAdvertiseInfo>? {
        val homeAdvertiseList = MmkvUtils.getString(
            HOME_ADVERTISE_LIST, ""
        )
        // A missing or empty cache returns a new empty list, not null.
        return if (!TextUtils.isEmpty(homeAdvertiseList)) {
            // The TypeToken keeps the generic element type so parsing builds HomeAdvertiseInfo
            // items.
            val listType = object : TypeToken<ArrayList<HomeAdvertiseInfo?>?>() {}.type
            JsonUtil.fromJson(homeAdvertiseList, listType)
        } else {
            ArrayList()
        }
    }
}
