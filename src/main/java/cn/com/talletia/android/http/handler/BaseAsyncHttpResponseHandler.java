/*
 * Receives the outcome of one call from HttpManager on the main thread and turns it into typed
 * callbacks. A 2xx body passes through onSuccess(code, text) and onSuccess(text) to
 * dataTypeChange. dataTypeChange parses it into the response type found by walking the subclass's
 * generic superclasses, then calls onSuccessTrans or onFailureTrans by the parsed success flag.
 * Network errors and non-2xx statuses end in onPopUpHttpErrorDialogPre, and business failures end
 * in onPopUpTransErrorDialogPre. Each hook is an empty default that subclasses override.
 */
package cn.com.talletia.android.http.handler;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.http.util.LogTag;

import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * 响应处理: 响应体按 T 解析, 成功(getSuccessful)走 onSuccessTrans, 否则走 onFailureTrans;
 * 网络或 HTTP 错误走 onFailure / onPopUpHttpErrorDialogPre
 */
public class BaseAsyncHttpResponseHandler<T extends BaseHttpResponse> {

    /**
     * Held weakly, so a pending request does not keep an Activity alive; getNativeContext returns
     * null once the Context is collected.
     */
    protected WeakReference<Context> mContextRef;
    /**
     * 所处理请求的标识(OkHttpUtils.cancelTag 按它取消)
     */
    protected String requestTag;
    private BaseHttpRequest httpRequest;

    public void setNativeContext(Context context) {
        mContextRef = context == null ? null : new WeakReference<>(context);
    }

    public Context getNativeContext() {
        return mContextRef == null ? null : mContextRef.get();
    }

    public BaseHttpRequest getHttpRequest() {
        return httpRequest;
    }

    public void setHttpRequest(BaseHttpRequest httpRequest) {
        this.httpRequest = httpRequest;
        // The request must be non-null, and its tag is read once here.
        this.requestTag = httpRequest.getRequestTag();
    }

    public String getRequestTag() {
        // Falls back to the handler's simple class name for handlers never given a request, such
        // as those used for form posts.
        return requestTag != null ? requestTag : getClass().getSimpleName();
    }

    /**
     * 请求发出前
     */
    public void progressStart() {
    }

    public void onSuccess(int statusCode, String responseString) {
        // The status code is dropped; override this overload to use it.
        onSuccess(responseString);
    }

    public void onSuccess(String responseString) {
        dataTypeChange(responseString);
    }

    /**
     * 把响应体解析为 T 并分发
     */
    protected void dataTypeChange(String data) {
        T response = null;
        try {
            TypeToken<T> typeToken = getDataTypeToken();
            if (typeToken != null) {
                response = JsonUtil.fromJson(data, typeToken);
            }
        } catch (Exception e) {
            // A parse exception is logged and leaves response null, so bad JSON ends in
            // onFailureTrans rather than throwing.
            LogTag.handleException(getRequestTag() + " dataTypeChange error " + data, e);
        }
        // A null result, for example from an empty body, and a parsed response whose getSuccessful
        // is false both go to onFailureTrans.
        if (response != null && response.getSuccessful()) {
            onSuccessTrans(response);
        } else {
            onFailureTrans(response);
        }
    }

    public void onSuccessTrans(T response) {
    }

    /**
     * 业务失败: 默认交给 onPopUpTransErrorDialogPre
     */
    public void onFailureTrans(T response) {
        // A null response becomes an empty code and description, with the request tag as the
        // title.
        onPopUpTransErrorDialogPre(getRequestTag(),
                response == null ? "" : response.getResultCode(),
                response == null ? "" : response.getResultDesc());
    }

    public void onPopUpTransErrorDialogPre(String title, String strCode, String strMsg) {
    }

    public void onPopUpErrorDialog(String title, String strCode, String strMsg) {
    }

    public void onPopUpHttpErrorDialogPre(String errorMonitorRequest, String httpErrorJson, String exceptionMsg) {
    }

    /**
     * 网络错误: 默认交给 onPopUpHttpErrorDialogPre
     */
    public void onFailure(Throwable error, String content) {
        // A thrown error's message is used instead of content, and a null message becomes the text
        // "null".
        onPopUpHttpErrorDialogPre(getRequestTag(), "", error != null ? String.valueOf(error.getMessage()) : content);
    }

    /**
     * 响应体的类型, 取自子类给出的 T(T 为类型变量时取其上界)
     */
    @SuppressWarnings("unchecked")
    public TypeToken<T> getDataTypeToken() {
        // Resolves what the runtime class binds T to. Subclasses may override this method to
        // supply a type the walk cannot find.
        Type type = resolveType(getClass(), BaseAsyncHttpResponseHandler.class.getTypeParameters()[0]);
        return type == null ? null : (TypeToken<T>) TypeToken.get(type);
    }

    private static Type resolveType(Class<?> clazz, TypeVariable<?> target) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> current = clazz;
        // Walks from the runtime class up to this class, recording what each superclass's type
        // parameters are bound to. Example: if C extends B<Foo> and B<R> extends
        // BaseAsyncHttpResponseHandler<R>, the walk first binds R to Foo, then binds T to R's
        // recorded value, Foo.
        while (current != null && current != BaseAsyncHttpResponseHandler.class) {
            Type superType = current.getGenericSuperclass();
            Class<?> superClass = current.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] params = superClass.getTypeParameters();
                for (int i = 0; i < params.length; i++) {
                    Type arg = args[i];
                    // Subclass bindings are recorded first, so a type variable passed upward is
                    // replaced by its concrete value when one is known.
                    bindings.put(params[i], arg instanceof TypeVariable && bindings.containsKey(arg) ? bindings.get(arg) : arg);
                }
            }
            current = superClass;
        }
        Type type = bindings.get(target);
        // A variable that is still unbound falls back to its first bound; for T that is
        // BaseHttpResponse.
        while (type instanceof TypeVariable) {
            type = ((TypeVariable<?>) type).getBounds()[0];
        }
        // A raw handler, created without type arguments, has no binding and parses into plain
        // BaseHttpResponse.
        return type == null ? BaseHttpResponse.class : type;
    }
}
