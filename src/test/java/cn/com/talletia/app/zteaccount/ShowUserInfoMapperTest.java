/*
 * Applies ShowUserInfoMapper to BaseResponse answers built from a code and a body, and checks
 * through RxJava test observers that the three cases emit the body, complete empty, or fail.
 */
package cn.com.talletia.app.zteaccount;

import static org.junit.Assert.assertSame;

import android.app.Application;

import cn.com.talletia.framework.base.response.BaseResponse;
import cn.com.talletia.framework.data.exception.ServiceApiFailureError;
import cn.com.talletia.router.account.data.UserInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowUserInfoMapperTest {

    /**
     * The message is always "failed" and the third constructor argument is null; only the code and
     * the body change from case to case.
     */
    private static BaseResponse<UserInfoResult> response(String code, UserInfoResult bo) {
        return new BaseResponse<>(new BaseResponse.Code(code, "", "failed"), bo, null);
    }

    @Test
    public void aUserInfoAnswerGivesTheUserNothingOrTheServersError() {
        UserInfoResult user = new UserInfoResult(true, null);
        // Code "0000" with a body emits that same instance, and exactly one value.
        assertSame(user, ShowUserInfoMapper.INSTANCE.apply(response("0000", user)).test().assertValueCount(1).values().get(0));
        // A success code with no body emits nothing but still completes, rather than failing.
        ShowUserInfoMapper.INSTANCE.apply(response("0000", null)).test().assertNoValues().assertComplete();
        // Any other code ends in ServiceApiFailureError even though a body is present.
        ShowUserInfoMapper.INSTANCE.apply(response("1001", user)).test().assertError(ServiceApiFailureError.class);
    }
}
