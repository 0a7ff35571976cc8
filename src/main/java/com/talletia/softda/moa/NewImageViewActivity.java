package com.talletia.softda.moa;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.folder.business.FolderBusiness;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.model.ImgLoadFutureTask;
import com.talletia.softda.moa.smallvideo.videorecorder.VideoPlayer;
import com.talletia.softda.moa.smallvideo.videorecorder.listener.PlayVideoListener;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.OriginalImgDownLoadStatus;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.CommonBottomMenu;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.photoview.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import android.view.MotionEvent;
import androidx.viewpager.widget.ViewPager;
import com.talletia.softda.moa.settings.utils.SecretSetttingsUtil;
import com.talletia.softda.modules.message.CombineSubMsgBigImageDecach;
import com.talletia.softda.modules.message.FavoriteMsgHelper;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.modules.message.event.LoadImgMsgsFinishedEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;
import cn.com.talletia.router.base.IZTEBaseInterface;
import com.talletia.softda.MainService;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.modules.message.event.EnterFavoriteMsgResultEvent;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo;
import com.talletia.softda.sdk.message.bean.MergeFavoriteMsg;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.service.WorkerThreadFactory;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.chose.ChoseUtil;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import android.net.Uri;
import android.view.Gravity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;
import cn.com.talletia.scan.ScanUtil;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.google.zxing.Result;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.zteimagecompress.entity.ZTEImageCompressUtil;
import android.content.DialogInterface;
import android.view.KeyEvent;
import com.talletia.softda.moa.folder.ui.ImageListActivity;
import com.talletia.softda.moa.receipt.util.ReceiptUtil;
import java.util.Iterator;
import com.talletia.softda.modules.message.event.NotifyCombineSubMsgChangeEvent;
import com.talletia.softda.modules.message.event.OriginalFilePercentResultEvent;
import com.talletia.softda.sdk_monitor.TraceUtil;
import java.util.Map;
import android.app.AlertDialog;
import android.view.Window;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import com.talletia.softda.edit_image.imaging.IMGEditActivity;
import com.talletia.softda.modules.message.event.EditImageEvent;
import com.talletia.softda.edit_image.imaging.core.util.EditImageDataCache;
import com.talletia.softda.modules.message.event.FavoriteFileDownLoadEvent;
import com.talletia.softda.sdk.resource.bean.DownloadInfo;
import com.talletia.softda.util.CleanStringUtil;
import com.talletia.softda.util.avatar.PortraitUtil;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import androidx.viewpager.widget.PagerAdapter;
import com.talletia.softda.util.PreferenceUtil;
import java.lang.ref.WeakReference;

/**
 * Full-screen viewer for chat images, GIFs and small videos.
 */
