/*
 * Lets the user pick one of five chat text sizes and saves the choice per account. The current
 * value is stored as "0" to "4" under "FontSizeNew" plus the account's user name in the
 * moa_common_file preferences. initdata loads that value, checks the matching radio button and
 * marks it with a check icon. On each checked change, onCheckedChanged unchecks every button,
 * checks the tapped one again, moves the icon to it and records its code in selectedFontSize.
 * Submit writes selectedFontSize, calls MainService.initFontSize and finishes with result 120102,
 * while back finishes without saving.
 */
package com.talletia.softda.moa;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

public class SysSettingFontSizeActivity extends UcsActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
    private static final String TAG = "SysSettingFontSizeActivity";
    private TextView tvTitleName;
    private Context mContext;
    private RadioButton rbSmall;
    private RadioButton rbNormal;
    private RadioButton rbBig;
    private RadioButton rbVBig;
    private RadioButton rbSBig;
    /**
     * Check icon shared by all five buttons and moved between them as the selection changes.
     */
    private Drawable btnLanChecked;
    /**
     * Code of the button last checked, from "0" for rbSmall to "4" for rbSBig; this is what submit
     * writes.
     */
    private String selectedFontSize;
    /**
     * Value read from preferences when the screen opens.
     */
    private String initFontSize;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	 UcsLog.d(TAG, "---------------SysSettingFontSizeActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fontsize);
        mContext = this;
        btnLanChecked = ContextCompat.getDrawable(this, R.drawable.icon_single_selected);
        // setCompoundDrawables draws a drawable at its current bounds, so without these the icon
        // would have zero size.
        btnLanChecked.setBounds(0, 0, btnLanChecked.getMinimumWidth(), btnLanChecked.getMinimumHeight());
        // initwidget must come first: it finds the buttons that initdata checks and registers the
        // listener that those checks trigger.
        initwidget();
        initdata();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_back)
        {
            // Finishes without writing anything, even after a different button was tapped.
            finish();
        }
        else if (id == R.id.btn_sumbit)
        {
            UcsLog.d(TAG, "---SysSettingFontSizeActivity selectedFontSize =" + selectedFontSize );
            // Empty or null only if initdata read such a value and no button has been tapped
            // since; then nothing is saved and no result is set.
            if (TextUtils.isEmpty(selectedFontSize))
            {
                Toast.makeText(mContext, R.string.str_fontsize_failure, Toast.LENGTH_SHORT).show();
                finish();
            }else {
                // The key includes the current account's user name, so each account keeps its own
                // size.
                String fontSizeKey = "FontSizeNew" + SystemUtil.getUsernameFromUriNumber(MainService.getCurrentAccount());
                UcsLog.d(TAG, "SysSettingFontSizeActivity fontSizeKey=" + fontSizeKey + " selectedFontSize =" + selectedFontSize);
                PreferenceUtil.setStringValue(MainService.context, "moa_common_file", Context.MODE_PRIVATE, fontSizeKey, selectedFontSize);
                MainService.initFontSize();
                // The preference write happens before MainService.initFontSize, and result code
                // 120102 is set only on this saving path.
                setResult(120102);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    	UcsLog.d(TAG, "---------------SysSettingFontSizeActivity onDestroy---------------");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Callbacks with isChecked false are ignored; clearfontsizesetting produces these for the
        // buttons it unchecks.
        if (isChecked)
        {
            // This also unchecks the tapped button, which is why each branch below checks it
            // again.
            clearfontsizesetting();
            int id = buttonView.getId();
            if (id == R.id.rbtn_option_small)
            {
                rbSmall.setChecked(true);
                rbSmall.setCompoundDrawables(null, null, btnLanChecked, null);
                rbNormal.setCompoundDrawables(null, null, null, null);
                rbBig.setCompoundDrawables(null, null, null, null);
                rbVBig.setCompoundDrawables(null, null, null, null);
                rbSBig.setCompoundDrawables(null, null, null, null);
                // The code saved for rbSmall; the other branches use "1" to "4" in button order.
                selectedFontSize = "0";
            }
            else if (id == R.id.rbtn_option_normal)
            {
                rbNormal.setChecked(true);
                rbSmall.setCompoundDrawables(null, null, null, null);
                rbNormal.setCompoundDrawables(null, null, btnLanChecked, null);
                rbBig.setCompoundDrawables(null, null, null, null);
                rbVBig.setCompoundDrawables(null, null, null, null);
                rbSBig.setCompoundDrawables(null, null, null, null);
                selectedFontSize = "1";
            }
            else if (id == R.id.rbtn_option_big)
            {
                rbBig.setChecked(true);
                rbSmall.setCompoundDrawables(null, null, null, null);
                rbNormal.setCompoundDrawables(null, null, null, null);
                rbBig.setCompoundDrawables(null, null, btnLanChecked, null);
                rbVBig.setCompoundDrawables(null, null, null, null);
                rbSBig.setCompoundDrawables(null, null, null, null);
                selectedFontSize = "2";
            }
            else if (id == R.id.rbtn_option_vbig)
            {
                rbVBig.setChecked(true);
                rbSmall.setCompoundDrawables(null, null, null, null);
                rbNormal.setCompoundDrawables(null, null, null, null);
                rbBig.setCompoundDrawables(null, null, null, null);
                rbVBig.setCompoundDrawables(null, null, btnLanChecked, null);
                rbSBig.setCompoundDrawables(null, null, null, null);
                selectedFontSize = "3";
            }
            else if (id == R.id.rbtn_option_sbig)
            {
                rbSBig.setChecked(true);
                rbSmall.setCompoundDrawables(null, null, null, null);
                rbNormal.setCompoundDrawables(null, null, null, null);
                rbBig.setCompoundDrawables(null, null, null, null);
                rbVBig.setCompoundDrawables(null, null, null, null);
                rbSBig.setCompoundDrawables(null, null, btnLanChecked, null);
                selectedFontSize = "4";
            }

        }
    }

    /**
     * 初始化控件
     */
    private void initwidget()
    {
        tvTitleName = findViewById(R.id.tv_title_name);
        rbSmall = findViewById(R.id.rbtn_option_small);
        rbNormal = findViewById(R.id.rbtn_option_normal);
        rbBig = findViewById(R.id.rbtn_option_big);
        rbVBig = findViewById(R.id.rbtn_option_vbig);
        rbSBig = findViewById(R.id.rbtn_option_sbig);
        rbSmall.setOnCheckedChangeListener(this);
        rbNormal.setOnCheckedChangeListener(this);
        rbBig.setOnCheckedChangeListener(this);
        rbVBig.setOnCheckedChangeListener(this);
        rbSBig.setOnCheckedChangeListener(this);
        tvTitleName.setText(R.string.str_msg_chat_textsize);

    }

    /**
     * 初始化数据
     */
    private void initdata()
    {
        // Clearing all buttons first makes the setChecked(true) below a real change, so it reaches
        // the listener.
        clearfontsizesetting();
    	String fontSizeKey = "FontSizeNew" + SystemUtil.getUsernameFromUriNumber(MainService.getCurrentAccount());
        initFontSize = PreferenceUtil.getStringValue(MainService.context, "moa_common_file", Context.MODE_PRIVATE, 
        		fontSizeKey, "1");
        selectedFontSize = initFontSize;
        UcsLog.d(TAG, "---SysSettingFontSizeActivity initdata =" + initFontSize);
        // Because the listeners are already registered, each setChecked(true) here also runs
        // onCheckedChanged, which repeats this icon update and sets selectedFontSize to the same
        // code.
        if ("0".equals(initFontSize))
        {
            rbSmall.setChecked(true);
            rbSmall.setCompoundDrawables(null, null, btnLanChecked, null);
            rbNormal.setCompoundDrawables(null, null, null, null);
            rbBig.setCompoundDrawables(null, null, null, null);
            rbVBig.setCompoundDrawables(null, null, null, null);
            rbSBig.setCompoundDrawables(null, null, null, null);
        }
        else if ("1".equals(initFontSize))
        {
            rbNormal.setChecked(true);
            rbSmall.setCompoundDrawables(null, null, null, null);
            rbNormal.setCompoundDrawables(null, null, btnLanChecked, null);
            rbBig.setCompoundDrawables(null, null, null, null);
            rbVBig.setCompoundDrawables(null, null, null, null);
            rbSBig.setCompoundDrawables(null, null, null, null);
        }
        else if ("2".equals(initFontSize))
        {
            rbBig.setChecked(true);
            rbSmall.setCompoundDrawables(null, null, null, null);
            rbNormal.setCompoundDrawables(null, null, null, null);
            rbBig.setCompoundDrawables(null, null, btnLanChecked, null);
            rbVBig.setCompoundDrawables(null, null, null, null);
            rbSBig.setCompoundDrawables(null, null, null, null);
        }
        else if ("3".equals(initFontSize))
        {
            rbVBig.setChecked(true);
            rbSmall.setCompoundDrawables(null, null, null, null);
            rbNormal.setCompoundDrawables(null, null, null, null);
            rbBig.setCompoundDrawables(null, null, null, null);
            rbVBig.setCompoundDrawables(null, null, btnLanChecked, null);
            rbSBig.setCompoundDrawables(null, null, null, null);
        }
        else if ("4".equals(initFontSize))
        {
            rbSBig.setChecked(true);
            rbSmall.setCompoundDrawables(null, null, null, null);
            rbNormal.setCompoundDrawables(null, null, null, null);
            rbBig.setCompoundDrawables(null, null, null, null);
            rbVBig.setCompoundDrawables(null, null, null, null);
            rbSBig.setCompoundDrawables(null, null, btnLanChecked, null);
        } else {
            // An unknown stored value leaves every button unchecked, and submitting without a tap
            // saves that value back unchanged.
            UcsLog.e(TAG,"--------initdata--------"+initFontSize);
        }
    }
    
    /**
     * 恢复控件中checked为false
     */
    private void clearfontsizesetting()
    {
        // Called before a selection is restored in initdata and on every checked change in
        // onCheckedChanged.
        rbSmall.setChecked(false);
        rbNormal.setChecked(false);
        rbBig.setChecked(false);
        rbVBig.setChecked(false);
        rbSBig.setChecked(false);
    }

}
