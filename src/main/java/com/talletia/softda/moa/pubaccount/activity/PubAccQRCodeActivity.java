/*
 * Shows the QR code of one public account, passed in as the Serializable extra "PUBACC", and lets
 * the user save it to storage. onCreate registers a Handler under TAG with
 * ImUiCallbackInterfaceImpl, builds the widgets, then asks PsModuleController for the code; the
 * reply comes back as a MSG_PUBACC_GET_QRCODE_RESULT message whose Bundle names a file, which
 * updateQRCode decodes into the rounded bitmap shown on screen. The title button opens a bottom
 * dialog and the popup item saves the same bitmap. onDestroy unregisters the handler and recycles
 * that bitmap.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.bean.TimeOutThread;
import com.talletia.softda.moa.pubaccount.widget.ActionPopWindow;
import com.talletia.softda.moa.qrcode.bean.PubAccQR;
import com.talletia.softda.moa.qrcode.bean.PubAccQRInfo;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MD5;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.lang.ref.WeakReference;

public class PubAccQRCodeActivity extends UcsActivity implements View.OnClickListener {

    /**
     * Used as the log tag and also as the key for both registerHandler and unregisterHandler, so
     * the two calls always name the same entry.
     */
    public static final String TAG = "PubAccQRCodeActivity";

    private TextView tvPubAccName;

    private ImageView ivLogo;

    private ImageView ivQRCode;

    private Bitmap defaultBitMap;

    private Context mContext;

    private TextView tvTitleName;

    /**
     * Shown in getQRCodeFromServer and dismissed in updateQRCode or onDestroy.
     */
    private ProgressDialog progress;// 正在获取中进度条

    private TimeOutThread timer;

    private RelativeLayout rlTitle;

    /**
     * 右上角按钮 .
     */
    private ImageButton ibtnAction;

    /**
     * 弹框 .
     */
    private ActionPopWindow actionPopWin;

    private Handler handler;

    /**
     * Null when the extra is missing, in which case initData closes the activity; its uri is
     * compared against each result and also names the saved file.
     */
    private PubAccount pubAcc;

    /**
     * 二维码bitmap.
     */
    private Bitmap qrBitmap;

    @Override
    protected void onCreate(Bundle paramBundle) {
        UcsLog.d(TAG, "---------------PubAccQRCodeActivity onCreate---------------");
        super.onCreate(paramBundle);
        mContext = this;
        setContentView(R.layout.view_pubacc_qr_code);
        pubAcc = (PubAccount) getIntent().getSerializableExtra("PUBACC");
        UcsLog.d(TAG, "pubAcc[" + pubAcc + "]");
        // 1.注册Handler
        registerHandler();
        initWidget();
        initData();
    }

    @Override
    public void onClick(View arg0) {
        // Handles both the title button and the popup item, because this activity is also passed
        // as the click listener to ActionPopWindow.
        int id = arg0.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_sumbit) {
            showDecisionDialog();
        } else if (id == R.id.ll_popupwindow_item1) {// 保存到手机
            saveQR2Phone();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that may still be showing so it does not outlive its activity window.
        closedProgressDialog();
        // 2.注销Handler
        unRegisterHandler();
        if (handler != null && timer != null) {
            handler.removeCallbacks(timer);
            UcsLog.d(TAG, "handler.removeCallbacks(timer)");
        }
        // The isRecycled check makes recycling happen at most once; nulling the field drops the
        // last reference here.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        System.gc();
        UcsLog.d(TAG, "onDestroy");
    }

    /**
     * 控件初始化.
     */
    private void initWidget() {
        // 设置标题栏控件
        tvPubAccName = (TextView) findViewById(R.id.tv_pubacc_name);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        ivQRCode = (ImageView) findViewById(R.id.iv_qr_code);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);

        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.loading));
        progress.setCancelable(true);
        // Returning false leaves key handling to the dialog, so Back cancels it, since it is
        // cancelable; the request keeps running and its result still reaches updateQRCode.
        progress.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                return false;
            }
        });

        rlTitle = (RelativeLayout) findViewById(R.id.rl_title_top);
        ibtnAction = (ImageButton) findViewById(R.id.btn_sumbit);
        ibtnAction.setOnClickListener(this);

        ibtnAction.setImageResource(R.drawable.title_popup_action_selector);
        // Icons and labels are index-aligned one-element arrays; tapping that single item arrives
        // in onClick as ll_popupwindow_item1.
        int[] imgs = {R.drawable.icon_save};
        int[] contents = {R.string.savetophone};
        actionPopWin = new ActionPopWindow(this.mContext, imgs, contents, this);
        tvTitleName.setText(R.string.str_pubacc_qrcode);
    }

    /**
     * 数据初始化.
     */
    private void initData() {
        defaultBitMap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.pub_acc_default_image);
        // Without an account there is nothing to fetch, so initData shows a toast and finishes
        // without sending any request.
        if (pubAcc == null) {
            Toast.makeText(mContext, R.string.str_no_exists_pubacc, Toast.LENGTH_LONG).show();
            finish();
        } else {
            PortraitUtil.fillIcenterPubAccountPortrait(this, pubAcc.uri, pubAcc.logoPath, ivLogo);
            String accountName = PsModuleDatacache.getPubAccountName(pubAcc.uri);
            // an account that he does not follow (one that the search found) is not in the cache: the name that it came with
            if (SystemUtil.isNullOrEmpty(accountName)) {
                // Falls back to the account's own Chinese or English name, chosen by the same
                // locale/version rule that MainService applies.
                accountName = MainService.isShowCNNameByLocaleAndVersionType() ? pubAcc.name : pubAcc.enName;
            }
            tvPubAccName.setText(accountName);
            getQRCodeFromServer(pubAcc);
        }
    }

    /**
     * 注册handler，handle消息.
     */
    private void registerHandler() {
        // Reuses an existing handler, so registering again never creates a second one.
        if (handler == null) {
            handler = new PubAccQRCodeHandler(PubAccQRCodeActivity.this);
        }
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
    }

    /**
     * 取消注册handler，移除handle消息.
     */
    private void unRegisterHandler() {
        UcsLog.d(TAG, "unRegisterHandler key=" + TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
    }

    /**
     * The PubAccQR object is serialized only for the log line; the request itself passes just the
     * uri and the constant 2 to getQRCode.
     */
    private void getQRCodeFromServer(PubAccount pubAcc) {
        if (pubAcc != null) {
            showProgressDialog();
            PubAccQRInfo pubAccQRInfo = new PubAccQRInfo();
            pubAccQRInfo.setPubAccId(pubAcc.uri);
            PubAccQR pubAccQR = new PubAccQR();
            pubAccQR.setActionInfo(pubAccQRInfo);
            pubAccQR.setActionName("QR_PUBACC");
            UcsLog.i(TAG, "getQRCodeFromServer json[" + pubAccQR.getJsonStr(pubAccQR) + "] " +
                    "PubAccId[" + pubAcc.uri + "]");
            PsModuleController.getInstance().getQRCode(pubAcc.uri, 2);
        }
    }

    /**
     * Without a Bundle the defaults are code 0 and an empty uri, so the result falls into the
     * not-exists or failure branch. A reply for a different uri closes the activity, code 200
     * loads the file, and any other code shows the fail toast and closes.
     */
    private void updateQRCode(Bundle msgData) {
        int iReturnCode = 0;
        String filePath = "";
        String uri = "";
        if (msgData != null) {
            iReturnCode = msgData.getInt("iReturnCode");
            filePath = msgData.getString("filePath");
            uri = msgData.getString("uri");
        }
        UcsLog.d(TAG, "updateQRCode pubAcc[" + pubAcc + "] iReturnCode[" + iReturnCode + "]");
        // Clearing the timeout and the spinner before branching means every outcome, including the
        // ones that finish, leaves no pending UI.
        cancelTimeOutTask();
        closedProgressDialog();
        if (pubAcc.uri.equals(uri)) {
            if (iReturnCode == 200) {
                Bitmap bm = BitmapFactory.decodeFile(filePath);
                if (bm != null) {
                    // qrBitmap is replaced only when decodeFile returns a bitmap; the corner
                    // argument is 8.
                    qrBitmap = MainService.getRoundedCornerBitmap(bm, 8);
                }
                if (qrBitmap != null) {
                    ivQRCode.setImageBitmap(qrBitmap);
                } else {
                    Toast.makeText(mContext, R.string.decode_bitmap_error, Toast.LENGTH_SHORT)
                            .show();
                    PubAccQRCodeActivity.this.finish();
                }
            } else {
                Toast.makeText(mContext, R.string.str_get_qr_code_fail, Toast.LENGTH_SHORT).show();
                PubAccQRCodeActivity.this.finish();
            }
        } else {
            Toast.makeText(mContext, R.string.str_no_exists_pubacc, Toast.LENGTH_SHORT).show();
            PubAccQRCodeActivity.this.finish();
        }
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity; the activity is
     * reachable only through the weak reference.
     */
    private static class PubAccQRCodeHandler extends Handler {

        /**
         * 弱引用处理避免内存泄漏
         */
        private static WeakReference<PubAccQRCodeActivity> mActivity;

        public PubAccQRCodeHandler(PubAccQRCodeActivity activity) {
            mActivity = new WeakReference<PubAccQRCodeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected, get() returns null and the message is dropped
            // without any effect.
            PubAccQRCodeActivity activity = mActivity.get();
            if (activity != null) {
                UcsLog.i(TAG, "[PubAccQRCCodeHandler handleMessage] msg.what : " + msg.what);
                // Only the QR result message is acted on; any other message type reaches this
                // handler and is ignored.
                switch (msg.what) {
                    // 获取公众号二维码结果
                    case ConstMsgType.MSG_PUBACC_GET_QRCODE_RESULT:
                        activity.updateQRCode(msg.getData());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void showProgressDialog() {
        if (progress != null) progress.show();
    }

    private void closedProgressDialog() {
        if (progress != null && progress.isShowing()) progress.dismiss();
    }

    /**
     * The dialog is shown first, and only then is its window docked to the bottom, stretched to
     * full width and given the dlg_qrcode layout; calling setContentView after show replaces the
     * AlertDialog's default content.
     */
    private void showDecisionDialog() {
        final Dialog noticeDialogSaved = new AlertDialog.Builder(mContext).create();
        Window window = noticeDialogSaved.getWindow();
        noticeDialogSaved.show();
        noticeDialogSaved.getWindow().setGravity(Gravity.BOTTOM);
        noticeDialogSaved.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        window.setContentView(R.layout.dlg_qrcode);
        TextView tvSave = (TextView) window.findViewById(R.id.btn_save_qrcode);
        TextView tvCancle = (TextView) window.findViewById(R.id.btn_cancel_save);

        // 给按钮添加事件监听
        tvSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /* 保存二维码到手机 */
                if (noticeDialogSaved != null) noticeDialogSaved.dismiss();
                // Saves the bitmap that updateQRCode produced, once the dialog has closed.
                saveQR2Phone();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /* 取消操作 */
                if (noticeDialogSaved != null) noticeDialogSaved.dismiss();
            }
        });
    }

    /**
     * Removes the timer runnable, if one is set, so that it cannot fire after a result has
     * arrived.
     */
    private void cancelTimeOutTask() {
        if (handler != null && timer != null) {
            handler.removeCallbacks(timer);
            UcsLog.d(TAG, "handler.removeCallbacks(timer)");
        }
    }

    /**
     * The file name is the MD5 of the account uri plus ".jpg" inside the SD-card save directory,
     * so saving the same account again always targets the same path. Any exception is only logged,
     * and then the popup stays open.
     */
    private void saveQR2Phone() {
        UcsLog.d(TAG, "save image to phone ");
        try {
            String dataDic = MainService.getSdCardPath(SystemUtil.SAVE_DIR);
            MD5 md5 = MD5.getInstance();
            String fileNameMd5 = md5.stringToMD5(pubAcc.uri);
            String fileName = fileNameMd5 + ".jpg";
            String localUrl = dataDic + fileName;

            boolean saveBitmap = FileUtil.saveBitmap2File(qrBitmap, localUrl);
            if (saveBitmap) {// 保存成功
                // The localized message takes the full saved path as its format argument.
                String str = String.format(mContext.getString(R.string.save_qr_to_phone), localUrl);
                Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {// 保存失败
                Toast.makeText(mContext, R.string.save2phone_failed, Toast.LENGTH_LONG).show();
            }
            // Dismisses the popup on both success and failure; this also runs when the save was
            // started from the dialog.
            actionPopWin.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            UcsLog.e(TAG, "save image to phone exception[" + e.toString() + "]");
        }
    }
}
