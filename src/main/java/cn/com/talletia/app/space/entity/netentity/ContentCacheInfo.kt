/*
 * Pairs a content version string with a token; both can be replaced after construction.
 */
package cn.com.talletia.app.space.entity.netentity

class ContentCacheInfo(var currentVersion: String, var token: String)
