/*
 * Turns barcode results and camera state into React Native maps and sends them to JavaScript.
 * Device events go out through the RCTDeviceEventEmitter module, and image results go to a
 * Callback. Scan results and image results share getOutData, so both carry the same five keys. A
 * missing image result is sent as a map whose only key, "data", is null.
 */
package com.talletia.decoder;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.mlkit.vision.barcode.common.Barcode;

/**
 * notify the decoded result
 */
public class ResultOutput {

    public static final String TAG = "ResultOutput";

    /**
     * barcode must not be null, because getOutData reads its values without a check.
     */
    public static void notifyScanResult(ReactContext reactContext, Barcode barcode) {
        WritableMap data = getOutData(barcode);
        Log.d(TAG, "notifyScanResult data=" + data.toString());
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("BARCODE_EVENT", data);
    }

    /**
     * The event is emitted with a null payload, so listeners get only the event name.
     */
    public static void notifyCameraReady(ReactContext reactContext) {
        Log.d(TAG, "notifyCameraReady");
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("CAMERA_READY_EVENT", null);
    }

    public static void notifyZoomChanged(ReactContext reactContext, float zoom) {
        Log.d(TAG, "notifyZoomChange");
        WritableMap data = new WritableNativeMap();
        // The float zoom is widened to a double. The "lower" and "upper" bounds are fixed at 0 and
        // 0.5 whatever the zoom is.
        data.putDouble("zoom", zoom);
        data.putDouble("lower", 0d);
        data.putDouble("upper", 0.5d);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("ZOOM_CHANGED_EVENT", data);
    }

    /**
     * A null barcode selects the failure branch. Either branch invokes the callback exactly once,
     * which matters because a React Native Callback may only be invoked once.
     */
    public static void notifyImageResult(Barcode barcode, Callback callback) {
        if (null == barcode) {
            Log.d(TAG, "notifyImageResult failure");
            WritableMap data = new WritableNativeMap();
            data.putString("data", null);
            callback.invoke(data);
        } else {
            WritableMap data = getOutData(barcode);
            Log.d(TAG, "notifyImageResult data=" + data.toString());
            callback.invoke(data);
        }
    }

    private static WritableMap getOutData(Barcode barcode) {
        WritableMap data1 = new WritableNativeMap();
        // "data" and "displayValue" both take getDisplayValue. "type" and "format" carry ML Kit's
        // integer constants unchanged.
        data1.putString("data", barcode.getDisplayValue());
        data1.putString("rawValue", barcode.getRawValue());
        data1.putString("displayValue", barcode.getDisplayValue());
        data1.putInt("type", barcode.getValueType());
        data1.putInt("format", barcode.getFormat());
        return data1;
    }

}
