/*
 * Model, presenter and view interfaces for the session screen, with the presenter typed on the
 * view through BasePresenter and the view on the presenter through BaseView.
 */
package com.talletia.softda.modules.message.session;

import com.talletia.softda.modules.BasePresenter;
import com.talletia.softda.modules.BaseView;

public interface SessionContract {



    interface IModel
    {
        void reLogin();
    }

    interface IPresenter extends BasePresenter<IView>
    {
        void clickConnectRetry();

        void loadDataByType(String requestOrigin, int showConversationType, boolean conversationProcessed);

        void syncReadMessage(String conversationId, String conversationType, int conversationId1);
    }

    interface IView extends BaseView<IPresenter> {
        void showConnectWaitingUI();
    }
}
