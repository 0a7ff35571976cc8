/*
 * Callback interface implemented to receive call notifications, each taking one holder type from
 * the bean package. Four callbacks return nothing, while onCallCapabilityReq returns a long to
 * whoever invokes it.
 */
package com.talletia.softda.sdk.ucsp.observer;

import com.talletia.softda.sdk.ucsp.bean.CallCapabilityReqPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfInfoMattersNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallLoadCacheNotifyPara;


public interface UcspCallObserver
{
    void onCallEventNotify(CallEventNotifyPara para);

    long onCallCapabilityReq(CallCapabilityReqPara para);

    void onCallLoadCacheNotify(CallLoadCacheNotifyPara para);

    void onCallConfInfoMattersNotify(CallConfInfoMattersNotifyPara para);

    void onCallConfManageNotify(CallConfManageNotifyPara para);

}
