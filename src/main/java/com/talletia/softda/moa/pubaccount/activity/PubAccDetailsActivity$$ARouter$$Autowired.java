/*
 * Copies the launching intent's Parcelable extra "pubAccBundle" into the pubAccBundle field of the
 * target, after looking up ARouter's SerializationService. The target must be a
 * PubAccDetailsActivity or the cast throws.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PubAccDetailsActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PubAccDetailsActivity substitute = (PubAccDetailsActivity)target;
    substitute.pubAccBundle = substitute.getIntent().getParcelableExtra("pubAccBundle");
  }
}
