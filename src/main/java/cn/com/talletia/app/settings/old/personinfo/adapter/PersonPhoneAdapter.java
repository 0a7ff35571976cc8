/*
 * Lists a person's phone entries in a RecyclerView, each row showing an optional country code, the
 * number and an optional remark. setDatas copies the given entries into the adapter's own list and
 * redraws every row. onBindViewHolder then reads each PhoneCardBean and hides the code or remark
 * view whenever there is nothing to show.
 */
package cn.com.talletia.app.settings.old.personinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.settings.R;
import cn.com.talletia.app.settings.adapter.IRvItemOnClickListener;
import cn.com.talletia.app.settings.old.personinfo.bean.CityBean;
import cn.com.talletia.app.settings.old.personinfo.bean.PhoneCardBean;

import java.util.ArrayList;
import java.util.List;

public class PersonPhoneAdapter extends RecyclerView.Adapter<PersonPhoneAdapter.PersonPhoneViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Created in the constructor and refilled by setDatas rather than replaced, so a list passed
     * in by a caller is never kept itself.
     */
    protected List<PhoneCardBean> mDatas;
    private IRvItemOnClickListener mItemOnClickListener;

    public PersonPhoneAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Returns the internal list, so outside edits affect the rows after the next notify.
     */
    public List<PhoneCardBean> getDatas() {
        return mDatas;
    }

    public PersonPhoneAdapter setDatas(List<PhoneCardBean> datas) {
        // If the list is null, nothing is copied and no refresh happens.
        if (mDatas != null) {
            mDatas.clear();
            // Null or empty input leaves the list cleared, so the adapter shows zero rows.
            if (null != datas && !datas.isEmpty())
                mDatas.addAll(datas);
            this.notifyDataSetChanged();
        }
        return this;
    }

    public void setItemOnClickListener(IRvItemOnClickListener<CityBean> listener) {
        mItemOnClickListener = listener;
    }

    @NonNull
    @Override
    public PersonPhoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PersonPhoneViewHolder(mInflater.inflate(R.layout.setting_item_person_phone, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PersonPhoneViewHolder holder, int position) {
        final PhoneCardBean portrayItemBean = mDatas.get(position);
        if (portrayItemBean != null) {
            // The inline check comes first, so an inline number with alias "+86" hides the code,
            // while an outline number with "+86" shows it. An empty alias hides the code in both
            // cases.
            if(portrayItemBean.isCallInline()){//内线号码不显示国家代码
                holder.tvCode.setVisibility(View.GONE);
            }else  if (!TextUtils.isEmpty(portrayItemBean.getCountryCodeAlias())) {
                holder.tvCode.setText(portrayItemBean.getCountryCodeAlias());
                // Every branch sets visibility explicitly because recycled rows would otherwise
                // keep the code view state of an earlier item.
                holder.tvCode.setVisibility(View.VISIBLE);
            } else {
                holder.tvCode.setVisibility(View.GONE);
            }
            // The number is set on every bind, so a recycled row never shows the previous number.
            holder.tvPhone.setText(portrayItemBean.getNumberInfo());
            String remark = portrayItemBean.getRemarkLineInfo();
            // An empty or null remark hides the view, and a non-empty one makes it visible again,
            // for the same recycling reason as the code view.
            if (TextUtils.isEmpty(remark)) {
                holder.tvRemark.setVisibility(View.GONE);
            } else {
                holder.tvRemark.setVisibility(View.VISIBLE);
                holder.tvRemark.setText(remark);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    static class PersonPhoneViewHolder extends RecyclerView.ViewHolder {
        TextView tvCode;
        TextView tvPhone;
        TextView tvRemark;

        PersonPhoneViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCode = itemView.findViewById(R.id.tvCode);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvRemark = itemView.findViewById(R.id.tvRemark);
        }
    }

}
