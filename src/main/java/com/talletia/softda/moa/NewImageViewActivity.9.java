package com.talletia.softda.moa;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.model.ImgLoadFutureTask;
import com.talletia.softda.moa.smallvideo.videorecorder.VideoPlayer;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.photoview.HackyViewPager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import pl.droidsonroids.gif.GifImageView;

public class NewImageViewActivity extends UcsActivity implements View.OnClickListener, HackyViewPager.onPageScrolledListener
{
    private static final String TAG = "NewImageViewActivity";

    private static final int MSG_DELAY_TO_FINISH = 220112;

    private static final float ACTION_MOVE_MAX_DISTANCE = 16;

    private HackyViewPager imageViewPager;

    private SubsamplingScaleImageView firstImage;

    private GifImageView showView;

    private TextView tvErrorMsg;

    private LinearLayout firstVideoRoot;

    private ProgressDialog progress;

    private ImMessage currImMessage;

    private int currPostion = 0;

    private Handler handler;

    private boolean isLongTouch = true;

    private int screenWidth = 0;
    private int screenHeight = 0;
    private List<ImMessage> preChatImageLeft;
    private List<ImMessage> preChatImageRight;
    private boolean canLoadMoreBoundaryLeft;
    private boolean canLoadMoreBoundaryRight;
    private List<ImMessage> mChatMessageList = null;
    private long startTime = 0;
    private long endTime = 0;
    private PointF pDown = new PointF();
    private PointF pUp = new PointF();

    private long thisActivityTimeId = 0;

    private ConcurrentHashMap<Integer, VideoPlayer> videoPlayers = new ConcurrentHashMap<>();
    private VideoPlayer currentVideoPlayer = null;
    private boolean videoMsgIsPlaying;

    private boolean isFromFavorite;
    private boolean isFromCombineDetail = false;
    private String firstVideoMsgId = "";
    private String messageId;
    private ImageViewModel imageViewModel;


    private static class ImageViewHandler extends Handler {
        private static WeakReference<NewImageViewActivity> mActivity;

        /**
         * The activity is held weakly so queued messages do not keep it alive. Once it is
         * collected, handleMessage ignores every message.
         */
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
               
                case 351:
                case 431: {
                    activity.dismissProgress();
                    // The error text is shown only when the failed message is the one on screen.
                    // The progress dialog is dismissed and the page refreshed for any message id.
                    // msg.obj must be a String here.
                    if (activity.currImMessage.messageId.equals((String)msg.obj)){
                        activity.tvErrorMsg.setText(R.string.decode_bitmap_error);
                        activity.tvErrorMsg.setVisibility(View.VISIBLE);
                    }
                    activity.updateShowImageMsg();
                    break;
                }
               
                case 150102:
                    // Dismiss the dialog before finishing so its window is not left attached to a
                    // finished activity.
                    if (activity.progress != null && activity.progress.isShowing()) {
                        activity.progress.dismiss();
                    }
                    activity.finish();
                    break;

