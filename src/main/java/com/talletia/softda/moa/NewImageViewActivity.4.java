package com.talletia.softda.moa;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.settings.utils.SecretSetttingsUtil;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.photoview.HackyViewPager;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class NewImageViewActivity extends UcsActivity implements View.OnClickListener,HackyViewPager.onPageScrolledListener
{

    private Context context;

    private int currPostion = 0;
    private ImMessage currImMessage;

    private HackyViewPager imageViewPager;
    private SamplePagerAdapter mPagerAdapter;
    private TextView tvErrorMsg;

    private RelativeLayout rlViewOriginalImage;

    private Handler handler;

    private boolean forward = false;

    private String originalRecipientUri;

    private String messageId; //大图消息ID

    private boolean isLongTouch = true;

    private SubsamplingScaleImageView currShowView;

    private String loadReqId;

    private long loadingStart = 0; //加载图片开始时间

    private TextView tvLoadedTime;

    private List<ImMessage> mChatMessageList = null;
    private long firstLoadTakeTime = 0;
    private String currFilePath; //当前展示图片路径
    public CountDownLatch countDownLatch = new CountDownLatch(1);
    private SubsamplingScaleImageView firstImage;
    private TextView tvFirstLoadedTime;

    private boolean isFirstLoadData = false;
    private long getBigPicTime = 0;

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
            // The first batch after a fresh load replaces the list instead of merging with it, and
            // it does so only once.
            if(isFirstLoadData)
            {
                mChatMessageList.clear();
                isFirstLoadData = false;
            }

            // A left-hand load puts the new batch in front of the current entries, so the pager
            // index has to be moved; currCount records how many entries were merged away as
            // duplicates.
            if(isLoadMoreBoundaryLeft)
            {
                // A full page of 50, the size both queries ask for, means more images may exist on
                // this side, so the boundary load is armed again.
                if(list.size() == 50)
                {
                    canLoadMoreBoundaryLeft = true;
                }
                // Example: 10 shown, 50 loaded and 2 of them already shown gives originCount 60, a
                // merged size of 58 and currCount 2.
                originCount = mChatMessageList.size() + list.size();
                // Removing before adding keeps each message once and moves it to its place in the
                // new batch; this relies on ImMessage equality.
                mChatMessageList.removeAll(list);
                mChatMessageList.addAll(0, list);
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

        if (mPagerAdapter == null)
        {

            mPagerAdapter = new SamplePagerAdapter();
            // The adapter is set before the position, so setCurrentItem has pages to select.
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
                // Reset here so the next batch is appended on the right unless a left-hand load
                // sets the flag again.
                isLoadMoreBoundaryLeft = false;
                imageViewPager.setCurrentItem(currPostion + mChatMessageList.size() - currCount, false);
            }
            else
            {
                imageViewPager.setCurrentItem(currPostion);
            }
        }

    }
    
    public void initViewPagerDataFromMergeFavorite(List<ImMessage> list)
    {
        UcsLog.d("NewImageViewActivity", "initViewPagerDataFromMergeFavorite -----");
        // mChatMessageList must already be set here, because clear() on null throws.
        mChatMessageList.clear();
        mChatMessageList.addAll(list);

        if (imageViewPager == null)
        {
            imageViewPager = (HackyViewPager) findViewById(R.id.vp_image_pager);
        }
        
        // The view-original-image control is hidden for all images shown through this path.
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

    private void updateToBigPic(ImMessage imMessage)
    {
        UcsLog.d("NewImageViewActivity", "updateToBigPic imMessage" + imMessage);
        // Results for other messages are ignored, so only the image requested in messageId updates
        // the view.
        if(imMessage.messageId.equals(messageId))
        {
            // Only fileState 2 and 1 are handled; any other state leaves the progress and the
            // latch as they are.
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
                    // Until now getBigPicTime holds the request start time; from here on it holds
                    // the elapsed milliseconds.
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
                    
                    // Without a handler the delayed dismiss never runs and the progress indicator
                    // stays up.
                    if(handler != null)
                    {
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
    

    private boolean canLoadMoreBoundaryLeft; //剩下还有图片没？
    private boolean canLoadMoreBoundaryRight; //剩下还有图片没？
    private boolean isRight = false;

    private boolean isLoadMoreBoundaryLeft = false; //是否向左加载更多图片
    private List<ImMessage> preChatImageLeft;

    private List<ImMessage> preChatImageRight;

    private boolean isFromChatFiles;

    @Override
    public void onPageScrollToBoundaryRight()
    {
        if(isRight && canLoadMoreBoundaryRight)
        {
            if(isFromChatFiles)
            {
                // Cleared before loading so repeated boundary callbacks trigger at most one load
                // until a full page re-arms it.
                canLoadMoreBoundaryRight = false;
                // Preloaded images are used once, then dropped, so this side loads nothing more
                // until it is re-armed.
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

                    // The right-hand and left-hand queries differ only in the sixth argument, and
                    // both are anchored on the current message's mid.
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

    @Override
    public void onPageScrollToBoundaryLeft()
    {
        if(!isRight && canLoadMoreBoundaryLeft)
        {
            if(isFromChatFiles)
            {
                // Cleared first so repeated boundary callbacks trigger at most one load.
                canLoadMoreBoundaryLeft = false;
                if(preChatImageLeft != null)
                {
                    // Tells initViewPagerData to prepend the batch and shift the current position.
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

    public void dealLongPressedTouch(View view)
    {
        UcsLog.d("NewImageViewActivity", "dealLongPressedTouch");
        if (isLongTouch)
        {
            if (!isFinishing())
            {
                // currFilePath must be set before a long press, because new File(null) throws.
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

        // Cleared after every call, so only the first long press after isLongTouch is set again
        // shows the menu or toast.
        isLongTouch = false;
    }

    /**
     * Distance between the first two pointers, so the event needs at least two; for example (0,0)
     * and (3,4) give 5.
     */
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private float spacing(PointF start, PointF end)
    {
        float x = start.x - end.x;
        float y = start.y - end.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Distance from the primary pointer to the given point.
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
        // Writes into the caller's PointF instead of returning a new one.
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
        UcsLog.d("NewImageViewActivity", "scanPhoto imgFileName[" + imgFileName + "]");
        // Failures are only logged; the caller is never told whether the scan was requested.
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
        
        if (currShowimagePath != null && tvLoadedTime != null && new File(currShowimagePath).exists())
        {
            // elapsedRealtime is monotonic, so loadingStart must come from the same clock for the
            // difference to be meaningful.
            long end = SystemClock.elapsedRealtime();

            // A start time not earlier than now gives no usable duration, so the label is hidden.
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
        
        // The first-load time is shown only while the detail-info setting is on.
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
        // A stale position from the pager can outrun the list after a reload; such a view keeps
        // only its tag.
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

}
