/*
 * Call notices reach a listener through three callbacks, each with its own bean: a bind result, a
 * VoIP call status and a meeting message.
 */
package com.talletia.softda.sdk.call.observer;

import com.talletia.softda.sdk.call.bean.CallBindNotify;
import com.talletia.softda.sdk.call.bean.MeettingMsgNotify;
import com.talletia.softda.sdk.call.bean.VoipCallStatusNotify;


public interface CallObserver
{
    void onCallBindResultNotify(CallBindNotify notify);

    void onVoipCallStatusNotify(VoipCallStatusNotify notify);

    void onMeettingMsgNotify(MeettingMsgNotify notify);

}
