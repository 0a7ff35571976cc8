package cn.com.talletia.ztesearch.old.share

/** The result of ShareManager.createGroupAndShareMessage. */
interface ShareMsgCallback {
    fun onSuccess()

    fun onFailure(failure: EnumFailure?)
}
