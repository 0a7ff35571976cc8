/*
 * Starts a React Native screen for events of the common RN message type. It deserialises the
 * share_param object of the last matched payload into RNServiceParams and passes it, with a
 * default container config, to the RN service found through ARouter.
 */
package com.talletia.app.android.event.navigator;

import android.app.Activity;

import cn.com.talletia.business.messagecard.MessageType;
import cn.com.talletia.framework.data.utils.JsonUtil;
import cn.com.talletia.router.rn.RNContainerConfig;
import cn.com.talletia.router.rn.RNContainerInterface;
import cn.com.talletia.router.rn.RNServiceParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.app.android.event.utils.EventLogger;

import org.json.JSONObject;

public class EventRnAppNavigator extends BaseNavigator {

    private static final String TAG = "EventRnAppNavigator";

    public EventRnAppNavigator() {
        super(MessageType.COMMON_RN.getValue());
    }

    @Override
    public void navigate(Activity activity) {
        RNContainerInterface aroute = (RNContainerInterface) ARouter.getInstance()
                .build("/cn_com_talletia_rn/rnService").navigation();
        JSONObject param = getShareParam();
        if (aroute != null && param != null) {
            RNServiceParams rnServiceParams = JsonUtil.Companion.
                    fromJson(param.toString(), RNServiceParams.class);
            // When JsonUtil returns null for the payload, nothing is launched and nothing is
            // logged.
            if (rnServiceParams != null) {
                aroute.startRNServiceActivity(rnServiceParams, new RNContainerConfig(), null);
            }
        } else {
            EventLogger.w(TAG, "openParam is null or htmlService too");
        }
    }

}
