package cn.com.talletia.app.ztesearch.event

/** Posted when a category search is left by its cancel button: every category screen closes. */
class FinishEvent
