/*
 * Lets the user pick an access-point server, either automatically or by tapping a row. It also
 * starts a background speed check for each server. The rows are APServerResult entries built from
 * APServerManager's list. Their selection is kept in step with currentAPInfo, and speed-check
 * results arriving on the main thread replace rows in place. The auto choice lives in the static
 * MainService.isAutoGetServer and changes as soon as the checkbox is tapped. On destroy, the flag
 * and chosen server are compared with their values at open. A change triggers a new login through
 * LoginManager, after which the chosen server is posted as a NetChooseResultEvent.
 */
package com.talletia.softda.moa;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.adapter.ServerAdapter2;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.login.bean.APInfo;
import com.talletia.softda.sdk.login.bean.LoginParam;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk_login.APServerManager;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_login.bean.APServerResult;
import com.talletia.softda.sdk_login.event.APCheckResultEvent;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * http测速页面
 */
public class NetDomainChooseSetting extends UcsActivity {
    public static final String TAG = "NetDomainChooseSetting";

    CheckBox btnSystemSelectSer;

    ListViewForScrollView networkServerList;

    ImageView tvCancel;

    /**
     * Position picked in manual mode; -1 means no manual pick.
     */
    int selectedIndex = -1;

    ServerAdapter2 serverAdapter2;


    private List<APInfo> apInfoList = new ArrayList<>();

    /**
     * One row per server in apInfoList order; each row's isSelected is recomputed from
     * currentAPInfo, and check results replace rows at the same index.
     */
    List<APServerResult> apServerResultList = new ArrayList<>();


    /**
     * Server treated as chosen: starts as the manager's current server, becomes the tapped row in
     * manual mode, and is reset to the current server when auto mode is turned back on.
     */
    private APInfo currentAPInfo = null;

    /**
     * Server id in effect when the screen opened; set only if the current server appears in the
     * list, otherwise null.
     */
    private String oldServerId;

