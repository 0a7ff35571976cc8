/*
 * Lets the user pick local images, and also videos when Constants.OPEN_SELECTED_MEDIA_OF_VIDEO is
 * set outside RN and public-account modes, grouped by folder, and returns the chosen paths to the
 * caller. SearchImageThread queries the media store and local video records off the main thread.
 * It groups files by parent directory under a synthetic '.' all-media entry and a '..' all-video
 * entry, then posts the folder list through a weakly referenced Handler that fills the grid and
 * builds the folder popup. The grid adapter owns the live selection, and updateSelectImgListUI
 * copies it into the static mSelectedImageList before any preview or send. PreviewImagesActivity
 * is started for result and answers 118/120 to forward its data or 121 to sync selection and edits
 * back. Edits are held as parallel lists of original paths, edited paths and operations, and
 * sending swaps each selected original for its edited copy.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.edit_image.imaging.core.bean.EditImageInfo;
import com.talletia.softda.edit_image.imaging.core.util.EditImageDataCache;
import com.talletia.softda.moa.adapter.SelectImageAdapterBase;
import com.talletia.softda.moa.bean.EditImageOperation;
import com.talletia.softda.moa.bean.ImageFolderInfoBean;
import com.talletia.softda.moa.bean.RomUtils;
import com.talletia.softda.moa.smallvideo.videocompressor.LocalVideoBean;
import com.talletia.softda.moa.smallvideo.videocompressor.VideoCompress;
import com.talletia.softda.util.CompressPicUtil;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.Constants;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.GetImgUtils;
import com.talletia.softda.util.PermissionCheckUtil;
import com.talletia.softda.util.SdcardChecker;
import com.talletia.softda.util.ShowChatBgImageUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 方案：指定图片扫描的目录，通过ContentProvider，分出每个文件夹里面的图片，
 * 选择文件夹后，使用GridView重新显示图片
 */
