/*
 * Hosts a camera preview inside a React Native screen and passes decoding to a BarcodeDecoder.
 * Settings such as size, single-code, small-code and animation can arrive before the view exists.
 * They are kept in fields and copied into the decoder when onCreateView builds it, and once the
 * decoder exists each setter also forwards its value directly. onViewCreated attaches a
 * LifecycleCameraController to the preview and starts the camera once camera permission is held,
 * either at once or from the permission-result callback.
 */
package com.talletia.scan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.talletia.decoder.BarcodeDecoder;
import com.talletia.log.LogManager;

/**
 * 实现相机扫码界面
 */
public class BarcodeScanFragment extends Fragment {

    /**
     * Kept so it can be handed to the decoder when the view is created.
     */
    private final ReactContext reactContext;
    public static String TAG = "BarcodeScanFragment";
    private PreviewView previewView;
    private View viewLine;
    private BarcodeDecoder decoder; //解码器
    /**
     * Matched in onRequestPermissionsResult so that results for other permission requests are
     * ignored.
     */
    private final int REQUEST_PERMISSIONS_CODE_CAMERA = 1001;
    private boolean isSmallCodeMode;
    /**
     * Sizes are in dp, and 0 means no fixed size was given; onCreateView then switches the window
     * to full screen instead.
     */
    private int width, height;
    private boolean isSingleCodeMode;
    /**
     * Animation is on by default, while both code modes start as false.
     */
    private boolean isAnimationEnabled = true;

    public BarcodeScanFragment(ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        // Logging is initialised and turned on again for each new fragment.
        LogManager.getInstance().init(reactContext);
        LogManager.getInstance().setLogEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragview, container, false);

        Log.d(TAG, "onCreateView IN width=" + width + ",height=" + height);
        // Converts dp to pixels with the screen density, and the cast truncates: 300x400 dp at
        // density 2.75 gives 825x1100 px. If either value is 0, no size is set and the whole
        // window goes full screen.
        if (width != 0 && height != 0) {
            float density = getActivity().getResources().getDisplayMetrics().density;
            int pixelWidth = (int) (width * density);
            int pixelHeight = (int) (height * density);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(pixelWidth, pixelHeight);
            view.setLayoutParams(params);
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        // Both views must be looked up before the decoder is built, because the decoder receives
        // them.
        previewView = view.findViewById(R.id.previewView);
        viewLine = view.findViewById(R.id.lineView);
        //创建解码器
        decoder = new BarcodeDecoder(this, reactContext, viewLine);
        // Applies values that setters stored before the view existed, since until now there was no
        // decoder to forward them to.
        decoder.setSingleCodeMode(isSingleCodeMode);
        decoder.setSmallCodeMode(isSmallCodeMode);
        decoder.setPreviewView(previewView);
        decoder.enableAnimation(isAnimationEnabled);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new controller is created for each view and attached before the permission check, so
        // the preview has it whether the camera starts now or later.
        LifecycleCameraController cameraController = new LifecycleCameraController(requireContext());
        previewView.setController(cameraController);
        //请求相机权限
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSIONS_CODE_CAMERA);
            // Returns without starting, so the camera only starts from onRequestPermissionsResult
            // once the user grants access.
            return;
        }
        startScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult IN requestCode=" + requestCode);
        // Only the first permission and result are checked; a denial leaves the camera off and
        // does nothing else.
        if (requestCode == REQUEST_PERMISSIONS_CODE_CAMERA && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        }
    }

    private void startScan() {
        Log.d(TAG, "startScan");
        decoder.startCamera();
    }

    /**
     * 关闭扫码器
     */
    public void release() {
        // A call before onCreateView has no decoder yet and does nothing.
        if (decoder != null) {
            decoder.releaseScanner();
        }
    }

    /**
     * 关闭/打开手电筒
     */
    public void enableFlash(boolean enabled) {
        if (decoder != null) {
            decoder.enableFlash(enabled);
        }
    }


    /**
     * The value is stored so that a later onCreateView applies it even if no decoder exists yet.
     */
    public void setSmallCodeMode(boolean smallCodeMode) {
        isSmallCodeMode = smallCodeMode;
        if (decoder != null) {
            decoder.setSmallCodeMode(smallCodeMode);
        }
    }

    /**
     * Only stored here, so a new width takes effect at the next onCreateView and not on a view
     * that already exists.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
        // Once the view exists, only the height is recomputed, while the width stays at its
        // current layout value; 200 dp at density 3 becomes 600 px.
        if (getView() != null) {
            float pixelHeight = height * getActivity().getResources().getDisplayMetrics().density;

            ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
            layoutParams.width = getView().getLayoutParams().width;
            layoutParams.height = (int) pixelHeight;
            getView().requestLayout();
        }
    }


    public void setSingleCodeMode(boolean singleMode) {
        isSingleCodeMode = singleMode;
        if (decoder != null) {
            decoder.setSingleCodeMode(singleMode);
        }
    }

    /**
     * Not stored in a field, so a call made before the decoder exists is lost.
     */
    public void enableScan(boolean isEnable) {
        if (decoder != null) {
            decoder.enableScan(isEnable);
        }
    }

    public void enableAnimation(boolean animationEnabled) {
        isAnimationEnabled = animationEnabled;
        if (decoder != null) {
            decoder.enableAnimation(isAnimationEnabled);
        }
    }
}
