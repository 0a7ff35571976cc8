/*
 * Queries a user's client version details through the native layer and shows the reply as
 * formatted text. onCreate reads the user URI extra, shows a progress dialog and calls
 * JniNative.jniQueryVersion with a fresh request id. dealEvent receives UserInfoEvent on the main
 * thread through EventBus, closes the dialog, and then either fills the text view or shows a
 * failure toast.
 */
package com.talletia.softda.moa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.bean.QueryVersionInfo;
import com.talletia.softda.modules.message.event.UserInfoEvent;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserVersionInfoActivity extends UcsActivity {

    private static final String KEY_USER_URI = "key_user_uri";
    private TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_version_info);
        tvInfo = findViewById(R.id.tv_info);
        // Registered before the query is issued so the reply can be received. It also runs when
        // the activity finishes at once, and onDestroy unregisters in either case.
        EventBus.getDefault().register(this);
        String stringExtra = getIntent().getStringExtra(KEY_USER_URI);
        // A missing or empty URI closes the screen without querying.
        if (TextUtils.isEmpty(stringExtra)) {
            finish();
            return;
        }
        showDealingProgress();
        JniNative.jniQueryVersion(stringExtra, StringUtils.getUniqueStrId());

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static void startUserVersionInfoActivity(Context context, String userUri) {
        Intent intent = new Intent(context, UserVersionInfoActivity.class);
        intent.putExtra(KEY_USER_URI, userUri);
        context.startActivity(intent);
    }

    /**
     * Any UserInfoEvent posted while this screen is registered is handled here; its request id is
     * not compared with the one sent in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(UserInfoEvent event) {
        if (event == null) {
            return;
        }
        stopDealingProgress();
        int resultCode = event.getResultCode();
        // Codes 0 and 200 both count as success. Any other code shows a toast ending in the code
        // in brackets, e.g. [500].
        if (resultCode == 0 || resultCode == 200) {
            List<QueryVersionInfo> queryVersionInfo = event.getQueryVersionInfo();
            // An empty success result leaves the dialog closed and the text unchanged.
            if (queryVersionInfo == null || queryVersionInfo.isEmpty()) {
                return;
            }
            // Only the first entry is displayed.
            QueryVersionInfo v = queryVersionInfo.get(0);
            if (v == null) {
                return;
            }

            // The format string takes eleven values: the user id, three version/system/device
            // triples from the plain, p and w getters, and the raw response body.
            String text = String.format(getString(R.string.query_user_version),
                    v.getUserId(),
                    v.getVersion(),
                    v.getSystemType(),
                    v.getDeviceType(),
                    v.getpVersion(),
                    v.getpSystemType(),
                    v.getpDeviceType(),
                    v.getwVersion(),
                    v.getwSystemType(),
                    v.getwDeviceType(),
                    event.getResponseBody()
            );
            tvInfo.setText(text);
        } else {
            ToastUtil.showToast(this, getString(R.string.toast_data_fail) + "[" + resultCode + "]");
        }

    }
}
