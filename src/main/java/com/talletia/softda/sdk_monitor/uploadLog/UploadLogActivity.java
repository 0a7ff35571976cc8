/*
 * A screen for asking other users' clients to upload their logs. It reads receiver accounts
 * separated by "|", an optional log file name, a Wi-Fi-only toggle and a terminal type chosen from
 * a spinner. It checks that the receiver is not empty and that the network is connected, then
 * sends one log request per receiver through ImUtil.sendLogReqMsg and shows a success toast.
 */
package com.talletia.softda.sdk_monitor.uploadLog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.MoaCommonPathUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;

public class UploadLogActivity extends UcsActivity implements View.OnClickListener
{
    private static final String TAG = "UploadLogActivity";
    private EditText etReceiver;
    private Button btnNetworkType;
    private Spinner spTerminalType;
    private Button btnSend;
    private EditText etLogName;
    /**
     * Flipped by the network type button; true is sent as network type "0" and false as "1".
     */
    private boolean isMustWifiEnv;
    /**
     * Holds the spinner position as is and is sent as a string; it stays 0 until onItemSelected
     * fires.
     */
    private int terminalType;

    /**
     * The log directory path with a trailing slash appended.
     */
    private String logPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.upload_log_moa);
        TextView title = (TextView) findViewById(R.id.tv_title_name);
        LinearLayout llRmapArea = (LinearLayout)findViewById(R.id.ll_secret_area);
        etReceiver = (EditText) findViewById(R.id.et_receiver);
        etLogName = (EditText) findViewById(R.id.et_log_name);
        TextView tvLogName = (TextView)findViewById(R.id.tv_log_name);
        RelativeLayout llLogName = (RelativeLayout)findViewById(R.id.rl_log_name);
        btnNetworkType = (Button) findViewById(R.id.btn_network_type);
        spTerminalType = (Spinner) findViewById(R.id.sp_terminal_type);
        btnSend = (Button) findViewById(R.id.btn_send);
        title.setText(R.string.str_sys_bug_report);

        logPath = MoaCommonPathUtil.getLogPath()+"/";
        btnNetworkType.setOnClickListener(this);
        spTerminalType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                terminalType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnSend.setOnClickListener(this);
        // Both the receiver area and the log name row are forced visible whatever the layout
        // default is.
        llRmapArea.setVisibility(View.VISIBLE);
        llLogName.setVisibility(View.VISIBLE);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_send) {
            sendCmdMsg();
        } else if (id == R.id.btn_network_type) {
            // Each tap inverts the flag, and the button's selected state mirrors it so the button
            // shows whether Wi-Fi only is on.
            isMustWifiEnv = !isMustWifiEnv;
            btnNetworkType.setSelected(isMustWifiEnv);
        }
    }


    private void sendCmdMsg() {
        String receiver = etReceiver.getText().toString();
        if(TextUtils.isEmpty(receiver)){
            Toast.makeText(this, R.string.login_modual_account_empty, Toast.LENGTH_LONG).show();
            return;
        }
        String logName = etLogName.getText().toString();
        if(TextUtils.isEmpty(logName)){
            // With no name entered, the default is "ucs_" plus DateFormatUtil.getDateStr() plus
            // ".xlog".
            logName = "ucs_"+ DateFormatUtil.getDateStr() +".xlog";
        }
        int networkType = isMustWifiEnv == true ? 0 : 1;

        // If offline, no request is sent to any receiver.
        if(!MoaGlobalVarManager.isNetworkConnected()){
            Toast.makeText(this, R.string.str_connect_bad, Toast.LENGTH_LONG).show();
            return;
        }

        // The pipe is escaped because split takes a regex; "a||b" yields "a", "", "b", the empty
        // item is skipped, and two requests go to "sip:a" and "sip:b", each followed by
        // SystemUtil.DOMAIN.
        String[] receiverArray = receiver.split("\\|");
        for(String item : receiverArray){
            if(!TextUtils.isEmpty(item)){
                ImUtil.sendLogReqMsg( "sip:"+item+ SystemUtil.DOMAIN,networkType+"",terminalType+"", logName);
            }

        }

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The success toast appears once after the loop and does not depend on any send result.
        Toast.makeText(this, R.string.str_sys_setting_feedback_success, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
