/*
 * Keeps the adverts that are still running and match the requested versionId, downloads both
 * images of each, and replaces the list in HomeAdvertiseListStorage.
 */
package cn.com.talletia.app.zteaccount

import android.content.Context

import cn.com.talletia.app.zteaccount.utils.HomeAdvertiseListStorage
import cn.com.talletia.app.zteaccount.utils.ImageUtils
import cn.com.talletia.app.zteaccount.utils.Md5Utils
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.router.account.data.HomeAdvertiseInfo

import io.reactivex.functions.Consumer

internal class HomeAdvertiseListConsumer(private val versionId: String,private val context: Context) : Consumer<BaseListResponse<HomeAdvertiseInfo>> {
    override fun accept(response: BaseListResponse<HomeAdvertiseInfo>?) {
        // A null response or null bo returns before storage is touched, so the earlier cached list
        // stays.
        if (response == null) {
            return
        }
        if (response.bo == null) {
            return
        }
        val list = ArrayList<HomeAdvertiseInfo>()
        val currentTime = System.currentTimeMillis()//毫秒
        if (response.bo != null && response.bo!!.size > 0) {
            for (i in response.bo!!.indices) {
                // 判断当前时间是否在有效期内
                if (currentTime >= response.bo!![i].endTime) {
                    continue
                }
                if (versionId != response.bo!![i].versionId) {
                    continue
                }
                list.add(response.bo!![i])
                // 保存二进制文件
                val picCn = response.bo!![i].picCn
                val gifCn = response.bo!![i].picEn
                // Each image goes to a file under HOME_ADVERTISE_PIC_PATH named by the MD5 hash of
                // its URL, so the same URL always maps to the same file.
                ImageUtils.saveImageByHttp(context,  picCn, DataConstant.HOME_ADVERTISE_PIC_PATH + Md5Utils.hashMd5(picCn))
                ImageUtils.saveImageByHttp(context,  gifCn, DataConstant.HOME_ADVERTISE_PIC_PATH + Md5Utils.hashMd5(gifCn))
            }

        }
        // This runs even when no advert passed the filters, so an empty list then replaces the
        // cache.
        HomeAdvertiseListStorage.setHomeAdvertiseList(list)
    }
}
