/*
 * Holds shared string constants: IDs of the spaces and contents that hold version history in
 * Chinese and English, keys for version titles and details in each language, a timestamp key, and
 * the response code that means success.
 */
package cn.com.talletia.app.settings.constant

object DataConstant {

    const val HISTORY_VERSION_SPACE_ID = "69d0a155f72a41d6bf36740b011f33b7"//版本历史信息所在空间ID(prod)
    const val HISTORY_VERSION_CONTENT_ID = "1200bd19d1c647e49794107571586291"//版本历史信息所在内容ID(prod)

    const val HISTORY_VERSION_SPACE_ID_EN = "099367062e254d13ba64027f3406a3e9"//版本历史信息所在空间ID(Prod 英文)
    const val HISTORY_VERSION_CONTENT_ID_EN = "3cf62b0272ff4b6dafa644e608415fcf"//版本历史信息所在内容ID(英文)

    const val VERSION_INTENT_TITLE_CN = "title_cn"
    const val VERSION_INTENT_DETAIL_CN = "detail_cn"
    const val VERSION_INTENT_TITLE_EN = "title_en"
    const val VERSION_INTENT_DETAIL_EN = "detail_en"
    const val VERSION_TIME_STAMP = "publishTimestamp"


    /**
     * 网络响应码：0000成功
     */
    const val RESPONSE_CODE_SUCCESS = "0000"
}
