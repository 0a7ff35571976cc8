/*
 * Holds on/off flags for entries grouped under the message and addressBook codes, all false until
 * set. load takes one configuration row at a time. It matches the row's modelCode and parentCode
 * against the companion constants and sets the single matching flag, so a later row for the same
 * code overwrites an earlier one. isShowTeam is never set by load.
 */
package cn.com.talletia.app

/**
 * 对应的功能配置的数据类
 */
class UiConfig{
    /**
     * Each flag is exposed as a plain public field, so Java callers read and write it directly
     * without getters or setters.
     */
    @JvmField
    var isShowMsgSession: Boolean = false
    @JvmField
    var isShowContactSession: Boolean = false
    @JvmField
    var isShowMsgStartChat: Boolean = false
    @JvmField
    var isShowMsgScan: Boolean = false
    @JvmField
    var isShowMsgFeedBack: Boolean = false
    @JvmField
    var isShowMsgSearch: Boolean = false

    @JvmField
    var isShowAddContact: Boolean = false
    @JvmField
    var isShowGroupChat: Boolean = false
    @JvmField
    var isShowPubAcc:Boolean = false
    @JvmField
    var isShowContact:Boolean  = false
    @JvmField
    var isShowContactSearch:Boolean  = false
    @JvmField
    var isShowTeam:Boolean  = false


    /**
     * Only isShow == 1 turns a flag on; 0 or any other value turns it off, and codes that match
     * nothing leave every flag unchanged.
     */
    fun load(modelCode : String,parentCode: String,isShow:Int){
        // Section codes are tested on modelCode first, whatever the parent, so load("message",
        // "x", 1) sets isShowMsgSession.
        if(CONFIG_MSG_CODE == modelCode){
            isShowMsgSession = isShow == 1
        }else if(CONFIG_CONTACT_CODE == modelCode){
            isShowContactSession = isShow == 1
        }else if(CONFIG_MSG_CODE == parentCode){
            if(CONFIG_MSG_START_CHAT_CODE == modelCode){
                isShowMsgStartChat = isShow == 1
            }else if(CONFIG_MSG_SCAN_CODE == modelCode){
                isShowMsgScan = isShow == 1
            }else if(CONFIG_MSG_FEEDBACK_CODE == modelCode){
                isShowMsgFeedBack = isShow == 1
            }else if(CONFIG_MSG_SEARCH_CODE == modelCode){
                isShowMsgSearch = isShow == 1
            }
        }else if(CONFIG_CONTACT_CODE == parentCode){
            if(CONFIG_CONTACT_ADD_CONTACT_CODE == modelCode){
                isShowAddContact = isShow == 1
            }else if(CONFIG_CONTACT_GROUP_CHAT_CODE == modelCode){
                isShowGroupChat = isShow == 1
            }else if(CONFIG_CONTACT_PUBLIC_ACCOUNT_CODE == modelCode){
                isShowPubAcc = isShow==1
            }else if(CONFIG_CONTACT_CONTACT_CODE == modelCode){
                isShowContact = isShow==1
            }else if(CONFIG_CONTACT_SEARCH_CODE == modelCode){
                isShowContactSearch = isShow==1
            }
        }
    }

    override fun toString(): String {
        return "UiConfig{" +
                "isShowMsgSession=" + isShowMsgSession +
                ", isShowContactSession=" + isShowContactSession +
                ", isShowMsgStartChat=" + isShowMsgStartChat +
                ", isShowMsgScan=" + isShowMsgScan +
                ", isShowMsgFeedBack=" + isShowMsgFeedBack +
                ", isShowMsgSearch=" + isShowMsgSearch +
                ", isShowAddContact=" + isShowAddContact +
                ", isShowGroupChat=" + isShowGroupChat +
                ", isShowPubAcc=" + isShowPubAcc +
                ", isShowContact=" + isShowContact +
                ", isShowContactSearch=" + isShowContactSearch +
                ", isShowTeam=" + isShowTeam +
                '}'
    }


    /**
     * Codes matched against modelCode and parentCode; both search constants hold the same string.
     */
    companion object{
        //消息栏配置信息
        private const val CONFIG_MSG_CODE = "message"
        //消息栏，发起聊天配置的code
        private const val CONFIG_MSG_START_CHAT_CODE = "startChat"
        //消息栏，消息扫描的配置信息
        private const val CONFIG_MSG_SCAN_CODE = "scan"
        //消息栏，消息反馈的配置信息
        private const val CONFIG_MSG_FEEDBACK_CODE = "feedback"
        //消息栏，消息搜索的配置信息
        private const val CONFIG_MSG_SEARCH_CODE = "search"



        //通讯录栏配置信息
        private const val CONFIG_CONTACT_CODE = "addressBook"
        //通讯录.添加联系人配置的code
        private const val CONFIG_CONTACT_ADD_CONTACT_CODE = "addContact"
        //通讯录.群组聊天配置的code
        private const val CONFIG_CONTACT_GROUP_CHAT_CODE = "groupChat"
        //通讯录.公众号配置的code
        private const val CONFIG_CONTACT_PUBLIC_ACCOUNT_CODE = "publicAccount"
        //通讯录.通讯录配置信息的code
        private const val CONFIG_CONTACT_CONTACT_CODE = "contact"
        //通讯录.通讯录搜索配置信息的code
        private const val CONFIG_CONTACT_SEARCH_CODE = "search"

    }
}
