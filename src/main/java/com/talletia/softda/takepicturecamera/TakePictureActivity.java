/*
 * Runs a camera screen: it opens the default camera into a preview, captures a JPEG, then
 * downsamples, orients and scales it and writes it into a temp folder under the app's files
 * directory. After a successful capture, a review pane shows the saved photo. From there the user
 * can retake, send the file back to the caller, or open IMGEditActivity, whose result under
 * request code 0 is sent instead. Buttons are gated by canClickOtherButtonFlag, which is false
 * while a capture is in flight, and by a 5000 ms window after the shutter press. takePhotoPath
 * names the current capture file, which is deleted on retake, close or after editing.
 */
package com.talletia.softda.takepicturecamera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.com.talletia.android.glide.GlideUtils;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.edit_image.imaging.IMGEditActivity;
import com.talletia.softda.edit_image.imaging.core.bean.EditImageInfo;
import com.talletia.softda.edit_image.imaging.core.util.EditImageDataCache;
import com.talletia.softda.edit_image.imaging.core.util.IMGUtils;
import com.talletia.softda.moa.bean.EditImageOperation;
import com.talletia.softda.util.CleanStringUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements the focus callback so that CircleOnCamera focus requests are forwarded to the
 * preview.
 */
public class TakePictureActivity extends UcsActivity implements CircleOnCamera.IAutoFocus,View.OnClickListener{

    private CameraPreview mPreview;
    private static final String TAG = "TakePictureActivity";
    /**
     * Time of the last shutter press. Capture, lens and flash actions are ignored for
     * FAST_CLICK_DELAY_TIME after it, and takePictureAgain resets it to 0 so a retake can fire at
     * once.
     */
    private long lastClickTime = 0;
    private ImageView showPhoto;
    private ViewSwitcher switcher;
    Camera open;
    private CircleOnCamera mcircleOnCamera;
    /**
     * In milliseconds, compared against System.currentTimeMillis differences.
     */
    private final int FAST_CLICK_DELAY_TIME= 5000;
    /**
     * Set false when takePicture is requested and back to true in the jpeg callback's finally
     * block, so buttons and the back key are inert while a capture is being processed.
     */
    private boolean canClickOtherButtonFlag = true;

    private ImageButton photo;
    private ImageButton flashAuto;
    private ImageButton lensChange;
    private ImageButton cameraClosed;
    private ImageButton closeCameraFinish;
    private ImageButton flashClose;
    private TextView takeAgain;
    private TextView comeEdit;
    private TextView sendButton;
    /**
     * Absolute path of the saved capture. It is null before the first capture and after a failed
     * one.
     */
    private String takePhotoPath = null;
    File mImageEditFile;
    File mImageEditFile1;
    File mImageFile;
    private ViewStub funIntroductionVs; //first entrance to activity
    private ImageView ivFunctionIntroductionImg;
    private TextView btnNext;

