/*
 * Runs a RunDoThing callback on a new background thread, optionally showing a dialog first.
 * start() shows the dialog when isShowDialog is set and then starts MyThread. MyThread runs the
 * callback and posts message 0 to threadHandler, whose handleMessage dismisses the dialog if it is
 * still showing.
 */
package cn.com.talletia.lib.zm.commonutils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.talletia.lib.zm.base.ui.LoadingImageDialog;

public class ShareThreadUtil {

    private Handler handler;
    private Context mContext;
    private Dialog dialog;
    private boolean isShowDialog = false;
    private RunDoThing rDoThing;

    /**
     * isShowDialog stays false here, so start() never shows this dialog, though the handler still
     * dismisses it if something else has shown it.
     */
    public ShareThreadUtil(Context context, Dialog dialog, RunDoThing irdoThing) {
        mContext = context;
        rDoThing = irdoThing;
        this.dialog = dialog;
    }

    /**
     * This constructor has no dialog, so start() only runs the callback.
     */
    public ShareThreadUtil(Context context, RunDoThing irdoThing) {
        mContext = context;
        rDoThing = irdoThing;
        this.dialog = null;
        isShowDialog = false;
    }

    public ShareThreadUtil(Context context, LoadingImageDialog dialog, RunDoThing irdoThing, boolean isShowDialog) {
        mContext = context;
        rDoThing = irdoThing;
        // A null dialog is replaced with a new LoadingImageDialog, so show and dismiss always have
        // a target.
        if (dialog == null) {
            dialog = new LoadingImageDialog(mContext);
        }
        this.dialog = dialog;
        this.isShowDialog = isShowDialog;
    }

    @SuppressLint("HandlerLeak")
    public Handler threadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is acted on, and it is the only message MyThread sends.
            if (msg.what == 0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    };

    public void start() {
        if (isShowDialog && dialog != null) {
            this.dialog.show();
        }
        MyThread myThread = new MyThread(threadHandler, rDoThing);
        myThread.start();
    }

    public interface RunDoThing {
        public void runDoting();
    }

    private class MyThread extends Thread {
        private Handler threadHandler;
        private RunDoThing rDoThing;

        public MyThread(Handler tdHandler, RunDoThing irDoThing) {
            threadHandler = tdHandler;
            rDoThing = irDoThing;
        }

        @Override
        public void run() {
            super.run();
            try {
                rDoThing.runDoting();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sent whether runDoting returns normally or throws, so the dialog is dismissed.
                threadHandler.sendEmptyMessage(0);
            }
        }
    }
}
