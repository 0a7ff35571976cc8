/*
 * Full-screen viewer for public-account images that runs in one of three modes chosen from intent
 * extras: a single GIF (local or downloaded), a list of web image URLs, or the image messages of a
 * chat. Web images are downloaded on demand per pager position and tracked in webImageInfoMap; a
 * DownLoadWebImageFinishEvent delivered on the main thread marks an entry done and refreshes the
 * pager so the page reloads from the local file. Chat images are gathered on a background thread
 * and posted back through mShowWebImgHandler before the adapter is built. Each page is a
 * SubsamplingScaleImageView whose scale limits are stored as view tags so page selection, rotation
 * and touch handling can restore them. A short single tap schedules closing the page, and a second
 * tap within a second cancels it.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.download.PubAccountDownloadTool;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.pubaccount.event.DownLoadWebImageFinishEvent;
import com.talletia.softda.moa.pubaccount.util.WebImageAsyncTaskListener;
import com.talletia.softda.util.CleanStringUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.MoaEnAndDecryptFileUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.zteimagecompress.entity.ZTEImageCompressUtil;
import com.talletia.softda.widget.photoview.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 公众号显示网络图片页面
 *
 */
public class ShowWebImagePageActivity extends UcsActivity implements View.OnClickListener {
    /**
     * TAG.
     */
    private static final String TAG = "ShowWebImagePageActivity";
    
    /**
     * Shows a centred toast naming the save directory, with the "/storage" prefix stripped from
     * the path.
     */
    private static final int IMG_DOWNLOAD_MESSAGE = 0;
    
    // 图片列表准备完成后刷新
    private static final int IMG_LOAD_REFRESH = 1;
    
    // 延时关闭页面
    private static final int IMG_TO_FINISH = 2;
    
    private static final int IMG_LOAD_FINISHED = 3;
    
    // 图片URI List
    private ArrayList<String> imageList = new ArrayList<String>();
    
    /**
     * Created lazily by the first initLoadData call; later calls only notify it so every page is
     * rebuilt.
     */
    private SamplePagerAdapter adapter = null;
    
    // gif图片显示容器
    private GifImageView gifImageView;
    
    private HackyViewPager mViewPager;
    
    /**
     * Refreshed by getScreenSize in onCreate and onConfigurationChanged, so it follows the current
     * orientation.
     */
    private int screenWidth = 0;
    
    private int screenHeight = 0;
    
    private String gifShowUrl; // 显示图片的Url
    
    private int imgTotalCount; // 图片总数
    
    private int currImageIndex; // 当前选中的图片
    
    /**
     * Shared by the touch listeners of all pages: elapsed time of the last ACTION_DOWN, used to
     * measure how long a tap was held.
     */
    private long startTime = 0;
    
    /**
     * Elapsed time of the last single tap's ACTION_UP, or 0 after a double tap, so that a third
     * tap is not taken as another double tap.
     */
    private long endTime = 0;
    
    /**
     * Touch coordinates of the last press and release; their distance decides whether the gesture
     * counts as a tap.
     */
    private PointF pDown = new PointF();
    
    private PointF pUp = new PointF();
    
    /**
     * Set only in chat mode; its messageId picks which image opens first.
     */
    private ImMessage currImMessage = null;
    
    /**
     * Built in the same order as imageList by the background loader, so index i of both lists
     * refers to the same image; imgTotalCount is taken from its size in chat mode.
     */
    private List<ImMessage> imgImMessageList = new CopyOnWriteArrayList<ImMessage>();
    
    private Context context;
    
    /**
     * Loading indicator, shown while the current page or the GIF is downloading and hidden when
     * the current page's image is ready.
     */
    private ProgressBar spinner;
    
    private boolean isGif;
    
    /**
     * Besides choosing web mode, this makes onDestroy delete files in a background thread.
     */
    boolean isFromWebPage = false;
    
    private int currentOrientation = 0; // 图片展示方向，1是ORIENTATION_PORTRAIT，2是ORIENTATION_LANDSCAPE
    
    /**
     * The view of the selected page; onConfigurationChanged reloads only this view with the new
     * screen size.
     */
    private SubsamplingScaleImageView currentImageView;//当前显示的图片容器
    
    /**
     * Keyed by pager position; only non-GIF web URLs get an entry (plus position 0 in web GIF
     * mode), so lookups for other positions return null.
     */
    private HashMap<Integer, ImageDownLoadInfo> webImageInfoMap = new HashMap<Integer, ImageDownLoadInfo>();//网络图片下载信息
    
    /**
     * Always portrait-shaped: onCreate swaps width and height when started in landscape, so long
     * images are scaled against the same dimensions in both orientations.
     */
    private int screenWidthForLongPic = 0;
    
    private int screenHeightForLongPic = 0;
    
    /**
     * Download state of one web image, moving from STATUS_INIT to STATUS_DOING when autoLoadImage
     * or showGifFromWeb starts the download, and to STATUS_DOWN when the finish event arrives.
     */
    private class ImageDownLoadInfo {
        public static final int STATUS_INIT = 0;
        
