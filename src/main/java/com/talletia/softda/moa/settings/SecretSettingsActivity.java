/*
 * Privacy settings screen with one toggle, for showing image detail info. On create it loads the
 * layout, binds the back and toggle buttons, prepares enabled and disabled checkbox icons, and
 * shows the stored value as the toggle's right-hand icon. Tapping the toggle flips the stored
 * preference through SecretSetttingsUtil and then re-reads it to refresh the icon. The icon
 * therefore follows the stored value, not a local flag.
 */
package com.talletia.softda.moa.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.settings.utils.SecretSetttingsUtil;
import com.talletia.softda.util.UcsLog;

/*
*隐私设置页面
* */
public class SecretSettingsActivity extends UcsActivity implements View.OnClickListener {

    private static final String TAG = "SecretSettingsActivity";

    private TextView btnBack;
    private TextView tvTitleName;
    private Button btnShowImageDetail;

    /**
     * Shown at the right end of the toggle: enabled when the setting is true, disabled otherwise.
     */
    private Drawable mDrawableEnable;
    private Drawable mDrawableDisable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The layout must be set before initWidget, because findViewById looks inside it.
        setContentView(R.layout.activity_secret_settings);
        initWidget();
        // initData runs after initWidget because it writes into the title and the toggle button.
        initData();
    }

    private void initWidget () {
        btnBack = (TextView) findViewById(R.id.btn_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        btnBack.setOnClickListener(this);
        btnShowImageDetail = (Button) findViewById(R.id.btn_image_detailInfo_show);
        btnShowImageDetail.setOnClickListener(this);
    }

    private void initData() {
        tvTitleName.setText(R.string.str_secret_settings);
        mDrawableEnable = ContextCompat.getDrawable(this,  R.drawable.icon_checkbox_enable);
        mDrawableDisable = ContextCompat.getDrawable(this, R.drawable.icon_checkbox_disable);

        // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
        // icon would have zero size.
        if (mDrawableDisable != null) {
            mDrawableDisable.setBounds(0, 0, mDrawableDisable.getIntrinsicWidth(), mDrawableDisable.getIntrinsicHeight());
        }
        if (mDrawableEnable != null) {
            mDrawableEnable.setBounds(0, 0, mDrawableEnable.getIntrinsicWidth(), mDrawableEnable.getIntrinsicHeight());
        }

        initShowImageDetail();
    }

    private void setShowImageDetail() {
        // The preference is flipped first, then re-read to pick the icon.
        SecretSetttingsUtil.setShowImageDetailInfo();
        initShowImageDetail();
    }

    private void initShowImageDetail() {
        boolean isConfirmation = SecretSetttingsUtil.isShowImageDetailInfo();
        if (isConfirmation) {
            // Left, top and bottom stay empty; only the right-hand icon changes.
            btnShowImageDetail.setCompoundDrawables(null, null, mDrawableEnable, null);
        } else {
            btnShowImageDetail.setCompoundDrawables(null, null, mDrawableDisable, null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any other view are ignored.
        if (id == R.id.btn_back) {// 返回
            finish();
        } else if (id == R.id.btn_image_detailInfo_show) {// 图片详细信息
            setShowImageDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.d(TAG, "onDestroy");
    }
}
