/*
 * Two base URL constants on the api.example host, both ending in a slash.
 */
package cn.com.talletia.app.zteaccount

const val BASE_URL2="https://api.example:443/"
const val BASE_URL="https://api.example:443//zte-icenter-frame-bff/zte-icenter-frame-bff/zte-icenter-frame-user/"
