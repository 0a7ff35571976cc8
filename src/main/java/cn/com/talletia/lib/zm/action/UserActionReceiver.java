/*
 * Receives broadcasts and passes two cache-clean actions to every listener in the static
 * ACTION_RECEIVERS map. onReceive hands the intent to dispatchAction, which picks an Action by the
 * intent's action string and passes it to dispatch. dispatch walks the map while holding a lock on
 * UserActionListener.class and runs the Action on each listener. Listeners are keyed by their
 * hashCode, so removal needs an object with the same hash code as the one registered.
 */
package cn.com.talletia.lib.zm.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.com.talletia.android.http.okhttp.OkHttpUtils;
import cn.com.talletia.app.base.broadcast.AppBroadcast;
import cn.com.talletia.lib.log.LogTools;

public class UserActionReceiver extends AppBroadcast {

    /**
     * 广播请求监听Map
     */
    public static final SparseArray<UserActionListener> ACTION_RECEIVERS = new SparseArray<>();

    @Override
    public void onReceive(Context context, final Intent intent) {
        super.onReceive(context, intent);
        dispatchAction(intent);
    }

    /**
     * 事件调度执行
     * @param intent 动作源
     */
    private void dispatchAction(Intent intent) {
        final String action = intent.getAction();
        // Intents without an action are ignored; TextUtils.isEmpty also returns true for null.
        if(TextUtils.isEmpty(action)){
            return ;
        }

        if(action.equals("cn.com.talletia.zmail.app.ui.fragment.SetFragment_cleaning_cache_data")){
            dispatch(new UserActionListener.Action() {
                @Override
                public void onAction(UserActionListener listener) {
                    LogTools.i(TAG, listener.getClass().getSimpleName() + " 清理缓存, onCacheCleaning() ");
                    listener.onCacheCleaning();

                }
            });

            // After the listeners are told that cleaning has started, all pending OkHttp requests
            // are cancelled; the clean-end branch does not cancel anything.
            OkHttpUtils.getInstance().cancelAll();

        }else if(action.equals("cn.com.talletia.zmail.app.ui.fragment.SetFragment_clean_cache_data")){
            dispatch(new UserActionListener.Action() {
                @Override
                public void onAction(UserActionListener listener) {
                    LogTools.i(TAG, listener.getClass().getSimpleName() + " 清理缓存, onCacheCleanEnd() ");
                    listener.onCacheCleanEnd();
                }
            });
        }
    }

    /**
     * 事件派发执行调度处理
     * @param action action
     */
    private void dispatch(UserActionListener.Action action){
        synchronized (UserActionListener.class){
            int count = ACTION_RECEIVERS.size();
            for(int i = 0 ; i < count; i++){
                // Each entry is read through its key at index i; a null value is dropped from the
                // map and not called.
                int key = ACTION_RECEIVERS.keyAt(i);
                UserActionListener listener = ACTION_RECEIVERS.get(key);
                if(listener != null){
                    action.onAction(listener);
                }else{
                    ACTION_RECEIVERS.remove(key);
                }
            }
        }


    }

    /**
     * 注册actionListener
     * @param listener listener
     */
    public static void registerActionListener(UserActionListener listener){
        if(listener != null){
            // Registering the same object twice keeps a single entry, and a different object with
            // an equal hash code replaces the earlier listener.
            ACTION_RECEIVERS.put(listener.hashCode(), listener);
        }
    }

    /**
     * 移除actionListener
     * @param listener listener
     */
    public static void removeActionListener(UserActionListener listener){
        if(listener != null){
            // This removes whatever listener currently sits under this hashCode key, which may be
            // another object with the same hash code.
            ACTION_RECEIVERS.remove(listener.hashCode());
        }
    }
}
