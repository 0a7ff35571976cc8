package cn.com.talletia.app.config

/************************ http **************************************/
/**
 * 当前服务的url
 */
const val APP_CONFIG_BASE_URL = "https://api.config.example:443/"
