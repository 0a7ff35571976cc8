package cn.com.talletia.zui.widgets.imagepicker.utils

import java.util.Locale

/** File helpers of the media picker: readable sizes and the file types that may be uploaded. */
class FileUtils {

    companion object {
        /** Executables and scripts, which are not uploaded. */
        private val NOT_ALLOWED = setOf("apk", "exe", "bat", "cmd", "com", "msi", "sh", "js", "vbs")
    }

    /** The size in B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB". */
    fun getSizeByUnit(size: Long): String {
        if (size < 1024) return "${size}B"
        val units = arrayOf("KB", "MB", "GB")
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.2f", value).trimEnd('0').trimEnd('.') + units[unit]
    }

    /** The text after the last dot of the file name, lower case; "" when there is none. */
    fun getFileExtension(path: String): String {
        val name = path.substringAfterLast('/')
        return if (name.contains('.')) name.substringAfterLast('.').lowercase(Locale.ROOT) else ""
    }

    fun isAllowUp(extension: String): Boolean = extension.lowercase(Locale.ROOT) !in NOT_ALLOWED
}
