/*
 * Feeds a ListView with one row per APServerResult, showing the server name, a domain-resolution
 * status and the SIP and HTTP response times. getView reuses rows through a ViewHolder kept as the
 * view tag. It picks the name language and the selection icon from static state on MainService.
 * Which of the two icons shows depends on the list size, on MainService.isAutoGetServer and on
 * each result's isSelected flag. A response time of 0 shows a checking message, and times at or
 * above SPEED_LIMIT switch to a warning color.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.sdk_login.bean.APServerResult;
import com.talletia.softda.util.UcsLog;

import java.util.List;

public class ServerAdapter2 extends BaseAdapter
{

    /**
     * Log tag for the debug lines written while each row is bound.
     */
    private static final String TAG = "ServerAdapter2";
    /**
     * server results
     **/
    List<APServerResult> apServerResultList = null;
    /**
     * layoutInflater
     **/
    private LayoutInflater mInflater;
    /**
     * APServerResult
     **/
    private APServerResult resultBean = null;
    /**
     * sip / http speed limit in ms, slower results are shown in red
     */
    private static final int SPEED_LIMIT = 1000;

    /**
     * Context used to inflate rows and to resolve strings and colors during binding.
     */
    private Context mContext;

    /**
     * Keeps the caller's list by reference; getCount and getView read it directly, so it must not
     * be null while the list is shown.
     */
    public ServerAdapter2(Context context, List<APServerResult> resultBeans)
    {
        mContext = context;
        apServerResultList = resultBeans;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The new list is taken only when one is already held; an adapter built with null keeps null
     * after this call. No change notification is sent here, so the caller refreshes the view.
     */
    public void setData(List<APServerResult> resultBeans)
    {
        if (apServerResultList != null)
        {
            apServerResultList = resultBeans;
        }
    }

    @Override
    public int getCount()
    {
        return apServerResultList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return apServerResultList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id follows the slot and not the server when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            // A new row is inflated against parent for its layout params but not attached; its
            // child views are looked up once and cached in the holder tag.
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_server_item2, parent, false);
            holder.llServerItem = convertView.findViewById(R.id.rl_server_item);
            holder.tvServerName = convertView.findViewById(R.id.tv_server_name);
            holder.ivSelected = convertView.findViewById(R.id.iv_checked);
            holder.ivDisSelected = convertView.findViewById(R.id.iv_dischecked);
            holder.tvDomain = convertView.findViewById(R.id.tv_domain);
            holder.tvDomainValue = convertView.findViewById(R.id.tv_domain_value);
            holder.tvSip = convertView.findViewById(R.id.tv_sip);
            holder.tvSipValue = convertView.findViewById(R.id.tv_sip_value);
            holder.tvHttp = convertView.findViewById(R.id.tv_http);
            holder.tvHttpValue = convertView.findViewById(R.id.tv_http_value);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row reuses its cached holder, so every view below is set again on each
            // bind to replace the previous row's values.
            holder = (ViewHolder) convertView.getTag();
        }

        // The shared resultBean field is overwritten on each call and only holds the row being
        // bound.
        resultBean = apServerResultList.get(position);
        if (resultBean == null)
        {
            // A null entry returns the row without binding, so a recycled row keeps what it last
            // showed.
            return convertView;
        }
        UcsLog.d(TAG, "MainService.isAutoGetServer = " + MainService.isAutoGetServer);
        UcsLog.d(TAG, "getApDomainCnName() = "+
            apServerResultList.get(position).apInfo.nameCn+
            "selected = "+
            apServerResultList.get(position).isSelected);
        // With a single server, ivDisSelected is shown whatever that entry's isSelected flag or
        // the auto mode.
        if (getCount() == 1)
        {
            holder.ivSelected.setVisibility(View.GONE);
            holder.ivDisSelected.setVisibility(View.VISIBLE);
        }
        else
        {
            // In auto mode the selected server gets ivDisSelected, in manual mode it gets
            // ivSelected; unselected rows hide both icons in either mode.
            if (MainService.isAutoGetServer)
            {
                if (apServerResultList.get(position).isSelected)
                {
                    holder.ivSelected.setVisibility(View.GONE);
                    holder.ivDisSelected.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.ivSelected.setVisibility(View.GONE);
                    holder.ivDisSelected.setVisibility(View.GONE);
                }
            }
            else
            {
                if (apServerResultList.get(position).isSelected)
                {
                    holder.ivSelected.setVisibility(View.VISIBLE);
                    holder.ivDisSelected.setVisibility(View.GONE);
                }
                else
                {
                    holder.ivSelected.setVisibility(View.GONE);
                    holder.ivDisSelected.setVisibility(View.GONE);
                }
            }
        }

        // MainService decides whether the Chinese or the English name of the server is shown.
        if (MainService.isShowCNNameByLocaleAndVersionType())
        {
            holder.tvServerName.setText(resultBean.apInfo.nameCn);
        }
        else
        {
            holder.tvServerName.setText(resultBean.apInfo.nameEn);
        }
        String domainValue = "";
        // The domain status is the text OK when domainEnable is true and empty otherwise.
        if (!resultBean.domainEnable)
        {
            domainValue = "";
        }
        else
        {
            domainValue = "OK";
        }
        holder.tvDomain.setText(R.string.str_domain_resolution);
        holder.tvDomainValue.setText(domainValue);

        // sip response
        holder.tvSip.setText(R.string.str_sip_link_response);
        // 0 means no result yet. Example: 250 shows 250ms in the normal color, while 1000 shows
        // 1000ms in the warning color because the limit check is inclusive.
        if (resultBean.sipSpeed == 0)
        {
            // 网络检测中
            holder.tvSipValue.setText(mContext.getString(R.string.str_network_checking));
            holder.tvSipValue.setTextColor(ContextCompat.getColor(mContext,R.color.font_main_color_light_icenter));
        }
        else if (resultBean.sipSpeed >= SPEED_LIMIT)
        {
            holder.tvSipValue.setText(resultBean.sipSpeed + "ms");
            holder.tvSipValue.setTextColor(ContextCompat.getColor(mContext,R.color.color_FFFF3B30));
        }
        else
        {
            holder.tvSipValue.setText(resultBean.sipSpeed + "ms");
            holder.tvSipValue.setTextColor(ContextCompat.getColor(mContext,R.color.font_main_color_light_icenter));
        }

        // http response
        holder.tvHttp.setText(R.string.str_http_link_response);
        // Same three cases as the SIP value, using httpSpeed and the same limit.
        if (resultBean.httpSpeed == 0)
        {
            // 网络检测中
            holder.tvHttpValue.setText(mContext.getString(R.string.str_network_checking));
            holder.tvHttpValue.setTextColor(ContextCompat.getColor(mContext,R.color.font_main_color_light_icenter));
        }
        else if (resultBean.httpSpeed >= SPEED_LIMIT)
        {
            holder.tvHttpValue.setText(resultBean.httpSpeed + "ms");
            holder.tvHttpValue.setTextColor(ContextCompat.getColor(mContext,R.color.color_FFFF3B30));
        }
        else
        {
            holder.tvHttpValue.setText(resultBean.httpSpeed + "ms");
            holder.tvHttpValue.setTextColor(ContextCompat.getColor(mContext,R.color.font_main_color_light_icenter));
        }
        return convertView;
    }
    /**
     * Caches one row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder
    {
        /**
         * linearLayout_item
         **/
        LinearLayout llServerItem;

        /**
         * server name
         **/
        TextView tvServerName;

        /**
         * selected
         **/
        ImageView ivSelected;

        /**
         * image disselected
         **/
        ImageView ivDisSelected;

        /**
         * textview domain
         **/
        TextView tvDomain;

        /**
         * domain value
         **/
        TextView tvDomainValue;

        /**
         * textview sip
         **/
        TextView tvSip;

        /**
         * sip value
         **/
        TextView tvSipValue;

        /**
         * textview http
         **/
        TextView tvHttp;

        /**
         * http value
         **/
        TextView tvHttpValue;
    }
}
