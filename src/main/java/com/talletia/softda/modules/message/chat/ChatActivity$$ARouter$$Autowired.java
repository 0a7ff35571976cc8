/*
 * Fills ChatActivity's groupBundle from the Parcelable extra "groupBundle" in the Intent that
 * launched the activity; the field becomes null if that extra is absent.
 */
package com.talletia.softda.modules.message.chat;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ChatActivity, or this cast throws ClassCastException.
    ChatActivity substitute = (ChatActivity)target;
    substitute.groupBundle = (Bundle)substitute.getIntent().getParcelableExtra("groupBundle");
  }
}
