/*
 * Holds string constants for event tracking: event IDs, event paths and display tags. Most page
 * paths come in parallel variants that share a final segment and differ only in a leading /common,
 * /iSupply or /iCenter prefix, with an /iPartner variant added for Other. The EVENTPATH_ prefixes
 * and the Profile and Face constants near the end are path pieces and action names rather than
 * full paths.
 */
package cn.com.talletia.commonutils

/**
 * @desc: 打点常量
 */
object TrackAgentConstant {

    /**事件类型**/
    const val ACTION_TYPE_CLICK = "点击"

    //onEventStart+
    const val TRACK_EVENT_EVENT_START_PREFIX = "onEventStart_"

    /***** iPLAT 埋点 埋点组成规范调研 *****/
    const val IEPMS_SYSTEM_CODE = "100000435559"

    const val ANDROID = "android"

    /**
     * The three Home path variants below share the /Home segment and differ only in prefix.
     */
    const val TRACK_EVENT_ID_HOME = "Home01";
    const val TRACK_EVENT_ID_START_ACTIVITY = "StartActivity_onCreate"
    const val TRACK_EVENT_PATH_HOME = "/common/Home";
    const val TRACK_EVENT_PATH_HOME_SUPPLIER = "/iSupply/Home"
    const val TRACK_EVENT_PATH_HOME_BAO = "/iCenter/Home"
    const val TRACK_EVENT_ID_TODO = "Todo01"
    const val TRACK_EVENT_PATH_TODO = "/common/App"
    const val TRACK_EVENT_PATH_TODO_SUPPLIER = "/iSupply/App"
    const val TRACK_EVENT_PATH_TODO_BAO = "/iCenter/App"
    const val TRACK_EVENT_ID_MSG = "msg01"
    const val TRACK_EVENT_PATH_IM = "/common/IM"
    const val TRACK_EVENT_PATH_IM_SUPPLIER = "/iSupply/IM"
    const val TRACK_EVENT_PATH_IM_BAO = "/iCenter/IM"
    const val TRACK_EVENT_ID_ME = "Setting01"
    const val TRACK_EVENT_PATH_ME = "/common/Setting"
    const val TRACK_EVENT_PATH_ME_SUPPLIER = "/iSupply/Setting"
    const val TRACK_EVENT_PATH_ME_BAO = "/iCenter/Setting"
    /**
     * These login and app lifecycle IDs have no matching path constant in this object.
     */
    const val TRACK_EVENT_ID_LOGIN_SUCCESS = "Login_success"
    const val TRACK_EVENT_ID_LOGIN_FAIL = "Login_fail"
    const val TRACK_EVENT_ID_APP_APPEAR = "app_appear"
    const val TRACK_EVENT_ID_APP_DISAPPEAR = "app_disappear"
    const val TRACK_EVENT_ID_LIVE_TIME = "app_livetime"

    /**
     * Other is the only page with an /iPartner variant, giving four path variants instead of
     * three.
     */
    const val TRACK_EVENT_PATH_OTHER = "/common/Other"
    const val TRACK_EVENT_PATH_OTHER_PARTNER = "/iPartner/Other"
    const val TRACK_EVENT_PATH_OTHER_SUPPLIER = "/iSupply/Other"
    const val TRACK_EVENT_PATH_OTHER_BAO = "/iCenter/Other"
    const val TRACK_EVENT_TAG_START_ACTIVITY = "启动首页"

    /**
     * Search IDs pair with /iCenter search paths only; no /common or /iSupply search path is
     * defined.
     */
    const val TRACK_EVENT_ID_SEARCH_HOME = "search_homepage"
    const val TRACK_EVENT_ID_SEARCH_REQUEST = "Search_request"
    const val TRACK_EVENT_ID_SEARCH_EVENT_PATH = "/iCenter/Search"//搜索事件路径
    const val TRACK_EVENT_ID_SEARCH_MBS_EVENT_PATH = "/iCenter/MemberBridgeSearch"//搜索事件路径
    const val DATA_HOLDER = "iplat"
    const val TRACK_APP_NAME_SEARCH = "search"

    /**
     * Ends in an underscore, as do TRACK_EVENT_EVENT_START_PREFIX and
     * EVENT_PATH_FACE_LOGIN_ICENTERAPP.
     */
    const val SETTING_DEDAL_TYPE = "Setting_medal_"

    /**
     *  分身应用埋点
     */
    const val TRACK_EVENT_ID_START_CHEAT = "iepms_app_start_cheat"
    const val TRACK_EVENT_TAG_START_CHEAT = "分身应用作弊"

    //云网融合应用入口
    const val TRACK_EVENT_ID_CTYUN_HOME = "/framework/enterapp"
    /**
     * Unlike the other event IDs, this ID is itself shaped like a path.
     */
    const val TRACK_EVENT_PATH_CTYUN_HOME = "/iCenter/framework"

    /**
     * Each prefix begins and ends with a slash and matches the leading segment of the full paths
     * above.
     */
    const val EVENTPATH_COMMON = "/common/"
    const val EVENTPATH_IPARTNER = "/iPartner/"
    const val EVENTPATH_ISUPPLIER = "/iSupply/"
    const val EVENTPATH_ICENTER = "/iCenter/"
    const val EVENT_PATH_PROFILE = "/Profile"
    /**
     * Add, Delete and Save names carry the Profile_ prefix; the two Edit names below do not.
     */
    const val EVENT_PATH_PROFILE_MOBILE_ADD = "Profile_Mobile_add"
    const val EVENT_PATH_PROFILE_MOBILE_DELETE = "Profile_Mobile_delete"
    const val EVENT_PATH_PROFILE_MOBILE_SAVE = "Profile_Mobile_save"
    const val EVENT_PATH_PROFILE_MOBILE_EDIT = "Mobile_edit"
    const val EVENT_PATH_PROFILE_PHONE_ADD = "Profile_Phone_add"
    const val EVENT_PATH_PROFILE_PHONE_DELETE = "Profile_Phone_delete"
    const val EVENT_PATH_PROFILE_PHONE_SAVE = "Profile_Phone_save"
    const val EVENT_PATH_PROFILE_PHONE_EDIT = "Phone_edit"
    /**
     * Every Face action name below starts with Face_, and only the last ends in an underscore.
     */
    const val EVENT_PATH_FACE = "/FaceLog"
    const val EVENT_PATH_FACE_REGISTER = "Face_Register"
    const val EVENT_PATH_FACE_UPDATE = "Face_Update"
    const val EVENT_PATH_FACE_DELETE = "Face_Delete"
    const val EVENT_PATH_FACE_LOGIN_OPEN = "Face_Login_open"
    const val EVENT_PATH_FACE_LOGIN_CLOSE = "Face_Login_close"
    const val EVENT_PATH_FACE_LOGIN_FAILEDA = "Face_Login_faileda"
    const val EVENT_PATH_FACE_LOGIN_SUCCESS = "Face_Login_success"
    const val EVENT_PATH_FACE_LOGIN_ICENTER = "Face_Login_icenter"
    const val EVENT_PATH_FACE_LOGIN_ICENTERAPP = "Face_Login_icenterApp_"
}
