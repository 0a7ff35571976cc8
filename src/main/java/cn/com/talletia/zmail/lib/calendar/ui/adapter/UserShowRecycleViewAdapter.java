/*
 * Feeds contact entries to a RecyclerView through BaseAppRecyclerViewAdapter, which takes the data
 * list and the RecyclerView. Each row inflates the same item layout that UserShowAdapter uses, and
 * binding is left to UserShowViewHolder, which receives the icon flag. Load-more is off for the
 * life of the adapter.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.adapter.BaseAppRecyclerViewAdapter;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.viewholder.UserShowViewHolder;

import java.util.List;

public class UserShowRecycleViewAdapter extends BaseAppRecyclerViewAdapter<T_ZM_ContactInfo, UserShowViewHolder> {


    /**
     * Created once from the constructor's context and reused for every row.
     */
    LayoutInflater inflater;
    private boolean isShowIco;

    public UserShowRecycleViewAdapter(Context context,
                                      List<T_ZM_ContactInfo> dataList,
                                      boolean isShowIco,
                                      RecyclerView recyclerView) {
        super(context, dataList, recyclerView);
        inflater = LayoutInflater.from(context);
        this.isShowIco = isShowIco;
        // This calls super directly, because the override below ignores its argument.
        super.setLoadMoreEnabled(false);
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // Any request, true included, turns load-more off.
        super.setLoadMoreEnabled(false);
    }

    @Override
    public UserShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent. Each holder gets the context and the icon flag passed to the
        // constructor.
        View view = inflater.inflate(R.layout.item_gridview_user_show, null);
        return new UserShowViewHolder(getContext(), view, isShowIco);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed view type, so all rows share one pool of recycled
        // holders.
        return 2455;
    }


}
