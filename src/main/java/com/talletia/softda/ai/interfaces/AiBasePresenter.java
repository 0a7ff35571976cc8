/*
 * Generic presenter contract: takeView attaches a view of type T and dropView detaches it.
 */
package com.talletia.softda.ai.interfaces;

public interface AiBasePresenter<T> {

    void takeView(T view);

    void dropView();
}