    private RelativeLayout introductionQuarantineView;
    private RotateSensorUtil sensorUtil;
    /**
     * Device angle sampled from the sensor at the shutter press. The jpeg callback rotates the
     * bitmap by its negation.
     */
    private int curRotatoAngle;
    /**
     * Replaced by the list the editor returns. sendImage reads only its first entry.
     */
    private ArrayList<EditImageOperation> editSendInfoList = new ArrayList<>();
    /**
     * Buttons handed to RotateSensorUtil. They are filled by addViews before startAnim runs.
     */
    private ArrayList<View> rotateViews =  new ArrayList<>();
    /**
     * Screen size from getScreenMetrix. It sets the width of the scaled capture.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static int REQUEST_PERMISSION_CODE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_picture_activity);
        getScreenMetrix(this);
        showPhoto = (ImageView) findViewById(R.id.show_photo);
        switcher = (ViewSwitcher) findViewById(R.id.take_bottom);
        mcircleOnCamera = (CircleOnCamera) findViewById(R.id.circleOnCamera);
        mcircleOnCamera.setIAutoFocus(this);
        // Camera.open throws when the camera is unavailable. The activity then finishes before any
        // other view is set up, which is why onDestroy null-checks sensorUtil.
        try{
            open = Camera.open();
        }catch (RuntimeException e){
            e.printStackTrace();
            finish();
            return;
        }
        mPreview = new CameraPreview(this,open,mcircleOnCamera);
        FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
        preview.addView(mPreview);
        // initView must run before addViews, which adds the buttons it looks up, and addViews
        // before startAnim, which receives the filled list.
        initView();
        checkFirstEditImageEnter();
        addViews();
        startAnim();

    }
    private void initView() {
        photo = (ImageButton) findViewById(R.id.photo);
        lensChange = (ImageButton) findViewById(R.id.lensChange);
        cameraClosed = (ImageButton) findViewById(R.id.close_camera);//关闭相机
        flashClose =(ImageButton)findViewById(R.id.flash_closed);//打开/关闭闪光灯
        flashAuto = (ImageButton) findViewById(R.id.flash_auto);
        takeAgain = (TextView) findViewById(R.id.take_again);//重拍
        comeEdit = (TextView) findViewById(R.id.edit_image);//编辑
        sendButton = (TextView)findViewById(R.id.send);//发送
        funIntroductionVs = (ViewStub)findViewById(R.id.vs_function_introduction);
        introductionQuarantineView = (RelativeLayout)findViewById(R.id.introduction_quarantine);
        closeCameraFinish = (ImageButton)findViewById(R.id.close_camera_finish);//关闭相机
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo) {//拍照
            takePhotoEvent();
        } else if (id == R.id.lensChange) {//摄像头切换
            changeLensEvent(v);
        } else if (id == R.id.close_camera) {//关闭相机
            closeCameraEvent();
        } else if (id == R.id.flash_closed) {//打开/关闭闪光灯
            closeFlashEvent();
        }else if(id == R.id.flash_auto){//自动闪光灯
            autoFlashEvent();
        }else if(id == R.id.take_again){//重拍
            takeAgainEvent();
        }else if(id == R.id.edit_image){//编辑上传
            editImageEvent();
        }else if(id == R.id.send){//发送
            sendEvent();
        }else if(id == R.id.close_camera_finish){//关闭相机
            closeCameraEventAfterTake();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the editor launched by editImageEvent. The editor saved to a new path,
        // so the unedited capture is deleted and the edited file is sent along with the returned
        // edit operations.
        if (resultCode == RESULT_OK && requestCode == 0) {
            if(takePhotoPath != null){
                FileUtil.deleteEditImage(takePhotoPath);
            }
            String filePath = data.getStringExtra("IMAGE_SAVE_PATH");
            editSendInfoList = data.getParcelableArrayListExtra("editImageInfoList");
            sendImage(filePath);
        }

    }
    @Override
    public void autoFocus() {
        mPreview.setAutoFocus();
    }

    /**
     * Receives the JPEG bytes after takePicture. Preview stops, the bytes are turned into a saved
     * file, and the review pane shows it.
     */
    Camera.PictureCallback jpeg=new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmap = null;
            boolean captureFailed = false;
            try {
                open.stopPreview();
                // Only proceeds when external storage is mounted, although the file itself is
                // written under getFilesDir().
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File dirFile = new File(getFilesDir(), "iCenterImageTemp/");
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }

                    // Name comes from the current millis. The loop keeps generating names until it
                    // finds a file that does not exist.
                    String imageName = "iCenterImageTemp/" + System.currentTimeMillis() + ".jpg";
                    File mImageFile = new File(getFilesDir(), imageName);
                    while (mImageFile.exists()) { //防止重名
                        imageName = "iCenterImageTemp/" + System.currentTimeMillis() + ".jpg";
                        mImageFile = new File(getFilesDir(), imageName);
                    }
                    // Steps in order: downsample on decode, rotate to the camera display
                    // orientation (flipped when getCameraPosition is false), stretch to screen
                    // aspect, undo the device tilt, then write a quality-100 JPEG.
                    bitmap =compressPhoto(data);
                    bitmap = rotateBitmapByDegree(bitmap);
                    takePhotoPath = mImageFile.getAbsolutePath();

