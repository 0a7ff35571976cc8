/*
 * Mutable top-level base URL; any code can reassign it at run time.
 */
package cn.com.talletia.app.ztesearch

var BASE_URL="https://api.example:443/"
