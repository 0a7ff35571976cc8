package cn.com.talletia.lib.zm.base.module.server;

/**
 * 模块服务基类：账号相关
 *
 */
public interface IModuleAccountServer extends IModuleServer{
  
}
