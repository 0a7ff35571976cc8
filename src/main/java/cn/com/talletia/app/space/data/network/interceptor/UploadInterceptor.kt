/*
 * Wraps each request body in ProgressBody so that, while OkHttp writes the body, the callback
 * receives the declared total and the running count of bytes written. Requests without a body pass
 * through untouched. The count is kept in a local in writeTo, so it starts again at zero each time
 * the body is written.
 */
package cn.com.talletia.app.space.data.network.interceptor

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.ForwardingSink
import okio.Buffer
import okio.buffer

/**
 * 上传进度：请求体每写出一段，回调总大小与已上传的大小
 */
class UploadInterceptor(private val process: (totalSize: Long, uploadedSize: Long) -> Unit) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Bodiless requests such as GET skip the wrapping entirely.
        val body = request.body ?: return chain.proceed(request)
        // The method is rebuilt unchanged, and only the body is replaced by the counting wrapper.
        return chain.proceed(request.newBuilder().method(request.method, ProgressBody(body)).build())
    }

    private inner class ProgressBody(private val body: RequestBody) : RequestBody() {

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun writeTo(sink: BufferedSink) {
            // contentLength is -1 when the length is unknown, and the callback then gets -1 as the
            // total.
            val total = contentLength()
            var uploaded = 0L
            val counting = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    uploaded += byteCount
                    // Runs on the thread that writes the body, once for each chunk that reaches
                    // the underlying sink.
                    process(total, uploaded)
                }
            }.buffer()
            body.writeTo(counting)
            // Flushing pushes the last buffered bytes through the counting sink, so the final
            // progress report arrives before writeTo returns.
            counting.flush()
        }
    }
}
