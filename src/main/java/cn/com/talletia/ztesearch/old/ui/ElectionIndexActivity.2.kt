package cn.com.talletia.ztesearch.old.ui

/**
 * Request code constant; keep it distinct from other request codes the same screen uses.
 */
const val REQ_CODE_PROJECT: Int = 1000
