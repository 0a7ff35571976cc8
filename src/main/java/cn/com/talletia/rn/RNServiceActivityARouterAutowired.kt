/*
 * Fills RNServiceActivity's rnParams and rnConfig from the launching Intent's "rn_param" and
 * "rn_config" string extras. It parses each extra into its type with the SerializationService
 * registered in ARouter, looked up anew on every inject call. If no service is found, both fields
 * are left unchanged and one error is logged per field. A field left null makes initData fall back
 * to the "rn_param1"/"rn_config1" extras.
 */
package cn.com.talletia.rn

import android.util.Log

import cn.com.talletia.router.rn.RNContainerConfig
import cn.com.talletia.router.rn.RNServiceParams

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RNServiceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other object, so inject only accepts an
        // RNServiceActivity.
        val target = `object` as RNServiceActivity
        val substituteObj = target
        if (null != serializationService) {
            // The empty TypeWrapper subclass carries the generic type, so the service knows to
            // build an RNServiceParams.
            substituteObj.rnParams = serializationService!!.parseObject(substituteObj.intent.getStringExtra("rn_param"), object : TypeWrapper<RNServiceParams>() {
            }.type) as RNServiceParams?
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'rnParams' in class 'RNServiceActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }

        if (null != serializationService) {
            substituteObj.rnConfig = serializationService!!.parseObject(substituteObj.intent.getStringExtra("rn_config"), object : TypeWrapper<RNContainerConfig>() {
            }.type) as RNContainerConfig?
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'rnConfig' in class 'RNServiceActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
