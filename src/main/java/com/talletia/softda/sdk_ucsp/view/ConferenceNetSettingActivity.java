/*
 * Lets the user pick the conference server address and the SIP transport (TCP or UDP). initData
 * loads the server list, the local config and the default config from UcspManager, resolves which
 * address is selected, and marks the active SIP mode with a check drawable. Every change is made
 * on localConfig and written back through commitLocalConfData, which stores the config and then
 * applies it to all call servers. Server rows in the adapter report taps to this activity, which
 * is their click listener, and each row carries its ConfConfig as a view tag.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.sdk_ucsp.adapter.ConfNetSettingAdapter;
import com.talletia.softda.sdk_ucsp.bean.ConfConfig;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

public class ConferenceNetSettingActivity extends UcsActivity implements View.OnClickListener {

    public static final String TAG = "ConferenceNetSettingActivity";

    private TextView tvTitleName, btnSipOnTcp, btnSipOnUdp;
    private RecyclerView rvConfNetSetting;
    private ConfNetSettingAdapter adapter;
    /**
     * Shared check mark, moved between the TCP and UDP labels to show the active mode.
     */
    private Drawable mDrawableSingleSelected;

    /**
     * The config that every commit writes; choosing a server row replaces it with that row's
     * object.
     */
    private ConfConfig localConfig;

    private List<ConfConfig> confConfigList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_conference_net_setting);
        initWidget();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.d(TAG, "--------------- onDestroy---------------");

    }

    private void initWidget() {
        tvTitleName = findViewById(R.id.tv_title_name);
        rvConfNetSetting = findViewById(R.id.rv_conf_net_setting);
        tvTitleName.setText(R.string.str_conf_model_net_setting);
        btnSipOnTcp = findViewById(R.id.tv_sip_on_tcp);
        btnSipOnUdp = findViewById(R.id.tv_sip_on_udp);
        btnSipOnTcp.setOnClickListener(this);
        btnSipOnUdp.setOnClickListener(this);
        mDrawableSingleSelected = ContextCompat.getDrawable(this, R.drawable.icon_single_selected);
        if (mDrawableSingleSelected != null) {
            // setCompoundDrawables draws using the drawable's own bounds, unlike the
            // intrinsic-bounds variant, so the bounds are set once here.
            mDrawableSingleSelected.setBounds(0, 0, mDrawableSingleSelected.getIntrinsicWidth(), mDrawableSingleSelected.getIntrinsicHeight());
        }
        // The activity is passed as the click listener, so row taps arrive in onClick.
        adapter = new ConfNetSettingAdapter(this, rvConfNetSetting, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvConfNetSetting.setLayoutManager(linearLayoutManager);
        rvConfNetSetting.setAdapter(adapter);
    }

    /**
     * 设置sip
     */
    private void setSipStatus() {
        // Values other than 0 and 1 leave both labels unchanged.
        int sipMode = localConfig.getSipMode();
        // 1 = TCP, 0 = UDP
        switch (sipMode) {
            case 1:
                btnSipOnTcp.setCompoundDrawables(null,null,mDrawableSingleSelected,null);
                btnSipOnUdp.setCompoundDrawables(null,null,null,null);
                break;
            case 0:
                btnSipOnTcp.setCompoundDrawables(null,null,null,null);
                btnSipOnUdp.setCompoundDrawables(null,null,mDrawableSingleSelected,null);
                break;
            default:
                break;
        }
    }

    /**
     * 设置本地配置并生效
     */
    private void commitLocalConfData() {
        // The config is stored first and then applied to all call servers, so the apply step sees
        // the new value.
        UcspManager.getInstance().setLocalConfig(localConfig);
        UcspManager.getInstance().setAllCallServerInfo();
    }

    private void initData() {
        List<ConfConfig> confLocalList = UcspManager.getInstance().getCallServerListInfo();
        // 初始化本地配置数据
        localConfig = UcspManager.getInstance().getLocalConfig();
        ConfLog.d(TAG, "init Data localConfig:" + localConfig);
        ConfConfig defaultConf = UcspManager.getInstance().getDefaultConfig();

        // 初始化地址数据
        if (confLocalList == null || confLocalList.isEmpty()) {
            // With no saved server list only the default config is shown and selected, and
            // localConfig is neither replaced nor committed.
            confConfigList.add(defaultConf);
            adapter.setSelectAddress(defaultConf.getAddress());
        } else {
            confConfigList.addAll(confLocalList);
            // 判断本地是否存在当前服务器配置，如果不存在则默认选择列表第一个。
            boolean isExistLocalConfig = false;
            // Null entries are skipped; a match needs a non-empty address equal to the local one.
            for (ConfConfig conf : confLocalList) {
                if (conf == null) {
                    continue;
                }
                String confConfigAddr = conf.getAddress();
                if (!TextUtils.isEmpty(confConfigAddr) && confConfigAddr.equals(localConfig.getAddress())) {
                    isExistLocalConfig = true;
                    break;
                }
            }
            ConfLog.d(TAG, "init Data isExistLocalConfig:" + isExistLocalConfig);
            if (!isExistLocalConfig) {
                // For example, if the saved address is no longer in the list, the first entry
                // becomes localConfig whole, SIP mode included, and is committed at once.
                adapter.setSelectAddress(confLocalList.get(0).getAddress());
                localConfig = confLocalList.get(0);
                // 提交本地配置。
                commitLocalConfData();
            } else {
                adapter.setSelectAddress(localConfig.getAddress());
            }
        }
        // Runs after localConfig is settled, so the check mark reflects the config actually in
        // use.
        setSipStatus();
        adapter.setData(confConfigList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        UcsLog.i(TAG, "---onResume ---");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();

        if (id == R.id.btn_back) {
            ConferenceNetSettingActivity.this.finish();
        } else if (id == R.id.tv_sip_on_tcp) {
            // Each mode change is committed before the marks are redrawn.
            localConfig.setSipMode(1);
            commitLocalConfData();
            setSipStatus();
        } else if (id == R.id.tv_sip_on_udp) {
            localConfig.setSipMode(0);
            commitLocalConfData();
            setSipStatus();
        } else if (id == R.id.rl_net) {
            // Server rows store their ConfConfig under the key R.id.rl_net.
            Object obj = v.getTag(R.id.rl_net);
            ConfConfig conf = (ConfConfig) obj;
            ipSetting(conf);
        }
    }

    public void ipSetting(ConfConfig config) {
        if (config == null) {
            return;
        }
        // The current SIP mode is copied onto the chosen server before it becomes localConfig, so
        // switching servers keeps the transport; the list entry itself is changed.
        config.setSipMode(localConfig.getSipMode());
        localConfig = config;
        commitLocalConfData();
        adapter.setSelectAddress(config.getAddress());
        adapter.notifyDataSetChanged();
    }

    @Override
    public Resources getResources() {
        // Resources pass through SystemUtil.keepAppFontSize before this screen uses them.
        return SystemUtil.keepAppFontSize(super.getResources(), this);
    }
}
