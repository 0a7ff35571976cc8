package cn.com.talletia.business.messagecard

/** The service_id of a message card: the service that opens it. */
enum class MessageServiceId(val value: String) {
    RN("RN"),
    H5("H5"),
    ZTE_H5_INTERNAL_SHARE("ZTE_H5_INTERNAL_SHARE"),
    CONTENT_SYS("CONTENT_SYS"),
    DOCUMENT_SYS("DOCUMENT_SYS"),
    DOCUMENT_SYS_NEW("DOCUMENT_SYS_NEW"),
    ZTE_KM_COMM_APPROVE("ZTE_KM_COMM_APPROVE"),
    ZTE_KM_COMM_CAL("ZTE_KM_COMM_CAL")
}
