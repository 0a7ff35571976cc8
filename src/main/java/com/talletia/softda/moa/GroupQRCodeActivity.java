/*
 * Shows a group's QR code together with its avatar and name. On creation it registers a handler
 * with MainService and ImUiCallbackInterfaceImpl under the TAG key, shows a progress dialog, and
 * draws the cached group info. It then asks PsModuleController for the QR code on a background
 * thread. A MSG_GROUP_GET_QRCODE_RESULT message carries a bundle with the return code, expiry
 * text, remaining days and image path, which updateGroupInfoUI renders and remembers. Other
 * message codes refresh the group info or close the screen for this group. The remembered path is
 * later copied to the SD-card save directory by saveQR2Phone, which is reached from the bottom
 * dialog or the popup item.
 */
package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.pubaccount.widget.ActionPopWindow;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MD5;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class GroupQRCodeActivity extends UcsActivity implements View.OnClickListener
{
    public static final String TAG = "GroupQRCodeActivity";

    private Handler handler;

    private ImageView ivGroupHeader;

    private TextView tvGroupName;

    private ImageView ivQRCode;

    private TextView tvQRCodeExpire;

    private TextView tvTitleName;

    private String recipientUri;

    private ProgressDialog progress;

    private View waterMarkView;

    private ImageButton ibtnAction;

    private Context mContext;

    private ActionPopWindow actionPopWin;

    /**
     * Set only when a result bundle holds a non-empty filePath. saveQR2Phone copies from this path
     * and reports failure while it is still null.
     */
    private String qrCodeFilePath = null;

    /**
     * 二维码过期时间
     */
    public String validTime = "";

    //过期剩余天数
    int remainDay = 30;

    private RelativeLayout rlTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG,"---------------GroupQRCodeActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.view_group_qr_code);
        // May be null if the extra is absent; updateGroupInfoUI then returns before touching any
        // view.
        recipientUri = getIntent().getStringExtra("DialogueURI");
        UcsLog.d(TAG,"Dialogue recipientUri=" + recipientUri);

        // The handler is registered before getQRCodeFromServer starts the request. The
        // updateGroupInfoUI(null) call draws the cached name and avatar while the progress dialog
        // waits for the reply.
        registerHandler();
        initWidget();
        showProgressDialog();
        updateGroupInfoUI(null);
        getQRCodeFromServer();
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        if (viewId == R.id.btn_back)
        {// 返回键
            finish();
        }
        else if (viewId == R.id.btn_sumbit)
        {// 标题栏更多菜单的按钮
            showDecisionDialog();
        }
        else if (viewId == R.id.ll_popupwindow_item1)
        {
            saveQR2Phone();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        closedProgressDialog();
        // Unregisters from both registries by the same TAG key that registerHandler used.
        unRegisterHandler();
        UcsLog.d(TAG,"---------------GroupQRCodeActivity onDestroy---------------");
    }

    private void initWidget()
    {
        tvGroupName = (TextView)findViewById(R.id.tv_groupName);
        ivGroupHeader = (ImageView)findViewById(R.id.iv_group_header);
        ivQRCode = (ImageView)findViewById(R.id.iv_qr_code);
        tvQRCodeExpire = (TextView)findViewById(R.id.tv_qr_code_expire);
        tvTitleName = (TextView)findViewById(R.id.tv_title_name);
        tvTitleName.setText(R.string.group_qr_code);
        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.group_qr_code_creating));
        progress.setCancelable(true);
        progress.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Returning false leaves key handling to the dialog's defaults, so back still
                // cancels it because it is cancelable.
                return false;
            }
        });
        rlTitle = (RelativeLayout)findViewById(R.id.rl_title_top);
        ibtnAction = (ImageButton)findViewById(R.id.btn_sumbit);
        ibtnAction.setOnClickListener(this);
        ibtnAction.setImageResource(R.drawable.title_popup_action_selector);
        int[] drawables = {R.drawable.icon_save};
        int[] names = {R.string.savetophone};
        // Passing this as the listener routes the popup's item clicks to onClick, where
        // ll_popupwindow_item1 triggers the save.
        actionPopWin = new ActionPopWindow(mContext, drawables, names, this);
    }

    private void registerHandler()
    {
        // Reuses an existing handler, so repeated registration keeps a single instance under the
        // TAG key.
        handler = handler == null ? new GroupQRCCodeHandler(this) : handler;
        MainService.registerHandler(TAG, handler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
    }

    private void unRegisterHandler()
    {
        UcsLog.d(TAG,TAG + ":unRegisterHandler key=" + toString());
        MainService.unregisterHandler(TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
    }

    /**
     * 调用服务端获取群二维码
     */
    private void getQRCodeFromServer()
    {
        // The server call runs off the main thread. Its outcome is not returned here; it is
        // handled as a message in GroupQRCCodeHandler.
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                PsModuleController.getInstance().getGroupQRCode(recipientUri);
            }
        });
    }

    private static class GroupQRCCodeHandler extends Handler
    {
        /**
         * The activity is held weakly, so the handler does not keep it reachable. Because the
         * field is static, each newly constructed handler replaces the reference seen by every
         * instance.
         */
        private static WeakReference<GroupQRCodeActivity> mActivity;

        public GroupQRCCodeHandler(GroupQRCodeActivity qrCodeActivity)
        {
            mActivity = new WeakReference<GroupQRCodeActivity>(qrCodeActivity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            GroupQRCodeActivity activity = mActivity.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity == null)
            {
                return;
            }
            UcsLog.d(TAG,"[GroupQRCCodeHandler handleMessage] msg.what : " + msg.what);
            Bundle data;
            int returnCode;
            switch (msg.what)
            {
                case 11:
                case 12:
                    activity.updateGroupInfoUI(null);
                    break;
                case 62:
                case 9992:
                    activity.updateGroupInfoUI(null);
                    break;
                case 61:
                case 130102:
                    // Closes the screen only when arg1 is 200 and the message's uri equals this
                    // group's uri. Messages about other groups are ignored.
                    if (msg.arg1 == 200)
                    {
                        String groupUri = msg.getData().getString("uri");
                        if (groupUri != null && groupUri.equals(activity.recipientUri))
                        {
                            activity.finish();
                        }
                    }
                    break;
                case ConstMsgType.MSG_GROUP_GET_QRCODE_RESULT:
                    // The dialog is closed on every result. Return codes 200 and 202 render the
                    // bundle; any other code, or a missing bundle, closes the activity.
                    activity.closedProgressDialog();
                    data = msg.getData();
                    if (data != null)
                    {
                        returnCode = data.getInt("iReturnCode");
                        if (returnCode == 200 || returnCode == 202)
                        {
                            activity.updateGroupInfoUI(data);
                            break;
                        }
                        else
                        {
                            activity.finish();
                        }
                    }
                    else
                    {
                        activity.finish();
                    }
                    break;
                case ConstMsgType.MSG_MAKE_GROUP_LOGO_SUCCESS:
                    activity.updateGroupInfoUI(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 刷新群信息界面
     */
    private void updateGroupInfoUI(Bundle data)
    {
        // path stays empty for null data. Refreshes triggered by other messages therefore keep the
        // previously loaded QR image and qrCodeFilePath.
        String path = "";
        if (data != null)
        {
            validTime = data.getString("validTime");
            remainDay = data.getInt("remainDay", 30);
            path = data.getString("filePath");
        }
        UcsLog.e(TAG, "updateGroupInfoUI validTime[" + validTime + "]remainDay[" + remainDay + "]");
        // The expiry fields are updated before this check. They are kept even when the group is
        // not cached and nothing is drawn.
        if (TextUtils.isEmpty(recipientUri) || GroupModuleDataCache.get(recipientUri) == null)
        {
            return;
        }
        PortraitUtil.fillIcenterPortrait(mContext, recipientUri, ivGroupHeader);
        String groupName = GroupModuleNameUtil.getName(recipientUri);
        // Falls back to the temporary group name when the cached name is empty.
        tvGroupName.setText(TextUtils.isEmpty(groupName) ? getString(R.string.tempgroup_name) : groupName);
        if (!TextUtils.isEmpty(path))
        {
            qrCodeFilePath = path;// 存储二维码地址，保存图片到手机需要
            GlideUtils.INSTANCE.loadImage(this, path, ivQRCode, new GlideOptions.Builder()
                    .placeHolderResId(R.drawable.pictures_no).errorResId(R.drawable.pictures_no)
                    .donAnimate().build());
        }
        // validTime 含 "/" 时不显示剩余天数
        tvQRCodeExpire.setVisibility(View.VISIBLE);
        try
        {
            // The format receives validTime and the day count, or an empty string instead of the
            // count when validTime contains "/". For example, validTime "" with remainDay 30
            // passes "" and "30".
            tvQRCodeExpire.setText(String.format(getString(R.string.group_qr_code_expire), validTime,
                    validTime.contains("/") ? "" : String.valueOf(remainDay)));
        }
        catch (NumberFormatException e)
        {
            UcsLog.e(TAG, "updateGroupInfoUI NumberFormatException validTime[" + validTime + "]");
            // The fallback repeats the same format with a fixed count of 30 days.
            tvQRCodeExpire.setText(String.format(getString(R.string.group_qr_code_expire), validTime,
                    validTime.contains("/") ? "" : String.valueOf(30)));
        }
    }

    private void showProgressDialog()
    {
        if (null != progress)
        {
            progress.show();
        }
    }

    private void closedProgressDialog()
    {
        if (null != progress && progress.isShowing())
        {
            progress.dismiss();
        }
    }

    /**
     * 二维码保存提示
     */
    private void showDecisionDialog()
    {
        // 获取Dialog
        final Dialog noticeDialogSaved = new AlertDialog.Builder(mContext).create();
        // The window is captured here but configured only after show(). An AlertDialog builds its
        // own content when shown, which would replace a layout set earlier; the bottom gravity and
        // full width are applied to that same window.
        Window window = noticeDialogSaved.getWindow();
        // 显示对话框
        noticeDialogSaved.show();

        noticeDialogSaved.getWindow().setGravity(Gravity.BOTTOM);// 控制在底部出现
        // 设置窗口宽度为充满全屏
        noticeDialogSaved.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置显示对话框布局
        window.setContentView(R.layout.dlg_qrcode);
        // 为保存按钮添加事件,执行保存二维码操作
        TextView btnOK = (TextView)window.findViewById(R.id.btn_save_qrcode);
        // 为取消按钮添加事件
        TextView btnCancel = (TextView)window.findViewById(R.id.btn_cancel_save);
        // Both buttons dismiss the dialog, and only the save button then calls saveQR2Phone.
        btnOK.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (noticeDialogSaved != null)
                {
                    noticeDialogSaved.dismiss();
                }
                saveQR2Phone();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (noticeDialogSaved != null)
                {
                    noticeDialogSaved.dismiss();
                }

            }
        });
    }

    private void saveQR2Phone()
    {
        UcsLog.d(TAG,"save image to phone ");

        try
        {
            boolean result = true;
            // 图片保存目录
            String saveDir = MainService.getSdCardPath(SystemUtil.SAVE_DIR);
            String fileName = ""; // 文件名为群标识_当前存储标识的MD5
            String sourceSavePath = "";
            if (!TextUtils.isEmpty(MainService.getCurrentAccount()))
            {
                // The name is the MD5 of recipientUri, "_" and the current store uri, plus ".jpg",
                // so the same group and store always yield the same file name. Without a current
                // account, the target path is left empty.
                fileName = MD5.getInstance().stringToMD5(recipientUri + "_" + MainService.getCurrentStoreUri())
                        + ".jpg";
                sourceSavePath = saveDir + fileName;
            }
            // Success needs both a known QR path and a successful copy. result is reassigned here
            // regardless of its initial true.
            if (!TextUtils.isEmpty(qrCodeFilePath) && FileUtil.copyFileToFile(qrCodeFilePath, sourceSavePath))
            {
                result = true;
            }
            else
            {
                result = false;
            }
            if (result)
            {
                // 保存成功后扫描图片，是其显示在图库
                scanPhoto(mContext, sourceSavePath);
                if (!TextUtils.isEmpty(saveDir))
                {
                    // For example, a save directory "/storage/emulated/0/x/" is shown as
                    // "/emulated/0/x/". The toast is skipped when the directory is empty.
                    saveDir = saveDir.replace("/storage", "");// 显示的路径不包含/storage
                    String showstr = String.format(mContext.getString(R.string.save_qr_to_phone), saveDir);
                    Toast toast = Toast.makeText(mContext, showstr, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            else
            {
                Toast.makeText(mContext, R.string.save2phone_failed, Toast.LENGTH_LONG).show();
            }
            // 操作完成，去掉弹出框
            actionPopWin.dismiss();
        }
        catch (Exception e)
        {
            // An exception skips the popup dismissal and shows no toast; it is only logged.
            e.printStackTrace();
            UcsLog.e(TAG, "save image to phone exception[" + e.toString() + "]");

        }
    }

    private void scanPhoto(Context context, String imgFileName)
    {
        UcsLog.d(TAG, "scanPhoto imgFileName[" + imgFileName + "]");
        try
        {
            // The saved path is turned into a file uri for the scan broadcast. A failure here is
            // only logged and does not affect the success toast already decided by the caller.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(imgFileName);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.e(TAG,"scanPhoto exception");
        }
    }
}
