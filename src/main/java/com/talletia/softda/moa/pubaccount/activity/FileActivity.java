/*
 * Shows one downloadable file from the intent extras: its name, an optional cover image, and a
 * control area that starts, tracks, stops or opens the download. onCreate builds the views and a
 * Handler first. initData then checks the extras and picks one of three states: a download already
 * running, a file already downloaded, or a new download started at once. Download events reach the
 * Handler through PubAccountDownloadTool under the TAG key, which is registered in onResume and
 * removed in onDestroy. Each event changes the screen only when its obj equals this screen's id.
 * The open button passes the file to another app through a FileProvider URI.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talletia.softda.R;
import com.talletia.softda.download.AsyncDownloadTool;
import com.talletia.softda.download.PubAccountDownloadTool;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;

public class FileActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "FileActivity";

    private TextView tvTitleName;
    private TextView btnBack;

    // 文件图标
    private ImageView ivFileLogo;
    private TextView tvFileName;

    // 下载相关
    private LinearLayout llDownloadCtrlArea; // 下载控制区域
    private ProgressBar pbDownloadBar; // 下载进度条区域
    private ImageButton ibStopDownload; // 停止下载按钮
    private TextView tvDownloadProgress; // 下载进度
    private Button btnStartDownload; // 开始下载按钮
    private Button btnOpenFile; // 打开文件按钮

    /**
     * Created in initWidge, so it exists before initData can start a download and before onResume
     * registers it under TAG.
     */
    private Handler handler;

    // 外部传递参数
    private String id;
    private String coverImgFilePath;
    private String localFilePath;
    private String downloadUrl;
    /**
     * Set to -1 when the extra is missing; replaced by msg.arg2 only after a successful download
     * that reports a non-negative size.
     */
    private Integer fileSize;
    /**
     * The file counts as downloaded only when this flag is true and the file exists, so an
     * existing file alone still triggers a new download.
     */
    private boolean isHasDownloadSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UcsLog.d(TAG, "Enter into onCreate(...)... ");

        setContentView(R.layout.activity_file);
        initWidge();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        UcsLog.d(TAG, "Enter into onNewIntent(...), finish activity.");
        finish();
    }

    private void initWidge() {
        tvTitleName = findViewById(R.id.tv_title_name);
        btnBack = findViewById(R.id.btn_back);

        ivFileLogo = findViewById(R.id.iv_file_logo);
        tvFileName = findViewById(R.id.tv_file_name);

        llDownloadCtrlArea = findViewById(R.id.ll_download_ctrl_area);
        pbDownloadBar = findViewById(R.id.pb_download_bar);
        ibStopDownload = findViewById(R.id.ib_stop_download);
        tvDownloadProgress = findViewById(R.id.tv_download_progress);
        btnStartDownload = findViewById(R.id.btn_start_download);
        btnOpenFile = findViewById(R.id.btn_open_file);

        btnBack.setOnClickListener(this);
        ibStopDownload.setOnClickListener(this);
        btnStartDownload.setOnClickListener(this);
        btnOpenFile.setOnClickListener(this);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each case compares msg.obj with id, so events carrying another id leave this
                // screen unchanged.
                int whatThis = msg.what;
                switch (whatThis) {
                    case ConstMsgType.MSG_DOWNLOAD_ON_PRE_EXECUTE:
                        if (msg.obj != null && msg.obj.equals(id)) {
                            // 显示进度1%
                            pbDownloadBar.setProgress(1);
                            tvDownloadProgress.setText(getString(R.string.str_common_downloading) + "(1%)");
                        }
                        break;

                    case ConstMsgType.MSG_DOWNLOAD_ON_CANCELLED:
                        if (msg.obj != null && msg.obj.equals(id)) {
                            UcsLog.d(TAG, "ConstMsgType.MSG_DOWNLOAD_ON_CANCELLED: ");
                            llDownloadCtrlArea.setVisibility(View.GONE);
                            btnStartDownload.setVisibility(View.VISIBLE);
                        }
                        break;

                    case ConstMsgType.MSG_DOWNLOAD_ON_PROGRESS_UPDATE:
                        // The arg1 > 0 test keeps a zero update from overwriting the 1% shown at
                        // start; for example arg1 = 0 is ignored, while arg1 = 37 shows "(37%)".
                        if (msg.obj != null && msg.obj.equals(id) && msg.arg1 > 0) {
                            pbDownloadBar.setProgress(msg.arg1);
                            tvDownloadProgress.setText(getString(R.string.str_common_downloading) + "(" + msg.arg1 + "%)");
                        }
                        break;
                    case ConstMsgType.MSG_DOWNLOAD_ON_POST_EXECUTE:
                        // msg.arg1: 0: 成功, 其他: 失败
                        if (msg.obj != null && msg.obj.equals(id)) {
                            UcsLog.d(TAG, "case ConstMsgType.MSG_DOWNLOAD_ON_POST_EXECUTE: msg.arg1=" + msg.arg1
                                    + ", msg.arg2=" + msg.arg2);
                            llDownloadCtrlArea.setVisibility(View.GONE);

                            // arg1 = 0 means success and anything else means failure. On failure
                            // the start button returns so the user can retry, and the open button
                            // stays hidden.
                            if (msg.arg1 == 0) { // 下载成功
                                if (msg.arg2 >= 0) {
                                    fileSize = msg.arg2;
                                }

                                btnStartDownload.setVisibility(View.GONE);
                                btnOpenFile.setVisibility(View.VISIBLE);
                            } else { // 下载失败
                                btnStartDownload.setVisibility(View.VISIBLE);
                                btnOpenFile.setVisibility(View.GONE);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initData() {

        tvTitleName.setText(R.string.str_common_file_download);

        getInitParamInfo();
        // Each failed check calls finish and then returns, because finish does not end this
        // method. The (1), (2) and (3) toast suffixes tell the user which check failed.
        if (TextUtils.isEmpty(id)) {
            UcsLog.e(TAG, "id is empty, so finish activity.");
            Toast.makeText(FileActivity.this, getString(R.string.str_common_param_error) + "(1)", Toast.LENGTH_SHORT).show();
            finish();

            return;
        }

        if (TextUtils.isEmpty(localFilePath)) {
            UcsLog.e(TAG, "localFilePath is empty, so finish activity.");
            Toast.makeText(FileActivity.this, getString(R.string.str_common_param_error) + "(2)", Toast.LENGTH_SHORT).show();
            finish();

            return;
        }

        // With backslashes turned into slashes, "dir\\sub\\a.pdf" becomes "dir/sub/a.pdf" and
        // yields the name "a.pdf". A path ending in a slash is rejected because its name would be
        // empty.
        String localFilePathTmp = localFilePath.replace("\\", "/"); // 统一路径分隔符
        if (localFilePathTmp.endsWith("/")) {
            UcsLog.e(TAG, "localFilePath=" + localFilePath + " is not a file path, so finish activity.");
            Toast.makeText(FileActivity.this, getString(R.string.str_common_param_error) + "(3)", Toast.LENGTH_SHORT).show();
            finish();

            return;
        }

        int index = localFilePathTmp.lastIndexOf("/");
        String fileName;
        // With no separator at all, lastIndexOf gives -1 and the whole path is used as the name.
        if (index >= 0) { // 截取文件名称
            fileName = localFilePathTmp.substring(index + 1);
        } else {
            fileName = localFilePathTmp;
        }

        tvFileName.setText(fileName);

        // 文件logo
        if (!TextUtils.isEmpty(coverImgFilePath)) {
            File coverImgFile = new File(coverImgFilePath);
            if (coverImgFile.exists() && coverImgFile.isFile()) { // 存在并且是文件
                // The cover is shown only when it is an existing regular file. If setImageURI
                // fails, the error is logged and the layout's default logo remains.
                Uri uri = Uri.parse(coverImgFilePath);
                try {
                    ivFileLogo.setImageURI(uri);
                } catch (Exception e) {
                    UcsLog.e(TAG, "setImageURI occurred Exception: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        // 文件下载相关处理
        File localFile = new File(localFilePath);
        // A running download is checked first, so a file that exists on disk is not offered for
        // opening while its download is still in progress.
        if (AsyncDownloadTool.getInstance().isDownloading(id)) {  // 文件正在下载中
            llDownloadCtrlArea.setVisibility(View.VISIBLE);
            btnStartDownload.setVisibility(View.GONE);
            btnOpenFile.setVisibility(View.GONE);
        } else {
            if (localFile.exists() && localFile.isFile() && isHasDownloadSuccess) { // 文件已下载
                llDownloadCtrlArea.setVisibility(View.GONE);
                btnStartDownload.setVisibility(View.GONE);
                btnOpenFile.setVisibility(View.VISIBLE);
            } else { // 自动开始下载
                llDownloadCtrlArea.setVisibility(View.VISIBLE);
                btnStartDownload.setVisibility(View.GONE);
                btnOpenFile.setVisibility(View.GONE);
                download(); // 下载文件
            }
        }
    }

    private void getInitParamInfo() {
        UcsLog.d(TAG, "Enter into getInitParamInfo()... ");

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        coverImgFilePath = intent.getStringExtra("cover_img_path");
        localFilePath = intent.getStringExtra("local_file_path");
        downloadUrl = intent.getStringExtra("download_url");
        fileSize = intent.getIntExtra("file_size", -1);
        isHasDownloadSuccess = intent.getBooleanExtra("is_has_download_success", false);
        UcsLog.d(TAG, "id=" + id + ", coverImgFilePath=" + coverImgFilePath
                + ", localFilePath=" + localFilePath
                + ", downloadUrl=" + downloadUrl + ", fileSize=" + fileSize
                + ", isHasDownloadSuccess=" + isHasDownloadSuccess);
    }

    // 下载文件
    private void download() {
        // Resetting to 0% clears progress left by an earlier, stopped or failed attempt, which
        // used the same views.
        pbDownloadBar.setProgress(0); // 进度条重置
        tvDownloadProgress.setText(getString(R.string.str_common_downloading) + "(0%)"); // 开始下载

        // The message's img field carries the download URL, and msgId carries the id that later
        // comes back as msg.obj in the Handler's events.
        PubAccountMsg pubAccountMsg = new PubAccountMsg();
        pubAccountMsg.msgId = id;
        pubAccountMsg.img = downloadUrl;
        pubAccountMsg.filePath = localFilePath;

        PubAccountDownloadTool.downloadByAsyncTask(pubAccountMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts until onDestroy, so events sent while paused are still delivered.
        registerHandler();
    }

    @Override
    public void onClick(View v) {
        // This local id shadows the field, which is why the stop branch passes this.id.
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.ib_stop_download) {
            UcsLog.d(TAG, "user clicked stop download button.");
            // The controls switch at once instead of waiting for the cancelled event, which would
            // set the same visibility if it arrives.
            llDownloadCtrlArea.setVisibility(View.GONE); // 下载进度按钮（停止下载）隐藏
            btnStartDownload.setVisibility(View.VISIBLE); // 开始下载按钮显示
            btnOpenFile.setVisibility(View.GONE);

            AsyncDownloadTool.getInstance().stopDownload(this.id); // 停止下载
        } else if (id == R.id.btn_start_download) {
            UcsLog.d(TAG, "user clicked start download button.");
            llDownloadCtrlArea.setVisibility(View.VISIBLE); // 下载进度按钮（停止下载）显示
            btnStartDownload.setVisibility(View.GONE); // 开始下载按钮隐藏
            btnOpenFile.setVisibility(View.GONE);

            // 下载文件
            download();
        } else if (id == R.id.btn_open_file) {
            UcsLog.d(TAG, "user clicked open file button.");
            try {
                String fileType = ImUtil.getMimeType(localFilePath);
                // The authority must match a FileProvider declared as the package name plus
                // ".provider". getUriForFile throws when the file lies outside that provider's
                // paths, and starting the activity throws when no app handles the MIME type; the
                // catch below reports both with a toast.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(this.localFilePath));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the viewer run in its own task, and the read grant lets it open
                // the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, fileType);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, R.string.str_common_open_file_failed, Toast.LENGTH_SHORT).show();
                UcsLog.e(TAG, "open file localFilePath=" + localFilePath + " occurred Exception: " + e.getMessage());
                e.printStackTrace();
            }

        }
    }

    // 注册Handler
    private void registerHandler() {
        // The registration is keyed by TAG, and unregisterHandler removes it by the same key.
        PubAccountDownloadTool.registerHandler(TAG, handler);
    }

    // 去注册Handler
    private void unregisterHandler() {
        PubAccountDownloadTool.unregisterHandler(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends delivery to this Handler once the activity is gone.
        unregisterHandler();
    }
}
