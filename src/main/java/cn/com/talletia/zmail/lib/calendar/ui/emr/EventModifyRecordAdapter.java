/*
 * Binds each change record to a list row that shows contact text, the modification time, and a
 * portrait image. A null item, or an item with a null P, gets blank texts and the default head
 * image. Otherwise the texts come from P and MDT, and the portrait is loaded through the
 * IUserPortraitManager module of the account given at construction. isEmpty lets the activity
 * check whether any data is shown yet before applying cached records.
 */
package cn.com.talletia.zmail.lib.calendar.ui.emr;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.module.account.userprotrait.IUserPortraitManager;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CalModRecInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class EventModifyRecordAdapter extends BaseQuickAdapter<CalModRecInfo, BaseViewHolder> {
    static final String DEFAULT_VALUE = "";
    static final String FORMAT_RECORD_DATE = "MM/dd HH:mm";
    CalendarAccount account;

    public EventModifyRecordAdapter(CalendarAccount account, @Nullable List<CalModRecInfo> data) {
        super(R.layout.item_list_event_modify_record, data);
        this.account = account;
    }

    @Override
    protected void convert(BaseViewHolder helper, CalModRecInfo item) {
        View view = helper.itemView;
        ImageView head = (ImageView) view.findViewById(R.id.id_record_contact_header);

        // The null guard keeps a recycled row from keeping the previous record's text and image.
        if (item == null || item.P == null) {
            helper.setText(R.id.id_record_contact_info, DEFAULT_VALUE)
                    .setText(R.id.id_record_datetime, DEFAULT_VALUE);
            head.setImageResource(R.drawable.lv_user_head_default);
        } else {
            helper.setText(R.id.id_record_contact_info, item.P.getNationalValue())
                    .setText(R.id.id_record_datetime, format(item.MDT));
            ModuleManager.get(account, IUserPortraitManager.class).setAccountPortrait(head.getContext(),item.P.toUserPortraitVO(), head);
        }

    }

    /**
     * A null or empty string becomes ""; any other string is passed to DateFormatUtil.changeFormat
     * as "yyyy-MM-dd HH:mm:ss" text. The output keeps month/day and hour:minute, so the year and
     * seconds are dropped.
     */
    String format(String str) {
        if (TextUtils.isEmpty(str)) {
            return DEFAULT_VALUE;
        } else {
            return DateFormatUtil.changeFormat(str, "yyyy-MM-dd HH:mm:ss", FORMAT_RECORD_DATE);
        }
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
