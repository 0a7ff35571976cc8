/*
 * Copies the scan_url string extra from the launching intent into ScanResultDisplayActivity.url
 * during ARouter injection; with no extras or no such key, url keeps its current value.
 */
package cn.com.talletia.html.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 自动生成类，请忽略
 */
class `ScanResultDisplayActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ScanResultDisplayActivity
        substitute.url = substitute.intent.extras?.getString("scan_url", substitute.url) ?: substitute.url
    }

}
