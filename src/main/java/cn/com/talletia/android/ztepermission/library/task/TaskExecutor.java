/*
 * AsyncTask base whose subclasses compute in doInBackground and get the result through onFinish on
 * the main thread, since onPostExecute is final.
 */
package cn.com.talletia.android.ztepermission.library.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 在后台线程计算结果，在主线程交给 onFinish
 */
public abstract class TaskExecutor<T> extends AsyncTask<Void, Void, T> {

    public TaskExecutor(Context context) {
    }

    @Override
    protected final void onPostExecute(T result) {
        onFinish(result);
    }

    protected abstract void onFinish(T result);
}
