/*
 * Process-wide entry point for tracking. A single eagerly created instance holds the main user
 * number and caller label that new AppCommonTracker instances copy at construction, plus the
 * ITracker that CustomTrackEventInfo.track hands each finished event to. It also creates random
 * transaction IDs and carries them between screens as an Intent extra.
 */
package cn.com.talletia.app.base.track;

import android.content.Intent;

import cn.com.talletia.lib.log.LogTools;

import java.util.UUID;

/**
 * App跟踪入口
 */

public class AppTracker{

    public static final String EXTRA_TRANS_ID = "extra_trans_id";

    // 提供给跟踪的用户信息
    String mainUserNo;
    ITracker tracker;
    private String trackerCallBy;

    final static  AppTracker INSTANCE = new AppTracker();

    public static AppTracker getInstance(){
        return INSTANCE;
    }

    /**
     * 注册跟踪类对象
     *
     * @param customTracker
     */
    public AppTracker registerTracker(ITracker customTracker){
        tracker = customTracker;
        return this;
    }

    public ITracker getTracker(){
        // If nothing is registered, or null was registered, a no-op tracker is installed, so
        // events are silently dropped rather than causing a failure.
        if(tracker == null) tracker = new ITracker.DefITracker();
        return tracker;
    }

    public void setTrackerCallBy(String trackerCallBy) {
        this.trackerCallBy = trackerCallBy;
    }

    public String getTrackerCallBy() {
        return trackerCallBy;
    }

    public static String newTransId(){
        // Returns a random UUID string; BaseAppHttpTracker uses one per request as the Log_ID
        // shared by its request and result lines.
        return UUID.randomUUID().toString();
    }

    /**
     * 透传事务编号
     * @param intent
     * @param transId
     * @return
     */
    public static Intent injectTransId(Intent intent, String transId){
        intent.putExtra(EXTRA_TRANS_ID, transId);
        return intent;
    }

    public static String injectTransId(Intent intent){
        // A missing intent or missing extra logs the target class name, or "" when there is none,
        // and returns null.
        if(intent == null || !intent.hasExtra(EXTRA_TRANS_ID)){
            LogTools.e("AppTracker", "TransId is Null!!! %s"
                    , intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName());
            return null;
        }

        return intent.getStringExtra(EXTRA_TRANS_ID);
    }

    public String mainUserNo() {
        return mainUserNo;
    }

    public void setMainUserNo(String mainUserNo) {
        this.mainUserNo = mainUserNo;
    }

    public interface ITracker {
        /**
         * 跟踪日志输出
         *
         * @param eventInfo
         */
        void track(CustomTrackEventInfo eventInfo);

        // 空实现
        class DefITracker implements ITracker {

            @Override
            public void track(CustomTrackEventInfo eventInfo) {

            }
        }
    }
}
