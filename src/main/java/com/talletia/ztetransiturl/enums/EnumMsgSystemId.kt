package com.talletia.ztetransiturl.enums

/**
 * The service_id that another app names when it opens this one, compared in lower case.
 */
enum class EnumMsgSystemId(val type: String) {
    TASK_SYS("task_sys"),
    SPACE_SYS("space_sys"),
    CONTENT_SYS("content_sys"),
    DOCUMENT_SYS("document_sys"),
    H5("h5"),
    RN("rn")
}
