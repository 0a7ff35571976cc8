// Stand-in for OkHttp 4's okhttp3.internal.and: the build has OkHttp 3 (whose Util class and HttpHeaders
// the other files call), which lacks this extension.
@file:JvmName("ByteAnd")

package okhttp3.internal

/** The byte widened to an Int, then masked (0xFF gives its unsigned value). */
infix fun Byte.and(mask: Int): Int = toInt() and mask
