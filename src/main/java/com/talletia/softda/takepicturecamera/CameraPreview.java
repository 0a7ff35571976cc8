/*
 * Shows a live camera preview on a SurfaceView and drives the hardware camera from it. The surface
 * callbacks open, configure and release the camera, and setCameraParams chooses the camera by
 * facing, picks picture and preview sizes close to the screen ratio, and applies focus, flash and
 * display orientation. Single-finger taps become focus and metering areas, pinches go through a
 * ScaleGestureDetector that steps the zoom, and a SensorController listener requests a centre
 * focus. The shared parameters field holds the last Parameters read from the camera and must be
 * filled before focus, flash or touch handling use it.
 */
package com.talletia.softda.takepicturecamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.talletia.softda.util.UcsLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraPreview extends SurfaceView implements
		android.view.SurfaceHolder.Callback, AutoFocusCallback {
	private static final String TAG = "CameraPreview";
	/**
	 * true selects the back-facing camera and false the front one; setCameraParams, the flash
	 * methods and getCameraPosition all read it.
	 */
	private boolean cameraPosition = true;
	/**
	 * Flash state where 1 means off and 0 means on; openFlash toggles it and isFlashopen turns it
	 * into a flash mode.
	 */
	private int flashState = 1;
	private Camera mCamera;
	private SurfaceHolder mHolder;
	/**
	 * Filled by the facing loop in setCameraParams, so after a match it describes the chosen
	 * camera; the orientation methods read its facing and orientation.
	 */
	private CameraInfo cameraInfo = new CameraInfo();
	private Context context;
	private ScaleGestureDetector gestureDetector;
	/**
	 * Last Parameters read from mCamera; it is null until setCameraParams or a zoom runs, and
	 * newFocus refuses to focus while it is null.
	 */
	private Parameters parameters;

	private int ctLook = 0;
	/**
	 * Set while an autofocus started by newFocus is pending so sensor and zoom requests do not
	 * stack; onAutoFocus clears it.
	 */
	private boolean isFocusing;
	private int begin = 1;
	private float downX = 0;
	private float downY = 0;
	/**
	 * Set once a single-finger move leaves the 20-pixel box around the down point, which makes the
	 * gesture a drag instead of a focus tap.
	 */
	private boolean isMoveFlag = false;
	/**
	 * Set when an event with more than one pointer arrives, so taps are ignored until a
	 * single-pointer ACTION_UP clears it.
	 */
	boolean lastUp = false;
	private CircleOnCamera mcircleOnCamera;
	/**
	 * Default display size in pixels; used for centre focus, metering conversion and the
	 * focus-point event.
	 */
	private int mScreenHeight;
	private int mScreenWidth;

	private SensorController sensorController;
	private Canvas mCanvas;
	private RectF mRectF;
	private Paint mPaint;
	private int radio;
	private Point centerPoint;
	/**
	 * Cleared by change and set again one second later; callers poll it through
	 * getChangeLenfinish.
	 */
	private boolean changeLenfinish = true;
	private Handler mHandler = new Handler();
	private ReactContext mReactContext;

	public CameraPreview(Context context, Camera camera,
			CircleOnCamera mcircleOnCamera) {
		// Passes a null ReactContext, so both event senders only log and return.
		this(context, camera, mcircleOnCamera, null);
	}

	public CameraPreview(Context context, Camera camera,
			CircleOnCamera mcircleOnCamera, ReactContext mReactContext) {
		super(context);
		initCameraPreview(context, camera, mcircleOnCamera, mReactContext);
	}

	/**
	 * Stores the dependencies, registers this view as the surface callback so surfaceCreated later
	 * configures and starts the camera, and starts the sensor controller. Screen metrics must be
	 * read before initView, which derives its centre and radius from them.
	 */
	private void initCameraPreview(Context context, Camera camera,
			CircleOnCamera mcircleOnCamera, ReactContext mReactContext) {
		this.context = context;
		this.mReactContext = mReactContext;
		mCamera = camera;
		this.mcircleOnCamera = mcircleOnCamera;
		getScreenMetrix(context);
		mHolder = getHolder();
		mHolder.addCallback(this);
		// Push buffers are the surface type that old camera devices need; newer Android versions
		// set it automatically.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		gestureDetector = new ScaleGestureDetector(context,
				new ScaleGestureListener());
		// Reflection lowers the detector's private minimum span to 1 so pinches with fingers close
		// together still scale; if the field is missing the exception is printed and the default
		// stays.
		try {
			Field mMinSpan = gestureDetector.getClass().getDeclaredField(
					"mMinSpan");
			mMinSpan.setAccessible(true);
			mMinSpan.set(gestureDetector, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getScreenMetrix(context);
		initView(context);
		sensorController = SensorController.getInstance(context);
		sensorController
				.setCameraFocusListener(new SensorController.CameraFocusListener() {
					@Override
					public void onFocus() {
						if (mCamera == null) {
							return;
						}
						if (!sensorController.isFocusLocked()) {
							// Requests focus at the screen centre and locks sensor focus only when
							// newFocus really started one, so a refused request does not block
							// later ones; onAutoFocus unlocks it.
							if (newFocus(mScreenWidth / 2, mScreenHeight / 2)) {
								sensorController.lockFocus();
							}
						}
					}
				});

		sensorController.start();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			UcsLog.d(TAG, "surfaceCreated");
			if(mCamera == null)
			{
				mCamera = mCamera.open();
			}
			// setCameraParams can release and reopen mCamera for the wanted facing, so the preview
			// display is attached only after it returns.
			setCameraParams(mCamera, mScreenWidth, mScreenHeight);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
			mcircleOnCamera.reset();
		} catch (IOException e) {
			UcsLog.d(TAG, "Error setting camera preview: " + e.getMessage());
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

		// Restarts the preview on the resized surface; nothing happens before a camera exists.
		if (holder.getSurface() == null || mCamera == null) {
			return;
		}

		try {
			mCamera.stopPreview();
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try
		{
			if(mCamera != null)
			{
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);
				mCamera.release();
				mCamera = null;
				mcircleOnCamera.reset();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Opens the camera matching cameraPosition through changeToContraryLen, then reads fresh
	 * parameters and sets picture size, preview size, JPEG quality, continuous focus where
	 * supported, orientation and flash before one setParameters call.
	 */
	private void setCameraParams(Camera camera, int width, int hight) {
		if(mCamera ==null)
		{
			return;
		}
		int numOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraPosition) {
				if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
					changeToContraryLen(i);
					break;
				}
			} else if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
				changeToContraryLen(i);
				break;
			}
		}
		parameters = mCamera.getParameters();
		List<Size> picSizeList = parameters.getSupportedPictureSizes();
		// Screen height over width, e.g. 1920 / 1080 = 1.78, compared with each camera size's
		// width over height.
		float HWratio = (float) hight / width;
		android.util.Log.d(TAG, " setCameraParams ori HWratio" + HWratio);
		Size currentSize = getProperSize(picSizeList, HWratio);

		// getProperSize returns null when no size is at least 720 tall; the camera's current
		// picture size is then kept.
		if( currentSize == null){
			//add empty protect
			UcsLog.d(TAG, "picSize is null");
			currentSize = parameters.getPictureSize();
		}

		int mPictureWidth = currentSize.width;
		int mPictureHeight = currentSize.height;
		parameters.setPictureSize(currentSize.width,
				currentSize.height);

		List<Size> eachSize = parameters.getSupportedPreviewSizes();
		Size bestSize = getProperSize(eachSize, HWratio);
		if(bestSize != null){
			parameters.setPreviewSize(bestSize.width,
					bestSize.height);
		}else{
			UcsLog.d(TAG, "preSize is null");
		}
		parameters.setJpegQuality(100);
		if (parameters.getSupportedFocusModes().contains(
				Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		mCamera.cancelAutoFocus();

		// The context must be an Activity here, or the cast throws.
		setCameraDisplayOrientation((Activity) context);

		// isFlashopen only writes into parameters, so the flash mode is applied by the
		// setParameters call below.
		isFlashopen();
		mCamera.setParameters(parameters);
	}

	/**
	 * Walks the list from the end and keeps the size at least 720 tall whose width/height ratio is
	 * closest to HWratio; strict less-than keeps the first match found on a tie. With HWratio
	 * 1.78, 1920x1080 (difference 0) beats 1280x960 (difference 0.45). Returns null if no size is
	 * 720 tall.
	 */
	private Size getProperSize(List<Size> mlist, float HWratio) {
		Camera.Size bestSize = null;
		float minScale = Float.MAX_VALUE;
		UcsLog.d(TAG, "screenRatio=" + HWratio);
		for (int i = mlist.size() - 1; i >= 0; i--) {
			Size s = mlist.get(i);
			float currentscale = (float) s.width / s.height;
			float newscreenRatio = Math.abs(HWratio - currentscale);
			float curretnMinScale = Math.min(newscreenRatio, minScale);
			if (curretnMinScale < minScale && s.height >= 720) {
				minScale = curretnMinScale;
				bestSize = s;
			}
		}
		return bestSize;
	}

	private void getScreenMetrix(Context c) {
		WindowManager WM = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		WM.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		mScreenHeight = outMetrics.heightPixels;
	}

	/**
	 * Starts an autofocus reporting to onAutoFocus; exceptions from the camera are printed and
	 * ignored.
	 */
	public void setAutoFocus() {

		if (mCamera == null) {
			return;
		}

		try {
			mCamera.autoFocus(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on success and failure alike; the posted task clears isFocusing and unlocks the sensor
	 * so new focus requests can start.
	 */
	public void onAutoFocus(boolean success, Camera camera) {
		if (success) {
			UcsLog.d(TAG, "onAutoFocus success=" + success);
		}
		mHandler.postDelayed(new Runnable() {
			public void run() {
				isFocusing = false;
				sensorController.unlockFocus();
			}
		}, 0);
	}

	/**
	 * Emits "previewRatioChanged" with the ratio to JavaScript listeners when a ReactContext was
	 * supplied.
	 */
	private void sendPreviewHWRatio(ReactContext reactContext, float HWRatio)
	{
		if(reactContext ==null)
		{
			android.util.Log.d(TAG, " sendPreviewHWRatio null");
			return;
		}
		android.util.Log.d("CameraPreview  ", " send HWratio" + HWRatio);
		reactContext.getJSModule(RCTDeviceEventEmitter.class).emit(
				"previewRatioChanged", HWRatio);
	}

	/**
	 * Sends the tap position with the screen size so JavaScript can scale it to its own layout.
	 */
	private void sendCameraPreviewFocusPointEvent(ReactContext reactContext, int x, int y)
	{
		if(reactContext ==null)
		{
			android.util.Log.d(TAG, " sendCameraPreviewFocusEvent null");
			return;
		}
		WritableMap map = new WritableNativeMap();
		map.putInt("x", x);
		map.putInt("y", y);
		map.putInt("width", mScreenWidth);
		map.putInt("height", mScreenHeight);
		reactContext.getJSModule(RCTDeviceEventEmitter.class).emit(
			"previewFocusPoint", map);
	}
	/**
	 * Maps a single-finger tap to a 200-unit focus and metering area in the camera's -1000..1000
	 * space, with axes swapped and x negated. Tap at (540, 480) on a 1080x1920 view: centerX 0,
	 * centerY -500, rect left -600, top -100, right -400, bottom 100. Always returns true so the
	 * view receives the whole gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events with several pointers go only to the pinch detector.
		if (event.getPointerCount() != 1) {
			lastUp = true;
			gestureDetector.onTouchEvent(event);
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN && !lastUp) {
				downX = event.getX();
				downY = event.getY();
				isMoveFlag = false;
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE && !lastUp) {
				if (event.getX() < downX + 20 && event.getX() > downX - 20
						&& event.getY() < downY + 20
						&& event.getY() > downY - 20) {

				} else {
					isMoveFlag = true;
				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP && !lastUp
					&& !isMoveFlag) {
				UcsLog.d(TAG, "onTouchEvent,manual focus");
				float x = event.getX();
				float y = event.getY();
                int centerX = (int) ((event.getX() / getWidth()) * 2000) - 1000;
                int centerY = (int) ((event.getY() / getHeight()) * 2000) - 1000;
				Rect fouceRect = new Rect();
				fouceRect.left = Math.max(centerY - 100, -1000);
				fouceRect.top = Math.max(-centerX - 100, -1000);
				fouceRect.right = Math.min(centerY + 100, 1000);
				fouceRect.bottom = Math.min(-centerX + 100, 1000);

				Log.e(String.valueOf(event.getX()), String.valueOf(getWidth()));
				Log.e(String.valueOf(event.getY()), String.valueOf(getHeight()));
				Log.e(String.valueOf(fouceRect.left), String.valueOf(fouceRect.top));

				List<Area> focusArea = new ArrayList<Area>();
				List<Area> meterArea = new ArrayList<Area>();

				Area area = new Area(fouceRect, 1000);
				// The area is added only when the camera supports metering areas; otherwise empty
				// lists are set.
				if (parameters.getMaxNumMeteringAreas() > 0) {
					meterArea.add(area);
					focusArea.add(area);
				}
				parameters.setFocusMode("auto");
				parameters.setFocusAreas(focusArea);
				parameters.setMeteringAreas(meterArea);
				try {
					// Any running focus is cancelled before the new areas are applied; failures
					// are swallowed.
					mCamera.cancelAutoFocus();
					mCamera.setParameters(parameters);
					mCamera.autoFocus(this);
				} catch (Exception e) {

				}
			} else {
				// The single-pointer ACTION_UP that ends a pinch clears lastUp so the next tap
				// counts.
				if (event.getAction() == MotionEvent.ACTION_UP && lastUp)
					lastUp = false;
			}
		}
		return true;
	}

	/**
	 * Turns span changes into zoom steps, one step per 20 pixels since currentDist; mScaleFactor
	 * holds the previous span and gives the direction. Span 300 growing to 345 gives (345 - 300) /
	 * 20 = 2, so zoomOut(2) runs and currentDist becomes 345.
	 */
	class ScaleGestureListener implements
			ScaleGestureDetector.OnScaleGestureListener {
		float mScaleFactor = 0, currentDist = 0;

		public boolean onScale(ScaleGestureDetector detector) {
			float curSpan = detector.getCurrentSpan();
			if (detector.getCurrentSpan() > mScaleFactor) {
				int zoomTime = (int) ((detector.getCurrentSpan() - currentDist) / 20);
				zoomOut(zoomTime);
				if (zoomTime >= 1)
					currentDist = curSpan;
			} else if (detector.getCurrentSpan() < mScaleFactor) {
				int zoomTime = (int) ((currentDist - detector.getCurrentSpan()) / 20);
				zoomIn(zoomTime);
				if (zoomTime >= 1)
					currentDist = curSpan;
			}
			mScaleFactor = curSpan;
			return false;
		}

		/**
		 * Both baselines start from the span at the start of the pinch.
		 */
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mScaleFactor = detector.getCurrentSpan();
			currentDist = detector.getCurrentSpan();
			return true;
		}

		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	};

	/**
	 * Raises the zoom index by i only when the result stays in 1..max. A step of 0 still passes
	 * when the zoom is above 0, so parameters are re-applied and a centre focus may be requested.
	 */
	public void zoomOut(int i) {

		if (mCamera == null) {
			return;
		}

		parameters = mCamera.getParameters();
		if (!parameters.isZoomSupported()) {
			return;
		}

		int tempZoom = parameters.getZoom() + i;
		if (tempZoom > 0 && tempZoom <= parameters.getMaxZoom()) {
			UcsLog.d(TAG, "zoomOut");
			parameters.setZoom(tempZoom);
			mCamera.setParameters(parameters);
			if (!sensorController.isFocusLocked() && newFocus(mScreenWidth / 2, mScreenHeight / 2)) {
				sensorController.lockFocus();
			}
		}
	}

	/**
	 * Lowers the zoom index by i only when the result stays in 0..max-1; with a step of 0 it
	 * re-applies parameters while the zoom is below the maximum.
	 */
	public void zoomIn(int i) {

		if (mCamera == null) {
			return;
		}

		parameters = mCamera.getParameters();
		if (!parameters.isZoomSupported()) {
			return;
		}

		int tempZoom = parameters.getZoom() - i;
		if (tempZoom >= 0 && tempZoom < parameters.getMaxZoom()) {
			UcsLog.d(TAG, "zoomIn");
			parameters.setZoom(tempZoom);
			mCamera.setParameters(parameters);
			if (!sensorController.isFocusLocked() && newFocus(mScreenWidth / 2, mScreenHeight / 2)) {
				sensorController.lockFocus();
			}
		}
	}

	/**
	 * Prepares a red stroke paint, the screen centre and a radius of one tenth of the screen
	 * width, e.g. 108 on a 1080-wide screen.
	 */
	private void initView(Context context) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(0xFFFF0000);
		mPaint.setStrokeWidth(5);
		mPaint.setStyle(Paint.Style.STROKE);

		centerPoint = new Point(mScreenWidth / 2, mScreenHeight / 2);
		radio = (int) (mScreenWidth / 10.0f);
	}

	/**
	 * Sets isFocusing before starting so a second caller gets false; if the camera throws, the
	 * flag is reset and false is returned so the sensor lock is not taken.
	 */
	private boolean newFocus(int x, int y) {
		if (mCamera == null || isFocusing || parameters == null) {
			return false;
		}
		isFocusing = true;
		setMeteringRect(x, y);
		try {
			parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
			mCamera.cancelAutoFocus();
			mCamera.setParameters(parameters);
			mCamera.autoFocus(this);
		} catch (Exception e) {
			e.printStackTrace();
			isFocusing = false;
			return false;
		}
		return true;
	}

	/**
	 * Converts a 200-pixel box around (x, y) into camera area units; only left and top are clamped
	 * to -1000, and only right and bottom to 1000. Centre (540, 960) on 1080x1920 gives left -186,
	 * top -105, right 185, bottom 104 after integer division. Unlike onTouchEvent, the axes are
	 * not swapped.
	 */
	private void setMeteringRect(int x, int y) {
		if (parameters.getMaxNumMeteringAreas() > 0) {
			List<Camera.Area> areas = new ArrayList<Camera.Area>();
			Rect rect = new Rect(x - 100, y - 100, x + 100, y + 100);
			int left = rect.left * 2000 / mScreenWidth - 1000;
			int top = rect.top * 2000 / mScreenHeight - 1000;
			int right = rect.right * 2000 / mScreenWidth - 1000;
			int bottom = rect.bottom * 2000 / mScreenHeight - 1000;
			left = left < -1000 ? -1000 : left;
			top = top < -1000 ? -1000 : top;
			right = right > 1000 ? 1000 : right;
			bottom = bottom > 1000 ? 1000 : bottom;
			Rect area1 = new Rect(left, top, right, bottom);
			areas.add(new Camera.Area(area1, 1000));
			parameters.setMeteringAreas(areas);
			parameters.setFocusAreas(areas);
		}
	}

	/**
	 * Flips cameraPosition and rebuilds the camera; setCameraParams picks the camera by the new
	 * cameraPosition. changeLenfinish is restored after 1000 ms.
	 */
	public void change(View v) {
		changeLenfinish = false;
		if (Camera.getNumberOfCameras() > 0) {
			Camera.getCameraInfo(0, cameraInfo);
			if (cameraPosition) {
				cameraPosition = false;
				changeLenAndFresh(CameraInfo.CAMERA_FACING_BACK);
			} else {
				cameraPosition = true;
				changeLenAndFresh(CameraInfo.CAMERA_FACING_BACK);
			}
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				UcsLog.d(TAG, "changeLenfinish");
				changeLenfinish = true;
			}
		}, 1000);
	}

	/**
	 * Toggles the flash between on and off for the back camera only; switching it on also restarts
	 * the preview.
	 */
	public void openFlash() {
		if (cameraPosition) {
			if (flashState == 1) {
				flashState = 0;
				Parameters mParameters = this.mCamera.getParameters();
				mParameters.setFlashMode(Parameters.FLASH_MODE_ON);
				mCamera.setParameters(mParameters);
				mCamera.startPreview();
			} else {
				flashState = 1;
				Parameters mParameters = this.mCamera.getParameters();
				mParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(mParameters);
			}
		}
	}

	public Camera getmCamera() {
		return this.mCamera;
	}

	public CameraInfo getCameraInfo() {
		return this.cameraInfo;
	}

	public boolean getCameraPosition() {
		return this.cameraPosition;
	}

	/**
	 * The current camera is released before cameraID is opened; with no camera it does nothing.
	 */
	public void changeToContraryLen(int cameraID) {

		if (mCamera == null) {
			return;
		}

		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
		mCamera = Camera.open(cameraID);
	}

	/**
	 * Reapplies parameters to the camera setCameraParams opened, attaches the existing holder and
	 * restarts the preview.
	 */
	public void changeLenAndFresh(int cameraID) {

		if (mCamera == null) {
			return;
		}

		isFlashopen();
		setCameraParams(mCamera, mScreenWidth, mScreenHeight);
		try {
			mCamera.setPreviewDisplay(mHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCamera.startPreview();
	}

	/**
	 * Writes the flash mode into parameters only, so a later setParameters is needed: on for the
	 * back camera with flashState 0, off otherwise.
	 */
	public void isFlashopen() {

		if (mCamera == null) {
			return;
		}

		if (flashState != 1 && cameraPosition) {
			if (flashState == 0) {
				parameters.setFlashMode(Parameters.FLASH_MODE_ON);
			}
		} else {
			parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
		}
	}

	/**
	 * Forces flash on and records flashState 0, only for the back camera.
	 */
	public void setFlashAuto() {

		if (mCamera == null) {
			return;
		}

		if (cameraPosition) {
			flashState = 0;
			Camera.Parameters mParameters = this.mCamera.getParameters();
			mParameters.setFlashMode(Parameters.FLASH_MODE_ON);
			mCamera.setParameters(mParameters);
		}
	}

	public int getFlashState() {
		return flashState;
	}

	/**
	 * Combines the sensor orientation with the display rotation; the front camera result is
	 * mirrored. Back sensor 90 at rotation 0 gives (90 - 0 + 360) % 360 = 90; front sensor 270 at
	 * rotation 0 gives 270, mirrored to 90. Adding 360 keeps the back result non-negative.
	 */
	public void setCameraDisplayOrientation(Activity activity) {

		if (mCamera == null) {
			return;
		}

		CameraInfo info = cameraInfo;
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0: {
			degrees = 0;
			break;
		}
		case Surface.ROTATION_90: {
			degrees = 90;
			break;
		}
		case Surface.ROTATION_180: {
			degrees = 180;
			break;
		}
		case Surface.ROTATION_270: {
			degrees = 270;
			break;
		}
		}
		int result;
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else { // mCamera is a rear camera
			int degree = info.orientation - degrees + 360;

			result = degree % 360;
		}
		mCamera.setDisplayOrientation(result);
	}

	/**
	 * Same calculation as setCameraDisplayOrientation but returns the angle; any exception gives
	 * 90.
	 */
	public int getCameraDisplayOrientation(Activity activity) {
		try {

			CameraInfo info = cameraInfo;
			int rotation = activity.getWindowManager().getDefaultDisplay()
					.getRotation();
			int degrees = 0;
			switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			}

			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				int result;
				try {
					result = (info.orientation + degrees) % 360;
					result = (360 - result) % 360; // compensate the mirror
				} catch (Exception e) {
					result = 90;
				}
				return result;
			} else { // mCamera is a rear camera
				int degree = info.orientation - degrees + 360;
				int result;
				try {
					result = degree % 360;
				} catch (Exception e) {
					result = 90;
				}
				return result;
			}
		} catch (Exception e) {
			return 90;
		}
	}

	public boolean getChangeLenfinish()
	{
		return this.changeLenfinish;
	}

	/**
	 * Stops the preview, picks picture and preview sizes for the caller's ratio and restarts. It
	 * returns the chosen preview's width/height, e.g. 1920x1080 gives 1.78, or the input ratio
	 * when there is no camera or setParameters fails.
	 */
	public float setCameraParamsEx(Camera camera, float HWratio) {
		android.util.Log.i(TAG, " setCameraParamsEX" + HWratio);

		if (mCamera == null) {
			return HWratio;
		}

		mCamera.stopPreview();
		parameters = mCamera.getParameters();
		List<Size> picSizeList = parameters.getSupportedPictureSizes();
		// picture size uses the same ratio as the preview size
		Size currentSize = getProperSizeEX(picSizeList, HWratio);
		if(currentSize==null) {
			//add empty protect
			UcsLog.d(TAG, "picSize is null");
			currentSize = parameters.getPictureSize();
		}
		android.util.Log.d(TAG, "PictureSize w"+(float)currentSize.width+"h:"+(float)currentSize.height);
		parameters.setPictureSize(currentSize.width,
				currentSize.height);

		List<Size> eachSize = parameters.getSupportedPreviewSizes();
		Size bestSize = getProperSizeEX(eachSize, HWratio);
		if( bestSize != null ){
			//add empty protect
			parameters.setPreviewSize(bestSize.width,
				bestSize.height);
		}
		android.util.Log.d(TAG, "setPreviewSize w"+bestSize.width+"h:"+bestSize.height);

		try {
			mCamera.cancelAutoFocus();
			mCamera.setParameters(parameters);
			mCamera.startPreview();
		} catch (Exception e) {
			UcsLog.d(TAG, "setCameraParamsEx"+e);
			return HWratio;
		}

		return (float)bestSize.width/(float)bestSize.height;
	}

	/**
	 * Sorts by area, starts from the smallest size and keeps the closest ratio among heights
	 * 720..3000, walking from the largest. A strict less-than keeps the larger size on a tie. It
	 * returns the smallest size instead of null when nothing qualifies.
	 */
	private Size getProperSizeEX(List<Size> mlist, float HWratio) {
		Camera.Size bestSize = null;
		UcsLog.d(TAG, "screenRatio=" + HWratio);
		List<Size> sizes_HW = CameraSizeCompare(mlist);
		bestSize = sizes_HW.get(0);

		float minScale = Float.MAX_VALUE;
		for (int i = sizes_HW.size() - 1; i >= 0; i--) {
			Size s = sizes_HW.get(i);
			float currentscale = (float) s.width / s.height - HWratio;
			if (Math.abs(currentscale) < minScale && s.height >= 720
					&& s.height <= 3000) {
				minScale = Math.abs(currentscale);
				bestSize = s;
			}
		}
		Log.d(TAG, "height"+ bestSize.height+":"+bestSize.width);
		UcsLog.d(TAG, "height"+ bestSize.height+":"+bestSize.width);
		return bestSize;
	}

	/**
	 * Sorts the given list in place by pixel count, ascending, and returns the same list.
	 */
	private List<Size> CameraSizeCompare(List<Size> list) {
		Collections.sort(list, new Comparator<Size>() {
			public int compare(Size arg0, Size arg1) {
				return arg0.width * arg0.height > arg1.width * arg1.height ? 1
						: -1;
			}
		});
		return list;
	}

}
