package cn.com.talletia.lib.zm.base.module;

/**
 * @function description：模块管理器 Module Account Manager
 */
public interface IModuleAccountManager {
}
