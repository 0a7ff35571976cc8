package com.talletia.softda.icenter.account;

import com.talletia.softda.util.UcsLog;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Buffers the full response body when it is unencoded. The response is always returned unchanged.
 */
public class ErrorCodeHandlerInterceptor implements Interceptor {
    private final String TAG = "ErrorCodeHandlerInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        Request request = chain.request();
        try {
            // Failures from the chain, such as timeouts, are rethrown to the caller unchanged.
            response = chain.proceed(request);
        } catch (Exception e) {
            // 这里会捕获到连接超时异常等， 当然也可以对它们不捕获，直接往上抛
            throw e;
        }
        ResponseBody body = response.body();
        // Only responses with a body and no content encoding other than identity are buffered, so
        // a compressed body is never sampled as text.
        if (HttpHeaders.hasBody(response) && !bodyEncoded(response.headers())) {
            BufferedSource source = body.source();
            // The whole body is read into the source's own buffer, so the caller can still read
            // every byte afterwards.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            if (!isPlaintext(buffer)) {

            }

        }
        return response;


    }

    private void printErrorLog(AppReturnData data, Request request) {
        UcsLog.e(TAG, "printErrorLog returnData:" + data + " request:" + request);
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Samples at most the first 64 bytes and checks at most 16 code points. For example, a
            // 10-byte body copies 10 bytes. copyTo leaves the original buffer unconsumed.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A multi-byte character cut off at the 64-byte sample edge also counts as not
            // plaintext.
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Returns true if the body has a content encoding other than identity.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !"identity".equalsIgnoreCase(contentEncoding);
    }
}
