/*
 * Fills WorkbenchWebViewActivity's mH5Param from the "workbenchdetail_params" string extra. The
 * extra is parsed by whatever SerializationService ARouter navigation returns; when no service is
 * found, the field is left as it was and an error is logged.
 */
package cn.com.talletia.html

import android.util.Log

import cn.com.talletia.router.html.H5WorkbenchParams

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `WorkbenchWebViewActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  
  override fun inject(target: Any?) {
    // The service is looked up on every inject call, so the field holds only the latest lookup.
    this.serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if target is not a WorkbenchWebViewActivity.
    val substitute = target as WorkbenchWebViewActivity
    if (null != this.serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type H5WorkbenchParams? at runtime,
      // so the service knows what to parse into.
      substitute.mH5Param = this.serializationService!!.parseObject(substitute.intent.getStringExtra("workbenchdetail_params"), object : TypeWrapper<H5WorkbenchParams?>() {
        }.type)
     }  else {
      Log.e("ARouter::", "You want automatic inject the field \'mH5Param\' in class \'WorkbenchWebViewActivity\' , then you should implement \'SerializationService\' to support object auto inject!")
    }
  }
}
