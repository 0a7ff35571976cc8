/*
 * Exposes the React Native view "BarcodeScanView", which starts as an empty FrameLayout; the
 * scanner fragment is attached only when JS sends the "create" command with the id of the
 * container view. Props that arrive earlier are cached in fields and applied to the new fragment
 * in createFragment, and later props are forwarded to it. createFragment also starts a
 * Choreographer callback that measures and lays out the container at full display size on every
 * frame. Dropping the view releases the decoder, stops that callback and removes the fragment. The
 * manager holds a single fragment reference, so each new create replaces it.
 */
package com.talletia.scan;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class BarcodeScanViewManager extends ViewGroupManager<FrameLayout> {
    public static final String REACT_CLASS = "BarcodeScanView";

    private final String TAG = "BarcodeScanVM";

    /**
     * Exposed to JS as "create" by getCommandsMap and dispatched on in receiveCommand.
     */
    private final int COMMAND_CREATE = 1;
    private int width;
    private int height;
    /**
     * Set by the most recent createViewInstance and used later to reach the current activity.
     */
    private ThemedReactContext reactContext;
    private BarcodeScanFragment scanFragment;
    private boolean isSmallCodeMode;
    private boolean isSingleCodeMode;
    private boolean isAnimationEnabled = true;
    /**
     * Kept so that setupLayout and removeFragment can unregister the looping callback.
     */
    private Choreographer.FrameCallback frameCallback;

    public BarcodeScanViewManager() {
        Log.d(TAG, "BarcodeScanViewManager");
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public FrameLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        FrameLayout frameLayout = new FrameLayout(reactContext);//创建原生Android视图
        // Fresco is initialised again each time a view instance is created.
        Fresco.initialize(reactContext);
        return frameLayout;
    }

    @Override
    public void addView(FrameLayout parent, View child, int index) {
        super.addView(parent, child, index);
    }

    @Override
    public void onDropViewInstance(@NonNull FrameLayout view) {
        // Tears down the fragment and the frame callback before the base class drops the view.
        removeFragment();
        Log.d(TAG, "onDropViewInstance: " + view.getId());
        super.onDropViewInstance(view);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        //在js中会去调用 UIManager.BarcodeScanView.Commands.create 这种方式来调用native命令
        return MapBuilder.of("create", COMMAND_CREATE);
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, int commandId, @Nullable ReadableArray args) {
        Log.d(TAG, "receiveCommand commandId: " + commandId);
        // The first argument is the React id of the container view; it is used both to find the
        // view and as the fragment container id.
        int reactNativeViewId = args.getInt(0);
        switch (commandId) {
            case COMMAND_CREATE:
                createFragment(root, reactNativeViewId);
                break;
        }
        super.receiveCommand(root, commandId, args);
    }

    @ReactProp(name = "width")
    public void setWidth(View view, int width) {
        this.width = width;
        if (scanFragment != null) {
            scanFragment.setWidth(width);
        }

    }

    @ReactProp(name = "height")
    public void setHeight(View view, int height) {
        this.height = height;
        if (scanFragment != null) {
            scanFragment.setHeight(height);
        }

    }

    @ReactProp(name = "enableFlash")
    public void enableFlash(View view, boolean enable) {
        if (scanFragment != null) {
            scanFragment.enableFlash(enable);
        }

    }

    @ReactProp(name = "smallCodeMode")
    public void setSmallCodeMode(View view, boolean smallCodeMode) {
        this.isSmallCodeMode = smallCodeMode;
        if (scanFragment != null) {
            scanFragment.setSmallCodeMode(smallCodeMode);
        }
    }


    @ReactProp(name = "singleCodeMode")
    public void setSingleCodeMode(View view, boolean singleMode) {
        this.isSingleCodeMode = singleMode;
        if (scanFragment != null) {
            scanFragment.setSingleCodeMode(singleMode);
        }
    }

    @ReactProp(name = "enableScan")
    public void enableScan(View view, boolean enable) {
        // Like flash, this is not cached and has no effect before create.
        if (scanFragment != null) {
            scanFragment.enableScan(enable);
        }
    }

    @ReactProp(name = "enableAnimation")
    public void enableAnimation(View view, boolean animation) {
        Log.d(TAG, "enableAnimation:" + animation);
        isAnimationEnabled = animation;
        if (scanFragment != null) {
            scanFragment.enableAnimation(animation);
        }
    }

    /**
     * Props are applied before the transaction is committed, so the fragment already holds them
     * when its onCreateView runs. The replace puts the fragment into the container whose id is the
     * React view id.
     */
    public void createFragment(FrameLayout root, int reactNativeViewId) {

        ViewGroup parentView = root.findViewById(reactNativeViewId);

        // Starts the per-frame layout loop on the container before the fragment is added.
        setupLayout(parentView);

        scanFragment = new BarcodeScanFragment(reactContext);
        scanFragment.setWidth(width);
        scanFragment.setHeight(height);
        scanFragment.setSingleCodeMode(isSingleCodeMode);
        scanFragment.setSmallCodeMode(isSmallCodeMode);
        scanFragment.enableAnimation(isAnimationEnabled);

        // The cast requires the current activity to be a FragmentActivity; any other activity
        // throws ClassCastException here.
        FragmentActivity activity = (FragmentActivity) reactContext.getCurrentActivity();
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(reactNativeViewId, scanFragment)
                .commit();
    }

    public void removeFragment() {
        Log.d(TAG, "removeFragment: ...");
        // Any exception, such as a missing activity, is logged and swallowed, so dropping the view
        // never throws from here.
        try {
            if (scanFragment != null) {
                scanFragment.release();
            }

            // Stops the per-frame layout loop that setupLayout started.
            Choreographer.getInstance().removeFrameCallback(frameCallback);

            FragmentActivity activity = (FragmentActivity) reactContext.getCurrentActivity();
            if (scanFragment != null) {
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .remove(scanFragment)
                        .commit();
            }
        } catch (Exception e) {
            Log.e(TAG, "removeFragment: Error :" + e.toString());
        }
    }

    public void setupLayout(View view) {
        try {
            // The callback reposts itself, so the container is measured and laid out on every
            // frame until removeFragment or a later setupLayout call removes it.
            if (frameCallback != null) {
                Choreographer.getInstance().removeFrameCallback(frameCallback);
            }
            frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    // Global-layout listeners are notified after each manual layout.
                    manuallyLayoutChildren(view);
                    view.getViewTreeObserver().dispatchOnGlobalLayout();
                    Choreographer.getInstance().postFrameCallback(this);
                }
            };
            Choreographer.getInstance().postFrameCallback(frameCallback);
        } catch (Exception e) {
            Log.e(TAG, "setupLayout: Exception :" + e.toString());
            e.printStackTrace();
        }

    }

    public void manuallyLayoutChildren(View view) {
        try {
            // lay the view out at the full display size
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The local width and height shadow the prop fields, so the props play no part here:
            // on a 1080x2340 px display the view is measured exactly at 1080x2340 and placed at
            // (0,0).
            reactContext.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        } catch (NullPointerException e) {
            Log.e(TAG, "manuallyLayoutChildren Error: " + e.toString());
            e.printStackTrace();
        }
    }

}
