/*
 * Gives JS the native module "BarcodeScanner", which decodes codes from an image file. One
 * ImageDecoder is made per module, and each call parses the string into a Uri and passes it,
 * together with the JS callback, to that decoder.
 */
package com.talletia.scan;

import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.talletia.decoder.ImageDecoder;

public class ZternScannerModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;
    private final ImageDecoder decoder;

    public ZternScannerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        decoder = new ImageDecoder(reactContext);
    }

    @Override
    public String getName() {
        return "BarcodeScanner";
    }

    @ReactMethod
    public void decodeCodeFromPic(String fileUri, Callback callback) {
        Log.d("ZternScannerModule", "decodeCodeFromPic fileUri=" + fileUri);
        Uri uri = Uri.parse(fileUri);

        decoder.decode(reactContext, uri, callback);
    }

}
