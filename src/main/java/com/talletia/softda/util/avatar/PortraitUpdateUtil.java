/*
 * Rebuilds every stored group avatar whose member id set contains a given user. It reads all id
 * sets on the calling thread. Then, on a ThreadUtil worker, it turns each matching set into a list
 * of stored picture paths, runs MerGroupHead.mergeGroupHead for that group and logs the outcome.
 * After all groups it posts one UserLogoChangeEvent on the default EventBus.
 */
package com.talletia.softda.util.avatar;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PortraitUpdateUtil {

    private static final String TAG_IDS = "_ids";

    public static void changeGroupHead(final String userId) {

        final Map<String, Set<String>> idSetMap = PortraitPreferencesUtil.getAllStringSetList();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, Set<String>> entry : idSetMap.entrySet()) {
                    Set<String> idSet = entry.getValue();
                    // Turns the stored key back into the group URI by removing "_ids". Note that
                    // replace removes every occurrence, not just the suffix.
                    final String groupUri = entry.getKey().replace(TAG_IDS, "");
                    if (idSet != null && idSet.contains(userId)) {
                        List<String> pathList = new ArrayList<>();
                        for (String id : idSet) {
                            // An id with no stored path adds an empty string, so the list is never
                            // empty when the set is not.
                            pathList.add(PortraitPreferencesUtil.getString(id, ""));
                        }
                        if (!pathList.isEmpty() && !TextUtils.isEmpty(groupUri)) {
                            MerGroupHead.mergeGroupHead(groupUri, pathList, new MergeGroupHeadListener() {

                                @Override
                                public void onResourceReady(Bitmap bitmap, String localPath) {
                                    UcsLog.i("PortraitUpdateUtil", "changeGroupHead success groupUri="+groupUri);
                                }

                                @Override
                                public void onMergeFailed(String errorMsg) {
                                    UcsLog.e("PortraitUpdateUtil", "changeGroupHead failed errorMsg="+errorMsg);
                                }
                            });
                        }
                    }
                }
                // Posted once, after every merge, since each merge finishes before it returns. It
                // is posted even when no group matched or every merge failed.
                EventBus.getDefault().post(new UserLogoChangeEvent(""));
            }
        });

    }

}