    /**
     * Auto-select flag as it was when the screen opened.
     */
    private boolean oldSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_network_server);
        // Registered before initData starts the speed checks, so results posted while the screen
        // is open reach dealApCheckResult.
        EventBus.getDefault().register(this);
        initWidget();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.d(TAG, "---------------NetDomainSetting onDestroy---------------");
        // reLogin runs first and reads currentAPInfo; the event is posted only when a server is
        // known, and unregistering last stops further check results.
        reLogin();
        if (this.currentAPInfo != null) {
            EventBus.getDefault().post(new NetChooseResultEvent(currentAPInfo));
        }
        EventBus.getDefault().unregister(this);
    }

    private void reLogin() {
        // Skips login when both the auto flag and the chosen server id equal their values at open.
        // Otherwise it logs in again with the stored account and token. Example: opened in manual
        // mode on id "2" and the user taps "3", so the ids differ and the login uses "3". In auto
        // mode, or with no chosen server, serverID is "0".
        if (oldSetting == MainService.isAutoGetServer
                && TextUtils.equals(oldServerId, currentAPInfo == null ? null : currentAPInfo.serverID)) {
            UcsLog.i(TAG, "reLogin :nothing change, return");
            return;
        }
        LoginParam loginParam = new LoginParam();
        if (!MainService.isAutoGetServer && currentAPInfo != null) {
            loginParam.serverID = currentAPInfo.serverID;
        } else {
            loginParam.serverID = "0";
        }

        UcsLog.i(TAG, "reLogin serverID =" + loginParam.serverID + ",isAutoGetServer=" + MainService.isAutoGetServer);

        try {
            String userUri = LoginUtil.getLoginUserUri();
            loginParam.password = LoginUtil.getToken();

            loginParam.account = userUri;
            loginParam.mode = 0;

            PackageInfo info = MoaGlobalVarManager.getAppContext().getPackageManager().getPackageInfo(MoaGlobalVarManager.getAppContext().getPackageName(), 0);
            loginParam.appVersion = info.versionName;
            //开启登录追踪
            MonitorManager.getInstance().loginTrace(1);
            LoginManager.getInstance().login(loginParam);
            // The success toast follows the login call; any exception skips it and is only
            // printed.
            ToastUtil.showToast(R.string.str_domain_save_success);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWidget() {
        btnSystemSelectSer = (CheckBox) findViewById(R.id.btn_system_selectserver);
        networkServerList = (ListViewForScrollView) findViewById(R.id.lv_server_list);
        tvCancel = (ImageView) findViewById(R.id.btn_back);
        tvCancel.setOnClickListener(new networkClickListener());

        UcsLog.d(TAG, "initWidge MainService.isAutoGetServer=" + MainService.isAutoGetServer);

        // Captured before any toggle so reLogin can tell whether auto mode changed.
        oldSetting = MainService.isAutoGetServer;

        // Rows respond to taps only in manual mode; the checkbox handler swaps this listener
        // whenever the mode flips.
        if (MainService.isAutoGetServer) {
            btnSystemSelectSer.setChecked(true);
            networkServerList.setOnItemClickListener(null);
        } else {
            btnSystemSelectSer.setChecked(false);
            networkServerList.setOnItemClickListener(new networkItemListener());
        }

        btnSystemSelectSer.setOnClickListener(new networkClickListener());
    }

    private void initData() {
        apInfoList = APServerManager.getInstance().getApInfoList();
        if (apInfoList == null || apInfoList.size() == 0) {
            return;
        }

        //只有一台服务器，则不能切换自动选择
        if (apInfoList.size() == 1) {
            btnSystemSelectSer.setOnClickListener(null);
        }

        for (int i = 0; i < apInfoList.size(); i++) {
            APServerResult apServerResult = new APServerResult();
            apServerResult.apInfo = apInfoList.get(i);
            // Rows start with no speed data until a check result replaces them.
            apServerResult.domainEnable = false;
            apServerResult.httpSpeed = 0;
            apServerResult.sipSpeed = 0;

            // The current server is read for every row; the row whose id matches is selected and
            // its id becomes oldServerId.
            currentAPInfo = APServerManager.getInstance().getCurrentAp();
            if (currentAPInfo != null && apServerResult.apInfo.serverID.equals(currentAPInfo.serverID)) {
                apServerResult.isSelected = true;
                oldServerId = apServerResult.apInfo.serverID;

            } else {
                apServerResult.isSelected = false;
            }

            apServerResultList.add(apServerResult);
        }
        //更新APInfo列表
        if (networkServerList != null) {
            serverAdapter2 = new ServerAdapter2(this, apServerResultList);
            networkServerList.setAdapter(serverAdapter2);
            serverAdapter2.notifyDataSetChanged();
        }

        //开启探测ap
        for (final APInfo apInfo : apInfoList) {
            // One background task per server, started after the adapter has been set.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    APServerManager.getInstance().checkApServerSpeed(apInfo);
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealApCheckResult(APCheckResultEvent apCheckResultEvent) {
        if (!apCheckResultEvent.getSuccess()) {
            return;
        }

        if (apCheckResultEvent.getResult() == null) {
            return;
        }

        UcsLog.d(TAG, "dealApCheckResult success" + apCheckResultEvent.getSuccess() + ",APServerResult=" + apCheckResultEvent.getResult());
        if (serverAdapter2 != null) {
            APServerResult apServerResult = apCheckResultEvent.getResult();

            if (currentAPInfo != null && apServerResult.apInfo.serverID.equals(currentAPInfo.serverID)) {
                apServerResult.isSelected = true;
            } else {
                apServerResult.isSelected = false;
            }

            for (int i = 0; i < apServerResultList.size(); i++) {
                APServerResult apServerResult1 = apServerResultList.get(i);

                if (currentAPInfo != null && apServerResult1.apInfo.serverID.equals(currentAPInfo.serverID)) {
                    apServerResult1.isSelected = true;
                } else {
                    apServerResult1.isSelected = false;
                }

                if (apServerResult1.apInfo.serverID.equals(apServerResult.apInfo.serverID)) {
                    apServerResultList.remove(apServerResult1);
                    apServerResultList.add(i, apServerResult);
                }

            }
            serverAdapter2.setData(apServerResultList);
            serverAdapter2.notifyDataSetChanged();
        }

    }


    @Override
    protected void onResume() {
        UcsLog.i(TAG, "---onResume begin---");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        UcsLog.i(TAG, "---onBackPressed begin---");
        super.onBackPressed();
        finish();
    }


    private class networkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_back) {
                onBackPressed();
            } else if (id == R.id.btn_system_selectserver) {

                // With one row the checkbox does nothing, matching the listener removal in
                // initData.
                if (apServerResultList.size() <= 1) {
                    return;
                }
                // Flips the shared auto flag at once; the login change happens only in reLogin
                // when the screen is destroyed.
                MainService.isAutoGetServer = !MainService.isAutoGetServer;
                if (!MainService.isAutoGetServer) {
                    btnSystemSelectSer.setChecked(false);
                    networkServerList.setOnItemClickListener(new networkItemListener());
                } else {
                    btnSystemSelectSer.setChecked(true);
                    networkServerList.setOnItemClickListener(null);
                    // Turning auto on discards any manual pick and marks the manager's current
                    // server as selected again.
                    selectedIndex = -1;
                    currentAPInfo = APServerManager.getInstance().getCurrentAp();

                    //界面显示当前服务器为选中
                    for (int i = 0; i < apServerResultList.size(); i++) {
                        if (currentAPInfo != null && currentAPInfo.serverID.equals(apServerResultList.get(i).apInfo.serverID)) {
                            apServerResultList.get(i).isSelected = true;
                        } else {
                            apServerResultList.get(i).isSelected = false;
                        }
                    }
                }

                if (serverAdapter2 != null) {
                    serverAdapter2.setData(apServerResultList);
                    serverAdapter2.notifyDataSetChanged();
                }
            }
        }
    }

    private class networkItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UcsLog.i(TAG, "networkServerList setOnItemClickListener");
            // Taps do nothing with a single row or in auto mode; otherwise the tapped row becomes
            // the only selected one, and its server becomes currentAPInfo for reLogin.
            if (apServerResultList.size() > 1) {
                if (!MainService.isAutoGetServer) {
                    for (int i = 0; i < apServerResultList.size(); i++) {
                        if (i == position) {
                            apServerResultList.get(i).isSelected = true;
                            currentAPInfo = apServerResultList.get(i).apInfo;
                        } else {
                            apServerResultList.get(i).isSelected = false;
                        }
                    }

                    if (serverAdapter2 != null) {
                        serverAdapter2.setData(apServerResultList);
                        serverAdapter2.notifyDataSetChanged();
                    }

                    if (MainService.isAutoGetServer) {
                        selectedIndex = -1;
                    } else {
                        selectedIndex = position;
                    }
                }
            }
        }
    }


}
