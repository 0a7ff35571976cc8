package cn.com.talletia.app.ztesso

/**SSO远程地址*/
const val EMM_SSO_SERVER = "https://sso-api.example" + ":443/"


/**是否为debug环境*/
const val IS_DEBUG = false
