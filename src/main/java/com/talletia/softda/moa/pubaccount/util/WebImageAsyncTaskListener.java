/*
 * Receives callbacks from one web-image download task. Every callback except completion only logs.
 * When the task finishes, onPostExecute posts a DownLoadWebImageFinishEvent on the default
 * EventBus. The event carries the url, list position and local file path given to the constructor,
 * plus the task's result code, so a subscriber can find the row whose image is now on disk.
 */
package com.talletia.softda.moa.pubaccount.util;

import com.talletia.softda.download.AsyncTaskListener;
import com.talletia.softda.moa.pubaccount.event.DownLoadWebImageFinishEvent;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class WebImageAsyncTaskListener implements AsyncTaskListener {

    String TAG = "WebImageAsyncTaskListener";
    String localFilePath;
    int position;

    String url;

    /**
     * One listener is made per download, and its fields never change afterwards. That is why the
     * finish event can name the exact url, file and row it belongs to.
     */
    public WebImageAsyncTaskListener(String url, String localFilePath, int position) {
        this.localFilePath = localFilePath;
        this.url = url;
        this.position = position;

    }

    @Override
    public void onPreExecute(String taskName) {
        UcsLog.d(TAG, "Enter into onPreExecute(id=" + taskName + ")... ");
    }

    @Override
    public void onCancelled(String id, Integer result) {
        UcsLog.d(TAG, "Enter into onCancelled(id=" + id + ", result="
                + result + ")... ");
    }

    @Override
    public void progressUpdateBytes(String id, Integer currBypes,
                                    Integer totalBytes) {
        UcsLog.d(TAG, "Enter into progressUpdateBytes(currBypes="
                + currBypes + ", totalBytes=" + totalBytes + ")... ");
    }

    @Override
    public void onProgressUpdate(String id, Integer progress) {
        UcsLog.d(TAG, "Enter into onProgressUpdate(id=" + id
                + ", progress=" + progress + ")... ");
    }

    @Override
    public void onPostExecute(String taskName, Integer ret,
                              Integer totalFileLen) {
        UcsLog.d(TAG, "Enter into onPostExecute(id=" + taskName
                + ", result=" + ret + ", totalFileLen=" + totalFileLen + ")... ");
        // A null result from the task becomes -1, so the event always carries an int code. A task
        // that reports null is therefore seen by subscribers as a failure code rather than as a
        // missing value.
        int result = -1;
        if (ret != null) {
            result = ret;
        }
        int totalSize = -1;
        if (null != totalFileLen && totalFileLen >= 0) {
            totalSize = totalFileLen;
        }

        // The event is posted on whatever thread calls onPostExecute. Each subscriber's EventBus
        // thread mode decides where it is finally handled.
        EventBus.getDefault().post(new DownLoadWebImageFinishEvent(url, result, position, localFilePath));

    }
}
