/*
 * Log entry that also implements IMessage, exposing a numeric code, a category and an optional
 * handler. The two-argument constructor starts from an empty ActionBuilder. The three-argument one
 * seeds the LogEnt builder with the category as message and app info and the code as tag.
 */
package cn.com.talletia.app.base.action;

import cn.com.talletia.app.base.exception.IMessage;
import cn.com.talletia.app.base.exception.IMessageHandle;
import cn.com.talletia.lib.log.entity.LogEnt;

/**
 * 用于跟踪和记录操作的日志消息
 */
public class ZXActionMsg extends LogEnt<String> implements IMessage{
    /**
     * 消息编号
     */
    int code;

    /**
     * 消息分类
     */
    String category;

    /**
     * 构造函数初始化异常信息参数 - 此处需要注意，由于我们可能存在大量的异常参数嵌入在Msg异常信息当中
     *     因此该类对应的参数列表会比较长，大家在使用这些对象的时候，需要根据自身的要求去设计自己的参数
     * @param builder 构造者对象
     */
    public ZXActionMsg(Builder<String> builder) {
        super(builder);
    }

    public ZXActionMsg(int code,String category) {
        // The empty builder holds neither code nor category, so only this object's fields keep
        // them.
        super(new ActionBuilder());
        this.code = code;
        this.category =category;
    }

    /** 异常处理接口 */
    IMessageHandle handle;


    public ZXActionMsg(int code,String category,IMessageHandle handle) {
        // For example, code 13654 with category "Main click" gives tag "13654" and message "Main
        // click".
        super(new Builder<String>().message(category).tag(String.valueOf(code)).appInfo(category));
        this.code = code;
        this.category =category;
        this.handle =handle;
    }

    /**
     * 获取异常分类
     *
     * @return String
     */
    @Override
    public String getCategory() {
        return category;
    }

    /**
     * 获取异常编码
     *
     * @return int
     */
    @Override
    public int getCode() {
        return code;
    }

    /**
     * 处理逻辑
     *
     * @return IMessageHandle
     */
    @Override
    public IMessageHandle handler() {
        // 需要根据实际的需求，自己构建一个MessageHandle类型
        return handle;
    }

    /** 必须的参数列表 */
    public static class ActionBuilder<String> extends Builder<String> {
        /**
         * 构造工具类，初始当前的日志
         */
        public ActionBuilder() {
            super();
        }

        /** 默认的资源编码  */
        int code;
        /** 默认的资源分类 */
        String category;

        /** 默认的操作类型 */
        public ActionBuilder(int code,String category){
            // These values stay in the builder; ZXActionMsg(Builder) passes it to LogEnt without
            // setting its own code or category.
            this.category =category;
            this.code = code;
        }
    }
}
