/*
 * Groups compile-time constants for the HTML module in a companion object: the module name,
 * JavaScript interface and bridge names, H5 query suffixes, document-view action names, request
 * header names, system codes, the extra keys and the ARouter route paths. HtmlServices reads the
 * route paths and extra keys from here when it navigates.
 */
package cn.com.talletia.html.utils

 class HtmlConstant {

    companion object {

         /****************************************************
          * 通用参数
          */
         //module模块名
         const val MODULE_NAME="cn_com_talletia_html"


         /*************************************************
          *应用参数
          */

         //文档查看默认翻页数
         const val PAGE_TURN_DEFUALT_SIZE="1"
         const val HORIZONTAL="horizontal"



         //JS接口名
         const val JSInterfaceName = "localH5Info"
         /**
          * Runs as a javascript: URL that calls getH5Title on window.localH5Info with the page
          * title; the object name in it is the same string as JSInterfaceName.
          */
         const val JS_GetTitle = "javascript:window.localH5Info.getH5Title(document.title)"
         const val MFlagHide = "Mflag=0"
         const val TFlagAdd = "Tflag=1"

         const val H5_VERSION = "1.0"
         /***
          * 公用，H5主页参数
          */
         const val H5_PARAMS_ZH ="&lang=zh&serviceName=iCenter&client=1&version="+ H5_VERSION
         /**
          * Both suffixes are built at compile time from H5_VERSION, ending in "&version=1.0". Each
          * starts with '&', which fits a URL that already carries a query string.
          */
         const val H5_PARAMS_EN ="&lang=en&serviceName=iCenter&client=1&version="+ H5_VERSION




         //fileResource
         const val REQUEST_IMAGE_PICKFILE = 0x1010 //选取图片文件



         /**************************************************
          * 文档查看
          */
         const val DOC_OBJECT_NAME = "ZteDocView"
         /**
          * Action and callback names grouped with DOC_OBJECT_NAME; the two full-screen entries are
          * callback names, per their own notes.
          */
         const val DOC_VIEW_PLAY = "play"
         const val DOC_VIEW_NEXT_PAGE = "nextPage"
         const val DOC_VIEW_PREVIOUS_PAGE = "prevPage"
         const val DOC_VIEW_FULLSCREEN = "fullScreenCallback"   // 全屏回调函数
         const val DOC_VIEW_EXIT_FULLSCREEN = "exitFullScreenCallback" //退出全屏回调函数




         /**************************************************
          * 请求头
          */
         const val HEADS_TOKEN = "X-Emp-Token"
         const val HEADS_USERNO = "X-Emp-No"
         /**
          * Extra key that HtmlServices uses to hand the scanned URL to the scan result pages.
          */
         const val SCAN_URL = "scan_url"


         //应用中心
         const val SYSCODE_SPACE_SETTING = "000000"
         const val SYSCODE_SPACE_GROUP = "000001"
         const val SYSCODE_SPACE_SERVICE_CONFIG = "000002"
         const val SYSCODE_MESSAGE = "100000"
         const val SYSCODE_CANLENDAR = "100001"  // 日程
         const val SYSCODE_DOCUMENT = "100002"  // 文档
         const val SYSCODE_TASK = "100003"   //任务

         const val SYSCODE_APPROVE = "100055"
         const val SYSCODE_ASSET = "100039"
         const val SYSCODE_DOCUMENT_UPLOAD = "1000012"
         const val SYSCODE_DOCUMENT_UPLOAD_LIST = "1000022"

         const val SYSCODE_ZMAL = "200173"
         const val SYSCODE_NEWS = "100137"
         const val SYSCODE_WMS = "100138"
         const val SYSCODE_CONTENT = "100004"
         /**
          * Extra key under which HtmlServices attaches H5WorkbenchParams when it opens
          * PAGE_WORKBENCHDETAIL.
          */
         const val PARAMS_WORKBENCHDETAIL="workbenchdetail_params"


         /**************************************************
          * ARouter 路由地址
          */
         const val PAGE_WORKBENCHDETAIL="/cn_com_talletia_html/html/workbenchdetail"
         /**
          * The two scan result routes; HtmlServices picks one of them based on a landscape check.
          */
         const val PAGE_SCAN_DOC_RESULT = "/cn_com_talletia_html/html/ScanDocResult"
         const val PAGE_SCAN_RESULT = "/cn_com_talletia_html/html/ScanResult"


         const val H5_URL_NEWS_VIDEO = "topNewsVideo"

    }

}
