/*
 * RecyclerView adapter for contact search results built on BaseRecyclerListAdapter. Each item view
 * is inflated from item_search_contacts and wrapped in a ContactsSearchViewHolder that is given
 * the header-in-search setting, the refresh flag and the search key to highlight. Headers are
 * turned off: the constructor calls setHeaderView(false), every header id is 0 and no header
 * holder is created, and both mail-summary hooks do nothing.
 */
package cn.com.talletia.lib.zm.module.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.module.contact.adapter.viewholder.ContactsSearchViewHolder;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.view.adapter.BaseRecyclerListAdapter;
import cn.com.talletia.lib.zm.view.adapter.viewholder.BaseAppRecyclerListViewHolder;
import cn.com.talletia.lib.zm.view.adapter.viewholder.RecyclerListTitleViewHolder;

import java.util.Collection;
import java.util.List;

public class ContactsSearchAdapter extends BaseRecyclerListAdapter<ContactsSearchViewHolder, T_ZM_ContactInfo> {

    private String searchKey = "";
    boolean isCanRefresh;

    boolean isHeaderShowInSearch;

    public ContactsSearchAdapter(Context context, List<T_ZM_ContactInfo> itemList, RecyclerView mRecyclerView, String searchKey) {
        super(context, itemList, mRecyclerView);
        setHeaderView(false);
        isCanRefresh = true;
        this.searchKey = searchKey;
        // Read once from configuration here, so a later change to the setting does not reach this
        // adapter.
        isHeaderShowInSearch = ConfigList.isHeaderShowInSearch(context);
    }


    /**
     * Returns this for chaining; only holders created after the call get the new value, because it
     * is copied into each holder when it is created.
     */
    public ContactsSearchAdapter isCanRefresh(boolean isCanRefresh) {
        this.isCanRefresh = isCanRefresh;
        return this;
    }

    @Override
    public ContactsSearchViewHolder createItemViewHolder(Context context, int viewType) {

        // With a null parent, inflate ignores the layout root's layout parameters.
        View over  =  getInflater().inflate(R.layout.item_search_contacts, null);
        return new ContactsSearchViewHolder(context,over,isHeaderShowInSearch).isCanRefresh(isCanRefresh).setHighlightKey(searchKey);
    }

    @Override
    protected void combineMailInfosSummary(T_ZM_ContactInfo data) {

    }

    @Override
    protected void combineMailInfosSummary(Collection<T_ZM_ContactInfo> data) {

    }

    @Override
    public void onBindViewHolder(BaseAppRecyclerListViewHolder<T_ZM_ContactInfo> holder, int position) {
        // Adds nothing of its own; binding is done entirely by the base adapter.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerListTitleViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerListTitleViewHolder holder, int position) {

    }
}
