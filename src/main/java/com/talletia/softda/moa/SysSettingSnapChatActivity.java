/*
 * Lets the user pick a burn limit of 1, 3, 5 or 10 minutes and saves the choice. onCreate loads
 * the check-mark icon and wires the four radio buttons to this listener. initdata then reads the
 * current limit in seconds from MessageHelper, converts it to minutes and marks the matching row.
 * Every checked change goes through checkedSnapChatItem, which keeps one row checked and iconed
 * and records the pick in minValue. Submitting writes minValue to preferences and to MsgManager,
 * sets result 120103 and closes the screen.
 */
package com.talletia.softda.moa;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.UcsLog;

public class SysSettingSnapChatActivity extends UcsActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private static final String TAG = "SysSettingSnapChatActivity";

    private RadioButton mFirstBtn;
    private RadioButton mSecondBtn;
    private RadioButton mThirdBtn;
    private RadioButton mOneMinuteBtn;
    private TextView mCommitBtn;
    /**
     * Currently selected time in minutes; it is 3 only until initdata overwrites it with the
     * stored limit. checkedSnapChatItem compares against it before replacing it, so at that moment
     * it holds the previous selection.
     */
    private int minValue = 3;
    private TextView tvTitleName;
    /**
     * Check-mark icon moved onto whichever row is selected. It must exist before initdata runs,
     * because checkedSnapChatItem draws it.
     */
    private Drawable btnChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.d(TAG,"---------------SysSettingSnapChatActivity onCreate---------------");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_snap_chat_setting);

        // Check mark shown next to the selected item.
        btnChecked = ContextCompat.getDrawable(this, R.drawable.icon_lan_choose);
        // setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set once
        // here to the icon's minimum size; without them the check mark would not show.
        btnChecked.setBounds(0, 0, btnChecked.getMinimumWidth(), btnChecked.getMinimumHeight());

        initwidget();
        initdata();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();

        } else if (id == R.id.btn_sumbit) {
            try {
                UcsLog.d(TAG,"save snap chat settings minValue[" + minValue + "]");
                // The preference keeps minutes while the message layer gets seconds: a pick of 5
                // is saved as 5 and passed to setBurnLimit as 300.
                PreferenceUtil.commitInt("SnapChatTime", minValue);
                //修改时间单位为秒
                MsgManager.getInstance().setBurnLimit(minValue*60);
                UcsLog.d(TAG,"save snap chat settings success");
                // Result 120103 reports the change to the launching screen. It is set only when
                // both saves above complete without throwing.
                this.setResult(120103);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                UcsLog.e(TAG,"save language settings exception");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.d(TAG,"---------------SysSettingSnapChatActivity onDestroy---------------");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button drives the selection. The setChecked(false) calls made
        // inside checkedSnapChatItem arrive here with isChecked false and fall through.
        if (isChecked) {
            int id = buttonView.getId();
            if (id == R.id.rbtn_min_1) {
                checkedSnapChatItem(1);
            } else if (id == R.id.rbtn_min_3) {
                checkedSnapChatItem(3);
            } else if (id == R.id.rbtn_min_5) {
                checkedSnapChatItem(5);
            } else if (id == R.id.rbtn_min_10) {
                checkedSnapChatItem(10);
            }
        }
    }

    private void initwidget() {
        mOneMinuteBtn = findViewById(R.id.rbtn_min_1);
        mFirstBtn = findViewById(R.id.rbtn_min_3);
        mSecondBtn = findViewById(R.id.rbtn_min_5);
        mThirdBtn = findViewById(R.id.rbtn_min_10);
        mCommitBtn = findViewById(R.id.btn_sumbit);
        tvTitleName = findViewById(R.id.tv_title_name);

        tvTitleName.setText(R.string.str_msg_snap_chat_setting);

        mOneMinuteBtn.setOnCheckedChangeListener(this);
        mFirstBtn.setOnCheckedChangeListener(this);
        mThirdBtn.setOnCheckedChangeListener(this);
        mSecondBtn.setOnCheckedChangeListener(this);
        String strMin = getString(R.string.str_min);
        mOneMinuteBtn.setText(String.format(strMin, "1"));
        mFirstBtn.setText(String.format(strMin, "3"));
        mSecondBtn.setText(String.format(strMin, "5"));
        mThirdBtn.setText(String.format(strMin, "10"));

    }

    private void initdata() {
        //保存的单位为s
        minValue = MessageHelper.getBurnTimeLimit()/60;
        UcsLog.d(TAG,"initdata() minValue:" + minValue);
        // minValue already equals the value here, so the commit button starts unclickable.
        // Checking the row fires onCheckedChanged, which re-enters this method once with the same
        // value.
        checkedSnapChatItem(minValue);
    }

    /**
     * Checks the row for value (1, 3, 5 or 10 minutes), unchecks the other three and clears their
     * icons, then stores value in minValue. Any other value changes no row but still becomes
     * minValue.
     */
    private void checkedSnapChatItem(int value) {
        UcsLog.d(TAG,"checkedSnapChatItem value：" + value);
        switch (value) {
            case 1:
                mOneMinuteBtn.setChecked(true);
                mFirstBtn.setChecked(false);
                mSecondBtn.setChecked(false);
                mThirdBtn.setChecked(false);
                mOneMinuteBtn.setCompoundDrawables(null, null, btnChecked, null);
                mFirstBtn.setCompoundDrawables(null, null, null, null);
                mThirdBtn.setCompoundDrawables(null, null, null, null);
                mSecondBtn.setCompoundDrawables(null, null, null, null);
                break;

            case 3:
                mFirstBtn.setChecked(true);
                mOneMinuteBtn.setChecked(false);
                mSecondBtn.setChecked(false);
                mThirdBtn.setChecked(false);
                mOneMinuteBtn.setCompoundDrawables(null, null, null, null);
                mFirstBtn.setCompoundDrawables(null, null, btnChecked, null);
                mThirdBtn.setCompoundDrawables(null, null, null, null);
                mSecondBtn.setCompoundDrawables(null, null, null, null);
                break;

            case 5:
                mSecondBtn.setChecked(true);
                mOneMinuteBtn.setChecked(false);
                mFirstBtn.setChecked(false);
                mThirdBtn.setChecked(false);
                mOneMinuteBtn.setCompoundDrawables(null, null, null, null);
                mFirstBtn.setCompoundDrawables(null, null, null, null);
                mThirdBtn.setCompoundDrawables(null, null, null, null);
                mSecondBtn.setCompoundDrawables(null, null, btnChecked, null);
                break;

            case 10:
                mThirdBtn.setChecked(true);
                mOneMinuteBtn.setChecked(false);
                mSecondBtn.setChecked(false);
                mFirstBtn.setChecked(false);
                mOneMinuteBtn.setCompoundDrawables(null, null, null, null);
                mFirstBtn.setCompoundDrawables(null, null, null, null);
                mThirdBtn.setCompoundDrawables(null, null, btnChecked, null);
                mSecondBtn.setCompoundDrawables(null, null, null, null);
                break;

            default:
                break;
        }

        // Commit is clickable only when value differs from the previous selection, not from the
        // stored setting. For example, stored 3, then tapping 5 and then 3 leaves it clickable.
        if (minValue == value) {
            mCommitBtn.setClickable(false);
        } else {
            mCommitBtn.setClickable(true);
        }

        minValue = value;
    }
}