        public static final int STATUS_DOING = 1;
        
        public static final int STATUS_DOWN = 2;
        
        public String url;
        
        public String localPath;
        
        public int position;//下标
        
        public int status = STATUS_INIT;//状态
        
        @Override
        public String toString() {
            return "ImageDownLoadInfo{" +
                    "url='" + url + '\'' +
                    ", localPath='" + localPath + '\'' +
                    ", position=" + position +
                    ", status=" + status +
                    '}';
        }
    }
    
    /**
     * Created on the thread that builds the activity, so messages sent from the background loader
     * and the delayed finish run on the UI thread.
     */
    private Handler mShowWebImgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast toast = null;
            if (msg.what == IMG_DOWNLOAD_MESSAGE) {
                String destPath = MainService.getSdCardPath(SystemUtil.SAVE_DIR);
                if (destPath != null) {
                    destPath = destPath.replace("/storage", "");
                } else {
                    destPath = "";
                }
                String string = String.format(context.getString(R.string.save_image_to_phone), destPath);
                toast = Toast.makeText(context, string, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            else if (msg.what == IMG_LOAD_REFRESH){
                // Builds or refreshes the pager once the background thread has filled imageList
                // and imgTotalCount, keeping adapter work on the UI thread.
                initLoadData();
            }
            else if (msg.what == IMG_TO_FINISH){
                // Fired 500 ms after a short single tap unless a second tap removes it first.
                ShowWebImagePageActivity.this.finish();
            }
        }
    };

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.d(TAG, "-------------ShowWebImagePageActivity " + "onCreate" + "------------");
        super.onCreate(savedInstanceState);
        context = ShowWebImagePageActivity.this;

        // Registered before any download starts so the finish events reach
        // dealDownLoadImageFinished; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.view_show_webimgbypage);
        
