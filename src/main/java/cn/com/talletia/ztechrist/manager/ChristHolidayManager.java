/*
 * Connects fetching topics from the server with the local file cache. One shared instance is
 * created on the first getInstance call. It holds a ChristHolidaySrv built from the application's
 * user number, language and token as they are at that moment. getAndSaveNewTopicInfo wraps the
 * caller's callback so that a non-empty result is written to the cache before the caller sees it,
 * while getLocalTopicInfo reads only the cache. onDestory cancels any running request and drops
 * the instance, so the next getInstance builds a fresh one with the current credentials.
 */
package cn.com.talletia.ztechrist.manager;

import android.util.Log;

import cn.com.talletia.ztechrist.ADChristImpl;
import cn.com.talletia.ztechrist.entity.TopicEntity;
import cn.com.talletia.ztechrist.serverproxy.ChristHolidaySrv;
import cn.com.talletia.ztechrist.serverproxy.IGetNetTopicEntityCallBack;

import com.google.gson.Gson;

import java.util.List;

public class ChristHolidayManager {
    private static ChristHolidayManager instance = null;

    public static ChristHolidayManager getInstance() {
        if (instance == null) {
            instance = new ChristHolidayManager();
        }
        return instance;
    }

    private ChristHolidaySrv holidaySrv = new ChristHolidaySrv(ADChristImpl.getInstance().application.getUserNo(),
            ADChristImpl.getInstance().application.getLanguageString(), ADChristImpl.getInstance().application.getToken());

    public void getAndSaveNewTopicInfo(IGetNetTopicEntityCallBack callBack) {
        holidaySrv.getTopicEntity(new IGetNetTopicEntityCallBack() {
            @Override
            public void onSuccess(List<TopicEntity> mTopicEntities) {
                Log.e("Holiday", "onSuccess-->"+new Gson().toJson(mTopicEntities));
                if (null != mTopicEntities && !mTopicEntities.isEmpty()) {
                    // The user number is read again here, when the callback runs, instead of
                    // reusing the one the service was built with.
                    ChristHolidayFileCacheUtils.saveJsonFile(ADChristImpl.getInstance().application.getUserNo(),new Gson().toJson(mTopicEntities));
                    callBack.onSuccess(mTopicEntities);
                } else {
                    // A null or empty list counts as failure and also triggers the application's
                    // cleanCache.
                    ADChristImpl.getInstance().application.cleanCache();
                    callBack.onFailure("Get data is null");
                }
            }

            @Override
            public void onFailure(String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * 获取本地缓存的话题
     *
     * @return 本地缓存的话题，没有时返回null
     */
    public List<TopicEntity> getLocalTopicInfo(String userNo) {
        // Also returns null when the file exists but reading it fails, since readJsonFile then
        // returns null.
        return ChristHolidayFileCacheUtils.getLocalEntity(userNo);
    }

    public void onDestory() {
        if (null != holidaySrv) {
            holidaySrv.cancelRequest();
            holidaySrv = null;
        }
        instance = null;
    }
}
