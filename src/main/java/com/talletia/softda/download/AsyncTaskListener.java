/*
 * Callbacks a download reports through, each keyed by a message id: start, byte and percentage
 * progress, completion with a result code, and cancellation.
 */
package com.talletia.softda.download;

/**
 * 文件下载（通过AsyncTask下载）过程监听器
 */
public interface AsyncTaskListener {

    void onPreExecute(String msgId);

    void progressUpdateBytes(String msgId, Integer currBytes, Integer totalBytes);

    void onProgressUpdate(String msgId, final Integer progress);

    void onPostExecute(String msgId, final Integer result, final Integer totalFileLen);

    void onCancelled(String msgId, final Integer result);
}
