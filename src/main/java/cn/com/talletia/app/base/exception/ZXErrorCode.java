/*
 * Builds error messages as BaseMessage objects that pair a numeric code with a category string,
 * and offers default handlers that write a message to the log or show it as a toast. Msg and
 * LoggerMsg hold only constructors and static factories, and each factory call returns a new
 * instance. DefMsgHandle constants are the IMessageHandle implementations a message can be passed
 * to.
 */
package cn.com.talletia.app.base.exception;

import android.widget.Toast;

import cn.com.talletia.android.http.util.LogTag;
import cn.com.talletia.framework.base.ContextProviderKt;

/**
 * <pre>
 * 类描述  ：  错误编码定义及默认的错误编码输出处理方式。
 * </pre>
 */
public interface ZXErrorCode {

        /**
         * 业务模块错误编码
         */
        class Msg extends BaseMessage {

                public Msg(int code, String category) {
                        super(code, category);
                }

                public Msg(int code) {
                        super(code);
                }

                // 本地代理启动失败
                public static Msg proxyerFailed() {
                        // Business-module codes are consecutive decimal literals from 13670 to
                        // 13673, one per factory. The category string is what the handlers print
                        // or show.
                        return new Msg(13670, "proxyerFailed");
                }

                // 预加载启动失败
                public static Msg preloadFailed() {
                        return new Msg(13671, "preloadFailed");
                }

                // 预加载超时
                public static Msg preloadTimeOut() {
                        return new Msg(13672, "preloadTimeOut");
                }

                // 离线URL没有找到
                public static Msg resourceNotFround() {
                        return new Msg(13673, "resourceNotFround");
                }

        }

        /**
         * 日志工具模块错误编码
         */
        class LoggerMsg extends BaseMessage {

                /**
                 * Unlike the Msg codes, these are exposed as constants, so callers can compare
                 * getCode() against them.
                 */
                public static final int WEB_RES_CACHE_FAILED = 0x3600;
                public static final int LOGGER_WRITER = 0x3601;

                public LoggerMsg(int code, String category) {
                        super(code, category);
                }

                public LoggerMsg(int code) {
                        super(code);
                }

                public static LoggerMsg webResCacheFailed() {
                        return new LoggerMsg(WEB_RES_CACHE_FAILED, "webRescourceCacheFailed");
                }

                public static LoggerMsg loggerWriter() {
                        return new LoggerMsg(LOGGER_WRITER, "loggerWriter");
                }
        }

        /**
         * 默认的错误编码输出处理方式.
         *
         */
        enum DefMsgHandle implements IMessageHandle {

                LogWriteHandle{

                        // Writes at warning level in the form simple-class-name/code : category.
                        // LogHandle below has the same body.
                        final String ERROR_TAG = "ErrorCode";
                        @Override
                        public void handle(IMessage msg) {
                                //EXCEPTION CODE输出
                                LogTag.w(ERROR_TAG, getClass().getSimpleName() + "/" +
                                        msg.getCode() + " : " + msg.getCategory());
                        }
                },
                LogHandle {

                        final String ERROR_TAG = "ErrorCode";
                        @Override
                        public void handle(IMessage msg) {
                                //EXCEPTION CODE输出
                                LogTag.w(ERROR_TAG, getClass().getSimpleName() + "/" +
                                        msg.getCode() + " : " + msg.getCategory());
                        }
                },
                ToastHandle {
                        @Override
                        public void handle(IMessage msg) {
                                // Shows only the category, not the code, using the context from
                                // ContextProviderKt. As with any Toast, call this from a thread
                                // with a Looper, normally the main thread.
                                Toast.makeText(ContextProviderKt.context(),
                                        msg.getCategory(),
                                        Toast.LENGTH_SHORT).show();
                        }
                }
                ;

                /**
                 * Every constant above overrides this, so this empty enum-level body never runs
                 * for them.
                 */
                @Override
                public void handle(IMessage msg) {
                }

        }

}
