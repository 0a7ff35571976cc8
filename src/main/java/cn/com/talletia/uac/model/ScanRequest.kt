package cn.com.talletia.uac.model

/**
 * Sends a scanned UAC QR code, with the account's current dynamic code, to the UAC scan service.
 */
class ScanRequest(
    val qrCode: String,
    val account: String?,
    val dynamicCode: String,
    val scanTotalTimeMillis: String,
    val retry: Boolean,
    val other: Other
)
