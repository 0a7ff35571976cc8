package cn.com.talletia.lib.zm.base.module;

/**
 * @function description：模块管理器 Module Manager
 */
public interface IModuleManager {

}
