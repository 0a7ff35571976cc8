// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served by the registry): a WebView whose page and
// app call each other's named handlers. The page gets window.WebViewJavascriptBridge with
// callHandler(name, data, callback) and registerHandler(name, handler), and the event
// WebViewJavascriptBridgeReady; both sides talk through a JavaScript interface and JSON strings.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String NATIVE = "AndroidJsBridgeNative";
    private static final String BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){handlers._default=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var id='';if(cb){id='js_'+(++seq);callbacks[id]=cb;}"
            + NATIVE + ".call(n,d==null?'':(typeof d==='string'?d:JSON.stringify(d)),id);},"
            + "send:function(d,cb){this.callHandler('',d,cb);},"
            + "_reply:function(id,d){var cb=callbacks[id];delete callbacks[id];if(cb)cb(d);},"
            + "_call:function(n,d,id){var h=handlers[n]||handlers._default;"
            + "if(h)h(d,function(r){" + NATIVE + ".reply(id,r==null?'':String(r));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private BridgeHandler mDefaultHandler;
    private long mSequence;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Messages pass through this JavaScript interface, whereas the library sends them by
        // loading a custom URL scheme that its WebViewClient intercepts.
        addJavascriptInterface(new NativeSide(), NATIVE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /** The handler of the page's calls that name no registered handler. */
    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /** Calls the page's handler handlerName with data; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            id = "native_" + (++mSequence);
            mCallbacks.put(id, callBack);
        }
        // Before the bridge script has been injected, the guard makes this call do nothing, while
        // the library queues such calls until the page has loaded.
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._call("
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data == null ? "" : data) + ","
                + JSONObject.quote(id) + ");", null);
    }

    /** What the page calls; each call is passed on on the main thread. */
    private final class NativeSide {
        @JavascriptInterface
        public void call(final String handlerName, final String data, final String callbackId) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = mHandlers.get(handlerName);
                    if (handler == null) {
                        handler = mDefaultHandler;
                    }
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String reply) {
                            if (callbackId != null && !callbackId.isEmpty()) {
                                evaluateJavascript("WebViewJavascriptBridge._reply(" + JSONObject.quote(callbackId)
                                        + "," + JSONObject.quote(reply == null ? "" : reply) + ");", null);
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void reply(final String callbackId, final String data) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = mCallbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
