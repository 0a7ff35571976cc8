/*
 * WebView calls invoke on a thread of its own, not the main one. So invoke only parses and checks
 * the call there, and it posts the module work to a main-looper handler. A return of 1 means the
 * call was queued, not that it finished; the page learns the outcome later, when answer runs its
 * callback. A call is handed on only when the module is "photo", the func is "upload" or "view",
 * and the given MoaClientFunc implements PhotoFunc.
 */
package com.talletia.softda.moa.pubaccount.pluginlib.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talletia.softda.moa.pubaccount.bean.MoaClientBean;
import com.talletia.softda.moa.pubaccount.pluginlib.interfaces.MoaClientFunc;
import com.talletia.softda.util.UcsLog;

/**
 * The moa_client bridge of the public-account browser: a page calls invoke with a JSON call
 * ({appid, module, func, options, callback}); the photo module's upload and view go to the
 * MoaClientFunc the browser gave, and their answer is handed to the page's callback function.
 * invoke answers 1 when the call was handed on, else 0.
 */
public class MoaClient {
    private static final String TAG = "MoaClient";
    private final Context context;
    private final MoaClientFunc moaClientFunc;
    private final WebView webView;
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread, where the
     * photo functions and WebView.loadUrl run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MoaClient(Context context, MoaClientFunc moaClientFunc, WebView webView) {
        this.context = context;
        this.moaClientFunc = moaClientFunc;
        this.webView = webView;
    }

    @JavascriptInterface
    public int invoke(String json) {
        UcsLog.i(TAG, "invoke json[" + json + "] context[" + context + "]");
        final MoaClientBean bean;
        final JsonObject options;
        // Malformed call or options JSON ends here with 0. An empty options text becomes an empty
        // object, so option() yields "" for every key.
        try {
            bean = new Gson().fromJson(json, MoaClientBean.class);
            options = TextUtils.isEmpty(bean.getOptions()) ? new JsonObject()
                    : new Gson().fromJson(bean.getOptions(), JsonObject.class);
        } catch (Exception e) {
            UcsLog.e(TAG, "invoke bad call: " + e.getMessage());
            return 0;
        }
        if (bean == null || !"photo".equals(bean.getModule()) || !(moaClientFunc instanceof MoaClientFunc.PhotoFunc)) {
            return 0;
        }
        final MoaClientFunc.PhotoFunc photoFunc = (MoaClientFunc.PhotoFunc) moaClientFunc;
        if ("upload".equals(bean.getFunc())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Each argument is the text of one options key, in the order that upload
                    // declares them.
                    photoFunc.upload(option(options, "maxcount"), option(options, "uploadurl"),
                            option(options, "paramname"), option(options, "maxwidth"), option(options, "maxheight"),
                            option(options, "maxsize"), option(options, "othername"), option(options, "othervalue"),
                            new MoaClientFunc.ModulePhotoCallBackListener() {
                                @Override
                                public void callBack(String result) {
                                    answer(bean.getCallback(), result);
                                }
                            });
                }
            });
            return 1;
        } else if ("view".equals(bean.getFunc())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The viewer gets the raw options text, not the parsed object.
                    photoFunc.watchView(bean.getOptions(), new MoaClientFunc.ModuleCallBackListener() {
                        @Override
                        public void callBack(String result) {
                            answer(bean.getCallback(), result);
                        }
                    });
                }
            });
            return 1;
        }
        return 0;
    }

    /**
     * A key that is absent or JSON null gives "". A primitive gives its text, so {"maxcount":9}
     * yields "9".
     */
    private static String option(JsonObject options, String name) {
        return options.has(name) && !options.get(name).isJsonNull() ? options.get(name).getAsString() : "";
    }

    /** Calls the page's function callback with result (JSON text), on the main thread. */
    private void answer(final String callback, final String result) {
        // Without a callback name the result is dropped.
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Gson turns result into a quoted script string. A callback onUp with result [""]
                // runs onUp("[\"\"]"), so the page receives text that it must parse itself.
                webView.loadUrl("javascript:" + callback + "(" + new Gson().toJson(result) + ")");
            }
        });
    }
}
