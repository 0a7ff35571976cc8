/*
 * Shows a full-screen, swipeable preview of local images and videos, lets the user select items up
 * to a cap, open a still image in an editor, and hand the choice back to the caller as an activity
 * result. onCreate reads the intent extras. initData then fills mDisplayImgUriList on a worker
 * thread, from the selected list, a MediaStore query or the local video map, and posts
 * MSG_INIT_PREVIEW_IMAGES_RESULT to PreviewImagesHandler, which runs initData2View on the main
 * thread to wire up the ViewPager and the horizontal strip of selected items.
 * mEditBeforeImagePathList, mEditLaterImagePathList and editInfoList are parallel lists: entry i
 * pairs an original URI with its edited file and its edit flags. Very tall images are drawn by
 * BigPicTouchListener, which decodes only a vertical band of the file and moves that band as the
 * finger drags.
 */
package com.talletia.softda.moa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.edit_image.imaging.IMGEditActivity;
import com.talletia.softda.edit_image.imaging.core.bean.EditImageInfo;
import com.talletia.softda.edit_image.imaging.core.util.EditImageDataCache;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.moa.adapter.ShowSelectImageRecyclerAdpter;
import com.talletia.softda.moa.bean.EditImageOperation;
import com.talletia.softda.moa.smallvideo.videocompressor.LocalVideoBean;
import com.talletia.softda.moa.smallvideo.videocompressor.VideoCompress;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.CompressPicUtil;
import com.talletia.softda.util.Constants;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.GetImgUtils;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.photoview.HackyViewPager;
import com.talletia.softda.widget.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also implements the strip adapter's callback, so a tap on a thumbnail in the strip reaches
 * skipPager and moves the pager to that item.
 */
