/*
 * Holds shared HTTP constants: server path segments, a connection timeout and request timeouts, a
 * request limit, a page size, server result codes and interface names. Every field is static, and
 * all but ISOUTSIDENET are final, so that flag is the only value that can change at run time, and
 * it is shared across the process. The timeouts work out to 3000, 30 * 1000 = 30000 and 15 * 1000
 * = 15000. Result codes and interface names are Strings, so compare them with equals, not ==.
 */
package cn.com.talletia.lib.zm.commonutils;

/**
 * Description : Http请求静态常量
 */
public final class HttpUtil
{
    /**
     * 是否HTTPS标志
     */
    public static final boolean HTTPSFLAG = false;
    /**
     *websevice请求路劲
     */
    public static final String HTTPWSREQUESTPATH = "MCRMFix/";


    /**
     * jsonserver请求路径
     */
    public static final String HTTPJSONREQUESTPATH = "zmailserver";


    /**
     *jsonfileserver请求路劲
     */
    public static final String HTTPFILEJSONREQUESTPATH = "Mapi";

    /**
     *判断是否外网标志
     */
    public static boolean ISOUTSIDENET = true;


    /**
     *     HTTP连接超时
     */
    public static final int INTERNET_INTERIOR_TIMEOUT = 3000;

    /**
     *最大请求数
     */
    public static final int REQUEST_MAX_SIZE = 50;


    /**
     *请求超时时间
     */
    public static final int REQUEST_TIME_OUT = 30 * 1000;

    /**
     *内网的超时时间
     */
    public static final int TIMEOUT = 15 * 1000;

    /**
     *UID值
     */
    public static final String UID = "00000000";

    /**
     * 服务返回的错误代码，请求发生异常
     */
    public static final String CODE_SERVICE_ERROR = "1000";
    /**
     * 其他服务错误
     */
    public static final String CODE_OTHER_SERVICE_ERROR = "1100001";
    /**
     * 长请求模式
     */
    public static final String CODE_FILE_DOWNLOAD_STATUS = "1100000";
    /**
     * 切换节点成功
     */
    public static final String CODE_CHANGE_NODE_SUCCESS = "0000000";
    /**
     * 非法参数
     */
    public static final String CODE_OPTION_INVALID_PARAMETER = "1100003";
    /**
     * ticket超时
     */
    public static final String CODE_OPTION_SESSION_TIMEOUT = "1100004";
    /**
     * token超时
     */
    public static final String CODE_TOKEN_TIMEOUT = "1100005";
    /**
     * 用户信息错误
     */
    public static final String CODE_OPTION_USER_INFO_ERROR = "1100006";
    /**
     * 用户信息不存在
     */
    public static final String CODE_OPTION_USER_INFO_NOTEXITS = "1100007";
    /**
     * 用户邮箱不可用
     */
    public static final String CODE_OPTION_MAIL_NOT_EXSITS = "1100008";
    /**
     * 用户无权限
     */
    public static final String CODE_OPTION_USER_NO_PERMISSION = "1100032";
    /**
     * 非法用户
     */
    public static final String CODE_OPTION_USER_NOT_EXIST = "1100013";
    /**
     * 非安网用户
     */
    public static final String CODE_OPTION_USER_NOT_INNER = "1100041";
    /**
     * 服务器内部错误
     */
    public static final String CODE_OPTION_SERVICE_ERROR = "1100002";
    /**
     * 用户所在节点不可用
     */
    public static final String CODE_OPTION_USER_NODE_ERROR = "1100042";
    /**
     * 公共组无权限
     */
    public static final String CODE_OPTION_COMMONGROUP_NO_AUTHOR = "1100047";
    /**
     * 用户所在节点与部门帐号不匹配
     */
    public static final String CODE_OPTION_USER_NODE_NOT_MATCH = "1100022";
    /**
     * 用户所在节点与部门帐号不匹配
     */
    public static final String CODE_OPTION_MOA_LOGIN_USER_NODE_NOT_MATCH = "1300057";
    /**
     * 用户所在节点不是alpha
     */
    public static final String CODE_OPTION_ALPHA_DIFF = "1300058";
    /**
     * alpha用户
     */
    public static final String CODE_OPTION_USER_ALPHA = "1100059";
    /**
     * 用户无移动端权限
     */
    public static final String CODE_OPTION_USER_NO_MOBILE_PERMISSION = "1100060";
    /**
     *网络异常
     */
    public static final String MSG_SERVICE_ERROR = "无法连接到服务器,请检查您的网络或者稍后重试";
    /**
     * 搜索分页大小
     */
    public static final int SEARCH_PAGE_SIZE = 20;


