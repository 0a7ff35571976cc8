package cn.com.talletia.lib.zm.module.account.checknet.ifs;

import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.basedata.server.CheckNetCallBack;

import java.util.List;

/**
 * 描述：网络检测管理器  <br>
  */

public interface INetCheckManager {
    /**
     * 检测网络连通性
     */
   void checkNetWithDNSServerInfo(CheckNetCallBack callBack);

    /**
     * 检测所有邮件服务器的网络连通性
     */
    void checkNetWithAllServerInfo(CheckNetCallBack callBack);
    /**
     * 检测网络连通性
     *
     *@param serverName
     *            邮箱地址，用于提取其地区信息
     *
     */
     void checkNetWithAreaServerInfo(final String serverName,final CheckNetCallBack callBack);

    /**
     * 检测网络连通性
     *
     * @param baseServerName
     *            参考邮箱地址，用于提取其地区信息
     *
     */
    void checkNetWithAreaAndAlphaServerInfo(String baseServerName,boolean isAlphaServer,final CheckNetCallBack callBack);

    /**
     * 对传入的服务器集合进行检测
     *
     * @param domainList
     *            集合是ZmailServerInfo对象
     */
    void checkNetWithServerList(final List<ZMailServerInfo> domainList,final CheckNetCallBack callBack);




    /**
     * 根据区域获取对应的服务器列表信息
     *
     * @param serverName
     *            邮箱账号
     *
     * @return 指定区域的邮件服务器地址
     */
    List<ZMailServerInfo> getServerInfoByArea(String serverName,boolean isAlphaServer);

    /**
     * 返回所有的邮件服务器地址
     */
    List<ZMailServerInfo> getAllServerInfo();


}
