/*
 * Base view holder for message rows; find() fills only the shared time label tvMsgTime from an
 * inflated row.
 */
package com.talletia.softda.ai.bean.holder;

import android.view.View;
import android.widget.TextView;

import com.talletia.softda.R;

/**
 * 各个类别消息Item的基类
 *
 */
public class BaseItemHolder {

    public TextView tvMsgTime;    // 消息时间

    public final void find(View view) {
        tvMsgTime = (TextView) view.findViewById(R.id.tv_ai_msg_time);
    }
}