    /********************************获取最新配置表及用户数据词典 Start******************************/
    /**
     * 获取最新配置表
     */
    public static final String BASEDATA_SERVICES_JSSM = "basedata/services.jssm";
    
    /**
     * 获取用户数据词典接口 GetUDDicData
     */
    public static final String GET_UD_DIC_DATA = "GetUDDicData";
    
    /**
     * 获取数据词典接口 GetUDBaseData
     */
    public static final String GET_UD_BASE_DATA = "GetUDBaseData";
    
    /**
     * 保存用户数据词典接口 SetUDicData
     */
    public static final String SET_UDIC_DATA = "SetUDicData";

    /********************************GetToken Start  ***************************************/
    /**
     * 认证接口path
     */
    public static final String USER_LOGIN			= "ULogin";

    /**
     * 集团MOA账号登录
     */
    public static final String MOA_TOKEN_LOGIN		= "MOATokenLogin";

    /**
     * 集团外发账号登录
     */
    public static final String CAL_TOKEN_LOGIN		= "MobileOutTokenLogin";

    /**
     * Language code for Chinese, held as a numeric string rather than an int, so compare it with
     * equals.
     */
    public static final String CHINESELANG          = "2052";

    /**
     * Language code for English, held as a numeric string in the same form as CHINESELANG.
     */
    public static final String ENGLISHLANG          = "1033";

    /********************************GetToken End  ***************************************/

    /********************************联系人 Start******************************/
    /**
     * 搜索联系人
     */
    public static final String SEARCH_USER          =  "SearchUser";



    /**
     * 获取域名列表
     */
    public static final String GetDomainList = "GetDomainList";

    /************************* 企业基本通信录  **********************************/

    /**
     *  获取通信录
     */
    public static final String GET_RLIST            =   "GetRList";

    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO        =    "GetUInfo";


    /**
     *获取顶层部门列表
     */
    public static final String GET_UGA  =   "GetUGA";

    /********************************通用业务 Start**********************************/

    /**
     *获取最后更新时间
     */
    public static final String GET_LAST_UPDATETIME = "GetLUD";

    /**
     *获取用户最后更新时间
     */
    public static final String GET_USER_LAST_UPDATETIME = "GetULUD";

    /**
     * 获取服务器时间
     */
    public static final String GET_SERVER_DATETIME  =   "GetSDT";

    /**
     * 检查版本更新
     */
    public static final String GET_VERSION_INFO  =   "GetVRInfo";

    /**
     *获取用户所属分组列表(GetGUL)
     */
    public static final String GET_GUL = "GetGUL";

    /**
     * 获取时区列表(GetTimeZoneData)
     */
    public static final String GET_TIME_ZONE_DATA = "GetTimeZoneData";
    /**
     * 点对点快捷回复(AddAL)
     */
    public static final String ADD_AL = "AddAL";
    /**
     * 点对点快捷回复(EditAL)
     */
    public static final String EDIT_AL = "EditAL";

    /**
     *点对点查询服务器黑名单
     */
    public static final String QUERYBC = "QueryBC";

    /**
     *点对点同步黑白名单
     */
    public static final String EDIT_BC = "EditBC";

    /**
     * 获取服务IP
     */
    public static final String GET_SERVICE_IP = "GetServiceIP";

    /*********************离线地址簿界面数据操作******************************/
    /**
     * 获取用户离线数字词典
     */
    public static final String GET_UDUDIC_DATA = "GetUDUDicData";

    /**
     * The private constructor means the class can't be instantiated from outside; it only holds
     * static fields.
     */
    private HttpUtil() {}
}
