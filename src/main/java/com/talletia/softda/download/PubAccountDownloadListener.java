/*
 * Turns download callbacks into UI notifications and message-state updates for public-account
 * messages. UI screens register Handlers under string keys in the shared singleton's map. Start
 * and cancel events are copied to every registered Handler, progress goes to one preferred screen,
 * and byte counts are only logged. On completion the message is looked up by id and its file state
 * and path are set from the result. Saved files are decrypted and attached, an EventBus event is
 * posted, and the download cache entry is dropped.
 */
package com.talletia.softda.download;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.pubaccount.event.DownLoadRealFileEvent;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.MoaEnAndDecryptFileUtil;
import com.talletia.softda.util.UcsLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 公众号下载监听器 (实现AsyncTaskListener接口， 并在成功(异常)回调中实现业务处理)
 */
public class PubAccountDownloadListener implements AsyncTaskListener {

    public static final String TAG = "PubAccountDownloadListener";

    /**
     * Volatile so that a thread reading a non-null value in getInstance sees the fully constructed
     * object.
     */
    private static volatile PubAccountDownloadListener instance;

    /**
     * Handlers of UI screens keyed by screen name; registering an existing key replaces its
     * Handler, and progress routing looks up the keys "ShowVideoActivity" and "FileActivity".
     */
    private Map<String, Handler> handlerMap = new HashMap<String, Handler>();

    private PubAccountDownloadListener() {

    }

    /**
     * 获取单例实例的方法(单例实例子线程安全)
     * 
     * @return PubAccountDownloadListener 实例
     */
    public static PubAccountDownloadListener getInstance() {
        // Double-checked locking: the unlocked check skips synchronization once the instance
        // exists, and the inner check stops two threads that both saw null from creating two
        // instances.
        if (null == instance) {
            synchronized (PubAccountDownloadListener.class) {
                if (null == instance) {
                    instance = new PubAccountDownloadListener();
                }
            }
        }
        return instance;
    }

    /**
     * 注册handler
     * 
     * @param key UI界面的key值
     * @param handler handler
     */
    public void registerHandler(String key, Handler handler) {
        UcsLog.d(TAG, "Enter into registerHandler(key=" + key + ", handler=" + handler + ")... ");

        handlerMap.put(key, handler);
    }

    /**
     * Removing a key that was never registered leaves the map unchanged.
     */
    public void unregisterHandler(String key) {
        UcsLog.d(TAG, "Enter into unregisterHandler(key=" + key + ")... ");

        handlerMap.remove(key);
    }

