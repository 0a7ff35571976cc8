/*
 * Holds the integer result codes, 10000 for success and 10001 to 10010 for failure kinds;
 * ServiceUtils.getElectionJSResult writes 10000 and 10007 as literals that match CODE_SUCCESS and
 * CODE_OPTION_CANCLE.
 */
package cn.com.talletia.html.utils

object ServiceDataConstant {

    /**
     * 成功
     */
    val CODE_SUCCESS = 10000
    /**
     * 参数为空
     */
    val CODE_PARAM_EMPTY = 10001
    /**
     * 参数非法
     */
    val CODE_PARAM_ILLEGAL = 10002
    /**
     * 网络不可用
     */
    val CODE_NET_UNUSABLE = 10003
    /**
     * 网络超时
     */
    val CODE_NET_TIMEOUT = 10004
    /**
     * 服务异常
     */
    val CODE_SERVER_ERROR = 10005
    /**
     * 操作权限不足
     */
    val CODE_OPTION_PERMISSION = 10006
    /**
     * 操作已取消
     */
    val CODE_OPTION_CANCLE = 10007
    /**
     * 状态异常
     */
    val CODE_STATUS_ILLEGAL = 10008

    /**
     * 操作异常
     */
    val CODE_CRASH = 10009

    /**
     * 操作失败
     */
    val CODE_ERROR = 10010

}
