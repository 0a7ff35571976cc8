/*
 * Backs a list view of public accounts grouped under first-letter headers, drawing rows from a
 * list shared with the caller that setPubAccList refills in place. getView reuses rows through a
 * ViewHolder kept in the view tag and looks up each account's sort name and display name in
 * PsModuleDatacache by uri. It shows a letter header only where the letter changes from the
 * previous row. A non-empty keyword list set through setSearchStr hides every header and
 * highlights the name through FaceParser. Tapping the portrait opens the account details screen,
 * while tapping the row opens the account's message screen.
 */
package com.talletia.softda.moa.pubaccount.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.moa.pubaccount.activity.PubAccDetailsActivity;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.List;

public class PubAcctListAdapter extends BaseAdapter {

    private final static String TAG = "PubAcctListAdapter";
    private Context mContext;
    /**
     * Shared with the caller: the constructor keeps the given list reference, and setPubAccList
     * empties and refills this same object, so the caller's list changes too.
     */
    private ArrayList<PubAccount> pubAccList;
    class ViewHolder {
        public ImageView mPotraitImageView;

        public TextView mLetterTextView;

        public TextView mNameTextView;
    }
    /**
     * Search keywords; null or empty means normal browsing with letter headers, and anything else
     * means search mode, where headers are hidden and names are highlighted.
     */
    private ArrayList<String> hitKeys;
    private LayoutInflater mInflater;

    public PubAcctListAdapter(Context context, ArrayList<PubAccount> list) {
        this.mContext = context;
        this.pubAccList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the entries into the existing list rather than swapping the reference, so if the
     * constructor was given null the call leaves the adapter empty. It does not call
     * notifyDataSetChanged, so the caller has to.
     */
    public void setPubAccList(List<PubAccount> pubAcc) {
        if (pubAccList != null)
        {
            pubAccList.clear();
            pubAccList.addAll(pubAcc);
        }
        UcsLog.d(TAG,"setPubAccList end");
    }

    public ArrayList<String> getSearchStr() {
        return hitKeys;
    }

    public void setSearchStr(ArrayList<String> searchStr) {
        this.hitKeys = searchStr;
    }


    /**
     * A null list counts as zero rows, so the view draws nothing.
     */
    public int getCount() {
        return (pubAccList != null) ? pubAccList.size() : 0;
    }

    public Object getItem(int position) {
        return pubAccList.get(position);
    }

    /**
     * The position doubles as the id, so ids do not stay with an account across a refill.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UcsLog.d(TAG,"getView start");
        final PubAccount pubAccount;
        pubAccount = pubAccList.get(position);
        ViewHolder localViewHolder = null;

        // Only a fresh view is inflated and has its children looked up; a recycled view brings
        // back the holder stored in its tag here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_pubacct_list_item, null);
            localViewHolder = new ViewHolder();
            localViewHolder.mPotraitImageView = (ImageView) convertView
                    .findViewById(R.id.iv_pubacc_list_item_potrait);
            localViewHolder.mLetterTextView = (TextView) convertView
                    .findViewById(R.id.sub_header_first_letter);
            localViewHolder.mNameTextView = (TextView) convertView
                    .findViewById(R.id.tv_pubacc_list_item_name);
            convertView.setTag(localViewHolder);
        } else {
            localViewHolder = (ViewHolder) convertView.getTag();
        }

        if (pubAccount != null) {
            UcsLog.d(TAG, "getView pubAcc is not null, pubAccount[" + pubAccount.toString() + "]");
            // The header letter is the first character of the cached sort name, upper-cased; for
            // example, sort name "bank" gives "B". A null or empty sort name is left unchanged.
            String letterTitle = PsModuleDatacache.getPubAccountSortName(pubAccount.uri);
            //取首个字符大写字母处理
            if (null != letterTitle && letterTitle.length() > 0 ) {
                letterTitle = letterTitle.substring(0,1).toUpperCase();
            }

            // When not searching, the first row always carries a header.
            if (position == 0) {
                localViewHolder.mLetterTextView.setText(letterTitle);
                if (hitKeys != null && !hitKeys.isEmpty()) {
                    localViewHolder.mLetterTextView.setVisibility(View.GONE);
                }

                else {
                    localViewHolder.mLetterTextView.setVisibility(View.VISIBLE);
                }

            }

            else {
                // Other rows compare their letter with the previous row's. For sort names "apple",
                // "Avocado" and "bank" the letters are A, A and B, so row 1 hides its header and
                // row 2 shows "B". Upper-casing makes the first letters match regardless of case.
                PubAccount preUser = this.pubAccList.get(position - 1);

                if (preUser != null) {
                    String preLetter = PsModuleDatacache.getPubAccountSortName(preUser.uri);
                    if (null != preLetter && preLetter.length() > 0 ) {
                        preLetter = preLetter.substring(0,1).toUpperCase();
                    }
                    // An empty letter on either side counts as a change, so the header is shown,
                    // possibly with empty text, unless searching.
                    if ((letterTitle != null)
                            && (letterTitle.length() != 0)
                            && (!TextUtils.isEmpty(preLetter))
                            && (letterTitle.equals(preLetter))) {
                        localViewHolder.mLetterTextView.setVisibility(View.GONE);
                    }
                    else {
                        localViewHolder.mLetterTextView.setText(letterTitle);
                        if (hitKeys != null && !hitKeys.isEmpty()) {
                            localViewHolder.mLetterTextView.setVisibility(View.GONE);
                        }
                        else {
                            localViewHolder.mLetterTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else {
                    // A null previous entry hides the header.
                    localViewHolder.mLetterTextView.setVisibility(View.GONE);
                }
            }

            // 先使用默认头像
            localViewHolder.mPotraitImageView.setImageResource(R.drawable.icon_publicno);
            // Runs after the default icon is set, passing uri and logoPath so the reused image
            // view is filled for this account rather than keeping the previous one.
            PortraitUtil.fillIcenterPubAccountPortrait(mContext, pubAccount.uri,
                    pubAccount.logoPath, localViewHolder.mPotraitImageView);

            // Each bind installs fresh listeners that capture this row's account, replacing those
            // left by whatever account the recycled view showed before.
            localViewHolder.mPotraitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PubAccDetailsActivity.class);
                    // The whole PubAccount travels under the key "PUB_ACC", which the details
                    // screen has to read with the same key.
                    intent.putExtra("PUB_ACC", pubAccount);
                    mContext.startActivity(intent);
                }
            });

            String pubAccountName = PsModuleDatacache.getPubAccountName(pubAccount.uri);

            // In search mode the name goes through FaceParser together with the keywords;
            // otherwise it is set as plain text.
            if (this.hitKeys != null && this.hitKeys.size() > 0)
            {
                localViewHolder.mNameTextView.setText(FaceParser.getInstance().addSmileySpansOfTrim(
                        mContext, pubAccountName, this.hitKeys));
            }
            else
            {
                localViewHolder.mNameTextView.setText(pubAccountName);
            }

            convertView.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View listener) {
                    UcsLog.d(TAG, "convertView onClick  pubAccount" + pubAccount);
                    MessageHelper.startPubAccMsgActivity(mContext, pubAccount.uri, false);
                }
            });
        }
        return convertView;
    }
}