                    // Width matches the screen's aspect at a height of 1920. For a 1080×2340
                    // screen this is 1080*1920/2340 ≈ 886.15, so the image becomes about 886×1920
                    // whatever its own aspect.
                    float scale = mScreenWidth * 1920.0F / (float) mScreenHeight;
                    bitmap = zoomImg(bitmap, scale, 1920.0F);
                    // The angle is negated: a sampled angle of 90 rotates the bitmap by -90.
                    bitmap = rotateBitmap(bitmap, -curRotatoAngle);
                    writeBitmap(takePhotoPath, bitmap);
                } else {
                    Toast.makeText(TakePictureActivity.this, R.string.str_personal_info_sd_noaccess,
                            Toast.LENGTH_SHORT).show();
                    bitmap = null;
                }
            } catch (Exception p) {
                p.printStackTrace();
                bitmap = null;
                takePhotoPath = null;
                captureFailed = true;
                try {
                    open.startPreview();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } finally {
                if (!captureFailed) {
                    mPreview.setVisibility(View.GONE);
                    switcher.setDisplayedChild(1);
                }
                if (null != bitmap) {
                    GlideUtils.INSTANCE.loadImage(TakePictureActivity.this, takePhotoPath, showPhoto, null);
                }
                // Re-enabled on every outcome, so the buttons cannot stay locked after a capture
                // attempt.
                canClickOtherButtonFlag = true;
            }
        }
    };

    /**
     * Rotates by the preview's display orientation and, when getCameraPosition is false, also
     * flips vertically after the rotation. On OutOfMemoryError the input bitmap is returned
     * unchanged. The source is recycled only when a distinct bitmap was produced, since
     * createBitmap can hand back the same object.
     */
    public Bitmap rotateBitmapByDegree(Bitmap bm) {
        //使用摄像头朝向对图片进行镜像处理
        Matrix matrix = new Matrix();
        matrix.postRotate(mPreview.getCameraDisplayOrientation(this));
        if (!mPreview.getCameraPosition()) {
            matrix.postScale(1, -1);
        }
        Bitmap newBm = null;
        try {
            //旋转得到新的bitmap
            newBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {

        }
        if (newBm == null) {
            newBm = bm;
        }
        //如果返回null表示图片已经是原来的，没有生成新的图片。则不需要回收
        //否则回收原旋转图，保留新版的。
        if (bm != newBm) {
            bm.recycle();
        }
        return newBm;
    }
    /**
     * Does nothing for an empty path or a null bitmap. A file that cannot be opened is only
     * logged, and the stream is closed in finally whenever it was opened.
     */
    private void writeBitmap(String filePath, Bitmap bitmap) {
        if (TextUtils.isEmpty(filePath) || bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the path to the caller as "editBeforeImgUri" and finishes. When the editor returned
     * operations, the first one is cached as an EditImageInfo keyed by that path, so the caller
     * can look it up.
     */
    private void sendImage(String filePath) {
        Intent intent = new Intent();
        intent.putExtra("editBeforeImgUri", filePath);
        if(editSendInfoList != null && editSendInfoList.size() > 0) {
            EditImageOperation editImageOperation  =  editSendInfoList.get(0);
            EditImageInfo editImageInfo = new EditImageInfo(2,
                    editImageOperation.getTextResult(),editImageOperation.getDoodleResult(),
                    editImageOperation.getMosaicResult(),editImageOperation.getClipResult());
            EditImageDataCache.addEditImageInfo(filePath, editImageInfo);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press and only when no capture is in flight. In the review
        // pane, or within 5000 ms of a shutter press, it returns to the preview. Otherwise it
        // closes the screen. During a capture the key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(canClickOtherButtonFlag){
                if ((switcher.getDisplayedChild() != 0)
                        || (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME)) {
                    takePictureAgain();
                } else {
                    finish();
                }
                return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deletes the capture file and returns to the live preview. Clearing lastClickTime lets the
     * shutter work again immediately.
     */
    public void takePictureAgain(){
        if(takePhotoPath != null){
            FileUtil.deleteEditImage(takePhotoPath);
        }
        mPreview.setVisibility(View.VISIBLE);
        switcher.setDisplayedChild(0);
        lastClickTime = 0;
    }

    /**
     * Gated only by the 5000 ms window, which also blocks repeat presses while the jpeg callback
     * runs.
     */
    private void takePhotoEvent() {
        if(System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME){
            return;
        }
        canClickOtherButtonFlag = false;
        lastClickTime = System.currentTimeMillis();
        // Uses the camera the preview currently holds, not necessarily the one opened in onCreate,
        // since lens switching goes through the preview.
        open=mPreview.getmCamera();
        if(sensorUtil != null) {
            // Angle is taken at the press, not when the picture arrives.
            curRotatoAngle = sensorUtil.getCurAngle();
        }
        open.takePicture(null,null,jpeg);
        UcsLog.d(TAG, "takePhotoEvent");
    }

    /**
     * Requires the preview to have finished any earlier lens change, no capture in flight, and the
     * shutter window elapsed.
     */
    private void changeLensEvent(View v) {
        if (!mPreview.getChangeLenfinish()) {
            return;
        }
        if(!canClickOtherButtonFlag){
            return;
        }
        if(System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME){
            return;
        }

        UcsLog.d(TAG, "changeLensEvent");
        mPreview.change(v);
        // Shows the closed-flash icon when the flash state is 1 or getCameraPosition is false, and
        // the auto icon otherwise.
        if ((mPreview.getFlashState() == 1) || (!mPreview.getCameraPosition())) {
            flashClose.setBackgroundResource(R.drawable.flash_lamp_closed);
        } else {
            flashClose.setBackgroundResource(R.drawable.flash_lamp_auto);
        }
    }

    /**
     * Deletes any capture before closing, so no temp file outlives a cancelled session.
     */
    private void closeCameraEvent() {
        if(!canClickOtherButtonFlag){
            return;
        }
        if(takePhotoPath != null){
            FileUtil.deleteEditImage(takePhotoPath);
        }
        finish();
    }
    /**
     * Same gating and cleanup as closeCameraEvent, bound to the close button shown in the review
     * pane.
     */
    private void closeCameraEventAfterTake(){
        if(!canClickOtherButtonFlag){
            return;
        }
        if(takePhotoPath != null){
            FileUtil.deleteEditImage(takePhotoPath);
        }
        finish();
    }

    /**
     * Toggles the flash through the preview, then refreshes the icon with the same rule as
     * changeLensEvent.
     */
    private void closeFlashEvent() {
        if(!canClickOtherButtonFlag){
            return;
        }
        if(System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME){
            return;
        }
        UcsLog.d(TAG, "openFlash");
        mPreview.openFlash();
        if ((mPreview.getFlashState() == 1) || (!mPreview.getCameraPosition())) {
            flashClose.setBackgroundResource(R.drawable.flash_lamp_closed);
        } else {
            flashClose.setBackgroundResource(R.drawable.flash_lamp_auto);
        }
    }

    /**
     * Same gates as closeFlashEvent, but no icon change.
     */
    private void autoFlashEvent() {
        if(!canClickOtherButtonFlag){
            return;
        }
        if(System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME){
            return;
        }
        mPreview.setFlashAuto();
    }

    private void takeAgainEvent() {
        if(!canClickOtherButtonFlag){
            return;
        }

        UcsLog.d(TAG, "takeAgainEvent");
        takePictureAgain();
    }

    /**
     * Opens the editor on the capture with a fresh unique save path in the same temp folder.
     * Request code 0 is what onActivityResult matches to send the edited file.
     */
    private void editImageEvent() {
        if(!canClickOtherButtonFlag){
            return;
        }

        UcsLog.d(TAG, "editImageEvent");
        String editPath = CleanStringUtil.verifyNonNullString(takePhotoPath);
        Uri uri = Uri.fromFile(new File(editPath));
        File dirFile = new File(getFilesDir(), "iCenterImageTemp/");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String imageName = "iCenterImageTemp/" + System.currentTimeMillis() + ".jpg";
        File mImageEditFile = new File(getFilesDir(), imageName);
        while (mImageEditFile.exists()) { //防止重名
            imageName = "iCenterImageTemp/" + System.currentTimeMillis() + ".jpg";
            mImageEditFile = new File(getFilesDir(), imageName);
        }
        String fileUrl = mImageEditFile.getAbsolutePath();
        startActivityForResult(
                new Intent(this, IMGEditActivity.class)
                        .putExtra("EXTRA_IMAGE_URI",uri)
                        .putExtra("IMAGE_SAVE_PATH", fileUrl)
                        .putExtra("fromActivity",3), 0);
    }

    /**
     * Sends the unedited capture. editSendInfoList is empty here unless an editor result arrived
     * earlier.
     */
    private void sendEvent() {
        if(!canClickOtherButtonFlag){
            return;
        }
        UcsLog.d(TAG, "sendEvent");
        sendImage(takePhotoPath);
    }
    /**
     * Shows the one-time edit introduction only while the preference tag is set. A ViewStub with a
     * parent has not been inflated yet, so a second call does not inflate it again.
     */
    private void checkFirstEditImageEnter(){
        if (!PreferenceUtil.getEditImageFirstTag()){
            return;
        }
        if (funIntroductionVs.getParent() != null) {
            View view = funIntroductionVs.inflate();
            introductionQuarantineView.setVisibility(View.VISIBLE);
            ivFunctionIntroductionImg = (ImageView) view.findViewById(R.id.iv_introduction_image);
            TextView textTag = (TextView) view.findViewById(R.id.textTag);
            String title = getString(R.string.str_edit_image_fun_introduction_title);
            String content = getString(R.string.str_edit_image_fun_introduction_content_second);
            // Builds the text as a bold title plus line break, plain text, bold content, plain
            // text, and only when both title and content are non-empty.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                SpannableString titleSpannableString = new SpannableString(title+"\r\n");
                titleSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
                String textTemp = getString(R.string.str_edit_image_fun_introduction_content_first);
                SpannableString contentSpannableString = new SpannableString(content);
                contentSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗

                String textTemp3 = getString(R.string.str_edit_image_fun_introduction_content_third);

                textTag.append(titleSpannableString);
                textTag.append(textTemp);
                textTag.append(contentSpannableString);
                textTag.append(textTemp3);
            }

            btnNext = (TextView) view.findViewById(R.id.bnt_next);
            // Dismissing hides the overlay and clears the preference tag, so the introduction is
            // not shown on later visits.
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    funIntroductionVs.setVisibility(View.GONE);
                    introductionQuarantineView.setVisibility(View.GONE);
                    PreferenceUtil.setEditImageFirstTag(false);
                }
            });
        }
    }

    /**
     * Reads the default display's pixel size. onCreate calls it before any capture can use the
     * values.
     */
    private void getScreenMetrix(Context mContext) {
        WindowManager WM = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = WM.getDefaultDisplay();
        display.getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
    }
    /*将图片缩放到指定的宽高
     *bm：需要缩放的图片
     *newWight、newHeight：目标宽高
     *return：缩放后的图片
     */
    public static Bitmap zoomImg(Bitmap bm, float newWight, float newHeight) {
        int width = bm.getWidth(); // 得到图片的宽，高
        int height = bm.getHeight();
        Matrix matrix = new Matrix(); // 创建操作图片用的对象
        float scaleWight =  (newWight / width);
        float scaleHeight = (newHeight / height);
        matrix.postScale(scaleWight, scaleHeight); // 调整比例
        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return bitmap;
    }
    /*
    * 代码设置透明的状态栏和虚拟导航栏
    * */
    private void transparentBar()
    {
        //判断手机系统版本号
        if (Build.VERSION.SDK_INT >= 21) {
            //版本在5.0以上有效，透明状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }  else if (Build.VERSION.SDK_INT >= 19) {
            //版本在4.4以上有效，透明状态栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * First pass decodes only the bounds. The sample size comes from the side ratio to 1980,
     * taking the larger of the two. For 4000×3000 both round(2.02) and round(1.52) give 2, and
     * that value goes to IMGUtils.inSampleSize. Sides up to 1980 keep a sample size of 1.
     */
    private Bitmap compressPhoto(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth>1980) {
            options.inSampleSize = IMGUtils.inSampleSize(Math.round((options.outWidth * 1f) / 1980f));
        }

        if (options.outHeight>1980) {
            options.inSampleSize = Math.max(options.inSampleSize,
                    IMGUtils.inSampleSize(Math.round((options.outHeight * 1f) / 1980f)));
        }

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Starts the sensor helper that uses rotateViews. onDestroy unregisters it.
     */
    private void startAnim(){
        sensorUtil = new RotateSensorUtil(this, rotateViews);
    }

    private void addViews() {
        rotateViews.add(lensChange);
        rotateViews.add(cameraClosed);
        rotateViews.add(flashClose);
    }

    /*将图片按照某个角度进行旋转
     *bm：需要旋转的图片
     *orientationDegree：旋转角度
     *return：旋转后的图片
     */
    public Bitmap rotateBitmap(Bitmap bm, int orientationDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegree);
        Bitmap newBm = null;
        try {
            //旋转得到新的bitmap
          newBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {

        }
        if (newBm == null) {
            newBm = bm;
        }
        //如果返回null表示图片已经是原来的，没有生成新的图片。则不需要回收
        //否则回收原旋转图，保留新版的。
        if (bm != newBm) {
            bm.recycle();
        }
        return newBm;
    }

    @Override
    protected void onDestroy() {
        // sensorUtil is null when onCreate finished early because the camera failed to open, hence
        // the check.
        super.onDestroy();
        if (null != sensorUtil) {
            sensorUtil.unregisterSensor();
        }
        SensorController.getInstance(this).stop();
    }
}
