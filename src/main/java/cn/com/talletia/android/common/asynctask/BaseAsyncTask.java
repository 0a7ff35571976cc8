package cn.com.talletia.android.common.asynctask;

import android.os.AsyncTask;

/**
 * 异步任务的基类
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
