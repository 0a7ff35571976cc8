package cn.com.talletia.lib.zm.module.account.checknet.ifs;

import cn.com.talletia.lib.zm.entity.ZMailServerInfo;

/**
 * 描述：网络检测回调接口  <br>
  */
 public interface INetCheck {
     /**
      * 邮件服务器访问成功
      * @param info 当前链接的ZmailServerInfo
      */
     void onSuccess(ZMailServerInfo info);

     /**
      * 邮件服务器访问失败
      */
     void onFailure();
 }
