/*
 * Copies the extra_from and extra_placeHolder intent extras into a GlobalSearchActivity, keeping
 * each field's current value when its extra is absent. ARouter's inject call in the activity's
 * onCreate runs this.
 */
package cn.com.talletia.app.ztesearch.view.global

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GlobalSearchActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as GlobalSearchActivity
    substitute.from = substitute.intent.getIntExtra("extra_from", substitute.from)
    val extras = substitute.intent.extras
    // When the intent has no extras bundle at all, placeholder is left unchanged. getIntExtra
    // above needs no such check because it returns the supplied default by itself.
    substitute.placeholder = if (null == extras) substitute.placeholder else extras.getString("extra_placeHolder", substitute.placeholder)
  }
}
