/*
 * Sets GlobalServiceSearchActivity's placeholder from the launching intent's extra_placeHolder
 * extra, leaving the existing value when there are no extras.
 */
package cn.com.talletia.app.ztesearch.view.global

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `GlobalServiceSearchActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService:SerializationService?=null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GlobalServiceSearchActivity
        // getString with a default also keeps the current value when the extras lack this key.
        substitute.placeholder = if (null==substitute.intent.extras) substitute.placeholder else substitute.intent.extras!!.getString("extra_placeHolder",substitute.placeholder)
    }
}
