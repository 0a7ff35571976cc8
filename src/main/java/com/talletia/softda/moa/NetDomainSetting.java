/*
 * Shows the SIP transport choice and the current access-point server name, and opens
 * NetDomainChooseSetting to pick a server. onCreate registers with EventBus and binds the views.
 * It then reads the stored type from APServerManager to mark one row and fill in the server name.
 * Each row tap stores the type at once with flag true and sets isChanged. The chooser reports back
 * through NetChooseResultEvent, which is handled on the main thread. On destroy, if anything
 * changed, the type is stored again with flag false and LoginUtil.checkLoginStatus(8) is called.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.sdk.login.bean.APInfo;
import com.talletia.softda.sdk_login.APServerManager;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetDomainSetting extends UcsActivity implements View.OnClickListener{
    public static final String TAG = "NetDomainSetting";
    private TextView tvCurrServer;
    private TextView tvTitleName;
    private TextView btnSelectServer;
    private TextView btnSipOnTcp;
    private TextView btnSipOnTea;
    private TextView btnSipOnUdp;
    private Drawable mDrawableEnable;
    private Drawable mDrawableDisable;
    private Drawable mDrawableSingleSelected;
    //1TCP  2TEACrypt  50UDP
    private int encryptType = 1;
    /**
     * Set by any transport tap and never reset in this class; checkLogin reads it once, from
     * onDestroy, to decide whether to reapply the type and trigger the login check.
     */
    private boolean isChanged = false;

    public NetDomainSetting()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_net_domain_setting);
        // Registration happens before the chooser can be opened, so a NetChooseResultEvent posted
        // while it is showing reaches dealNetChooseResult; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initWidget();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.d(TAG, "---------------NetDomainSetting onDestroy---------------");
        MainService.isCheckingNetStatus = false;
        EventBus.getDefault().unregister(this);
        // Runs last, so the final encryptType chosen during this visit is the one reapplied.
        checkLogin();
    }

    private void initWidget()
    {
        tvCurrServer = findViewById(R.id.tv_curr_server);
        tvTitleName = findViewById(R.id.tv_title_name);
        tvTitleName.setText(R.string.str_msg_model_net_setting);
        btnSelectServer = findViewById(R.id.btn_network_server);
        btnSipOnTcp  =  findViewById(R.id.tv_sip_on_tcp);
        btnSipOnTea  =  findViewById(R.id.tv_sip_on_tea);
        btnSipOnUdp  =  findViewById(R.id.tv_sip_on_udp);
        btnSipOnTcp.setOnClickListener(this);
        btnSipOnTea.setOnClickListener(this);
        btnSipOnUdp.setOnClickListener(this);

        mDrawableEnable = ContextCompat.getDrawable(this, R.drawable.icon_checkbox_enable);
        mDrawableDisable = ContextCompat.getDrawable(this, R.drawable.icon_checkbox_disable);
        mDrawableSingleSelected = ContextCompat.getDrawable(this, R.drawable.icon_single_selected);

        // setCompoundDrawables draws a drawable within its own bounds, which start empty, so each
        // one is sized to its intrinsic size here; without this the check mark placed by
        // setSipStatus would not show. The null checks skip a resource that failed to load.
        if (mDrawableDisable != null) {
            mDrawableDisable.setBounds(0, 0, mDrawableDisable.getIntrinsicWidth(), mDrawableDisable.getIntrinsicHeight());
        }

        if (mDrawableEnable != null) {
            mDrawableEnable.setBounds(0, 0, mDrawableEnable.getIntrinsicWidth(), mDrawableEnable.getIntrinsicHeight());
        }

        if (mDrawableSingleSelected != null) {
            mDrawableSingleSelected.setBounds(0, 0, mDrawableSingleSelected.getIntrinsicWidth(), mDrawableSingleSelected.getIntrinsicHeight());
        }
        btnSelectServer.setOnClickListener(this);
    }

    /**
     * Puts the shared check-mark drawable on the right of one row for types 1, 2 and 50 and clears
     * the other two. Any other value, e.g. 3 read from storage, falls to default and leaves every
     * row as it was, so on first display nothing is marked.
     */
    private void setSipStatus()
    {
        switch (encryptType)
        {
            case 1:
                btnSipOnTcp.setCompoundDrawables(null, null, mDrawableSingleSelected, null);
                btnSipOnTea.setCompoundDrawables(null, null, null, null);
                btnSipOnUdp.setCompoundDrawables(null, null, null, null);
                break;
            case 2:
                btnSipOnTcp.setCompoundDrawables(null, null, null, null);
                btnSipOnTea.setCompoundDrawables(null, null, mDrawableSingleSelected, null);
                btnSipOnUdp.setCompoundDrawables(null, null, null, null);
                break;
            case 50:
                btnSipOnTcp.setCompoundDrawables(null, null, null, null);
                btnSipOnTea.setCompoundDrawables(null, null, null, null);
                btnSipOnUdp.setCompoundDrawables(null, null, mDrawableSingleSelected, null);
                break;
            default:
                break;
        }
    }

    private void initData()
    {
        encryptType = APServerManager.getInstance().getSipEncryptType();
        setSipStatus();
        setCurrServerName();
    }

    @Override
    protected void onResume() {
        UcsLog.i(TAG, "---onResume begin---");
        super.onResume();
    }

    private void setCurrServerName()
    {
        // When there is no current AP the label is left untouched. The language here comes from
        // PreferenceUtil.checkIsCnLanguage, while dealNetChooseResult uses
        // MainService.isShowCNNameByLocaleAndVersionType.
        String serverName = "";
        APInfo apInfo = APServerManager.getInstance().getCurrentAp();
        if (apInfo != null)
        {
            if (PreferenceUtil.checkIsCnLanguage())
            {
                serverName = apInfo.nameCn;
            } else
            {
                serverName = apInfo.nameEn;
            }
            tvCurrServer.setText(serverName);
            UcsLog.d(TAG, "[setCurrServerName] serverName=" +serverName);
        } else
        {
            UcsLog.d(TAG, "[setCurrServerName] currentAp is null");
        }
    }

    @Override
    public void onClick(View view) {
        if(view == null)
        {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_back)
        {
            finish();
        } else if(id == R.id.btn_network_server)
        {
            UcsLog.d(TAG, "Enter into checkNetStatus2 isCheckingNetStatus=" + MainService.isCheckingNetStatus);
            // Only opens the chooser; the chosen server comes back later as a
            // NetChooseResultEvent, not as an activity result.
            Intent intent = new Intent(this, NetDomainChooseSetting.class);
            startActivity(intent);

        } else if(id == R.id.tv_sip_on_tcp)
        {
            // The type is stored at once with flag true and the marks are refreshed. The
            // flag-false store and the login check wait until onDestroy, so tapping several rows
            // gives one check with the last choice, e.g. TCP then UDP ends with 50.
            isChanged = true;
            encryptType = 1;
            APServerManager.getInstance().setSipEncryptType(1, true);
            setSipStatus();
        } else if(id == R.id.tv_sip_on_tea)
        {
            isChanged = true;
            encryptType = 2;
            APServerManager.getInstance().setSipEncryptType(2, true);
            setSipStatus();
        } else if(id == R.id.tv_sip_on_udp)
        {
            isChanged = true;
            encryptType = 50;
            APServerManager.getInstance().setSipEncryptType(50, true);
            setSipStatus();
        }
    }

    @Override
    public Resources getResources() {
        return SystemUtil.keepAppFontSize(super.getResources(), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealNetChooseResult(NetChooseResultEvent event)
    {
        UcsLog.d(TAG, "dealNetChooseResult... ");
        // A null event, or an event without an APInfo, leaves the label unchanged.
        if(event == null)
        {
            return;
        }
        APInfo apInfo = event.getApInfo();
        if(apInfo == null)
        {
            UcsLog.d(TAG, "dealNetChooseResult...apInfo is null ");
            return;
        }
        UcsLog.d(TAG, "dealNetChooseResult... apInfo=" + apInfo);
        if (MainService.isShowCNNameByLocaleAndVersionType())
        {
            tvCurrServer.setText(apInfo.nameCn);
        } else
        {
            tvCurrServer.setText(apInfo.nameEn);
        }
    }

    private void checkLogin()
    {
        UcsLog.d(TAG, "checkLogin isChanged =" + isChanged + "encryptType=" + encryptType);

        // True after any row tap in this visit, even one that re-picks the type already stored.
        if(isChanged == true)
        {
            //登录加密配置应用到当前地址
            APServerManager.getInstance().setSipEncryptType(encryptType, false);
            // 重登
            LoginUtil.checkLoginStatus(8);
        }


    }

}
