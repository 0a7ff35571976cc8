/*
 * Builds a short text trace of the current call stack. The first kept frame becomes a "(File:line)
 * " prefix placed in front of the given builder's text. Each further frame, up to the limit, is
 * added as "\n at Class.method(File:line) ".
 */
package cn.com.talletia.framework.data.utils

import java.util.EmptyStackException

object TraceUtil {
    fun of(children: Int = 10): String {
        val stackTrace = EmptyStackException().stackTrace
        return of(children, stackTrace,StringBuilder())
    }

    fun of(maxPrintStackIn: Int = 10,stackTraces:Array<StackTraceElement>,builder:StringBuilder?):String{
        //打印日志只能从这里开始回溯
        val length = stackTraces.size
        var i = 0
        var builderLocal = builder
        // Index 0 is skipped; in the array from of(children), that is the frame that created the
        // exception. For example, with limit 3, builder "msg" and frames [of, A.a, B.b, C.c, D.d],
        // the result is "(A.kt:5) msg\n at B.b(B.kt:7) \n at C.c(C.kt:9) ".
        for (index in 1 until length) {
            if (i >= maxPrintStackIn)
                break
            val stackTrace = stackTraces[index]
            val methodName: String = stackTrace.methodName
            val className: String = stackTrace.className
            val sb = StringBuilder(className)
            sb.append(".")
            sb.append(methodName)
            appendFileLine(sb, stackTrace)
            val atLine = sb.toString()
            i++
            if (i == 1) {
                val first = appendFileLine(StringBuilder(), stackTrace)!!
                first.append(builderLocal)
                builderLocal = first
            } else {
                builderLocal!!.append("\n")
                builderLocal.append(" at ")
                builderLocal.append(atLine)
            }
        }
        return builderLocal.toString()
    }


    /**
     * Appends to the given builder and returns that same builder. A missing file name prints as
     * null, and an unknown line prints as a negative number.
     */
    fun appendFileLine(builder: StringBuilder, element: StackTraceElement):StringBuilder?{
        val fileName: String? = element.fileName
        val line: Int = element.lineNumber
        builder.append("(")
        builder.append(fileName)
        builder.append(":")
        builder.append(line)
        builder.append(")")
        builder.append(" ")
        return builder
    }

}
