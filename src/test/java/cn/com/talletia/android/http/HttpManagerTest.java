/*
 * Tests BaseHttpRequest and BaseAsyncHttpResponseHandler against a JDK HttpServer on a free local
 * port. Per-test fields set the server's reply, status code and truncation, and it records each
 * request body it receives. post runs one request and records which handler callback fired in a
 * three-slot array, pumping the main looper until a callback arrives. Three outcomes are checked:
 * success, failure for a parsed but unsuccessful or unparsable reply, and HTTP error for a bad
 * status, a bad address or a reply cut off in its body.
 */
package cn.com.talletia.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.http.model.BaseHttpResponse;

import com.google.gson.annotations.Expose;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {

    static class EchoRequest extends BaseHttpRequest {
        String C = "Echo";
        @Expose(serialize = false, deserialize = false)
        String secret = "kept";

        EchoRequest(String serverUrl, String path) {
            super(false, serverUrl, path);
        }
    }

    /**
     * S is the result code and M the message. A reply counts as successful when S matches the
     * "true" returned below, so {"S":"false"} takes the failure path.
     */
    static class EchoResponse extends BaseHttpResponse {
        String S;
        String M;

        @Override
        public String getResultCode() {
            return S;
        }

        @Override
        public String getResultDesc() {
            return M;
        }

        @Override
        public String getDefaultSucessCode() {
            return "true";
        }
    }

    /**
     * An empty generic subclass, so the test can check that getDataTypeToken resolves the response
     * type through one more level of inheritance.
     */
    static class TypedHandler<R extends EchoResponse> extends BaseAsyncHttpResponseHandler<R> {
    }

    private HttpServer server;
    /**
     * The server thread writes the body here and the test thread reads it, hence the atomic
     * reference and the volatile fields below.
     */
    private final AtomicReference<String> requestBody = new AtomicReference<>();
    /**
     * The defaults give a normal 200 reply that is sent in full; each test sets only what it
     * changes, and setUp creates a new test object.
     */
    private volatile int status = 200;
    private volatile String reply;
    private volatile boolean cutOff;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which url() reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requestBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // a cut-off reply announces more bytes than it sends, then closes the connection
            exchange.sendResponseHeaders(status, cutOff ? bytes.length + 10 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String[] post(BaseHttpRequest request) throws Exception {
        // Slot 0 is the outcome, slot 1 the message, and slot 2 the request name passed to the
        // HTTP-error callback.
        final String[] result = new String[3];
        request.execute(null, new BaseAsyncHttpResponseHandler<EchoResponse>() {
            @Override
            public void onSuccessTrans(EchoResponse response) {
                result[0] = "success";
                result[1] = response.M;
            }

            @Override
            public void onPopUpTransErrorDialogPre(String title, String strCode, String strMsg) {
                result[0] = "failure";
                result[1] = strMsg;
            }

            @Override
            public void onPopUpHttpErrorDialogPre(String errorMonitorRequest, String httpErrorJson, String exceptionMsg) {
                result[0] = "http error";
                result[1] = exceptionMsg;
                result[2] = errorMonitorRequest;
            }
        });
        // Up to 500 rounds of 10 ms gives about 5 seconds, and the loop stops as soon as a
        // callback fills slot 0. If none fires, slot 0 stays null and the caller's assertion
        // fails.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            // Callbacks are posted to the main looper, which does not run by itself under
            // Robolectric, so idling it runs them.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    private String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    @Test
    public void aRequestIsPostedAsJsonAndItsReplyParsed() throws Exception {
        reply = "{\"S\":\"true\",\"M\":\"done\"}";
        String[] result = post(new EchoRequest(url(), "/echo"));
        assertEquals("success", result[0]);
        assertEquals("done", result[1]);
        assertTrue(requestBody.get().contains("\"C\":\"Echo\""));
        // The field name "secret" must not reach the server, which shows the @Expose(serialize =
        // false) field was left out.
        assertFalse(requestBody.get().contains("secret"));
    }

    @Test
    public void aReplyThatIsNotSuccessfulGoesToTheFailurePath() throws Exception {
        reply = "{\"S\":\"false\",\"M\":\"token expired\"}";
        // An unsuccessful reply passes its M text on as the failure message.
        assertEquals("token expired", post(new EchoRequest(url(), "/echo"))[1]);
        reply = "not json";
        String[] result = post(new EchoRequest(url(), "/echo"));
        assertEquals("failure", result[0]);
        // A reply that is not JSON still takes the failure path, but with an empty message.
        assertEquals("", result[1]);
    }

    @Test
    public void httpAndAddressErrorsGoToTheHttpErrorPath() throws Exception {
        status = 500;
        reply = "{}";
        String[] result = post(new EchoRequest(url(), "/echo"));
        assertEquals("http error", result[0]);
        // The handler gets "HTTP 500" as its exception message and the request's simple class name
        // as the request name.
        assertEquals("HTTP 500", result[1]);
        assertEquals("EchoRequest", result[2]);

        // An empty server URL with a path that has no scheme ends in the HTTP-error callback
        // rather than in an exception out of execute.
        assertEquals("http error", post(new EchoRequest("", "no-scheme"))[0]);
    }

    @Test
    public void aReplyCutOffInItsBodyGoesToTheHttpErrorPath() throws Exception {
        reply = "{\"S\":\"true\",\"M\":\"done\"}";
        cutOff = true;
        assertEquals("http error", post(new EchoRequest(url(), "/echo"))[0]);
    }

    @Test
    public void theResponseTypeIsFoundThroughAGenericHandler() {
        // The anonymous subclass keeps EchoResponse as its type argument in its class metadata,
        // which is where getDataTypeToken finds it.
        assertEquals(EchoResponse.class, new TypedHandler<EchoResponse>() {
        }.getDataTypeToken().getRawType());
        // an open type variable stands for its bound
        assertEquals(EchoResponse.class, new TypedHandler() {
        }.getDataTypeToken().getRawType());
    }
}
