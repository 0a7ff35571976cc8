/*
 * Wraps another RequestBody so that bytes sent during upload are counted and reported. Content
 * type and length come from the wrapped body. writeTo streams that body through a forwarding sink,
 * which adds each write's byte count and calls the callback with (total length, bytes so far).
 * Writes into an okio Buffer skip this counting, so buffering the body does not advance progress.
 */
package cn.com.talletia.app.base.logger.http

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

/**
 * requestBody代理类
 *
 * @property originalRequestBody RequestBody
 * @property updateProgress function
 */
internal class ProgressRequestBody(private val originalRequestBody: RequestBody,
                                   private val updateProgress: (maxSize: Long, size: Long) -> Unit)
    : RequestBody() {

    /** BufferedSink */
    private var bufferedSink: BufferedSink? = null

    /** 已上传的字节数量 */
    var currentByteCount: Long = 0L

    override fun contentType(): MediaType? {
        return originalRequestBody.contentType()
    }

    override fun contentLength(): Long {
        return originalRequestBody.contentLength()
    }

    override fun writeTo(sink: BufferedSink) {
        if (sink is Buffer) {
            originalRequestBody.writeTo(sink)
        } else {
            // A new wrapper is built for each sink, and the count restarts with it.
            currentByteCount = 0L
            bufferedSink = wrapSink(sink).buffer()

            originalRequestBody.writeTo(bufferedSink!!)
            // The buffered wrapper holds bytes until it is flushed. Without the flush, the last
            // chunk would not reach the sink and the final progress call would be missing.
            bufferedSink!!.flush()
        }
    }

    private fun wrapSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            /**
             * The count increases only after the underlying sink has accepted the write, so
             * reported progress never runs ahead of the bytes actually passed on.
             */
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                currentByteCount += byteCount
                // 进度回调中的异常不影响上传
                try {
                    updateProgress(contentLength(), currentByteCount)
                } catch (e: Throwable) {
                }
            }
        }
    }
}
