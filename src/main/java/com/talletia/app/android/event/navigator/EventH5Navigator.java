/*
 * Opens a web page for events of the web message type. It takes the URL, the titles and summaries
 * in both languages, and the raw paramValue from the openParam object stored by the last matcher
 * call, then hands them to an HTML service resolved through ARouter.
 */
package com.talletia.app.android.event.navigator;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.talletia.business.messagecard.MessageType;
import cn.com.talletia.router.html.H5WorkbenchParams;
import cn.com.talletia.router.html.IHtmlInterfce;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.app.android.event.utils.EventLogger;

import org.json.JSONObject;

/**
 * @描述: 消息卡片H5跳转
 **/
public class EventH5Navigator extends BaseNavigator {

    private static final String TAG = "EventH5Navigator";

    public EventH5Navigator() {
        super(MessageType.WEB.getValue());
    }

    @Override
    public void navigate(Activity activity) {

        JSONObject param = getOpenParam();
        // The router lookup gives null when no service is registered at this path, which sends
        // control to the warning branch.
        IHtmlInterfce iHtmlInterfce = (IHtmlInterfce) ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation();
        if (param != null && iHtmlInterfce != null) {
            H5WorkbenchParams h5WorkbenchParams = new H5WorkbenchParams();
            String linkMobile = param.optString("link_mobile");
            // Without link_mobile there is no page to open, so the method stops before filling any
            // other field. optString returns an empty string for a missing key, and
            // TextUtils.isEmpty catches that case.
            if(TextUtils.isEmpty(linkMobile)){
                EventLogger.w(TAG, "EventH5Navigator navigate return: TextUtils.isEmpty(linkMobile)");
                return;
            }
            h5WorkbenchParams.setBaseUrl(linkMobile);
            String title = param.optString("title");
            String titleEn = param.optString("titleEn");
            String summary = param.optString("summary");
            String summaryEn = param.optString("summaryEn");
            String originData = param.optString("paramValue");
            EventLogger.w(TAG, "EventH5Navigator navigate" + param.toString());
            h5WorkbenchParams.setTitle(title);
            h5WorkbenchParams.setTitleEn(titleEn);
            h5WorkbenchParams.setSummary(summary);
            h5WorkbenchParams.setSummaryEn(summaryEn);
            h5WorkbenchParams.setOriginData(originData);
            iHtmlInterfce.startHtmlActivity(h5WorkbenchParams);
        } else {
            EventLogger.w(TAG, "openParam is null or htmlService too");
        }
    }
}
