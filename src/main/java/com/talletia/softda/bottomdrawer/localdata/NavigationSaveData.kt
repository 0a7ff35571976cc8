/*
 * Keeps the bottom navigation detail list in memory and saves it to MMKV as JSON, reading it back
 * through a Gson TypeToken for the generic list type.
 */
package com.talletia.softda.bottomdrawer.localdata

import android.text.TextUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.AppConfig
import cn.com.talletia.framework.data.utils.JsonUtil
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object NavigationSaveData {
    var bottomInfos:List<AppConfig.Detail> = arrayListOf()

    fun getBottomDrawerInfos():List<AppConfig.Detail>{
        val bottomInfo = MmkvUtils.getString(BottomDrawerDataConstant.BOTTOM_DRAWER_INFO, "")
        // A missing or empty entry leaves the cached list as it is, so the list is empty until
        // something is saved.
        if(!TextUtils.isEmpty(bottomInfo)){
            val type : Type = object : TypeToken<List<AppConfig.Detail>>() {}.type
            bottomInfos = JsonUtil.fromJson<List<AppConfig.Detail>>(bottomInfo, type)
        }

        return bottomInfos
    }

    fun setBottomDrawerInfos(infos : List<AppConfig.Detail>){
        // An empty list is never written, so it cannot clear the saved one, and this does not
        // update bottomInfos.
        if(infos.isNotEmpty()) MmkvUtils.put(BottomDrawerDataConstant.BOTTOM_DRAWER_INFO, JsonUtil.toJson(infos))
    }

}
