/*
 * React Native bridge module that performs HTTP requests for JavaScript over OkHttp, using mutual
 * TLS with a client key store and a CA certificate read from the app assets. fetch checks the URL,
 * gets the shared client from getOkHttpClient, builds the request from the method, headers and
 * body options, and enqueues it. On a successful response it resolves the promise with the body
 * re-serialized by Gson as a JSON string; failures reject with code 1002 or 1003. The client is
 * built once and cached in okHttpClient, and later calls reuse it.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.content.Context
import android.util.Log

import cn.com.talletia.rn.rnLog

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson

import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.security.cert.CertificateFactory

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * 描    述：自定义zteFetch
 */

class RNCustomFetch(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "RNCustomFetch"
    }

    /**
     * Key store format used to load client.p12.
     */
    private var KEY_STORE_TYPE_P12 = "PKCS12"
    private var KEY_STORE_CLIENT_PATH = "client.p12"
    private var KEY_STORE_SERVER_PATH = "server.crt"

    /**
     * Shared client, set by the first successful getOkHttpClient call and reused afterwards.
     */
    private var okHttpClient: OkHttpClient? = null

    @ReactMethod
    fun fetch(url: String, readableMap: ReadableMap, promise: Promise) {
        // An empty URL rejects with 1002 before any key store is loaded.
        if (url.isEmpty()) {
            promise.reject("1002", "Invalid parameter", Exception("Invalid parameter"))
            return
        }
        val reactMap = ReadableMapZte(readableMap)

        val mOkHttpClient: OkHttpClient?
        try {
            // Key store or SSL setup failures reject with 1003 and the wrapped message.
            mOkHttpClient = getOkHttpClient(reactApplicationContext)
        } catch (e: Exception) {
            promise.reject("1003", e.message, e)
            return
        }
        if (mOkHttpClient == null) {
            promise.reject("1003", "get client error", Exception("get client error"))
            return
        }
        // Defaults to GET and is compared case-sensitively, so "post" falls into the else branch
        // and goes out as a GET with no body.
        val httpMethod = reactMap.getString("method", "GET")
        val headers = reactMap.getMap("headers")

        // This default is used when JavaScript passes no body; the body is built for every method
        // but attached only for POST, PUT and DELETE.
        val bodyStr = reactMap.getString("body", "{default:\"default\"}")

        Log.d("RNCustomFetch", "body:$bodyStr")

        rnLog.d("RNCustomFetch", "body:$bodyStr")

        val body = bodyStr.toRequestBody("application/json; charset=utf-8".toMediaType())
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        // GET and unrecognised methods leave the builder at OkHttp's default GET.
        when (httpMethod) {
            "GET" -> {
            }
            "POST" -> {
                requestBuilder.post(body)
            }
            "PUT" -> {
                requestBuilder.put(body)
            }
            "DELETE" -> {
                requestBuilder.delete(body)
            }
            else -> {

            }
        }
        // Caller headers are added with addHeader, so repeated names append; Accept:
        // application/json is added only when a headers map exists.
        if (headers != null) {
            val keySet = headers.getKeySet()
            while (keySet.hasNextKey()) {
                val key = keySet.nextKey()
                requestBuilder.addHeader(key, headers.getString(key, ""))
            }
            requestBuilder.addHeader("Accept", "application/json")
        }
        val request = requestBuilder.build()

        try {
            // Callbacks run on OkHttp dispatcher threads, so the promise settles off the
            // JavaScript thread.
            mOkHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    promise.reject("1002", e.message, e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // A non-2xx status closes the response and rejects with the status, e.g. 404
                    // gives "HTTP 404".
                    if (!response.isSuccessful) {
                        response.close()
                        promise.reject("1003", "HTTP " + response.code, Exception("HTTP " + response.code))
                        return
                    }
                    try {
                        val gson = Gson()
                        // Parsing into Any turns JSON numbers into doubles, so {"a":1} comes back
                        // as {"a":1.0}; a body that is not JSON rejects with 1003.
                        val jsonObject = gson.fromJson(response.body!!.string(), Any::class.java)
                        promise.resolve(gson.toJson(jsonObject))
                    } catch (e: Exception) {
                        promise.reject("1003", e.message, e)
                    }
                }
            })
        } catch (e: IOException) {
            promise.reject("1003", e.message, e)
        }
    }

    //获取使用自带证书双向认证的OkHttpClient
    private fun getOkHttpClient(context: Context): OkHttpClient? {
        try {
            // The CA certificate goes into a fresh key store under alias "ca"; load(null, null)
            // initialises the empty store, which setCertificateEntry needs.
            val cf = CertificateFactory.getInstance("X.509");
            var inputStream: InputStream
            inputStream = context.assets.open(KEY_STORE_SERVER_PATH);
            val cagin = cf.generateCertificate(inputStream) as X509Certificate
            val caKeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            caKeyStore.load(null, null);
            caKeyStore.setCertificateEntry("ca", cagin)

            val ks = KeyStore.getInstance(KEY_STORE_TYPE_P12);
            var clientGin: InputStream
            clientGin = context.resources.assets.open(KEY_STORE_CLIENT_PATH);
            // Both asset streams are closed in finally whether or not the PKCS12 load succeeds.
            try {
                ks.load(clientGin, "<KEYSTORE_PASSWORD>".toCharArray())
            } catch (e: java.lang.Exception) {
                com.tencent.mars.xlog.Log.e("Exception", e.message, e)
                throw java.lang.Exception(e)
            } finally {
                try {
                    clientGin.close()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                try {
                    inputStream.close()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            val sslContext = SSLContext.getInstance("TLS")
            val trustManagerFactory: TrustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // The trust manager trusts the certificate from server.crt.
            trustManagerFactory.init(caKeyStore)
            // Key managers built from the PKCS12 store supply the client certificate during the
            // handshake.
            val keyManagerFactory: KeyManagerFactory = KeyManagerFactory.getInstance("X509")
            keyManagerFactory.init(ks, "<KEYSTORE_PASSWORD>".toCharArray())

            val trustManagers: Array<TrustManager> = trustManagerFactory.getTrustManagers()
            // OkHttp's sslSocketFactory needs exactly one X509TrustManager; otherwise check
            // throws, and the catch below rethrows it wrapped.
            check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
                "Unexpected default trust managers:" + java.util.Arrays.toString(
                    trustManagers
                )
            }
            val trustManager = trustManagers[0] as X509TrustManager
            sslContext.init(keyManagerFactory.keyManagers, trustManagers, null)
            val sslFactory = sslContext.socketFactory
            // Double-checked lock on the class: only the first caller builds the client, so later
            // SSL contexts built above go unused.
            if (okHttpClient == null) {
                synchronized(RNCustomFetch::class.java) {
                    if (okHttpClient == null) {
                        okHttpClient =
                            OkHttpClient.Builder().sslSocketFactory(sslFactory, trustManager)
                                .hostnameVerifier(object : HostnameVerifier {

                                    // Hostname checking is delegated to the platform default
                                    // verifier used by HttpsURLConnection.
                                    override fun verify(hostname: String?, session: SSLSession?): Boolean {
                                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                                    }
                                })
                                .build()
                    }
                }
            }
            return okHttpClient
        } catch (e: java.lang.Exception) {
            // Every failure is logged and rethrown wrapped, which fetch turns into a 1003
            // rejection.
            com.tencent.mars.xlog.Log.e("tag", e.message, e)
            throw java.lang.Exception(e)
        }
    }
}
