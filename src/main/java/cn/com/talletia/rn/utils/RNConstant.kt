/*
 * Shared constants for the React Native module: route paths, Intent and route extra keys, request
 * and result codes, HTTP reply field names and business status codes.
 */
package cn.com.talletia.rn.utils

class RNConstant {
    companion object {
        const val JS_BUNDLE_FILE_NAME = "main.jsbundle"
        const val LOG_TAG = "RNLog"

        const val PAGE_DEVSETTINGS = "/cn_com_talletia_rn/rn/devsettings"
        const val PAGE_RNSERVICE = "/cn_com_talletia_rn/rn/rnservice"
        const val PAGE_RNSERVICE_PARAM_KEY = "rn_param"
        const val PAGE_RNSERVICE_CONFIG_KEY = "rn_config"
        /**
         * The ZMAIL pair carries JSON strings when RnContanierService starts the screen with an
         * Activity; the plain pair above carries objects on ARouter navigation.
         */
        const val PAGE_RNSERVICE_PARAM_ZMAIL_KEY = "rn_param1"
        const val PAGE_RNSERVICE_CONFIG_ZMAIL_KEY = "rn_config1"
        const val MODULE_NAME = "cn_com_talletia_rn"

        const val REQUEST_CODE = 18
        const val RESULT_CODE = 17



        const val RNSERVICE_DATA_KEY = "itsmParam"           //key for map




        /**************************************** http 应答相关常量 *******************************************/
        const val STRING_CODE = "code"
        /**
         * These names are the SerializedName keys of RNResponse's fields.
         */
        const val STRING_DATA = "data"
        const val STRING_MSG = "msg"

        /**************************************业务相关状态码 *****************************/
        const val RESULT_SUCCESS_CODE = 0
        /**
         * Kept as strings, matching the String type of RNResponse.code.
         */
        const val CODE_SUCCESS = "1000"         //HTTP应答 1000 业务成功
        const val CODE_FAILED = "1001"          //HTTP应答 1001 业务失败
        const val CODE_DELETE_FILES_FAILED = "2000"          //HTTP应答 2000 删除文件失败


    }
}