public class NewImageViewActivity extends UcsActivity implements
		View.OnClickListener, HackyViewPager.onPageScrolledListener {
	/**
	 * Log tag, also copied into handlerTag so the handler is registered with MainService and
	 * ImUiCallbackInterfaceImpl under this key.
	 */
	public static final String TAG = "NewImageViewActivity";
	/**
	 * Page size of the first SDK query in onCreate. The follow-up and load-more queries pass the
	 * same 50 as a literal, and a result of 50 messages is taken to mean more may exist on that
	 * side.
	 */
	private static final int LOAD_IMAGE_SIZE = 50;
	private static final int LOADMORE_BOUNDARY = 2;
	/**
	 * Value of the "DialogueURI" extra that marks an opening from the combined-message detail
	 * screen. It is also the key under which ImageViewModel holds that screen's message list.
	 */
	private static final String COMBINE_DETAIL = "CombineMsgDetailActivity";
	/**
	 * Delay in milliseconds (5000, five seconds) before statusBarRunnable hides the bottom menu
	 * and player controls; rePostDelayed restarts this countdown on each interaction.
	 */
	private static long delayMillis_5_miunte = 5000L;

	/* 加载图片所产生的请求id */
	private String loadReqId = null;
	private LinearLayout firstVideoRoot;
	private RelativeLayout rlBottonBar;
	private TextView tvDownLoadOriginal;
	private ImageView btnDownLoadCancel;
	private TextView tvFirstLoadedTime;
	private SubsamplingScaleImageView firstImage;
	/**
	 * Message on the page now shown. It is replaced on page selection, by the list-result handler
	 * and when a favorite is entered. Many methods dereference it without a null check, so it must
	 * be set before the first image or video is shown.
	 */
	private ImMessage currImMessage;
	/**
	 * Size in bytes of the file now shown, refreshed whenever a file is resolved and written into
	 * the image trace.
	 */
	private long currFileSize = 0;
	private String currFilePath;
	/**
	 * Index of the current page in mChatMessageList. It is 0 while only the first message is
	 * shown, and the handler moves it once the full list arrives.
	 */
	private int currPostion = 0;
	private String originalRecipientUri;
	/**
	 * 0 or 1 picks which timeout code startLoadingPicTimer sends. It is also passed to traces,
	 * favorites and receipt reports.
	 */
	private int chatType = 0;
	/**
	 * When true the viewer only fetches the big picture and hands it to the contact chooser:
	 * updateToBigPic forwards and finishes, and loadDataFinished skips building the list.
	 */
	private boolean forward = false;
	/**
	 * Arms the long-press menu on the GIF view. dealLongPressedTouch disarms it after each use,
	 * and MulitPointTouchListener re-arms it after a hold of 0.8 s or more without movement.
	 */
	private boolean isLongTouch = true;
	private Context context;
	/**
	 * Id of the message the viewer opened on, so that selecting that first page does not open a
	 * second image trace.
	 */
	private String firstMsgId;
	private boolean isFromChatFiles;
	/**
	 * Set when a page drag begins and cleared when the pager settles, so the bottom menu is hidden
	 * once per drag and shown again afterwards.
	 */
	private boolean isScroll;
	/**
	 * Pixel size of the current image from a bounds-only decode, shown in the detail info line
	 * when both are non-zero.
	 */
	private int bitmapHeight;
	private int bitmapWidth;


	/************** draw ************/
	private int screenWidth = 0;
	/**
	 * Window size in pixels (screenWidth above, screenHeight here), read at start and again on
	 * each configuration change. Normal images are scaled against it and the GIF touch handler
	 * clamps against it.
	 */
	private int screenHeight = 0;
	/**
	 * GIF view. showGif shows it alone, and every pager page instantiation hides it again.
	 */
	private GifImageView showView;

	/**
	 * Zoom view of the current page. autoLoadImage sets it when it loads the current position, and
	 * dismissFirstImage hands it to the pager page that replaces firstImage.
	 */
	private SubsamplingScaleImageView currShowView;
	/** 返回view */
	private ImageView ivShowBack;
	private LinearLayout llTitleBar;
	// 图片展示
	private HackyViewPager imageViewPager;
	/**
	 * Adapter over mChatMessageList. It is null until the first list arrives, which is how
	 * initViewPagerData tells a first fill from a refresh.
	 */
	private SamplePagerAdapter mPagerAdapter;
	private RelativeLayout imageBottomMeunRoot;
	/**
	 * Messages held back for the left or right edge. They are either the first query's results
	 * before merging, or chat-files slices that preLoadFinish stores for
	 * onPageScrollToBoundaryLeft/Right to add later.
	 */
	private List<ImMessage> preChatImageLeft;
	private List<ImMessage> preChatImageRight;

	/**
	 * Single listener instances for the download-original and cancel buttons.
	 * setCurrentOriginalImageStatus points them at the current message and page before each
	 * refresh.
	 */
	private DownLoadClickListener downLoadClickListener;
	private CancelClickListener cancelClickListener;
	// 计时器定时器
	private ScheduledThreadPoolExecutor loadingPicTimer = null;
	/**
	 * Pending 60-second big-picture timeout. startLoadingPicTimer replaces it, and a replaced
	 * task's run method returns at once.
	 */
	private TimerTask loadingPicTask = null;
	/**
	 * elapsedRealtime at which the current image load started. showLoadingTime subtracts it, and
	 * onCreate's value also becomes thisActivityTimeId and the base of firstLoadTakeTime.
	 */
	private long loadingStart = 0;
	// 要展示的数据
	private List<ImMessage> mChatMessageList = null;

	/**
	 * True until showFirstImage has run once. While it is true, onPageSelectImageMsg only picks up
	 * the list item instead of calling updateImageUI.
	 */
	private boolean isFirstOne = true;
	/**
	 * Press and release times of the last tap on a paged image, shared by every
	 * ImageOnTouchListener to tell single taps from double taps.
	 */
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * Positions of the last press and release on a paged image; a release within 10 px of the
	 * press counts as a tap.
	 */
	private PointF pDown = new PointF();
	private PointF pUp = new PointF();

	private boolean isUxLogRecord = false;
	private boolean videoMsgIsPlaying;
	private ArrayMap<String, String> attributeMap = new ArrayMap<>(9);

	/**
	 * Copy of onCreate's loadingStart, put into every result bundle. ImageViewHandler drops list
	 * results whose timeId differs, so results built for another viewer instance are not applied
	 * here.
	 */
	private long thisActivityTimeId = 0;
	private boolean isGif;
	/**
	 * Milliseconds from onCreate until showFirstImage finished, shown in the detail info.
	 */
	private long firstLoadTakeTime = 0;

	/**
	 * Position handed to setVideoPathAndPlay by playVideoRunnable and reset to 0 after use.
	 */
	private int playPosition;

	/**
	 * Opened once the first big picture is on disk, its download fails or the 60-second timeout
	 * fires. loadDataFinished blocks on it before posting the list, unless the first message is a
	 * video. updateToBigPic uses its count to decide whether to redraw firstImage or the pager.
	 */
	public CountDownLatch countDownLatch = new CountDownLatch(1);
	/**
	 * Opened by registerHandler. Worker threads wait on it when handler is still null, so their
	 * results are not lost.
	 */
	public CountDownLatch waitingHandlerReg = new CountDownLatch(1);
	private Handler handler;
	/**
	 * Key under which registerHandler and unRegisterHandler register the handler; set to TAG at
	 * the start of onCreate.
	 */
	public String handlerTag;

	/**
	 * Latest copy of each message whose file paths changed, by message id. updateImageUI fills
	 * empty path fields of the list item from it, and the event handlers keep it current.
	 */
	private ConcurrentHashMap<String, ImMessage> hasUpdateToBigPicImessage = new ConcurrentHashMap<>();

	private FolderBusiness folderBusiness;
	private long disMissDelayMoreTime = 0;

	private volatile int imageCount = 0;
	/**
	 * Holds the request time in ms when a big-picture download starts. updateToBigPic then
	 * replaces it with the elapsed time, which finishTrace reports.
	 */
	private long getBigPicTime = 0;

	/**
	 * Id of the combined message whose sub-messages are shown, empty otherwise. A non-empty value
	 * turns on the big-image cache lookups in autoLoadImage and onPageSelectImageMsg.
	 */
	private String subMsgParentMsgId = "";
	/**
	 * Download percent of each video by message id, so a player picked up again on page change can
	 * show its progress.
	 */
	private ConcurrentHashMap<String, Integer> isLoadingVideoImMessage = new ConcurrentHashMap<>();
	/**
	 * Video player of each instantiated page, by pager position. initVideoPlayer adds to it,
	 * destroyItem removes from it and onPageSelectVideoMsg looks players up in it.
	 */
	private ConcurrentHashMap<Integer, VideoPlayer> videoPlayers = new ConcurrentHashMap<>();
	/**
	 * X position against which the pager's touch listener measures each release to set isRight.
	 */
	private float MOTIONEVENT_ACTION_DOWN_X = 0.0F;

	/**
	 * Set once the first list request is issued. The first list delivered then replaces the
	 * one-element list instead of merging, and dealLoadImgMsgsFinishedEvent runs its two-query
	 * first load.
	 */
	private boolean isFirstLoadData = false;

	//Declare the number of images loaded
	private int queryMessageCount = -1;

	/**
	 * Direction of the last swipe: true when the finger moved left, toward later pages. Loading
	 * more on the right needs true, on the left needs false.
	 */
	private boolean isRight = false;
	/**
	 * True while the pending list load should be prepended. initViewPagerData reads it to keep the
	 * same picture under the user and then clears it.
	 */
	private boolean isLoadMoreBoundaryLeft = false;


	/* 屏幕状态广播是否已注册*/
	private boolean mScreenStatusReceiverFlag = false;
	/* 静默播放视频*/
	private boolean silentPlay = false;

	/*收藏文件夹信息传递*/
	private EnterFavoriteMsgParam enterParam = null;
	private String favoriteId ;
	// 长图片的屏幕宽高
	private int screenWidthForLongPic = 0;
	/**
	 * Screen size in portrait terms (screenWidthForLongPic above and this one), swapped in
	 * landscape. It is used only for images at least 2.2 times taller than wide, so those are
	 * always scaled against the long side.
	 */
	private int screenHeightForLongPic = 0;
	/**
	 * Message id of the video download last started, so a second tap on the same video does not
	 * start another download.
	 */
	private String currentDownLoadMsgId;
	/**
	 * Configuration orientation. autoLoadImage tags each view with it, and onPageSelectImageMsg
	 * reloads a page whose tag differs.
	 */
	private int currentOrientation;
	/**
	 * Opened from favorites; files then come from FavoriteMsgHelper and enter events rather than
	 * the chat SDK.
	 */
	private boolean isFromFavorite;

	/**
	 * Chat name for traces: the favorites label for favorites, otherwise looked up from the chat
	 * type and URI.
	 */
	private String chatName = "";

	/**
	 * Original-image download state by message id, with its page position: 1 idle or failed, 2
	 * downloading, 3 done. Only the two buttons and dealImgResult write it, and a missing id reads
	 * as 1.
	 */
	private HashMap<String, OriginalImgDownLoadStatus> originalImgDownLoadStatusMap = new HashMap<String,
            OriginalImgDownLoadStatus>();

	/**
	 * Lets the first page's image trace start on its second selection; the first selection is
	 * covered by the trace onCreate opened.
	 */
	private boolean isNeedFirstTrace = false;
	/**
	 * Id of the open image trace, empty when none. startTrace opens one only when it is empty, and
	 * finishTrace clears it.
	 */
	private String traceReqId;
	/**
	 * Player of the video page now shown, or firstVideoRoot's player before the pager exists.
	 * Screen-off, alarm and download results act on it.
	 */
	private VideoPlayer currentVideoPlayer = null;
	private ImageViewModel imageViewModel;
	/**
	 * Message named by the intent, or the favorite message once the enter result arrives.
	 */
	private ImMessage firstMsg = null;
	/**
	 * When the first message is a video, loadDataFinished does not wait on countDownLatch, since
	 * no big-picture download will open it.
	 */
	private boolean firstMsgIsVideo;
	private boolean isFromCombineDetail = false;
	/**
	 * True when more messages may exist on that side: after a full page of 50, or when preloaded
	 * chat-files messages wait. Cleared as soon as a load starts, to stop repeated loads.
	 */
	private boolean canLoadMoreBoundaryLeft;
	private boolean canLoadMoreBoundaryRight;
	/**
	 * initWidget runs on every onStart, and this keeps the page change listener from being added
	 * again.
	 */
	private boolean isPageChangeListenerAdded = false;

	/**
	 * Pauses a playing video when the screen turns off and closes its trace with end reason "2".
	 */
	private BroadcastReceiver mScreenStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				return;
			}
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (currentVideoPlayer != null && currentVideoPlayer.isPlaying()) {
					currentVideoPlayer.pause();
					endReason = "2";
					finishVideoTrace();
				}
			}
		}
	};
	/**
	 * Play end reason written into the video trace: "2" on pause by screen-off or alarm, "3" on a
	 * play error, otherwise the reason the player reports.
	 */
	private String endReason;

	/**
	 * Posted by getAlarmManager for the next alarm-clock time. It pauses a playing video and
	 * closes its trace, as screen-off does.
	 */
	private Runnable alarmRunnable = () -> {
		if (currentVideoPlayer != null && currentVideoPlayer.isPlaying()) {
			currentVideoPlayer.pause();
			endReason = "2";
			finishVideoTrace();
		}
	};
	/**
	 * Error text of the last failed play, written into the video trace and cleared afterwards.
	 */
	private String videoError;
	/**
	 * Id of the open video trace, empty when none.
	 */
	private String videoTraceReqId;
	/**
	 * Connects player outcomes to the video trace. playError replaces every "|", ";" and "=" with
	 * a space before storing the text, e.g. "a=1;b|c" becomes "a 1 b c"; an empty error string is
	 * ignored.
	 */
	private PlayVideoListener playVideoListener = new PlayVideoListener() {
		@Override
		public void playError(String errorString) {
			UcsLog.d(TAG, "play video error:" + errorString);
			if (!TextUtils.isEmpty(errorString)) {
				if (errorString.contains("|")) {
					errorString = errorString.replace("|", " ");
				}
				if (errorString.contains(";")) {
					errorString = errorString.replace(";", " ");
				}
				if (errorString.contains("=")) {
					errorString = errorString.replace("=", " ");
				}
				videoError = errorString;
				endReason = "3";
				finishVideoTrace();
			}
		}

		@Override
		public void playSuccess() {
			videoError = "";
			// Clearing firstVideoMsgId after a successful start stops instantiateItem from
			// auto-starting this video again when its page is rebuilt.
			firstVideoMsgId = "";
		}

		@Override
		public void playEndReason(String endPlayReason) {
			UcsLog.d(TAG, "video playEndReason reason:" + endPlayReason);
			videoError = "";
			endReason = endPlayReason;
			finishVideoTrace();
		}
	};
	/**
	 * Id of the video that should start playing by itself when its pager page is built; empty when
	 * none.
	 */
	private String firstVideoMsgId = "";
	private String parentChatRoomUri;

	/**
	 * Posted 100 ms after the first video's page is built. It resolves the playable path (the
	 * favorite's original path, or the load task's display path) and plays only while
	 * videoMsgIsPlaying is set. That flag is cleared on the first play, so the second path check
	 * cannot start a favorite twice.
	 */
	public Runnable playVideoRunnable = () -> {
		UcsLog.i(TAG, "playVideoRunnable currImMessage" + currImMessage);
		String disVideoImagePath = "";
		if (isFromFavorite) {
			disVideoImagePath = currImMessage.getImgOriginalDecryptUrl();
			if (!TextUtils.isEmpty(disVideoImagePath) && disVideoImagePath.contains("5_")) {
				if (videoMsgIsPlaying) {
					videoMsgIsPlaying = false;
					currentVideoPlayer.setVideoPathAndPlay(disVideoImagePath, playPosition);
					playPosition = 0;
				}
			}
		} else {
			ImgLoadFutureTask imgLoadFutureTask = ImageViewModel.getIns().getImgLoadFutureTask(currImMessage);
			if (imgLoadFutureTask != null) {
				disVideoImagePath = imgLoadFutureTask.getDisImagePath();
			}
		}

		if (!TextUtils.isEmpty(disVideoImagePath) && disVideoImagePath.contains(".mp4")) {
			if (videoMsgIsPlaying) {
				videoMsgIsPlaying = false;
				currentVideoPlayer.setVideoPathAndPlay(disVideoImagePath, playPosition);
				playPosition = 0;
			}
		}
	};
	private boolean isFromMergeFavorite = false;
	/**
	 * True while an original-image download shows its percent. rePostDelayed then schedules no
	 * auto-hide, so the progress stays visible.
	 */
	private boolean isCancelPostStatusBar = false;
	/**
	 * Single instance, so handler.removeCallbacks can find and cancel the pending hide.
	 */
	private StatusBarRunnable statusBarRunnable = new StatusBarRunnable();
	private LinearLayout llImgInfo;
	private String messageId;
	private TextView imageSize;
	private TextView imageDM;
	private RelativeLayout rlViewOriginalImage;
	private TextView tvErrorMsg;
	/**
	 * Full-screen state of the GIF layout; refreshEmojiShowLayout flips it after each use.
	 */
	private boolean isShowInFullScreen;
	// 长按弹窗菜单栏
	private Dialog imageOperateMenu;
	private TextView tvLoadedTime;
	private ProgressDialog progress;
	/**
	 * Bottom menu of the last long press, kept in a field so the QR scan result can add its row to
	 * the same menu.
	 */
	private CommonBottomMenu menu = null;

	/**
	 * Hides the bottom menu and the current player's status controls. It runs 5 s after the last
	 * interaction through rePostDelayed.
	 */
	private class StatusBarRunnable implements Runnable {
		@Override
		public void run() {
			if (imageBottomMeunRoot != null) {
				if (imageBottomMeunRoot.getVisibility() == View.VISIBLE) {
					imageBottomMeunRoot.setVisibility(View.GONE);
				}
			}

			if (currentVideoPlayer != null) {
				currentVideoPlayer.setPlayStatusRootGone();
			}
		}
	}

	/**
	 * Order matters here: intent flags first, then the handler (getAlarmManager posts to it), then
	 * screen metrics (autoLoadImage scales against them), then views, and only then the first
	 * message. Plain favorites show nothing here: initFavoriteData fetches the message and
	 * dealEnterResult shows it. Every other path shows the first message at once and requests the
	 * surrounding list afterwards.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Taken before super.onCreate so the displayed loading time includes layout inflation.
		loadingStart = SystemClock.elapsedRealtime();
		handlerTag = TAG;
		UcsLog.d(TAG, "------NewImageViewActivity onCreate ---------------");
		super.onCreate(savedInstanceState);
		thisActivityTimeId = loadingStart; // 时延打点
		setContentView(R.layout.activity_imageview);
		context = this;

		// 获得数据
		initIntent();

		registerHandler();


		registerScreenStatusReceiver();
		getAlarmManager();
		//初始化屏幕分辨率
		initScreenAndOrientation();
		initFirstWidget();
		imageViewModel = ImageViewModel.getIns();
		if(isFromFavorite)
		{
			if(isFromCombineDetail){
				// Combine-detail favorites bring their message in the intent, and the rest comes
				// from ImageViewModel's list under COMBINE_DETAIL.
				firstMsgId = firstMsg.messageId;
				currImMessage = firstMsg;
				if (currImMessage.messageType == 5) { // 小视频
					firstMsgIsVideo = true;
					imageViewModel.loadFutureImg(currImMessage);
					showFirstVideo();
				} else { // 发送的图片
					imageViewModel.loadFutureImg(currImMessage);
					showFirstImage();
				}
				// A GIF is shown alone; no list is loaded, so there is nothing to page.
				if (isGif) {
					return;
				}
				ArrayList<ImMessage> filesMsgs = imageViewModel.getFilesMsgs(COMBINE_DETAIL);
				if (filesMsgs != null)
				{
					prepareDataFormFavoriteCombine(filesMsgs);
				}
			}else
				initFavoriteData();
			chatName = getString(R.string.str_menu_collect);
		}else {
			//展示选择的图片
			firstMsgId = firstMsg.messageId;
			currImMessage = firstMsg;
			// 普通加载图片
			loadReqId = StringUtils.getUniqueStrId();
			UcsLog.d(TAG, "---------------"+TAG +" currImMessage ="+ currImMessage);
			if(this.isFromCombineDetail)
				chatName = MessageHelper.getChatName(chatType,parentChatRoomUri);
			else
				chatName = MessageHelper.getChatName(chatType,originalRecipientUri);
			// Opened before the first image loads, so autoLoadImage's finishTrace can close it.
			startTrace();
			if (currImMessage.messageType == 5) { // 小视频
				firstMsgIsVideo = true;
				imageViewModel.loadFutureImg(currImMessage);
				showFirstVideo();
			} else { // 发送的图片
				imageViewModel.loadFutureImg(currImMessage);
				showFirstImage();
			}
			if (isGif) {
				return;
			}
			// Set after the first message is shown, so the first list result replaces the
			// one-element list.
			isFirstLoadData = true;
			if(isFromCombineDetail){
				ArrayList<ImMessage> filesMsgs = imageViewModel.getFilesMsgs(COMBINE_DETAIL);
				if (filesMsgs != null)
					loadDataFinished(filesMsgs, true);
			}else {
				// Chat files come with the whole list cached; preDisposeofImage cuts a window
				// around the current message and holds the rest for load-more.
				if (isFromChatFiles) {
					ArrayList<ImMessage> filesMsgs = imageViewModel.getFilesMsgs(originalRecipientUri);
					if (filesMsgs != null)
						preDisposeofImage(filesMsgs);
				} else {
					try {
						// Asks for up to 50 image messages from the current message's mid with
						// direction 0. The result arrives in dealLoadImgMsgsFinishedEvent, which
						// then sends a second query with direction 1.
						MsgManager.getInstance()
								.queryMessageAtChatRoom(loadReqId, 6, "", LOAD_IMAGE_SIZE,
										originalRecipientUri, 0, currImMessage.mid);
					} catch (SdkException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns true when it handled the message fully: an emoji message (type 33) closes with a
	 * toast, and a path containing ".gif" is shown in showView with the pager and firstImage
	 * hidden. Other images return false so showFirstImage goes on. The path is the big decrypted
	 * URL, else the small one, and also sets currFilePath and currFileSize.
	 */
	private boolean showGif() {
		if (currImMessage == null) {
			return false;
		}
		currFilePath = currImMessage.getImgBigDecryptUrl();
		if (TextUtils.isEmpty(currFilePath)) {
			currFilePath = currImMessage.getImgSmallDecryptUrl();
		}
		// 33: emoji message
		if (33 == currImMessage.messageType) {
			ToastUtil.showToast(getString(R.string.str_no_emoji));
			finish();
			return true;
		}
		if (currFilePath != null && currFilePath.toLowerCase().contains(".gif")) {
			UcsLog.d(TAG, "showGif currFilePath=" + currFilePath);
			imageViewPager.setVisibility(View.GONE);
			firstImage.setVisibility(View.GONE);

			showView.setVisibility(View.VISIBLE);
			showView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			GifDrawable gifDrawable = ImageUtils.getGifDrawable(currFilePath);
			if (gifDrawable != null) {
				showView.setImageDrawable(gifDrawable);
			} else {
				UcsLog.e(TAG, "gifDrawable is null.");
			}

			dismissProgress();
			// Touch and long-press handlers are added only when decoding gave a drawable, since
			// MulitPointTouchListener reads the drawable size.
			if (showView.getDrawable() != null) { // 拿到图片才做事一下操作
				showView.setOnTouchListener(new MulitPointTouchListener(showView));
				showView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Favorites get no long-press menu on a GIF.
						if(!isFromFavorite)
						    dealLongPressedTouch(v);
						return false;
					}
				});
			}
			File file = new File(currFilePath);
			currFileSize = file.length();
			return true;
		}
		return false;
	}

	/**
	 * Reads the window size and orientation. The long-picture pair always holds portrait values:
	 * in landscape at 2400x1080, screenWidthForLongPic is 1080 and screenHeightForLongPic is 2400.
	 */
	private void initScreenAndOrientation()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Resources resources = getResources();
		if (resources != null) {
			currentOrientation = resources.getConfiguration().orientation;
		}
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			screenWidthForLongPic = dm.widthPixels;
			screenHeightForLongPic = dm.heightPixels;

		}else{
			screenHeightForLongPic = dm.widthPixels;
			screenWidthForLongPic = dm.heightPixels;
		}
	}

	/**
	 * Reads the extras. A "DialogueURI" equal to COMBINE_DETAIL marks the combine-detail source.
	 * Plain favorites take favoriteId from enterParam, so that extra must be present. Only
	 * non-favorite and combine openings carry the "ImMessage" extra used as firstMsg.
	 */
	private void initIntent() {
		isFromFavorite = getIntent().getBooleanExtra("isFromFavorite", false);
		originalRecipientUri = getIntent().getStringExtra("DialogueURI");
		if(COMBINE_DETAIL.equals(originalRecipientUri))
			isFromCombineDetail = true;
		if(isFromFavorite){
			enterParam= (EnterFavoriteMsgParam) getIntent().getSerializableExtra("enterFavoriteParam");
			if(isFromCombineDetail){
				isFromMergeFavorite = true;
				favoriteId = getIntent().getStringExtra("favoriteId");
				this.firstMsg = (ImMessage) getIntent().getSerializableExtra("ImMessage");
			}else {
				isFromMergeFavorite = false;
				favoriteId =enterParam.favoriteId;
			}
		}else {
			firstMsg = (ImMessage) getIntent().getSerializableExtra("ImMessage");
			silentPlay = getIntent().getBooleanExtra("isSilentPlay", false);
			originalRecipientUri = getIntent().getStringExtra("DialogueURI");
			if(isFromCombineDetail) {
				parentChatRoomUri = getIntent().getStringExtra("parentMsgChatRoomUri");
				subMsgParentMsgId = getIntent().getStringExtra("parentMsgId");
			}
			chatType = getIntent().getIntExtra("ChatType", 0);
			forward = getIntent().getBooleanExtra("forward", false);
			isFromChatFiles = getIntent().getBooleanExtra("isFromChatFiles", false);
		}
	}

	/**
	 * Posts alarmRunnable to fire at the next alarm-clock time; an alarm 10 minutes away gives a
	 * delay of 600000 ms. handler must already be registered. Nothing is posted when there is no
	 * alarm manager or no alarm is set, and any exception is only printed.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void getAlarmManager() {
		try {
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			if (alarmManager == null) {
				return;
			}
			AlarmManager.AlarmClockInfo alarmClockInfo = alarmManager.getNextAlarmClock();
			if (alarmClockInfo == null) {
				return;
			}
			long alarmTime = alarmClockInfo.getTriggerTime();
			long nowSystemTime = System.currentTimeMillis();
			if (handler != null) {
				handler.postDelayed(alarmRunnable, alarmTime - nowSystemTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag prevents a second registration and tells onDestroy there is a receiver to
	 * unregister.
	 */
	private void registerScreenStatusReceiver() {
		if (!mScreenStatusReceiverFlag) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			this.registerReceiver(mScreenStatusReceiver, filter);
			mScreenStatusReceiverFlag = true;
		}
	}

        //在小于当前消息的集合当中，检查是否大于50条消息

    @Override
    public void onConfigurationChanged(Configuration config) {

        // Refreshes the window size and orientation, then redraws the current page. An image is
        // reloaded through autoLoadImage so its scales and tags match the new size. For a video
        // the player is set to portrait, the bottom menu shown and the auto-hide restarted.
        // Nothing is redrawn before the list exists or when currPostion is past its end.
        super.onConfigurationChanged(config);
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
        // Shows the first message when it is a video, before the pager exists: a one-element list,
        // a VideoPlayer added to firstVideoRoot, and a download when no local video file is known.
        // Outside favorites, the load task's display path is the video only if it contains ".mp4".
        // Otherwise it is the thumbnail and the video path stays empty, which starts the download
        // below.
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
            // For favorites the player asks here before downloading. A download starts only when
            // no original path exists and no download for messageId is already running.
            videoPlayer.setNeedDownLoadVideoListener(new VideoPlayer.NeedDownLoadVideoListener() {
                @Override
                public void downVideo(VideoPlayer videoPlayer) {
                    currentVideoPlayer = videoPlayer;
                    String imgOriginalDecryptUrl = currImMessage.getImgOriginalDecryptUrl();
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

                // Only plain favorites start at once; chat videos start from their pager page
                // through playVideoRunnable.
                videoPlayer.setVideoDuration(currImMessage.audioInterval);
                videoPlayer.setLoadingPercent(currImMessage.originalFilePercent);
                videoPlayer.setVideoPathAndPlay(imgOriginalDecryptUrl);
                videoMsgIsPlaying = true;
            }
        }
        currentVideoPlayer = videoPlayer;
        firstVideoRoot.setVisibility(View.VISIBLE);
        // This player shows until the pager instantiates a video page, which empties
        // firstVideoRoot.
        firstVideoRoot.addView(videoPlayer.getVideoPlayerView());
    }



    /**
     * initWidget runs on each start; the guard inside it keeps the page listener from stacking.
     */
    @Override
    protected void onStart() {

        super.onStart();
        initWidget();
    }



    /**
     * Two-step first load. The first result is the list on the right: the current message is
     * inserted at index 0 if absent, a full page arms right load-more, and a second query with
     * direction 1 is sent. The second result's descending list becomes the left side, and left
     * plus right are delivered together. Later results are load-more pages, taken in descending
     * order when prepending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealLoadImgMsgsFinishedEvent(LoadImgMsgsFinishedEvent event) {
        UcsLog.d("NewImageViewActivity", "dealLoadImgMsgsFinishedEvent event" + event);
        if (null == event || null == event.getDescImgMsgList()) {
            return;
        }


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
                    if (!isCurrentMsg) {
                        preChatImageRight.add(0, this.currImMessage);
                    }
                }
                // 50 results arm right load-more; 49 mean the right end was reached.
                canLoadMoreBoundaryRight = null != preChatImageRight && preChatImageRight.size() >= 50;
                try {
                    // Moving to 0 makes the next result count as the left side.
                    this.queryMessageCount = 0;
                    String additionalInfo = StringUtils.getUniqueStrId();
                    MsgManager.getInstance().queryMessageAtChatRoom(additionalInfo, 6, "", 50, this.originalRecipientUri, 1, this.currImMessage.mid);
                } catch (SdkException exception) {
                    exception.printStackTrace();
                }
            } else {

                //查询到新的消息列表数据之后  根据canLoadBoundaryLeft和canLoadBoundaryRight赋值
                this.preChatImageLeft = event.getDescImgMsgList();
                canLoadMoreBoundaryLeft = null != preChatImageLeft && preChatImageLeft.size() >= 50;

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
            if (this.isLoadMoreBoundaryLeft) {
                loadDataFinished(event.getDescImgMsgList(), false);
            } else {
                loadDataFinished(event.getImgMsgList(), false);
            }
        }
    }



    /** The picker's answer to an edited picture's send (ChoseUtil.forwardEditImage), handed to the 109 branch. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEditImageEvent(EditImageEvent event) {
        dealChoseContactEvent(event.getChoseResultEvent());
    }

    /**
     * Handles the chooser's answer only for sessions that forwardMessage opened, whose key
     * contains "image". Type 103 confirms a plain forward. Type 109 confirms an edited picture,
     * whose temp file is deleted if the user then cancels.
     */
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
        if (sessionUri.contains("image")) {
            if (event.getType() == 103) {
                showForwardSubmitDialog(event.getData(), event.getUriNames());
            }
            if (event.getType() == 109) {
                showEditForwardSubmitDialog(event.getData(), event.getUriNames(), true);
            }
        }
    }




    /**
     * Applies visibility settings and, except for plain favorites, attaches the pager touch and
     * page listeners. It runs on every onStart, so it must stay safe to repeat.
     */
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

        if (!isFromFavorite || isFromCombineDetail) {

            imageViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    try {
                        // Only the release is examined. A release to the right of the down point
                        // means the previous page, otherwise the next; isRight records it for the
                        // load-more checks.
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

            if (!isPageChangeListenerAdded) {
            isPageChangeListenerAdded = true;
            imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Hides the bottom menu once when a drag starts, and shows it again with a
                    // restarted auto-hide when the pager settles at offset 0.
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

                // Preloads, shows and reports the new page, then asks for more messages when two
                // pages from either end.
                @Override
                public void onPageSelected(int position) {

                    long start = SystemClock.elapsedRealtime();
                    currPostion = position;
                    // Preloads up to five pages on each side, but only indices strictly between 0
                    // and the last index. Position 3 in a list of 10 preloads 1, 2 and 4 to 8.
                    // Messages that already have a load task are skipped.
                    int size = mChatMessageList.size() - 1;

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

                    // Videos switch to their page's player; images reuse or reload their view.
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
                    if (2 == position) {
                        onPageScrollToBoundaryLeft();
                    }
                    rePostDelayed();
                }
            });
            }

            ivShowBack.setOnClickListener(this);
        }
    }



    /**
     * Makes the selected image current and reuses its pager view when possible. A view is reused
     * only if it has an image drawn in the present orientation, and not when the original is
     * marked downloaded (status 3) while the view still shows a non-original file; otherwise
     * autoLoadImage reloads it. The page view is found by the position tag autoLoadImage writes.
     */
    private void onPageSelectImageMsg(int position, ImMessage chatMsg) {
        if (isFirstOne) {
            currImMessage = mChatMessageList.get(currPostion);
        } else {
            loadingStart = SystemClock.elapsedRealtime();
            updateImageUI();
        }
        // The first selection of the first message is skipped, because onCreate already opened its
        // trace.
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
                if (currImMessage.getOriginalImgStatus() == 3 && !imageIsOriginal) {
                    //调整为原图，但是加载未成功
                    isOriginalLoadError = true;
                }

                UcsLog.i("NewImageViewActivity", "pageSelected getOriginalImgStatus()=" + currImMessage.getOriginalImgStatus() + ",isOriginal=" + imageIsOriginal);
                UcsLog.i("NewImageViewActivity", "pageSelected position=" + position + ",positionTag=" + positionTag + ",currentOrientation=" + currentOrientation
                        + ",orientationTag=" + imageOrientation + ",hasImage=" + imageView.hasImage()
                );
                if (("" + position).equals(positionTag)) {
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

                        // Returns a zoomed page to its initial scale. The minimum is raised to the
                        // initial scale so resetScaleAndCenter lands there, then lowered back so
                        // the user can zoom out; initial 0.5 and limit 0.3 give min 0.5, reset at
                        // 0.5, then min 0.3.
                        if (imageView.getScale() != imageScale) {
                            imageView.setMinScale(imageScale < imageMinLimitScale ? imageMinLimitScale : imageScale);
                            imageView.resetScaleAndCenter();
                            imageView.setMinScale(imageMinLimitScale);


                        }
                        // A reused view supplies size and file name for the trace from the tags
                        // autoLoadImage wrote.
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



    /**
     * Makes the selected video current and switches currentVideoPlayer to the player built for
     * that position, restoring its download percent while under 100. A player already bound to
     * this position is kept.
     */
    private void onPageSelectVideoMsg(int position, ImMessage selectImMessage) {
        startVideoTrace();
        // 恢复原有布局元素
        if (firstVideoRoot.getVisibility() == View.VISIBLE)
            firstVideoRoot.setVisibility(View.GONE);
        rlViewOriginalImage.setVisibility(View.GONE);
        currImMessage = selectImMessage;
        currPostion = position;
        messageId = currImMessage.messageId;
        UcsLog.d("NewImageViewActivity","0213>>onPageSelectVideoMsg position=" + position + ",message=" + selectImMessage.testVideoMsg());
        if (currentVideoPlayer == null) {
            VideoPlayer currentPlayer = videoPlayers.get(position);
            if (null != currentPlayer) {
                currentVideoPlayer = currentPlayer;
                currentVideoPlayer.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (null != isLoadingVideoImMessage) {
                    Integer percent = isLoadingVideoImMessage.get(messageId);
                    if (percent != null && percent != 100) {
                        currentVideoPlayer.setLoadingPercent(percent);
                    }
                }
            }
        } else if (currentVideoPlayer.getCurrnetOfPagePosition() != position) {
            VideoPlayer Player = videoPlayers.get(position);
            if (null != Player) {
                currentVideoPlayer = Player;
                currentVideoPlayer.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (null != isLoadingVideoImMessage) {
                    Integer percent = isLoadingVideoImMessage.get(messageId);
                    if (percent != null && percent != 100) {
                        currentVideoPlayer.setLoadingPercent(percent);
                    }
                }
            }
        }
    }




    /*
     * 根据全屏状态，隐藏/显示标题栏元素
     */
    private void refreshEmojiShowLayout(){
        // Toggles full screen for the GIF layout. Entering hides the title and bottom bars;
        // leaving brings back the title bar.
        if (isShowInFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            llTitleBar.setVisibility(View.GONE);
            rlBottonBar.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            llTitleBar.setVisibility(View.VISIBLE);
        }
        isShowInFullScreen = !isShowInFullScreen;
    }


    /**
     * Plain-favorite start: the pager is hidden, firstImage shown, and the favorite content
     * resolved on a worker thread. A complete local result is posted as an
     * EnterFavoriteMsgResultEvent straight away. Otherwise the progress dialog stays up until that
     * event arrives from elsewhere. Nothing happens when the content is empty.
     */
    public void initFavoriteData() {
        UcsLog.i("NewImageViewActivity", "initFavoriteData enterParam=" + enterParam);
        // 隐藏多图视图
        imageViewPager.setVisibility(View.GONE);
        // 显示小图
        firstImage.setVisibility(View.VISIBLE);
        showView.setVisibility(View.GONE);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(enterParam.content)) {
                    MergeFavoriteMsg mergeFavoriteMsg = MsgManager.getInstance().enterMergeFavoriteMsg(StringUtils.getUniqueStrId(),
                            enterParam.favoriteId, enterParam.content);
                    if (null == mergeFavoriteMsg || mergeFavoriteMsg.getDataFromServer || null == mergeFavoriteMsg.msgList) {
                        runOnUiThread(() -> showProgress());
                    } else {
                        //结果已获取
                        EnterFavoriteMsgResultEvent event = new EnterFavoriteMsgResultEvent(
                                mergeFavoriteMsg, enterParam.reqId, true);
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }


    /**
     * 注册handler
     */
    private void registerHandler() {
        // Registers for EventBus and with both handler registries under handlerTag, keeps an
        // existing handler, and opens waitingHandlerReg for workers waiting on it. It must run
        // before anything posts to handler.
        UcsLog.d("NewImageViewActivity", "--------------- registerHandler--------------- handlerTag:" + handlerTag);
        EventBus.getDefault().register(this);
        this.handler = handler == null ? new ImageViewHandler(this) : handler;
        if (!TextUtils.isEmpty(handlerTag)) {
            MainService.registerHandler(handlerTag, handler);
            ImUiCallbackInterfaceImpl.registerHandler(handlerTag, handler);
        }
        waitingHandlerReg.countDown();
    }



    /**
     * Tears down in order: progress, the timeout timer, the shared ImageViewModel load tasks,
     * running original downloads, handler registrations, then every pending callback (auto-hide,
     * alarm, delayed finish, video start) and the screen receiver.
     */
    @Override
    protected void onDestroy() {
        UcsLog.d("NewImageViewActivity", "---------------ImageViewActivity onDestroy---------------");
        super.onDestroy();
        dismissProgress();
        cancelLoadingPicTimer();
        ImageViewModel.getIns().clearImgLoadFutureTasks();
        cancelAllOriginalDownLoad();
        unRegisterHandler();
        UcspManager.getInstance().setTempJoinMeetingType(0);
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UcsLog.e("NewImageViewActivity", "cancel loadingPicTask exception");
        }

        if (mScreenStatusReceiverFlag && null != mScreenStatusReceiver) {
            unregisterReceiver(mScreenStatusReceiver);
        }
    }



    /**
     * The rotation observer runs only while resumed; onPause stops it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mRotationObserver.startObserver();
        setScreenOrientation();
    }


    @Override
    protected void onPause() {
        mRotationObserver.stopObserver();
        dismissProgress();
        super.onPause();
    }



    /**
     * Back closes the viewer directly.
     */
    @Override
    public void onBackPressed() {
        UcsLog.d("NewImageViewActivity","---------------ImageViewActivity onBackPressed---------------");
        finish();
    }



    /**
     * Fills the detail info (file size in KB and pixel size) for the current message when the
     * setting is on. The path comes from the load task and also becomes currFilePath; 153600 bytes
     * shows "150.0KB". GIF files are not decoded for their pixel size.
     */
    private void updateShowImageMsg() {
        if (SecretSetttingsUtil.isShowImageDetailInfo()) {
            UcsLog.i("NewImageViewActivity", "Enter into updateShowImageMsg()");
            if (currImMessage != null) {
                ImgLoadFutureTask loadTask = imageViewModel.getImgLoadFutureTask(currImMessage);
                String filePath = loadTask == null ? "" : loadTask.getDisImagePath();
                if (loadTask != null) {
                    currFilePath = filePath;
                }
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                File file = new File(filePath);
                if (file.exists()) {
                    currFileSize = file.length();
                    if (!filePath.toLowerCase().contains(".gif")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        bitmapWidth = options.outWidth;
                        bitmapHeight = options.outHeight;
                    }
                }
                String size = String.format(Locale.US, "%.1f",((double)currFileSize / 1024));
                if (SecretSetttingsUtil.isShowImageDetailInfo()) {
                    showLoadingTime(filePath);
                    imageSize.setText(getString(R.string.image_size) + " : " + size + "KB");
                    if (bitmapWidth != 0 && bitmapHeight != 0) {
                        imageDM.setVisibility(View.VISIBLE);
                        imageDM.setText(getString(R.string.image_dm) + " : " + bitmapWidth + " * " + bitmapHeight);
                    } else {
                        imageDM.setVisibility(View.GONE);
                    }
                }
            }
        }
    }



    /**
     * 初始化/刷新详情界面
     */
    private void updateImageUI(){
        // Refreshes the current page from the list and makes sure its big picture exists. Empty
        // path fields are filled from hasUpdateToBigPicImessage, and the show size is always
        // copied. When the big file is present, the progress closes and countDownLatch opens. Any
        // exception, including a null filePath, shows an error and finishes.
        try {
            UcsLog.d("NewImageViewActivity","updateImageUI() start currPostion=" + currPostion + ", currImMessage=" + currImMessage);
            currImMessage = mChatMessageList.get(currPostion);
            ImMessage imessage = currImMessage;
            ImMessage imessage2 = hasUpdateToBigPicImessage.get(imessage.messageId);
            if (imessage2 != null) {
                if (TextUtils.isEmpty(imessage.imgSmallPath)) {
                    imessage.imgSmallPath = imessage2.imgSmallPath;
                    currImMessage.imgSmallPath = imessage2.imgSmallPath;
                }
                if (TextUtils.isEmpty(imessage.imgBigPath)) {
                    imessage.imgBigPath = imessage2.imgBigPath;
                    currImMessage.imgBigPath = imessage2.imgBigPath;
                }
                if (TextUtils.isEmpty(imessage.getImgSmallDecryptUrl())) {
                    imessage.setImgSmallDecryptUrl(imessage2.getImgSmallDecryptUrl());
                    currImMessage.setImgSmallDecryptUrl(imessage2.getImgSmallDecryptUrl());
                }
                if (TextUtils.isEmpty(imessage.getImgBigDecryptUrl())) {
                    imessage.setImgBigDecryptUrl(imessage2.getImgBigDecryptUrl());
                    currImMessage.setImgBigDecryptUrl(imessage2.getImgBigDecryptUrl());
                }
                imessage.setImageShowHeight(imessage2.getImageShowHeight());
                currImMessage.setImageShowHeight(imessage2.getImageShowHeight());
                imessage.setImageShowWidth(imessage2.getImageShowWidth());
                currImMessage.setImageShowWidth(imessage2.getImageShowWidth());
                
            }
            currFilePath = imessage.getImgBigDecryptUrl();
            currFileSize = new File(imessage.filePath).length();

            if(isFirstOne()){
                sendMsgReceiptReport(imessage);

            }
            String bigPicFilePath = imessage.imgBigPath;
            File file = new File(bigPicFilePath);
            if(file.isFile()){
                currFileSize = file.length();
                if(!isFinishing()) {
                    dismissProgress();  // 隐藏大图加载progress
                }
                // Opens the latch so a list load waiting in loadDataFinished can post.
                countDownLatch.countDown();
                UcsLog.d("NewImageViewActivity", "updateImageUI bigPicFilePath =" + bigPicFilePath);
            } else {
                // Without a server path there is nothing to download, so the viewer closes.
                if(TextUtils.isEmpty(imessage.serverFilePath)){
                    UcsLog.e("NewImageViewActivity", " image serverFilePath("+ imessage.serverFilePath + "is null, so finish.");
                    Toast.makeText(this, R.string.decode_bitmap_error, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                if(!isFinishing()) {
                    showProgress();  //显示大图加载progress
                    tvErrorMsg.setVisibility(View.GONE);
                }
                messageId = imessage.messageId;
                // Favorites download through FavoriteMsgHelper events, so no timeout or attachment
                // request is made here.
                if (isFromFavorite) {
                    dismissProgress();
                     return;
                }
                // The timeout opens the latch even if the download never reports back.
                startLoadingPicTimer(messageId);
                getBigPicTime = System.currentTimeMillis();

                try {

                    ArrayList<DownLoadMessageAttachInfo> downloadMessageAttachInfos = new ArrayList<>();
                    DownLoadMessageAttachInfo downLoadFileInfo = new DownLoadMessageAttachInfo();
                    // Combined sub-messages are requested through the parent message id with the
                    // sub-message id, in the parent chat room.
                    if (isFromCombineDetail) {
                        downLoadFileInfo.msgId = subMsgParentMsgId;
                        downLoadFileInfo.subMsgId = messageId;
                        downLoadFileInfo.downLoadType = 2;
                        downLoadFileInfo.msgTime = imessage.sdkTime;
                        downLoadFileInfo.reqId = StringUtils.getUniqueStrId();
                        downloadMessageAttachInfos.add(downLoadFileInfo);
                        MsgManager.getInstance().downLoadMsgAttach(parentChatRoomUri, downloadMessageAttachInfos);
                    } else {  //非合并转发消息
                        downLoadFileInfo.msgId = messageId;
                        downLoadFileInfo.downLoadType = 2;
                        downLoadFileInfo.msgTime = imessage.sdkTime;
                        downLoadFileInfo.reqId = StringUtils.getUniqueStrId();
                        downloadMessageAttachInfos.add(downLoadFileInfo);

                        // 添加网络监控
                        MonitorManager.getInstance().receiveMsg(downLoadFileInfo.reqId, imessage.messageId, imessage.sdkMsgType);
                        MsgManager.getInstance().downLoadMsgAttach(originalRecipientUri, downloadMessageAttachInfos);
                    }
                } catch (SdkException e) {
                    e.printStackTrace();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            UcsLog.e("NewImageViewActivity","updateImageUI exception[" + System.err.toString() + "]");
            Toast.makeText(this, R.string.decode_bitmap_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }



    /**
     * Handles file-path changes (bit 4 of the change type; 6 & 4 = 4) for this chat, or for any
     * chat in combine detail. Every changed message with a big decrypted path is cached and its
     * load task updated. For the current message, the new paths fill currImMessage's empty fields,
     * and a clone goes to updateToBigPic.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealNotifyMsgDataChangeEvent(NotifyMsgDataChangeEvent event){
        UcsLog.d("NewImageViewActivity","dealNotifyMsgDataChangeEvent event:" + event);
        if (event == null){
            return;
        }
        int changeType = event.getChangeType();
        String changeSessionUri = event.getSessionUri();
        if (TextUtils.isEmpty(changeSessionUri)){
            return;
        }
        if (!isFromCombineDetail && !changeSessionUri.equals(originalRecipientUri)){
            return;
        }
        List<ImMessage> imMessages = event.getDatas();
        if (imMessages == null){
            return;
        }

        for (ImMessage imMessage : imMessages){
            if (imMessage == null || TextUtils.isEmpty(imMessage.messageId)){
                continue;
            }
            // 4: 文件路径变化
            if ((changeType&4) != 0) {
                if (!TextUtils.isEmpty(imMessage.getImgBigDecryptUrl())) {
                    hasUpdateToBigPicImessage.put(imMessage.messageId, imMessage);
                    imageViewModel.updateFutureImg(imMessage);
                }
            }
            if (currImMessage == null || !imMessage.messageId.equals(currImMessage.messageId)){  //通知的消息非当前显示消息
                continue;
            }
            if ((changeType&4) != 0) {//文件路径变化
                UcsLog.d("NewImageViewActivity"," saveOrUpdateMessage CHANGE_TYPE_MSG_FILE_PATH filePath:" + imMessage.filePath);
                currImMessage.filePath = imMessage.filePath;
                if(TextUtils.isEmpty(currImMessage.imgSmallPath)){
                    currImMessage.imgSmallPath = imMessage.imgSmallPath;
                }
                if(TextUtils.isEmpty(currImMessage.imgBigPath)){
                    currImMessage.imgBigPath = imMessage.imgBigPath;
                }
                if(TextUtils.isEmpty(currImMessage.getImgSmallDecryptUrl())) {
                    currImMessage.setImgSmallDecryptUrl(imMessage.getImgSmallDecryptUrl());
                }
                if(TextUtils.isEmpty(currImMessage.getImgBigDecryptUrl())) {
                    currImMessage.setImgBigDecryptUrl(imMessage.getImgBigDecryptUrl());
                }
                currFilePath = currImMessage.getImgBigDecryptUrl();
                currImMessage.setImageShowHeight(imMessage.getImageShowHeight());
                currImMessage.setImageShowWidth(imMessage.getImageShowWidth());
                ImMessage cloneMessage = (ImMessage) currImMessage.clone();
                if (cloneMessage != null) {
                    hasUpdateToBigPicImessage.put(cloneMessage.messageId, cloneMessage);
                    imageViewModel.updateFutureImg(cloneMessage);
                    updateToBigPic(cloneMessage);
                }
            }
        }
    }



    /**
     * Starts a 60-second timeout for the big picture of msgId on a one-thread scheduler created on
     * demand. Each call cancels the previous task. On timeout it sends code 431 (chatType 0) or
     * 351 (chatType 1) with the id to the handler, and opens countDownLatch so a waiting list load
     * does not block.
     */
    private void startLoadingPicTimer(final String msgId){
        if(null == loadingPicTimer){
            loadingPicTimer = new ScheduledThreadPoolExecutor(1,new WorkerThreadFactory("NewImageViewActivity"));
        }
        if(null != loadingPicTask){
            loadingPicTask.cancel();
        }

        loadingPicTask = new TimerTask() {
            @Override
            public void run() {
                // A task replaced by a later call returns without sending anything.
                if (loadingPicTask != this) {
                    return;
                }
                if(null != handler) {
                    Message msg = new Message();
                    msg.obj = msgId;
                    // 单聊/群聊大图下载超时
                    if (chatType == 0) {
                        msg.what = 431;
                    } else if (chatType == 1) {
                        msg.what = 351;
                    }
                    handler.sendMessage(msg);

                    if(countDownLatch.getCount()>0){
                        countDownLatch.countDown();
                    }
                }
            }
        };
        loadingPicTimer.schedule(loadingPicTask, 60, TimeUnit.SECONDS);
    }


    /**
     * Shuts the scheduler down and clears both fields, so the next startLoadingPicTimer builds a
     * fresh one.
     */
    private void cancelLoadingPicTimer(){
        if(null != loadingPicTimer){
            loadingPicTimer.shutdownNow();
            loadingPicTimer = null;
        }

        if(null != loadingPicTask){
            loadingPicTask.cancel();
            loadingPicTask = null;
        }
    }



    /*
    * 转发
    */
    private void forwardMessage(){
        // Puts only the current message into the forward map and opens the contact chooser under
        // the chat URI plus "image", the key dealChoseContactEvent checks.
        if (currImMessage == null){
            return;
        }
        String messageId = currImMessage.messageId;
        MessageHelper.clearForwardMsgMap();
        MessageHelper.addForwardMessage(currImMessage);
        ChoseUtil.getInstance().forwardMsg(originalRecipientUri+"image", currImMessage.messageId);
    }



    /**
     * A result starting with the scheme checked here loses that 6-character prefix, is parsed as a
     * group code, and the progress dialog shows a querying message. The temp join meeting type set
     * here is reset to 0 in onDestroy. Any other result goes to the base service when one is
     * present.
     */
    private void dealQRDecode(String strResult){

        if (strResult != null && strResult.startsWith("moa://")){
            String tmpStr = strResult.trim().substring(6);
            UcspManager.getInstance().setTempJoinMeetingType(6);
            PsModuleController.getInstance().parseGroupQRCode(tmpStr);
            if (progress != null){
                progress.setMessage(getString(R.string.str_querying));
                progress.show();
            }
        }
        else {
            UcsLog.i("NewImageViewActivity","goto getZteBaseService().handleResult:" + strResult);
            IZTEBaseInterface zteBaseService = KotlinServiceUtils.getZteBaseService();
            if (zteBaseService != null) {
                zteBaseService.handleResult(this,strResult);
            } else {
                UcsLog.i("NewImageViewActivity", "getZteBaseService():null");
            }

        }

    }



    /**
     * 移除handler
     */
    private void unRegisterHandler() {
        // Reverses registerHandler. The latch is not reset, which is harmless since the activity
        // is going away.
        UcsLog.d("NewImageViewActivity", "---------------unRegisterHandler--------------- handlerTag:" + handlerTag);
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(handlerTag)) {
            MainService.unregisterHandler(handlerTag);
            ImUiCallbackInterfaceImpl.unregisterHandler(handlerTag);
        }
    }



    /**
     * Merges a delivered list into mChatMessageList and syncs the pager. The first list is adopted
     * as is. After that the first-load flag clears the one-element list once; left loads remove
     * duplicates and prepend, right loads remove duplicates and append, and a full page of 50
     * re-arms that side. removeAll matches with ImMessage.equals.
     */
    public void initViewPagerData(List<ImMessage> list)
    {
        int currCount = 0;
        int originCount = 0;
        if   (mChatMessageList == null)
        {
            mChatMessageList = list;
        }
        else
        {
            if(isFirstLoadData)
            {
                mChatMessageList.clear();
                isFirstLoadData = false;
            }

            if(isLoadMoreBoundaryLeft)
            {
                if(list.size() == 50)
                {
                    canLoadMoreBoundaryLeft = true;
                }
                originCount = mChatMessageList.size() + list.size();
                mChatMessageList.removeAll(list);
                mChatMessageList.addAll(0, list);
                // Number of duplicates dropped. With 10 items, position 3 and a 50-item prepend
                // that shares one message: originCount 60, 59 after the merge, currCount 1, new
                // item 3 + 50 - 1 = 52.
                currCount = originCount - mChatMessageList.size();
            }
            else
            {
                if(list.size() == 50)
                {
                    canLoadMoreBoundaryRight = true;
                }
                mChatMessageList.removeAll(list);
                mChatMessageList.addAll(list);
            }

        }

        UcsLog.d("NewImageViewActivity", "initViewPagerData -----");

        if (imageViewPager == null)
        {
            imageViewPager = (HackyViewPager) findViewById(R.id.vp_image_pager);
        }

        // First fill: create the adapter, select currPostion and refresh the original-image
        // button.
        if (mPagerAdapter == null)
        {

            mPagerAdapter = new SamplePagerAdapter();
            imageViewPager.setAdapter(mPagerAdapter);
            mPagerAdapter.notifyDataSetChanged();
            imageViewPager.setCurrentItem(currPostion);
            setCurrentOriginalImageStatus(currPostion, currImMessage);

        }
        else
        {
            mPagerAdapter.notifyDataSetChanged();
            
            if(isLoadMoreBoundaryLeft)
            {
                isLoadMoreBoundaryLeft = false;
                // Without smooth scroll, so the same picture stays in view after the pages before
                // it grow.
                imageViewPager.setCurrentItem(currPostion + list.size() - currCount, false);
            }
            else
            {
                imageViewPager.setCurrentItem(currPostion);
            }
        }

    }


    
    /**
     * Replaces the list for favorites of combined messages, where no original download is offered.
     * It selects currPostion, which the handler sets from arg1 first.
     */
    public void initViewPagerDataFromMergeFavorite(List<ImMessage> list)
    {
        UcsLog.d("NewImageViewActivity", "initViewPagerDataFromMergeFavorite -----");
        mChatMessageList.clear();
        mChatMessageList.addAll(list);

        if (imageViewPager == null)
        {
            imageViewPager = (HackyViewPager) findViewById(R.id.vp_image_pager);
        }
        
        rlViewOriginalImage.setVisibility(View.GONE);

        if (mPagerAdapter == null)
        {

            mPagerAdapter = new SamplePagerAdapter();
            imageViewPager.setAdapter(mPagerAdapter);
            mPagerAdapter.notifyDataSetChanged();
            imageViewPager.setCurrentItem(currPostion);

        }
        else
        {
            mPagerAdapter.notifyDataSetChanged();            
            imageViewPager.setCurrentItem(currPostion);
        }
    }



    /**
     * Applies a finished or failed big-picture download to the message shown. fileState 2 needs an
     * existing file (big path, else small); fileState 1 shows a failure toast and also opens the
     * latch.
     */
    private void updateToBigPic(ImMessage imMessage)
    {
        UcsLog.d("NewImageViewActivity", "updateToBigPic imMessage" + imMessage);
        if(imMessage.messageId.equals(messageId))
        {
            if (imMessage.fileState == 2)
            {
                String bigPicPath = imMessage.getImgBigDecryptUrl();
                String imgPath = null;
                if (!TextUtils.isEmpty(bigPicPath))
                {
                    imgPath = bigPicPath;
                }
                else
                {
                    imgPath = imMessage.getImgSmallDecryptUrl();
                }

                File file = new File(imgPath);

                if(file.exists())
                {
                    // Requested at 1000 ms and done at 1800 ms leaves 800 for the trace.
                    getBigPicTime = System.currentTimeMillis() - getBigPicTime;
                    cancelLoadingPicTimer();
                    tvErrorMsg.setVisibility(View.GONE);
                    if (forward)
                    {

                        MessageHelper.choseContact(103, originalRecipientUri, imMessage);

                        finish();
                    }
    
                    //首张图片尚未加载完成时直接刷新首张大图，否则刷新适配器
                    if(countDownLatch.getCount() > 0)
                    {
                        autoLoadImage(currPostion, imMessage, firstImage, true, false);
                    }
                    else
                    {
                        if(mPagerAdapter != null)
                        {
                            mChatMessageList.set(currPostion, imMessage);
                            currImMessage = imMessage;
                            mPagerAdapter.notifyDataSetChanged();
                        }
                    }
                    
                    //延迟关闭进度提示
                    Runnable run = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dismissProgress();
                        }
                    };
                    
                    if(handler != null)
                    {
                        // The progress closes 1 s later, letting the redraw start first.
                        handler.postDelayed(run, 1000);
                    }

                    countDownLatch.countDown();
                }
            }
            else if (imMessage.fileState == 1)
            {
                dismissProgress();
                
                countDownLatch.countDown();
                ToastUtil.showToast(R.string.download_fail);
            }
        }
    }



    /**
     * Loads more messages past the last page when the user swipes forward and more may exist. Chat
     * files add the stored right slice; other chats query 50 more with direction 0 from
     * currImMessage.mid. The flag is cleared first, so pages near the end do not send repeats.
     */
    @Override
    public void onPageScrollToBoundaryRight()
    {
        if(isRight && canLoadMoreBoundaryRight)
        {
            if(isFromChatFiles)
            {
                canLoadMoreBoundaryRight = false;
                if(preChatImageRight != null)
                {
                    isLoadMoreBoundaryLeft = false;
                    initViewPagerData(preChatImageRight);
                    preChatImageRight.clear();
                    preChatImageRight = null;
                }
            }
            else
            {
                try
                {
                    canLoadMoreBoundaryRight = false;
                    isLoadMoreBoundaryLeft = false;
                    loadReqId = StringUtils.getUniqueStrId();

                    MsgManager.getInstance().queryMessageAtChatRoom(loadReqId,
                            6,
                            "",
                            50,
                            originalRecipientUri,
                            0,
                            currImMessage.mid);
                }
                catch (SdkException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Mirror of the right side. It needs a backward swipe, sets prepend mode, and uses the left
     * slice or a direction 1 query.
     */
    @Override
    public void onPageScrollToBoundaryLeft()
    {
        if(!isRight && canLoadMoreBoundaryLeft)
        {
            if(isFromChatFiles)
            {
                canLoadMoreBoundaryLeft = false;
                if(preChatImageLeft != null)
                {
                    isLoadMoreBoundaryLeft = true;
                    initViewPagerData(preChatImageLeft);
                    preChatImageLeft.clear();
                    preChatImageLeft = null;
                }
            }
            else
            {
                
                try
                {
                    canLoadMoreBoundaryLeft= false;
                    isLoadMoreBoundaryLeft = true;
                    loadReqId = StringUtils.getUniqueStrId();
                    
                    MsgManager.getInstance().queryMessageAtChatRoom(loadReqId,
                            6,
                            "",
                            50,
                            originalRecipientUri,
                            1,
                            currImMessage.mid);
                }
                catch (SdkException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Long press on the GIF. When armed, it shows the menu if the file at currFilePath exists,
     * otherwise a centred toast asking to load the big picture first. It disarms either way.
     */
    public void dealLongPressedTouch(View view)
    {
        UcsLog.d("NewImageViewActivity", "dealLongPressedTouch");
        if (isLongTouch)
        {
            if (!isFinishing())
            {
                File file = new File(currFilePath);

                if (file.exists())
                {
                    showOptPopwindow(view);
                }
                else
                {
                    Toast appToast = Toast.makeText(context, getString(R.string.please_load_bigpic_first), Toast.LENGTH_SHORT);
                    appToast.setGravity(Gravity.CENTER, 0, 0);
                    appToast.show();
                }
            }
        }

        isLongTouch = false;
    }



    /**
     * Distance between the first two pointers; pointers at (0,0) and (3,4) give 5.
     */
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }



    /**
     * Distance between two points, used for the tap test on paged images.
     */
    private float spacing(PointF start, PointF end)
    {
        float x = start.x - end.x;
        float y = start.y - end.y;
        return (float) Math.sqrt(x * x + y * y);
    }



    /**
     * Distance from the primary pointer to a point, used to cancel a long press after movement.
     */
    private float spacing(MotionEvent event, PointF point)
    {
        float x = event.getX() - point.x;
        float y = event.getY() - point.y;
        return (float) Math.sqrt(x * x + y * y);
    }



    // 取手指中间点
    private void midPoint(PointF point, MotionEvent event)
    {
        // Midpoint of the first two pointers, written into point as the pinch centre.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }



    /**
     * scan photo into gallery
     * 
     * @param context
     * @param imgFileName
     */
    private void scanPhoto(Context context, String imgFileName)
    {
        // Asks the media scanner to index the file; errors are only logged.
        UcsLog.d("NewImageViewActivity", "scanPhoto imgFileName[" + imgFileName + "]");
        try
        {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(imgFileName);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.e("NewImageViewActivity", "scanPhoto exception");
        }
    }



    /**
     * 显示图片加载时间
     * 
     * @param currShowimagePath
     */
    private void showLoadingTime(String currShowimagePath)
    {
        
        // Shows the time since loadingStart when the file exists and time has passed, and the
        // first-load time when detail info is on.
        if (currShowimagePath != null && tvLoadedTime != null && new File(currShowimagePath).exists())
        {
            long end = SystemClock.elapsedRealtime();

            if (end > loadingStart)
            {
                this.tvLoadedTime.setText(getString(R.string.str_loading_pic_time, end - loadingStart));
                this.tvLoadedTime.setVisibility(View.VISIBLE);
            }
            else
            {
                this.tvLoadedTime.setVisibility(View.GONE);
            }
        }
        
        if( SecretSetttingsUtil.isShowImageDetailInfo() && tvFirstLoadedTime != null)
        {
            tvFirstLoadedTime.setVisibility(View.VISIBLE);
            tvFirstLoadedTime.setText(getString(R.string.str_loading_click_single_pic)  + firstLoadTakeTime + "  ms");
        }
        else if(tvFirstLoadedTime != null)
        {
            tvFirstLoadedTime.setVisibility(View.GONE);
        }

    }



    /**
     * Loads the message at position into a pager view. The position tag is written first so
     * onPageSelectImageMsg can match views to pages. A missing list, a position past the end or a
     * null message stops here. The view becomes currShowView when it is the current page.
     */
    private void autoLoadImage(int position, SubsamplingScaleImageView subsamplingScaleImageView)
    {
        if (subsamplingScaleImageView == null)
        {
            return;
        }

        // use view's tag to realize LazyLoad
        subsamplingScaleImageView.setTag(R.id.view_image_position, "" + position);


        if (mChatMessageList == null)
        {
            UcsLog.e("NewImageViewActivity", "autoLoadImage mChatMessageList is null, so return.");
            return;
        }
        int listSize = mChatMessageList.size();
        if (position >= listSize)
        {
            UcsLog.e("NewImageViewActivity", "autoLoadImage mChatMessageList size=" + listSize + ", position=" + position + ", so return.");
            return;
        }

        ImMessage imMessage = mChatMessageList.get(position);
        if (null == imMessage)
        {
            UcsLog.e("NewImageViewActivity", "autoLoadImage imMessage is null, so return.");
            return;
        }

        //如果拖动过程中返回UI，则停止拖动时，需要根据当前显示视图对象来加载大图
        if (position == currPostion)
        {
            currShowView = subsamplingScaleImageView;
        }
        
        
        autoLoadImage(position, imMessage, subsamplingScaleImageView, false, false);
    }



    /**
     * 自动加载图片，用于滑动切换图片使用和首次图片加载
     */
    public void autoLoadImage(final int position, final ImMessage imMessage,
                              final SubsamplingScaleImageView currShowView, final boolean isUpdate, final boolean isImageLoadError) {
        // Resolves the display file, sets scales and tags, and hands the image to the zoom view.
        // isUpdate marks loads into firstImage, which must not dismiss itself when done;
        // isImageLoadError marks the single retry through Glide. The current message closes the
        // viewer when its file is missing, except for favorites.
        if (currShowView == null || imMessage == null) {
            return;
        }
        long startTimestamp = System.currentTimeMillis();
        ImgLoadFutureTask imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(imMessage);
        String displayImagePath;
        // Favorites prefer the original file when it exists, else the big picture. Chats use the
        // load task, creating one when missing.
        if (isFromFavorite) {
            displayImagePath = imMessage.getImgOriginalDecryptUrl();
            if (TextUtils.isEmpty(displayImagePath) || !new File(displayImagePath).exists()) {
                displayImagePath = imMessage.getImgBigDecryptUrl();
            }
        } else {
            if (imgLoadFutureTask == null) {
                imageViewModel.loadFutureImg(imMessage);
                imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(imMessage);
            }
            if (imgLoadFutureTask != null) {
                displayImagePath = imgLoadFutureTask.getDisImagePath();
            } else {
                displayImagePath = "";
            }
        }
        // Decided once here and read later by onImageLoaded.
        final boolean isCurrentView = imMessage.messageId.equals(currImMessage.messageId);
        // 合并转发子消息显示的是小图时，从缓存中重新取大图
        if (!TextUtils.isEmpty(subMsgParentMsgId)) {
            // Paths containing "_s" are taken as small previews and swapped for the cached big
            // picture when there is one, also on currImMessage.
            if (!TextUtils.isEmpty(displayImagePath) && displayImagePath.contains("_s")) {
                CombineSubMsgBigImageDecach.BigImgInfo img = CombineSubMsgBigImageDecach.getImg(subMsgParentMsgId, imMessage.messageId);
                if (img != null) {
                    imMessage.imgBigPath = img.bigPath;
                    imMessage.setImgBigDecryptUrl(img.bigPathDecrypt);
                    currImMessage.imgBigPath = img.bigPath;
                    currImMessage.setImgBigDecryptUrl(img.bigPathDecrypt);
                    displayImagePath = img.bigPathDecrypt;
                }
            }
        }
        if (isCurrentView) {
            if (TextUtils.isEmpty(displayImagePath) || !new File(displayImagePath).exists()) {
                if (isFromFavorite) {
                    return;
                }
                //图片异常时finish
                UcsLog.e("NewImageViewActivity", "autoLoadImage error so finished, imMessage=" + imMessage);
                ToastUtil.showToast(getString(R.string.str_error));
                finish();
            }
        }
        dismissProgress();
        currFilePath = displayImagePath;

        // The tag tells onPageSelectImageMsg whether this view holds the original, so a later
        // original download forces a reload.
        if (imMessage.getOriginalImgStatus() == 3) {
            currShowView.setTag(R.id.image_is_original, true);
        } else {
            currShowView.setTag(R.id.image_is_original, false);
        }
        currShowView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {

            @Override
            public void onReady() {
            }

            @Override
            public void onImageLoaded() {
                // The first pager view to finish loading the current message replaces firstImage,
                // but only after the latch opened. Favorites do this only for combine details.
                if (isFromFavorite) {
                    if (isFromCombineDetail && countDownLatch.getCount() == 0 && isCurrentView && !isUpdate) {
                        UcsLog.i("NewImageViewActivity", " onImageLoaded position=" + position);
                        dismissFirstImage(currShowView);
                    }
                } else {
                    if (countDownLatch.getCount() == 0 && isCurrentView && !isUpdate) {
                        UcsLog.i("NewImageViewActivity", " onImageLoaded position=" + position);
                        dismissFirstImage(currShowView);
                    }
                }
            }

            @Override
            public void onPreviewLoadError(Exception e) {
                UcsLog.e("NewImageViewActivity", "onPreviewLoadError position=" + position);
                e.printStackTrace();
            }

            @Override
            public void onImageLoadError(Exception e) {
                UcsLog.e("NewImageViewActivity", "onImageLoadError position=" + position + "error =" + e.getMessage());
                e.printStackTrace();
                //保证动图重试只有一次 进入次逻辑的时候说明动图已经重试过了
                if (isImageLoadError) {
                    return;
                }
                // A failed load is retried once through the Glide branch below.
                autoLoadImage(position, imMessage, currShowView, isUpdate, true);
            }

            @Override
            public void onTileLoadError(Exception e) {
                UcsLog.e("NewImageViewActivity", "onTileLoadError position=" + position);
                e.printStackTrace();
            }

            @Override
            public void onPreviewReleased() {
            }
        });
        float minScale = 1.0f;
        float minLimitScale = 1.0f;
        float initialScale = 1.0f;
        float touchScale = 1.0f;
        float maxScale = 1.0f;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Bounds-only decode for the source size.
        BitmapFactory.decodeFile(displayImagePath, opts);
        final int srcWidth = opts.outWidth;
        final int srcHeight = opts.outHeight;
        float focusX = srcWidth * 1.0f / 2;
        float focusY = srcHeight * 1.0f / 2;
        float[] scales = {};
        // Tall images, where height is at least 2.2 times width (1000x3000: 2200 <= 3000), are
        // scaled against the portrait long-picture size. getScales returns five values in this
        // order: min, min limit, initial, touch and max scale.
        if (srcWidth * 2.2 <= srcHeight) {
            scales = ZTEImageCompressUtil.getScales(screenWidthForLongPic, screenHeightForLongPic, srcWidth, srcHeight);
        } else {
            scales = ZTEImageCompressUtil.getScales(screenWidth, screenHeight, srcWidth, srcHeight);
        }
        minScale = scales[0];
        minLimitScale = scales[1];
        initialScale = scales[2];
        touchScale = scales[3];
        maxScale = scales[4];
        if (TextUtils.isEmpty(displayImagePath)) {
            return;
        }
        ImageSource imageSource = ImageSource.uri(displayImagePath);
        PointF sPoint = new PointF(focusX, focusY);
        // Tall images start at the top: the view centre sits half a screen below source row 0,
        // e.g. screen height 2000 at scale 1.08 gives y of about 926.
        if (srcWidth * 2.2 <= srcHeight) {
            sPoint = new PointF(srcWidth / 2, screenHeight / (2 * initialScale));   // 自定义初始位置
        }
        final ImageViewState imageViewState = new ImageViewState(initialScale, sPoint, 0);
        currShowView.setDoubleTapZoomScale(maxScale);
        currShowView.setDoubleTapZoomStyle(3);
        currShowView.setMinimumScaleType(3);
        // Tags read back by onPageSelectImageMsg when a page is reused.
        currShowView.setTag(R.id.image_min_limit_scale, minLimitScale);
        currShowView.setMinScale(minScale);
        currShowView.setMaxScale(maxScale);
        currShowView.setTag(R.id.image_scale, "" + initialScale);
        currShowView.setTag(R.id.image_show_orientation, "" + currentOrientation);
        currShowView.setTag(R.id.image_src_width, srcWidth);
        currShowView.setTag(R.id.image_src_height, srcHeight);
        currShowView.setTag(R.id.image_file_name, FileUtil.getFileName(displayImagePath));
        currFileSize = new File(displayImagePath).length();
        currShowView.setTag(R.id.image_file_size, currFileSize);
        UcsLog.i("NewImageViewActivity", "autoLoadImage position=" + position + "positionTag=" + currShowView.getTag(R.id.view_image_position)
                + "orientation=" + currentOrientation + ",image_scale=" + initialScale
                + ",displayImagePath=" + displayImagePath);
        // bmp 图片或加载失败重试时改用 Glide 解码
        if (displayImagePath.contains(".bmp") || isImageLoadError) {
            GlideUtils.INSTANCE.loadImage(this, displayImagePath, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    ImageSource imageSource1 = ImageSource.cachedBitmap(resource);
                    currShowView.setImage(imageSource1.dimensions(srcWidth, srcHeight), imageViewState);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            }, new GlideOptions.Builder().asBitmap().build());
        } else {
            currShowView.setImage(imageSource.dimensions(srcWidth, srcHeight), null, imageViewState);
        }

        // The touch listener receives initial, min limit, touch and max scale in that order; see
        // ImageOnTouchListener for how it uses them.
        currShowView.setOnTouchListener(new ImageOnTouchListener(currShowView, initialScale, minLimitScale, touchScale, maxScale));
        // Closes the image trace only when this is the current page.
        finishTrace(position, srcWidth, srcHeight, FileUtil.getFileName(displayImagePath));
        UcsLog.i("NewImageViewActivity", " autoLoadImage message position=" + position + ", took " + (System.currentTimeMillis() - startTimestamp) + "ms");
    }



    private View initVideoPlayer(int position, final ImMessage imMessage, ViewGroup container) {
        String imgSmallDecryptUrl = "";
        String displayImagePath = "";
        String playVideoPath = "";
        if (isFromFavorite) {
            imgSmallDecryptUrl = imMessage.getImgSmallDecryptUrl();
            displayImagePath = imMessage.getImgOriginalDecryptUrl();
            playVideoPath = displayImagePath;
        } else {
            ImgLoadFutureTask imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(imMessage);
            if (imgLoadFutureTask == null) {
                imageViewModel.loadFutureImg(imMessage);
                imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(imMessage);
            }
            if (imgLoadFutureTask != null) {
                displayImagePath = imgLoadFutureTask.getDisImagePath();
                if (!TextUtils.isEmpty(displayImagePath) && displayImagePath.toLowerCase().contains(".mp4")) {
                    playVideoPath = displayImagePath;
                    imgSmallDecryptUrl = imgLoadFutureTask.getSamllPath();
                    if (playVideoPath.startsWith("file://")) {
                        playVideoPath = playVideoPath.substring(7);
                    }
                    imMessage.setImgOriginalDecryptUrl(playVideoPath);
                    imMessage.setImgSmallDecryptUrl(imgSmallDecryptUrl);
                } else {
                    imgSmallDecryptUrl = imgLoadFutureTask.getDisImagePath();
                }
            }
        }

        VideoPlayer videoPlayer = new VideoPlayer(this, playVideoPath, imgSmallDecryptUrl, imageViewPager,
                container, position, 1, imMessage.audioInterval, !imMessage.messageId.equals(firstVideoMsgId), playVideoListener, silentPlay);

        videoPlayer.setButtonClickListener(view -> {
            if (view.getId() == R.id.small_video_show_back) {
                if (isFromChatFiles) {
                    finish();
                } else {
                    goToImageListActivity();
                }
            } else if (view.getId() == R.id.videoview) {
                showOptPopwindow(view);
            }
        });

        videoPlayer.setPlayStatusVisibilityListener(visibility -> {
            if (imageBottomMeunRoot != null) {
                imageBottomMeunRoot.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    rePostDelayed();
                }
            }
        });
        // Download on demand. Combined sub-messages go through the parent (favorites through
        // FavoriteMsgHelper), plain chats use the message id, and plain favorites start nothing
        // here. It is skipped when an original exists or a download for messageId is running.
        videoPlayer.setNeedDownLoadVideoListener(new VideoPlayer.NeedDownLoadVideoListener() {
            @Override
            public void downVideo(VideoPlayer videoPlayer) {
                currentVideoPlayer = videoPlayer;
                String originalFilePath = "";
                if (isFromFavorite) {
                    originalFilePath = imMessage.getImgOriginalDecryptUrl();
                } else {
                    originalFilePath = imMessage.originalFilePath;
                }
                if (TextUtils.isEmpty(originalFilePath) && (TextUtils.isEmpty(currentDownLoadMsgId) || !currentDownLoadMsgId.equals(messageId))) {
                    currentDownLoadMsgId = imMessage.messageId;
                    isLoadingVideoImMessage.put(currentDownLoadMsgId, 0);
                    firstVideoMsgId = imMessage.messageId;
                    if (isFromCombineDetail) {
                        if (isFromFavorite) {
                            FavoriteMsgHelper.downLoadFavoriteFile(imMessage, favoriteId, 5);
                        } else {
                            MessageHelper.downLoadVideo(parentChatRoomUri, imMessage.sdkTime, subMsgParentMsgId, imMessage.messageId);
                        }
                    } else {
                        if (!isFromFavorite) {
                            MessageHelper.downLoadVideo(originalRecipientUri, imMessage.sdkTime, imMessage.messageId, "");
                        }
                    }
                    currentVideoPlayer.setLoadingPercent(0);
                }
                rePostDelayed();
            }

            @Override
            public void playVideo(VideoPlayer videoPlayer, boolean isVideoPause) {
                currentVideoPlayer = videoPlayer;
                if (isVideoPause) {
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
        if (currImMessage.messageId.equals(imMessage.messageId)) {
            currentVideoPlayer = videoPlayer;
            if (imMessage.messageId.equals(currentDownLoadMsgId) && imMessage.originalFilePercent != 100) {
                videoPlayer.setLoadingPercent(imMessage.originalFilePercent);
            }
        }
        videoPlayers.put(position, videoPlayer);
        return videoPlayer.getVideoPlayerView();
    }



    /**
     * Restarts the 5-second auto-hide of the bottom menu. While isCancelPostStatusBar is set, the
     * pending hide is only removed.
     */
    private void rePostDelayed() {
        if (handler != null) {
            handler.removeCallbacks(statusBarRunnable);
            if (isCancelPostStatusBar) {
                return;
            }
            handler.postDelayed(statusBarRunnable, delayMillis_5_miunte);
        }
    }



    /**
     * Builds the long-press menu; snap-chat messages and favorite videos get none. Chats get a
     * forward row and, for images not stored as "gif_enc", an edit row: "/d/a_gif_enc.jpg" cuts to
     * "/d/a_gif_enc" and gets no edit. Images are then scanned for a QR code on a worker thread,
     * and a hit adds a recognise row on the UI thread, creating a bare menu for favorites.
     */
    private void showOptPopwindow(View view) {
        UcsLog.i("NewImageViewActivity", "showOptPopwindow");
        rePostDelayed();
        if (currImMessage == null || currImMessage.isSnapChatMsg()) {
            return;
        }
        if (isFinishing()) {
            UcsLog.i("NewImageViewActivity", "showOptPopwindow: because activity is finish , so return ");
            return;
        }

        if (isFromFavorite && currImMessage != null && currImMessage.sdkMsgType == 5) {
            return;
        }
        if(!isFromFavorite){
            menu = new CommonBottomMenu(this);
            menu.setTitleVisible(false);
            menu.setMenuOneVisible(true);
            menu.setMenuTwoVisible(true);
            menu.setMenuTwoVisible(false);
            menu.setMenuOneText(R.string.forward);
            if (!PropertiesUtil.isForbiddenChat()) {
                menu.setMenuTwoText(R.string.str_menu_collect);
            }
            menu.setMenuOneTextColor(R.color.combine_msg_title);
            menu.setMenuTwoTextColor(R.color.combine_msg_title);
            menu.setMenuOneClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    forwardMessage();
                }
            });
            menu.setMenuTwoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    List<ImMessage> messageList = new ArrayList<>();
                    messageList.add(currImMessage);
                    if (isFromCombineDetail) {
                        MessageHelper.addFavoriteMsg(context, 1,
                                ImMessage.getChatType(parentChatRoomUri), parentChatRoomUri, messageList);
                    } else {
                        MessageHelper.addFavoriteMsg(context, 1,
                                chatType, currImMessage.chatRoomUri, messageList);
                    }
                }
            });
            if (currImMessage.isImgMsg()) {
                String path = getCurrentImagePath();
                if (!TextUtils.isEmpty(path)) {
                    String nameSpite = path.substring(0, path.lastIndexOf("."));
                    if (!nameSpite.endsWith("gif_enc")) {
                        menu.setMenuFourVisible(true);
                        menu.setMenuFourText(R.string.str_edit);
                        menu.setMenuFourClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                menu.dismiss();
                                editImage(path);
                            }
                        });
                    }
                }
            }
        }

        if (currImMessage.isImgMsg()) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    ImgLoadFutureTask imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(currImMessage);
                    String finalDisImagePath = "";
                    if (imgLoadFutureTask != null && !TextUtils.isEmpty(imgLoadFutureTask.getDisImagePath())) {
                        finalDisImagePath = imgLoadFutureTask.getDisImagePath();
                    }
                    if (TextUtils.isEmpty(finalDisImagePath)) {
                        return;
                    }
                    Result result = ScanUtil.INSTANCE.scanningImage(finalDisImagePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                if(isFromFavorite || menu == null){
                                    menu = new CommonBottomMenu(NewImageViewActivity.this);
                                    menu.setTitleVisible(false);
                                    menu.setMenuOneVisible(false);
                                    menu.setMenuTwoVisible(false);
                                }
                                menu.setMenuThreeVisible(true);
                                menu.setMenuThreeText(R.string.identify_qrcode_from_image);
                                menu.setMenuThreeClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        menu.dismiss();
                                        String txt = result.getText();
                                        dealQRDecode(txt);
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }

    }



    /**
     * What loadDataFinished sets as the "what" of the list result it posts.
     */
    protected static final int MSG_LOAD_IMAGE_MSG_RESULT = 160302;



    /**
     * What preLoadFinish sets as the "what" of the held-back slices it posts.
     */
    protected static final int MSG_PRELOAD_FINISH_RESULT = 160802;



    //收藏聊天记录，合并转发消息
    private static final int MSG_LOAD_IMAGE_COMBINE = 160901;



    /**
     * 处理消息撤回，撤回的消息正在显示时提示并关闭界面
     */
    private void dealMsgRecall(Message msg) {
        // A recalled image (type 1) closes the viewer with the recall text when it is on screen.
        // In GIF mode only the current message is compared; otherwise any message in the list.
        UcsLog.d(TAG, "dealMsgRecall");
        try {
            ImMessage imMessage = (ImMessage)msg.obj;

            if (null == imMessage || imMessage.messageType != 1) {
                return;
            }

            if (null != currImMessage && !TextUtils.isEmpty(currFilePath) && currFilePath.toLowerCase()
                    .endsWith(".gif")) {
                if (imMessage.messageId.equals(currImMessage.messageId)) {
                    Toast.makeText(context, imMessage.content, Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                if (null == mChatMessageList || mChatMessageList.isEmpty()) {
                    return;
                }
                for (ImMessage chatMessage : mChatMessageList) {
                    if (imMessage.messageId.equals(chatMessage.messageId)) {
                        Toast.makeText(context, imMessage.content, Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * 判断是否是总数据集合中的第一个，如果总数据集合为空则直接返回false
     */
    private boolean isFirstOne() {
        // True only for position 0 of a non-empty list.
        if (null == mChatMessageList || mChatMessageList.isEmpty()) {
            return false;
        }
        return currPostion == 0 ? true : false;
    }



    /**
     * 添加图片已读回执到缓存
     */
    private void sendMsgReceiptReport(ImMessage msg){
        // Marks a received, downloaded image that asks for a receipt (type 2, fileState 2,
        // isReceiptMsg 1) as read in the receipt cache. It then sets isReceiptMsg to 2, so the
        // receipt is reported once.
        if(msg.type == 2 && msg.fileState == 2 && msg.isReceiptMsg == 1){
            //本地保存回执状态已读
            if(ReceiptUtil.addMsgReceiptReportToCache(msg.messageId, chatType, originalRecipientUri)){
                msg.isReceiptMsg = 2;
            }
        }
    }



    /**
     * Back opens the image list, tapping the GIF layout toggles full screen, and the plain back
     * button closes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_show_back) {
            goToImageListActivity();
        } else if (id == R.id.ll_gif_layout || id == R.id.iv_emoji_gif) {
            refreshEmojiShowLayout();
        } else if (id == R.id.btn_back) {
            finish();
        }

    }


    /**
     * Opens the image list of this chat with its URI, type and ChatTag, and closes the viewer.
     */
    private void goToImageListActivity() {
        Intent intent = new Intent();
        intent.setClass(NewImageViewActivity.this, ImageListActivity.class);
        intent.putExtra("DialogueURI", originalRecipientUri);// 会话id
        intent.putExtra("ChatType", chatType);
        String chatTag = getIntent().getStringExtra("ChatTag");
        if (!TextUtils.isEmpty(chatTag)) {
            intent.putExtra("ChatTag", chatTag);
        }
        startActivity(intent);
        finish();
    }



    /**
     * 加载数据完成
     */
    private void loadDataFinished(final List<ImMessage> chatMessageAllList, boolean isHaveCurrImMessage) {
        // Filters a message list on a worker thread, preloads a few images, waits for the first
        // picture and the handler, then posts the list with the current position. Forward and
        // snap-chat openings skip all this.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                ImMessage currChatMessageTmp = currImMessage;
                String currMessageId = currImMessage.messageId;
                if (forward || currChatMessageTmp.isSnapChatMsg()) {
                    UcsLog.d(TAG, " loadDataFinished forward or snap chat");
                    return;
                }

                try {
                    List<ImMessage> chatMessageAll = new ArrayList<>(chatMessageAllList);
                    if (chatMessageAll.isEmpty()) {
                        UcsLog.i(TAG, "loadDataFinished chatMessageAllList is null ");
                    }
                    ImMessage beforeFive = null;
                    ImMessage afterFirst = null;
                    ImMessage afterSecond = null;
                    ImMessage afterThird = null;
                    boolean isFoundCurrImMessage = false;
                    UcsLog.i(TAG, "loadDataFinished start chatMessageAllList.size=" + chatMessageAll.size());
                    Iterator<ImMessage> iterator = chatMessageAll.iterator();
                    Bundle bundle = new Bundle();
                    bundle.putLong("timeId", thisActivityTimeId);
                    bundle.putBoolean("isHaveCurrImMessage", isHaveCurrImMessage);

                    while (iterator.hasNext()) {
                        ImMessage msg = iterator.next();
                        String filePath = msg.filePath;
                        // Dropped: no file path or a GIF, fileState 9 or 10, images with neither a
                        // show file nor a file on disk, and videos without a thumbnail path.
                        if (TextUtils.isEmpty(filePath) || filePath.toLowerCase().contains(".gif")) {
                            iterator.remove();
                            continue;
                        }
                        if (msg.fileState == 9 || msg.fileState == 10) {
                            iterator.remove();
                            continue;
                        }
                        if (1 == msg.messageType) {
                            String imageShowUrl = msg.getImageShowUrl();
                            boolean isImgFile = (!TextUtils.isEmpty(imageShowUrl) && new File(imageShowUrl).exists())
                                    || (new File(filePath).exists());
                            if (!isImgFile) {
                                iterator.remove();
                                continue;
                            }
                        }
                        if (5 == msg.messageType && TextUtils.isEmpty(msg.imgSmallPath)) {
                            iterator.remove();
                            continue;
                        }

                        // Preloads the first two kept messages other than the current one, the
                        // first one after the current, and the one kept just before the current.
                        // For A B C D(current) E: A and B are the first two, C is loaded when D is
                        // reached, and E is the first after.
                        if (null == afterFirst && !currMessageId.equals(msg.messageId)) {
                            imageViewModel.loadFutureImg(msg);
                            afterFirst = msg;
                            continue;
                        } else if (null == afterSecond && !currMessageId.equals(msg.messageId)) {
                            imageViewModel.loadFutureImg(msg);
                            afterSecond = msg;
                            continue;
                        } else if (isFoundCurrImMessage && null == afterThird && !currMessageId.equals(msg.messageId)) {
                            imageViewModel.loadFutureImg(msg);
                            afterThird = msg;
                            continue;
                        }

                        if (currMessageId.equals(msg.messageId)) {
                            // indexOf runs during iteration, but only later elements can still be
                            // removed, so this is already the current message's index in the final
                            // list.
                            bundle.putInt("currPosition", chatMessageAll.indexOf(msg));
                            bundle.putSerializable("currImMessage", msg);
                            bundle.putString("currFilePath", msg.filePath);
                            imageViewModel.loadFutureImg(beforeFive);
                            isFoundCurrImMessage = true;
                            continue;
                        }

                        beforeFive = msg;
                    }
                    if (!firstMsgIsVideo) {
                        // Blocks until the first big picture is there, its download fails or the
                        // timeout fires.
                        countDownLatch.await();
                    }

                    // The current message goes to index 0 when the list lacks it and the caller
                    // asked for it.
                    if (null == bundle.getSerializable("currImMessage") && isHaveCurrImMessage) {
                        //列表中没有当前消息时把它加到开头
                        chatMessageAll.add(0, currImMessage);
                        bundle.putInt("currPosition", chatMessageAll.indexOf(currImMessage));
                        bundle.putSerializable("currImMessage", currImMessage);
                        imageViewModel.loadFutureImg(beforeFive);
                    }
                    if (handler == null) {
                        // The handler may not be registered yet when this worker finishes.
                        waitingHandlerReg.await();
                    }
                    if (null != handler) {
                        UcsLog.d(TAG, "LoadDataFinished end send MSG_LOAD_IMAGE_MSG_RESULT " + "chatMessageAllList="
                                + chatMessageAll);
                        Message msg = Message.obtain();
                        msg.what = MSG_LOAD_IMAGE_MSG_RESULT;
                        msg.obj = chatMessageAll;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * 收藏聊天记录，合并转发消息
     */
    public void prepareDataFormFavoriteCombine(ArrayList<ImMessage> msgList) {
        // On a worker thread, keeps only downloaded messages (fileState 2), starts favorite
        // downloads of videos and of missing originals, and drops images with no path or a GIF
        // path. It then posts the list with the current message's index in arg1. The list passed
        // in is changed in place.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {

                Iterator<ImMessage> iterator = msgList.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    ImMessage msg = iterator.next();
                    if (msg.fileState != 2) {
                        iterator.remove();
                        continue;
                    }
                    if (msg.sdkMsgType == 5) {
                        FavoriteMsgHelper.downLoadFavoriteFile(msg, favoriteId, 5);
                    } else if (msg.sdkMsgType == 3) {
                        // Image path fallback: original, then big picture, then small picture.
                        String filePath = msg.getImgOriginalDecryptUrl();
                        if (TextUtils.isEmpty(filePath)) {
                            if (!TextUtils.isEmpty(msg.originalFileServerPath)) {
                                FavoriteMsgHelper.downLoadFavoriteFile(msg, favoriteId, 3);
                            }
                            filePath = msg.getImgBigDecryptUrl();
                            if (TextUtils.isEmpty(filePath)) {
                                filePath = msg.getImgSmallDecryptUrl();
                            }
                        }
                        if (TextUtils.isEmpty(filePath)) {
                            iterator.remove();
                            continue;
                        }
                        if (filePath.contains(".gif")) {
                            iterator.remove();
                            continue;
                        }
                    }

                    if (currImMessage.messageId.equals(msg.messageId)) {
                        index = msgList.indexOf(msg);
                    }
                }

                if (null != handler) {
                    Message msg = Message.obtain();
                    msg.what = MSG_LOAD_IMAGE_COMBINE;
                    msg.obj = msgList;
                    msg.arg1 = index;
                    handler.sendMessage(msg);
                }
            }
        });

    }



    /**
     * Splits a chat-files list around the current message: up to 50 on each side go to
     * loadDataFinished now, and the rest are held for load-more. With 200 messages and the current
     * at 120, 70 to 169 load now, while 0 to 69 and 170 to 199 are held. A current message not
     * found counts as index 0.
     */
    private void preDisposeofImage(final List<ImMessage> chatMessageAllList) {
        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {
                ImMessage currChatMessageTmp = currImMessage;
                String currMessageId = currImMessage.messageId;
                if (forward || currChatMessageTmp.isSnapChatMsg()) {
                    return;
                }

                try {
                    List<ImMessage> chatMessageAll = new ArrayList<>(chatMessageAllList);
                    // Separate copies, because subList returns views.
                    List<ImMessage> chatMessagesBefore = new ArrayList<>(chatMessageAllList);
                    List<ImMessage> chatMessagesAfter = new ArrayList<>(chatMessageAllList);
                    if (chatMessageAll.isEmpty()) {
                        UcsLog.i(TAG, "preDisposeofImage chatMessageAllList is null ");
                    }
                    int index = 0;
                    for (int i = 0; i < chatMessageAll.size(); i++) {
                        ImMessage msg = chatMessageAll.get(i);
                        if (currMessageId.equals(msg.messageId)) {
                            index = i;
                            break;
                        }
                    }
                    int endInt = index + 50;
                    if (endInt >= chatMessageAll.size()) {
                        endInt = chatMessageAll.size();
                    }
                    int firsInt = index - 50;
                    if (firsInt <= 0) {
                        firsInt = 0;
                    }
                    List<ImMessage> chatMessages = chatMessageAll.subList(firsInt, endInt);
                    loadDataFinished(chatMessages, true);
                    if (firsInt != 0) {
                        List<ImMessage> resultBefore = chatMessagesBefore.subList(0, firsInt);
                        preLoadFinish(resultBefore, true);
                    }
                    if (endInt != chatMessagesAfter.size()) {
                        List<ImMessage> resultAfter = chatMessagesAfter.subList(endInt, chatMessagesAfter.size());
                        preLoadFinish(resultAfter, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UcsLog.i(TAG, "preDisposeofImage Exception is " + e);
                }
            }
        });
    }



    /**
     * 预加载数据完成
     */
    private void preLoadFinish(List<ImMessage> chatMessages, boolean isLeft) {
        // Keeps only images (types 1 and 27) with a non-GIF file on disk and a fileState other
        // than 9 and 10, then posts them with isLeft so the handler stores them for that side. It
        // runs on preDisposeofImage's worker thread and waits for the handler if needed. Empty
        // input sends nothing.
        if (chatMessages == null || chatMessages.size() == 0) {
            UcsLog.i(TAG, "preLoadFinish chatMessages is null or chatMessages.size() == 0  isLeft =" + isLeft);
            return;
        }
        Iterator<ImMessage> iterator = chatMessages.iterator();

        Bundle bundle = new Bundle();
        bundle.putLong("timeId", thisActivityTimeId);
        bundle.putBoolean("isLeft", isLeft);
        while (iterator.hasNext()) {
            ImMessage msg = iterator.next();
            if (msg == null) {
                continue;
            }
            if (msg.messageType != 1 && msg.messageType != 27) {
                iterator.remove();
                continue;
            }
            String filePath = msg.filePath;
            if (msg.fileState == 9 || msg.fileState == 10) {
                iterator.remove();
                continue;
            }

            if (!TextUtils.isEmpty(filePath) && !filePath.toLowerCase().contains(".gif")) {
                String imageShowUrl = msg.getImageShowUrl();
                boolean isImgFile = (!TextUtils.isEmpty(imageShowUrl) && new File(imageShowUrl).exists())
                        || (new File(filePath).exists());
                if (!isImgFile) {
                    iterator.remove();
                    continue;
                }
            } else {
                iterator.remove();
                continue;
            }

        }
        if (null == handler) {
            try {
                waitingHandlerReg.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (null != handler) {
            Message msg = Message.obtain();
            msg.what = MSG_PRELOAD_FINISH_RESULT;
            msg.obj = chatMessages;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }



    /**
     * Shows the first image in firstImage before the pager exists, unless showGif took it. The
     * one-element list lets the pager code work on position 0 until the full list arrives.
     * isUpdate is true, so firstImage is not dismissed by its own load. updateImageUI then checks
     * for or downloads the big picture; for favorites only the progress closes.
     */
    private void showFirstImage() {
        isGif = showGif();
        if (isGif) {
            return;
        }
        final ImMessage msg = currImMessage;
        currPostion = 0;
        mChatMessageList = new ArrayList<>();
        mChatMessageList.add(msg);

        firstImage.setVisibility(View.VISIBLE);
        firstImage.setTag(R.id.first_image_view, "temp");
        // A long press on the placeholder zooms the current view to its maximum.
        firstImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(currShowView != null){
                    currShowView.setScaleAndCenter(currShowView.getMaxScale(),currShowView.getCenter());
                }
                return false;
            }
        });
        autoLoadImage(currPostion, msg, firstImage, true, false);

        if (!isFromFavorite) {
            updateImageUI();
        } else {
            //首张图片加载完毕移除加载框
            dismissProgress();
        }
        isFirstOne = false;
        firstLoadTakeTime = SystemClock.elapsedRealtime() - loadingStart;
        updateShowImageMsg();//更新消息状态
    }



    /**
     * Hides and recycles firstImage and makes the loaded pager view current.
     */
    private void dismissFirstImage(SubsamplingScaleImageView viewTmp) {
        currShowView = viewTmp;

        if (firstImage != null) {
            firstImage.setVisibility(View.GONE);
            firstImage.recycle();
            System.gc();
        }
    }



    /**
     * 初始化布局中的控件
     */

    public void initFirstWidget() {
        // Finds the views, wires the original-image buttons and builds the progress dialog. The
        // dialog is shown at once for a chat image and passes the back key on, since it cannot be
        // cancelled. There are two back buttons: image_show_back, wired here for plain chats only,
        // and the field's iv_show_back.
        rlViewOriginalImage = (RelativeLayout)findViewById(R.id.ll_download_origin_image);
        tvDownLoadOriginal = (TextView)findViewById(R.id.tv_download_origin_image);
        btnDownLoadCancel = (ImageView)findViewById(R.id.btn_download_origin_cancel);
        downLoadClickListener = new DownLoadClickListener();
        cancelClickListener = new CancelClickListener();
        tvDownLoadOriginal.setOnClickListener(downLoadClickListener);
        btnDownLoadCancel.setOnClickListener(cancelClickListener);

        if (isFromFavorite && !isFromCombineDetail) {
            tvDownLoadOriginal.setVisibility(View.GONE);
            btnDownLoadCancel.setVisibility(View.GONE);
        }
        tvLoadedTime = (TextView)findViewById(R.id.loaded_time);
        tvFirstLoadedTime = (TextView)findViewById(R.id.first_loaded_time);
        llImgInfo = (LinearLayout)findViewById(R.id.image_info_layout);
        imageSize = (TextView)findViewById(R.id.image_size);
        imageDM = (TextView)findViewById(R.id.image_dm);
        tvErrorMsg = (TextView)findViewById(R.id.tv_errorMsg);
        firstVideoRoot = (LinearLayout)findViewById(R.id.first_video_root);
        imageBottomMeunRoot = (RelativeLayout)findViewById(R.id.image_bottom_meun_root);
        firstImage = (SubsamplingScaleImageView) findViewById(R.id.first_image_view);
        ImageView ivShowBack = (ImageView)findViewById(R.id.image_show_back);
        if (!isFromCombineDetail && !isFromChatFiles && !isFromFavorite) {
            ivShowBack.setOnClickListener(v -> {
                goToImageListActivity();
            });
        } else {
            ivShowBack.setVisibility(View.GONE);
        }

        llTitleBar = (LinearLayout)findViewById(R.id.ll_title_bar);
        rlBottonBar = (RelativeLayout)findViewById(R.id.rl_botton_bar);
        this.ivShowBack = (ImageView)findViewById(R.id.iv_show_back);
        showView = (GifImageView)findViewById(R.id.iv_image);
        this.imageViewPager = (HackyViewPager)findViewById(R.id.vp_image_pager);

        progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.str_big_pic_loading));
        if (!isFromFavorite && null != firstMsg && firstMsg.messageType == 1) {
            progress.show();
        }
        progress.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onBackPressed();
                }
                return false;
            }
        });
    }



    /**
     * Same merge as dealNotifyMsgDataChangeEvent, for sub-messages of the combined message shown.
     * Type 4 with a big path is cached and its load task updated, and the current sub-message gets
     * its paths filled and goes to updateToBigPic.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealCombineSubMsgChange(NotifyCombineSubMsgChangeEvent event){
        UcsLog.d("NewImageViewActivity", "dealCombineSubMsgChange event=" + event);
        if(event == null){
            return;
        }
        ImMessage subMessage = event.getSubMsg();
        if(subMessage == null || TextUtils.isEmpty(subMessage.messageId)){
            return;
        }
        if(!event.getParentMsg().messageId.equals(subMsgParentMsgId)){
            return;
        }
        int type = event.getType();
        String path = subMessage.getImgBigDecryptUrl();
        boolean isShowBigPic = type == 4 && !TextUtils.isEmpty(path);

        if(isShowBigPic){
            // 该消息有大图地址，说明需去显示大图
            hasUpdateToBigPicImessage.put(subMessage.messageId, subMessage);
            imageViewModel.updateFutureImg(subMessage);
        }

        // 判断当前ImMessage为同一个消息
        if (!TextUtils.isEmpty(subMessage.messageId) && currImMessage != null && subMessage.messageId.equals(currImMessage.messageId)) {
            currImMessage.filePath = subMessage.filePath;
            if(TextUtils.isEmpty(currImMessage.imgSmallPath)){
                currImMessage.imgSmallPath = subMessage.imgSmallPath;
            }
            if(TextUtils.isEmpty(currImMessage.imgBigPath)){
                currImMessage.imgBigPath = subMessage.imgBigPath;
            }
            if(TextUtils.isEmpty(currImMessage.getImgSmallDecryptUrl())){
                currImMessage.setImgSmallDecryptUrl(subMessage.getImgSmallDecryptUrl());
            }
            if(TextUtils.isEmpty(currImMessage.getImgBigDecryptUrl())){
                currImMessage.setImgBigDecryptUrl(subMessage.getImgBigDecryptUrl());
            }
            currFilePath = currImMessage.getImgBigDecryptUrl();
            currImMessage.setImageShowHeight(subMessage.getImageShowHeight());
            currImMessage.setImageShowWidth(subMessage.getImageShowWidth());
            ImMessage newMsg = (ImMessage)currImMessage.clone();
            if(newMsg != null){
                hasUpdateToBigPicImessage.put(newMsg.messageId, newMsg);
                imageViewModel.updateFutureImg(newMsg);
                updateToBigPic(newMsg);
            }
        }
    }



    /**
     * Routes original-file progress to dealImgResult (sdkMsgType 3) or dealVideoResult (5). Plain
     * messages must belong to this chat; sub-messages must belong to the combined message shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealOriginalFilePercentResult(OriginalFilePercentResultEvent event) {
        UcsLog.d("NewImageViewActivity", "dealOriginalFilePercentResult event:" + event);
        if (event == null) {
            return;
        }
        String sessionUri = event.getSessionUri();
        if (TextUtils.isEmpty(sessionUri)) {
            return;
        }
        String parentMsgId = event.getParentMsgId();
        // 普通消息需属于当前会话
        if (!event.isSubMsg() && !sessionUri.equals(originalRecipientUri)) {
            return;
        }
        // 子消息需属于当前合并消息
        if (event.isSubMsg() && (TextUtils.isEmpty(parentMsgId) || !parentMsgId.equals(subMsgParentMsgId))) {
            return;
        }
        ImMessage changeFileMsg;
        if (event.isSubMsg()) {
            changeFileMsg = event.getSubMessage();
        } else {
            changeFileMsg = event.getMessage();
        }
        if (changeFileMsg == null) {
            return;
        }
        int sdkMsgType = changeFileMsg.sdkMsgType;
        if (sdkMsgType == 3) {
            dealImgResult(event, changeFileMsg);
        } else if (sdkMsgType == 5) {
            dealVideoResult(event, changeFileMsg);
        }
    }



    /**
     * Event type 2 is the final result: success gives status 3, failure 1, and any other event
     * keeps 2. Only downloads with a status record update it and the list item at its position;
     * otherwise the event's message is cached as is. For the current message the button is
     * refreshed, and a final result rebuilds the pager or shows the failure with its result code.
     */
    private void dealImgResult(OriginalFilePercentResultEvent event ,ImMessage changeFileMsg){

        int eventType = event.getEventType();
        int result = event.getResultCode();

        int downLoadStatus = 2;

        if(eventType == 2 && event.isSuccess()){
            //图片 原图下载成功
            downLoadStatus = 3;
        }else if(eventType == 2 && !event.isSuccess()){
            //图片 原图下载失败
            downLoadStatus = 1;
        }
        OriginalImgDownLoadStatus status = null;

        ImMessage newMsg = null;

        if(originalImgDownLoadStatusMap != null){
            status = originalImgDownLoadStatusMap.get(changeFileMsg.messageId);

            if(status != null){
                status.status = downLoadStatus;
                originalImgDownLoadStatusMap.put(changeFileMsg.messageId, status);
                newMsg = mChatMessageList.get(status.position);
            }
        }
        if(newMsg != null){
            if(eventType == 2 && event.isSuccess() ){
                newMsg.setImgOriginalDecryptUrl(changeFileMsg.getImgOriginalDecryptUrl());
            }
            newMsg.originalFilePath = changeFileMsg.originalFilePath;
            newMsg.originalFilePercent = changeFileMsg.originalFilePercent;
            hasUpdateToBigPicImessage.put(newMsg.messageId, newMsg);
            imageViewModel.updateFutureImg(newMsg);
        }else{
            hasUpdateToBigPicImessage.put(changeFileMsg.messageId, changeFileMsg);
            imageViewModel.updateFutureImg(changeFileMsg);
            if(status != null){
                mChatMessageList.set(status.position, changeFileMsg);
            }
        }

        UcsLog.d("NewImageViewActivity", " dealImagePercentResult msg.messageId =" +
                changeFileMsg.messageId + "originalFilePath=" +
                changeFileMsg.originalFilePath + "getImgOriginalDecryptUrl()=" + changeFileMsg
                .getImgOriginalDecryptUrl() + ",originalFilePercent=" +
                changeFileMsg.originalFilePercent+",originalFileSize="+changeFileMsg.originalFileSize);

        // 如果是当前页显示的图片
        if (status != null && currImMessage != null &&
                changeFileMsg.messageId.equals(currImMessage.messageId)) {
            UcsLog.d("NewImageViewActivity", " dealImagePercentResult is currImMessage =" + changeFileMsg.messageId);
            currImMessage.originalFilePercent = changeFileMsg.originalFilePercent;
            currImMessage.originalFilePath = changeFileMsg.originalFilePath;
            //更新原图进度显示元素状态
            setCurrentOriginalImageStatus(status.position,changeFileMsg);
            // 如果返回原图下载结果，更新UI
            if (eventType == 2) {

                if(event.isSuccess()){
                    currImMessage.setImgOriginalDecryptUrl(changeFileMsg.getImgOriginalDecryptUrl());
                    if (mPagerAdapter != null) {
                        mPagerAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast(context, com.talletia.softda.R.string.str_download_original_finished);
                }else{
                    ToastUtil.showToast(context,
                            String.format(getString(com.talletia.softda.R.string.str_origin_pic_failed),result) );
                }
                rePostDelayed();
            }

        }

    }



    /**
     * For videos, event type 3 is the final result and type 1 is progress. Fields are copied into
     * the list item with the same id; without one, the event's message updates the load task. For
     * the current video, success plays the new file and rebuilds the pager, failure shows percent
     * -1 and a toast, and progress updates the percent.
     */
    private void dealVideoResult(OriginalFilePercentResultEvent event, ImMessage changeFileMsg) {


        int eventType = event.getEventType();
        int result = event.getResultCode();

        ImMessage existMsg = getExistMsg(changeFileMsg.messageId);
        if(existMsg != null){


            if(eventType == 3 && event.isSuccess()){
                existMsg.setImgOriginalDecryptUrl(changeFileMsg.getImgOriginalDecryptUrl());
            }

            existMsg.originalFilePath = changeFileMsg.originalFilePath;
            existMsg.originalFilePercent = changeFileMsg.originalFilePercent;
            existMsg.audioInterval = changeFileMsg.audioInterval;
            existMsg.originalFileSize = changeFileMsg.originalFileSize;
            existMsg.originalFileStatus = changeFileMsg.originalFileStatus;
            imageViewModel.updateFutureImg(existMsg);
        }else{
            imageViewModel.updateFutureImg(changeFileMsg);
        }

        UcsLog.d("NewImageViewActivity", " dealVideoResult msg.messageId =" +
                changeFileMsg.messageId + "getImgOriginalDecryptUrl()=" + changeFileMsg
                .getImgOriginalDecryptUrl() + ",originalFilePercent=" +
                changeFileMsg.originalFilePercent+",currentVideoPlayer="+currentVideoPlayer);

        // Remembered so the percent survives switching players.
        isLoadingVideoImMessage.put(changeFileMsg.messageId, changeFileMsg.originalFilePercent);

        // 如果是当前页显示的图片
        if ( currImMessage != null &&
                changeFileMsg.messageId.equals(currImMessage.messageId)) {
            UcsLog.d("NewImageViewActivity", " dealVideoResult is currImMessage =" + changeFileMsg.messageId);
            currImMessage.originalFilePercent = changeFileMsg.originalFilePercent;
            currImMessage.originalFilePath = changeFileMsg.originalFilePath;
            currImMessage.audioInterval = changeFileMsg.audioInterval;
            currImMessage.originalFileSize = changeFileMsg.originalFileSize;
            currImMessage.originalFileStatus = changeFileMsg.originalFileStatus;
            // 如果返回原文件下载结果，更新UI
            if (eventType == 3) {

                if(event.isSuccess()){
                    currImMessage.setImgOriginalDecryptUrl(changeFileMsg.getImgOriginalDecryptUrl());
                    if(currentVideoPlayer != null){
                        currentVideoPlayer.setLoadingPercent(currImMessage.originalFilePercent);
                        currentVideoPlayer.setVideoPathAndPlay(changeFileMsg.getImgOriginalDecryptUrl());
                    }
                    videoMsgIsPlaying = true;
                    if (mPagerAdapter != null) {
                        mPagerAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast(context, com.talletia.softda.R.string.str_download_original_finished);
                }else{

                    if(currentVideoPlayer != null){
                        currentVideoPlayer.setLoadingPercent(-1);
                    }
                    ToastUtil.showToast(this, String.format(getString(com.talletia.softda.R.string.str_origin_pic_failed),result));
                }

            }else if(eventType == 1){
                if(currentVideoPlayer != null){
                    currentVideoPlayer.setLoadingPercent(currImMessage.originalFilePercent);
                }
            }


        }
    }



    /**
     * First list item with the id, or null.
     */
    private ImMessage getExistMsg(String messageId) {
        if(mChatMessageList != null && !mChatMessageList.isEmpty()){
            for(ImMessage message: mChatMessageList){
                if(message.messageId.equals(messageId)){
                    return message;
                }
            }
        }
        return null;
    }


    /**
     * Download label with the formatted size in brackets; a size of 0 still gets brackets, a
     * negative one does not.
     */
    private String displayOriginImageSize(long filesize) {
        String str = getString(com.talletia.softda.R.string.str_download_origin_image);

        if(filesize >= 0){
            String fileSizeStr = FileUtil.formatFileSize(filesize);
            str = str + "(" + fileSizeStr + ")";
        }
        return str;
    }



    /**
     * Sets the original-image button from the message and its status record. With an original
     * under 100%, status 1 shows the size (hidden while the progress dialog is up) and status 2
     * shows the percent with cancel and stops the auto-hide. In every other case it is hidden.
     */
    private void updateOriginalImageStatus(ImMessage msg) {
        isCancelPostStatusBar = false;
        UcsLog.i("NewImageViewActivity", "updateOriginalImageStatus mid=" + msg.mid);
        //  初始状态，或者下载原图失败，显示下载原图按钮
        if (msg.hasOriginalImage
                && msg.originalFilePercent != 100
                && (getDownLoadStatus(msg.messageId) == 1)) {
            rlViewOriginalImage.setVisibility(View.VISIBLE);
            tvDownLoadOriginal.setText(displayOriginImageSize(msg.originalFileSize));
            btnDownLoadCancel.setVisibility(View.GONE);

            // 如果进度对话框在显示，则原图按钮是隐藏的
            if (progress != null && progress.isShowing()) {
                rlViewOriginalImage.setVisibility(View.GONE);
            } else {
                rlViewOriginalImage.setVisibility(View.VISIBLE);
            }

        }
        // 原图下载中，显示下载百分比和取消按钮
        else if (msg.hasOriginalImage
                && msg.originalFilePercent != 100
                && (getDownLoadStatus(msg.messageId) == 2)) {
            rlViewOriginalImage.setVisibility(View.VISIBLE);
            tvDownLoadOriginal.setText(msg.originalFilePercent + "%");
            btnDownLoadCancel.setVisibility(View.VISIBLE);
            isCancelPostStatusBar = true;
        }
        // 有原图且下载完成了，不显示原图按钮
        else if (msg.hasOriginalImage && msg.originalFilePercent == 100) {
            rlViewOriginalImage.setVisibility(View.GONE);
        } else if (!msg.hasOriginalImage) {
            rlViewOriginalImage.setVisibility(View.GONE);
        }
    }




    /**
     * Returns 1 when there is no record, so an untouched original reads as not downloading.
     */
    private int getDownLoadStatus(String messageId) {
        if(originalImgDownLoadStatusMap != null && originalImgDownLoadStatusMap.containsKey(messageId)){
            return originalImgDownLoadStatusMap.get(messageId).status;
        }
        return 1;
    }



    /**
     * Points both button listeners at this message and position before redrawing, so clicks act on
     * the page shown.
     */
    private void setCurrentOriginalImageStatus(int position, ImMessage message) {
        UcsLog.d("NewImageViewActivity"," setCurrentOriginalImageStatus position="+ position+"message="+message.messageId);
        downLoadClickListener.setMessage(message);
        downLoadClickListener.setPosition(position);
        cancelClickListener.setMessage(message);
        cancelClickListener.setPosition(position);
        updateOriginalImageStatus(message);
    }



    /**
     * Sends a cancel (operation 2) for each original still at status 2; combined sub-messages go
     * through their parent.
     */
    private void cancelAllOriginalDownLoad(){
        if(!originalImgDownLoadStatusMap.isEmpty()){
            for (Map.Entry<String, OriginalImgDownLoadStatus> entry : originalImgDownLoadStatusMap.entrySet()) {
                OriginalImgDownLoadStatus value = entry.getValue();
                if(value.status == 2){
                    String uuid = StringUtils.getUniqueStrId();

                    if(!isFromCombineDetail){
                        MessageHelper.originImageTransOperate(uuid, 2, value.msgId, "", originalRecipientUri);
                    }else{
                        MessageHelper.originImageTransOperate(uuid, 2, subMsgParentMsgId, value.msgId, parentChatRoomUri);
                    }
                }
            }
        }
    }


    /**
     * Chat key for traces: favoriteId for combined favorites, the parent chat for combine details,
     * otherwise the dialogue URI.
     */
    public String getChatUri(){

        if (isFromCombineDetail) {
            if(isFromFavorite){
                return favoriteId;
            }else{
                return parentChatRoomUri;
            }
        } else {
            return originalRecipientUri;
        }

    }



    /**
     * Opens an image trace (type 1001) only when none is open, so repeated calls before a finish
     * do not replace it.
     */
    private void startTrace() {
        if (TextUtils.isEmpty(traceReqId)) {
            traceReqId = StringUtils.getUniqueStrId();
            TraceUtil.build(traceReqId, 1001)
                    .setChatUri(getChatUri())
                    .setChatType(chatType)
                    .setChatName(chatName)
                    .setMergeMsgId(subMsgParentMsgId)
                    .setMsgId(currImMessage.messageId)
                    .start();
        }
    }



    /**
     * Closes the open trace only for the current page, so neighbouring pages loading in the
     * background do not close it, then clears the id.
     */
    private void finishTrace(int position, int width, int height, String path) {
        if (!TextUtils.isEmpty(traceReqId) && position == currPostion) {
            TraceUtil.update(traceReqId).setImgCount("1")
                    .setGetBigPicTime(getBigPicTime)
                    .setImgFile(path)
                    .setImgSize(String.valueOf(currFileSize))
                    .setImgDm(width + " * " + height)
                    .finish();
            traceReqId = "";
        }
    }



    /**
     * Opens a video trace (type 1020) on every video page selection, replacing any id still held.
     */
    private void startVideoTrace() {
        videoTraceReqId = StringUtils.getUniqueStrId();
        TraceUtil.build(videoTraceReqId, 1020)
                .start();
    }



    /**
     * Closes the open video trace with the chat fields, error and end reason, then clears them so
     * the next close starts empty.
     */
    private void finishVideoTrace() {
        if (!TextUtils.isEmpty(videoTraceReqId)) {
            TraceUtil.update(videoTraceReqId)
                    .setChatUri(getChatUri())
                    .setChatType(chatType)
                    .setChatName(chatName)
                    .setMergeMsgId(subMsgParentMsgId)
                    .setMsgId(currImMessage.messageId)
                    .setVideoError(videoError)
                    .setPlayEndReason(endReason)
                    .setPlayMode(silentPlay)
                    .finish();
            endReason = "";
            videoError = "";
            videoTraceReqId = "";
        }
    }



    /**
     * Back on a video closes its trace before normal key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean backFrom = event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && currImMessage != null
                && currImMessage.messageType == 5;
        if (backFrom) {
            finishVideoTrace();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Always closes the progress. It acts only for favorites whose favoriteId matches, turning the
     * first returned message into the one shown, with fileState forced to 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEnterFavoriteResultEvent(EnterFavoriteMsgResultEvent event){
        UcsLog.i("NewImageViewActivity", "dealEnterFavoriteResultEvent event="+event);
        dismissProgress();
        if(!isFromFavorite || enterParam == null){
            return;
        }
        MergeFavoriteMsg newFavoriteMsg = event.getFavoriteMsg();
        if(!enterParam.favoriteId.equals(newFavoriteMsg.favoriteId)){
            return;
        }
        if(newFavoriteMsg.msgList != null && !newFavoriteMsg.msgList.isEmpty()){
            ImMessage enterMessage = MessageHelper.changeToImMessage(newFavoriteMsg.msgList.get(0));
            if(enterMessage != null){
                enterMessage.fileState = 2;
                dealEnterResult(enterMessage);
            }
        }
    }







    /**
     * Shows the entered favorite with paths taken from enterParam. Images (sdkMsgType 3) start
     * downloads of a missing original and big picture, or mark an existing original as 100%.
     * Videos (messageType 5) use the big path as thumbnail, and an existing original is marked
     * complete with its byte length.
     */
    public void dealEnterResult(ImMessage enterMessage){

        currImMessage = enterMessage;
        firstMsg = enterMessage;

        String enterIntentBigPath = enterParam.bigPath;
        String enterIntentOriginPath = enterParam.originPath;
        UcsLog.i("NewImageViewActivity", "dealEnterResult msg="+enterMessage.testVideoMsg());
        if(currImMessage.sdkMsgType == 3){//图片

            currImMessage.setImgBigDecryptUrl(enterIntentBigPath);
            currImMessage.setImgOriginalDecryptUrl(enterIntentOriginPath);


            // 有原文件，且下载不全
            if (!TextUtils.isEmpty(currImMessage.originalFileServerPath)) {
                if (TextUtils.isEmpty(currImMessage.getImgOriginalDecryptUrl())
                        || !(new File(currImMessage.getImgOriginalDecryptUrl()).exists())) {
                    FavoriteMsgHelper.downLoadFavoriteFile(currImMessage, enterParam.favoriteId, 3);
                }else{
                    currImMessage.originalFilePercent = 100;
                    currImMessage.fileState = 2;
                }
            }
            if(TextUtils.isEmpty(currImMessage.getImgBigDecryptUrl())
                    || !( new File(currImMessage.getImgBigDecryptUrl()).exists())){
                FavoriteMsgHelper.downLoadFavoriteFile(currImMessage, enterParam.favoriteId, 2);
            }

            // 显示第一张
            showFirstImage();

        }else if(currImMessage.messageType == 5){//小视频

            currImMessage.setImgSmallDecryptUrl(enterIntentBigPath);
            currImMessage.setImgOriginalDecryptUrl(enterIntentOriginPath);
            if(!TextUtils.isEmpty(currImMessage.getImgOriginalDecryptUrl()) && (new File(currImMessage.getImgOriginalDecryptUrl()).exists()) ){
                currImMessage.originalFilePercent = 100;
                byte[] b = FileUtil.readByteFile(enterIntentOriginPath);
                if(b != null){
                    currImMessage.originalFileSize = b.length;
                }
                currImMessage.fileState = 2;
            }

            // 显示第一张
            showFirstVideo();
        }
    }




    /**
     * Shows the dialog only when it is not already showing, so repeated calls are harmless.
     */
    private void showProgress() {
        if (progress != null && !progress.isShowing()) {
            progress.show();
        }
    }





    /**
     * Dismisses only a showing dialog, so it can be called from any state.
     */
    private void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }


	
	/**
	 * Plain forward: same dialog as edited pictures, without temp-file cleanup.
	 */
	private void showForwardSubmitDialog(String imagePath ,Map<String ,String> uidAndNameMap){
		showEditForwardSubmitDialog(imagePath, uidAndNameMap, false);
	}


	
	/**
	 * Confirmation dialog for a forward to the chosen recipients: one recipient shows a portrait
	 * and name, several show a row of portraits. The first message in the forward map sets the
	 * prompt; when none is found the dialog closes. Cancel clears the map and, for edited
	 * pictures, deletes the edited file and its cache entry.
	 */
	private void showEditForwardSubmitDialog(String imagePath ,Map<String ,String> uidAndNameMap, boolean deleteEdit){
		UcsLog.i("NewImageViewActivity", "showForwardSubmitDialog");

		final Dialog dlg = new AlertDialog.Builder(this, R.style.DialogTransparent).create();
		Window window = dlg.getWindow();
		dlg.show();
		window.setContentView(R.layout.dlg_forward_submit);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		RelativeLayout oneOneHeaderRlt = (RelativeLayout) window.findViewById(R.id.rl_one_header);
		HorizontalScrollView manyHeaderHsv = (HorizontalScrollView) window.findViewById(R.id.rl_more_header);
		TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
		LinearLayout llHeaderList = (LinearLayout) window.findViewById(R.id.ll_header_list);
		ImageView ivImageView = (ImageView) window.findViewById(R.id.iv_header);
		TextView tvName = (TextView) window.findViewById(R.id.tv_name);
		TextView tvPromot = (TextView) window.findViewById(R.id.tv_forward_txt);
		EditText etLeaveMsg = (EditText) window.findViewById(R.id.et_forward_leave_message);
		TextView tvCancel = (TextView) window.findViewById(R.id.btn_cancel);
		TextView tvOk = (TextView) window.findViewById(R.id.btn_ok);

		List<String> uidList = new ArrayList<String>();
		for (Map.Entry<String, String> entry : uidAndNameMap.entrySet()) {
			uidList.add(entry.getKey());
		}

		if (uidList.size() == 1) {
			oneOneHeaderRlt.setVisibility(View.VISIBLE);
			manyHeaderHsv.setVisibility(View.GONE);

			String uid = uidList.get(0);
			PortraitUtil.fillIcenterPortrait(this, uid, ivImageView);
			tvName.setText(uidAndNameMap.get(uid));
			tvTitle.setText(R.string.str_send_to);
		} else {
			tvTitle.setText(R.string.str_send_to_more);
			oneOneHeaderRlt.setVisibility(View.GONE);
			manyHeaderHsv.setVisibility(View.VISIBLE);
			llHeaderList.removeAllViews();
			LinearLayout.LayoutParams lp = generateLp();
			lp.rightMargin = 5;

			for (String uid : uidList) {
				ImageView imageView = new ImageView(getApplicationContext());
				imageView.setLayoutParams(lp);
				imageView.setMaxHeight(40); // px
				imageView.setMaxWidth(40); // px
				PortraitUtil.fillIcenterPortrait(this, uid, imageView);
				llHeaderList.addView(imageView);
			}
		}
		// The forward map was filled by forwardMessage or editImage before the chooser opened.
		ImMessage fisrtMsg = MessageHelper.getForwardMsgMap().valueAt(0);
		if (fisrtMsg == null) {
			UcsLog.i("NewImageViewActivity", "showForwardSubmitDialog  fisrtMsg  is null ,so return");
			dlg.dismiss();
			return;
		}
		if (fisrtMsg.messageType == 1) {
			tvPromot.append(getString(R.string.pic));
		} else if(fisrtMsg.messageType == 5) {
			tvPromot.append(getString(R.string.video_msg));
		}

		tvCancel.setOnClickListener((View v) -> {
			dlg.dismiss();
			MessageHelper.clearForwardMsgMap();
			if(deleteEdit) {
				FileUtil.deleteEditImage(imagePath);
				EditImageDataCache.deletEditImageInfo(imagePath);
			}
		});

		tvOk.setOnClickListener((View v) -> {
			dlg.dismiss();
			String leaveMsg = etLeaveMsg.getText().toString();
			ImMessage imMessage = new ImMessage();
			// A typed note is sent as a text message along with the forward; with no note, null is
			// passed.
			if(!TextUtils.isEmpty(leaveMsg)) {
				imMessage.messageType = 0;
				imMessage.sdkMsgType = 1;
				imMessage.content = leaveMsg;
				imMessage.messageId = StringUtils.getUniqueStrId();
			} else {
				imMessage = null;
			}
			if(!deleteEdit) {
				MessageHelper.forwardMessage(currImMessage.chatRoomUri,imagePath, uidAndNameMap, imMessage);
			} else {
				// Edited pictures need the ChatTag extra; without it nothing is sent.
				String chatTag = getIntent().getStringExtra("ChatTag");
				if(chatTag != null) {
					MessageHelper.forwardEdit(currImMessage.chatRoomUri, chatTag, uidAndNameMap, imagePath, imMessage);
				}
			}
		});
	}



	private LinearLayout.LayoutParams generateLp() {
		final ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return (LinearLayout.LayoutParams) lp;
	}



	/**
	 * Download update for a favorite of combined messages. urlType 2 is the big picture, 3 the
	 * original image and 5 the video, and notifyType 1 carries the finished file. The list item is
	 * updated first, then the current message, with a pager rebuild, percent or playback for the
	 * current one.
	 */
	private void updateSubMsgOfMergeFavorite(DownloadInfo result) {
		ImMessage existMsg  = getExistMsg(result.msgId);
		if (existMsg == null) {
			return;
		}
		UcsLog.d("NewImageViewActivity", " updateSubMsgOfMergeFavorite is existMsg =" + existMsg.testVideoMsg());
		if (result.urlType == 2) {
			existMsg.fileState = 2;
			existMsg.setImgBigDecryptUrl(result.filePath);
			existMsg.contentForShow = result.contentForShow;
			existMsg.setLongPic(result.isLongPic);
		} else if(result.urlType == 3) {
			existMsg.originalFilePercent = result.downloadPercent;
			if(result.notifyType == 1) {
				File originalImgFile = new File(CleanStringUtil.verifyNonNullString(result.filePath));
				existMsg.originalFileSize = originalImgFile.length();
				existMsg.setImgOriginalDecryptUrl(result.filePath);
				existMsg.originalFilePath = result.filePath;
			}
		} else if(result.urlType == 5) {
			existMsg.originalFilePercent = result.downloadPercent;
			if(result.notifyType == 1) {
				byte[] content = FileUtil.readByteFile(result.filePath);
				if(content != null) {
					existMsg.originalFileSize = content.length;
				}
				existMsg.fileState = 2;
				existMsg.setImgOriginalDecryptUrl(result.filePath);
			}
		}
		isLoadingVideoImMessage.put(existMsg.messageId, existMsg.originalFilePercent);
		if (currImMessage == null || !result.msgId.equals(currImMessage.messageId)) {
			return;
		}
		if (result.urlType == 2) {
			dismissProgress();
			currImMessage.setImgBigDecryptUrl(result.filePath);
			currImMessage.contentForShow = result.contentForShow;
			currImMessage.setLongPic(result.isLongPic);
			if (mPagerAdapter != null) {
				mPagerAdapter.notifyDataSetChanged();
			}
		} else if(result.urlType == 3) {
			currImMessage.originalFilePercent = result.downloadPercent;
			if(result.notifyType == 1) {
				currImMessage.setImgOriginalDecryptUrl(result.filePath);
			}
		} else if(result.urlType == 5) {
			currImMessage.originalFilePercent = result.downloadPercent;
			if (currentVideoPlayer != null) {
				currentVideoPlayer.setLoadingPercent(result.downloadPercent);
			}
			if(result.notifyType == 1) {
				currImMessage.fileState = 2;
				currImMessage.setImgOriginalDecryptUrl(result.filePath);
				if (currentVideoPlayer != null) {
					currentVideoPlayer.setVideoDuration(currImMessage.audioInterval);
					currentVideoPlayer.setVideoPathAndPlay(result.filePath);
					videoMsgIsPlaying = true;
				}
				if (mPagerAdapter != null) {
					mPagerAdapter.notifyDataSetChanged();
				}
			}
		}
	}



	/**
	 * Plain favorite downloads for the current message only; merged favorites go to
	 * updateSubMsgOfMergeFavorite. Videos (urlType 5) play once notifyType 1 arrives with 100%,
	 * otherwise show progress. Images take the big picture (2) and redraw when it is done, or
	 * record original progress (3).
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealFavoriteFileDownLoadEvent(FavoriteFileDownLoadEvent event) {
		UcsLog.d("NewImageViewActivity", "dealFavoriteFileDownLoadEvent event=" + event+"currentMessage=" + currImMessage);
		DownloadInfo result = event.getResult();
		if (!isFromFavorite) {
			return;
		}
		if (currImMessage == null) {
			return;
		}
		if (!result.favoriteId.equals(favoriteId)) {
			return;
		}
		if (isFromMergeFavorite) {
			updateSubMsgOfMergeFavorite(result);
			return;
		} else if (!currImMessage.messageId.equals(result.msgId)) {
			return;
		}
		if (result.urlType == 5) {
			if(result.notifyType == 1 && result.downloadPercent == 100 ) {
				currImMessage.setImgOriginalDecryptUrl(result.filePath);
				currImMessage.originalFilePercent = 100;
				File originalImgFile = new File(CleanStringUtil.verifyNonNullString(result.filePath));
				currImMessage.originalFileSize = originalImgFile.length();
				currImMessage.fileState = 2;
				if (currentVideoPlayer != null) {
					currentVideoPlayer.setVideoDuration(currImMessage.audioInterval);
					currentVideoPlayer.setLoadingPercent(result.downloadPercent);
					currentVideoPlayer.setVideoPathAndPlay(result.filePath);
					videoMsgIsPlaying = true;
				}
			} else if(result.downloadPercent < 100) {
				if (currentVideoPlayer != null) {
					currImMessage.originalFilePercent = result.downloadPercent;
					currentVideoPlayer.setLoadingPercent(result.downloadPercent);
				}
			}
		} else if (currImMessage.messageType == 1) {
			if(result.urlType == 2) {
				currImMessage.setImgBigDecryptUrl(result.filePath);
				currImMessage.setLongPic(result.isLongPic);
				currImMessage.contentForShow = result.contentForShow;
				if (!TextUtils.isEmpty(result.contentForShow)) {
					// Show size arrives as "W*H"; "1080*1920" gives width 1080 and height 1920.
					String[] size = result.contentForShow.split("\\*");
					if (size != null && size.length > 1) {
						currImMessage.setImageShowWidth(Integer.parseInt(size[0]));
						currImMessage.setImageShowHeight(Integer.parseInt(size[1]));
					}
				}
				if(result.notifyType == 1) {
					showFirstImage();
				}
			} else if (result.urlType == 3) {
				currImMessage.originalFilePercent = result.downloadPercent;
				if (result.downloadPercent == 100) {
					currImMessage.setImgOriginalDecryptUrl(result.filePath);
				}
			}
		}
	}



	/**
	 * Opens the editor for an existing, non-empty file that is not a video or GIF; a missing or
	 * empty file shows a corrupt-file toast. A worker thread picks a temp file name in the app
	 * files dir from the current milliseconds, retrying while the name exists. It also puts the
	 * current message in the forward map for the edited send.
	 */
	private void editImage(String imagePath) {
		UcsLog.d("NewImageViewActivity", "editImage");
		File imageFile = new File(imagePath);
		if (imageFile.exists() && imageFile.length() != 0L) {
			if (!FileUtil.isVideoAndGifFile(imagePath)) {
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						String chatTag = getIntent().getStringExtra("ChatTag");
						Uri uri = Uri.fromFile(imageFile);
						File tempDir = new File(getFilesDir(), "iCenterImageTemp/");
						if (!tempDir.exists()) {
							tempDir.mkdirs();
						}
						String tempName = "iCenterImageTemp/" + System.currentTimeMillis() + ".jpg";
						File saveFile = new File(getFilesDir(), tempName);
						// pick another name while the file already exists
						while (saveFile.exists()) {
							String retryName = "iCenterImageTemp/" + System.currentTimeMillis() + ".jpg";
							saveFile = new File(getFilesDir(), retryName);
						}
						startActivityForResult(new Intent(NewImageViewActivity.this, IMGEditActivity.class)
								.putExtra("EXTRA_IMAGE_URI", uri)
								.putExtra("IMAGE_SAVE_PATH", saveFile.getAbsolutePath())
								.putExtra("fromActivity", 2)
								.putExtra("ChatTag", chatTag), 0);
						MessageHelper.clearForwardMsgMap();
						MessageHelper.addForwardMessage(currImMessage);
					}
				});
			}
			return;
		}
		Toast.makeText(this, getString(R.string.str_select_image_file_corrupted), Toast.LENGTH_SHORT).show();
	}



	/**
	 * Cancel button: resets the label, asks to stop the original download (operation 2, chats
	 * only) and records status 1 at the page position.
	 */
	class CancelClickListener implements View.OnClickListener{
		ImMessage message;
		int position;

		public void setMessage(ImMessage message) {
			this.message = message;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(message == null) {
				return;
			}
			UcsLog.i("NewImageViewActivity", "CancelClickListener onclick message" + message.messageId);
			//取消下载原图
			tvDownLoadOriginal.setText(displayOriginImageSize(message.originalFileSize));
			btnDownLoadCancel.setVisibility(View.GONE);
			String handlerId = StringUtils.getUniqueStrId();
			if(isFromCombineDetail) {
				if (!isFromFavorite)
					MessageHelper.originImageTransOperate(handlerId,2, subMsgParentMsgId,message.messageId, parentChatRoomUri);
			}else {
				if(!isFromFavorite)
					MessageHelper.originImageTransOperate(handlerId,2, message.messageId,"",message.chatRoomUri);
			}

			OriginalImgDownLoadStatus originalImgDownLoadStatus = new OriginalImgDownLoadStatus(message.messageId,message.originalFilePercent, 1, position);
			originalImgDownLoadStatusMap.put(originalImgDownLoadStatus.msgId,originalImgDownLoadStatus);
		}
	}



	/**
	 * Download button: shows the percent, stops the auto-hide, requests the original (chats only)
	 * and records status 2, so later progress events find their record.
	 */
	class DownLoadClickListener implements View.OnClickListener{
		ImMessage message;
		int position;

		public void setMessage(ImMessage message) {
			this.message = message;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(message == null) {
				return;
			}
			UcsLog.i("NewImageViewActivity", "DownLoadClickListener onclick message" + message.messageId);
			//开始下载图片
			tvDownLoadOriginal.setText(message.originalFilePercent + "%");
			btnDownLoadCancel.setVisibility(View.VISIBLE);
			if(handler != null){
				handler.removeCallbacks(statusBarRunnable);
			}
			if(isFromCombineDetail) {
				//合并转发聊天详情
				if (!isFromFavorite)
					MessageHelper.downLoadOriginalImage(parentChatRoomUri,message.sdkTime,subMsgParentMsgId, message.messageId);
			} else {
				if(!isFromFavorite)
					MessageHelper.downLoadOriginalImage(originalRecipientUri,message.sdkTime,message.messageId,"");
			}

			OriginalImgDownLoadStatus originalImgDownLoadStatus = new OriginalImgDownLoadStatus(message.messageId,message.originalFilePercent, 2, position);
			originalImgDownLoadStatusMap.put(originalImgDownLoadStatus.msgId,originalImgDownLoadStatus);
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	
	/**
	 * Display path from the load task, creating a task when missing; "" when there is none.
	 */
	private String getCurrentImagePath() {
		ImgLoadFutureTask task = imageViewModel.getImgLoadFutureTask(currImMessage);
		if (task == null) {
			imageViewModel.loadFutureImg(currImMessage);
			task = imageViewModel.getImgLoadFutureTask(currImMessage);
		}
		if (null != task) {
			String imagePath = task.getDisImagePath();
			if (!TextUtils.isEmpty(imagePath)) {
				return imagePath;
			}
		}
		return "";
	}



    /**
     * Delayed-finish message for single taps; a second tap within 1 s removes it.
     */
    private static final int MSG_DELAY_TO_FINISH = 220112;



    /**
     * Pixels a GIF tap may move and still count as a tap.
     */
    private static final float ACTION_MOVE_MAX_DISTANCE = 16;




    /**
     * Routes handler messages to the activity through a weak reference and drops them once the
     * activity is gone. The reference field is static, so it holds the activity of the handler
     * built last.
     */
    private static class ImageViewHandler extends Handler {
        private static WeakReference<NewImageViewActivity> mActivity;

        private ImageViewHandler(NewImageViewActivity activity) {
            mActivity = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            NewImageViewActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            UcsLog.i(TAG, "[ImageViewHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what) {
               
                // Big-picture timeout: closes the progress, and shows the error only when the
                // timed-out message is still on screen.
                case 351:
                case 431: {
                    activity.dismissProgress();
                    if (activity.currImMessage.messageId.equals((String)msg.obj)){
                        activity.tvErrorMsg.setText(R.string.decode_bitmap_error);
                        activity.tvErrorMsg.setVisibility(View.VISIBLE);
                    }
                    activity.updateShowImageMsg();
                    break;
                }
               
                case ConstMsgType.MSG_GET_JSON_BY_KEY_RESULT:
                    if (activity.progress != null && activity.progress.isShowing()) {
                        activity.progress.dismiss();
                    }
                    activity.finish();
                    break;

                // MSG_LOAD_IMAGE_MSG_RESULT
                case ConstMsgType.MSG_LOAD_IMAGE_MSG_RESULT:
                // The timeId filter drops results built for another instance. The current position
                // and message are taken from the bundle when the list was built around the current
                // message.
                if (msg.obj == null || !(msg.obj instanceof List))
                         break;
                    {
                    activity.dismissProgress();
                    Bundle data = msg.getData();
                    if (data != null)
                    {
                        long timeId = data.getLong("timeId", 0);
                        if (timeId != activity.thisActivityTimeId){
                            return;
                        }

                        if (data.getBoolean("isHaveCurrImMessage"))
                        {
                            activity.currPostion = data.getInt("currPosition");
                            activity.currImMessage = (ImMessage) data.getSerializable("currImMessage");
                        }
                    }
                    List<ImMessage> chatMessageList = (List<ImMessage>) msg.obj;
                    if (chatMessageList == null){
                        return;
                    }
                    UcsLog.d(TAG, "deal MSG_LOAD_IMAGE_MSG_RESULT chatMessageList.size = " + chatMessageList.size());
                    activity.initViewPagerData(chatMessageList);
                    activity.updateShowImageMsg();
                    break;
                }

                case ConstMsgType.MSG_RECALL:
                    activity.dealMsgRecall(msg);
                    break;

                // Held-back slice: stored for its side, and load-more on that side is armed.
                case ConstMsgType.MSG_PRELOAD_IMAGE_RESULT: {
                    if (msg.obj == null || !(msg.obj instanceof List)){
                        break;
                    }
                    activity.dismissProgress();
                    Bundle data = msg.getData();
                    if (data != null) {
                        long timeId = data.getLong("timeId", 0);
                        if (timeId != activity.thisActivityTimeId) {
                            return;
                        }
                        boolean isLeft = data.getBoolean("isLeft");
                        if (isLeft) {
                            activity.preChatImageLeft = (List<ImMessage>) msg.obj;
                            activity.canLoadMoreBoundaryLeft = true;
                        } else {
                            activity.preChatImageRight = (List<ImMessage>) msg.obj;
                            activity.canLoadMoreBoundaryRight = true;
                        }
                    }
                    break;
                }

                // MSG_RESULT_FROM_FAVORITE_MERGE
                case ConstMsgType.MSG_RESULT_FROM_FAVORITE_MERGE: {
                    List<ImMessage> chatMessageList = (List<ImMessage>) msg.obj;
                    if (chatMessageList == null){
                        return;
                    }
                    UcsLog.d(TAG, "deal MSG_RESULT_FROM_FAVORITE_MERGE chatMessageList.size = " + chatMessageList.size());
                    // arg1 carries the current message's index in the list.
                    activity.currPostion = msg.arg1;
                    activity.initViewPagerDataFromMergeFavorite(chatMessageList);
                    activity.updateShowImageMsg();
                    break;
                }
               
                // A single tap on an image, 500 ms after release.
                case MSG_DELAY_TO_FINISH:
                    UcsLog.i(TAG, "ConstMsgType.MSG_VOIP_DELAY_TO_FINISH exec onBackPressed()");
                    activity.onBackPressed();
                    break;

                default:
                    break;
            }
        }
    }



    /**
     * 支持长按 双指缩放 原图大小居中显示
     */
    private class MulitPointTouchListener implements View.OnTouchListener {
        /**
         * 不做操作标志位，缩小到小于等于初始化大小时用到
         */
        static final int NONE = 0;
        /**
         * 移动标志位
         */
        static final int DRAG = 1;
        /**
         * 缩放标志位
         */
        static final int ZOOM = 2;
        /**
         * GIF view that this listener moves and scales through its matrix.
         */
        public ImageView image;
        /**
         * 当前矩阵
         */
        Matrix matrix = new Matrix();
        /**
         * 操作开始时保存的矩阵
         */
        Matrix savedMatrix = new Matrix();
        /**
         * 操作模式
         */
        int mode = NONE;
        /**
         * 触点与点之间的间距  小于10 长按生效
         */
        PointF downPoint = new PointF();
        /**
         * Release point; a release within ACTION_MOVE_MAX_DISTANCE of downPoint counts as a tap.
         */
        PointF upPoint = new PointF();

        //临时中点
        PointF mid = new PointF();
        /**
         * 双指按下时两指间的距离
         */
        float oldDist = 1f;

        /**
         * 初始化比例 用于始终保持图片不能小于初始状态
         */
        private float initScale;

        /**
         * 最大初始化比例  最少初始化比例的4倍
         */
        private float maxScale;
        /**
         * 起始时间
         */
     long startTime = 0;
        /**
         * 结束时间
         */
     long endTime = 0;

        /**
         * Sets initScale from the drawable size against the screen: fill (larger ratio) when
         * exactly one side exceeds the screen, fit (smaller ratio) when both fit or both exceed;
         * where both rules match, the second wins. 540x1000 on 1080x2000 gives min(2.0, 2.0) =
         * 2.0, and 2160x1000 gives max(0.5, 2.0) = 2.0. maxScale is four times initScale.
         */
        private MulitPointTouchListener(ImageView image) {
            this.image = image;
            float pictureHeight = 0;
            float pictureWidth = 0;
            if (image.getDrawable() != null) {
                pictureHeight = image.getDrawable().getIntrinsicHeight();
                pictureWidth = image.getDrawable().getIntrinsicWidth();
            }
            if ((pictureWidth > screenWidth && pictureHeight < screenHeight)
                    || (pictureWidth <= screenWidth && pictureHeight >= screenHeight)) {
                initScale = Math.max(screenWidth * 1f / pictureWidth, screenHeight * 1f / pictureHeight);
            }
            if ((pictureWidth <= screenWidth && pictureHeight <= screenHeight)
                    || (pictureWidth >= screenWidth && pictureHeight >= screenHeight)) {
                initScale = Math.min(screenWidth * 1f / pictureWidth, screenHeight * 1f / pictureHeight);
            }
            maxScale = initScale * 4;
        }

        /**
         * Drives drag and pinch through the matrix and decides taps. It returns false, so the
         * long-click listener still sees the touch.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            image.setScaleType(ImageView.ScaleType.MATRIX);
            ImageView view = (ImageView) v;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                //单指按下，长按时候响应
                case MotionEvent.ACTION_DOWN:
                    UcsLog.d(TAG, "ACTION_DOWN");
                    startTime = SystemClock.elapsedRealtime();
                    // The matrix starts from what FIT_CENTER drew, so the switch to MATRIX does
                    // not jump.
                    matrix.set(view.getImageMatrix()); // 把图片现在的形式拷贝给Matrix
                    savedMatrix.set(matrix);
                    downPoint.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;
                //多点触控
                case MotionEvent.ACTION_POINTER_DOWN:
                    UcsLog.d(TAG, "ACTION_POINTER_DOWN");
                    oldDist = spacing(event);
                    // A pinch starts only with fingers more than 10 px apart, so the scale ratio
                    // never uses a near-zero distance.
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                        mode = ZOOM;
                    }
                    break;
                //根据距离初始化值和起始时间判断是否是长按
                case MotionEvent.ACTION_UP:
                    UcsLog.d(TAG, "ACTION_UP");
                    endTime = SystemClock.elapsedRealtime();
                    upPoint.set(event.getX(), event.getY());
                    // A short tap closes the viewer; a hold of 0.8 s or more arms the long-press
                    // menu.
                    if (spacing(downPoint, upPoint) < ACTION_MOVE_MAX_DISTANCE) {
                        mode = NONE;
                        double time = (endTime - startTime) / 1000.0;

                        if (time >= 0.8) {
                            isLongTouch = true;
                        } else {
                            {
                                UcsLog.i(TAG, "=========>MulitPointTouchListener exec onBackPressed");
                                onBackPressed();
                            }
                        }
                    }
                    break;
                //多点松开
                case MotionEvent.ACTION_POINTER_UP:
                    UcsLog.d(TAG, "ACTION_POINTER_UP");
                    mode = NONE;
                    break;
                //滑动，图片跟手移动
                case MotionEvent.ACTION_MOVE:

                    if (mode == DRAG) {
                        float dx = event.getX() - downPoint.x;
                        float dy = event.getY() - downPoint.y;
                        RectF matrixRectF = getMatrixRectF();
                        // No panning along an axis where the image fits on the screen.
                        if (matrixRectF.width() <= screenWidth) {
                            dx = 0;
                        }
                        if (matrixRectF.height() <= screenHeight) {
                            dy = 0;
                        }
                        matrix.set(savedMatrix);
                        matrix.postTranslate(dx, dy);
                    } else if (mode == ZOOM) {
                        float newDist = spacing(event);

                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            // Pinch factor, limited so curScale stays between initScale and
                            // maxScale: with curScale 2, factor 5 and max 8, 10 exceeds 8, so the
                            // factor becomes 4.
                            float tScale = newDist / oldDist;
                            float curScale = getScale();

                            //当小于最大时按照正常比例缩放  大于时 不变
                            if (((curScale <= maxScale) && (tScale >= 1))
                            //当大于初始化比例时，可以缩小
                                    || ((curScale >= initScale) && (tScale <= 1))) {

                                // 缩小 不能小于最小初始化比例
                                if (tScale * curScale < initScale) {
                                    //不能够再缩小
                                    tScale = initScale / curScale;
                                }
                                //放大不能大于最大初始化比例
                                if (tScale * curScale > maxScale) {
                                    tScale = maxScale / curScale;
                                }
                                matrix.postScale(tScale, tScale, mid.x, mid.y);
                            }
                        }
                    }
                    checkBorderAndCenter(mode);
                    // Movement of more than 10 px from the press cancels the long press.
                    isLongTouch = spacing(event, downPoint) > 10f ? false : true;
                    view.setImageMatrix(matrix);
                    break;
            }
            return false;
        }

        //修正图片与边界的偏移，缩放时小于屏幕的图片居中
        private void checkBorderAndCenter(int mode) {
            // Pushes edges back to the screen when the image is larger than it. While zooming, a
            // smaller dimension is centred: deltaX is the screen centre minus the image centre.
            // With screen 1080 and the image from 100 to 700, 540 - 700 + 300 = 140, moving it to
            // 240..840.
            RectF rect = getMatrixRectF();
            float deltaX = 0;
            float deltaY = 0;
            /**
             * 如果图片宽度大于屏幕
             */
            if (rect.width() >= screenWidth) {
                if (rect.left > 0) {
                    deltaX = -rect.left;
                }
                if (rect.right < screenWidth) {
                    deltaX = screenWidth - rect.right;
                }
            }
            if (rect.height() >= screenHeight) {
                if (rect.top > 0) {
                    deltaY = -rect.top;
                }
                if (rect.bottom < screenHeight) {
                    deltaY = screenHeight - rect.bottom;
                }
            }
            //如果图片宽度或者高度小于屏幕
            if (mode == ZOOM) {
                if (rect.width() < screenWidth) {
                    /**
                     * 做一下移动处理
                     */
                    deltaX = (screenWidth * 0.5f - rect.right) + 0.5f * rect.width();
                }
                if (rect.height() < screenHeight) {
                    /**
                     * 做一下移动处理
                     */
                    deltaY = (screenHeight * 0.5f - rect.bottom) + 0.5f * rect.height();
                }
            }

            matrix.postTranslate(deltaX, deltaY);
        }

        //获取当前缩放比例
        public final float getScale() {
            // X scale only; scaling here is uniform, so it stands for both axes.
            float[] values = new float[9];
            matrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        //按当前矩阵的缩放和平移计算图片所占区域
        private RectF getMatrixRectF() {
            // Drawable bounds mapped through the current scale and translation.
            Rect bounds = image.getDrawable().getBounds();
            float[] values = new float[9];
            matrix.getValues(values);
            RectF rect = new RectF();
            float left = values[Matrix.MTRANS_X];
            float top = values[Matrix.MTRANS_Y];
            rect.set(left, top, bounds.width() * values[Matrix.MSCALE_X] + left,
                    bounds.height() * values[Matrix.MSCALE_Y] + top);
            return rect;
        }
    }



    /**
     * Builds pages from mChatMessageList: a VideoPlayer view for videos, and a zoom view loaded by
     * autoLoadImage for images.
     */
    private class SamplePagerAdapter extends PagerAdapter {
        private int mChildCount = 0;
        private LayoutInflater inflater;
        SamplePagerAdapter(){
            inflater = getLayoutInflater();
        }
        @Override
        public int getCount() {
            return mChatMessageList.size();
        }

        @Override
        public void notifyDataSetChanged() {
            this.mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        /**
         * After notifyDataSetChanged, the next getCount() calls return POSITION_NONE, so the pages
         * the pager holds are rebuilt. With three pages there are three NONE answers, then the
         * default.
         */
        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
        /**
         * Instantiating any page hides the GIF view; favorites switch from firstImage to the pager
         * here.
         */
        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            long startTime = SystemClock.elapsedRealtime();
            final View view;
            ImMessage imMessage = mChatMessageList.get(position);
            showView.setVisibility(View.GONE);
            if (isFromFavorite){
                imageViewPager.setVisibility(View.VISIBLE);
                firstImage.setVisibility(View.GONE);
            }
            // 视频消息
            if(imMessage.messageType == 5){
                UcsLog.i(TAG, " 0213>>instantiateItem position=" + position + ",imMessage="+imMessage.testVideoMsg());
                // The player view moves into the pager, so firstVideoRoot is emptied.
                view = initVideoPlayer(position, imMessage, container);
                firstVideoRoot.removeAllViews();
                firstVideoRoot.setVisibility(View.GONE);

            }else{
                view = inflater.inflate(R.layout.view_show_imageview, container, false);
                TextView imageInfoTv = view.findViewById(R.id.image_info);
                SubsamplingScaleImageView photoView = view
                        .findViewById(R.id.iv_image);
                autoLoadImage(position,photoView);
                // 显示图片尺寸信息
                Boolean _showImageInfo = PreferenceUtil.getBoolean("showImageInfo",false);
                boolean showImageInfo = _showImageInfo == null?false:_showImageInfo.booleanValue();
                if(showImageInfo){
                    ImgLoadFutureTask imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(mChatMessageList.get(position));
                    if(null != imgLoadFutureTask){
                        String desImagePath = imgLoadFutureTask.getDisImagePath();
                        if((!TextUtils.isEmpty(desImagePath))&&(!desImagePath.contains("_s"))){
                            File desImageFile = new File(desImagePath);
                            if(desImageFile.exists()){
                                imageInfoTv.setVisibility(View.VISIBLE);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(desImagePath, options);
                                imageInfoTv.setText(String.format(Locale.CHINA,"%d*%d, %dk",
                                        options.outWidth,options.outHeight,desImageFile.length()>>10));
                            }else{
                                imageInfoTv.setVisibility(View.GONE);
                            }
                        }else {
                            imageInfoTv.setVisibility(View.GONE);
                        }
                    }
                }

                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showOptPopwindow(v);
                       return false;
                    }
                });

                if (tvErrorMsg != null && tvErrorMsg.getVisibility() == View.VISIBLE){
                    tvErrorMsg.setVisibility(View.GONE);
                }
            }
            
                // The position tag and insertion at index 0 precede the auto-start check below.
                view.setTag(position);
                // Now just add the view to ViewPager and return it
                container.addView(view, 0);
                // The first video starts by itself when its page is built: combine details always
                // post playVideoRunnable, others only when an mp4 path exists and
                // videoMsgIsPlaying is set.
                if(imMessage.messageType == 5) {
                    if (firstVideoMsgId.equals(imMessage.messageId) && currentVideoPlayer != null){
                        if (isFromCombineDetail){
                            if (handler != null){
                                handler.postDelayed(playVideoRunnable, 100);
                            }
                        }
                        else{
                            ImgLoadFutureTask imgLoadFutureTask = ImageViewModel.getIns().
                                    getImgLoadFutureTask(imMessage);
                            String disImagePath = "";

                            if (imgLoadFutureTask != null){
                                disImagePath = imgLoadFutureTask.getDisImagePath();
                            }

                            if (!TextUtils.isEmpty(disImagePath) && disImagePath.contains(".mp4")){
                                if (videoMsgIsPlaying) {
                                    handler.postDelayed(playVideoRunnable, 100);
                                }
                            }
                        }
                    }
                }
            long endTime = SystemClock.elapsedRealtime();
            long useTime = endTime - startTime;

            UcsLog.i(TAG, " 0213>>instantiateItem position=" + position + ", use time: " + useTime +"ms");

            return view;
        }

        /**
         * Removes the page and its player. Positions past the end after the list shrank are
         * ignored.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position >= mChatMessageList.size())
                return;
            final ImMessage imMessage = mChatMessageList.get(position);
            if (imMessage.messageType == 5) {
                videoPlayers.remove(position);
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    /**
     * Wraps a page's zoom view. The constructor parameters arrive as initial, min limit, touch and
     * max scale (autoLoadImage's order) and are stored as minLimitScale, minScale, maxLimitScale
     * and maxScale. While a finger is down the wider range (min limit to max) applies. On release
     * the narrower one (initial to touch) is restored, snapping below-initial back to centre and
     * above-touch down to the touch scale.
     */
    private class ImageOnTouchListener implements View.OnTouchListener {
        private SubsamplingScaleImageView photoView;
        private float minLimitScale;
        private float minScale;
        private float maxLimitScale;
        private float maxScale;
        private ImageOnTouchListener(SubsamplingScaleImageView photoView,
                                     float minLimitScale,float minScale,float maxLimitScale,float maxScale){
            this.photoView = photoView;
            this.minLimitScale = minLimitScale;
            this.minScale = minScale;
            this.maxLimitScale = maxLimitScale;
            this.maxScale = maxScale;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            int e = action & MotionEvent.ACTION_MASK;
            if (e == MotionEvent.ACTION_DOWN) {
                if(photoView!=null){
                    photoView.setMinScale(minScale);
                    photoView.setMaxScale(maxScale);
                }
                // The press time goes into the activity-wide startTime, shared with every page.
                startTime = SystemClock.elapsedRealtime();
                int pointerIndex = ((action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);
                pDown.set(x, y);
            } else if (e == MotionEvent.ACTION_UP) {
                long upTime = SystemClock.elapsedRealtime();
                boolean flag = false;
                double time = 0;
                if (photoView!=null) {
                    photoView.setMinScale(minLimitScale);
                    photoView.setMaxScale(maxLimitScale);
                    float curScale = photoView.getScale();
                    if (curScale < minLimitScale) {
                        photoView.resetScaleAndCenter();
                    } else if (curScale > maxLimitScale) {
                        photoView.setScaleAndCenter(maxLimitScale,
                                photoView.getCenter());
                    }

                    int pointerIndex = ((action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);
                    pUp.set(x, y);
                    // A release within 10 px is a tap. A tap released within 1 s of the previous
                    // tap's release is a double tap and cancels the pending finish. A single tap
                    // held at most 0.8 s schedules a finish in 500 ms: a release at 0.1 s
                    // schedules it for 0.6 s, and a second release at 0.4 s, 0.3 s later, cancels
                    // it.
                    if (spacing(pDown, pUp) < 10f) {
                        time = (upTime - startTime) / 1000.0;
                        double isSlide = (upTime - endTime) / 1000.0;
                        if (isSlide <= 1.0) {
                            // 距上次点击不超过1秒，视为双击，取消延迟关闭
                            if (handler != null){
                                handler.removeMessages(MSG_DELAY_TO_FINISH);
                            }
                            flag = true;
                        } else if (time <= 0.8 && handler != null) {
                            // 单击：延迟关闭，等待可能的第二次点击
                            handler.sendEmptyMessageDelayed(MSG_DELAY_TO_FINISH, 500);
                        }
                    }
                }
                // After a double tap endTime is reset, so a third tap starts a new pair.
                if (flag) {
                    endTime = 0;
                } else {
                    endTime = upTime;
                }
            }
            return false;
        }
    }
}