public class SelectImagesActivity extends UcsActivity implements
        ListImageDirPopupWindow.OnImageDirSelected, View.OnClickListener {
    private static final String TAG = "SelectImagesActivity";
    /**
     * Empty list handed to the first adapter in initData, so the grid has an adapter while the
     * scan runs; scan results later replace the adapter's data through setData.
     */
    private List<String> imageList = new ArrayList<String>();
    /**
     * 用户已经选择的图片存储在此list中
     */
    private static List<String> mSelectedImageList = new ArrayList<String>();
    private GridView mGridView;
    private SelectImageAdapterBase selectImageAdapter;
    private LinearLayout mLoadingLayout;
    /**
     * 图片数量的最大值
     */
    private int selectImageMaxNumber;
    private TextView mChooseDir;
    private TextView mSearchImageNone;

    private TextView mPreviewButton;// 预览按钮
    private TextView tvSelectOriginalImageTv;// 发送原图按钮
    private TextView mOKButton;
    /**
     * Set in initListDirPopupWindw; the folder popup is half of this height.
     */
    private int mScreenHeight;

    /**
     * True only when the intent carries FeedBackPhoto equal to "1" and the caller is neither RN
     * nor public account. It fixes the limit shown on the OK button at 3 and makes submit finish
     * right after doSendImage.
     */
    public boolean feedBackFlag = false;

    /**
     * RN mode puts an 'openCamera' cell at grid position 0, passes selectImageMaxNumber to the
     * adapter as the selection limit, and returns RESULT_OK instead of the 118/120 codes.
     */
    private boolean isFromRN = false;
    private boolean isFromPubAcc = false;
    private RelativeLayout mBottomLy;
    private RelativeLayout mTopLy;
    private LinearLayout dismissLayout;
    private ListImageDirPopupWindow mListImageDirPopupWindow;
    private List<ImageFolderInfoBean> imageFolderInfoBeanList;
    /**
     * The launching intent; the data parameter of onActivityResult shadows this field inside that
     * method.
     */
    private Intent data;
    /**
     * dealImageScanResult and selected reset it to 0 whenever it falls outside
     * imageFolderInfoBeanList.
     */
    private int imageFolderPos = 0; // 标示图片文件夹 的位置
    /**
     * Replaced in initData, which first asks any previous thread to stop through cancelThread.
     */
    private SearchImageThread searchImageThread;// 图片扫描线程
    /**
     * Request code for PreviewImagesActivity; its result codes 118, 120 and 121 are handled in
     * onActivityResult.
     */
    private static final int SELECTED_LOCALPIC = 2; // 取本地图片
    /**
     * Index-aligned with mEditLaterImagePathList and editInfoList: entry i is an original path,
     * and the same index in the other two lists holds its edited file and its edit operations.
     * updateEditImgListUI refills both path lists together.
     */
    private List<String> mEditBeforeImagePathList = new ArrayList<String>();
    private List<String> mEditLaterImagePathList = new ArrayList<String>();
    private ArrayList<EditImageOperation> editInfoList = new ArrayList<EditImageOperation>();
    /**
     * Created in onCreate before initData starts the scan thread, so the thread finds it set when
     * it posts MSG_INIT_SCAN_IMAGE_FINISHED back to the main thread.
     */
    private Handler handler;

    // 通过intent传递的chatType
    private int chatType;

    /**
     * Request code for the camera capture launched from the 'openCamera' grid cell; the photo is
     * written to temp.png under SystemUtil.getTempPath().
     */
    private static final int RN_OPEN_CRAMERA = 999;

    /**
     * Reads the mode flags from the intent, then builds the widgets before starting the scan,
     * since initData needs mGridView. selectImageMaxNumber defaults to 5 when the extra is absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.d(TAG, "---------------SelectImagesActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_image);
        transparentBar();
        RomUtils.setLightStatusBar(this, true);
        handler = new SelectImagesHandler(this);
        data = getIntent();
        if (null != data) {
            isFromRN = data.getBooleanExtra("isFromRN", false);
            isFromPubAcc = data.getBooleanExtra("isFromPubAcc", false);
            selectImageMaxNumber = data.getIntExtra("selectImageMaxNumber", 5);
            // chatType and the feedback flag are read only outside RN and public-account modes; in
            // those modes chatType stays 0 and feedBackFlag stays false.
            if (!isFromRN && !isFromPubAcc) {
                // 读取会话类型和意见反馈标志
                chatType = data.getIntExtra("chatType", 0);
                String fp = data.getStringExtra("FeedBackPhoto");
                if (null != fp && "1".equals(fp)) {
                    feedBackFlag = true;
                } else {
                    feedBackFlag = false;
                }
                UcsLog.d(TAG, "feedBackFlag[" + feedBackFlag + "]");
            }
        }
        // mSelectedImageList is static and shared by every instance, so selections left by an
        // earlier instance are cleared before this screen shows its count.
        mSelectedImageList.clear();
        initWidget();
        initData();
    }
    @Override
    protected void onDestroy() {
        UcsLog.d(TAG, "---------------SelectImagesActivity onDestroy---------------");
        // Clears the adapter's selection set when the screen is destroyed.
        if (selectImageAdapter != null) {
            selectImageAdapter.clearSelectImageList();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The original-image toggle state lives in MainService, not in this activity, so its icon
        // is re-read every time the screen returns to the foreground.
        UcsLog.d(TAG, "---------------SelectImagesActivity onResume---------------");
        if (null != tvSelectOriginalImageTv) {
            refreshOriginImag();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes an open folder popup and resets the title arrow to its closed icon when the
        // activity leaves the foreground.
        if (mListImageDirPopupWindow != null
                && mListImageDirPopupWindow.isShowing()) {
            changedirPopTag(R.drawable.selete_image_dir_close);
            mListImageDirPopupWindow.dismiss();
        }
    }

    /**
     * 点击返回键时清理掉数据
     */
    @Override
    public void onBackPressed() {
        UcsLog.d(TAG, "---------------SelectImagesActivity onBackPressed---------------");
        super.onBackPressed();
        // The deselect work runs on ThreadUtil's executor, off the main thread; each selected path
        // is reported to CompressPicUtil as a PicInfoBean with false.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (selectImageAdapter != null) {
                    // 弹框关闭清空选中列表
                    String[] selectArray = selectImageAdapter
                            .getSelectImageList();
                    if (selectArray != null && selectArray.length > 0) {
                        for (int index = 0; index < selectArray.length; index++) {
                            String selectImg = selectArray[index];
                            CompressPicUtil.getInstance().select(
                                    new CompressPicUtil.PicInfoBean(selectImg, false));
                        }
                    }
                }
            }
        });
        // 弹框关闭清空之前编辑类型的图片
        if (null != mEditLaterImagePathList && mEditLaterImagePathList.size() > 0) {
            // Edited copies are deleted on back because nothing will be sent; the original files
            // are not touched.
            for (int index = 0; index < mEditLaterImagePathList.size(); index++) {
                FileUtil.deleteEditImage(mEditLaterImagePathList.get(index));
            }
        }
        finish();
    }

    /**
     * Finds views and wires click listeners. The folder title uses the same three conditions as
     * SearchImageThread when it names the '.' entry, so the initial title matches the first popup
     * entry.
     */
    private void initWidget() {
        mGridView = (GridView) findViewById(R.id.rv_select_imgs);
        mChooseDir = (TextView) findViewById(R.id.tv_choose_dir);
        if (!isFromRN && Constants.OPEN_SELECTED_MEDIA_OF_VIDEO && !isFromPubAcc) {
            mChooseDir.setText(R.string.str_select_allimage_and_video);
        } else {
            mChooseDir.setText(R.string.str_select_allimage);
        }

        // 预览button
        mPreviewButton = (TextView) findViewById(R.id.btn_preview);
        mBottomLy = (RelativeLayout) findViewById(R.id.rl_bottom);
        mTopLy = (RelativeLayout) findViewById(R.id.rl_title_top);

        mSearchImageNone = (TextView) findViewById(R.id.tv_search_image_none);
        mPreviewButton.setOnClickListener(this);

        // 发送图片按钮
        mOKButton = (TextView) findViewById(R.id.btn_sumbit);
        mOKButton.setOnClickListener(this);
        // 加载进度条
        mLoadingLayout = (LinearLayout) findViewById(R.id.view_load);

        // 发送原图按钮
        tvSelectOriginalImageTv = (TextView) findViewById(R.id.tv_select_original_image);
        tvSelectOriginalImageTv.setOnClickListener(this);

        // 支持原图且非公众号、非RN时显示原图按钮
        if (MainService.hasOriginalCapability() && !isFromPubAcc && !isFromRN) {
            tvSelectOriginalImageTv.setVisibility(View.VISIBLE);
        } else {
            tvSelectOriginalImageTv.setVisibility(View.GONE);
        }
        dismissLayout = (LinearLayout) findViewById(R.id.dismiss);
        // The dimming overlay stays hidden until the folder popup opens.
        dismissLayout.setVisibility(View.GONE);

    }

    /**
     * Builds the folder popup only when the scan found more than one entry. With only the '.'
     * entry, the title loses its arrow and its click listener, so tapping it does nothing. Called
     * from the handler after dealImageScanResult has stored imageFolderInfoBeanList.
     */
    private void initListDirPopupWindw() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        int screenWidth = outMetrics.widthPixels;
        if (imageFolderInfoBeanList != null && imageFolderInfoBeanList.size() > 1) {
            // The popup spans the full screen width and half the height; for example, a 1080 x
            // 1920 pixel display gives a 1080 x 960 popup.
            mListImageDirPopupWindow = new ListImageDirPopupWindow(screenWidth,
                    (int) (mScreenHeight * 0.5), imageFolderInfoBeanList,
                    LayoutInflater.from(getApplicationContext()).inflate(
                            R.layout.select_image_dir_list, null));

            mListImageDirPopupWindow
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {

                        // Runs whenever the popup closes: it restores alpha 1.0 on the window
                        // attributes, hides the overlay and switches the arrow back to closed.
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            dismissLayout.setVisibility(View.GONE);
                            changedirPopTag(R.drawable.selete_image_dir_close);
                        }
                    });

            // 设置选择文件夹的回调
            mListImageDirPopupWindow.setOnImageDirSelected(this);
            changedirPopTag(R.drawable.selete_image_dir_close);
            mChooseDir.setOnClickListener(this);
        } else {
            mChooseDir.setCompoundDrawables(null, null, null, null);
            mChooseDir.setOnClickListener(null);
        }

    }

    /**
     * Callback from the folder popup. An out-of-range position falls back to 0, the '.' all-media
     * entry. The grid is rebound to that folder's paths, the title shows the folder name and the
     * counter is taken from the adapter's current selection.
     */
    @Override
    public void selected(int position) {
        UcsLog.d(TAG, "Enter into selected(position=" + position
                + "), imageFolderInfoBeanList=" + imageFolderInfoBeanList);
        if (imageFolderInfoBeanList != null && imageFolderInfoBeanList.size() > 0) {
            imageFolderPos = position;
            if (imageFolderPos < 0
                    || imageFolderPos >= imageFolderInfoBeanList.size()) {
                imageFolderPos = 0;
            }
            initSelectImageAdapter(imageFolderInfoBeanList.get(imageFolderPos)
                    .getImagePathList());
            mChooseDir.setText(imageFolderInfoBeanList.get(imageFolderPos)
                    .getFolderName());
            updateButtonNumber(selectImageAdapter.getSelectImageList().length);
            if (mListImageDirPopupWindow.isShowing()) {
                mListImageDirPopupWindow.dismiss();
                changedirPopTag(R.drawable.selete_image_dir_close);
            }
        }
    }

    /**
     * 处理图片扫描之后的结果，更新给view
     *
     * @param imageDirInfoList
     */
    private void dealImageScanResult(List<ImageFolderInfoBean> imageDirInfoList) {
        // Runs on the main thread through SelectImagesHandler: hides the loading view, stores the
        // folder list and shows the folder at imageFolderPos, normally 0.
        mLoadingLayout.setVisibility(View.GONE);
        imageFolderInfoBeanList = imageDirInfoList;
        // The scan always posts the '.' entry first, so index 0 exists once the position has been
        // clamped.
        if (imageFolderPos < 0 || imageFolderPos >= imageFolderInfoBeanList.size()) {
            imageFolderPos = 0;
        }
        List<String> tempImageList = imageDirInfoList
                .get(imageFolderPos).getImagePathList();
        if (isFromRN) {
            // In RN mode the sentinel 'openCamera' is inserted first; onClick recognises it on a
            // tapped tile and opens the camera instead of a preview.
            tempImageList.add(0, "openCamera");
        }
        initSelectImageAdapter(tempImageList);
    }

    /**
     * A null list is treated as empty, which swaps the grid for the 'no image' text. Otherwise the
     * adapter is created only when none exists yet; after initData it is reused through setData.
     */
    private void initSelectImageAdapter(List<String> list) {
        if (list == null)
            list = new LinkedList<String>();
        if (list.isEmpty()) {
            mGridView.setVisibility(View.GONE);
            mSearchImageNone.setVisibility(View.VISIBLE);
        } else {
            mGridView.setVisibility(View.VISIBLE);
            mSearchImageNone.setVisibility(View.GONE);
            if(selectImageAdapter == null){
                selectImageAdapter = new SelectImageAdapterBase(this, list,
                        R.layout.gv_select_images_item, this);
                mGridView.setAdapter(selectImageAdapter);
            }else {
                selectImageAdapter.setData(list);
            }


            if (feedBackFlag) {
                selectImageAdapter.setFeedBackFlag(feedBackFlag);
            }
            if (isFromRN) {
                selectImageAdapter.setMaxSelect(isFromRN, selectImageMaxNumber);
            }

            // The callback is re-set on every rebind and keeps the OK and preview buttons in step
            // with the adapter's selection count.
            selectImageAdapter.setTextCallback(new SelectImageAdapterBase.TextCallback() {
               @Override
               public void onListen(int count) {
                   updateButtonNumber(count);
               }
           });

            selectImageAdapter.notifyDataSetChanged();

        }
        // The count here comes from the static mSelectedImageList, which changes only in onCreate
        // and updateSelectImgListUI; the adapter callback above reports live counts.
        if (null == mSelectedImageList) {
            updateButtonNumber(0);
        } else {
            updateButtonNumber(mSelectedImageList.size());
        }
    }

    /**
     * Dispatches clicks by view id. Submit, tile tap and preview all first copy the adapter's
     * selection into mSelectedImageList through updateSelectImgListUI, then read from that list.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_sumbit) {
            if (selectImageAdapter != null) {
                updateSelectImgListUI(selectImageAdapter.getSelectImageList());
                // Three send paths: RN returns RESULT_OK through doRNResult; feedback and normal
                // modes use doSendImage with code 120, and normal mode finishes only when it
                // returns true. An empty selection only shows a toast.
                if (isFromRN && mSelectedImageList.size() > 0) {
                    doRNResult();
                    finish();
                } else if (feedBackFlag && mSelectedImageList.size() > 0) {
                    doSendImage();
                    finish();
                } else if (!feedBackFlag && mSelectedImageList.size() > 0) {
                    if (doSendImage()) {
                        finish();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.toast_image_limit_select),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.tv_choose_dir) {
            // The title's click listener is attached only where initListDirPopupWindw creates the
            // popup.
            mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir_albun);
            mListImageDirPopupWindow.showAsDropDown(mTopLy);

            // 设置背景颜色变暗
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the window attributes to alpha 0.3 and shows the overlay; the dismiss listener
            // sets alpha back to 1.0 and hides the overlay again.
            lp.alpha = 0.3f;
            dismissLayout.setVisibility(View.VISIBLE);
            changedirPopTag(R.drawable.selete_image_dir_open);
        } else if (id == R.id.iv_item_image) {//查看原图片
            if (selectImageAdapter != null) {
                // The adapter stores each tile's path as a view tag under R.id.select_img_path.
                String path = (String) view.getTag(R.id.select_img_path);
                if ("openCamera".equals(path)) {
                    clickCameraEvent();
                } else {
                    File pathFile = new File(path);
                    // A file removed since the scan is reported with a toast and not previewed.
                    if (!pathFile.exists()) {
                        ToastUtil.showToast(R.string.file_not_found);
                        return;
                    }
                    updateSelectImgListUI(selectImageAdapter.getSelectImageList());
                    String[] selectedImgArray = new String[mSelectedImageList
                            .size()];
                    if (mSelectedImageList.size() > 0) {
                        int index = 0;
                        for (String selectedImg : mSelectedImageList) {
                            selectedImgArray[index++] = "file://" + selectedImg;
                        }
                    }
                    // Both edit arrays are filled by one loop over the before list, so the later
                    // list must be at least as long; updateEditImgListUI keeps the two the same
                    // length.
                    String[] editBeforeImgArray = new String[mEditBeforeImagePathList.size()];
                    String[] editLaterImgArray = new String[mEditLaterImagePathList.size()];
                    if (mEditBeforeImagePathList.size() > 0) {
                        for (int index = 0; index < mEditBeforeImagePathList.size(); index++) {
                            editBeforeImgArray[index] = "file://" + mEditBeforeImagePathList.get(index);
                            editLaterImgArray[index] = "file://" + mEditLaterImagePathList.get(index);
                        }
                    }

                    String imagePathUri = "file://" + path;
                    Intent intent = new Intent();
                    intent.putExtra("imageDirPath", imageFolderInfoBeanList
                            .get(imageFolderPos).getFolderPath());
                    intent.putExtra("selectedImgUri", selectedImgArray);
                    intent.putExtra("editBeforeImgUri", editBeforeImgArray);
                    intent.putExtra("editLaterImgUri", editLaterImgArray);
                    intent.putExtra("imagePathUri", imagePathUri);
                    intent.putExtra("chatType", chatType);
                    intent.putExtra("imageFolderPos", imageFolderPos);
                    // Type 0 opens the preview at the tapped image; btn_preview sends type 1 and
                    // starts at the first selected image.
                    intent.putExtra("previewImageType", 0);
                    intent.putExtra("feedBackFlag", feedBackFlag);
                    intent.putExtra("isFromRN", isFromRN);
                    intent.putExtra("isFromPubAcc", isFromPubAcc);
                    intent.putExtra("selectImageMaxNumber", selectImageMaxNumber);
                    intent.putParcelableArrayListExtra("editImageInfoList", editInfoList);
                    intent.setClass(this, PreviewImagesActivity.class);
                    // The preview answers with 118, 120 or 121, handled in onActivityResult.
                    startActivityForResult(intent, SELECTED_LOCALPIC);
                }
            }
        } else if (id == R.id.btn_preview) {
            if (selectImageAdapter != null) {
                updateSelectImgListUI(selectImageAdapter.getSelectImageList());
                if (mSelectedImageList.size() > 0) {
                    Intent intent = new Intent();
                    int index = 0;
                    String[] selectedImgArray = new String[mSelectedImageList
                            .size()];
                    for (String selectedImg : mSelectedImageList) {
                        selectedImgArray[index++] = "file://" + selectedImg;
                    }
                    String[] editBeforeImgArray = new String[mEditBeforeImagePathList.size()];
                    String[] editLaterImgArray = new String[mEditLaterImagePathList.size()];
                    if (mEditBeforeImagePathList.size() > 0) {
                        for (int i = 0; i < mEditBeforeImagePathList.size(); i++) {
                            editBeforeImgArray[i] = "file://" + mEditBeforeImagePathList.get(i);
                            editLaterImgArray[i] = "file://" + mEditLaterImagePathList.get(i);
                        }
                    }
                    // Only the first selected file's existence is checked before the preview
                    // opens.
                    File pathFile = new File(mSelectedImageList.get(0));
                    if (!pathFile.exists()) {
                        ToastUtil.showToast(R.string.file_not_found);
                        return;
                    }

                    // 默认显示第一张已选图片
                    String imagePathUri = "file://" + mSelectedImageList.get(0);
                    intent.putExtra("imageDirPath", imageFolderInfoBeanList
                            .get(imageFolderPos).getFolderPath());
                    intent.putExtra("selectedImgUri", selectedImgArray);
                    intent.putExtra("editBeforeImgUri", editBeforeImgArray);
                    intent.putExtra("editLaterImgUri", editLaterImgArray);
                    intent.putExtra("chatType", chatType);
                    intent.putExtra("imagePathUri", imagePathUri);
                    intent.putExtra("previewImageType", 1);
                    intent.putExtra("feedBackFlag", feedBackFlag);
                    intent.putExtra("isFromRN", isFromRN);
                    intent.putExtra("isFromPubAcc", isFromPubAcc);
                    intent.putExtra("selectImageMaxNumber", selectImageMaxNumber);
                    intent.putParcelableArrayListExtra("editImageInfoList", editInfoList);
                    intent.setClass(this, PreviewImagesActivity.class);
                    startActivityForResult(intent, SELECTED_LOCALPIC);
                } else {
                    Toast.makeText(this, getString(R.string.toast_image_limit_select),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }else if (id == R.id.tv_select_original_image) {
            UcsLog.d(TAG, "onclick R.id.tv_select_original_image current isSelectedOriginImag=" + MainService.isSelectedOriginImag());
            // The toggle is a global flag in MainService; the icon is then redrawn from it.
            MainService.setSelectedOriginImag(!MainService.isSelectedOriginImag());
            if (null != tvSelectOriginalImageTv) {
                refreshOriginImag();
            }
        }
    }


    /**
     * 点击拍照事件
     */
    private void clickCameraEvent() {
        // Checks camera permission, then a temp directory, then free space, stopping with a toast
        // at the first failure. It then starts a capture into temp.png with request code
        // RN_OPEN_CRAMERA.
        boolean camera = PermissionCheckUtil.checkCameraPermission(this);
        if (!camera) {
            Toast.makeText(SelectImagesActivity.this,
                    getString(R.string.toast_whether_disable_camera),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String mTempPath = SystemUtil.getTempPath();
        if (mTempPath == null) {
            Toast.makeText(SelectImagesActivity.this,
                    R.string.str_personal_info_sd_noaccess, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // Capture is refused when getSDFreeSize reports 10 or less.
        if (SdcardChecker.getSDFreeSize() <= 10) {
            Toast.makeText(SelectImagesActivity.this,
                    R.string.send_pic_failed_no_free_size, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The fixed name temp.png means each capture overwrites the previous one, and
        // onActivityResult reads the same path back.
        File f = new File(mTempPath + File.separator + "temp.png");
        try {
            FileUtil.startActionCapture(this, f, RN_OPEN_CRAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the checked or unchecked icon on the left of the toggle, according to MainService's
     * flag.
     */
    private void refreshOriginImag() {
        if (MainService.isSelectedOriginImag()) {
            tvSelectOriginalImageTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_list_checked_icon, 0, 0, 0);
        } else {
            tvSelectOriginalImageTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_unselected, 0, 0, 0);
        }
    }


    /**
     * Maps each selected original to its edited copy when one exists. Example: selected [a, b],
     * before list [b, c], later list [b', c'] gives [a, b'] and used positions [0]. Returns false
     * with a toast when nothing is selected.
     */
    public boolean doSendImage() {
        UcsLog.d(TAG, "doSendImage mSelectedImageList size = "
                + mSelectedImageList.size());
        if (mSelectedImageList.size() > 0) {
            String[] selectedImgArray = new String[mSelectedImageList.size()];
            // Positions of edited copies that are being sent; every other edited copy is deleted
            // after setResult.
            List<Integer> usedPosList = new ArrayList<Integer>();
            for (int index = 0; index < mSelectedImageList.size(); index++) {
                String imgPath = mSelectedImageList.get(index);
                int index2 = mEditBeforeImagePathList.indexOf(imgPath);
                if (index2 != -1) {
                    usedPosList.add(index2);
                    selectedImgArray[index] = mEditLaterImagePathList.get(index2);
                    EditImageOperation editImageOperation = editInfoList.get(index2);
                    // Edit operations are registered in EditImageDataCache under the edited path
                    // that is sent, taken from editInfoList at the same index as the before list.
                    EditImageDataCache.addEditImageInfo(selectedImgArray[index],
                            new EditImageInfo(1, //选择照片默认为1
                                    editImageOperation.getTextResult(),
                                    editImageOperation.getDoodleResult(),
                                    editImageOperation.getMosaicResult(),
                                    editImageOperation.getClipResult()));
                } else {
                    selectedImgArray[index] = imgPath;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("selectedImgs", selectedImgArray);
            intent.putExtra("chatType", chatType);
            UcsLog.d(TAG, "doSendImage setResult");
            // 120 is the result code for a normal send; finishing is left to the caller of this
            // method.
            setResult(120, intent);
            // Edited copies whose originals were not sent are deleted; in the example above, c' at
            // index 1 is removed.
            for (int i = 0; i < mEditLaterImagePathList.size(); i++) {
                if(!usedPosList.contains(i)){
                    FileUtil.deleteEditImage(mEditLaterImagePathList.get(i));
                }
            }
            UcsLog.d(TAG, "doSendImage end");
            return true;
        } else {
            Toast.makeText(this, getString(R.string.toast_image_limit_select),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Uses the same original-to-edited mapping as doSendImage but returns RESULT_OK and does not
     * delete unused edited files; onClick finishes right after it.
     */
    public void doRNResult() {
        if (mSelectedImageList.size() > 0) {
            String[] selectedImgArray = new String[mSelectedImageList.size()];
            int index = 0;

            for (String selectedImg : mSelectedImageList) {
                int index2 = mEditBeforeImagePathList.indexOf(selectedImg);
                if (index2 != -1) {
                    selectedImgArray[index] = mEditLaterImagePathList.get(index2);
                    EditImageOperation editImageOperation = editInfoList.get(index2);
                    EditImageDataCache.addEditImageInfo(selectedImgArray[index],
                            new EditImageInfo(1,
                                    editImageOperation.getTextResult(), editImageOperation.getDoodleResult(),
                                    editImageOperation.getMosaicResult(), editImageOperation.getClipResult()));
                } else {
                    selectedImgArray[index] = selectedImg;
                }
                index++;
            }

            Intent intent = new Intent();
            intent.putExtra("selectedImgs", selectedImgArray);
            setResult(RESULT_OK, intent);

        } else {
            Toast.makeText(this, getString(R.string.toast_image_limit_select),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Rebuilds both the static list and the adapter's selection from the array, in array order,
     * which sets the order used by preview and send. Does nothing before an adapter exists.
     */
    public void updateSelectImgListUI(String[] selectImgArray) {
        if (null == selectImageAdapter) {
            return;
        }
        mSelectedImageList.clear();

        selectImageAdapter.clearSelectImageList();

        if (selectImgArray.length > 0) {
            for (String item : selectImgArray) {
                String selectedImg = item;
                mSelectedImageList.add(selectedImg);
                selectImageAdapter.addSelectImage(selectedImg);
            }
        }
    }

    /**
     * The arrays are parallel: entry i of laterImgArray is the edited file for entry i of
     * beforeImgArray, so laterImgArray must be at least as long. The adapter's edit map is cleared
     * and refilled to match.
     */
    public void updateEditImgListUI(String[] beforeImgArray, String[] laterImgArray) {
        if (null == selectImageAdapter) {
            return;
        }
        mEditBeforeImagePathList.clear();
        mEditLaterImagePathList.clear();

        selectImageAdapter.clearEditImageList();

        if (beforeImgArray.length > 0) {
            for (int index = 0; index < beforeImgArray.length; index++) {
                String selectedImg = beforeImgArray[index];
                String editImg = laterImgArray[index];
                mEditBeforeImagePathList.add(selectedImg);
                mEditLaterImagePathList.add(editImg);
                selectImageAdapter.addEditImage(selectedImg, editImg);
            }
        }
    }

    /**
     * 是否是正常的图片存放目录
     *
     * @param imgDirPath 目录路径
     * @return true表示正常的文件夹
     */
    public boolean isCheckNormalDir(String imgDirPath) {
        // Exact string match against six directories: DCIM, DCIM/Camera, DCIM/Screenshots,
        // Pictures/Screenshots, Pictures and the app's MOA folder. A subfolder such as
        // DCIM/Camera/x, or a path with a trailing slash, does not match.
        String dcimFolder = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath();
        String picturesFolder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();
        String cameraPath = dcimFolder + "/Camera";

        String screenShotPath = dcimFolder + "/Screenshots";
        String screenShotPath2 = picturesFolder + "/Screenshots";
        String moaPath = MainService
                .getSdCardPath(SystemUtil.APP_DIR + "MOA");
        String[] acceptPaths = new String[]{dcimFolder, cameraPath,
                screenShotPath, screenShotPath2, picturesFolder, moaPath};
        for (String path : acceptPaths) {
            if (imgDirPath.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 校验图片是否是支持的图片格式
     */
    public boolean isSupportedImage(String filePath) {
        if (filePath == null)
            return false;
        // Lower-casing first makes the suffix check ignore case: IMG.JPG passes, a.webp does not.
        filePath = filePath.toLowerCase();
        return filePath.endsWith(".jpg") || filePath.endsWith(".png")
                || filePath.endsWith(".jpeg") || filePath.endsWith(".gif");
    }

    /**
     * Scans media off the main thread and posts the grouped folder list. cancelThread only sets a
     * flag that the loops test after each accepted file, so a cancelled scan returns without
     * posting.
     */
    private class SearchImageThread extends Thread {
        private boolean isCanceled = false;

        public void cancelThread() {
            isCanceled = true;
        }



        /**
         * Same case-insensitive suffix check as the outer isSupportedImage.
         */
        private boolean isSupportedImage(String filePath) {
            if (filePath == null)
                return false;
            filePath = filePath.toLowerCase();
            return filePath.endsWith(".jpg") || filePath.endsWith(".png")
                    || filePath.endsWith(".jpeg") || filePath.endsWith(".gif");
        }

        /**
         * Folders whose path ends in /camera, /screenshots or /moa, in any case, are listed ahead
         * of all other folders.
         */
        private boolean isTopDisplayFolder(String folderPath) {
            if (folderPath == null)
                return false;
            folderPath = folderPath.toLowerCase();
            return folderPath.endsWith("/camera")
                    || folderPath.endsWith("/screenshots")
                    || folderPath.endsWith("/moa");
        }

        /**
         * Keys allImageDirMap by parent directory path, with '.' for the all-media entry and '..'
         * for the all-video entry. imageFolderNameList records the order in which folders are
         * found and becomes the order of the posted list.
         */
        public void run() {
            UcsLog.d(TAG, "SearchImageThread run start ----- isFromRN:"
                    + isFromRN);
            List<String> imageFolderNameList = new LinkedList<String>(); // 用于保存图片文件夹名称
            Map<String, ImageFolderInfoBean> allImageDirMap = new HashMap<String, ImageFolderInfoBean>();
            ImageFolderInfoBean folderBean = new ImageFolderInfoBean();
            folderBean.setFolderPath(".");
            // 默认显示全部图片
            if (!isFromRN && Constants.OPEN_SELECTED_MEDIA_OF_VIDEO && !isFromPubAcc) {
                folderBean.setFolderName(getString(R.string.str_select_allimage_and_video));
            } else {
                folderBean.setFolderName(getString(R.string.str_select_allimage));
            }
            allImageDirMap.put(".", folderBean);

            // The lists taken from the '.' bean are the lists that the loops below append every
            // accepted image and video to.
            ImageFolderInfoBean allInfoBean = allImageDirMap.get(".");
            List<String> allImagePathList = new ArrayList<String>();
            List<GetImgUtils.RecentImgBean> allMediaList = new ArrayList<GetImgUtils.RecentImgBean>();
            if (allInfoBean != null) {
                allImagePathList = allInfoBean.imagePathListSort();
                allMediaList = allInfoBean.getMediaList();
            }

            //视频文件
            List<String> allVideoPathList = new ArrayList<String>();
            if (!isFromRN && Constants.OPEN_SELECTED_MEDIA_OF_VIDEO && !isFromPubAcc) {
                // 添加"全部视频"文件夹
                ImageFolderInfoBean folderVideoBean = new ImageFolderInfoBean();
                folderVideoBean.setFolderPath(".");
                folderVideoBean.setFolderName(getString(R.string.str_select_allvideo));
                allImageDirMap.put("..", folderVideoBean);

                // The path list taken from the '..' bean receives every video path in the video
                // loop.
                ImageFolderInfoBean allImageBean = allImageDirMap.get("..");
                if (allImageBean != null) {
                    allVideoPathList = allImageBean.imagePathListSort();
                }
            }

            Cursor cursor = null;
            try {
                //查询媒体库内的图片
                UcsLog.d(TAG, "SearchImageThread will query sql");
                // Rows come newest first, so folders are found in the order of their most recent
                // image.
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                int topFolderCount = 0;// 置顶文件夹的数量
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String dateAddStr = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));

                        if (isSupportedImage(imagePath)) {//检验图片是否支持的图片格式
                            // A DATE_ADDED value that does not parse leaves the time at 0.
                            long dateAdd = 0;
                            try {
                                dateAdd = Long.parseLong(dateAddStr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                UcsLog.e(TAG, "NumberFormatException imagePath:" + imagePath + " addTime:" + dateAddStr);
                            }
                            GetImgUtils.RecentImgBean imageBean = new GetImgUtils.RecentImgBean(dateAdd, imagePath);

                            //获取目录路径
                            String parentPath = ".";
                            // The parent is everything before the last slash; for example,
                            // /storage/emulated/0/DCIM/Camera/a.jpg gives
                            // /storage/emulated/0/DCIM/Camera. With no slash past position 0 it
                            // stays '.', the all-media key.
                            int index = imagePath.lastIndexOf("/");
                            if (index > 0) {
                                parentPath = imagePath.substring(0, index);
                            }

                            ImageFolderInfoBean infoBean = allImageDirMap.get(parentPath);
                            if (infoBean == null) {//图片目录不存在，创建图片目录并添加到 图片目录集合并增加该图片信息
                                infoBean = new ImageFolderInfoBean();
                                infoBean.setFolderPath(parentPath);

                                index = parentPath.lastIndexOf("/");
                                if (index > 0 && (index + 1) < parentPath.length()) {
                                    String folderBaseName = parentPath.substring(index + 1);
                                    // Folders whose name starts with a dot are skipped entirely.
                                    // Their bean is never stored, so every image in them reaches
                                    // this check again and is left out of all lists, including
                                    // all-media.
                                    if (folderBaseName.startsWith(".")) {
                                        continue;
                                    }
                                    infoBean.setFolderName(folderBaseName);
                                }
                                infoBean.addImagePath(imagePath);
                                infoBean.addMediaBean(imageBean);
                                allImageDirMap.put(parentPath, infoBean);
                                // Top folders are inserted at topFolderCount, so they keep their
                                // discovery order ahead of the rest. For example, finding A, then
                                // Camera, then Screenshots yields [Camera, Screenshots, A].
                                if (isTopDisplayFolder(parentPath)) {
                                    // 把Camera、Screenshots和MOA目录置顶，便于用户选择
                                    imageFolderNameList.add(topFolderCount,
                                            parentPath);
                                    topFolderCount++;
                                } else {
                                    imageFolderNameList.add(parentPath);
                                }
                            } else {
                                infoBean.addImagePath(imagePath);
                                infoBean.addMediaBean(imageBean);
                            }
                            allImagePathList.add(imagePath);
                            allMediaList.add(imageBean);
                            // Cancellation is checked once per accepted image, after it has been
                            // recorded.
                            if (isCanceled) {
                                UcsLog.i(TAG, "SearchImageRunnable read image isCanceled ");
                                return;
                            }
                        }
                    }
                }

                //查询本地视频文件夹下的类型文件
                if (!isFromRN && Constants.OPEN_SELECTED_MEDIA_OF_VIDEO && !isFromPubAcc) {
                    // Videos come from VideoCompress.getLocalVideoBeans and use the same
                    // parent-path, hidden-folder and top-folder rules. A folder that holds both
                    // images and videos shares one bean.
                    ImageFolderInfoBean allVideoInfoBean = allImageDirMap.get("..");
                    Map<String, LocalVideoBean> videoMap = VideoCompress.getLocalVideoBeans();
                    long currentTimeMillis = System.currentTimeMillis();
                    for (Map.Entry<String, LocalVideoBean> entry : videoMap.entrySet()) {
                        LocalVideoBean localVideoBean = entry.getValue();
                        //取出视频文件路径
                        String videoPath = localVideoBean.getVideoPath();
                        //取出目录路径
                        String parentPath = ".";
                        int index = videoPath.lastIndexOf("/");
                        if (index > 0) {
                            parentPath = videoPath.substring(0, index);
                        }
                        //取出视频添加时间
                        long dateAdd = 0;
                        try {
                            // An add time that does not parse leaves 0.
                            dateAdd = Long.parseLong(localVideoBean.getAddTime());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            UcsLog.d(TAG, "NumberFormatException videoPath:" + videoPath + " addTime:" + (dateAdd));
                        }
                        GetImgUtils.RecentImgBean videoBean = new GetImgUtils.RecentImgBean(dateAdd, videoPath);

                        ImageFolderInfoBean videoFolderBean = allImageDirMap.get(parentPath);
                        if (videoFolderBean == null) {//图片目录不存在，创建视频目录并添加到 图片目录集合并增加该图片信息
                            videoFolderBean = new ImageFolderInfoBean();
                            videoFolderBean.setFolderPath(parentPath);

                            index = parentPath.lastIndexOf("/");
                            if (index > 0 && (index + 1) < parentPath.length()) {
                                String folderBaseName = parentPath.substring(index + 1);
                                if (folderBaseName.startsWith(".")) {
                                    continue;
                                }
                                videoFolderBean.setFolderName(folderBaseName);
                            }
                            videoFolderBean.addImagePath(videoPath);
                            videoFolderBean.addMediaBean(videoBean);
                            allImageDirMap.put(parentPath, videoFolderBean);
                            if (isTopDisplayFolder(parentPath)) {
                                // 把Camera、Screenshots和MOA目录置顶
                                imageFolderNameList.add(topFolderCount,
                                        parentPath);
                                topFolderCount++;
                            } else {
                                imageFolderNameList.add(parentPath);
                            }
                        } else {
                            videoFolderBean.addImagePath(videoPath);
                            videoFolderBean.addMediaBean(videoBean);
                        }

                        // Each video goes into the all-media path list, the all-video path list
                        // and the all-media bean list; the '..' bean gets only its media bean
                        // here.
                        allImagePathList.add(videoPath);
                        allVideoPathList.add(videoPath);
                        allMediaList.add(videoBean);
                        if (null != allVideoInfoBean) {
                            allVideoInfoBean.addMediaBean(videoBean);
                        }
                        if (isCanceled) {
                            UcsLog.d(TAG, "SearchImageThread read video isCanceled ");
                            return;
                        }
                    }
                }

                // '.' is forced first and '..' second after the scan. The final order is all
                // media, all videos, top folders, then the other folders.
                imageFolderNameList.add(0, ".");
                // 新增"全部视频"文件夹
                if (!isFromRN && Constants.OPEN_SELECTED_MEDIA_OF_VIDEO && !isFromPubAcc) {
                    imageFolderNameList.add(1, "..");
                }
                List<ImageFolderInfoBean> allImageDirList = new LinkedList<ImageFolderInfoBean>();
                for (int i = 0, size = imageFolderNameList.size(); i < size; i++) {
                    ImageFolderInfoBean tempBean = allImageDirMap.get(imageFolderNameList.get(i));
                    if (tempBean != null) {
                        // imagePathListSort is called on each bean before the list is posted.
                        tempBean.imagePathListSort();
                        allImageDirList.add(tempBean);
                    }
                }
                UcsLog.d(TAG, "SearchImageThread send msg handler = " + (handler == null ? "null" : handler));
                // The list travels in Message.obj; dealImageScanResult then runs on the handler's
                // thread.
                if (handler != null) {
                    Message msgMess = Message.obtain();
                    msgMess.what = ConstMsgType.MSG_INIT_SCAN_IMAGE_FINISHED;
                    msgMess.obj = allImageDirList;
                    handler.sendMessage(msgMess);
                }
                UcsLog.d(TAG, "SearchImageThread run end imageFolderInfoBeanList.size = " + allImageDirList.size());
            } catch (Exception e) {
                UcsLog.d(TAG, "SearchImageThread run Exception e:" + e);
                e.printStackTrace();
            } finally {
                // The cursor is closed on every exit, including the cancellation returns inside
                // the loops.
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 扫描拿到所有的图片文件夹
     */
    private synchronized void initData()
    {
        // When external storage is not mounted, only a toast is shown; no adapter is set and no
        // scan starts.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, getString(R.string.unable_scan_images),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        UcsLog.d(TAG, "--- initData ---");
        // An empty adapter is attached first so the grid is bound while the scan runs;
        // initSelectImageAdapter later feeds it through setData.
        selectImageAdapter = new SelectImageAdapterBase(this, imageList,
                R.layout.gv_select_images_item, this);
        mGridView.setAdapter(selectImageAdapter);
        // 使用线程扫描图片信息
        if (searchImageThread != null) {
            searchImageThread.cancelThread();
        }
        searchImageThread = new SearchImageThread();
        searchImageThread.start();
    }

    /**
     * SELECTED_LOCALPIC results come from PreviewImagesActivity. Codes 118 and 120 forward the
     * preview's data to this screen's caller, as RESULT_OK in RN mode. Code 121 copies the
     * preview's selection and edits back into this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UcsLog.d(TAG, String.format("onActivityResult requestCode[%d] resultCode[%d]", requestCode, resultCode));
        switch (requestCode) {
            case SELECTED_LOCALPIC:
                if (resultCode == 118) {
                    if (SystemUtil.getTempPath() == null) {
                        Toast.makeText(this, R.string.str_personal_info_sd_noaccess, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (isFromRN) {
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(118, data);
                    }
                    finish();
                } else if (resultCode == 120) {
                    if (SystemUtil.getTempPath() == null) {
                        Toast.makeText(this, R.string.str_personal_info_sd_noaccess, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (isFromRN) {
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(120, data);
                    }
                    finish();
                } else if (resultCode == 121) {
                    // 预览页返回，同步选中和编辑结果
                    String[] selectedImgArray = data.getStringArrayExtra("selectedImgs");
                    String[] beforeImgArray = data.getStringArrayExtra("mEditBeforeImagePathArray");
                    String[] laterImgArray = data.getStringArrayExtra("mEditLaterImagePathArray");
                    // editInfoList is replaced as a whole, so it stays index-aligned with the
                    // before and later arrays below.
                    editInfoList = data.getParcelableArrayListExtra("editImageInfoList");
                    updateSelectImgListUI(selectedImgArray);
                    if (beforeImgArray != null && laterImgArray != null) {
                        updateEditImgListUI(beforeImgArray, laterImgArray);
                    }
                    selectImageAdapter.notifyDataSetChanged();
                    updateButtonNumber(mSelectedImageList.size());
                }
                // 其他结果码继续按拍照返回处理
            case RN_OPEN_CRAMERA:
                // Reached both for camera results and by fall-through from SELECTED_LOCALPIC. In
                // either case a RESULT_OK result is treated as a new photo in temp.png, saved
                // after rotation and returned as the only selected image.
                if (resultCode == RESULT_OK) {
                    String mTempPath = SystemUtil.getTempPath();
                    if (mTempPath == null) {
                        Toast.makeText(this, R.string.str_personal_info_sd_noaccess, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String fileName = mTempPath + File.separator + "temp.png";
                    ShowChatBgImageUtil.saveRotateBitmapToSd(fileName);
                    Intent intentEdit = new Intent();
                    String[] selectedImgArray = new String[1];
                    selectedImgArray[0] = fileName;
                    intentEdit.putExtra("selectedImgs", selectedImgArray);
                    setResult(RESULT_OK, intentEdit);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void changedirPopTag(int resId) {
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first.
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置图片宽度高度
        mChooseDir.setCompoundDrawables(null, null, drawable, null);// 设置图片在文字的右边
    }

    @Override
    public Resources getResources() {
        // Every resource lookup on this screen goes through SystemUtil.keepAppFontSize.
        return SystemUtil.keepAppFontSize(super.getResources(), this);
    }

    private void transparentBar() {
        // On API 21 and up the layout extends under a transparent status bar. On 19 and 20 the
        // translucent flag is used, and older versions are left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Holds the activity through a WeakReference, so a pending scan message does not keep a
     * destroyed activity reachable; messages that arrive after the activity is collected are
     * dropped.
     */
    private static class SelectImagesHandler extends Handler {

        private final WeakReference<SelectImagesActivity> mActivity;

        public SelectImagesHandler(SelectImagesActivity activity) {
            mActivity = new WeakReference<SelectImagesActivity>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msgMess) {
            if (null == msgMess) {
                return;
            }
            super.handleMessage(msgMess);
            SelectImagesActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            UcsLog.d(TAG, "[SelectImagesHandler handleMessage] msg.what : " + msgMess.what);
            switch (msgMess.what) {
                case ConstMsgType.MSG_INIT_SCAN_IMAGE_FINISHED:
                    UcsLog.d(TAG, "case ConstMsgType.MSG_INIT_SCAN_IMAGE_FINISHED: msg.obj=" + msgMess.obj);
                    if (msgMess.obj != null && msgMess.obj instanceof List) {
                        try {
                            List<ImageFolderInfoBean> imageDirInfoList = (List<ImageFolderInfoBean>) msgMess.obj;
                            // The results must be stored before initListDirPopupWindw, which reads
                            // imageFolderInfoBeanList to decide whether to build the popup.
                            activity.dealImageScanResult(imageDirInfoList);
                            activity.initListDirPopupWindw();

                            // In feedback mode, photos preselected in
                            // MainService.selectPhotoListPre are added to the adapter unless
                            // already in mSelectedImageList. The shared list is then emptied so
                            // they are applied only once.
                            if (activity.feedBackFlag && MainService.selectPhotoListPre.size() > 0) {
                                String path;
                                for (int i = 0; i < MainService.selectPhotoListPre.size(); i++) {
                                    path = MainService.selectPhotoListPre.get(i);
                                    if (mSelectedImageList.contains(path)) {
                                        continue;
                                    }
                                    activity.selectImageAdapter.addSelectImage(path);
                                }
                                MainService.selectPhotoListPre.clear();
                                activity.updateButtonNumber(activity.selectImageAdapter.getSelectImageList().length);
                            }
                        } catch (Exception e) {
                            // A failure while applying the results is only printed.
                            e.printStackTrace();
                        }
                    } else {
                        UcsLog.e(TAG, "msg.obj is not instanceof List, no image found.");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The limit in the label is 3 in feedback mode, selectImageMaxNumber in RN mode and
     * SystemUtil.MAX_SELECTED_IMG otherwise. For example, 2 selected in RN mode with the default
     * limit formats str_common_ok_img_count with (2, 5).
     */
    private void updateButtonNumber(int size) {
        if (feedBackFlag) {
            //意见反馈最大可发送图片数
            mOKButton.setText(String.format(
                    getString(R.string.str_common_ok_img_count), size,
                    3));
        } else if (isFromRN) {
            mOKButton.setText(String.format(
                    getString(R.string.str_common_ok_img_count), size,
                    selectImageMaxNumber));
        } else {
            mOKButton.setText(String.format(
                    getString(R.string.str_send_image_count), size,
                    SystemUtil.MAX_SELECTED_IMG));
        }
        // The preview button shows a count and the active colour only when something is selected;
        // the OK button gets the same colour in both branches.
        if (size > 0) {
            mOKButton.setTextColor(ContextCompat.getColor(this, R.color.circle_progress_slide));
            mPreviewButton.setTextColor(ContextCompat.getColor(this, R.color.question_card_text));
            mPreviewButton.setText(String.format(
                    getString(R.string.str_preview_image_count), size));
        } else {
            mOKButton.setTextColor(ContextCompat.getColor(this, R.color.circle_progress_slide));
            mPreviewButton.setTextColor(ContextCompat.getColor(this, R.color.font_btn_gray));
            mPreviewButton.setText(getString(R.string.str_preview_image));
        }
    }
}
