/*
 * Drives BaseViewModel.launch from Java, passing the block as the Function2 of scope and
 * continuation that a Kotlin suspend lambda compiles to, and checks which state lands in
 * mStateLiveData. One test checks that a success code and a failure code set the state, and the
 * other checks how an HTTP error thrown by the block is reported to a fail callback.
 */
package cn.com.talletia.app.space.ui.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import cn.com.talletia.app.space.entity.netentity.response.AppReturnData;
import cn.com.talletia.framework.base.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseViewModelTest {

    /**
     * Returns the value straight away instead of COROUTINE_SUSPENDED, so the block never suspends,
     * and the assertions made right after launch see its result.
     */
    private static Function2<CoroutineScope, Continuation<? super AppReturnData>, Object> returning(AppReturnData data) {
        return (scope, continuation) -> data;
    }

    /**
     * Only the code and message matter here; "0000" is the code the test expects to read as
     * success.
     */
    private static AppReturnData response(String code, String msg) {
        return new AppReturnData(new BaseResponse.Code(code, "", msg));
    }

    @Test
    public void theRequestStateFollowsTheResponseCode() {
        BaseViewModel model = new BaseViewModel();
        // Both callbacks are null, so the result can only show up in mStateLiveData.
        model.launch(null, null, returning(response("0000", "ok")));
        assertSame(SuccessState.INSTANCE, model.getMStateLiveData().getValue());

        model.launch(null, null, returning(response("1001", "denied")));
        // A code other than "0000" becomes a FailState that carries the same code and message,
        // compared by equals.
        assertEquals(new FailState("1001", "denied"), model.getMStateLiveData().getValue());
    }

    @Test
    public void anHttpErrorReachesTheFailCallbackAsCode9999() {
        BaseViewModel model = new BaseViewModel();
        List<String> codes = new ArrayList<>();
        // Response.error(500, ...) builds a failed HTTP response, and HttpException wraps it as
        // Retrofit would for a non-2xx answer.
        HttpException http = new HttpException(Response.error(500, ResponseBody.create(null, "")));
        // The first argument is the fail callback taking code and message; from Java it must
        // return Unit.INSTANCE to satisfy the Kotlin function type.
        model.launch((code, msg) -> {
            codes.add(code);
            return Unit.INSTANCE;
        }, null, (scope, continuation) -> {
            throw http;
        });
        // The server's 500 is not passed on: the callback gets "9999" exactly once.
        assertEquals(List.of("9999"), codes);
        // with a fail callback the page only stops loading
        assertSame(SuccessState.INSTANCE, model.getMStateLiveData().getValue());
    }
}
