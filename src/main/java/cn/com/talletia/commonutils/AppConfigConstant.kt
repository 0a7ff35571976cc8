package cn.com.talletia.commonutils

object AppConfigConstant {

    //===========================================================================================
    // 功能配置常量
    //===========================================================================================
    const val CODE_MSG = "message"//消息
    const val CODE_ADDRESSBOOK = "addressBook"//通讯录
    const val CODE_ZMAIL = "zmail"//邮箱
    const val CODE_WORKBENCH = "workbench"//工作台
    const val CODE_FIND = "find"//发现
    const val CODE_SEARCH = "search"//搜索

    /**
     * Each PCODE_* string equals its CODE_* counterpart, so either constant matches the same key.
     */
    const val PCODE_MSG = "message"//消息
    const val PCODE_ADDRESSBOOK = "addressBook"//通讯录
    const val PCODE_ZMAIL = "zmail"//邮箱
    const val PCODE_WORKBENCH = "workbench"//工作台
    const val PCODE_FIND = "find"//发现
    const val PCODE_SEARCH = "search"//搜索

    const val CODE_CHATLIST = "chatlist"//会话列表
    const val CODE_ADDCONTACT = "addContact"//添加联系人
    const val CODE_GROUPCHAT = "groupChat"//发起群聊
    const val CODE_STARTCHAT = "startChat"//发起会话
    const val CODE_SCAN = "scan"//扫一扫
    const val CODE_CONTACT = "contact"//联系人
    const val CODE_FEEDBACK = "feedback"//反馈建议
    const val CODE_FAVORITE = "favorite"//收藏
    const val CODE_PUBLICACCOUNT = "publicAccount"//公众号
    const val CODE_APPCENTER = "appCenter"//应用中心
    const val CODE_SCHEDULE = "schedule"//会议

    const val CODE_workbenchSearch = "workbenchSearch"// 工作台搜索
    const val CODE_msgSearch = "msgSearch"// 消息搜索
    const val CODE_projTeam = "projTeam"// 团队协作
    const val CODE_AD = "ad"// 工作台广告位
    const val CODE_REDPOINT = "redPoint"// 工作台新应用圆点红点
    const val CODE_ALLAPP = "allApp"// 工作台全部

    const val CODE_TODO = "todo"// 待办
    const val CODE_ADDRSEARCH = "addrSearch"// 通讯录搜索
    const val CODE_MYAPPS = "myapps"// 我的应用
    const val CODE_RECOMMENDAPPS = "recommendapps"// 推荐应用
    const val CODE_NOTICE = "notice"// 公告
    const val CODE_HEADLINE = "headline"// 头条
    const val CODE_HEADLINESEARCH = "headlineSearch"//头条搜索
    const val CODE_MORE = "more"// 更多
    /**
     * CODE_MYSETTING and CODE_SETTING share a label but are distinct keys, "mySetting" versus
     * "setting".
     */
    const val CODE_MYSETTING = "mySetting"// 我的设置
    const val CODE_SETTING = "setting"// 我的设置
    const val CODE_SPACESEARCH = "spaceSearch"// 项目空间搜索
    const val CODE_SPACE = "space"// 空间

    /**
     * Preference key read by AppConfigUtils.accountType; the stored value is compared with
     * FLAG_TYPE_INTERNAL.
     */
    const val ACCOUNT_USERTYPE_STRING = "accountUserType"// 账号用户类型 字符串

    const val FLAG_SHOW=1
    /**
     * Account types are strings, unlike the Int FLAG_SHOW, so compare them as text.
     */
    const val FLAG_TYPE_INTERNAL="1"
    const val FLAG_TYPE_EXTERNAL="0"

}
