package com.talletia.softda.moa;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewpager.widget.ViewPager;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.model.ImgLoadFutureTask;
import com.talletia.softda.moa.settings.utils.SecretSetttingsUtil;
import com.talletia.softda.moa.smallvideo.videorecorder.VideoPlayer;
import com.talletia.softda.modules.message.CombineSubMsgBigImageDecach;
import com.talletia.softda.modules.message.FavoriteMsgHelper;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.LoadImgMsgsFinishedEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.photoview.HackyViewPager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewImageViewActivity extends UcsActivity implements View.OnClickListener, HackyViewPager.onPageScrolledListener {

    private boolean isFromCombineDetail;

    private long currFileSize = 0;
    private int currentOrientation;
    private RelativeLayout rlViewOriginalImage;

    private RelativeLayout imageBottomMeunRoot;
    private String messageId;
    private int currPostion = 0;
    private int screenWidth = 0;
    private int screenHeight = 0;

    private long loadingStart = 0;
    private String originalRecipientUri;
    private String parentChatRoomUri;
    private boolean isFromFavorite;
    private boolean isFromChatFiles;

    private List<ImMessage> mChatMessageList = null;
    private ImMessage currImMessage;
    private SubsamplingScaleImageView currShowView;
    private HackyViewPager imageViewPager;
    private ImageView ivShowBack;
    private boolean isScroll;
    private List<ImMessage> preChatImageLeft;
    private List<ImMessage> preChatImageRight;

    private boolean isFirstOne = true;

    private String subMsgParentMsgId = "";//当前生成图片消息对应的原合并消息ID

    private String currentDownLoadMsgId;
    //当前视频消息下载状态
    private ConcurrentHashMap<String, Integer> isLoadingVideoImMessage = new ConcurrentHashMap<>();
    private LinearLayout llImgInfo;
    private String favoriteId;
    private LinearLayout firstVideoRoot;
    private float MOTIONEVENT_ACTION_DOWN_X = 0.0f;

    private boolean isFirstLoadData = false;
    private ImageViewModel imageViewModel;
    /**
     * -1 means the first data query has not been answered yet. It becomes 0 once the right-side
     * answer has been handled.
     */
    private int queryMessageCount = -1;
    private boolean isRight = false;
    private boolean isLoadMoreBoundaryLeft = false;//true说明查询的是左边的消息集合(比当前消息还要早的)
    private boolean isNeedFirstTrace = false;
    private String firstMsgId;
    private VideoPlayer currentVideoPlayer = null;
    private boolean videoMsgIsPlaying;
    private boolean silentPlay = false;
    private boolean isCancelPostStatusBar = false;

    private String firstVideoMsgId = "";
    private boolean canLoadMoreBoundaryRight;     //在大于当前消息的集合当中，检查是否大于50条消息
    private boolean canLoadMoreBoundaryLeft;        //在小于当前消息的集合当中，检查是否大于50条消息

    @Override
    public void onConfigurationChanged(Configuration config) {

        super.onConfigurationChanged(config);
        // Screen size and orientation are refreshed before any early return, so later loads use
        // the new size even when nothing is shown yet.
        DisplayMetrics dm = new DisplayMetrics();//获取的是窗口的尺寸
        getWindowManager().getDefaultDisplay().getMetrics(dm);//获取屏幕分辨率
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        currentOrientation = config.orientation;
        if (mChatMessageList == null) {
            return;
        }
        int chatPicturSize = mChatMessageList.size();
        if (this.currPostion >= chatPicturSize) {
            return;
        }
        ImMessage chatMessage = mChatMessageList.get(currPostion);
        if (chatMessage == null) {
            return;
        }

        // 5 为视频消息
        if (chatMessage.messageType != 5) {
            // Image pages are reloaded for the new orientation. onPageSelectImageMsg also reloads
            // a page whose stored orientation differs.
            if (null != currShowView) {
                autoLoadImage(currPostion, currShowView);
            }
        } else {
            if (imageViewPager == null) {
                return;
            }
            if (imageViewPager.getAdapter() == null) {
                return;
            }
            if (null != currentVideoPlayer) {
                currentVideoPlayer.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
            // For video, the bottom menu is shown again and then rescheduled through
            // rePostDelayed.
            if (imageBottomMeunRoot != null && imageBottomMeunRoot.getVisibility() == View.GONE) {
                imageBottomMeunRoot.setVisibility(View.VISIBLE);
            }
            rePostDelayed();
        }

    }

    /**
     * 显示第一条视频消息
     */
    private void showFirstVideo() {
        // The first video is shown alone. The list becomes a single entry at position 0, replacing
        // any earlier list.
        firstVideoMsgId = currImMessage.messageId;
        videoMsgIsPlaying = true;
        //重置当前位置
        currPostion = 0;
        //保存当前数据源
        mChatMessageList = new ArrayList<>();
        mChatMessageList.add(currImMessage);
        String decryptUrl = "";
        String imgOriginalDecryptUrl = "";
        UcsLog.d("NewImageViewActivity", "showFirstVideo currImMessage=" + currImMessage.testVideoMsg());
        if (this.isFromFavorite) {
            decryptUrl = currImMessage.getImgSmallDecryptUrl();
            imgOriginalDecryptUrl = currImMessage.getImgOriginalDecryptUrl();
        } else {
            ImgLoadFutureTask imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(currImMessage);
            if (imgLoadFutureTask == null) {
                imageViewModel.loadFutureImg(currImMessage);//没有下载任务，就加入下载队列
                imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(currImMessage);
            }

            if (imgLoadFutureTask != null) {

                imgOriginalDecryptUrl = imgLoadFutureTask.getDisImagePath();
                //区分视频地址和缩略图地址
                if (!TextUtils.isEmpty(imgOriginalDecryptUrl) && imgOriginalDecryptUrl.toLowerCase().contains(".mp4")) {
                    decryptUrl = currImMessage.getImgSmallDecryptUrl();
                } else {
                    decryptUrl = imgLoadFutureTask.getDisImagePath();
                    imgOriginalDecryptUrl = "";
                }
            }
        }
        VideoPlayer videoPlayer = new VideoPlayer(this, imgOriginalDecryptUrl, decryptUrl, null, null, 0, currentOrientation, currImMessage.audioInterval, false, playVideoListener, silentPlay);

        //设置按钮监听
        videoPlayer.setButtonClickListener(v -> {
            if (v.getId() == com.talletia.softda.R.id.small_video_show_back) {
                goToImageListActivity();
            } else if (v.getId() == com.talletia.softda.R.id.videoview) {
                showOptPopwindow(v);
            }
        });

        //留存当前实例对象
        currentVideoPlayer = videoPlayer;
        currentVideoPlayer.setPlayStatusVisibilityListener(visibility -> {
            if (imageBottomMeunRoot != null) {
                imageBottomMeunRoot.setVisibility(visibility);
            }
        });

        //需要判断是否下载
        if (isFromFavorite) {
            videoPlayer.setNeedDownLoadVideoListener(new VideoPlayer.NeedDownLoadVideoListener() {
                @Override
                public void downVideo(VideoPlayer videoPlayer) {
                    currentVideoPlayer = videoPlayer;
                    String imgOriginalDecryptUrl = currImMessage.getImgOriginalDecryptUrl();
                    // A download starts only when no local file exists and the recorded download
                    // id differs from messageId. Every callback still calls rePostDelayed.
                    if (TextUtils.isEmpty(imgOriginalDecryptUrl) && (TextUtils.isEmpty(currentDownLoadMsgId) || !currentDownLoadMsgId.equals(messageId))) {

                        currentDownLoadMsgId = currImMessage.messageId;
                        isLoadingVideoImMessage.put(currentDownLoadMsgId, 0);
                        firstVideoMsgId = currImMessage.messageId;
                        FavoriteMsgHelper.downLoadFavoriteFile(currImMessage, favoriteId, 5);
                        currentVideoPlayer.setLoadingPercent(0);
                    }
                    rePostDelayed();
                }

                @Override
                public void playVideo(VideoPlayer videoPlayer, boolean isPause) {
                    currentVideoPlayer = videoPlayer;
                    if (isPause) {
                        videoPlayer.pause();
                    } else {
                        videoPlayer.play();
                    }
                    rePostDelayed();
                }

                @Override
                public void onPlayProgressChanged() {
                    rePostDelayed();
                }
            });
        }

        videoPlayer.setLoadingPercent(currImMessage.originalFilePercent);
        //本地地址为空
        if (TextUtils.isEmpty(imgOriginalDecryptUrl)) {
            //第一次进入下载第一个视频
            currentDownLoadMsgId = currImMessage.messageId;
            isLoadingVideoImMessage.put(currentDownLoadMsgId, 0);
            if (isFromFavorite) {
                FavoriteMsgHelper.downLoadFavoriteFile(currImMessage, favoriteId, 5);
            } else if (isFromCombineDetail) {
                MessageHelper.downLoadVideo(parentChatRoomUri, currImMessage.sdkTime, subMsgParentMsgId, currImMessage.messageId);
            } else {
                MessageHelper.downLoadVideo(originalRecipientUri, currImMessage.sdkTime, currImMessage.messageId, "");
            }

        } else {
            //收藏视频需要自动播放
            //不是合并消息子消息直接播放
            if (isFromFavorite && !isFromCombineDetail) {

                videoPlayer.setVideoDuration(currImMessage.audioInterval);
                videoPlayer.setLoadingPercent(currImMessage.originalFilePercent);
                videoPlayer.setVideoPathAndPlay(imgOriginalDecryptUrl);
                videoMsgIsPlaying = true;
            }
        }
        currentVideoPlayer = videoPlayer;
        firstVideoRoot.setVisibility(View.VISIBLE);
        firstVideoRoot.addView(videoPlayer.getVideoPlayerView());
    }

    @Override
    protected void onStart() {

        super.onStart();
        initWidget();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealLoadImgMsgsFinishedEvent(LoadImgMsgsFinishedEvent event) {
        UcsLog.d("NewImageViewActivity", "dealLoadImgMsgsFinishedEvent event" + event);
        // A null descending list drops the whole event, even in the branch that only reads
        // getImgMsgList.
        if (null == event || null == event.getDescImgMsgList()) {
            return;
        }


        // The first load arrives as two events. While queryMessageCount is still -1, the event is
        // the answer for the current message and the messages after it. Otherwise it is the answer
        // for the earlier side.
        if (this.isFirstLoadData) {
            if (this.queryMessageCount == -1) {

                this.preChatImageRight = event.getImgMsgList();
                if (null != preChatImageRight) {
                    boolean isCurrentMsg = false;
                    for (int i = 0; i < preChatImageRight.size(); i++) {
                        if (preChatImageRight.get(i).messageId.equals(this.currImMessage.messageId)) {
                            isCurrentMsg = true;
                            break;
                        }
                    }
                    // The right side must contain the current message. It is put at index 0 when
                    // the query did not return it, so the merged list always holds it.
                    if (!isCurrentMsg) {
                        preChatImageRight.add(0, this.currImMessage);
                    }
                }
                // A full page of 50 means more messages may follow on this side. Fewer than 50
                // means this end was reached.
                canLoadMoreBoundaryRight = null != preChatImageRight && preChatImageRight.size() >= 50;
                try {
                    // This is set before the query so the next event is treated as the left-side
                    // answer. If the query throws, the state has still advanced and no second
                    // query is sent.
                    this.queryMessageCount = 0;
                    String additionalInfo = StringUtils.getUniqueStrId();
                    // The second query is limited to 50 messages and anchored at the current
                    // message's mid.
                    MsgManager.getInstance().queryMessageAtChatRoom(additionalInfo, 6, "", 50, this.originalRecipientUri, 1, this.currImMessage.mid);
                } catch (SdkException exception) {
                    exception.printStackTrace();
                }
            } else {

                //查询到新的消息列表数据之后  根据canLoadBoundaryLeft和canLoadBoundaryRight赋值
                this.preChatImageLeft = event.getDescImgMsgList();
                canLoadMoreBoundaryLeft = null != preChatImageLeft && preChatImageLeft.size() >= 50;

                // Left entries go first, then right ones. The true argument marks this as the
                // initial load.
                List<ImMessage> imgMsgList = new ArrayList<>();
                if (preChatImageLeft != null) {
                    imgMsgList.addAll(preChatImageLeft);
                }
                if (preChatImageRight != null) {
                    imgMsgList.addAll(preChatImageRight);
                }
                loadDataFinished(imgMsgList, true);
            }
        } else {
            // After the first load, the direction of the pending boundary query decides which list
            // to use: the descending list for earlier messages, the plain one otherwise.
            if (this.isLoadMoreBoundaryLeft) {
                loadDataFinished(event.getDescImgMsgList(), false);
            } else {
                loadDataFinished(event.getImgMsgList(), false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChoseContactEvent(ChoseResultEvent event) {
        UcsLog.d("NewImageViewActivity", "dealChoseContactEvent event:" + event);
        if (event == null) {
            return;
        }
        String sessionUri = event.getSessionUri();
        if (TextUtils.isEmpty(sessionUri)) {
            return;
        }
        // Only chooser results whose session URI contains "image" belong to this screen. Types 103
        // and 109 open the two different dialogs.
        if (sessionUri.contains("image")) {
            if (event.getType() == 103) {
                showForwardSubmitDialog(event.getData(), event.getUriNames());
            }
            if (event.getType() == 109) {
                showEditForwardSubmitDialog(event.getData(), event.getUriNames(), true);
            }
        }
    }


    private void initWidget() {
        if (SecretSetttingsUtil.isShowImageDetailInfo()) {
            llImgInfo.setVisibility(View.VISIBLE);
        } else {
            llImgInfo.setVisibility(View.GONE);
        }

        if (getIntent().getBooleanExtra("isSnapChatImageMsg", false)) {
            ivShowBack.setVisibility(View.GONE);
        } else if (isFromChatFiles || isFromCombineDetail) {
            ivShowBack.setVisibility(View.GONE);
        }

        // Swipe tracking and the paging listeners are set only outside favorites, or for favorites
        // opened from a combined message.
        if (!isFromFavorite || isFromCombineDetail) {

            imageViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    try {
                        // Only ACTION_UP is read. A positive distance from the recorded down X
                        // means the finger moved right, and a zero distance counts as leftward.
                        // Returning false leaves the event to the pager.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            float MOTIONEVENT_ACTION_UP_X = event.getX();
                            float distance = MOTIONEVENT_ACTION_UP_X - MOTIONEVENT_ACTION_DOWN_X;
                            if (distance > 0) {
                                isRight = false;//手指向右移动
                            } else {
                                isRight = true;//手指向左移动
                            }

                        }
                    } catch (Exception e) {
                    }
                    return false;
                }
            });

            imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The bottom menu hides on the first nonzero scroll offset and comes back once
                    // the pager settles at offset 0. isScroll makes each of these switches happen
                    // once per swipe.
                    if (positionOffsetPixels > 0 && !isScroll) {
                        isScroll = true;
                        if (imageBottomMeunRoot != null) {
                            imageBottomMeunRoot.setVisibility(View.GONE);
                        }
                    }

                    if (isScroll && positionOffsetPixels == 0) {
                        isScroll = false;
                        if (imageBottomMeunRoot != null) {
                            imageBottomMeunRoot.setVisibility(View.VISIBLE);
                        }
                        rePostDelayed();
                    }
                }

                @Override
                public void onPageSelected(int position) {

                    long start = SystemClock.elapsedRealtime();
                    currPostion = position;
                    int size = mChatMessageList.size() - 1;

                    // Preload up to five pages on each side of the selected one, since i runs from
                    // 1 to 5. Only indexes strictly between 0 and the last index are queued, so
                    // the first and last entries are never preloaded here. A message that already
                    // has a load task is not queued again.
                    int distance = 6;
                    for (int i = 1; i < distance; i++) {


                        int beforePos = currPostion - i;
                        int nextPos = currPostion + i;
                        //往前预加载
                        if (beforePos > 0 && beforePos < size) {

                            ImMessage currMsg = mChatMessageList.get(beforePos);
                            //还没有加载任务
                            ImgLoadFutureTask imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(currMsg);
                            if (imgLoadFutureTask == null) {
                                imageViewModel.loadFutureImg(currMsg);//没有下载任务，就加入下载队列
                            }
                        }
                        //往后预加载
                        if (nextPos > 0 && nextPos < size) {

                            ImMessage currMsg = mChatMessageList.get(nextPos);
                            //还没有加载任务
                            ImgLoadFutureTask imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(currMsg);
                            if (imgLoadFutureTask == null) {
                                imageViewModel.loadFutureImg(currMsg);//没有下载任务，就加入下载队列
                            }
                        }

                    }

                    // Video pages (type 5) and image pages take separate paths, and the receipt is
                    // reported for both.
                    ImMessage chatMsg = mChatMessageList.get(position);
                    if (chatMsg.messageType == 5) {
                        isCancelPostStatusBar = false;
                        onPageSelectVideoMsg(position, chatMsg);
                    } else {
                        onPageSelectImageMsg(position, chatMsg);
                    }

                    //上报消息回执
                    sendMsgReceiptReport(mChatMessageList.get(position));

                    long end = SystemClock.elapsedRealtime();
                    UcsLog.i("NewImageViewActivity", "onPageSelected method use time: " + (end - start) + "ms");

                    //和最后一页还差两页时加载右边更多消息
                    if (imageViewPager.getAdapter().getCount() - 1 == position + 2) {
                        onPageScrollToBoundaryRight();
                    }
                    // The same rule on the left side: landing on position 2 requests earlier
                    // messages.
                    if (2 == position) {
                        onPageScrollToBoundaryLeft();
                    }
                    rePostDelayed();
                }
            });

            ivShowBack.setOnClickListener(this);
        }
    }

    private void onPageSelectImageMsg(int position, ImMessage chatMsg) {
        // On the first page the current message is taken from the list without refreshing the UI.
        // Later pages refresh the UI and start the load timing.
        if (isFirstOne) {
            currImMessage = mChatMessageList.get(currPostion);
        } else {
            loadingStart = SystemClock.elapsedRealtime();
            updateImageUI();
        }
        // The trace for the first message is skipped once. isNeedFirstTrace then makes every later
        // visit to it traced.
        if (!currImMessage.messageId.equals(firstMsgId) || isNeedFirstTrace) {
            startTrace();
        } else {
            isNeedFirstTrace = true;
        }
        //收藏显示原图按钮
        if (isFromFavorite) {
            rlViewOriginalImage.setVisibility(View.GONE);
        } else {
            //设置图片状态
            CombineSubMsgBigImageDecach.BigImgInfo bigImg = CombineSubMsgBigImageDecach.getImg(subMsgParentMsgId, currImMessage.messageId);
            if (bigImg != null) {

                currImMessage.setImgBigDecryptUrl(bigImg.bigPathDecrypt);
            }
            setCurrentOriginalImageStatus(currPostion, currImMessage);
        }

        this.messageId = currImMessage.messageId;

        int count = imageViewPager.getChildCount();

        View realImageView = null;

        for (int i = 0; i < count; i++) {
            View v = imageViewPager.getChildAt(i);

            realImageView = v.findViewById(com.talletia.softda.R.id.iv_image);
            if (realImageView instanceof SubsamplingScaleImageView) {

                SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) realImageView;

                //获取展示方向和记录的方向
                String imageOrientation = (String) imageView.getTag(com.talletia.softda.R.id.image_show_orientation);

                String positionTag = (String) imageView.getTag(com.talletia.softda.R.id.view_image_position);
                boolean imageIsOriginal = (boolean) imageView.getTag(com.talletia.softda.R.id.image_is_original);
                boolean isOriginalLoadError = false;
                // Status 3 while the view does not hold the original means the original was asked
                // for but is not shown, so the page is reloaded.
                if (currImMessage.getOriginalImgStatus() == 3 && !imageIsOriginal) {
                    //调整为原图，但是加载未成功
                    isOriginalLoadError = true;
                }

                UcsLog.i("NewImageViewActivity", "pageSelected getOriginalImgStatus()=" + currImMessage.getOriginalImgStatus() + ",isOriginal=" + imageIsOriginal);
                UcsLog.i("NewImageViewActivity", "pageSelected position=" + position + ",positionTag=" + positionTag + ",currentOrientation=" + currentOrientation
                        + ",orientationTag=" + imageOrientation + ",hasImage=" + imageView.hasImage()
                );
                // Position tags are strings, so the position is compared as text. Only the view
                // for this page is handled, and the loop stops there.
                if (("" + position).equals(positionTag)) {
                    // The loaded view is reused only if it has an image, was laid out for the
                    // current orientation and has no failed original. Otherwise the page is
                    // reloaded.
                    if (imageView.hasImage()
                            && Integer.valueOf(imageOrientation).intValue() == currentOrientation
                            && !isOriginalLoadError) {//方向不同也要重新加载

                        currShowView = imageView;//记录当前显示的View

                        Float imageScale = null;
                        try {
                            imageScale = Float.parseFloat(imageView.getTag(com.talletia.softda.R.id.image_scale).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A missing or unparseable saved scale falls back to the view's current
                        // minimum scale. The limit below falls back the same way.
                        if (imageScale == null) {
                            imageScale = imageView.getMinScale();
                        }

                        Float imageMinLimitScale = null;
                        try {
                            imageMinLimitScale = Float.parseFloat(imageView.getTag(com.talletia.softda.R.id.image_min_limit_scale).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (imageMinLimitScale == null) {
                            imageMinLimitScale = imageView.getMinScale();
                        }

                        // To restore the saved zoom, the minimum is raised to the saved scale, but
                        // no lower than the limit, so resetScaleAndCenter lands on it. The minimum
                        // then goes back to the limit so the user can still zoom out. For example,
                        // saved 2.0 with limit 0.5 gives min 2.0, a reset to 2.0, then min 0.5.
                        // Saved 0.3 with limit 0.5 resets to 0.5.
                        if (imageView.getScale() != imageScale) {
                            imageView.setMinScale(imageScale < imageMinLimitScale ? imageMinLimitScale : imageScale);
                            imageView.resetScaleAndCenter();
                            imageView.setMinScale(imageMinLimitScale);


                        }
                        int imgWight = (int) imageView.getTag(com.talletia.softda.R.id.image_src_width);
                        int imgHeight = (int) imageView.getTag(com.talletia.softda.R.id.image_src_height);
                        String fileName = (String) imageView.getTag(com.talletia.softda.R.id.image_file_name);
                        currFileSize = (long) imageView.getTag(com.talletia.softda.R.id.image_file_size);
                        finishTrace(position, imgWight, imgHeight, fileName);
                    } else {
                        autoLoadImage(position, imageView);
                    }

                    break;
                }
            }

        }
        updateShowImageMsg();
    }

}
