/*
 * Exposes OkHttp WebSocket connections to React Native JavaScript. newWebSocket builds or reuses a
 * client whose TLS trust comes from a certificate in the app assets, opens the socket, stores it
 * under a string key and resolves the promise with that key. JavaScript passes the key back to
 * send and close. Every listener callback is emitted as a device event carrying the same key plus
 * a data string. The client is cached in a field after the first successful build.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.content.Context

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule

import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

class RNMgsWebSocket(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val EVENT_ON_OPEN = "onOpen"
        const val EVENT_ON_MESSAGE = "onMessage"
        const val EVENT_ON_CLOSING = "onClosing"
        const val EVENT_ON_CLOSED = "onClosed"
        const val EVENT_ON_FAILURE = "onFailure"
        /**
         * Normal-closure status code from the WebSocket standard, sent when JavaScript closes a
         * socket.
         */
        const val CODE_CLOSE = 1000
        /**
         * Promise rejection codes are strings, unlike the integer close code.
         */
        const val CODE_PARAM_ERROR = "1002"
        const val CODE_FETCH_EXCEPTION = "1003"
        const val KEY_STORE_SERVER_PATH = "mgs_server.crt"
        /**
         * Connect timeout, in seconds.
         */
        const val TIME_OUT = 10L
    }

    private var okHttpClient: OkHttpClient? = null

    /**
     * Keys are the decimal hashCode of each socket. Entries are removed only by close.
     */
    private val mWebSocketMap = linkedMapOf<String, WebSocket>()

    @ReactMethod
    fun newWebSocket(url: String, promise: Promise) {
        // An empty URL is rejected before any certificate or client work is done.
        if (url.isEmpty()) {
            promise.reject(CODE_PARAM_ERROR, "Invalid parameter", Exception("Invalid parameter"))
        } else {
            // Any failure while loading the certificate or building the client rejects with the
            // fetch code and returns early.
            val client = try {
                getOkHttpClient(reactContext)
            } catch (exception: Exception) {
                promise.reject(CODE_FETCH_EXCEPTION, exception.message, exception)
                return
            }
            if (null == client) {
                promise.reject(CODE_FETCH_EXCEPTION, "get client error", Exception("get client error"))
                return
            }
            // Request.Builder.url throws IllegalArgumentException for a URL OkHttp cannot parse,
            // which is reported as a parameter error.
            val request = try {
                Request.Builder()
                        .url(url)
                        .build()
            } catch (e: IllegalArgumentException) {
                promise.reject(CODE_PARAM_ERROR, e.message, e)
                return
            }
            try {
                val webSocket = client.newWebSocket(request, object : WebSocketListener() {
                    override fun onOpen(socket: WebSocket, response: Response) {
                        sendEvent(socket, EVENT_ON_OPEN, "")
                    }

                    override fun onMessage(socket: WebSocket, bytes: ByteString) {
                        // Binary frames are sent to JavaScript as lowercase hex, so bytes 0x01
                        // 0xAB arrive as "01ab".
                        sendEvent(socket, EVENT_ON_MESSAGE, bytes.hex())
                    }

                    override fun onMessage(socket: WebSocket, text: String) {
                        sendEvent(socket, EVENT_ON_MESSAGE, text)
                    }

                    override fun onFailure(socket: WebSocket, t: Throwable, response: Response?) {
                        // Only the event name reaches JavaScript; the throwable and the response
                        // are not forwarded.
                        sendEvent(socket, EVENT_ON_FAILURE, "")
                    }

                    override fun onClosing(socket: WebSocket, code: Int, reason: String) {
                        sendEvent(socket, EVENT_ON_CLOSING, reason)
                    }

                    override fun onClosed(socket: WebSocket, code: Int, reason: String) {
                        sendEvent(socket, EVENT_ON_CLOSED, reason)
                    }
                });
                // sendEvent derives the key the same way, so JavaScript can match each event to
                // the key this promise returns.
                val key = webSocket.hashCode().toString()
                mWebSocketMap[key] = webSocket
                promise.resolve(key)
            } catch (e: IOException) {
                promise.reject(CODE_FETCH_EXCEPTION, e.message, e)
            }
        }
    }

    @ReactMethod
    fun close(key: String) {
        // Removing the entry first means later send or close calls with this key do nothing. An
        // unknown key is ignored.
        mWebSocketMap.remove(key)?.let {
            it.close(CODE_CLOSE, "Close By User")
        }
    }

    @ReactMethod
    fun send(key: String, data: String) {
        // An unknown key is silently ignored, and the boolean result of send is discarded.
        mWebSocketMap[key]?.also {
            it.send(data)
        }
    }

    private fun sendEvent(webSocket: WebSocket, eventName: String, params: String) {
        val writableMap = Arguments.createMap();
        // The key is recomputed from the socket, so it equals the map key created in newWebSocket.
        writableMap.putString("key", webSocket.hashCode().toString())
        writableMap.putString("data", params)
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, writableMap)
    }

    // Builds a client that only trusts the server certificate bundled in the assets.
    private fun getOkHttpClient(context: Context): OkHttpClient? {
        var ctx: SSLContext? = null
        try {
            val cf = CertificateFactory.getInstance("X.509")
            val inputStream: InputStream = context.assets.open(KEY_STORE_SERVER_PATH)
            val ca: Certificate = inputStream.use { cf.generateCertificate(it) } as X509Certificate
            val caStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // load(null) initializes an empty store, which is required before setCertificateEntry
            // can add the bundled certificate.
            caStore.load(null)
            caStore.setCertificateEntry("ca", ca)
            ctx = SSLContext.getInstance("TLS")
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(caStore)
            val trustManagers = tmf.trustManagers
            // Throws IllegalStateException unless the factory produced exactly one
            // X509TrustManager. OkHttp's sslSocketFactory needs that manager alongside the
            // factory.
            check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
                "Unexpected default trust managers:" + Arrays.toString(trustManagers)
            }
            val trustManager = trustManagers[0] as X509TrustManager
            ctx.init(null, trustManagers, null)
            val sslSocketFactory = ctx.socketFactory
            // Double-checked creation under a class lock. The certificate and SSL context are
            // still rebuilt on every call before this check.
            if (okHttpClient == null) {
                synchronized(RNMgsWebSocket::class.java) {
                    if (okHttpClient == null) {
                        okHttpClient = OkHttpClient.Builder()
                                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                                .sslSocketFactory(sslSocketFactory, trustManager)
                                .hostnameVerifier { s, session -> HttpsURLConnection.getDefaultHostnameVerifier().verify(s, session) }
                                .build()
                    }
                }
            }
            return okHttpClient
        } catch (e: Exception) {
            // The wrapper's message is the cause's toString(), and newWebSocket uses it as the
            // rejection message.
            throw Exception(e)
        }
    }
    /**
     * JavaScript looks up the module under this name.
     */
    override fun getName(): String =  "RNMgsWebSocket"
}
