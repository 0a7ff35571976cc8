/*
 * Binds a list of entry items, each a title with a redirect type and optional id, into rows that
 * show only the title. Tapping a row posts an ElectionIndexActivity.RedirectGroupListEvent on the
 * default EventBus carrying type, title and id, so whichever subscriber is registered performs the
 * navigation. Rows are read from the base adapter's list through getList, and each holder looks up
 * its title view once when created.
 */
package cn.com.talletia.ztesearch.old.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter;
import cn.com.talletia.ztesearch.R;
import cn.com.talletia.ztesearch.old.ui.ElectionIndexActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 模块入口配置的适配器
 */
public class ElectionRedirectAdapter extends BaseRecyclerViewAdapter<ElectionRedirectAdapter.ElectionAdapterData, ElectionRedirectAdapter.ViewHolder> {
    private Context mContext;
    public ElectionRedirectAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position){
        // The item is captured by the click listener, so the posted event carries this item's
        // values as of this bind.
        ElectionAdapterData item = getList().get(position);

        holder.electionTitle.setText(item.redirectTitle);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 定义一个事件,事件所携带的参数中需要指定跳转的类型
                EventBus.getDefault().post(new ElectionIndexActivity.RedirectGroupListEvent(item.redirectType, item.redirectTitle, item.id));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_election_redirect,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView electionTitle;
        public ViewHolder(View itemView) {
            super(itemView);
            electionTitle = itemView.findViewById(R.id.election_redirect_title);
        }
    }


    public static class ElectionAdapterData {
        public String redirectTitle;
        public int redirectType;//跳转的类型
        /**
         * Empty by default so rows built with the two-argument constructor post an empty id rather
         * than null.
         */
        public String id = "";//跳转时携带的id

        /**
         * Leaves id at its empty default.
         */
        public ElectionAdapterData(String redirectTitle, int redirectType) {
            this.redirectTitle = redirectTitle;
            this.redirectType = redirectType;
        }

        public ElectionAdapterData(String redirectTitle, int redirectType, String id) {
            this.redirectTitle = redirectTitle;
            this.redirectType = redirectType;
            this.id = id;
        }
    }
}
