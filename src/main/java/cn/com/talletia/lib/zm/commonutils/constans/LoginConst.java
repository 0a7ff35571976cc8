package cn.com.talletia.lib.zm.commonutils.constans;

/**
 * 登录任务类成功与失败返回常量说明
 */

public class LoginConst {

    /**
     * 登录请求返回值
     */
    public static class LoginRequestCode{
        /**
         *  登录成功
         */
        public static int LOGIN_SUCCESS = 880;

        /**
         * 获取节点时 网络异常 邮箱配置信息失败
         */
        public static int LOGIN_NETCHECK_ERROR = 881;

        /**
         *  获取邮箱节点信息失败
         */
        public static int LOGIN_NODE_ERROR  = 882;

        /**
         *  moa Token登录 获取邮箱用户信息失败
         */
        public static int LOGIN_USER_INFO_ERROR = 883;

        /**
         *  morToken登录失败错误
         */
        public static int LOGIN_MOA_TOKEN_ERROR = 884;

        /**
         *  其他失败请求
         */
        public static int LOGIN_OTHER_ERROR = 885;
    }

    /**
     * 登录 请求返回 错误信息
     */
    public static class LoginErrorConst{

        /**
         * morToken请求返回的MORToken 登录失败信息 返回 key值
         */
        public static final String MOA_TOKEN_LOGIN_ERROR_KEY = "ServerInfo";
    }

}
