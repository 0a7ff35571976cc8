package cn.com.talletia.lib.zm.base.module.server;

/**
 * 模块服务基类
 *
 */
public interface IModuleServer {

    /**
     * 回调基类
     *
     */
    interface Callback {


    }
}
