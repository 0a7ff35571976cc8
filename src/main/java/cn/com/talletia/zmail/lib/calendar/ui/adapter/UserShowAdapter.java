/*
 * Adapts a list of event participants (contacts of type T) for an AdapterView, one row per entry
 * showing a status icon and a name. The constructor copies the given list and reorders it once:
 * with icons on, sort regroups entries into accepted, refused and pending; with them off, the
 * given order is kept. Under the Chinese language setting, sort also pads each odd-sized group
 * with one blank contact so that each group fills whole rows of a two-column grid. getView reuses
 * rows through ViewHolder, colors the name by conflict flags and shows either a display name or an
 * email address. clearAllData empties the adapter's own copy and refreshes the view.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *  定义日程参与人的名称显示
 */
public class UserShowAdapter<T extends T_ZM_ContactInfo> extends BaseAdapter {

    /**
     * The adapter's own list. sort swaps in a new regrouped list, so positions seen by getView
     * follow that order, padding blanks included.
     */
    private List<T> list = new ArrayList<>();
    private Context mContext;
    /**
     * Set once in the constructor. It picks the sort path there and decides in getView whether the
     * status icon can show.
     */
    private boolean isShowIco;


    /**
     * The list argument must not be null, because ArrayList.addAll throws on null. Its entries are
     * copied, so the caller's list itself is never reordered or cleared.
     */
    public UserShowAdapter(Context context, boolean isShowIco, List<T> list) {
        mContext = context;
        this.isShowIco = isShowIco;
        this.list.addAll(list);
        if (isShowIco) {
            sort(this.list);
        } else {
            sortNoIco(this.list);
        }
    }

    /**
     * Leaves the given order as it is. Without icons there is no grouping or padding.
     */
    private void sortNoIco(List<T> list) {
        if (list == null) {
            return;
        }
        String language = ZMAppConfigUtil.getLanguage();
        if (LanguageType.CHINA.toString().equals(language)) {
            if (list.size() == 1) {
                this.list = list;
            }
        }
    }

    /**
     * 排序
     * 中文，需要两列展示
     */
    private void sort(List<T> list) {
        // Builds a fresh list and replaces this.list with it. The input list is only read.
        if (list == null) {
            return;
        }
        String language = ZMAppConfigUtil.getLanguage();
        List<T> receiveList = new ArrayList<>();
        List<T> refuseList = new ArrayList<>();
        List<T> unhandleList = new ArrayList<>();
        List<T> tmpList = new ArrayList<>();

        // Entries are bucketed by the status string "1", "2" or "0". Any other value, null
        // included, lands in no bucket and so drops out of the adapter.
        for (T t : list) {
            String receiveState = t.getEventReceiveStatue();
            if ("1".equals(receiveState)) {
                receiveList.add(t);
            } else if ("2".equals(receiveState)) {
                refuseList.add(t);
            } else if ("0".equals(receiveState)) {
                unhandleList.add(t);
            }
        }
        // Padding applies only under the Chinese language setting. For example, 3 accepted, 2
        // refused and 1 pending become 4, 2 and 2 entries, 8 rows in all, so each group starts on
        // the left column of a two-column grid.
        if (LanguageType.CHINA.toString().equals(language)) {
            int receiveSize = receiveList.size();
            int refuseSize = refuseList.size();
            int unhandleSize = unhandleList.size();
            // One blank contact is shared, so the same object can appear once in each of up to
            // three padded groups.
            T empty = (T) new T_ZM_ContactInfo();
            if (receiveSize > 0) {
                if (receiveSize % 2 != 0) {
                    receiveList.add(empty);
                }
            }
            if (refuseSize > 0) {
                if (refuseSize % 2 != 0) {
                    refuseList.add(empty);
                }
            }
            if (unhandleSize > 0) {
                if (unhandleSize % 2 != 0) {
                    unhandleList.add(empty);
                }

            }

        }

        // Concatenation order fixes display order: accepted first, then refused, then pending.
        tmpList.addAll(receiveList);
        tmpList.addAll(refuseList);
        tmpList.addAll(unhandleList);
        this.list = tmpList;
    }

    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public Object getItem(int arg0) {
        // The position must lie within 0..getCount()-1, or List.get throws.
        return list != null ? list.get(arg0) : null;
    }

    public long getItemId(int arg0) {
        // The position itself serves as the id, so ids follow position rather than the contact.
        return arg0;
    }

    /**
     * Caches the two child views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView name;
    }

    public View getView(int pos, View contView, ViewGroup arg2) {

        ViewHolder holder;
        if (contView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The row is inflated against the parent with attachToRoot false, so it gets the
            // parent's layout params while the AdapterView attaches it.
            contView = inflater.inflate(R.layout.item_gridview_user_show, arg2, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) contView.findViewById(R.id.image);
            holder.name = (TextView) contView.findViewById(R.id.text_name);
            contView.setTag(holder);
        } else {
            holder = (ViewHolder) contView.getTag();
        }
        T_ZM_ContactInfo item = list.get(pos);

        //冲突的显示不同的样式
        //日程冲突
        if (item.isScheduleConflict()) {
            // A schedule conflict takes precedence over a do-not-disturb conflict. A color is set
            // on every path because a recycled row would otherwise keep the previous item's color.
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.schedule_conflict_color));
        }
        //免打扰
        else if (item.isDisturbConflict()) {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.disturb_conflict_color));
        } else {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.no_conflict_color));
        }


        // Status icons: "1" accepted, "2" refused, "0" pending.
        if (isShowIco) {
            holder.imageView.setVisibility(View.VISIBLE);

            String receiveState = item.getEventReceiveStatue();
            if ("1".equals(receiveState)) {
                holder.imageView.setImageResource(R.drawable.ic_receive); //已接受
            } else if ("2".equals(receiveState)) {
                holder.imageView.setImageResource(R.drawable.ic_refuse); // 拒绝
            } else if ("0".equals(receiveState)) {
                holder.imageView.setImageResource(R.drawable.ic_unhandle); //未处理
            } else {
                // Any other status hides the icon instead of leaving the recycled row's old image.
                holder.imageView.setVisibility(View.GONE);
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
        }


        String nickName = item.getDisplayNameInListWithLanuage();
        String account = item.getUserID();
        String emailAddress = item.getEmail();
        // The name is hidden first and shown only when text is set below, so a recycled row never
        // shows a stale name.
        holder.name.setVisibility(View.GONE);
        // Without a user ID the row shows the trimmed email address in place of a name.
        if (TextUtils.isEmpty(account)) {
            //外域联系人display_name为空，显示邮箱号码
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(emailAddress.trim());
        } else {
            // With a user ID, the display name shows only when it is non-empty. Otherwise the name
            // view stays hidden.
            if (!TextUtils.isEmpty(nickName)) {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(nickName);
            }
            if ((nickName == null || TextUtils.isEmpty(nickName)) && TextUtils.isEmpty(account)) {
                if (emailAddress != null && !StringUtil.isEmpty(emailAddress)) {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(emailAddress.trim());
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
            }
        }

        return contView;
    }


    /**
     * 清空所有数据
     */
    public void clearAllData() {
        // Clears only the adapter's copy and then notifies, so the view redraws as empty.
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

}
