/*
 * View contract: run actions on the UI thread and show toasts from text or a string resource.
 */
package com.talletia.softda.common;

public interface IView {
    void runOnUiTask(Runnable action);

    void toast(String toast);

    void toast(int resid);
}
