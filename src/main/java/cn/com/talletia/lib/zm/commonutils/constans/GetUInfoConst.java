package cn.com.talletia.lib.zm.commonutils.constans;

/**
 * 邮箱用户信息初始化处理
 */
public class GetUInfoConst {

    /**
     *  邮箱用户信息获取成功
     */
    public static final int GET_USER_INFO_SUCCESS = 1;

    /**
     * 邮箱用户信息 获取失败
     */
    public static final int GET_USER_INFO_FAILED = -1;
}
