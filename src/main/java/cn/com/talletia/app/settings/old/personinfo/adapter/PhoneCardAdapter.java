package cn.com.talletia.app.settings.old.personinfo.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.settings.R;
import cn.com.talletia.app.settings.old.personinfo.utils.ViewsUtil;
import cn.com.talletia.app.settings.utils.SettingLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneCardAdapter<T extends IPhoneCard>  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_NORMAL = 1;
    private final int TYPE_FOOTER = 2;
    private final String tag = "PhoneCardAdapter";
    private final int PHONE_DEFAULT = 0;
    private final int PHONE_SUCCESS = 1;
    private final int PHONE_ERROR = 2;
    private final int MARK_MAX = 10;

    private IPhoneCardClickListener mListener;
    private List<T> mData = new ArrayList<>();

    private Context mContext;
    private RecyclerView mRecyclerView;
    private boolean isPhone =  false;


    private int errorIndex = -1;

    public PhoneCardAdapter(Context context,RecyclerView mRecyclerView, boolean isPhone) {
        this.mContext = context;
        this.isPhone = isPhone;
        this.mRecyclerView = mRecyclerView;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (TYPE_NORMAL == viewType) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.setting_layout_phone_card_view, parent, false);
            return new PhoneCardVH(view,isPhone);
        } else {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.setting_layout_foot_phone_card, parent, false);
            return new FootAddVH(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final IPhoneCard item = getItem(position);
        if (item != null) {
            if (TYPE_NORMAL == getItemViewType(position)) {
                initPhoneCard((PhoneCardVH) holder, item,position);
            } else {
                initFooter((FootAddVH) holder, item,position);
            }
        }

    }

    private void initPhoneCard(final PhoneCardVH holder, final IPhoneCard item, final int position) {
        final String title = String.format(isPhone ? mContext.getString(R.string.call_info_phone) :  mContext.getString(R.string.call_info_call),(position + 1) + "");
        item.setTitle(title);
        holder.mTitle.setText(title);

        //areaCode
        holder.mTVCountryMsg.setText(item.getCountryInfo());

        //inlineKey
        final String inLine = item.isInLine() ? mContext.getString(R.string.call_line_in) : mContext.getString(R.string.call_line_out);
        holder.mTVInlineMsg.setText(inLine);

        //city
        holder.mTVLocationMsg.setText(item.getLocationInfo());
        // station
        if (holder.mEtStationPhone.getTag() instanceof TextWatcher) {
            holder.mEtStationPhone.removeTextChangedListener((TextWatcher) holder.mEtStationPhone.getTag());
        }
        holder.mEtStationPhone.setText(item.getCallStationInfo());

        //1. 国内有长途，国际没有
        holder.mLocationLayout.setVisibility((item.hasCity()||item.isInLine())?View.VISIBLE:View.GONE);
        //2.国内不能选区号
        holder.mCountryLayout.setVisibility(item.isInLine()?View.GONE:View.VISIBLE);

        //输入特殊字符限制
        InputFilter filter = new InputFilter() {
            Pattern pattern = Pattern.compile("[^\\u0000-\\uFFFF]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                Log.i(tag, " filter:" + source);
                Matcher m = pattern.matcher(source.toString());
                if (m.find()) {
                    Log.i(tag, "Emoji filter:" + source);
                    return "";
                }
                return null;
            }
        };

        //最大输入限制
        int maxLength = 15;
        if (item.isMobile()) {//手机
            if (item.isChina()){
                maxLength = 11;
            }
        } else {
            if (item.isInLine()){
                maxLength = 10;
            }
        }
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        holder.mEtPhone.setFilters(filters);

        InputFilter[] filtersRemark = {filter,new InputFilter.LengthFilter(MARK_MAX)};
        holder.mEtRemarkContent.setFilters(filtersRemark);

        if (errorIndex == position) {
            ViewsUtil.showSoftInput(mContext, holder.mEtPhone);
            errorIndex = -1;
        }

        initCardListener(holder, item, position, maxLength);

    }

    private void setRemarkCountView(TextView textView,String content){
        String num = ""+ 0;
        int color ;
        if(!TextUtils.isEmpty(content)){
            num = "" + content.length();
            color = mContext.getResources().getColor(R.color.call_remark_light);
        }else {
            color = mContext.getResources().getColor(R.color.call_remark_gray);
        }
        textView.setText(num);
        textView.setTextColor(color);

    }

    private void initCardListener(final PhoneCardVH holder, final IPhoneCard item, final int position,final int maxLength) {
        Object tag = holder.mEtPhone.getTag();
        if (tag != null && tag instanceof TextWatcher) {
            Log.e(this.tag, "----removeTextChangedListener---");
            holder.mEtPhone.removeTextChangedListener((TextWatcher) tag);
        }
        String text = item.getPhoneInfo();
        if (!TextUtils.isEmpty(text) && text.length() > maxLength) {
            text = text.substring(0, maxLength);
            item.setPhoneInfo(text);
        }
        holder.mEtPhone.setText(text);

        TextWatcher textWatcherPhone = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i(PhoneCardAdapter.this.tag, "textWatcherPhone--beforeTextChanged--:" + "s:" + s + "-start-" + start + "-after-" + after + "-count-" +count );
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(PhoneCardAdapter.this.tag, "textWatcherPhone--onTextChanged--:" + "s:" + s + "-start-" + start + "-before-" + before + "-count-" +count );
                item.updatePhoneType(PHONE_DEFAULT);
                holder.mPhoneError.setVisibility(View.GONE);
                holder.mPhoneSuccess.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e(PhoneCardAdapter.this.tag, "-textWatcherPhone---afterTextChanged---");
                Log.i(PhoneCardAdapter.this.tag, "afterTextChanged--item" + item.toString());
                Log.i(PhoneCardAdapter.this.tag, "afterTextChanged--position" + position);
                if (s != null) {
                    String text = s.toString();
                    Log.i(PhoneCardAdapter.this.tag, "--afterTextChanged--" + text);
                    item.updatePhone(text);
                    if(mListener != null){
                        mListener.contentEdit();
                    }
                }
            }
        };

        holder.mEtPhone.addTextChangedListener(textWatcherPhone);
        holder.mEtPhone.setTag(textWatcherPhone);
        //remark
        Object tagRemark = holder.mEtRemarkContent.getTag();
        if (tagRemark != null && tagRemark instanceof TextWatcher) {
            Log.e(this.tag, "----removeTextChangedListener---");
            holder.mEtRemarkContent.removeTextChangedListener((TextWatcher) tagRemark);
        }

        holder.mEtRemarkContent.setText(item.getRemarkInfoInfo());
        TextWatcher textWatcherRemark = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e(PhoneCardAdapter.this.tag, "textWatcherRemark----afterTextChanged---");
                Log.i(PhoneCardAdapter.this.tag, "afterTextChanged--item" + item.toString());
                Log.i(PhoneCardAdapter.this.tag, "afterTextChanged--position" + position);
                if (s != null) {
                    String text = s.toString();
                    Log.i(PhoneCardAdapter.this.tag, "--afterTextChanged--" + text);
                    item.updateRemark(text);
                    if(mListener != null){
                        mListener.contentEdit();
                    }
                }
            }
        };
        holder.mEtRemarkContent.addTextChangedListener(textWatcherRemark);
        holder.mEtRemarkContent.setTag(textWatcherRemark);

        //station phone
        Object tagStation = holder.mEtStationPhone.getTag();
        if (tagStation != null && tagStation instanceof TextWatcher) {
            holder.mEtStationPhone.removeTextChangedListener((TextWatcher) tagStation);
        }
        TextWatcher textWatcherStation = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String text = s.toString();
                    Log.i(PhoneCardAdapter.this.tag, "--stationPhone--afterTextChanged--" + text);
                    item.updatePhoneStation(text);
                    if(mListener != null){
                        mListener.contentEdit();
                    }
                }
            }
        };
        holder.mEtStationPhone.addTextChangedListener(textWatcherStation);
        holder.mEtStationPhone.setTag(textWatcherStation);

        final int phoneType = item.phoneType();
        if (phoneType == PHONE_DEFAULT) {
            holder.mPhoneError.setVisibility(View.GONE);
            holder.mPhoneSuccess.setVisibility(View.GONE);
        } else if (PHONE_SUCCESS == phoneType) {
            holder.mPhoneError.setVisibility(View.GONE);
            holder.mPhoneSuccess.setVisibility(View.VISIBLE);
        } else if (PHONE_ERROR == phoneType) {
            holder.mPhoneError.setVisibility(View.VISIBLE);
            holder.mPhoneSuccess.setVisibility(View.GONE);
        }

        holder.mDel.setOnClickListener(v -> {
            Log.i(this.tag, "--del--");
            if (mListener != null) {
                mListener.del(item, position);
                mListener.commonClick();
            }
        });

        holder.mInLineLayout.setOnClickListener(v -> {
            Log.i(this.tag, "--mInLineLayout--");
            if (mListener != null) {
                mListener.inLine(item, position);
                mListener.commonClick();
            }
        });

        holder.mCountryLayout.setOnClickListener(v -> {
            Log.i(this.tag, "--mCountryLayout--");
            if (mListener != null) {
                mListener.country(item, position);
                mListener.commonClick();
            }
        });
        holder.mLocationLayout.setOnClickListener(v -> {
            Log.i(this.tag, "--mLocationLayout--");
            if (mListener != null) {
                mListener.location(item, position);
                mListener.commonClick();
            }
        });




    }

    private void initFooter(FootAddVH holder, IPhoneCard item,int position) {
        holder.mAddPhone.setOnClickListener(v -> {
            Log.i(tag, "--mAddPhone--:");
            if (mListener != null) {
                mListener.add();
                mListener.commonClick();
            }
        });
    }


    public IPhoneCard getItem(int position) {
        if (mData == null ||mData.isEmpty() ||position >= getItemCount()) {
            return null;
        }
        return mData.get(position);
    }



    @Override
    public int getItemViewType(int position) {
        IPhoneCard iPhoneCard = getItem(position);
        if(iPhoneCard != null){
            return iPhoneCard.isFootType() ? TYPE_FOOTER : TYPE_NORMAL;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<T> data) {
        if(data == null || data.isEmpty()){
            mData.clear();
            notifyDataSetChanged();
        }

        if (mData != null && data != null && !data.isEmpty()) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<T> getDatas() {
        if(mData == null ){
            Log.i(tag,"getDatas is null");
            mData = new ArrayList<>();
        }
        return mData;
    }

    public void add(T item) {
        if (mData != null && !mData.isEmpty()) {
            // insert before the footer
            int insertPosition = mData.size() - 1;
            mData.add(insertPosition, item);
            notifyItemInserted(insertPosition);
            mRecyclerView.smoothScrollToPosition(mData.size() -1);
        }
    }
    public void hasError(int position) {
        if (position >= 0 && position < mData.size()) {
            errorIndex = position;
            mRecyclerView.smoothScrollToPosition(position);
        }
        notifyDataSetChanged();
    }

    public void remove(T item) {
        int position = getItemIndex(item);
        if (position >= 0) {
            mData.remove(position);
            notifyDataSetChanged();
        } else {
            SettingLogger.INSTANCE.i(tag,"PhoneCardAdapter--->item not exist。");
        }

    }

    public void update(T item) {
        int position = getItemIndex(item);
        if (position >= 0) {
            mData.remove(position);
            mData.add(position,item);
            notifyItemChanged(position);
        } else {
           SettingLogger.INSTANCE.i(tag,"PhoneCardAdapter--->item not exist。");
        }
    }

    private int getItemIndex(T item){
        if(item != null && mData != null && !mData.isEmpty()){
            int size = mData.size();
            int itemId = item.getUUID();
            for(int i= 0; i < size; i++){
                int id = mData.get(i).getUUID();
                if(itemId == id){
                    return i;
                }
            }
        }
        return -1;
    }

    public void setItemClickListener(IPhoneCardClickListener listener) {
        this.mListener = listener;
    }

    static class FootAddVH extends RecyclerView.ViewHolder {
        private final LinearLayout mAddPhone;

        FootAddVH(@NonNull View itemView) {
            super(itemView);
            mAddPhone = itemView.findViewById(R.id.llAdd);
        }
    }

    static class PhoneCardVH extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mDel;
        private View mInLineLayout;
        private View mCountryLayout;
        private View mLocationLayout;
        private View mStationLayout;

        private TextView mTVInlineMsg;
        private TextView mTVCountryMsg;
        private TextView mTVLocationMsg;
        private TextView mTVPhoneTitle;

        private EditText mEtPhone;
        private EditText mEtStationPhone;
        private EditText mEtRemarkContent;

        private View mPhoneError;
        private View mPhoneSuccess;


        PhoneCardVH(@NonNull View itemView,boolean check) {
            super(itemView);
            this.mTitle = itemView.findViewById(R.id.title);
            this.mDel = itemView.findViewById(R.id.del);
            this.mInLineLayout = itemView.findViewById(R.id.inLineLayout);
            this.mCountryLayout = itemView.findViewById(R.id.countryLayout);
            this.mStationLayout = itemView.findViewById(R.id.stationLayout);

            this.mLocationLayout = itemView.findViewById(R.id.locationLayout);

            this.mTVInlineMsg = itemView.findViewById(R.id.tvInlineMsg);
            this.mTVCountryMsg = itemView.findViewById(R.id.tvCountryMsg);
            this.mTVLocationMsg = itemView.findViewById(R.id.tvLocationMsg);
            this.mTVPhoneTitle = itemView.findViewById(R.id.tvPhoneTitle);

            this.mEtPhone = itemView.findViewById(R.id.etPhone);
            this.mEtStationPhone = itemView.findViewById(R.id.etStationPhone);
            this.mEtRemarkContent = itemView.findViewById(R.id.etRemarkContent);

            this.mPhoneError = itemView.findViewById(R.id.tvPhoneError);
            this.mPhoneSuccess = itemView.findViewById(R.id.ivPhoneSuccess);
            mInLineLayout.setVisibility(check?View.GONE:View.VISIBLE);
            mStationLayout.setVisibility(check?View.GONE:View.VISIBLE);
            mTVPhoneTitle.setText(check?itemView.getContext().getResources().getString(R.string.call_info_phone_msg):itemView.getContext().getResources().getString(R.string.call_info_title));
        }
    }



}
