/*
 * Backs a list of public-account search results, each row showing a portrait, a name and a
 * description. getView reuses rows through a ViewHolder stored in the view tag and binds them from
 * a list held by reference, which setPubAccList replaces outright. The shown name is either the
 * account's name or its enName, chosen on each bind by
 * MainService.isShowCNNameByLocaleAndVersionType. Tapping either the portrait or the row opens the
 * account details screen, with the account passed under "PUB_ACC".
 */
package com.talletia.softda.moa.pubaccount.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.pubaccount.activity.PubAccDetailsActivity;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;

public class SearchPubAccListAdapter extends BaseAdapter {

    private final static String TAG = "PubAccListAdapter";
    private Context mContext;
    /**
     * Held by reference and never copied; it has to be non-null before the list view asks for a
     * count, since getCount reads its size directly.
     */
    private ArrayList<PubAccount> pubAccList;
    class ViewHolder {
        public ImageView mPotraitImageView;
        public TextView mNameTextView;
        public TextView tvDescription;
    }

    private LayoutInflater mInflater;

    public SearchPubAccListAdapter(Context context,
            ArrayList<PubAccount> list) {
        this.mContext = context;
        this.pubAccList = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the reference instead of copying, so later changes to the caller's list show
     * through. The caller has to notify the adapter itself.
     */
    public void setPubAccList(ArrayList<PubAccount> list) {
        UcsLog.d(TAG,"setUriData start");
        this.pubAccList = list;
        UcsLog.d(TAG,"setUriData end");
    }

    public int getCount() {
        return this.pubAccList.size();
    }

    public Object getItem(int position) {
        return this.pubAccList.get(position);
    }

    /**
     * Ids are simply row positions.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UcsLog.d(TAG,"getView start");
        final PubAccount pubAccount = this.pubAccList.get(position);
        ViewHolder localViewHolder = null;
        // Only a fresh view is inflated and has its children looked up; a recycled one reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_pubacc_list_item, null);
            localViewHolder = new ViewHolder();
            localViewHolder.mPotraitImageView = (ImageView) convertView
                    .findViewById(R.id.iv_pubacc_list_item_potrait);
            localViewHolder.mNameTextView = (TextView) convertView
                    .findViewById(R.id.tv_pubacc_list_item_name);
            localViewHolder.tvDescription = (TextView) convertView
                    .findViewById(R.id.tv_pubacc_description);
            convertView.setTag(localViewHolder);
        } else {
            localViewHolder = (ViewHolder) convertView.getTag();
        }

        if (pubAccount != null) {
            UcsLog.d(TAG, "getView pubAcc is not null, pubAccount[" + pubAccount.toString() + "]");
            PortraitUtil.fillIcenterPubAccountPortrait(mContext, pubAccount.uri,
                    pubAccount.logoPath, localViewHolder.mPotraitImageView);
            localViewHolder.mPotraitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PubAccDetailsActivity.class);
                    intent.putExtra("PUB_ACC", pubAccount);
                    mContext.startActivity(intent);
                }
            });
            String name = "";
            // Checked on every bind, so a change in this setting shows up the next time a row is
            // drawn; name is used when it returns true, enName otherwise.
            if(MainService.isShowCNNameByLocaleAndVersionType())
            {
                name = pubAccount.name;
            }
            else
            {
                name = pubAccount.enName;
            }
            localViewHolder.mNameTextView.setText(name);
            localViewHolder.tvDescription.setText((pubAccount.description));
            // Row and portrait taps both lead to the same details screen, so the whole row acts as
            // one target.
            convertView.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View listener) {
                    Intent intent = new Intent(mContext, PubAccDetailsActivity.class);
                    intent.putExtra("PUB_ACC", pubAccount);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }
}
