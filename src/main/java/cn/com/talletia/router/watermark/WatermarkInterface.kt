package cn.com.talletia.router.watermark

import android.app.Application
import android.view.View

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * 水印ipc接口
 */
interface WatermarkInterface:IBaseServiceInterface {

    /**
     * 设置多国语言，并初始化水印类型
     */
    fun initWatermark(
        application: Application,
        userNo: String,
        userName: String,
        language: WatermarkLanguage = WatermarkLanguage.ENGLISH,
        type: WatermarkType = WatermarkType.BOTH
    )

    /**
     * 初始化水印类型
     */
    fun initWatermarkType(type: WatermarkType)

    /**
     * 初始化完成后，可多次使用本方法改变需展示的水印内容，单不能改变语言
     *
     * 如：界面语言更换后，可再次调用本方法进行更新。
     */
    fun showWatermark(view: View?, userNo: String?, userName: String?, language: WatermarkLanguage = WatermarkLanguage.ENGLISH)

    /**
     * 是否使用本地水印
     */
    fun useLocalWatermark(use: Boolean)

}
