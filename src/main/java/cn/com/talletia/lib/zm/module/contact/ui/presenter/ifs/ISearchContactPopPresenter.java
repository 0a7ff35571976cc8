/*
 * Declares what a contact search pop-up asks of its presenter: a first search, further pages
 * loaded on top of the list already shown, a search of the user's groups, and teardown through
 * onDestroy.
 */
package cn.com.talletia.lib.zm.module.contact.ui.presenter.ifs;

import android.content.Context;

import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

import java.util.List;

public interface ISearchContactPopPresenter {
    void onDestroy();

    void search(Context context, String key, boolean needFilter);

    void loadMore(Context context, String key,boolean needFilter,List<T_ZM_ContactInfo> list);

    void searchMyGroup(Context context,String key);
}
