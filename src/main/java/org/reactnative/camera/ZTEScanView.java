/*
 * Hosts a barcode-scanning camera preview that decodes one preview frame at a time. The frame
 * callback starts a BarCodeScannerAsyncTask with the shared MultiFormatReader. When that task
 * completes, the reader is reset and another single frame is requested, so frames are never
 * queued. Setters choose the accepted formats, switch scanning on, and attach or detach a MaskView
 * overlay whose window is configured through static fields. The React Native host lifecycle
 * callbacks open and close the camera, checking the camera permission first.
 */
package org.reactnative.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.LifecycleEventListener;
import com.google.android.cameraview.CameraView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Set;

import org.reactnative.camera.tasks.BarCodeScannerAsyncTask;
import org.reactnative.camera.tasks.BarCodeScannerAsyncTaskDelegate;
import org.reactnative.camera.utils.IPermissionDialog;
import org.reactnative.camera.utils.PermissionDialogUtil;

public class ZTEScanView extends CameraView implements LifecycleEventListener, BarCodeScannerAsyncTaskDelegate {
    public ZTEScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZTEScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, true);
        mContext = context;
        // The mask is created once here but is shown only after setScanAreaLimit(true) adds it as
        // a child.
        mMaskView = new MaskView(mContext);
        addCallback(new Callback() {
            @Override
            public void onFramePreview(CameraView cameraView, byte[] data, int width, int height, int orientation) {
                // Frames are ignored until setShouldScanBarCodes(true), and only when the view
                // itself acts as the decoding delegate.
                boolean scan = mShouldScanBarCodes && cameraView instanceof BarCodeScannerAsyncTaskDelegate;
                if (!scan) {
                    return;
                }
                // A buffer shorter than 1.5 bytes per pixel is dropped (a 1920 by 1080 frame needs
                // 3,110,400 bytes). The next single frame is requested at once, which keeps the
                // one-frame loop alive.
                if (data.length < 1.5 * width * height) {
                    startOneshotPreview();
                    return;
                }
                if (scan) {
                    BarCodeScannerAsyncTaskDelegate delegate = (BarCodeScannerAsyncTaskDelegate) cameraView;
                    // The task receives the scan-area flag and the current screen orientation, and
                    // this view is passed as its delegate.
                    new BarCodeScannerAsyncTask(delegate, mMultiFormatReader, data, width, height, mScanAreaLimit, getResources().getConfiguration().orientation).execute();
                }
            }

            @Override
            public void onCameraOpened(CameraView mCameraView) {
            }

            @Override
            public void onMountError(CameraView mCameraView) {
            }
        });
    }

    /**
     * With an empty body, layout requests made on this view schedule no new layout pass.
     */
    @Override
    @SuppressLint("all")
    public void requestLayout() {
    }

    private MaskView mMaskView;
    private boolean mScanAreaLimit;
    private Context mContext;

    private MultiFormatReader mMultiFormatReader;
    private BarcodeType mBarCodeTypes = null;

    private boolean mIsPaused = false;
    private boolean mIsNew = true;

    private boolean mShouldScanBarCodes = false;

    public enum BarcodeType {
        ONE_D, TOW_D, ALL
    }

    /**
     * Sizes the preview to fill the view at the camera aspect ratio and centres it, letting the
     * overflow on one axis run off-screen; the mask gets the same bounds. Portrait example: 1080
     * by 1920 with ratio 1.333 gives 1440 by 1920 and an offset of -180, so the preview spans -180
     * to 1260.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final View preview = getView();
        if (preview == null) {
            return;
        }
        final float width = right - left;
        final float height = bottom - top;
        final float ratio = getAspectRatio().toFloat();
        int orientation = getResources().getConfiguration().orientation;
        int cameraWidth;
        int cameraHeight;
        this.setBackgroundColor(0xFF000000);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ratio * height < width) {
                cameraHeight = (int) (width / ratio);
                cameraWidth = (int) width;
            } else {
                cameraWidth = (int) (ratio * height);
                cameraHeight = (int) height;
            }
        } else {
            if (ratio * width > height) {
                cameraHeight = (int) (ratio * width);
                cameraWidth = (int) width;
            } else {
                cameraWidth = (int) (height / ratio);
                cameraHeight = (int) height;
            }
        }
        int offsetWidth = (int) ((width - cameraWidth) / 2);
        int offsetHeight = (int) ((height - cameraHeight) / 2);
        final int l = offsetWidth;
        final int t = offsetHeight;
        final int r = offsetWidth + cameraWidth;
        final int b = offsetHeight + cameraHeight;
        preview.layout(l, t, r, b);
        mMaskView.layout(l, t, r, b);
    }

    public void setBarCodeTypes(BarcodeType codeType) {
        mBarCodeTypes = codeType;
        initBarcodeReader();
    }

    private void initBarcodeReader() {
        // A fresh reader replaces the old one on each call, so a type change takes effect from the
        // next frame task.
        mMultiFormatReader = new MultiFormatReader();
        EnumMap<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        Collection<BarcodeFormat> decodeFormats = new ArrayList<>();
        // ONE_D merges seven UPC, EAN and RSS formats with five other linear formats, twelve in
        // all. TOW_D allows five matrix and stacked formats. ALL and an unset type fall through to
        // every format ZXing defines.
        if (mBarCodeTypes == BarcodeType.ONE_D) {
            EnumSet<BarcodeFormat> UPCA = EnumSet.of(BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                    BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
            EnumSet<BarcodeFormat> OTHER_AREA = EnumSet.of(BarcodeFormat.CODE_39,
                    BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR);
            Set<BarcodeFormat> AllFormat = EnumSet.copyOf(UPCA);
            AllFormat.addAll(OTHER_AREA);
            decodeFormats.addAll(AllFormat);
        } else if (mBarCodeTypes == BarcodeType.TOW_D) {
            EnumSet<BarcodeFormat> analysisFormat = EnumSet.of(BarcodeFormat.QR_CODE,
                    BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC,
                    BarcodeFormat.MAXICODE, BarcodeFormat.PDF_417);
            decodeFormats.addAll(analysisFormat);
        } else {
            decodeFormats.addAll(Arrays.asList(BarcodeFormat.values()));
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        mMultiFormatReader.setHints(hints);
    }

    public void setShouldScanBarCodes(boolean shouldScanBarCodes) {
        // The reader is built lazily, with all formats if setBarCodeTypes was never called; an
        // existing reader keeps its format list.
        if (shouldScanBarCodes && mMultiFormatReader == null) {
            initBarcodeReader();
        }
        this.mShouldScanBarCodes = shouldScanBarCodes;
        setScanning(this.mShouldScanBarCodes);
    }

    public void setScanAreaLimit(boolean scanAreaLimit) {
        this.mScanAreaLimit = scanAreaLimit;
        if (mScanAreaLimit) {
            addView(mMaskView);
        } else {
            removeView(mMaskView);
        }
    }

    /**
     * mSmallCodeMode属性参数
     * 标识扫描框内是否使用小条码，只有在mQrCodeMode为true时此属性生效
     */
    public void setSmallCodeMode(boolean mSmallCodeMode) {
        // sSmallCodeMode is a static field shared with CameraView and read in MaskView.onDraw.
        // Removing and re-adding the mask makes it draw again with the new window.
        ZTEScanView.sSmallCodeMode = mSmallCodeMode;
        if (mScanAreaLimit) {
            removeView(mMaskView);
            addView(mMaskView);
        }
    }

    public static boolean getSmallCodeMode() {
        return sSmallCodeMode;
    }

    /**
     * mQrCodeMode属性参数
     * 标识扫描框是否为二维码模式
     */
    public void setQrCodeMode(boolean mQrCodeMode) {
        // This is the same static sharing as the small-code mode, so the setting reaches every
        // mask, not just this view's.
        ZTEScanView.sQrCodeMode = mQrCodeMode;
        if (mScanAreaLimit) {
            removeView(mMaskView);
            addView(mMaskView);
        }
    }

    public static boolean getQrCodeMode() {
        return sQrCodeMode;
    }

    /**
     * The scan window's share of the view's width and height, read by the mask and the decoder.
     */
    public void setWidthScale(float widthScale) {
        // The window changes only when both scales are nonzero; leaving either at zero keeps the
        // default window.
        MaskView.widthScale = widthScale;
    }

    public void setHeightScale(float heightScale) {
        MaskView.heightScale = heightScale;
    }

    @Override
    public void onBarCodeRead(Result barCode, int width, int height) {
        // Only these four formats pause the preview; PDF_417 and linear codes leave it running.
        EnumSet<BarcodeFormat> TWO_D_CODE = EnumSet.of(BarcodeFormat.QR_CODE,
                BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC,
                BarcodeFormat.MAXICODE);
        if (TWO_D_CODE.contains(barCode.getBarcodeFormat())) {
            pausePreview();
        }
    }

    @Override
    public void onBarCodeScanningTaskCompleted() {
        // The reader is null after onHostDestroy, so the reset is skipped then. The next single
        // frame is requested in every case.
        if (mMultiFormatReader != null) {
            mMultiFormatReader.reset();
        }
        startOneshotPreview();
    }

    @Override
    public void onHostResume() {
        if (hasCameraPermissions()) {
            // The camera is started on the first resume, or after a pause that left it closed;
            // mIsNew stays false afterwards.
            if ((mIsPaused && !isCameraOpened()) || mIsNew) {
                mIsPaused = false;
                mIsNew = false;
                start();
            }
        } else {
            // Without the permission the camera is not started, and the dialog is shown again on
            // every resume.
            showPermissionsSettingDialog();
        }
    }

    @Override
    public void onHostPause() {
        // The flag stops repeated pauses from stopping the camera twice and tells onHostResume to
        // restart it.
        if (!mIsPaused && isCameraOpened()) {
            mIsPaused = true;
            stop();
        }
    }

    @Override
    public void onHostDestroy() {
        mMultiFormatReader = null;
        stop();
    }

    /**
     * Asks for the camera permission; confirming opens this app's page of the system settings.
     */
    private void showPermissionsSettingDialog() {
        new PermissionDialogUtil().showPermissionInfo(getContext(), getContext().getString(R.string.tip_camera_permission),
                new IPermissionDialog() {
                    @Override
                    public void sureOnClick() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getContext().getPackageName(), null));
                        // NEW_TASK lets startActivity work when the view's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void cancelOnClick() {
                    }
                });
    }

    private boolean hasCameraPermissions() {
        // Runtime permission checks exist from API 23; earlier versions grant CAMERA at install,
        // so this returns true.
        if (Build.VERSION.SDK_INT >= 23) {
            int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }
}
