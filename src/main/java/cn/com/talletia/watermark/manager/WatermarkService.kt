/*
 * Registers an ARouter service at this path that implements WatermarkInterface. init sends
 * WatermarkLog output into an MFLog module, and every other method forwards directly to
 * WatermarkUtil, which holds the validation and the calls into WatermarkManager.
 */
package cn.com.talletia.watermark.manager

import android.app.Application
import android.content.Context
import android.view.View

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.router.watermark.WatermarkInterface
import cn.com.talletia.router.watermark.WatermarkLanguage
import cn.com.talletia.router.watermark.WatermarkType
import cn.com.talletia.watermark.log.IWatermarkLog
import cn.com.talletia.watermark.log.WatermarkLog

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 水印功能IM
 */
@Route(path = "/cn_com_talletia_watermark/watermarkService")
class WatermarkService : WatermarkInterface {

    /**
     * Each WatermarkLog level maps to the same level on the module, and a null message is logged
     * as an empty string.
     */
    override fun init(context: Context?) {
        val log = MFLog.createMFLogModule("/cn_com_talletia_watermark")
        WatermarkLog.registerLog(object :IWatermarkLog{
            override fun vLog(tag: String, msg: String?) {
                log.v(tag, msg?:"")
            }

            override fun iLog(tag: String, msg: String?) {
                log.i(tag, msg?:"")
            }

            override fun dLog(tag: String, msg: String?) {
                log.d(tag, msg?:"")
            }

            override fun wLog(tag: String, msg: String?) {
                log.w(tag, msg?:"")
            }

            override fun eLog(tag: String, msg: String?) {
                log.e(tag, msg?:"")
            }
        })
    }

    /**
     * 设置是否使用本地生成的水印
     */
    override fun useLocalWatermark(use: Boolean) = WatermarkUtil.useLocalWatermark(use)

    /**
     * 初始化水印类型
     */
    override fun initWatermarkType(type: WatermarkType) = WatermarkUtil.initWatermarkType(type)

    /**
     * If userNo is empty, WatermarkUtil logs an error and nothing is registered or initialized.
     */
    override fun initWatermark(application: Application, userNo: String, userName: String, language: WatermarkLanguage, type: WatermarkType)
            = WatermarkUtil.initWatermark(application, userNo, userName, language, type)

    /**
     * A null view or an empty userNo makes this a logged no-op.
     */
    override fun showWatermark(view: View?, userNo: String?, userName: String?, language: WatermarkLanguage)
            = WatermarkUtil.showWatermark(view, userNo, userName, language)

    /**
     * Only clears WatermarkManager's memory cache.
     */
    override fun onDestroy() = WatermarkUtil.clear()

}