        // The orientation and screen size must be known before initData, because the first pages
        // compute their scales from them.
        getScreenSize();
        Resources resources = getResources();
        if (resources != null){
            currentOrientation = resources.getConfiguration().orientation;
        }
        UcsLog.d(TAG, "- onCreate currentOrientation:" + currentOrientation);
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT){
            // 配置信息为：竖屏
            screenWidthForLongPic = screenWidth;
            screenHeightForLongPic = screenHeight;
        } else {
            screenHeightForLongPic = screenWidth;
            screenWidthForLongPic = screenHeight;
        }
        initIntent();
        initView();
        initData();
    }
    

    /**
     * Rotation keeps the activity alive here: the screen size and orientation are refreshed and
     * the current page reloaded; other pages keep the old orientation tag, and pageSelected
     * reloads them when they are selected.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getScreenSize();
        currentOrientation = newConfig.orientation;
        UcsLog.d(TAG, "onConfigurationChanged newConfig:" + newConfig.orientation);
        if (currentImageView != null){
            autoLoadImage(currImageIndex, currentImageView, false);
        }
    }
    

        
    /**
     * Decides the mode: isGif reads one imageUrl, web mode reads a URL list and a start index, and
     * otherwise a serialized chat message is read, whose position is worked out later in
     * initLoadDataFinished.
     */
    private void initIntent() {
        isGif = getIntent().getBooleanExtra("isGif", false);
        isFromWebPage = getIntent().getBooleanExtra("isFromWebPage", false);
        if (isGif) {
            gifShowUrl = getIntent().getStringExtra("imageUrl");
            currImageIndex = 0;
        }
        else{
            if (isFromWebPage) {
                imageList = getIntent().getStringArrayListExtra("imgUrls");
                currImageIndex = getIntent().getIntExtra("currentIndex", 0);
            }
            else {
                currImMessage = (ImMessage) getIntent().getSerializableExtra("imMessage");
            }
        }


        UcsLog.d(TAG, " onCreate imageIndex[" + currImageIndex + "]");
    }
    
    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        ShowWebImagePageActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
    
    /**
     * 如果显示网络图片就开启下载
     */
    private void showGifFromWeb() {
        // Only http and https URLs are downloaded; anything else leaves the GIF view empty.
        if (!TextUtils.isEmpty(gifShowUrl) && (gifShowUrl.startsWith("http://") || gifShowUrl.startsWith("https://"))) {
            UcsLog.d(TAG, "showGifFromWeb gifShowUrl=" + gifShowUrl);
            if(spinner != null){
                spinner.setVisibility(View.VISIBLE);
            }
            
            // Stored at position 0 so dealDownLoadImageFinished can mark it done; the listener is
            // given the same position and path.
            ImageDownLoadInfo imageDownLoadInfo = new ImageDownLoadInfo();
            imageDownLoadInfo.status = ImageDownLoadInfo.STATUS_DOING;
            imageDownLoadInfo.position = 0;
            imageDownLoadInfo.url = gifShowUrl;
            imageDownLoadInfo.localPath = FileUtil.getUrlSavePath(imageDownLoadInfo.url);
            webImageInfoMap.put(imageDownLoadInfo.position, imageDownLoadInfo);
            WebImageAsyncTaskListener webImageAsyncTaskListener = new WebImageAsyncTaskListener(
                    imageDownLoadInfo.url, imageDownLoadInfo.localPath, 0);

            PubAccountDownloadTool.downloadWebImageByThreadPool(imageDownLoadInfo.url,
                            imageDownLoadInfo.localPath,webImageAsyncTaskListener);
        }
    }
    
    /**
     * Treats gifShowUrl as a local file path and shows it only when the path contains ".gif", in
     * any letter case.
     */
    private void showGifFromLocal() {
        if (!TextUtils.isEmpty(gifShowUrl) && (gifShowUrl.toLowerCase().contains(".gif"))) {
            UcsLog.d(TAG, "showGifFromLocal gifShowUrl=" + gifShowUrl);
            GifDrawable gifDrawable = ImageUtils.getGifDrawable(gifShowUrl);
            if (gifDrawable != null) {
                gifImageView.setImageDrawable(gifDrawable);
            } else {
                UcsLog.e(TAG, "showGifFromLocal gifDrawable is null.");
            }
            gifImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        }
    }
    
    
    private void initView() {
        UcsLog.d(TAG, " initView--");
        
        gifImageView = (GifImageView) this.findViewById(R.id.iv_image);
        gifImageView.setOnClickListener(this);
        gifImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Returns false, reporting the long press as unhandled.
        gifImageView.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View arg0) {
                return false;
            }
        });
        
        mViewPager = (HackyViewPager) this.findViewById(R.id.pager);
        
        spinner = (ProgressBar) findViewById(R.id.pb_loading);
        
        // Keeps currImageIndex in step with the pager before pageSelected runs, because
        // autoLoadImage and the download event compare positions with it.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                currImageIndex = index;
                pageSelected(index);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        
            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        
    }

    /**
     * Finds the page view whose position tag equals the selected index, searching by tag because
     * instantiateItem adds views at index 0, so child order does not match page order; the view
     * either has its zoom reset or is reloaded.
     */
    private void pageSelected(int position){
        int childCount = mViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mViewPager.getChildAt(i);
            View view_image = child.findViewById(R.id.iv_image);
            if (view_image instanceof SubsamplingScaleImageView){
                SubsamplingScaleImageView current = (SubsamplingScaleImageView)view_image ;

                Object tag = current.getTag(R.id.view_image_position);
                String currentTag = (String) tag;

                Object orientationTag = current.getTag(R.id.image_show_orientation);
                String currentOrientationTag = (String) orientationTag;

                UcsLog.d(TAG, "pageSelected position=" + position + ",tag=" + currentTag + ",currentOrientation=" + currentOrientation +
                        ",orientationTag=" + currentOrientationTag + ",hasImage=" + current.hasImage());
                // The tag was stored as a string, so the position is turned into a string before
                // comparing.
                if ((position + "").equals(currentTag)){
                    currentImageView = current;
                    // A page that already has its image and was laid out under the current
                    // orientation only needs its zoom reset; otherwise autoLoadImage recomputes
                    // everything below.
                    if (current.hasImage() && Integer.valueOf(currentOrientationTag) == currentOrientation) {
                        // Read back from the tag autoLoadImage stored as a string; if the tag is
                        // missing, parsing throws and the view's current minimum scale is used.
                        Float currentNormalScale = null;//标准
                        try {
                            currentNormalScale = Float.parseFloat(current.getTag(R.id.image_scale).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (currentNormalScale == null){
                            currentNormalScale = current.getMinScale();
                        }

                        Float currentMinLimit = null;//下限，一般小于标准的
                        try {
                            currentMinLimit = Float.parseFloat(current.getTag(R.id.image_min_limit_scale).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (currentMinLimit == null){
                            currentMinLimit = current.getMinScale();
                        }

                        float currentScale = current.getScale();
                        UcsLog.d(TAG, "onPageSelected position=" + position + ", currScale=" + currentScale + ", normalScale=" + currentNormalScale
                                + ", minLimitScale=" + currentMinLimit);
                        // Resets only when the user left the page zoomed. resetScaleAndCenter goes
                        // to the minimum scale, so the minimum is raised to the larger of normal
                        // and lower limit, the view is reset, and the lower limit is restored so
                        // pinching below normal still works.
                        if (currentScale != currentNormalScale){

                            float minTemp = currentNormalScale;
                            if (minTemp < currentMinLimit){
                                minTemp = currentMinLimit;
                            }
                            current.setMinScale(minTemp);
                            current.resetScaleAndCenter();//重置中心点
                            current.setMinScale(currentMinLimit);

                        }
                        return;
                    }

                    autoLoadImage(position, current, false);
                    return;
                }
            }
        }
    }
    
    /**
     * GIF mode shows only the GifImageView; the other modes show the pager. The chat path is taken
     * only when both the message and the account's message list exist; otherwise a non-empty URL
     * list is needed, or the activity closes.
     */
    private void initData() {
        UcsLog.d(TAG, "---------------ShowWebImagePageActivity initData---------------");
        
        // 对gif和普通图片进行显示
        if (isGif) {
            gifImageView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            if (isFromWebPage)
                showGifFromWeb();
            else
                showGifFromLocal();
        }
        else {
            gifImageView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);

            String accountID = getIntent().getStringExtra("PUB_ACC_ID");
            List<ImMessage> chatMessageList = ImageViewModel.getIns().getFilesMsgs(accountID);
            
            UcsLog.d(TAG, "currImMessage---->" + currImMessage + "  chatMessageList-->"
                    + (chatMessageList == null ? "null" : chatMessageList.size()));
            
            if (currImMessage != null && chatMessageList != null) {//显示聊天消息图片
                initLoadDataFinished(chatMessageList);
            }
            else {//网页图片预览
                if (imageList != null && imageList.size() > 0) {
                    prepareImageInfo();
                    initLoadData();
                }
                else {
                    this.finish();
                }
            }
        }
    }

    /**
     * Creates a download record for each non-GIF URL; GIF URLs get none, so autoLoadImage passes
     * their URL on to the local loading path. The count includes the GIFs, so every URL has a
     * page.
     */
    private void prepareImageInfo(){
        for (int i = 0; i < imageList.size(); i++) {
            ImageDownLoadInfo imageDownLoadInfo = new ImageDownLoadInfo();
            imageDownLoadInfo.url = imageList.get(i);
            imageDownLoadInfo.position = i;
            imageDownLoadInfo.localPath = "";
            imageDownLoadInfo.status = ImageDownLoadInfo.STATUS_INIT;

            if (imageDownLoadInfo.url.contains(".gif")){
                //gif图片，先不做下载处理
            }
            else {
                webImageInfoMap.put(i, imageDownLoadInfo);
            }
        }

        imgTotalCount = imageList.size();
    }
    
    /***
     * InitLoadData for ChatMessage
     */
    private void initLoadData() {
        UcsLog.d(TAG, "Enter into initLoadData()......currImageIndex-->" + currImageIndex);
        if (adapter == null) {
            adapter = new SamplePagerAdapter();
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(currImageIndex);
        }
        else {
            adapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(currImageIndex);
        }
    }
    
    /**
     * Runs the scan on a worker thread and hands the result to the UI thread with
     * IMG_LOAD_REFRESH; for snap-chat messages it returns early, no refresh is posted, and the
     * pager stays empty.
     */
    private void initLoadDataFinished(final List<ImMessage> chatMessageList) {
        
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                
                String currentMessageId = currImMessage.messageId;
                if (currImMessage.isSnapChatMsg()) {
                    UcsLog.d(TAG, "  forward or snap chat");
                    return;
                }
                
                long start = System.currentTimeMillis();
                try {
                    UcsLog.d(TAG, " initLoadDataFinished Enter data deal.");
                    // Sorts a copy so the shared list from ImageViewModel is not reordered, and so
                    // removing through the iterator does not touch it.
                    List<ImMessage> chatMessageAllList = new ArrayList<>(chatMessageList);
                    Collections.sort(chatMessageAllList);
                    if (chatMessageAllList.isEmpty()) {
                        UcsLog.i(TAG, "initLoadDataFinished chatMessageAllList is null ");
                    }
                    Iterator<ImMessage> iterator = chatMessageAllList.iterator();
                    int currentIndex = 0;
                    while (iterator.hasNext()) {
                        ImMessage imMessage = iterator.next();
                        // filter msgs which are not img and not htmlImgMsg
                        if (imMessage.messageType != 1 && imMessage.getPubAccMsgType() != 4) {
                            iterator.remove();
                            continue;
                        }
                        
                        String filePath;
                        // For type 1 the path is chosen in order: decrypted big image, then
                        // decrypted small image if there is no big path, then the show URL; a path
                        // ending in "enc" is replaced by its decrypted file.
                        if (imMessage.type == 1) {
                            if (!TextUtils.isEmpty(imMessage.getImgBigDecryptUrl())) {
                                filePath = imMessage.getImgBigDecryptUrl();
                            }
                            else if (TextUtils.isEmpty(imMessage.imgBigPath)) {
                                filePath = imMessage.getImgSmallDecryptUrl();
                            }
                            else {
                                filePath = imMessage.getImageShowUrl();
                            }
                            
                            if (filePath.endsWith("enc")) {
                                filePath = MoaEnAndDecryptFileUtil.decryptFile(filePath,false);
                            }
                        }
                        else {
                            // Other types use the decrypted big image, falling back to filePath; a
                            // successful decryption is also saved back on the message so later
                            // reads get the plain file.
                            filePath = imMessage.getImgBigDecryptUrl(); // 这里是转发消息
                            if (TextUtils.isEmpty(filePath)) {
                                filePath = imMessage.filePath;
                            }

                            if (!TextUtils.isEmpty(filePath) && filePath.endsWith("enc")) {
                                String decryptPath = MoaEnAndDecryptFileUtil.decryptFile(filePath,false);
                                if (!TextUtils.isEmpty(decryptPath)){
                                    imMessage.setImgBigDecryptUrl(decryptPath);
                                    filePath = decryptPath;
                                }
                            }
                        }
                        
                        // Remove gif images & Find current message index

                        UcsLog.i(TAG, "initLoadDataFinished currentMessageId:" + currentMessageId
                                + "  imMessage.messageId:" + imMessage.messageId + "  filePath:" + filePath);
                        // The opened message is kept even if its path is empty or a GIF, so the
                        // viewer can still open on it; other messages with such paths are dropped.
                        // currentIndex counts the kept entries, so each add appends. Example:
                        // sorted [A image, B text, C opened, D gif] gives imageList [A, C] and
                        // currImageIndex 1.
                        boolean isEqual = currentMessageId.equals(imMessage.messageId);
                        if (isEqual) {
                            imageList.add(currentIndex, filePath);
                            currImageIndex = currentIndex++;
                            imgImMessageList.add(currImageIndex, imMessage);
                            UcsLog.i(TAG, "currImageIndex is------->" + currImageIndex);
                        }
                        else if (TextUtils.isEmpty(filePath) || filePath.toLowerCase().contains(".gif")) {
                            iterator.remove();
                            continue;
                        }
                        else {
                            imageList.add(currentIndex, filePath);
                            imgImMessageList.add(currentIndex++, imMessage);
                        }
                    }
                    Long cost = System.currentTimeMillis() - start;
                    
                    // Read from the message list, which stays the same length as imageList, so
                    // getCount matches the paths.
                    imgTotalCount = imgImMessageList.size();
                    UcsLog.i(TAG, "imgTotalCount =" + imgTotalCount);
                    mShowWebImgHandler.sendEmptyMessage(IMG_LOAD_REFRESH);
                    
                    UcsLog.i(TAG, "finish prepare all images took " + cost + "ms");
                }
                catch (Exception e) {
                    UcsLog.i(TAG, "Exception " + e.toString());
                    
                }
            }
        });
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and stopped in onPause, so the observer only runs while the page is in the
        // foreground.
        mRotationObserver.startObserver();
        setScreenOrientation();
    }

    @Override
    protected void onPause() {
        mRotationObserver.stopObserver();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }
    
    @Override
    protected void onDestroy() {
        UcsLog.i(TAG, "onDestroy----");
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Only web mode deletes files; the deletion runs on a worker thread.
        if (isFromWebPage) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    removeImage();
                }
            });
        }

    }

    /**
     * Deletes each imageList entry whose string contains ".publicAccount", using the entry itself
     * as the file path.
     */
    public void removeImage() {
        UcsLog.i(TAG, "removeImage start");
        if (imageList != null && imageList.size() > 0){
            for (int i = 0; i < imageList.size(); i++) {
                if (!TextUtils.isEmpty(imageList.get(i)) && imageList.get(i).contains(".publicAccount")) {
                    FileUtil.deleteFile(imageList.get(i));
                }
            }
        }
    }
    
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back){
            this.finish();
        }
        else if (id == R.id.iv_image){// 点击图片退出页面
            this.finish();
        }
    }
    
    /**
     * Page count comes from imgTotalCount; each page is inflated, tagged with its position as a
     * string, and loaded through autoLoadImage.
     */
    class SamplePagerAdapter extends PagerAdapter {
        
        private LayoutInflater inflater;
        
        private int mCount;
        
        @Override
        public int getCount() {
            return imgTotalCount;
        }
        
        public SamplePagerAdapter() {
            super();
            inflater = getLayoutInflater();
        }
        
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            UcsLog.d(TAG, "instantiateItem()--position=" + position);
        
            FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.view_show_imageview, container, false);

            SubsamplingScaleImageView photoView = (SubsamplingScaleImageView) layout.findViewById(R.id.iv_image);

            // pageSelected finds this page by comparing this string tag with the selected
            // position.
            photoView.setTag(R.id.view_image_position, "" + position);

            autoLoadImage(position, photoView, false);

            container.addView(layout, 0);

            return layout;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
        /**
         * After notifyDataSetChanged stores the page count in mCount, the next mCount calls return
         * POSITION_NONE so the pager drops and recreates those pages. Example: with 5 pages, the
         * first 5 calls after a refresh force rebuilds and later calls fall back to the default.
         */
        @Override
        public int getItemPosition(Object object) {
            if ( mCount > 0) {
                mCount--;
                return POSITION_NONE;
            }

            return super.getItemPosition(object);
        }
        
        @Override
        public void notifyDataSetChanged() {
            mCount = getCount();
            super.notifyDataSetChanged();
        }
        

    }



    /**
     * Loads one page. Web URLs are first resolved through webImageInfoMap: a download still
     * running returns early, an untouched entry starts its download and returns, and a finished
     * entry switches to its local path. The file is then shown with scale limits computed from its
     * pixel size. isImageLoadError marks the one retry, which decodes through Glide.
     */
    private void autoLoadImage(final int position, final SubsamplingScaleImageView photoView, final boolean isImageLoadError) {

        String url = imageList.get(position);
        if (photoView == null || TextUtils.isEmpty(url)){
            return;
        }

        UcsLog.d(TAG, "autoLoadImage position=" + position + ",imageUrl=" + url);
        // Saved here too so a rotation before the next page change reloads the right view.
        if (position == currImageIndex){
            currentImageView = photoView;
        }
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))){
            //为线上图片
            final ImageDownLoadInfo imageDownLoadInfo = webImageInfoMap.get(position);//获取图片数据
            // Current and other pages follow the same rules, except that only the current page
            // shows the spinner.
            if (position == currImageIndex){
                UcsLog.d(TAG, "autoLoadImage currImageIndex info=" + imageDownLoadInfo);
                if (imageDownLoadInfo != null && imageDownLoadInfo.status == ImageDownLoadInfo.STATUS_DOING){
                    //下载中
                    spinner.setVisibility(View.VISIBLE);
                    return;
                }
                else if (imageDownLoadInfo != null && imageDownLoadInfo.status == ImageDownLoadInfo.STATUS_INIT){
                    //开始下载
                    spinner.setVisibility(View.VISIBLE);
                    imageDownLoadInfo.status = ImageDownLoadInfo.STATUS_DOING;
                    imageDownLoadInfo.localPath = FileUtil.getUrlSavePath(imageDownLoadInfo.url);

                    final WebImageAsyncTaskListener webImageAsyncTaskListener = new WebImageAsyncTaskListener(
                            imageDownLoadInfo.url, imageDownLoadInfo.localPath, position);

                    PubAccountDownloadTool.downloadWebImageByThreadPool(imageDownLoadInfo.url,
                            imageDownLoadInfo.localPath,webImageAsyncTaskListener);
                    return;
                }
                else{
                    //状态非初始化和下载中，执行流程之前的走本地的逻辑
                    if (imageDownLoadInfo != null){
                        // With no map entry (for example a GIF URL in web mode) url stays the
                        // remote address and is handed on to the file-based loading below.
                        url = imageDownLoadInfo.localPath;
                    }
                }
            }
            else{
                UcsLog.d(TAG, "autoLoadImage position=" + position + ", info=" + imageDownLoadInfo);
                if (imageDownLoadInfo != null && imageDownLoadInfo.status == ImageDownLoadInfo.STATUS_DOING){
                    //下载中
                    return;
                }
                else if (imageDownLoadInfo != null && imageDownLoadInfo.status == ImageDownLoadInfo.STATUS_INIT){
                    //开始下载
                    imageDownLoadInfo.status = ImageDownLoadInfo.STATUS_DOING;
                    imageDownLoadInfo.localPath = FileUtil.getUrlSavePath(imageDownLoadInfo.url);

                    WebImageAsyncTaskListener webImageAsyncTaskListener = new WebImageAsyncTaskListener(
                            imageDownLoadInfo.url, imageDownLoadInfo.localPath, position);

                    PubAccountDownloadTool.downloadWebImageByThreadPool(imageDownLoadInfo.url,
                            imageDownLoadInfo.localPath,webImageAsyncTaskListener);
                    return;
                }
                else{
                    //状态非初始化和下载中，执行流程之前的走本地的逻辑
                    if (imageDownLoadInfo != null){
                        url = imageDownLoadInfo.localPath;
                    }
                }
            }
        }

        try {

            photoView.setOnImageEventListener(new com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {
                    // The spinner belongs to the current page, so only that page's image hides it.
                    if (position == currImageIndex && spinner != null && spinner.getVisibility() == View.VISIBLE){
                        spinner.setVisibility(View.GONE);
                    }
                    UcsLog.d(TAG, "OnImageEventListener onReady() position=" + position);
                }

                @Override
                public void onImageLoaded() {
                    UcsLog.d(TAG, "OnImageEventListener onImageLoaded() position=" + position);
                }

                @Override
                public void onPreviewLoadError(Exception e) {
                    UcsLog.d(TAG, "OnImageEventListener  onPreviewLoadError position=" + position);
                    e.printStackTrace();
                }

                @Override
                public void onImageLoadError(Exception e) {
                    UcsLog.d(TAG, "OnImageEventListener  onImageLoadError position=" + position);
                    e.printStackTrace();
                    // Retries once: the second call passes true, which switches to Glide decoding,
                    // and a further error stops here.
                    if (isImageLoadError){
                        //已经重试过，不需要再次加载了
                        return;
                    }
                    autoLoadImage(position, photoView, true);//加载失败，改用Glide重新加载
                }

                @Override
                public void onTileLoadError(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onPreviewReleased() {

                }
            });
            long start = System.currentTimeMillis();

            // A missing file only shows an error toast, and only for the current page; loading
            // still continues below.
            if(!new File(CleanStringUtil.verifyNonNullString(url)).exists()){
                UcsLog.e(TAG, " autoLoadImage error, then finish!!！");
                if((position == currImageIndex)){
                    ToastUtil.showToast(getString(R.string.decode_bitmap_error));
                }
            }

            // Only the bounds are decoded, giving the pixel size for scale calculation without
            // loading the bitmap into memory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 只读取图片尺寸
            BitmapFactory.decodeFile(url, options);
            int picWidth = options.outWidth;
            int picHeight = options.outHeight;
            
            UcsLog.i(TAG, " autoLoadImage picWidth-->" + picWidth + "  picHeight-->" + picHeight);

            float centerWidth = picWidth * 1.0f / 2.0f;
            float centerHeight = picHeight * 1.0f / 2.0f;

            float minScale = 0;//适应屏幕
            float minLimitScale = 0;//最小限制
            float normalScale = 0;//正常
            float maxLimitScale = 0;//最大限制
            float maxScale = 0;//放大最大

            // A picture at least 2.2 times taller than wide counts as a long image, e.g.
            // 1000x2200, and is scaled against the portrait-shaped screen size so it always fits
            // by width.
            if (picWidth * 2.2 <= picHeight){
                //为长图
                float scales[] = ZTEImageCompressUtil.getScales(screenWidthForLongPic, screenHeightForLongPic, picWidth, picHeight);
                // getScales returns five values in the order minimum, lower limit, normal, upper
                // limit and maximum; the other branch reads them in the same order.
                minScale = scales[0];
                minLimitScale = scales[1];
                normalScale = scales[2];
                maxLimitScale = scales[3];
                maxScale = scales[4];
            }
            else{
                //根据图片比例切换不同的模式
                float scales[] = ZTEImageCompressUtil.getScales(screenWidth, screenHeight, picWidth, picHeight);
                minScale = scales[0];
                minLimitScale = scales[1];
                normalScale = scales[2];
                maxLimitScale = scales[3];
                maxScale = scales[4];
            }

            ImageSource source = ImageSource.uri(url);
            PointF start1 = new PointF(centerWidth, centerHeight);
            // For long images the starting centre is placed half a screen height (converted to
            // image pixels at normalScale) below the top, so the image opens at its top edge
            // instead of its middle.
            if (picWidth * 2.2 <= picHeight){
                //重新计算显示中心，让展示和初始的一样
                start1 = new PointF(picWidth/2, screenHeight/(2 * normalScale));
            }
            ImageViewState state = new ImageViewState(normalScale, start1, 0);

            // Double tap zooms straight to maxScale around the tap; a custom minimum scale type
            // means the view uses the minimum set here instead of fitting by itself.
            photoView.setDoubleTapZoomScale(maxScale);//双击时放大的最大倍数
            photoView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE);
            photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);

            // These tags let pageSelected restore normal zoom later and detect pages built for
            // another orientation.
            photoView.setTag(R.id.image_min_limit_scale, minLimitScale);
            photoView.setMinScale(minScale);//设置最小倍数
            photoView.setMaxScale(maxScale);//设置最大倍数

            photoView.setTag(R.id.image_scale, "" + normalScale);
            photoView.setTag(R.id.image_show_orientation, "" + currentOrientation);
            UcsLog.d(TAG, "autoLoadImage setTag=" + position + ",currentOrientation" + currentOrientation + ",photoView=" + photoView);
            // Files whose name contains ".bmp", and any retry after a load error, are decoded by
            // Glide into a bitmap and handed over as a cached bitmap with the known size and
            // starting state.
            if (url.contains(".bmp") || isImageLoadError){
                //bmp图片或加载失败时改用Glide加载的位图
                GlideUtils.INSTANCE.loadImage(this,url, new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                ImageSource source1 = ImageSource.cachedBitmap(bitmap);
                                photoView.setImage(source1.dimensions(picWidth, picHeight), state);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                UcsLog.i(TAG, " autoLoadImage onLoadCleared");
                            }
                        }
                        , new GlideOptions.Builder()
                                .asBitmap()
                                .build());
            }
            else{
                // Passing the dimensions lets the view know the image size before it decodes
                // tiles; the state applies the normal scale and starting centre.
                photoView.setImage(source.dimensions(picWidth, picHeight), null, state);
            }
            // A new listener is set on each load so the snap-back limits match the scales just
            // computed.
            photoView.setOnTouchListener(new ImageOnTouchListener(photoView, normalScale, minLimitScale, maxLimitScale, maxScale));

            UcsLog.d(TAG, " autoLoadImage took " + (System.currentTimeMillis() - start) + "ms");
        }
        catch (Exception e) {
            e.printStackTrace();

            ToastUtil.showToast(getString(R.string.str_error));
        }
        
    }

    /**
     * Widens the zoom range while a finger is down and snaps back to the normal range when it
     * lifts; it also detects taps for closing the page. Returns false so the view still handles
     * panning and zooming.
     */
    private class ImageOnTouchListener implements View.OnTouchListener{

        private SubsamplingScaleImageView photoView;
        private float normalScale;
        private float minLimitScale;
        private float maxLimitScale;
        private float maxScale;

        private ImageOnTouchListener(SubsamplingScaleImageView photoView, float normalScale, float minLimitScale, float maxLimitScale, float maxScale){
            this.photoView = photoView;
            this.normalScale = normalScale;
            this.minLimitScale = minLimitScale;
            this.maxLimitScale = maxLimitScale;
            this.maxScale = maxScale;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            int masked = action & MotionEvent.ACTION_MASK;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                UcsLog.d(TAG, "ImageOnTouchListener ACTION_DOWN minScale=" + minLimitScale + ", maxScale=" + maxScale);
                if (photoView != null){
                    // Lets the user pinch down to the lower limit and up to the maximum during the
                    // gesture.
                    photoView.setMinScale(minLimitScale);
                    photoView.setMaxScale(maxScale);

                }
                startTime = SystemClock.elapsedRealtime();
                // masked has the pointer-index bits cleared, so this evaluates to 0, reading the
                // first pointer.
                int pointerIndex = (masked & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);
                pDown.set(x, y);
            }
            if (MotionEvent.ACTION_UP == event.getAction()) {
                long endTimeCurr = SystemClock.elapsedRealtime();

                boolean downLoadSame = false;
                if (photoView != null) {

                    UcsLog.d(TAG, "ImageOnTouchListener ACTION_UP minLimitScale=" + normalScale);
                    // On release the allowed range narrows to normal..upper limit; a scale below
                    // normal resets to normal (the new minimum), and one above the limit is pulled
                    // back to the limit around the same centre.
                    photoView.setMinScale(normalScale);
                    photoView.setMaxScale(maxLimitScale);

                    float currScale = photoView.getScale();
                    UcsLog.d(TAG, "ImageOnTouchListener ACTION_UP currScale=" + currScale +
                            ", minLimitScale=" + normalScale + ", maxLimitScale=" + maxLimitScale + ", photoView=" + photoView);
                    if (currScale < normalScale) {
                        photoView.resetScaleAndCenter();
                    } else if (currScale > maxLimitScale) {
                        photoView.setScaleAndCenter(maxLimitScale, photoView.getCenter());
                    }

                    int pointerIndex = (masked & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);
                    pUp.set(x, y);
                    float spacing = spacing(pDown, pUp);
                    // A press moving under 10 pixels is a tap. If the previous tap ended within
                    // one second this is a double tap, and the pending close is removed; otherwise
                    // a tap held no more than 0.8 s schedules the close after 500 ms. Example:
                    // taps at 0 s and 0.6 s close nothing.
                    if (spacing < 10f) {
                        double timeInt = (endTimeCurr - startTime) / 1000D;
                        double timeSpace = (endTimeCurr - endTime) / 1000D;
                        if (timeSpace <= 1) {
                            if (mShowWebImgHandler != null) {
                                downLoadSame = true;
                                mShowWebImgHandler.removeMessages(IMG_TO_FINISH);
                            }
                        } else {
                            downLoadSame = false;
                            if ((timeInt <= 0.8)) {
                                if (mShowWebImgHandler != null) {
                                    mShowWebImgHandler.sendEmptyMessageDelayed(IMG_TO_FINISH, 500L);
                                }
                                
                            }
                        }
                    }
                }

                // Clearing endTime after a double tap means the next tap measures its gap from 0
                // and is treated as a new single tap.
                if (downLoadSame) {
                    endTime = 0;
                } else {
                    endTime = endTimeCurr;
                }

            }

            return false;
        }
    }

    /**
     * 计算两点间的距离
     */
    private float spacing(PointF p1, PointF p2) {
        // Euclidean distance between the two points, used as the tap movement threshold.
        float x = p1.x - p2.x;
        float y = p1.y - p2.y;
        return (float) Math.sqrt(x * x + y * y);
    }




    /**
     * 接收到下载图片完成事件.
     *
     * @param event 发布的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealDownLoadImageFinished(DownLoadWebImageFinishEvent event) {

        // Marks the matching record done with the downloaded path, so later autoLoadImage calls
        // for that position read the local file. In GIF mode the drawable is swapped in; otherwise
        // only the current page triggers a refresh, and other pages pick up the file when rebuilt
        // or selected.
        UcsLog.d(TAG, "dealDownLoadImageFinished event:" + event);

        int position = event.getPosition();
        String localPath = event.getLocalPath();

        if (webImageInfoMap != null && !webImageInfoMap.isEmpty()){
            ImageDownLoadInfo imageDownLoadInfo = webImageInfoMap.get(position);
            if (imageDownLoadInfo != null){
                imageDownLoadInfo.status = ImageDownLoadInfo.STATUS_DOWN;
                imageDownLoadInfo.localPath = localPath;

                UcsLog.d(TAG, "dealDownLoadImageFinished info=" + imageDownLoadInfo);
            }
        }


        if (isGif) {
            if (!TextUtils.isEmpty(localPath) && (localPath.toLowerCase().contains(".gif"))) {
                //下载完成，替换为本地图片
                GifDrawable gifDrawable = ImageUtils.getGifDrawable(localPath);
                if (gifDrawable != null) {
                    gifImageView.setImageDrawable(gifDrawable);
                } else {
                    UcsLog.e(TAG, "gifDrawable is null.");
                }
                if (spinner != null){
                    spinner.setVisibility(View.GONE);
                }
                gifImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        else {
            //非gif图重新加载显示
            if (position == currImageIndex){
                // Rebuilds the pages, so the current page's autoLoadImage now sees STATUS_DOWN and
                // loads the local file.
                initLoadData();
            }
        }

    }


}
