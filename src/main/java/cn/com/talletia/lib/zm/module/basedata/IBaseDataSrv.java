/*
 * Module account service contract whose single operation synchronizes basic data.
 */
package cn.com.talletia.lib.zm.module.basedata;

import cn.com.talletia.lib.zm.base.module.server.IModuleAccountServer;

public interface IBaseDataSrv extends IModuleAccountServer {

  /**
   * 同步基础数据
   */
  void syncData();

}
