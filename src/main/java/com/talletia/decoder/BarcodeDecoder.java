/*
 * Runs a back-camera CameraX session that shows a live preview and passes each analysis frame to
 * an ML Kit barcode scanner, reporting results to the React Native side through ResultOutput. Call
 * setPreviewView before startCamera. startCamera builds the scanner, then binds preview and
 * analysis on the main thread once the camera provider future completes, and sets up pinch zoom
 * and the scan-line animation. Frames reach analyze on a single worker thread. A single readable
 * code is reported at once, while several readable codes pause the camera and overlay tappable
 * markers so the user can pick one. The shared flags isRunning, isWaitingForMultiSelect,
 * isScanEnabled and skipImageCount decide which frames get decoded, and releaseScanner tears the
 * session down.
 */
package com.talletia.decoder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ReactContext;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.talletia.scan.BarcodeScanFragment;
import com.talletia.scan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BarcodeDecoder implements ImageAnalysis.Analyzer {
    private static final String TAG = "Decoder";
    /**
     * Side length in pixels of each marker icon placed over the preview in multi-code mode; half
     * of it is subtracted so the icon is centred on its code.
     */
    private static final int CHOOSE_IMAGE_WIDTH = 96;
    private static final int CHOOSE_IMAGE_HEIGHT = 96;
    /**
     * Base period of the scan line; createScanningAnimation uses a quarter of it, so each sweep
     * takes 1500 ms.
     */
    private static final long SCAN_ICON_ANIMATION_DURATION = 6000;
    /**
     * Each marker pulse takes 2000 ms, and every 4000 ms the timer toggles the pulse between
     * paused and running.
     */
    private static final long CHOOSE_ICON_ANIMATION_DURATION = 2000;
    private static final long CHOOSE_ICON_ANIMATION_PAUSE_DURATION = 4000;

    /**
     * Number of frames dropped after a result is reported, so a code still in view is not reported
     * again on the next frames.
     */
    private static final int MAX_SKIP_IMAGE_COUNT = 20;

    private static final int MSG_CHANGE_ANIMATION = 1000;

    private final BarcodeScanFragment fragment;
    private final ReactContext reactContext;

    private ImageAnalysis imageAnalysis;
    private BarcodeScanner scanner;
    private CameraControl cameraControl;
    /**
     * Marker icons currently attached to the preview; addBarcodeNavigation fills it and
     * removeBarcodeNavigation empties it.
     */
    private final ArrayList<ImageView> navImageList = new ArrayList<>();
    private Camera camera;
    private ProcessCameraProvider cameraProvider;
    /**
     * One animator set shared by all marker icons; the handler pauses and resumes it as a whole.
     */
    private final AnimatorSet chooseIconAnimatorset = new AnimatorSet();
    private Timer chooseIconTimer;

    private CameraSelector cameraSelector;
    /**
     * isRunning is true while frames are decoded; isWaitingForMultiSelect stops decoding while
     * markers await a tap; isZooming is set once an automatic zoom starts and then blocks further
     * automatic zoom.
     */
    private boolean isRunning, isWaitingForMultiSelect, isZooming;
    private boolean isScanEnabled = true;
    private boolean isAnimationEnabled = true;
    /**
     * When true, a frame with several readable codes reports the first one instead of asking the
     * user to choose.
     */
    private boolean isSingleCodeMode;

    private ObjectAnimator scanAnimator;
    private View scanLineView;
    /**
     * Single worker thread on which CameraX calls analyze, so frames are analysed one at a time
     * off the main thread.
     */
    private final ExecutorService cameraExecutor;
    private PreviewView previewView;
    Preview preview;
    /**
     * Number of upcoming frames that analyze drops without decoding; resume and release set it
     * back to zero.
     */
    private int skipImageCount = 0;


    /**
     * Only stores its inputs and creates the analysis executor; no camera work happens until
     * startCamera.
     */
    public BarcodeDecoder(BarcodeScanFragment fragment, ReactContext reactContext, View scanLineView) {
        this.fragment = fragment;
        this.reactContext = reactContext;
        cameraExecutor = Executors.newSingleThreadExecutor();
        this.scanLineView = scanLineView;
    }

    public void setPreviewView(PreviewView previewView) {
        this.previewView = previewView;
    }

    public void startCamera() {
        Log.d(TAG, "startCamera IN");
        // All formats plus enableAllPotentialBarcodes make the scanner also return codes it found
        // but could not read, with an empty raw value; processZoom depends on those to zoom in on
        // small codes.
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                .enableAllPotentialBarcodes()
                .build();

        scanner = BarcodeScanning.getClient(options);


        ListenableFuture<ProcessCameraProvider> cameraProviderListenableFuture =
                ProcessCameraProvider.getInstance(fragment.getActivity());
        // The provider arrives asynchronously. This listener runs on the main executor after
        // startCamera has returned, so binding and the ready notification happen later on the main
        // thread.
        cameraProviderListenableFuture.addListener(() -> {
            try {
                // Preview and analysis ask for the same resolution from getOutputResolution. The
                // rotation is read from previewView's display, so the view must be attached by
                // now.
                preview = new Preview.Builder().setTargetResolution(getOutputResolution()).setTargetRotation(previewView.getDisplay().getRotation()).build();

                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();

                // KEEP_ONLY_LATEST drops frames that arrive while analyze is still busy, so stale
                // frames never queue up behind a slow decode.
                imageAnalysis = new ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .setTargetResolution(getOutputResolution()).build();
                imageAnalysis.setAnalyzer(cameraExecutor, this);

                // The listener runs only after the future has completed, so get() returns without
                // waiting.
                cameraProvider = cameraProviderListenableFuture.get();
                resumePreviewAndScan();

                //notify ui that camera is ready
                ResultOutput.notifyCameraReady(reactContext);

            } catch (ExecutionException e) {
                Log.e(TAG, "startCamera: ExecutionException :" + e);
                e.printStackTrace();
            } catch (InterruptedException e) {
                Log.e(TAG, "startCamera: InterruptedException :" + e);
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(reactContext));

        //setup zoom
        setupZoomDetector();

        //Create animator for scanning line
        scanAnimator = createScanningAnimation();
        // These steps run synchronously, before the provider is ready. isRunning is already true,
        // so frames are decoded as soon as the binding delivers them.
        startAnimation();
        isRunning = true;
    }


    /**
     * Rebinds analysis and preview to the fragment's lifecycle. unbindAll runs first so that use
     * cases which are already bound do not make bindToLifecycle fail. cameraProvider is set only
     * inside startCamera's listener, so calling this earlier throws a NullPointerException.
     */
    private void resumePreviewAndScan() {
        Log.d(TAG, "resumePreviewAndScan");
        cameraProvider.unbindAll();
        camera = cameraProvider.bindToLifecycle(fragment, cameraSelector, imageAnalysis, preview);
        // Each bind returns a new Camera, so cameraControl is refreshed here for flash and zoom
        // calls.
        cameraControl = camera.getCameraControl();
        resumeAnimation();
        isRunning = true;
        isWaitingForMultiSelect = false;
        skipImageCount = 0;
    }

    /**
     * Clears isRunning first so any frame still arriving is dropped, then frees the scanner and
     * camera. The null checks allow a call before the provider listener has run. After shutdown
     * the executor accepts no new tasks.
     */
    public void releaseScanner() {
        Log.d(TAG, "releaseScanner ");
        isRunning = false;
        skipImageCount = 0;
        stopAnimation();
        if (imageAnalysis != null) {
            imageAnalysis.clearAnalyzer();
        }
        if (scanner != null) {
            scanner.close();
        }
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        cameraExecutor.shutdown();
    }

    private Size getDisplaySize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        previewView.getDisplay().getRealMetrics(displayMetrics);
        return new Size(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * Picks 720x1280 in portrait and 1280x720 otherwise, so the long side follows the screen's
     * long side; isInCenterRange uses this same size as its frame reference.
     */
    private Size getOutputResolution() {
        int screenOrientation = reactContext.getResources().getConfiguration().orientation;
        Size resolutionVer = new Size(720, 1280);
        Size resolutionHor = new Size(1280, 720);
        Size resolution;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            resolution = resolutionVer;
        } else {
            resolution = resolutionHor;
        }
        Log.d(TAG, "getOutputResolution  resolution=" + resolution);
        return resolution;
    }

    @Override
    @ExperimentalGetImage
    public void analyze(@NonNull ImageProxy imageProxy) {
        Image mediaImage = imageProxy.getImage();
        // Frames are ignored while stopped, while markers await a choice, or while scanning is
        // disabled from outside.
        if (!isRunning || isWaitingForMultiSelect || !isScanEnabled) {
            mediaImage.close();
            imageProxy.close();
            return;
        }
        // Set to 20 after each report, so the next 20 frames are closed without decoding.
        if (skipImageCount > 0) {
            Log.d(TAG, "analyze skipImageCount = " + skipImageCount);
            skipImageCount--;
            mediaImage.close();
            imageProxy.close();
            return;
        }

        // Passing the rotation lets the scanner read the frame upright; bounding boxes and corner
        // points come back in that upright frame.
        InputImage image = InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());

        // Task listeners added without an executor run on the main thread, so the view and camera
        // calls below happen on the main thread.
        scanner.process(image).addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
            @Override
            public void onSuccess(List<Barcode> barcodes) {
                // processZoom is tried even when the code could not be read; only a non-empty raw
                // value is reported, and that report starts the frame skip.
                if (barcodes.size() == 1) {
                    Barcode barcode = barcodes.get(0);
                    String rawValue = barcode.getRawValue();
                    Rect rect = barcode.getBoundingBox();
                    Log.d(TAG, "onSuccess processZoom: Rect :" + rect + ",RawValue=" + rawValue + ",DisplayValue=" + barcode.getDisplayValue());
                    processZoom(barcode, image);
                    if (!TextUtils.isEmpty(rawValue)) {
                        ResultOutput.notifyScanResult(reactContext, barcode);
                        skipImageCount = MAX_SKIP_IMAGE_COUNT;
                    }
                } else if (barcodes.size() > 1) {
                    List<Barcode> validBarcodeList = getValidBarCodeList(barcodes);
                    if (validBarcodeList.size() <= 0) {
                        return;
                    }
                    // With isSingleCodeMode the first valid code wins, in the order the scanner
                    // returned them.
                    if (validBarcodeList.size() == 1 || isSingleCodeMode) {
                        ResultOutput.notifyScanResult(reactContext, validBarcodeList.get(0));
                        skipImageCount = MAX_SKIP_IMAGE_COUNT;
                    } else {
                        // Unbinds the camera so the scene under the markers stops changing, then
                        // adds one tappable marker per valid code; decoding stays off until
                        // processMultiBarcode clears the wait.
                        pausePreviewAndScan();
                        isWaitingForMultiSelect = true;
                        addBarcodeNavigation(validBarcodeList, image);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                Log.e(TAG, "onFailure: " + e.getMessage() + "\n" + e.getCause());
            }
        }).addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                Log.e(TAG, "onCanceled: ....");
                mediaImage.close();
                imageProxy.close();
            }
        }).addOnCompleteListener(new OnCompleteListener<List<Barcode>>() {
            @Override
            public void onComplete(@NonNull Task<List<Barcode>> task) {
                mediaImage.close();
                imageProxy.close();
            }
        });
    }

    /**
     * Unbinds only preview and analysis and keeps cameraProvider, so resumePreviewAndScan can bind
     * them again; enableScan reads isRunning to choose between the two.
     */
    private void pausePreviewAndScan() {
        Log.d(TAG, "pausePreviewAndScan");
        cameraProvider.unbind(preview, imageAnalysis);
        pauseAnimation();
        isRunning = false;
    }

    /**
     * Does nothing when the animator was never built or animation is disabled.
     */
    private void startAnimation() {
        Log.d(TAG, "startAnimation, isAnimationEnabled=" + isAnimationEnabled);
        if (scanAnimator == null || !isAnimationEnabled) {
            return;
        }
        scanLineView.setVisibility(View.VISIBLE);
        scanAnimator.start();
    }

    /**
     * Pausing keeps the animator's position, so resumeAnimation continues the sweep from where it
     * stopped.
     */
    private void pauseAnimation() {
        if (scanAnimator != null && scanAnimator.isRunning() && isAnimationEnabled) {
            scanAnimator.pause();
            scanLineView.setVisibility(View.INVISIBLE);
        }
    }

    private void resumeAnimation() {
        if (scanAnimator != null && scanAnimator.isPaused() && isAnimationEnabled) {
            scanLineView.setVisibility(View.VISIBLE);
            scanAnimator.resume();
        }
    }

    /**
     * Hides the line even when no animator exists; cancel followed by end leaves the animator
     * neither running nor paused.
     */
    private void stopAnimation() {
        scanLineView.setVisibility(View.INVISIBLE);
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator.end();
        }
    }

    /**
     * Keeps the scanner's order and returns an empty list when no code has a raw value.
     */
    private List<Barcode> getValidBarCodeList(List<Barcode> barcodeList) {
        List<Barcode> resultList = new ArrayList<>();
        for (Barcode barcode : barcodeList) {
            if (isValidBarCode(barcode)) {
                resultList.add(barcode);
            }
        }
        return resultList;
    }

    private boolean isValidBarCode(Barcode barcode) {
        String rawValue = barcode.getRawValue();
        return !TextUtils.isEmpty(rawValue);
    }

    /**
     * Auto-zoom applies only to a code the scanner located but could not read (empty raw value),
     * whose box has a non-negative bottom and right edge, and whose centre lies in the middle
     * third of the frame. It stops at once after the first automatic zoom has set isZooming.
     */
    private void processZoom(Barcode barcode, InputImage image) {
        if (isZooming) {
            return;
        }
        String rawValue = barcode.getRawValue();
        Rect rect = barcode.getBoundingBox();
        if (!TextUtils.isEmpty(rawValue)) {
            return;
        }
        if (rect.bottom < 0 || rect.right < 0) {
            Log.d(TAG, "processZoom1 rect is null ,return");
            return;
        }
        if (!isInCenterRange(rect)) {
            Log.d(TAG, "processZoom1 rect is not in the center,return");
            return;
        }
        setZoom(rect, image);
    }

    /**
     * Worked example: a 1280x720 frame rotated 90 gives 720 wide by 1280 high. A 90x80 box gives
     * ratios 90/180=0.5 and 80/320=0.25, so newZoom is 1-0.5=0.5; from a current zoom of 0.1 the
     * gap of 0.4 starts a zoom.
     */
    private void setZoom(Rect rect, InputImage image) {
        int barcodeWidth = rect.width();
        int barcodeHeight = rect.height();

        ZoomState zoomState = Objects.requireNonNull(camera.getCameraInfo().getZoomState().getValue());
        float currentZoom = zoomState.getLinearZoom();

        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        // At 90 or 270 degrees the scanner's coordinates are upright, so the frame's width and
        // height are swapped to match.
        if (image.getRotationDegrees() == 90 || image.getRotationDegrees() == 270) {
            imageWidth = image.getHeight();
            imageHeight = image.getWidth();
        }

        // A code spanning a quarter of the frame gives ratio 1 and zoom 0; smaller codes give a
        // smaller ratio and more zoom, clamped to 0..1 below.
        float ratioWidth = barcodeWidth / (1.0f * imageWidth / 4.0f);
        float ratioHeight = barcodeHeight / (1.0f * imageHeight / 4.0f);
        Log.d(TAG, "processZoom2 setLinearZoom ratioWidth=" + ratioWidth + ",ratioHeight=" + ratioHeight);
        float newZoom = 1.0f - Math.max(ratioWidth, ratioHeight);

        newZoom = Math.max(0, Math.min(1.0f, newZoom));
        Log.d(TAG, "processZoom2 setLinearZoom currentZoom=" + currentZoom + ",set zoom=" + newZoom);
        // Changes of 0.2 or less are ignored, so small size swings between frames do not restart
        // the zoom.
        if (Math.abs(currentZoom - newZoom) > 0.2f) {
            startZoom(newZoom);
        }
    }

    /**
     * Animates linear zoom from its current value to endZoom over 500 ms, sending each animated
     * value through setZoomLinearValue.
     */
    private void startZoom(float endZoom) {
        Log.d(TAG, "startZoom IN targetZoom=" + endZoom);
        ZoomState zoomState = Objects.requireNonNull(camera.getCameraInfo().getZoomState().getValue());
        float startZoom = zoomState.getLinearZoom();
        ValueAnimator zoomAnimator = ValueAnimator.ofFloat(startZoom, endZoom);
        zoomAnimator.setDuration(500);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                setZoomLinearValue(animatedValue);
            }
        });
        zoomAnimator.start();
        isZooming = true;
    }

    /**
     * Example in portrait (720x1280): the centre must have x strictly between 240 and 480 and y
     * strictly between about 426.7 and 853.3.
     */
    private boolean isInCenterRange(Rect rect) {
        int width = getOutputResolution().getWidth();
        int height = getOutputResolution().getHeight();
        if (rect.centerX() > width * 1.0f / 3 && rect.centerX() < width * 2.0f / 3) {
            if (rect.centerY() > height * 1.0f / 3 && rect.centerY() < height * 2.0f / 3) {
                Log.d(TAG, "processZoom3 isInCenterRange true......");
                return true;
            }
        }
        return false;
    }


    /**
     * Bound to the looper of the thread that creates the decoder. The timer thread only posts
     * MSG_CHANGE_ANIMATION, so the set is paused and resumed on that looper thread, alternating
     * with each message.
     */
    private final Handler chooseIconHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHANGE_ANIMATION:
                    if (chooseIconAnimatorset.isPaused()) {
                        chooseIconAnimatorset.resume();
                    } else {
                        chooseIconAnimatorset.pause();
                    }
                    break;
            }
        }
    };

    /**
     * Each icon scales from 100% to 70% and back, forever; every icon's pair is added to the
     * shared set, which is started again after each addition. Any earlier timer is cancelled so
     * that only one timer toggles the set, and the new one first fires after 4000 ms and then
     * every 4000 ms.
     */
    private void startChooseIconAnimation() {
        for (ImageView imageView : navImageList) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.7f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.7f);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleX.setRepeatMode(ValueAnimator.REVERSE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatMode(ValueAnimator.REVERSE);

            chooseIconAnimatorset.setDuration(CHOOSE_ICON_ANIMATION_DURATION);
            chooseIconAnimatorset.play(scaleX).with(scaleY);
            chooseIconAnimatorset.start();
        }

        if (chooseIconTimer != null) {
            chooseIconTimer.cancel();
        }
        chooseIconTimer = new Timer();
        chooseIconTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                chooseIconHandler.sendEmptyMessage(MSG_CHANGE_ANIMATION);
            }
        }, CHOOSE_ICON_ANIMATION_PAUSE_DURATION, CHOOSE_ICON_ANIMATION_PAUSE_DURATION);
    }

    /**
     * Cancels the toggle timer and clears each icon's view animation; removeBarcodeNavigation
     * detaches the icons themselves.
     */
    private void stopChooseIconAnimation() {
        if (chooseIconTimer != null) {
            chooseIconTimer.cancel();
            chooseIconTimer = null;
        }
        for (ImageView imageView : navImageList) {
            imageView.clearAnimation();
        }
    }

    /**
     * Places a 96x96 marker at each code's centre, scaled from frame coordinates to preview pixels
     * by the preview's measured size over the frame size. The frame size is swapped for 90 or 270
     * degree rotation to match the scanner's upright coordinates.
     */
    private void addBarcodeNavigation(List<Barcode> barcodeList, InputImage inputImage) {
        DisplayMetrics old = new DisplayMetrics();
        if (previewView == null) {
            return;
        }
        previewView.getDisplay().getRealMetrics(old);
        int imageWidth = inputImage.getWidth();
        int imageHeight = inputImage.getHeight();
        if (inputImage.getRotationDegrees() == 90 || inputImage.getRotationDegrees() == 270) {
            imageWidth = inputImage.getHeight();
            imageHeight = inputImage.getWidth();
        }

        Log.d(TAG, "multi-codes-AddView--imageWidth=" + imageWidth + ",imageHeight=" + imageHeight);
        for (Barcode mBarcode : barcodeList) {
            // A code with no box or no raw value returns from the whole method, so later codes get
            // no marker and the icon animation is not started.
            if (mBarcode.getBoundingBox() == null) {
                return;
            }
            if (!isValidBarCode(mBarcode)) {
                return;
            }
            ImageView imageView = new ImageView(reactContext);

            Log.d(TAG, "previewView getWidth=" + previewView.getWidth()
                    + ",getHeight=" + previewView.getHeight()
                    + ",getMeasuredWidth=" + previewView.getMeasuredWidth()
                    + ",getMeasuredHeight=" + previewView.getMeasuredHeight()
                    + ",imageWidth=" + imageWidth + ",imageHeight=" + imageHeight
                    + ",displayMetrics.width=" + old.widthPixels
                    + ",displayMetrics height=" + old.heightPixels
            );
            float xS = (float) previewView.getMeasuredWidth() / imageWidth;
            float yS = (float) previewView.getMeasuredHeight() / imageHeight;
            Point[] cornerPoints = mBarcode.getCornerPoints();
            Log.d(TAG, "multi-codes-AddView--cornerPoints=" + cornerPoints + ",rect=" + mBarcode.getBoundingBox());

            // Reads the first three corner points. For example, corners (100,200), (300,200) and
            // (300,400) give x=200 and y=300; with a 1080x1920 preview over a 720x1280 frame both
            // scales are 1.5, so the margins are 300-48=252 and 450-48=402.
            float x = ((cornerPoints[1].x - cornerPoints[0].x) / 2.0f) + cornerPoints[0].x;
            float y = ((cornerPoints[2].y - cornerPoints[1].y) / 2.0f) + cornerPoints[1].y;

            int imageX = (int) (x * xS - CHOOSE_IMAGE_WIDTH / 2.0f);
            int imageY = (int) (y * yS - CHOOSE_IMAGE_HEIGHT / 2.0f);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CHOOSE_IMAGE_WIDTH, CHOOSE_IMAGE_HEIGHT);
            layoutParams.topMargin = imageY;
            layoutParams.leftMargin = imageX;
            Log.d(TAG, "multi-codes-AddView--imageX=" + imageX + ",imageY=" + imageY);
            previewView.addView(imageView, layoutParams);
            navImageList.add(imageView);
            imageView.setImageResource(R.drawable.scan_success);
            // Each marker keeps its own barcode, so a tap reports exactly the code it was placed
            // on.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processMultiBarcode(mBarcode);
                }
            });
        }

        startChooseIconAnimation();
    }

    /**
     * Reports the tapped code, removes all markers and ends the wait. The camera is not rebound
     * here: isRunning stays false until resumePreviewAndScan runs, for example through
     * enableScan(true).
     */
    private void processMultiBarcode(Barcode barcode) {
        Log.d(TAG, "multi-codes---processMultiBarcode IN barcode=" + barcode.getRawValue());
        if (!TextUtils.isEmpty(barcode.getRawValue())) {
            ResultOutput.notifyScanResult(reactContext, barcode);
        }
        removeBarcodeNavigation();
        isWaitingForMultiSelect = false;
    }

    private void removeBarcodeNavigation() {
        stopChooseIconAnimation();
        for (ImageView imageView : navImageList) {
            previewView.removeView(imageView);
        }
        navImageList.clear();
    }

    /**
     * Pinch zoom multiplies the current zoom ratio by the gesture's scale factor, so ratio 2.0
     * with factor 1.1 asks for 2.2, and then reports the linear zoom read from the camera.
     */
    private void setupZoomDetector() {
        ScaleGestureDetector.OnScaleGestureListener listener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                Log.d(TAG, "zfj---onScale: ....");
                ZoomState zoomState = Objects.requireNonNull(camera.getCameraInfo().getZoomState().getValue());
                float currentRatio = zoomState.getZoomRatio();
                float newRatio = currentRatio * detector.getScaleFactor();
                Log.d(TAG, "zfj---setZoomRatio: ...." + newRatio);

                cameraControl.setZoomRatio(newRatio);

                ZoomState zoomState1 = Objects.requireNonNull(camera.getCameraInfo().getZoomState().getValue());
                float result = zoomState1.getLinearZoom();
                ResultOutput.notifyZoomChanged(reactContext, result);
                // Returning true makes the detector measure the scale factor from the previous
                // callback, so each step is applied to the current zoom only once.
                return true;
            }
        };
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(fragment.getActivity(), listener);

        // Returning true consumes every touch on the preview, so the detector sees the whole
        // gesture; previewView must already be set.
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "zfj---onTouch: ....");
                scaleGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Returns null when animation is disabled, and every caller checks for that. Example: a 2400
     * px tall display gives a sweep to translationY 1600, using integer division, lasting 1500 ms
     * and restarting from the top each time.
     */
    private ObjectAnimator createScanningAnimation() {
        Log.d(TAG, "createScanningAnimation, isAnimationEnabled=" + isAnimationEnabled);
        if (!isAnimationEnabled) {
            return null;
        }
        DisplayMetrics metric = new DisplayMetrics();
        reactContext.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;

        ObjectAnimator animator = ObjectAnimator.ofFloat(scanLineView, "translationY", height * 2 / 3);
        animator.setDuration(SCAN_ICON_ANIMATION_DURATION / 4);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }

    /**
     * Turn on or turn off flash controlled by the parameter enableFlash
     */
    public void enableFlash(boolean enableFlash) {
        Log.d(TAG, "enableFlash IN enableFlash=" + enableFlash);
        // Does nothing until a camera has been bound, because cameraControl is set only in
        // resumePreviewAndScan.
        if (cameraControl != null) {
            cameraControl.enableTorch(enableFlash);
        }
    }

    /**
     * Turning small-code mode on raises linear zoom to 0.5 unless it is already at least 0.5;
     * turning it off always resets zoom to 0.
     */
    public void setSmallCodeMode(boolean smallCodeMode) {
        Log.d(TAG, "setSmallCodeMode IN smallCodeMode=" + smallCodeMode);
        if (camera == null) {
            return;
        }
        ZoomState zoomState = Objects.requireNonNull(camera.getCameraInfo().getZoomState().getValue());
        float currentZoom = zoomState.getLinearZoom();

        if (smallCodeMode && currentZoom >= 0.5) {
            return;
        }
        float targetZoom = smallCodeMode ? 0.5f : 0.0f;
        setZoomLinearValue(targetZoom);
    }

    /**
     * Skips the call when the zoom already equals the target. It notifies JavaScript only for
     * jumps larger than 0.05, so 0.48 to 0.5 changes the zoom silently.
     */
    private void setZoomLinearValue(float targetZoom) {
        if (camera == null) {
            return;
        }
        ZoomState zoomState = Objects.requireNonNull(camera.getCameraInfo().getZoomState().getValue());
        float currentZoom = zoomState.getLinearZoom();
        if (currentZoom == targetZoom) {
            return;
        }

        if (cameraControl != null) {
            cameraControl.setLinearZoom(targetZoom);
        }
        if (Math.abs(currentZoom - targetZoom) > 0.05f) {
            ResultOutput.notifyZoomChanged(reactContext, targetZoom);
        }
    }

    public void setSingleCodeMode(boolean singleCodeMode) {
        this.isSingleCodeMode = singleCodeMode;
    }

    /**
     * Only acts when the requested state differs from isRunning, so repeated calls with the same
     * value do not rebind or unbind again.
     */
    public void enableScan(boolean enableScan) {
        Log.d(TAG, "enableScan IN enableScan=" + enableScan + ", isRunning=" + isRunning);
        isScanEnabled = enableScan;
        if (enableScan && !isRunning) {
            resumePreviewAndScan();
        } else if (!enableScan && isRunning) {
            pausePreviewAndScan();
        }
    }

    /**
     * Disabling stops and hides the scan line. Enabling only sets the flag, and resumeAnimation
     * later acts only on an animator that is paused.
     */
    public void enableAnimation(boolean enable) {
        if(!enable) {
            stopAnimation();
        }
        this.isAnimationEnabled = enable;
        Log.d(TAG, "isAnimationEnabled=" + isAnimationEnabled);
    }
}
