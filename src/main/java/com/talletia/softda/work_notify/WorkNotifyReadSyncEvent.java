/*
 * Turns a read-sync SDK message into the list of message ids that another client has marked as
 * read. The message's subContent is a JSON object with type, to and msgid. It is accepted only if
 * to is non-empty and matches the configured work-notify uri. If that configuration value is
 * empty, any non-empty to is accepted. The parsed ids accumulate in msgids, which toString also
 * reports.
 */
package com.talletia.softda.work_notify;

import android.text.TextUtils;

import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息状态改变事件
 */
public class WorkNotifyReadSyncEvent {
    private static final String TAG = "WorkNotifyReadSyncEvent";
    private String type = "";
    private String to = "";
    private List<String> msgids = new ArrayList<>();

    private Msg sdkMsg;

    public WorkNotifyReadSyncEvent(Msg sdkMsg) {
        this.sdkMsg = sdkMsg;
    }

    public List<String> getHasReadedMsgIds() {
        if (sdkMsg != null && !TextUtils.isEmpty(sdkMsg.subContent)) {
            try {
                JSONObject jsonObject = new JSONObject(sdkMsg.subContent);
                type = jsonObject.getString("type");
                to = jsonObject.getString("to");
                String ids = jsonObject.getString("msgid");
                String workNotifyUri = Utils.getAppConfigProperty("icenterWorkNotifyUri");
                // A missing type, to or msgid key makes getString throw, and the catch then
                // returns msgids as it stood before the call.
                if (TextUtils.isEmpty(to) || ((!TextUtils.isEmpty(workNotifyUri) && !workNotifyUri.equals(to)))) {
                    return new ArrayList<>();
                }
                if (!TextUtils.isEmpty(ids)) {
                    List<String> msgIdLists = Arrays.asList(ids.split(","));

                    for (String itd : msgIdLists) {
                        // Only ids ending in "_1" are kept, with that suffix stripped. For
                        // example, "a1_1,b2_0,,c3_1" yields [a1, c3].
                        if (!TextUtils.isEmpty(itd) && itd.endsWith("_" + 1)) {
                            String a = itd.substring(0, itd.length() - ("_" + 1).length());
                            msgids.add(a);
                        }
                    }
                }
                UcsLog.d(TAG, "json subContent   type:" + type + "  to:" + to + "  msgids:" + msgids + "   ");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return msgids;
    }

    @Override
    public String toString() {
        return "WorkNotifyReadSyncEvent{" +
                "sdkMsg=" + sdkMsg +
                ", type='" + type + '\'' +
                ", to='" + to + '\'' +
                ", msgids=" + msgids +
                '}';
    }
}
