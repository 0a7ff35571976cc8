/*
 * Exposes a React Native module whose one JS-callable method, fetch, runs HTTP calls, file
 * downloads and system share requests for JavaScript, and settles the given Promise with a result
 * string, a file path or a rejection code. Every network request uses one OkHttpClient that is
 * built on first use, with TLS trust taken from a certificate bundled in the app assets. The
 * options entry "method" picks the path. GET, POST, PUT and DELETE are enqueued and their JSON
 * returned as text. "download" streams the body into the external cache while sending progress
 * events. "share" skips the network and launches a send intent on the main thread, but only after
 * client creation has already succeeded.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.core.content.FileProvider

import cn.com.talletia.rn.rnLog

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableMapKeySetIterator
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import com.tencent.mars.xlog.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.Executors

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

/**
 * RN request Native network interface
 */
class RNMgsFetch internal constructor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    val TAG: String = RNMgsFetch::class.java.simpleName
    /**
     * Created by getOkHttpClient on the first fetch and reused by all later calls on this
     * instance; null until then.
     */
    private var okHttpClient: OkHttpClient? = null
    private val reactContext:ReactApplicationContext = reactContext;
    /**
     * Fixed pool of five threads. It runs download bodies off OkHttp's callback thread and also
     * emits each progress event.
     */
    internal var singleThreadExecutor = Executors.newFixedThreadPool(5)

    /**
     * JavaScript reaches this module under this name, e.g. NativeModules.RNMgsFetch.
     */
    override fun getName(): String {
        return "RNMgsFetch"
    }

    /**
     * The checks run in order: empty url, then client creation, then the download cache shortcut,
     * all before the body is parsed. Each failure rejects and returns, so the promise is settled
     * once.
     */
    @ReactMethod
    fun fetch(url: String, readableMap: ReadableMap, promise: Promise) {
        // Check the request parameters
        if (url.isEmpty()) {
            promise.reject(CODE_PARAM_ERROR, "Invalid parameter", Exception("Invalid parameter"))
            return
        }

        val configMap = ReadableMapZte(readableMap)
        var client: OkHttpClient? = null
        try {
            client = getOkHttpClient(reactContext)
        } catch (e: Exception) {
            promise.reject(CODE_FETCH_EXCEPTION, e.message, e)
            return
        }

        if (client == null) {
            promise.reject(CODE_FETCH_EXCEPTION, "get client error", Exception("get client error"))
            return
        }

        // Matching below is exact and case-sensitive, so "get" or "post" reach the else branch and
        // are sent as a plain GET.
        val method = configMap.getString("method", "GET")

        // If the cache exists for the next time, return to JS ahead of time.
        if (method == "download") {
            // A download whose target file already exists resolves at once with that path and
            // makes no network call.
            val filePath = getDownloadFilePath(url)
            val file:File = File(filePath);
            if (file.exists()) {
                promise.resolve(filePath);
                return;
            }
        }

        val headers = configMap.getMap("headers")
        // The body is always wrapped as a JSON request body, even when unused. The default string
        // still parses with JSONObject, because org.json accepts unquoted keys.
        val bodyStr = configMap.getString("body", "{default:\"default\"}")
        rnLog.d("RNMgsFetch", "body:" + bodyStr)
        val requestJsonBody = bodyStr.toRequestBody("application/json; charset=utf-8".toMediaType())

        val requestBuilder = Request.Builder()
                .url(url)

        // Only POST, PUT and DELETE attach a body. GET, download, share and unknown methods keep
        // OkHttp's default GET.
        when (method) {
            "GET" -> {}
            "POST" -> handlePost(requestBuilder, requestJsonBody, headers, bodyStr)
            "PUT" -> requestBuilder.put(requestJsonBody)
            "DELETE" -> requestBuilder.delete(requestJsonBody)
            "download" -> {}
            else -> {}
        }

        // Share never touches the network. The body must be JSON with a filepaths array, and an
        // empty array rejects with CODE_PARAM_ERROR.
        if("share"==method){
            Log.i(TAG,"method: Share")
            val jb = JSONObject(bodyStr)
            val paths = jb.getJSONArray("filepaths")
            val length = paths.length()
            Log.i(TAG,"share paths length:"+length)
            if(0==length){
                promise.reject(CODE_PARAM_ERROR, "Invalid parameter", Exception("Invalid parameter"))
                return;
            }else{
                // The intent is built and started on the main looper, so the promise is settled
                // inside this runnable after fetch has returned.
                val handler:Handler = Handler(Looper.getMainLooper());
                handler.post(object:Runnable{
                    override fun run() {
                        val shareIntent:Intent =  Intent();
                        // Two or more paths use SEND_MULTIPLE with a list of content URIs, and one
                        // path uses SEND with a single URI. Any missing file rejects before an
                        // activity is started.
                        if(1 < length){
                            shareIntent.action ="android.intent.action.SEND_MULTIPLE";
                            val imageUrisList :ArrayList<Uri> = ArrayList();
                            for(i in 0 until length){
                                Log.i(TAG,"i="+i +",path:"+paths.getString(i));
                                val path = paths.getString(i);
                                val uri : Uri? = uriForFile(path);
                                if (uri == null) {
                                    Log.i(TAG,"file not exists");
                                    promise.reject(CODE_PARAM_ERROR, "file not exists", Exception("file not exists"))
                                    return;
                                }
                                imageUrisList.add(uri);
                            }
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,imageUrisList);
                        }else if(1 == length){
                            Log.i(TAG,"path:"+paths.getString(0));
                            val path = paths.getString(0);
                            val uri : Uri? = uriForFile(path);
                            if (uri == null) {
                                Log.i(TAG,"file not exists");
                                promise.reject(CODE_PARAM_ERROR, "file not exists", Exception("file not exists"))
                                return;
                            }
                            shareIntent.action = "android.intent.action.SEND";
                            shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
                        }

                        // The wildcard type lets any receiver match, and the read flag grants
                        // access to the content URIs. NEW_TASK is required because the start comes
                        // from the application context, not an activity.
                        shareIntent.type = "*/*";
                        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK;
                        reactContext.startActivity(shareIntent);
                        promise.resolve(null);
                    }

                })
            }
            return;
        }

        // Each header value is read as a string with an empty default. Accept: application/json is
        // added only when a headers map was supplied.
        headers?.let {
            val keySet: ReadableMapKeySetIterator = it.getKeySet()
            while (keySet.hasNextKey()) {
                val key = keySet.nextKey()
                requestBuilder.addHeader(key, it.getString(key, ""))
            }
            requestBuilder.addHeader("Accept", "application/json")
        }

        val request = requestBuilder.build()

        try {
            val requestClient = client.newCall(request)

            // The call runs asynchronously, and its callbacks run on OkHttp dispatcher threads, so
            // the promise is settled off the JS thread.
            requestClient.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Transport failures such as connect, TLS or timeout errors reject with
                    // CODE_PARAM_ERROR, not CODE_FETCH_EXCEPTION.
                    promise.reject(CODE_PARAM_ERROR, e.message, e)
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // Responses outside 2xx are closed and rejected with a message such as "HTTP
                    // 404".
                    if (!response.isSuccessful) {
                        response.close()
                        promise.reject(CODE_FETCH_EXCEPTION, "HTTP " + response.code, Exception("HTTP " + response.code))
                        return
                    }
                    // The body stream is handed to the pool so onResponse returns at once. The
                    // filename comes from the request body JSON; if it is missing, the response is
                    // closed and the promise rejected.
                    if (method == "download") {
                        singleThreadExecutor.execute(object : Runnable {
                            public override fun run() {
                                val filename = try {
                                    val jb = JSONObject(bodyStr)
                                    jb.getString("filename")
                                } catch (e: Exception) {
                                    response.close()
                                    promise.reject(CODE_PARAM_ERROR, e.message, e)
                                    return
                                }

                                handleDownload(promise, url, filename, response)
                            }
                        })
                    } else {
                        try {
                            val gson = Gson()
                            // The response text is parsed into generic Gson objects and serialised
                            // again, so the promise resolves with a JSON string, not a map.
                            // Numbers become doubles: {"n":1} resolves as {"n":1.0}. Non-JSON
                            // text, or a null body, rejects with CODE_FETCH_EXCEPTION.
                            val jsonObject = gson.fromJson(response.body!!.string(), Any::class.java)
                            promise.resolve(gson.toJson(jsonObject))
                        } catch (e: Exception) {
                            promise.reject(CODE_FETCH_EXCEPTION, e.message, e)
                        }
                    }
                }
            })
        } catch (e: IOException) {
            // Catches an IOException thrown while creating or enqueuing the call; failures after
            // enqueueing go to onFailure instead.
            promise.reject(CODE_FETCH_EXCEPTION, e.message, e)
        }

    }

    /**
     * Returns null when the file does not exist, so the caller can reject. Otherwise returns a
     * content URI from the provider whose authority is the package name plus .shareFileProvider;
     * FileProvider throws if the file lies outside that provider's configured paths.
     */
    private fun uriForFile(path:String):Uri?{
        val realPath:String = checkPath(path);
        val rFile:File = File(realPath)
        if(!rFile.exists()){
            return null;
        }
        val uri: Uri = FileProvider.getUriForFile(reactContext,
                reactContext.getPackageName() + ".shareFileProvider", rFile)

        return uri;
    }

    /**
     * Copies the path character by character, so the returned string has the same content as the
     * input.
     */
    private fun checkPath(path:String):String {
        val s:StringBuilder = StringBuilder();
        for(char in path){
            s.append(char);
        }
        return s.toString();
    }

    /**
     * Multipart is chosen only when the Content-Type header is exactly multipart/form-data. Any
     * other value, including one with a boundary parameter, sends the raw JSON body.
     */
    private fun handlePost(requestBuilder: Request.Builder, requestJsonBody: RequestBody, headers: ReadableMapZte?, bodyStr: String) {
        // Support form data upload
        if (headers != null && headers.getString("Content-Type", "") == "multipart/form-data") {

            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

            // Get the parts object in requestBody
            val jb = JSONObject(bodyStr)
            val parts = jb.getJSONArray("_parts")

            // Iterate over the parts array
            for (i in 0 until parts.length()) {
                // Entries are cast directly. A non-array entry, a non-string key, or a non-string
                // value outside files throws ClassCastException out of fetch.
                val part = parts.get(i) as JSONArray
                val key = part.get(0) as String

                // File data uploading has a structure like -- [key,{name=xx.jpg,type:jpg,uri:=file://~~~}], basic form data has a structure like [key, value]
                if (key == "files") {
                    val fileObj = part.get(1) as JSONObject
                    val uri = fileObj.getString("uri")
                    val name = fileObj.getString("name")
                    // File(URI) needs an absolute file: URI; content: or relative URIs throw
                    // IllegalArgumentException.
                    val file = File(URI.create(uri))
                    builder.addFormDataPart(key, name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
                } else {
                    builder.addFormDataPart(key, part.get(1) as String)
                }
            }
            requestBuilder.post(builder.build())
        } else { // other (string, or JSON serializable object) will fallback to the original method
            requestBuilder.post(requestJsonBody)
        }
    }

    /**
     * Streams the body in 1 KB chunks into externalCacheDir/<filename>, emitting
     * FILE_DOWNLOAD_PROGRESS with the percentage and the request url before each write. It then
     * resolves with the saved path. Errors inside the try reject with CODE_FETCH_EXCEPTION, and
     * the finally block closes both streams.
     */
    internal fun handleDownload(promise: Promise, url: String, filename: String, response: Response) {
        val inputStream = response.body?.byteStream()
        if (inputStream == null) {
            promise.reject(CODE_FETCH_EXCEPTION, "stream null", null)
            return
        }
        var fos: FileOutputStream? = null
        // externalCacheDir is asserted non-null; a null cache directory throws here, before the
        // try block.
        val dicPath = this.reactContext?.externalCacheDir!!.absolutePath
        val dir = File(dicPath)
        if (!dir.exists()) dir.mkdir()

        try {
            val path = "$dicPath/$filename"
            fos = FileOutputStream(File(path))
            val buf = ByteArray(1024)
            var len = 0
            var sum = 0
            while (inputStream.read(buf).apply { len = this } != -1) {
                sum += len
                val total = response?.body?.contentLength() ?: throw NullPointerException()
                // Percent of the declared length: 512 of 2048 bytes gives 25.0, sent in its string
                // form.
                val progress = sum.toDouble() / total.toDouble() * 100

                val params = Arguments.createMap()
                params.putString("progress", progress.toString())
                params.putString("path", url)
                // Each progress event is emitted from a pool task. With five threads, events are
                // not ordered relative to each other.
                singleThreadExecutor.execute(object : Runnable {
                    public override fun run() {
                        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                                ?.emit("FILE_DOWNLOAD_PROGRESS", params)
                    }
                })

                fos.write(buf, 0, len)
            }

            promise.resolve(path)
        } catch (e: Exception) {
            promise.reject(CODE_FETCH_EXCEPTION, e.message, e)
        } finally {
            fos?.close()
            inputStream.close()
        }
    }

    private fun getDownloadFilePath(str: String): String {
        val fileName = str.substring(str.lastIndexOf("/") + 1)
        val dicPath = this.reactContext?.externalCacheDir!!.absolutePath + "/download"
        val filePath = "$dicPath/$fileName"
        return filePath
    }

    /**
     * Builds TLS material from the bundled certificate on every call, but only the first client is
     * stored and later calls return it. Any failure is rethrown wrapped in a plain Exception,
     * which fetch turns into a CODE_FETCH_EXCEPTION rejection.
     */
    @Throws(Exception::class)
    private fun getOkHttpClient(context: Context): OkHttpClient? {
        try {
            //Generate fetch and set ssl
            val cf = CertificateFactory.getInstance("X.509")

            // `is` needs backticks because it is a Kotlin keyword. use closes the asset stream
            // once the certificate is parsed.
            var `is` = context.assets.open(KEY_STORE_SERVER_PATH)
            //    Create root certificate from CER file
            val ca = `is`.use { cf.generateCertificate(it) } as X509Certificate

            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with null creates an empty keystore, so the bundled certificate under alias
            // ca is its only trust anchor and the system CAs are not included.
            keyStore.load(null)
            keyStore.setCertificateEntry("ca", ca)

            //    Create a trust manager from the CA
            //    Specify the protocol type
            val sslContext = SSLContext.getInstance("TLS")
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)
            val trustManagers = trustManagerFactory.trustManagers

            // The factory must yield exactly one X509TrustManager, because OkHttp's
            // sslSocketFactory overload takes that manager alongside the factory.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
            }

            val trustManager = trustManagers[0] as X509TrustManager
            sslContext.init(null, trustManagers, null)
            val sslSocketFactory = sslContext.socketFactory

            // To ensure that only a single client is created
            if (okHttpClient == null) {
                // Second null check under a lock on the class object, so threads racing past the
                // first check still build one client.
                synchronized(RNMgsFetch::class.java) {
                    if (okHttpClient == null) {
                        okHttpClient = OkHttpClient.Builder()
                                .sslSocketFactory(sslSocketFactory, trustManager)
                                .hostnameVerifier(object : HostnameVerifier {
                                    private val defaultVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

                                    // Accepts when the platform verifier matches the hostname.
                                    // Otherwise it accepts only if the first peer certificate
                                    // equals the bundled certificate, and any error reading the
                                    // peer chain means rejection.
                                    override fun verify(hostname: String, session: SSLSession): Boolean {
                                        if (defaultVerifier.verify(hostname, session)) {
                                            return true
                                        }
                                        return try {
                                            val peer = session.peerCertificates.firstOrNull()
                                            peer != null && peer == ca
                                        } catch (e: Exception) {
                                            false
                                        }
                                    }
                                })
                                .build()
                    }
                }
            }
            return okHttpClient
        } catch (e: Exception) {
            throw Exception(e)
        }
    }

    companion object {

        /**
         * Asset file name of the certificate that getOkHttpClient loads.
         */
        const val KEY_STORE_SERVER_PATH = "mgs_server.crt"

        /**
         * Rejection codes JS sees as error.code: 1002 for bad input and transport failures, 1003
         * for client, HTTP, parsing and download failures.
         */
        const val CODE_PARAM_ERROR = "1002"
        const val CODE_FETCH_EXCEPTION = "1003"
    }
}