                // MSG_LOAD_IMAGE_MSG_RESULT
                case 160302:
                // A non-List payload is ignored before anything else, so the progress dialog stays
                // up in that case.
                if (msg.obj == null || !(msg.obj instanceof List))
                         break;
                    {
                    activity.dismissProgress();
                    Bundle data = msg.getData();
                    if (data != null)
                    {
                        // Results tagged with another timeId were requested by a different
                        // instance of this screen, so they are dropped without touching the pager.
                        long timeId = data.getLong("timeId", 0);
                        if (timeId != activity.thisActivityTimeId){
                            return;
                        }

                        // Position and current message are replaced before initViewPagerData, so
                        // the rebuilt pager opens on the message the loader chose.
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

                case 160405:
                    activity.dealMsgRecall(msg);
                    break;

                case 160802: {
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
                        // Stores the next batch for one edge of the pager and marks that edge as
                        // able to load more. The pager itself is not rebuilt here.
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
                case 160901: {
                    List<ImMessage> chatMessageList = (List<ImMessage>) msg.obj;
                    if (chatMessageList == null){
                        return;
                    }
                    UcsLog.d(TAG, "deal MSG_RESULT_FROM_FAVORITE_MERGE chatMessageList.size = " + chatMessageList.size());
                    activity.currPostion = msg.arg1;
                    activity.initViewPagerDataFromMergeFavorite(chatMessageList);
                    activity.updateShowImageMsg();
                    break;
                }
               
                // Posted 500 ms after a single tap in ImageOnTouchListener and removed again if a
                // second tap arrives within one second, so only an unanswered tap closes the
                // viewer.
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

        private MulitPointTouchListener(ImageView image) {
            this.image = image;
            float pictureHeight = 0;
            float pictureWidth = 0;
            if (image.getDrawable() != null) {
                pictureHeight = image.getDrawable().getIntrinsicHeight();
                pictureWidth = image.getDrawable().getIntrinsicWidth();
            }
            // A picture larger than the screen on exactly one axis gets the larger ratio, so it
            // fills the screen. On a 1080x1920 screen, a 2160x960 picture gets max(0.5, 2.0) =
            // 2.0.
            if ((pictureWidth > screenWidth && pictureHeight < screenHeight)
                    || (pictureWidth <= screenWidth && pictureHeight >= screenHeight)) {
                initScale = Math.max(screenWidth * 1f / pictureWidth, screenHeight * 1f / pictureHeight);
            }
            // A picture smaller or larger on both axes gets the smaller ratio, so it fits
            // entirely. When a side equals the screen, both conditions can match and this
            // assignment wins.
            if ((pictureWidth <= screenWidth && pictureHeight <= screenHeight)
                    || (pictureWidth >= screenWidth && pictureHeight >= screenHeight)) {
                initScale = Math.min(screenWidth * 1f / pictureWidth, screenHeight * 1f / pictureHeight);
            }
            // Zooming is limited to four times the initial scale.
            maxScale = initScale * 4;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Setting MATRIX on every touch is what makes the setImageMatrix call below take
            // effect.
            image.setScaleType(ImageView.ScaleType.MATRIX);
            ImageView view = (ImageView) v;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                //单指按下，长按时候响应
                case MotionEvent.ACTION_DOWN:
                    UcsLog.d(TAG, "ACTION_DOWN");
                    startTime = SystemClock.elapsedRealtime();
                    matrix.set(view.getImageMatrix()); // 把图片现在的形式拷贝给Matrix
                    savedMatrix.set(matrix);
                    downPoint.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;
                //多点触控
                case MotionEvent.ACTION_POINTER_DOWN:
                    UcsLog.d(TAG, "ACTION_POINTER_DOWN");
                    oldDist = spacing(event);
                    // Zoom starts only when the fingers are more than 10 apart, which keeps
                    // newDist / oldDist away from a tiny divisor.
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
                    // The finger moved less than 16 between down and up. A hold of 0.8 s or more
                    // counts as a long touch, and anything shorter is a tap that closes the
                    // viewer.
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
                        // The offset is measured from the down point and applied to savedMatrix,
                        // so moves do not accumulate. An axis on which the image fits the screen
                        // cannot be dragged.
                        float dx = event.getX() - downPoint.x;
                        float dy = event.getY() - downPoint.y;
                        RectF matrixRectF = getMatrixRectF();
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
                            float tScale = newDist / oldDist;
                            // matrix was just reset to savedMatrix, so curScale is the scale at
                            // the start of the pinch, not the live one.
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
                                    // tScale is clamped so that curScale * tScale stays within
                                    // [initScale, maxScale]. With curScale 1.5, initScale 1 and a
                                    // pinch of 0.5, the product 0.75 is too small, so tScale
                                    // becomes 1 / 1.5 ≈ 0.667.
                                    tScale = maxScale / curScale;
                                }
                                matrix.postScale(tScale, tScale, mid.x, mid.y);
                            }
                        }
                    }
                    checkBorderAndCenter(mode);
                    // isLongTouch is cleared once the touch strays more than 10 from the down
                    // point.
                    isLongTouch = spacing(event, downPoint) > 10f ? false : true;
                    view.setImageMatrix(matrix);
                    break;
            }
            // Returning false leaves the event unconsumed for other listeners on the view.
            return false;
        }

        //修正图片与边界的偏移，缩放时小于屏幕的图片居中
        private void checkBorderAndCenter(int mode) {
            RectF rect = getMatrixRectF();
            float deltaX = 0;
            float deltaY = 0;
            /**
             * 如果图片宽度大于屏幕
             */
            if (rect.width() >= screenWidth) {
                // On an axis wider than the screen, an edge that has pulled inside the screen is
                // pushed back, so no gap shows.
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
                // While zooming, an axis narrower than the screen is centred. The formula equals
                // screenWidth / 2 minus the rect's centre. With screen 1080 and rect 100..700,
                // deltaX = 540 - 700 + 300 = 140, giving 240..840.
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
            float[] values = new float[9];
            matrix.getValues(values);
            // Only the X scale is read. Scaling here always uses the same factor on both axes.
            return values[Matrix.MSCALE_X];
        }

        //按当前矩阵的缩放和平移计算图片所占区域
        private RectF getMatrixRectF() {
            Rect bounds = image.getDrawable().getBounds();
            float[] values = new float[9];
            matrix.getValues(values);
            RectF rect = new RectF();
            float left = values[Matrix.MTRANS_X];
            float top = values[Matrix.MTRANS_Y];
            // The area is rebuilt from the drawable bounds, scale and translation only. Rotation
            // or skew in the matrix would not be reflected.
            rect.set(left, top, bounds.width() * values[Matrix.MSCALE_X] + left,
                    bounds.height() * values[Matrix.MSCALE_Y] + top);
            return rect;
        }
    }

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
         * After notifyDataSetChanged, the first mChildCount calls report POSITION_NONE. This
         * forces ViewPager to destroy and recreate every page. Later calls fall back to the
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
        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            long startTime = SystemClock.elapsedRealtime();
            final View view;
            ImMessage imMessage = mChatMessageList.get(position);
            // The pager page replaces the standalone views used for the first item, so they are
            // hidden once a page is built.
            showView.setVisibility(View.GONE);
            if (isFromFavorite){
                imageViewPager.setVisibility(View.VISIBLE);
                firstImage.setVisibility(View.GONE);
            }
            // 视频消息
            if(imMessage.messageType == 5){
                UcsLog.i(TAG, " 0213>>instantiateItem position=" + position + ",imMessage="+imMessage.testVideoMsg());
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
                // A missing preference may come back as null and is treated as false.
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
                                // Only the dimensions are decoded, so no bitmap memory is
                                // allocated. File length >> 10 gives whole KB, so 204800 bytes
                                // shows as 200k.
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
            
                view.setTag(position);
                // Now just add the view to ViewPager and return it
                container.addView(view, 0);
                if(imMessage.messageType == 5) {
                    // Only the video the screen was opened on auto-plays, 100 ms after its page is
                    // built. From a combined detail it always plays. Otherwise it plays only if
                    // its cached path is an .mp4 and it was playing before.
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

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The list may have shrunk since the page was created, and this guard keeps get() from
            // going out of range.
            if (position >= mChatMessageList.size())
                return;
            final ImMessage imMessage = mChatMessageList.get(position);
            if (imMessage.messageType == 5) {
                // Players are keyed by page position, so a destroyed video page drops its entry.
                videoPlayers.remove(position);
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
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
            // During the gesture the wider minScale/maxScale bounds apply. On release, the limit
            // bounds are restored and the image snaps back into them.
            if (e == MotionEvent.ACTION_DOWN) {
                if(photoView!=null){
                    photoView.setMinScale(minScale);
                    photoView.setMaxScale(maxScale);
                }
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
                    // Below the lower limit the view resets. Above the upper limit it is pinned at
                    // maxLimitScale around the current centre.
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
                    if (spacing(pDown, pUp) < 10f) {
                        time = (upTime - startTime) / 1000.0;
                        // endTime holds the previous tap's release time. A tap within one second
                        // of it counts as a double tap and cancels the pending close.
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
                // Resetting endTime after a double tap stops a third tap from pairing with the
                // second.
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
