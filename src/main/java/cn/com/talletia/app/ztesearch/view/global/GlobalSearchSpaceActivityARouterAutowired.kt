/*
 * Fills the placeholder field of a GlobalSearchSpaceActivity from the extra_placeHolder intent
 * extra, keeping the current value when the intent has no extras.
 */
package cn.com.talletia.app.ztesearch.view.global

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GlobalSearchSpaceActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as GlobalSearchSpaceActivity
    val extras = substitute.intent.extras
    // Bundle.getString with a default returns the current placeholder when the key is missing or
    // maps to null.
    substitute.placeholder = if (null == extras) substitute.placeholder else extras.getString("extra_placeHolder", substitute.placeholder)
  }
}
