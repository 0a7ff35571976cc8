package com.talletia.softda.callback;

import android.os.Bundle;

/**
 * Reports how a group operation ended. Each outcome gets its details in a Bundle.
 */
public interface GroupOperateListener {
    /**
     * onSuccess
     *
     * @param arg arg
     */
    void onSuccess(Bundle arg);

    /**
     * onFailure
     *
     * @param arg arg
     */
    void onFailure(Bundle arg);
}
