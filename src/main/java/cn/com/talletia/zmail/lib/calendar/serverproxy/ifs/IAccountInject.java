package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs;

/**
 * 账户信息接入的类需要增加接口实现，设置账户相关信息。
 * */

public interface IAccountInject {
    /**
     * 账户注入，系统配置和账户相关的信息注入
     * @param account 账号 邮箱地址 或者其他
     * @param password 密码
     */
    void inject(String account, String password);
}
