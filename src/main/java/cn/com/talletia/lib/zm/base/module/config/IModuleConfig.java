package cn.com.talletia.lib.zm.base.module.config;

import cn.com.talletia.lib.zm.base.module.server.IModuleServer;

/**
 * 模块配置对外接口
 */
public interface IModuleConfig extends IModuleServer {
    /**
     * 执行配置初始化
     */
    void init();

    /**
     * 用户配置更新
     * @param newAppId 新的app id
     * @param newToken 新的token
     */
    void onUserConfig(String newAppId, String newToken);

    /**
     * 执行邮件初始化完成事件处理
     */
    void onConfigUpdateCompleted();
}
