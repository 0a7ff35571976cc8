/*
 * Declares the callbacks a contact search pop-up view receives on top of the base view contract.
 * They cover the start and end of loads, contact and group results, empty and error states, and
 * answers to permission checks.
 */
package cn.com.talletia.lib.zm.module.contact.ui.presenter.view;

import cn.com.talletia.app.base.mvp.AppBasePresenter;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.event.SearchContactBackEvent;

import java.util.List;

public interface ISearchContactPopView extends AppBasePresenter.View {
    void netError();

    void requestFail();

    void loadSuccess(List<T_ZM_ContactInfo> contactInfos);

    void noData();

    void loadFinish();

    void updateContact(SearchContactBackEvent event);

    void removeLocalAndLoadServerData(List<T_ZM_ContactInfo> zmContactInfos);

    void loadServerMoreFinish();

    void myGroupLoadSuccess(List<T_ZM_ContactInfo> contactInfos);

    void hasAuthPermission(boolean hasAuthPermission,T_ZM_ContactInfo contactInfo);

    void loadNoMoreData();

    void loadServerData();

    void loadLocalMoreFinish();

    void loadMoreStart();

    void loadStart();
}
