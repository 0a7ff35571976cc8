package cn.com.talletia.router.message.bean

/** The kind of meeting that joinCallInitUI opens; no caller names one yet. */
enum class UcspMeetingType
