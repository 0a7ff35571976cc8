package cn.com.talletia.router.message.bean

/** The kind of meeting that joinCallInitUI opens, as the meeting home offers them: join one, start one now, book one. */
enum class UcspMeetingType {
    JOIN, INSTANT, APPOINTMENT
}