    /**
     * 发送消息到订阅者Handler
     * 
     * @param message 消息
     */
    private void sendAllMessage(Message message) {

        if (null == message) {
            return;
        }

        //将消息发送到所有注册Handler
        try {
            Collection<Handler> handlers = handlerMap.values();
            if (null != handlers && handlers.size() > 0) {
                for (Handler handler : handlers) {
                    if (null != handler) {
                        // Each Handler gets its own copy from Message.obtain(message), because one
                        // Message object can sit in only one queue at a time; the passed message
                        // itself is never sent.
                        handler.sendMessage(Message.obtain(message));
                    }
                }
            }
        } catch (Exception e) {
            UcsLog.d(TAG, "sendAllMessage(...) occurred Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 文件下载前置过程
     */
    @Override
    public void onPreExecute(String msgId) {
        UcsLog.d(TAG, "Enter into onPreExecute(id=" + msgId + ")... ");

        Message message = Message.obtain();
        message.what = ConstMsgType.MSG_DOWNLOAD_ON_PRE_EXECUTE;
        message.obj = msgId;
        sendAllMessage(message);
    }

    @Override
    public void onCancelled(String msgId, Integer result) {
        UcsLog.d(TAG, "Enter into onCancelled(id=" + msgId + ", result=" + result + ")... ");

        // A null result is sent as -1 in arg1, since arg1 is a primitive int and unboxing null
        // would throw.
        if (null == result) {
            result = -1;
        }

        Message message = Message.obtain();
        message.what = ConstMsgType.MSG_DOWNLOAD_ON_CANCELLED;
        message.obj = msgId;
        message.arg1 = result;
        sendAllMessage(message);
    }

    @Override
    public void progressUpdateBytes(String msgId, Integer currBytes, Integer totalBytes) {
        // Byte-level progress is only logged; no Handler is notified.
        UcsLog.d(TAG,
                "Enter into progressUpdateBytes(currBypes=" + currBytes + ", totalBytes=" + totalBytes + ")... ");
    }

    /**
     * 文件下载百分比进度更新
     */
    @Override
    public void onProgressUpdate(String msgId, Integer progress) {
        UcsLog.d(TAG, "Enter into onProgressUpdate(id=" + msgId + ", progress=" + progress + ")... ");

        // Null becomes -1 for the same unboxing reason as in onCancelled.
        if (null == progress) {
            progress = -1;
        }

        Message message = Message.obtain();
        message.what = ConstMsgType.MSG_DOWNLOAD_ON_PROGRESS_UPDATE;
        message.obj = msgId;
        message.arg1 = progress;

        //由于监听器是单例的，需要区分UI(显示进度界面和文件传输界面)
        //ShowVideoActivity界面包含文件下载功能，优先处理
        Handler handlerTmp = handlerMap.get("ShowVideoActivity");
        // Progress goes to exactly one Handler, with ShowVideoActivity taking precedence over
        // FileActivity; if neither key is registered the update is dropped, and other registered
        // Handlers never see progress.
        if (null != handlerTmp) {
            handlerTmp.sendMessage(message);

            return;
        }

        //其次交给FileActivity界面处理
        handlerTmp = handlerMap.get("FileActivity");
        if (null != handlerTmp) {
            handlerTmp.sendMessage(message);

            return;
        }
    }

    /**
     * 文件下载完成回调，更新消息状态并通知界面
     */
    @Override
    public void onPostExecute(String msgId, Integer result, Integer totalFileLen) {
        UcsLog.d(TAG, "Enter into onPostExecute(id=" + msgId + ", result=" + result + ", totalFileLen=" + totalFileLen
                + ")... ");

        // A missing result becomes -1, which fails the result == 0 test below and takes the
        // failure branch.
        if (null == result) {
            result = -1;
        }

        // A null or negative length is normalized to -1.
        if (null == totalFileLen || totalFileLen < 0) {
            totalFileLen = -1;
        }

        // Without a cached message for this id there is nothing to update: no event is posted and
        // no cache entry is removed.
        ImMessage pubAccMsg = MessageHelper.getDownloadPubAccMsg(msgId);

        if (null == pubAccMsg) {
            return;
        }

        //如果下载成功，需要更新消息中的路径
        if (result == 0) {
            //更新为下载成功的状态
            UcsLog.d(TAG, "downLoadPubAccMsgfile onPostExecute: result=" + result);
            // State 2 marks success and 1 marks failure, on both fileState and
            // pubAccRealFileStatus.
            pubAccMsg.fileState = 2;
            pubAccMsg.pubAccRealFileStatus = 2;
            // If saving fails, the file is marked as failed, its path is cleared and an event is
            // posted.
            if (PSManager.getInstance().saveResourceOfPubAccMsg(pubAccMsg.chatRoomUri, pubAccMsg.serverFilePath,
                    pubAccMsg.filePath)) {
                //保存的合法路径
                pubAccMsg.filePath = PSManager.getInstance()
                        .getPathOfPubAccMsg(pubAccMsg.chatRoomUri, pubAccMsg.serverFilePath);

                //图片消息的解密
                if (pubAccMsg.isPubAccImgMsg() && !TextUtils.isEmpty(pubAccMsg.filePath)) {
                    // The saved path doubles as the big-image path before decryption.
                    pubAccMsg.imgBigPath = pubAccMsg.filePath;

                    //对大图解密
                    String imgBigDecryptUrl = MoaEnAndDecryptFileUtil.decryptFile(pubAccMsg.imgBigPath, false);
                    if (!TextUtils.isEmpty(imgBigDecryptUrl)) {
                        pubAccMsg.setImgBigDecryptUrl(imgBigDecryptUrl);

                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // Bounds-only decoding reads the image size without allocating pixels, so
                        // content becomes height*width, e.g. "1920*1080" for an image 1080 wide
                        // and 1920 tall.
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imgBigDecryptUrl, opts);
                        pubAccMsg.content = opts.outHeight + "*" + opts.outWidth;
                    }
                }
                //语音消息的解密
                else if (pubAccMsg.isPubAccAudioMsg() && !TextUtils.isEmpty(pubAccMsg.filePath)) {
                    //对语音解密
                    String audioDecryptUrl = MoaEnAndDecryptFileUtil.decryptFile(pubAccMsg.filePath, false);
                    // When decryption returns an empty path, the duration and decrypted URL are
                    // left unchanged.
                    if (!TextUtils.isEmpty(audioDecryptUrl)) {
                        pubAccMsg.contentForShow = ImUtil.getAudioDurationString(audioDecryptUrl, true);
                        pubAccMsg.setImgBigDecryptUrl(audioDecryptUrl); //使用imgBigDecrypt，方便ExpandableListView中回退之后按钮状态一致
                    }
                }

                //通知UI界面刷新
                EventBus.getDefault().post(new DownLoadRealFileEvent(pubAccMsg.chatRoomUri, pubAccMsg));
                UcsLog.d(TAG, "downLoadPubAccMsgfile onPostExecute: message=" + pubAccMsg.testImageMsg());
            } else {
                pubAccMsg.fileState = 1;
                pubAccMsg.pubAccRealFileStatus = 1;
                pubAccMsg.filePath = "";

                //通知UI界面刷新
                EventBus.getDefault().post(new DownLoadRealFileEvent(pubAccMsg.chatRoomUri, pubAccMsg));
            }
        } else {
            // The download reported a non-zero code, for example 2, 3 or 9 from
            // ThreadPoolDownloadTool, so the message is marked failed with an empty path.
            pubAccMsg.fileState = 1;
            pubAccMsg.pubAccRealFileStatus = 1;
            pubAccMsg.filePath = "";

            //通知UI界面刷新
            EventBus.getDefault().post(new DownLoadRealFileEvent(pubAccMsg.chatRoomUri, pubAccMsg));
        }

        //只需要将本地缓存清除：方便下次再需要下载时，无缓存干扰
        MessageHelper.removeDownLoadPubAccMsgCache(pubAccMsg.messageId);
    }

}
