package cn.com.talletia.app.space.entity.netentity

import java.io.Serializable

/**
 * 专家，空间，库同步
 */
class ContentLinkInfo(private val linkPC: String, private val linkMobile: String) : Serializable
