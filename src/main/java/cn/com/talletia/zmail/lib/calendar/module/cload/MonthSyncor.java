/*
 * Runs a chain of data loaders for one sync task and persists their results only after every
 * loader in the chain has succeeded. addLoader links each new loader in front of the previous one,
 * so load starts at the most recently added loader. Each loader reports back through onResult,
 * which ticks that loader's key in a completion map. When every key is ticked, it resets the map,
 * announces startCacheTo and makes the chain write its data. A failure is forwarded at once, and
 * the progress callback receives each forwarded result with the total number of cached items
 * across the chain.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.Callback;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ISyncProgressCallback;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ITaskBean;
import cn.com.talletia.zmail.lib.calendar.module.cload.loader.BaseDataSyncLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MonthSyncor implements Callback {
    private String TAG = "MonthSyncor";
    private BaseDataSyncLoader currLoader;
    private ISyncProgressCallback mCallback;
    private String taskKey;

    private ConcurrentLinkedQueue<String> mLoadKeys = new ConcurrentLinkedQueue<>();
    private ConcurrentHashMap<String, Boolean> mCallbackLoad = new ConcurrentHashMap<>();

    public MonthSyncor(String taskName) {
        // Appends the task name so log lines of parallel tasks can be told apart.
        TAG = TAG.concat("-" + taskName);
    }


    /**
     * A null loader is ignored. The new loader becomes the head and points to the former head, so
     * loaders run in the reverse of the order they were added. Keys come from
     * BaseDataSyncLoader.key(), the class simple name, so two loaders of the same class share one
     * completion flag.
     */
    public MonthSyncor addLoader(BaseDataSyncLoader loader) {
        if (loader == null) {
            return this;
        }
        if (currLoader != null) {
            loader.addNext(currLoader);
        }
        currLoader = loader;
        currLoader.setCallback(this);
        mLoadKeys.add(currLoader.key());
        return this;
    }

    /**
     * At least one loader must be added first, because currLoader is dereferenced, and callback
     * must be non-null. The completion flags are reset before loading starts.
     */
    public void load(ITaskBean taskBean, ISyncProgressCallback callback) {
        mCallback = callback;
        loaderInitial(mCallbackLoad);
        taskKey = taskBean.taskKey();
        mCallback.startSync(taskKey);

        LogTools.i(TAG, "start load: %s", taskBean);
        currLoader.load(taskBean);
    }

    protected String info(BaseDataSyncLoader loader) {
        if (loader == null) {
            return "Null";
        }
        return loader.getClass().getSimpleName();
    }

    public int cacheDataTotal() {
        int cacheSize = currLoader.cacheDataTotal();
        LogTools.i(TAG, "start(%s) cacheSize: %s", taskKey, cacheSize);
        return cacheSize;
    }

    /**
     * Starts at the head loader. BaseDataSyncLoader.cacheDatas recurses down the chain and stops
     * at the first loader whose write fails.
     */
    boolean cacheTo() {
        LogTools.i(TAG, "start(%s) loader: %s, %s", taskKey, info(currLoader), info(currLoader));
        boolean cacheResult = currLoader.cacheDatas();
        LogTools.i(TAG, "start(%s) cacheResult: %s", taskKey, cacheResult);
        return cacheResult;
    }

    @Override
    public void onResult(final String key, final boolean isSuccess, int resultTotal) {
        // The handling is handed to ThreadUtil.executeRunnable rather than done inline in the
        // loader's callback.
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                boolean result = isSuccess;
                if (result) {
                    // For example, with loaders A and B, A succeeding gives {A:true, B:false}, so
                    // the method returns without notifying. B succeeding then makes every flag
                    // true.
                    loaderResult(mCallbackLoad, key);
                    if (!isLoaderCompleted(mCallbackLoad)) {
                        LogTools.d(TAG, "load(%s -- %s) onResult: Wait Next", taskKey, key);
                        return;
                    }
                    LogTools.d(TAG, "load(%s -- %s) onResult: %s", taskKey, key, result);

                    // Flags are reset before persisting so a later load or a repeated callback
                    // starts from a clean state.
                    loaderInitial(mCallbackLoad);
                    mCallback.startCacheTo(taskKey);
                    // A successful load still reports failure if persisting the data fails.
                    if (!cacheTo()) {
                        result = false;
                    }
                } else {
                    LogTools.w(TAG, "load(%s -- %s) onResult: %s", taskKey, key, result);
                }
                // The size is summed over the whole chain, not just the reporting loader.
                int cacheSize = currLoader.cacheDataTotal();
                LogTools.d(TAG, "cacheTo(%s) onResult: %s ,resultTotal: %d", taskKey, result, cacheSize);
                if (mCallback != null) {
                    mCallback.onResult(key, result, cacheSize);
                }
            }
        });
    }

    /**
     * 初始化加载标志
     */
    void loaderInitial(Map<String, Boolean> callbackLoad) {
        for (String key : mLoadKeys) {
            callbackLoad.put(key, false);
        }
    }

    void loaderResult(Map<String, Boolean> callbackLoad, String key) {
        callbackLoad.put(key, true);
    }

    /**
     * An empty map counts as completed.
     */
    boolean isLoaderCompleted(Map<String, Boolean> callbackLoad) {
        for (Boolean item : callbackLoad.values()) {
            if (!item) {
                return false;
            }
        }
        return true;
    }


}