public class PreviewImagesActivity extends UcsActivity implements View.OnClickListener,
        ShowSelectImageRecyclerAdpter.OnCheckedSelectedListener
{
    /**
     * The only message value PreviewImagesHandler acts on. The loader's run method sends it on
     * each of its exits (normal end, null cursor, exception) as long as handler is set, so
     * initData2View runs after every load.
     */
    public static final int MSG_INIT_PREVIEW_IMAGES_RESULT = 1;
    private static final String TAG = "PreviewImagesActivity";

    /**
     * Intent extra "index". initWidget copies it into imageNum only in isFromRNPreview mode, and
     * the loader may still overwrite imageNum if it finds imagePathUri in the list.
     */
    private int showIndex;
    // 已选择列表图片Uri
    private ArrayList<String> mSelectedImgUriList = new ArrayList<>();

    // 编辑后的的图片Uri
    private ArrayList<String> mEditBeforeImagePathList = new ArrayList<>();
    private ArrayList<String> mEditLaterImagePathList = new ArrayList<>();

    /**
     * Edit flags for each edited image, at the same index as the two path lists. onCreate replaces
     * it with the intent's list, which can be null, so onActivityResult creates a new list before
     * its first add.
     */
    private ArrayList<EditImageOperation> editInfoList = new ArrayList<>();

    // 所有需要显示的图片Uri
    private ArrayList<String> mDisplayImgUriList = new ArrayList<>();

    private String imagePathUri;

    private String currentImgUri;

    /**
     * Pager position of the page on screen. SamplePagerAdapter.getItemPosition matches it against
     * each page's tag, so notifyDataSetChanged rebuilds only this page.
     */
    private int currentIndex;

    /**
     * Page the pager opens on. It is 0 unless the loader matches imagePathUri or isFromRNPreview
     * copies showIndex into it.
     */
    private int imageNum = 0;

    /**
     * Handed back unchanged in every result intent under "chatType".
     */
    private int chatType = 0;

    private int previewImageType = 0;//查看方式，0为查看所有图片，其他只查看当前已选图片

    /**
     * Display size in pixels, set in initWidget. instantiateItem uses the height to spot very tall
     * images, and BigPicTouchListener uses both values to size its decode band.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    private HackyViewPager mViewPager;
    private TextView mSendBtn;
    private TextView btnNext;
    /**
     * Stub for the one-time edit-feature introduction. After checkFirstEditImageEnter inflates it,
     * getParent returns null, which makes later checks return early.
     */
    ViewStub funIntroductionVs;
    private LinearLayout navigationBar;
    private LinearLayout llBar;
    private RelativeLayout rlBottom;
    /**
     * Overlay shown together with the introduction; the introduction's next button hides it again.
     */
    RelativeLayout introductionQuarantineView;
    private TextView mOriginalImgTextView;
    private ImageView mSelectImgImageView;
    private ImageView ivFunctionIntroductionImg;
    private TextView mEditImageTextView;
    private TextView mImageSelectIndex;
    /**
     * When true, the send button shows the count against a fixed cap of 3 instead of the isFromRN
     * or system cap.
     */
    private boolean bFeedBackFlag = false;

    private RelativeLayout actionBar;

    private RecyclerView selectRecyclerView;
    private RelativeLayout selectRecyclerRe;
    private ShowSelectImageRecyclerAdpter showSelectImageRecyclerAdpter;

    private ProgressDialog progress;

    /**
     * When true, editing and the original-size option are hidden and local videos are not merged
     * into the list.
     */
    private boolean isFromPubAcc;

    /**
     * The value 1 becomes the video folder only under the conditions checked in isVideoFolder.
     * Every value other than 0 also turns on exact-directory filtering of rows.
     */
    private int imageFolderPos = 0;// 标记当前是哪一个文件夹被选中

    /**
     * Raw intent arrays, copied into the lists on the loader thread. editBeforeImgUri and
     * editLaterImgUri are read with the same index, so the later array must be at least as long as
     * the before array.
     */
    private String[] editBeforeImgUri;
    private String[] editLaterImgUri;
    private String[] selectedImgUri;

    /**
     * Caps selection at selectImageMaxNumber, labels the send button as a confirm button, and
     * keeps local videos out of the list.
     */
    private boolean isFromRN;//RN默认值为false
    private DisplayMetrics dm;
    /**
     * Used as the cap only when isFromRN is set, and is 5 when the extra is absent. Other callers
     * use SystemUtil.MAX_SELECTED_IMG.
     */
    private int selectImageMaxNumber;

    /**
     * RN应用图片预览，不展示发送按钮和底部选择栏
     */
    private boolean isFromRNPreview;

    private Context mContext;
    ArrayList<EditImageOperation> editSendInfoList = new ArrayList<>();

    /**
     * Set by smoothMoveToPosition when the target lies beyond the last visible strip item. The
     * strip's scroll listener then scrolls a second time to mToPosition once the first scroll is
     * idle.
     */
    private boolean mShouldScroll;
    private int mToPosition;
    /**
     * First child of android.R.id.content, looked up once and reused by setFitSystemWindow.
     */
    private View contentViewGroup;
    /**
     * Must exist before initData starts the worker, which posts its result through it. It holds
     * the activity only through a weak reference.
     */
    private Handler handler;

    /**
     * Order matters. transparentBar sets the window flags and initState finds llBar before the
     * widgets are laid out. registerHandler has to run before initData starts the worker. Every
     * extra is read before initWidget and initData, because both branch on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "-------------PreviewImagesActivity onCreate------------");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_preview_images);
        transparentBar();
        initState();
        registerHandler();
        mContext = this;
        selectedImgUri = getIntent().getStringArrayExtra("selectedImgUri");
        editBeforeImgUri = getIntent().getStringArrayExtra("editBeforeImgUri");
        editLaterImgUri = getIntent().getStringArrayExtra("editLaterImgUri");
        // Can be null when the caller sends no list. doSendImage reads it by index only for URIs
        // found in the before list.
        editInfoList = getIntent().getParcelableArrayListExtra("editImageInfoList");
        imagePathUri = getIntent().getStringExtra("imagePathUri");
        chatType = getIntent().getIntExtra("ChatType", 0);
        previewImageType = getIntent().getIntExtra("previewImageType", 0);
        imageFolderPos = getIntent().getIntExtra("imageFolderPos", 0);
        bFeedBackFlag = getIntent().getBooleanExtra("bFeedBackFlag", false);
        isFromRN = getIntent().getBooleanExtra("isFromRN", false);
        isFromPubAcc = getIntent().getBooleanExtra("isFromPubAcc", false);
        selectImageMaxNumber = getIntent().getIntExtra("selectImageMaxNumber", 5);
        isFromRNPreview = getIntent().getBooleanExtra("isFromRNPreview", false);
        showIndex = getIntent().getIntExtra("index", 0);
        initWidget();
        initData();
    }

    private void registerHandler() {
        // Keeps an existing handler rather than making a second one.
        handler = handler == null ? new PreviewImagesHandler(this) : handler;
    }

    @Override
    protected void onDestroy()
    {
        UcsLog.d(TAG, "---------------PreviewImagesActivity onDestroy---------------");
        // Dismissing the dialog here matters because initData2View finishes the activity on an
        // empty list before it reaches its own dismiss call.
        mSelectedImgUriList.clear();
        if (null != progress)
        {
            progress.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Reads the display metrics and pushes the action bar down by the status bar height so it sits
     * below the transparent status bar. It sizes the navigation spacer to the on-screen navigation
     * bar and, in isFromRNPreview mode, hides the send button and bottom bar.
     */
    private void initWidget()
    {
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mViewPager = (HackyViewPager) this.findViewById(R.id.pager);
        mSendBtn = (TextView) findViewById(R.id.btn_send);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        mOriginalImgTextView = (TextView) findViewById(R.id.tv_original_image);
        mSelectImgImageView = (ImageView) findViewById(R.id.tv_image_select);
        mEditImageTextView = (TextView) findViewById(R.id.tv_edit_image);
        mImageSelectIndex = (TextView) findViewById(R.id.tv_image_select_index);
        selectRecyclerView = (RecyclerView) this.findViewById(R.id.show_select_image);
        actionBar = (RelativeLayout) findViewById(R.id.action_bar);
        int statusHeight = getStatusBarHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBar
                .getLayoutParams();
        layoutParams.setMargins(0, statusHeight, 0, 0);
        actionBar.setLayoutParams(layoutParams);
        selectRecyclerRe = (RelativeLayout) findViewById(R.id.select_recyclerView_r);
        navigationBar = (LinearLayout) findViewById(R.id.ll_navigation);
        funIntroductionVs = (ViewStub) findViewById(R.id.vs_function_introduction);
        introductionQuarantineView = (RelativeLayout) findViewById(R.id.introduction_quarantine);
        if (!isFromRNPreview)
        {
            // Real display height minus usable height. It is 0 when there is no on-screen bar or
            // when reflection fails, and the spacer is then hidden.
            int navHeight = getVirtualBarHeight();
            if (navHeight > 0)
            {
                LinearLayout.LayoutParams navParams = (LinearLayout.LayoutParams) navigationBar
                        .getLayoutParams();
                navParams.height = navHeight;
                navigationBar.setLayoutParams(navParams);
            }
            else
            {
                navigationBar.setVisibility(View.GONE);
            }
        }
        mSendBtn.setOnClickListener(this);
        mOriginalImgTextView.setOnClickListener(this);
        mSelectImgImageView.setOnClickListener(this);
        mEditImageTextView.setOnClickListener(this);
        if (isFromRNPreview)
        {
            mSendBtn.setVisibility(View.GONE);
            rlBottom.setVisibility(View.GONE);
            // RN-style preview opens on the page the caller asked for.
            imageNum = showIndex;
        }
        else
        {
            mSendBtn.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Matches on the lower-cased extension only. For example "/a/B.JPG" passes, while "/a/b.webp"
     * and null do not. The loader uses it to drop rows that are not images.
     */
    private boolean isSupportedImage(String path)
    {
        if (path == null)
        {
            return false;
        }
        path = path.toLowerCase();
        return (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") || path
                .endsWith(".gif"));
    }

    private void initData()
    {
        if (MainService.hasOriginalCapability() && !isFromPubAcc && !isFromRN)
        {
            mOriginalImgTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            mOriginalImgTextView.setVisibility(View.GONE);
        }
        
        // 初始化数据
        mSelectedImgUriList.clear();
        mEditBeforeImagePathList.clear();
        mEditLaterImagePathList.clear();
        mDisplayImgUriList.clear();
        // Folder the caller is browsing. When it is empty in all-items mode the display list stays
        // empty, and initData2View then finishes the activity.
        final String imageDirPath = getIntent().getStringExtra("imageDirPath");

        progress = new ProgressDialog(this);
        progress.setCancelable(true);
        progress.setMessage(getString(R.string.produce_processing));
        progress.show();

        
        ThreadUtil.execute(new Runnable()
        {
            
            @Override
            public void run()
            {                    
                Cursor cursor = null;
                try
                {
                    UcsLog.d(TAG, "updateDisplayImageThread  selectedImgUri.length: "
                            + (selectedImgUri == null ? 0 : selectedImgUri.length));
                    if (selectedImgUri != null && selectedImgUri.length > 0)
                    {
                        for (int i = 0; i < selectedImgUri.length; i++)
                        {
                            mSelectedImgUriList.add(selectedImgUri[i]);
                        }
                    }

                    // Copies the pairs index by index from the two intent arrays so the before and
                    // after lists stay aligned.
                    if (editBeforeImgUri != null && editBeforeImgUri.length > 0)
                    {
                        for (int i = 0; i < editBeforeImgUri.length; i++)
                        {
                            mEditBeforeImagePathList.add(editBeforeImgUri[i]);
                            mEditLaterImagePathList.add(editLaterImgUri[i]);
                        }
                    }

                    // 不是查看所有图片，只显示选择的图片
                    if (previewImageType != 0)
                    {
                        // In selected-only mode the display order is the selection order, and
                        // imageNum is not searched for.
                        mDisplayImgUriList.addAll(mSelectedImgUriList);
                    }
                    else
                    {

                        UcsLog.d(TAG, "updateDisplayImageThread  imageDirPath: "
                                + imageDirPath);
                        if (!TextUtils.isEmpty(imageDirPath))
                        {
                            ContentResolver cr = getContentResolver();
                            // Folder 1 is treated as the video folder only when video mixing is on
                            // and the caller is neither isFromRN nor a public account. Otherwise
                            // folder 1 falls through to the directory query below.
                            boolean isVideoFolder = imageFolderPos == 1
                                    && !isFromRN && Constants.OPEN_SELECTED_MEDIA_OF_VIDEO && !isFromPubAcc;
                            // All-items mode: no selection clause, and rows come newest first by
                            // DATE_ADDED.
                            if (imageFolderPos == 0)
                            {
                                //加载全部图片
                                cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new String[] { MediaStore.Images.Media.DATA,
                                                MediaStore.Images.Media.DATE_ADDED },
                                        null,
                                        null,
                                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                            }
                            else if (isVideoFolder)
                            {						
                                //加载视频文件夹图片
                                Map<String, LocalVideoBean> allLocalVideoBeans = VideoCompress.getLocalVideoBeans();			
                                int index = 0;
                                // Builds the video folder straight from the local video map in its
                                // iteration order, without sorting and without a cursor. imageNum
                                // becomes the position of imagePathUri among the videos accepted.
                                for (Map.Entry<String, LocalVideoBean> videoBeanEntry : allLocalVideoBeans.entrySet())
                                {
                                    LocalVideoBean videoBean = videoBeanEntry.getValue();
                                    String videoPath = videoBean.getVideoPath();
                                    String addTime = videoBean.getAddTime();
                                    if (StringUtils.isVideoFile(videoPath))
                                    {
                                        mDisplayImgUriList.add("file://" + videoPath);
                                        if (!TextUtils.isEmpty(imagePathUri)
                                                && imagePathUri.equals("file://" + videoPath))
                                        {
                                            imageNum = index;
                                        }
                                        index++;
                                    }
                                }
                            }													
                            else
                            {
                                // LIKE with wildcards on both sides matches any path that contains
                                // the folder path, which includes subfolders, so rows are filtered
                                // again below by exact parent directory.
                                String[] selectionArgs = { "%" + imageDirPath + "%" };
                                cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new String[] { MediaStore.Images.Media.DATA,
                                                MediaStore.Images.Media.DATE_ADDED },
                                        MediaStore.Images.Media.DATA + " like ? ",
                                        selectionArgs,
                                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                            }

                            if (!isVideoFolder)
                            {
                                // With no cursor the worker posts the result at once and returns,
                                // so initData2View handles the empty list.
                                if (null == cursor)
                                {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(MSG_INIT_PREVIEW_IMAGES_RESULT);
                                    }
                                    return;
                                }

                                // 查看全部图片时不按文件夹过滤
                                boolean filterByDir = imageFolderPos != 0;
                                int index = 0;
                                String imagePath = null;
                                String addTime = null;
                                List<GetImgUtils.RecentImgBean> recentList = new ArrayList<GetImgUtils.RecentImgBean>();
                                // When video mixing is on, images go into recentList with their
                                // DATE_ADDED so they can be sorted together with videos. Otherwise
                                // they go straight into the display list in cursor order, and
                                // index tracks imagePathUri's position.
                                while (cursor.moveToNext())
                                {
                                    imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                    addTime = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                                    // 过滤图片文件,剔除文件夹
                                    if (!isSupportedImage(imagePath)
                                            || (filterByDir
                                            && !imagePath.substring(0, imagePath.lastIndexOf("/")).equals(imageDirPath)))
                                    {
                                        continue;
                                    }
                                    if (!isFromRN && Constants.OPEN_SELECTED_MEDIA_OF_VIDEO && !isFromPubAcc)
                                    {
                                        // A DATE_ADDED that cannot be parsed leaves the time at 0,
                                        // and the image is still kept.
                                        long addTimeLong = 0;
                                        try
                                        {
                                            addTimeLong = Long.parseLong(addTime);
                                        }
                                        catch (NumberFormatException e)
                                        {
                                            e.printStackTrace();
                                            UcsLog.d(TAG, "NumberFormatException imagePath:" + imagePath + " addTime:"
                                                    + addTime);
                                        }
                                        GetImgUtils.RecentImgBean recentImgBean = new GetImgUtils.RecentImgBean(addTimeLong, imagePath);
                                        recentList.add(recentImgBean);
                                    }
                                    else
                                    {
                                        mDisplayImgUriList.add("file://" + imagePath);
                                        if (!TextUtils.isEmpty(imagePathUri)
                                                && imagePathUri.equals("file://" + imagePath))
                                        {
                                            imageNum = index;
                                        }
                                        index++;
                                    }
                                }
                                if (null != cursor)
                                {
                                    cursor.close();
                                }

                                // Video mixing: local videos that pass the same directory test, or
                                // all of them in all-items mode, join the images in recentList.
                                // The combined list is sorted newest first by parsed time and
                                // appended, and imageNum is set to imagePathUri's position in that
                                // order.
                                if (!isFromRN && Constants.OPEN_SELECTED_MEDIA_OF_VIDEO && !isFromPubAcc)
                                {
                                    long addVideoTimeLong = 0;
                                    Map<String, LocalVideoBean> allLocalVideoBeans = VideoCompress.getLocalVideoBeans();
                                    for (Map.Entry<String, LocalVideoBean> videoBeanEntry : allLocalVideoBeans.entrySet())
                                    {
                                        LocalVideoBean videoBean = videoBeanEntry.getValue();
                                        String videoPath = videoBean.getVideoPath();
                                        if (StringUtils.isVideoFile(videoPath)
                                                && (!filterByDir
                                                || videoPath.substring(0, videoPath.lastIndexOf("/")).equals(imageDirPath)))
                                        {
                                            addVideoTimeLong = 0;
                                            try
                                            {
                                                addTime = videoBean.getAddTime();
                                                addVideoTimeLong = Long.parseLong(addTime);
                                            }
                                            catch (NumberFormatException e)
                                            {
                                                e.printStackTrace();
                                                UcsLog.d(TAG, "NumberFormatException videoPath:" + videoPath
                                                        + " videoBean.getAddTime:" + videoBean.getAddTime());
                                            }
                                            GetImgUtils.RecentImgBean recentImgBean = new GetImgUtils.RecentImgBean(addVideoTimeLong, videoPath);
                                            recentList.add(recentImgBean);
                                        }
                                    }

                                    //本地图片和视频排序
                                    Collections.sort(recentList, (o1, o2) -> {

                                        // 降序排列
                                        return (int) (o2.mTime - o1.mTime);
                                    });
                                    // Counts every appended item, images and videos alike, because
                                    // all of recentList goes into the display list.
                                    int indexVideo = 0;
                                    for (GetImgUtils.RecentImgBean recentImgBean : recentList)
                                    {
                                        if (!TextUtils.isEmpty(imagePathUri)
                                                && imagePathUri.equals("file://" + recentImgBean.imgUrl))
                                        {
                                            imageNum = indexVideo;
                                        }
                                        indexVideo++;
                                        mDisplayImgUriList.add("file://" + recentImgBean.imgUrl);
                                    }
                                }

                                if (null != cursor)
                                {
                                    cursor.close();
                                }
                            }

                            UcsLog.d(TAG, "updateDisplayImageThread  mDisplayImgUriList.size(): "
                                    + mDisplayImgUriList.size());
                        }
                    }

                    // Hands over to the main thread, where initData2View reads the lists this
                    // worker filled.
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_INIT_PREVIEW_IMAGES_RESULT);
                    }
                }
                catch (Exception e)
                {
                    // A failure still posts the message, so the UI step runs on whatever was added
                    // so far and finishes the activity if nothing was added.
                    UcsLog.e(TAG, "updateDisplayImageThread exception[" + e.toString() + "]");
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_INIT_PREVIEW_IMAGES_RESULT);
                    }
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
        });
        
    }

    /**
     * Runs on the main thread once loading is done, and ends the activity when nothing is to be
     * shown. It then builds the strip adapter over the selected and edit lists and sets the pager
     * to imageNum. Every later change to mSelectedImgUriList here is followed by a notify call on
     * that adapter so the strip stays in step.
     */
    private void initData2View()
    {
        UcsLog.d(TAG, "Enter into initData2View()...");
        if (null == mDisplayImgUriList || mDisplayImgUriList.size() < 1)
        {
            finish();
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectRecyclerView.setLayoutManager(linearLayoutManager);
        showSelectImageRecyclerAdpter = new ShowSelectImageRecyclerAdpter(this,
                mSelectedImgUriList,
                mEditBeforeImagePathList,
                mEditLaterImagePathList);
        showSelectImageRecyclerAdpter.setOnCheckedSelectedListener(this);
        selectRecyclerView.addItemDecoration(new SpaceItemDecoration(8, 8));
        selectRecyclerView.setAdapter(showSelectImageRecyclerAdpter);
        // Strip items are added, changed and removed with no animation.
        closeDefaultAnimator();

        if (mSelectedImgUriList.size() == 0)
        {
            // The strip shows only while something is selected; changePagerRecyclerChecked and
            // updateSelectImgUriList toggle it later.
            selectRecyclerRe.setVisibility(View.GONE);
        }
        else
        {
            selectRecyclerRe.setVisibility(View.VISIBLE);
        }
        
        /**
         * 滚动停止后，如需要则继续滚动到目标位置
         */
        selectRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Second half of the far-target case in smoothMoveToPosition. The flag is cleared
                // before the retry so the extra scroll happens once per request.
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState)
                {
                    mShouldScroll = false;
                    smoothMoveToPosition(selectRecyclerView, mToPosition);
                }
            }
        });
        
        UcsLog.d(TAG,
                "Enter into initData2View()...mDisplayImgUriList.size(): "
                        + mDisplayImgUriList.size());
        SamplePagerAdapter adapter = new SamplePagerAdapter();
        mViewPager.setAdapter(adapter);
        // The page is set before the change listener is added, so onPageSelected does not fire for
        // the first page. The explicit initSelectImgUI call below sets up that page instead.
        mViewPager.setCurrentItem(imageNum);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                initSelectImgUI(position);
            }
        });

        // 初始化选择界面UI
        updateButtonNumber();
        initSelectImgUI(imageNum);
        checkFirstEditImageEnter();
        if (null != progress && progress.isShowing())
        {
            progress.dismiss();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Syncs the bottom controls with a pager position. If the item is selected, it shows the
     * item's 1-based number (the third selected item shows "3"), scrolls the strip to it and moves
     * the adapter highlight from oldIndex to it. Otherwise it clears the number and the highlight.
     * Position -1 comes from skipPager when the display list lacks the URI, and is ignored.
     */
    public void initSelectImgUI(int position)
    {
        if (position == -1)
        {
            return;
        }
        currentImgUri = mDisplayImgUriList.get(position);
        currentIndex = position;
        boolean bSelect = false;
        if (mSelectedImgUriList.size() > 0)
        {
            if (mSelectedImgUriList.contains(currentImgUri))
            {
                bSelect = true;
            }
        }

        if (bSelect)
        {
            int selectedPosition = mSelectedImgUriList.indexOf(currentImgUri);
            smoothMoveToPosition(selectRecyclerView, selectedPosition);
            mSelectImgImageView.setImageResource(R.drawable.selected_image_item_num_backgroud);
            mImageSelectIndex.setText(String.valueOf(selectedPosition + 1));
            int oldIndex = showSelectImageRecyclerAdpter.getOldIndex();
            showSelectImageRecyclerAdpter.setNewIndex(selectedPosition);


            // Redraws the previously highlighted row as well, so only one row stays highlighted.
            if (oldIndex != -1) {
                showSelectImageRecyclerAdpter.notifyItemChanged(oldIndex);
            }
            showSelectImageRecyclerAdpter.notifyItemChanged(selectedPosition);
            showSelectImageRecyclerAdpter.setOldIndex(selectedPosition);
        }
        else
        {
            mSelectImgImageView.setImageResource(R.drawable.unselected_iamge_item_num_backgroud);
            mImageSelectIndex.setText("");
            int oldIndex = showSelectImageRecyclerAdpter.getOldIndex();
            if (oldIndex != -1) {
                showSelectImageRecyclerAdpter.setNewIndex(-1);
                showSelectImageRecyclerAdpter.notifyItemChanged(oldIndex);
                showSelectImageRecyclerAdpter.setOldIndex(-1);
            }
        }

        // Editing is offered only for still images, and never in public-account mode.
        if (FileUtil.isVideoAndGifFile(currentImgUri) || (isFromPubAcc))
        {
            mEditImageTextView.setVisibility(View.GONE);
        }
        else
        {
            mEditImageTextView.setVisibility(View.VISIBLE);
        }
        refreshOriginImag(currentImgUri);

    }
    
    /**
     * 显示原图大小
     */
    private void refreshOriginImag(String displayImgUri)
    {
        //预览视频和公众账号时屏蔽原图功能
        if (!MainService.hasOriginalCapability() || isFromPubAcc
                || isFromRN || StringUtils.isVideoFile(displayImgUri))
        {
            // Hidden for videos and in public-account or isFromRN mode. The icon and text below
            // are still refreshed so the label stays current.
            mOriginalImgTextView.setVisibility(View.GONE);
        }
        else
        {
            mOriginalImgTextView.setVisibility(View.VISIBLE);
        }
        long originImageSize = -1;
        if (MainService.isSelectedOriginImag())
        {
            mOriginalImgTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_list_checked_icon,
                    0, 
                    0, 
                    0);
            if (displayImgUri != null && displayImgUri.startsWith("file://"))
            {
                displayImgUri = displayImgUri.substring("file://".length());
                File displayImgFile = new File(displayImgUri);
                if (displayImgFile.isFile())
                {
                    originImageSize = displayImgFile.length();                
                }                                
            }
        }
        else
        {
            mOriginalImgTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_enable_unchecked,
                    0, 
                    0, 
                    0);
        }
        mOriginalImgTextView.setText(diplayOriginImageSize(originImageSize));        
    }

    /**
     * 更新选择的图片的Uri List
     */
    public void updateSelectImgUriList(int flag)
    {
        // Toggles currentImgUri in the selection for the clicked view id. A selected item is
        // removed only for the select button's id, so turning on the original flag never
        // deselects. Adding is capped at selectImageMaxNumber for isFromRN callers and at
        // SystemUtil.MAX_SELECTED_IMG otherwise. Outside isFromRN a video must be an .mp4 within
        // the supported length. Each change is reported to CompressPicUtil, except the addition of
        // a non-isFromRN video.
        refreshOriginImag(currentImgUri);
        boolean bSelect = false;
        if (mSelectedImgUriList.size() > 0)
        {
            if (mSelectedImgUriList.contains(currentImgUri))
            {
                bSelect = true;
            }
        }

        if (bSelect)
        {
            if (flag == R.id.tv_image_select)
            {
                // The position is taken before remove so the strip is told which row left.
                int selectedIndex = mSelectedImgUriList.indexOf(currentImgUri);
                mSelectedImgUriList.remove(currentImgUri);
                mSelectImgImageView.setImageResource(R.drawable.unselected_iamge_item_num_backgroud);
                mImageSelectIndex.setText("");
                showSelectImageRecyclerAdpter.setNewIndex(-1);
                showSelectImageRecyclerAdpter.notifyItemRemoved(selectedIndex);
                showSelectImageRecyclerAdpter.setOldIndex(-1);
                if (mSelectedImgUriList.size() == 0)
                {
                    selectRecyclerRe.setVisibility(View.GONE);
                    // With the last item gone the strip is hidden and fully rebound.
                    showSelectImageRecyclerAdpter.notifyDataSetChanged();
                }
                CompressPicUtil.getInstance().select(new CompressPicUtil.PicInfoBean(currentImgUri,false));
            }
        }
        else
        {
            if (isFromRN)
            {
                if (mSelectedImgUriList.size() < selectImageMaxNumber)
                {
                    changePagerRecyclerChecked();
                    CompressPicUtil.getInstance().select(new CompressPicUtil.PicInfoBean(currentImgUri,true));
                }
                else
                {     
                    if (!isFromRN && Constants.OPEN_SELECTED_MEDIA_OF_VIDEO &&!isFromPubAcc)
                    {
                        Toast.makeText(this,
                                String.format(getString(R.string.str_select_imgorvideo_max_count),
                                        selectImageMaxNumber),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                    else
                    {
                        Toast.makeText(this,
                                String.format(getString(R.string.str_select_max_count), selectImageMaxNumber),
                                Toast.LENGTH_SHORT).show();
                    }
                        
                }
            }
            else
            {
                // The cap is checked against the size before adding, so the selection can reach
                // the cap but not go past it.
                if (mSelectedImgUriList.size() < SystemUtil.MAX_SELECTED_IMG)
                {
                    if (StringUtils.isVideoFile(currentImgUri))
                    {
                        // A video must end in .mp4 and also pass isSupportedToFormat. The too-long
                        // toast includes seconds only when SUPPORTED_FORMAT_MAX_TIME_OF_SECOND is
                        // not zero.
                        if (!currentImgUri.endsWith(".mp4"))
                        {
                            Toast.makeText(mContext, mContext.getString(R.string.str_unsupported_format_video), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //当前本地视频文件格式支持，非当前视频文件格式不支持
                        if (!VideoCompress.isSupportedToFormat(currentImgUri))
                        {
                            String toastContent = String.format(mContext.getString(R.string.str_video_length_to_long), VideoCompress.SUPPORTED_FORMAT_MAX_TIME);
                            if (VideoCompress.SUPPORTED_FORMAT_MAX_TIME_OF_SECOND != 0)
                            {
                                toastContent =  String.format(mContext.getString(R.string.str_video_length_to_long_of_second), VideoCompress.SUPPORTED_FORMAT_MAX_TIME,VideoCompress.SUPPORTED_FORMAT_MAX_TIME_OF_SECOND);
                            }
                            Toast.makeText(mContext, toastContent, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    changePagerRecyclerChecked();
                    if (!StringUtils.isVideoFile(currentImgUri))
                    {
                        CompressPicUtil.getInstance().select(new CompressPicUtil.PicInfoBean(currentImgUri, true));
                    }
                }
                else
                {               
                    if (!isFromRN && Constants.OPEN_SELECTED_MEDIA_OF_VIDEO &&!isFromPubAcc)
                    {
                        Toast.makeText(
                                this,
                                String.format(getString(R.string.str_select_imgorvideo_max_count), SystemUtil.MAX_SELECTED_IMG),
                                Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(
                                this,
                                String.format(getString(R.string.str_select_max_count), SystemUtil.MAX_SELECTED_IMG),
                                Toast.LENGTH_SHORT).show();
                    }       
                }
            }
        }
    }

    /**
     * With a selection, the label shows count and cap. The cap is 3 for feedback (checked first),
     * selectImageMaxNumber for isFromRN, and SystemUtil.MAX_SELECTED_IMG otherwise; for example 2
     * items from an isFromRN caller with cap 5 format as 2 and 5. An empty selection shows a plain
     * confirm or send label.
     */
    private void updateButtonNumber()
    {
        int selectSize = mSelectedImgUriList.size();
        if (selectSize > 0)
        {
            if (bFeedBackFlag)
            {
                mSendBtn.setText(String.format(getString(R.string.str_common_ok_img_count),
                        mSelectedImgUriList.size(),
                        3));
            }
            else if (isFromRN)
            {
                mSendBtn.setText(String.format(getString(R.string.str_common_ok_img_count),
                        mSelectedImgUriList.size(),
                        selectImageMaxNumber));
            }
            else
            {
                mSendBtn.setText(String.format(getString(R.string.str_send_image_count),
                        mSelectedImgUriList.size(),
                        SystemUtil.MAX_SELECTED_IMG));
            }
        }
        else
        {
            if (isFromRN)
                mSendBtn.setText(getString(R.string.set_ok));
            else
                mSendBtn.setText(getString(R.string.str_send_image));
        }
    }

    /**
     * Returns the chosen files as plain paths under result code 120 and finishes. A selected URI
     * that has an edited copy is swapped for that copy's path, and its flags are stored in
     * EditImageDataCache under the new path. Edited copies that are not being sent are passed to
     * FileUtil.deleteEditImage. With nothing selected, the current page is sent on its own after
     * the same file and video checks used when selecting.
     */
    public void doSendImage()
    {
        if (mSelectedImgUriList.size() > 0)
        {
            String strSelectedImgs[] = new String[mSelectedImgUriList.size()];
            List<Integer> editPath = new ArrayList<>();
            int index = 0;
            for (String imgPath : mSelectedImgUriList)
            {
                int pos = mEditBeforeImagePathList.indexOf(imgPath);
                if (pos != -1)
                {
                    editPath.add(pos);
                    strSelectedImgs[index] = mEditLaterImagePathList.get(pos)
                            .substring("file://".length());
                    EditImageOperation editInfo = editInfoList.get(pos);
                    EditImageDataCache.addEditImageInfo(strSelectedImgs[index],
                            new EditImageInfo(1,
                                    editInfo.getTextResult(),
                                    editInfo.getDoodleResult(),
                                    editInfo.getMosaicResult(),
                                    editInfo.getClipResult()));
                }
                else
                {
                    strSelectedImgs[index] = imgPath.substring("file://".length());
                }

                index++;
            }

            // editPath holds the positions of the edited copies being sent. Every other edited
            // copy is deleted.
            for (int j = 0; j < mEditLaterImagePathList.size(); j++)
            {
                if (!editPath.contains(j))
                {
                    FileUtil.deleteEditImage(mEditLaterImagePathList.get(j)
                            .substring("file://".length()));
                }
            }
            
            doSendVideosAndImages(strSelectedImgs);
        }
        else
        {
            // 如果没有选择图片
            String[] currentImag = {currentImgUri.substring("file://".length())};
            // Single-item send: the current file must exist and must not be empty.
            String currentImagTemp = currentImag[0];
            File file = new File(currentImagTemp);
            if (!file.exists() || file.length() == 0)
            {
                Toast.makeText(this,
                        getString(R.string.str_select_image_file_corrupted),
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            //当前本地视频文件格式支持，非当前视频文件格式不支持
            if (StringUtils.isVideoFile(currentImagTemp))
            {
                if (!currentImagTemp.endsWith(".mp4"))
                {
                    Toast.makeText(mContext, mContext.getString(R.string.str_unsupported_format_video), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!VideoCompress.isSupportedToFormat(currentImagTemp))
                {
                    String toastContent = String.format(mContext.getString(R.string.str_video_length_to_long), VideoCompress.SUPPORTED_FORMAT_MAX_TIME);
                    if (VideoCompress.SUPPORTED_FORMAT_MAX_TIME_OF_SECOND != 0)
                    {
                        toastContent = String.format(mContext.getString(R.string.str_video_length_to_long_of_second), VideoCompress.SUPPORTED_FORMAT_MAX_TIME,VideoCompress.SUPPORTED_FORMAT_MAX_TIME_OF_SECOND);
                    }
                    Toast.makeText(mContext, toastContent, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Same edited-copy swap as above, for this one item.
            int editPath = mEditBeforeImagePathList.indexOf(currentImgUri);
            List<Integer> editPa = new ArrayList<>();
            if (editPath != -1)
            {
                editPa.add(editPath);
                currentImag[0] = mEditLaterImagePathList.get(editPath)
                        .substring("file://".length());
                EditImageOperation editInfo = editInfoList.get(editPath);
                EditImageDataCache.addEditImageInfo(currentImag[0],
                        new EditImageInfo(1,
                                editInfo.getTextResult(),
                                editInfo.getDoodleResult(),
                                editInfo.getMosaicResult(),
                                editInfo.getClipResult()));
            }

            for (int j = 0; j < mEditLaterImagePathList.size(); j++)
            {
                if (!editPa.contains(j))
                {
                    FileUtil.deleteEditImage(mEditLaterImagePathList.get(j)
                            .substring("file://".length()));
                }
            }
            // A video goes back straight away. An image first passes through
            // updateSelectImgUriList with the select id, which adds it to the empty selection and
            // reports it to CompressPicUtil, and then the same result is set.
            if (currentImagTemp.endsWith(".mp4"))
            {
                doSendVideosAndImages(currentImag);
            } 
            else
            {
                updateSelectImgUriList(R.id.tv_image_select);
                updateButtonNumber();
                Intent intent = new Intent();
                intent.putExtra("selectedImgs", currentImag);
                intent.putExtra("chatType", chatType);
                this.setResult(120, intent);
                finish();
            }
            
        }
    }

    /**
     * Puts the paths and chatType into the result intent under code 120 and finishes.
     */
    private void doSendVideosAndImages(String[] videosAndImag)
    {
        Intent intent = new Intent();
        intent.putExtra("selectedImgs", videosAndImag);
        intent.putExtra("chatType", chatType);
        this.setResult(120, intent);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Returns the selection and edit state under result code 121 and finishes without calling
        // super.
        backToEditImages();
        finish();
    }

    /**
     * 返回选择图片列表
     */
    public void backToSelectImages()
    {
        String strSelectedImgs[] = new String[mSelectedImgUriList.size()];
        if (mSelectedImgUriList.size() > 0)
        {
            int index = 0;
            for (String imgPath : mSelectedImgUriList)
            {
                strSelectedImgs[index] = imgPath.substring("file://".length());
                index++;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("selectedImgs", strSelectedImgs);
        intent.putExtra("chatType", chatType);
        this.setResult(121, intent);
    }

    /**
     * 返回编辑的图片列表
     */
    public void backToEditImages()
    {
        // Result 121 with the selection, both edit path arrays (index-aligned, prefixes removed)
        // and the edit flag list, which may be null if the caller sent none.
        String strSelectedImgs[] = new String[mSelectedImgUriList.size()];
        if (mSelectedImgUriList.size() > 0)
        {
            int index = 0;
            for (String imgPath : mSelectedImgUriList)
            {
                strSelectedImgs[index] = imgPath.substring("file://".length());
                index++;
            }
        }

        // The after array is sized from its own list but filled up to the before list's length, so
        // the two lists must be the same size.
        String mEditBeforeImagePathTempArray[] = new String[mEditBeforeImagePathList.size()];
        String mEditLaterImagePathTempArray[] = new String[mEditLaterImagePathList.size()];

        if (mEditBeforeImagePathList.size() > 0)
        {
            for (int i = 0; i < mEditBeforeImagePathList.size(); i++)
            {
                mEditBeforeImagePathTempArray[i] = mEditBeforeImagePathList.get(i)
                        .substring("file://".length());
                mEditLaterImagePathTempArray[i] = mEditLaterImagePathList.get(i)
                        .substring("file://".length());
            }
        }

        Intent intent = new Intent();
        intent.putExtra("selectedImgs", strSelectedImgs);
        intent.putExtra("mEditBeforeImagePathArray", mEditBeforeImagePathTempArray);
        intent.putExtra("mEditLaterImagePathArray", mEditLaterImagePathTempArray);
        intent.putExtra("chatType", chatType);
        intent.putParcelableArrayListExtra("editImageInfoList", editInfoList);
        this.setResult(121, intent);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatch by view id. Back returns edit state under 121 and finishes, and send ends with
        // 120. Select toggles the current item, original-size flips the global flag, and edit
        // opens the editor.
        int flag = v.getId();
        if (flag == R.id.btn_back)
        {
            backToEditImages();
            finish();
        }
        else if (flag == R.id.btn_send)
        {
            doSendImage();
        }
        else if (flag == R.id.tv_image_select)
        {
            selectCurrentImage(flag);
        }
        else if (flag == R.id.tv_original_image)
        {
            
            //未选择原图状态，选择原图即选中当前图片
            UcsLog.d(TAG, "onclick R.id.tv_original_image current isSelectedOriginImag="+MainService.isSelectedOriginImag());
            // The flag lives in MainService, so every page reads the same value. Turning it on
            // also tries to select the current item, while turning it off changes only the label.
            MainService.setSelectedOriginImag(!MainService.isSelectedOriginImag());            
            if (MainService.isSelectedOriginImag())
            {
                selectCurrentImage(flag);
            }
            else
            {
                refreshOriginImag(currentImgUri);
            }
        }
        else if (flag == R.id.tv_edit_image)
        {
            editImage();
        }

    }

    /**
     * 当前图片选择
     */
    private void selectCurrentImage(int flag)
    {
        // Checks before any change to the selection: the current file must exist and be non-empty,
        // and a video must be an .mp4 within the supported length. Otherwise a toast is shown and
        // nothing changes. After the checks the selection and the button label are updated.
        String currentImagTemp = currentImgUri.substring("file://".length());
        File file = new File(currentImagTemp);
        if (!file.exists() || file.length() == 0)
        {
            Toast.makeText(this,
                    getString(R.string.str_select_image_file_corrupted),
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        //如果是视频，当前本地视频文件格式支持，非当前视频文件格式不支持
        if (StringUtils.isVideoFile(currentImagTemp))
        {
            if (!currentImagTemp.endsWith(".mp4"))
            {
                Toast.makeText(mContext, mContext.getString(R.string.str_unsupported_format_video), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!VideoCompress.isSupportedToFormat(currentImagTemp))
            {
                String toastContent = String.format(mContext.getString(R.string.str_video_length_to_long), VideoCompress.SUPPORTED_FORMAT_MAX_TIME);
                if (VideoCompress.SUPPORTED_FORMAT_MAX_TIME_OF_SECOND != 0)
                {
                    toastContent =  String.format(mContext.getString(R.string.str_video_length_to_long_of_second), VideoCompress.SUPPORTED_FORMAT_MAX_TIME,VideoCompress.SUPPORTED_FORMAT_MAX_TIME_OF_SECOND);
                }
                Toast.makeText(mContext, toastContent, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        updateSelectImgUriList(flag);
        updateButtonNumber();
    }

    /**
     * 进入图片编辑界面
     */
    private void editImage()
    {
        // Opens the editor for the current still image and does nothing for videos and GIFs. An
        // image that was edited before is handed over as its last edited copy, so a new edit
        // starts from that copy. The output goes to a new file under iCenterImageTemp in internal
        // storage, and request code 0 routes the result to onActivityResult.
        UcsLog.d(TAG, "editImage");
        final String editImagePath = currentImgUri.substring("file://".length());
        File file = new File(editImagePath);
        if (!file.exists() || file.length() == 0)
        {
            Toast.makeText(this,
                    getString(R.string.str_select_image_file_corrupted),
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (FileUtil.isVideoAndGifFile(editImagePath))
        {
            return;
        }
        
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {    
                Uri currImgUri = Uri.parse(currentImgUri);
                int pos = mEditBeforeImagePathList.indexOf(currentImgUri);
                if (pos != -1)
                {
                    currImgUri = Uri.parse(mEditLaterImagePathList.get(pos));
                }
                File innerFile = new File(PreviewImagesActivity.this.getFilesDir(), "iCenterImageTemp/");
                if (!innerFile.exists())
                {
                    innerFile.mkdirs();
                }

                String realFileName = "iCenterImageTemp/" + System.currentTimeMillis() + ".jpg";
                File saveImgFile = new File(PreviewImagesActivity.this.getFilesDir(), realFileName);
                // The file name comes from the current time in milliseconds and is drawn again
                // until no file by that name exists.
                while (saveImgFile.exists())
                {
                    realFileName = "iCenterImageTemp/" + System.currentTimeMillis() + ".jpg";
                    saveImgFile = new File(PreviewImagesActivity.this.getFilesDir(), realFileName);
                }

                PreviewImagesActivity.this.startActivityForResult(new Intent(PreviewImagesActivity.this,
                        IMGEditActivity.class).putExtra("EXTRA_IMAGE_URI", currImgUri)
                        .putExtra("IMAGE_SAVE_PATH", saveImgFile.getAbsolutePath())
                        .putExtra("fromActivity", 1),
                        0);
            }
        });
    }

    private void priviewVideo(String videoPath)
    {
        if (videoPath.startsWith("file://"))
        {
            videoPath = videoPath.substring("file://".length());
        }
        File videoFile = new File(videoPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".moaFileProvider", videoFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "video/*");
        } else {
            intent.setDataAndType(Uri.fromFile(videoFile), "video/*");
        }
        startActivity(intent);
    }

    /**
     * 显示或隐藏状态栏（有的时候不方便看图）
     */
    public void setActionBarVisibility()
    {
        // Toggled by a single tap on a page. Hiding removes the top bar, the status spacer and the
        // strip and enters immersive full screen. Showing brings them back, with the strip shown
        // only when something is selected. The bottom bar toggles on its own visibility and stays
        // hidden in isFromRNPreview mode.
        if (actionBar.getVisibility() == View.VISIBLE)
        {
            actionBar.setVisibility(View.GONE);
            selectRecyclerRe.setVisibility(View.GONE);
            llBar.setVisibility(View.GONE);
            setStatusBar(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        else
        {
            actionBar.setVisibility(View.VISIBLE);
            llBar.setVisibility(View.VISIBLE);
            if (mSelectedImgUriList.size() != 0)
            {
                selectRecyclerRe.setVisibility(View.VISIBLE);
            }
            setStatusBar(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (rlBottom.getVisibility() == View.VISIBLE)
        {
            rlBottom.setVisibility(View.GONE);
            navigationBar.setVisibility(View.GONE);
        }
        else
        {
            if(isFromRNPreview) {
                navigationBar.setVisibility(View.GONE);
                rlBottom.setVisibility(View.GONE);
            }else{
                navigationBar.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds currentImgUri as the newest selection. Its 1-based number is the new list size, and the
     * strip inserts, highlights and scrolls to that last row, showing the strip if it was hidden.
     * Caps and duplicates are not checked here; updateSelectImgUriList checks both before calling.
     */
    private void changePagerRecyclerChecked()
    {
        mSelectedImgUriList.add(currentImgUri);
        mSelectImgImageView.setImageResource(R.drawable.selected_image_item_num_backgroud);
        int newIndex = mSelectedImgUriList.size() - 1;
        mImageSelectIndex.setText(String.valueOf(newIndex + 1));
        showSelectImageRecyclerAdpter.setNewIndex(newIndex);
        showSelectImageRecyclerAdpter.notifyItemInserted(newIndex);
        smoothMoveToPosition(selectRecyclerView, newIndex);
        showSelectImageRecyclerAdpter.setOldIndex(newIndex);
        if (selectRecyclerRe.getVisibility() == View.GONE)
        {
            selectRecyclerRe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pages over mDisplayImgUriList. Each page is a new PhotoView layout tagged with its position.
     * Remote URLs and ordinary local files load through ImageCacheUtil, using a video thumbnail
     * when VideoCompress gives one. Very tall local images get a BigPicTouchListener, held in
     * bigPicListeners until destroyItem recycles its decoder.
     */
    class SamplePagerAdapter extends PagerAdapter
    {
        private LayoutInflater inflater;
        /**
         * Keyed by page view so destroyItem can find and release the decoder of the page it
         * removes.
         */
        private final Map<View, BigPicTouchListener> bigPicListeners = new HashMap<>();

        SamplePagerAdapter()
        {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount()
        {
            return mDisplayImgUriList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate the current page,
            // which is how an edited copy replaces the old one after onActivityResult. Other pages
            // keep their views.
            if (currentIndex == (int)((View)object).getTag())
                return POSITION_NONE;
            else
                return super.getItemPosition(object);
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position)
        {
            View localView = inflater.inflate(R.layout.view_show_photoview, container, false);
            PhotoView photoView = localView.findViewById(R.id.iv_image);                        
            if (photoView == null)
            {
                return localView;
            }
            ProgressBar progressBar = localView.findViewById(R.id.pb_loading);
            final ImageView videoPreview = localView.findViewById(R.id.iv_preview_video_icon);
            photoView.setOnPhotoOnSingleTapConfirmed(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    setActionBarVisibility();
                }
            });

            // The position tag is what getItemPosition compares with currentIndex.
            localView.setTag(position);         
            String videoPath = mDisplayImgUriList.get(position);
            // An edited item shows its edited copy, while the page still stands for the original
            // URI in the display list.
            int pos = mEditBeforeImagePathList.indexOf(videoPath);
            String imagePath = videoPath;
            if (pos != -1)
            {
                imagePath = mEditLaterImagePathList.get(pos);
            }
            else
            {
                imagePath = mDisplayImgUriList.get(position);
            }
            if (StringUtils.isVideoFile(imagePath))
            {
                videoPreview.setVisibility(View.VISIBLE);
            }
            else
            {
                videoPreview.setVisibility(View.GONE);
            }
            final String imagePathTemp = imagePath;
            // The icon is wired on every page, but it is visible only on video pages.
            videoPreview.setOnClickListener(v -> {
                priviewVideo(imagePathTemp);
            });
            // Remote URLs skip the size probe and region decoding.
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://"))
            {
                ImageCacheUtil.loadImageNoDiskCache(mContext, imagePath, photoView);
            }
            else
            {
                String localPicPath = imagePath.substring("file://".length());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localPicPath, options);
                // Counts as a big picture when the image is at least twice the screen height and
                // at least ten times as tall as wide. For example, on a 1920-pixel-high screen a
                // 400x8000 image qualifies (8000 >= 3840 and 8000 >= 4000), but 1080x8000 does
                // not. A file the probe cannot read reports a negative height and never qualifies.
                boolean isBigPic = (options.outHeight >= screenHeight * 2 && options.outHeight >= options.outWidth * 10);
                if (isBigPic)
                {
                    BigPicTouchListener listener = new BigPicTouchListener(photoView, localPicPath);
                    photoView.setOnTouchListener(listener);
                    bigPicListeners.put(localView, listener);
                    listener.setImageRegion(0);
                }
                else
                {
                    // The thumbnail path is used when VideoCompress gives one, and the file itself
                    // is loaded otherwise.
                    String videoPathTempTemp = VideoCompress.getVideoThumb(imagePath);
                    if (TextUtils.isEmpty(videoPathTempTemp))
                    {
                        ImageCacheUtil.loadImageNoDiskCache(mContext, imagePath, photoView);
                    }
                    else
                    {
                        ImageCacheUtil.loadImageNoDiskCache(mContext, videoPathTempTemp, photoView);
                    }
                }
            }

            ((ViewPager) container).addView(localView, 0);
            return localView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            View view = (View) object;
            container.removeView(view);
            // Removing the entry and recycling frees the region decoder's native memory once the
            // page leaves the pager's kept range.
            BigPicTouchListener listener = bigPicListeners.remove(view);
            if (listener != null)
            {
                listener.recycle();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object obj)
        {
            // Pages are the views themselves, so identity is enough.
            return view == obj;
        }

    }

    /**
     * On API 19+ makes the navigation bar translucent and sizes the ll_bar spacer to the status
     * bar height. llBar is assigned only here, so this must run before setActionBarVisibility can
     * be used.
     */
    private void initState()
    {
        llBar = findViewById(R.id.ll_bar);
        if (Build.VERSION.SDK_INT >= 19)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            llBar.setVisibility(View.VISIBLE);
            int statusHeight = getStatusBarHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBar.getLayoutParams();
            layoutParams.height = statusHeight;
            llBar.setLayoutParams(layoutParams);
        }
    }

    private void setStatusBar(int option)
    {
        getWindow().getDecorView().setSystemUiVisibility(option);
    }

    /**
     * 显示原图大小计算
     */
    private String diplayOriginImageSize(long originImageSize)
    {
        // Adds the formatted size in parentheses when the size is 0 or more. -1 gives the bare
        // label.
        String originalImgPrompt = getString(R.string.str_select_full_image);
        if (originImageSize >= 0)
        {
            String strImgSize = FileUtil.formatFileSize(originImageSize);
            originalImgPrompt += "(" + strImgSize + ")";           
        }
        return originalImgPrompt;
    }

    /**
     * Returns 1 unless the source is larger than the target in some direction, and then the
     * smaller of the rounded height and width ratios. For example, 1000x4000 into 1000x2000 gives
     * ratios 2 and 1, so the result is 1.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight)
    {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth)
        {
            // 计算出实际宽高和目标宽高的比率
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Straight-line distance in pixels from point to the event; for example, 6 right and 8 down
     * gives 10.
     */
    private float spacing(MotionEvent event, PointF point)
    {
        float x = event.getX() - point.x;
        float y = event.getY() - point.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Shows a very tall image one full-width band at a time through a BitmapRegionDecoder. top
     * holds the band position saved at the end of the last drag, and setImageRegion adds the
     * finger offset from downY to it while dragging. Single taps go through the gesture detector
     * to toggle the bars.
     */
    private class BigPicTouchListener implements View.OnTouchListener, GestureDetector.OnDoubleTapListener
    {
        public ImageView image;
        private BitmapRegionDecoder mDecoder;

        /**
         * Reused for every decode to avoid an allocation per move event.
         */
        private final Rect mRect = new Rect();
        private BitmapFactory.Options option = new BitmapFactory.Options();

        /**
         * left stays 0 and right becomes the image width, so every band spans the whole width.
         */
        private int left = 0;
        private int top = 0;
        private int right = 0;
        private int bottom = 0;

        private int imgWidth = 0;
        private int imgHeight = 0;

        private PointF pDown = new PointF();
        private int downY = 0;
        private PointF pMove = new PointF();
        private PointF pUp = new PointF();

        long startTime = 0; // 起始触摸的时间
        long endTime = 0; // 结束触摸的时间

        /** 手势识别 */
        private GestureDetector mGestureDetector;

        Matrix matrix;
        private float scale = 1f;
        private int scaleHeight, scaleWidth;

        /**
         * Rows decoded per band, fixed in the constructor.
         */
        private int decodeHeight;

        public BigPicTouchListener(final ImageView image, String filePath)
        {
            this.image = image;
            this.mGestureDetector = new GestureDetector(image.getContext(),
                    new android.view.GestureDetector.SimpleOnGestureListener());
            mGestureDetector.setOnDoubleTapListener(this);
            InputStream istr = null;
            try
            {
                File file = new File(filePath);
                if (file.exists())
                {
                    istr = new FileInputStream(file);
                    mDecoder = BitmapRegionDecoder.newInstance(istr, true);
                    imgWidth = mDecoder.getWidth();
                    imgHeight = mDecoder.getHeight();
                    left = 0;
                    right = imgWidth;

                    // Scale that would make the width 80% of the screen; for example, a
                    // 600-pixel-wide image on a 1080-pixel screen gives 1.44.
                    scale = (screenWidth * 0.8f) / imgWidth;
                    matrix = new Matrix();
                    matrix.postScale(scale, scale);


                    // scaleHeight is the number of image rows that fit one screen height at that
                    // scale; for example, 1920 / 1.44 gives 1333. When the scaled width is above
                    // the real width (scale above 1), the band uses scaleHeight rows, and
                    // otherwise a screen height of rows.
                    scaleHeight = (int) (screenHeight / scale);
                    scaleWidth = (int) (imgWidth * scale);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    if (scaleWidth > imgWidth)
                    {
                        decodeHeight = scaleHeight;
                    }
                    else
                    {
                        decodeHeight = screenHeight;
                    }
                    // Decodes the first band from the top of the image.
                    setImageRegion(0);
                    istr.close();
                }
                else
                {
                    // If no file exists at the path, the whole preview closes, not just this page.
                    UcsLog.e(TAG, "file not exists filepath[" + filePath + "]");
                    Toast.makeText(getApplicationContext(),
                            R.string.decode_bitmap_error,
                            Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
            catch (IOException e)
            {
                // If creating the decoder fails, mDecoder stays null and setImageRegion skips
                // decoding, so the page shows no image.
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (null != istr)
                    {
                        istr.close();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returning true consumes every event, so PhotoView's own touch handling does not run on
         * big pictures. A move redraws only after the finger has gone more than 10 pixels from the
         * down point.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageView imageView = (ImageView) v;
            int action = event.getAction();

            switch (action & MotionEvent.ACTION_MASK)
            {
            case MotionEvent.ACTION_DOWN:
                startTime = SystemClock.elapsedRealtime();
                pDown.set(event.getX(), event.getY());
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getY();
                int nthreshold = 10;// 移动距离阀值
                float subY = spacing(event, pDown);
                if (subY > nthreshold)
                {
                    setImageRegion(moveY);
                }
                break;
            case MotionEvent.ACTION_UP:
                endTime = SystemClock.elapsedRealtime();
                pUp.set(event.getX(), event.getY());
                // A drag up moves the band down the image; for example, down at y=900 and up at
                // y=600 adds 300 to top. Only the lower bound is clamped here, and setImageRegion
                // keeps the drawn band inside the image.
                top = top + (int) (pDown.y - pUp.y);
                if (top < 0)
                {
                    top = 0;
                }
                break;
            default:
                break;
            }
            if (null != mGestureDetector)
            {
                mGestureDetector.onTouchEvent(event);
            }
            return true;
        }

        /**
         * Both branches compute top + (downY - moveY). The band is then clamped into the image;
         * for example, with imgHeight 8000 and decodeHeight 1333, a top of 7000 becomes 6667 with
         * bottom 8000. With 0 at setup, while downY is also 0, the band starts at top.
         */
        private void setImageRegion(int moveY)
        {
            int top1;
            if (downY < moveY)
            {
                top1 = top - (moveY - downY);
            }
            else
            {
                top1 = top + (downY - moveY);
            }

            int bottom1 = top1 + decodeHeight;

            
            if (top1 < 0)
            {
                top1 = 0;
                bottom1 = top1 + decodeHeight;
            }
            else if (bottom1 > imgHeight)
            {
                top1 = imgHeight - decodeHeight;
                bottom1 = imgHeight;
            }
            mRect.set(left, top1, right, bottom1);
                        

            // RGB_565 stores two bytes per pixel instead of four and has no alpha.
            option.inPreferredConfig = Bitmap.Config.RGB_565;
            // The requested size is the band itself, so the sample size comes out as 1 and bands
            // decode at full resolution. For example, a 400x8000 image with a 400x1333 band gives
            // ratios 6 and 1, and the smaller is 1.
            option.inSampleSize = calculateInSampleSize(imgWidth, imgHeight, (right - left), (bottom1 - top1));

            if (null != mDecoder)
            {
                Bitmap bitmap = mDecoder.decodeRegion(mRect, option);
                image.setImageBitmap(bitmap);
            }
        }

        private void recycle()
        {
            if (null != mDecoder)
            {
                // Nulled after recycle so a later setImageRegion skips decoding.
                mDecoder.recycle();
                mDecoder = null;
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // Returns false so the tap is not treated as consumed by the listener.
            setActionBarVisibility();
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    @Override
    public Resources getResources()
    {
        // Every resource lookup here, including getString and the status bar dimension, goes
        // through SystemUtil.keepAppFontSize.
        return SystemUtil.keepAppFontSize(super.getResources(), this);
    }

    /**
     * Handles the editor result for request 0 with RESULT_OK. A first edit of currentImgUri adds
     * it, the saved file's URI and its flags to the three parallel lists. A later edit deletes the
     * previous edited file, points the entry at the new one and keeps any flag set in earlier
     * passes. The pager then rebuilds the current page, and the strip redraws the row if the item
     * is selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            case 0:
                String savePath = data.getStringExtra("IMAGE_SAVE_PATH");
                // Used as is when the editor returns no flag list, so every flag keeps the new
                // object's defaults.
                EditImageOperation info = new EditImageOperation();
                ArrayList<EditImageOperation> resultInfoList = data.getParcelableArrayListExtra("editImageInfoList");
                if (null != resultInfoList && resultInfoList.size()>0)
                {
                    info = resultInfoList.get(0);
                }
                int position = mEditBeforeImagePathList.indexOf(currentImgUri);
                if (position == -1)
                {
                    mEditBeforeImagePathList.add(currentImgUri);
                    mEditLaterImagePathList.add("file://" + savePath);
                    if (null == editInfoList) {
                        editInfoList = new ArrayList<>();
                    }
                    editInfoList.add(info);
                }
                else
                {
                    FileUtil.deleteEditImage(mEditLaterImagePathList.get(position) 
                                                    .substring("file://".length()));                    
                    mEditLaterImagePathList.set(position, "file://" + savePath);
                    //合并之前编辑过的修改结果，已修改的项保持为已修改
                    EditImageOperation oldInfo= editInfoList.get(position);
                    if (oldInfo.getTextResult() == 1) {
                        info.setTextResult(1);
                    }
                    if (oldInfo.getDoodleResult() == 1) {
                        info.setDoodleResult(1);
                    }
                    if (oldInfo.getMosaicResult() == 1) {
                        info.setMosaicResult(1);
                    }
                    if (oldInfo.getClipResult() == 1) {
                        info.setClipResult(1);
                    }
                    editInfoList.set(position, info);
                }
                // Relies on getItemPosition marking only the current page for rebuilding.
                mViewPager.getAdapter().notifyDataSetChanged();
                int selectIndex = mSelectedImgUriList.indexOf(currentImgUri);
                if (selectIndex != -1) {
                    showSelectImageRecyclerAdpter.notifyItemChanged(selectIndex);
                }
                break;
            default:
                break;
            }
        }
    }

    /* 获取状态栏高度，尺寸值 */
    private int getStatusBarHeight()
    {
        // Reads the platform's internal status_bar_height dimension id by reflection and resolves
        // it to pixels. Any failure returns 0, which leaves the action bar and spacer without an
        // offset.
        int statusHeight = 0;
        try
        {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            Resources res = getResources();
            if(res!=null) {
                statusHeight = res.getDimensionPixelSize(x);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Real display height from the reflected getRealMetrics, which includes system bars, minus the
     * usable height from getHeight; for example, 2340 - 2208 gives 132. Any failure returns 0.
     */
    public int getVirtualBarHeight()
    {
        int vh = 0;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try
        {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - display.getHeight();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return vh;
    }

    /*-----------透明状态栏导航栏------------*/
    private void transparentBar()
    {
        // On API 21+ the app draws a transparent status bar and lays out under it. API 19 and 20
        // use the translucent flag instead, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        else if (Build.VERSION.SDK_INT >= 19)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void setFitSystemWindow(boolean on)
    {
        if (contentViewGroup == null)
        {
            contentViewGroup = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        }

        // contentViewGroup must be non-null here, which holds once the layout is set, because the
        // lookup above is cached.
        contentViewGroup.setFitsSystemWindows(on);
    }
    
    @Override
    public void skipPager(int position)
    {
        // Strip callback. position indexes mSelectedImgUriList, and the pager jumps without
        // animation to the same URI in the display list. initSelectImgUI is called directly
        // because no page change fires when the tapped item is already on screen.
        UcsLog.d(TAG, "skipPager,touch selectRecyclerView");
        if (position == -1)
        {
            return;
        }
        String imgUri = mSelectedImgUriList.get(position);
        int editImgIndex = mDisplayImgUriList.indexOf(imgUri);
        mViewPager.setCurrentItem(editImgIndex, false);
        initSelectImgUI(editImgIndex);
    }

    public void closeDefaultAnimator()
    {
        // Zero durations, and no change animations, so highlight updates redraw in place.
        selectRecyclerView.getItemAnimator().setAddDuration(0);
        selectRecyclerView.getItemAnimator().setChangeDuration(0);
        selectRecyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) selectRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 获取屏幕真实高度
     */
    public int getRealHeight()
    {
        // Full display height including system bars on API 17+, and the usable size on older
        // versions.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17)
        {
            windowManager.getDefaultDisplay().getRealSize(point);
        }
        else
        {
            windowManager.getDefaultDisplay().getSize(point);
        }

        return point.y;
    }

    /**
     * Status bar height through the public resource lookup; 0 when the identifier is not found.
     */
    public int getBarHeight()
    {
        Resources resources = this.getResources();
        int height = 0;
        if (resources != null)
        {
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
            {
                height = resources.getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    /**
     * Reports a navigation bar when the visible frame height differs from real height minus status
     * bar height; for example, real 2340, status 63 and visible 2208 give true. A context that is
     * not an Activity gives false.
     */
    public boolean isShowNavBar(Context context)
    {
        if (context == null)
        {
            return false;
        }

        Rect rect = new Rect();
        try
        {
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
            return false;
        }

        int height = rect.height();
        int barHeight = getBarHeight();
        return height != (getRealHeight() - barHeight);
    }

    /**
     * Horizontal spacing for the strip, converted from dp. The first item gets the outer margin on
     * both sides, and every later item gets the inner margin on the left and the outer margin on
     * the right; the last-item branch sets the same values as the others.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration
    {
        private int borderMargin;
        private int margin;

        public SpaceItemDecoration(int outerSpaceDp, int interSpaceDp)
        {
            margin = DisplayUtil.dip2px(interSpaceDp);
            borderMargin = DisplayUtil.dip2px(outerSpaceDp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) == 0)
            {
                outRect.left = borderMargin;
                outRect.right = borderMargin;
            }
            else if (parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() - 1)
            {
                outRect.left = margin;
                outRect.right = borderMargin;
            }
            else
            {
                outRect.left = margin;
                outRect.right = borderMargin;
            }
        }
    }

    /**
     * 使当前recyclerView滑动到指定位置
     * @param mRecyclerView
     * @param position
     */
    private void smoothMoveToPosition(final RecyclerView mRecyclerView, final int position)
    {
        // Brings position into view, posting each scroll so it runs after pending layout. A target
        // before the first visible item, or inside the visible range, is scrolled to once. A
        // target after the last visible item is scrolled to, and mToPosition and mShouldScroll are
        // set so the scroll listener scrolls once more when the strip settles.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem)
        {
            mRecyclerView.post(new Runnable()
            {
                @Override
                public void run() {
                    mRecyclerView.smoothScrollToPosition(position);
                }
            });
        }
        else if (position <= lastItem)
        {
            // 当目标项在当前显示的Rv中时进行滚动
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount())
            {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.smoothScrollToPosition(position);
                    }});
            }
        }
        else
        {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // 当前位置在Rv之下,先滚定到要置顶的位置在重新到此位置
                    mRecyclerView.smoothScrollToPosition(position);
                    mToPosition = position;
                    mShouldScroll = true;
                }
            });
        }
    }

    /**
     * 检查编辑图片功能第一次进入
     */
    private void checkFirstEditImageEnter()
    {
        // Shows the edit introduction only while the preference flag is set, the page is an
        // editable still image outside public-account mode and the stub is still uninflated. The
        // text is the bold title and a line break, then three content strings with the second one
        // bold. Next hides the introduction and clears the flag, so later calls return early.
        boolean isFirst = PreferenceUtil.getEditImageFirstTag();
        if (!isFirst || FileUtil.isVideoAndGifFile(currentImgUri) || isFromPubAcc || funIntroductionVs.getParent() == null)
        {
            return;
        }

        View view = funIntroductionVs.inflate();
        introductionQuarantineView.setVisibility(View.VISIBLE);
        ivFunctionIntroductionImg = (ImageView)view.findViewById(R.id.iv_introduction_image);
        TextView textTag = (TextView)view.findViewById(R.id.textTag);
        String textTitle = getString(R.string.str_edit_image_fun_introduction_title);
        String textContentSecond = getString(R.string.str_edit_image_fun_introduction_content_second);
        if (!TextUtils.isEmpty(textTitle) && !TextUtils.isEmpty(textContentSecond))
        {
            // The appended CR LF puts the first content string on a new line after the title.
            SpannableString textTitleBold = new SpannableString(textTitle + "\r\n");
            textTitleBold.setSpan(new StyleSpan(Typeface.BOLD), 0, textTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String textContentFirst = getString(R.string.str_edit_image_fun_introduction_content_first);
            SpannableString textContentSecondBold = new SpannableString(textContentSecond);
            textContentSecondBold.setSpan(new StyleSpan(Typeface.BOLD), 0, textContentSecond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String textContentThird = getString(R.string.str_edit_image_fun_introduction_content_third);
            textTag.append(textTitleBold);
            textTag.append(textContentFirst);
            textTag.append(textContentSecondBold);
            textTag.append(textContentThird);
        }
        btnNext = (TextView)view.findViewById(R.id.bnt_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funIntroductionVs.setVisibility(View.GONE);
                introductionQuarantineView.setVisibility(View.GONE);
                PreferenceUtil.setEditImageFirstTag(false);
            }
        });
    }

    /**
     * A static class with only a weak reference, so a queued message does not keep a finished
     * activity in memory. A message that arrives after the activity has been collected is dropped.
     */
    private static class PreviewImagesHandler extends  Handler {
        /**
         * Each handler keeps its own reference, so messages reach only the activity that created
         * this handler.
         */
        private WeakReference<PreviewImagesActivity> mActivity;

        public PreviewImagesHandler(PreviewImagesActivity activity) {
            mActivity =  new WeakReference<PreviewImagesActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PreviewImagesActivity previewImagesActivity = mActivity.get();
            if(previewImagesActivity == null) return;
            UcsLog.d(TAG, "[PreviewImagesHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what) {
                case MSG_INIT_PREVIEW_IMAGES_RESULT:
                    // Runs the UI half of loading on this handler's looper thread. The handler is
                    // built in onCreate, so that is the main thread.
                    previewImagesActivity.initData2View();
                    break;
            }
        }
    }
}
