/*
 * Sets the activity's url field from the launching intent's "scan_url" extra when ARouter
 * injection runs, and keeps the field's current value if the intent has no extras or no such key.
 */
package cn.com.talletia.html.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ScanResultDocDisplayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: ScanResultDocDisplayActivity = target as ScanResultDocDisplayActivity
        substitute.url = (substitute.getIntent().getExtras()?.getString("scan_url", substitute.url) ?: substitute.url)
    }
}
