/*
 * Recolors text wrapped in span tags while Html parses HTML. An opening tag puts a zero-width
 * HighlightSpan marker at the current end of the output. The matching closing tag finds the latest
 * marker, removes it, and applies a ForegroundColorSpan from there to the current end. All other
 * tags are ignored.
 */
package cn.com.talletia.ztesearch.old.utils

import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import org.xml.sax.XMLReader

/**
 * 用于解析HTML文本中高亮的Tag，将高亮文字颜色变为自己所需的颜色
 */
class HighlightTagHandler(private val highlightColor: Int) : Html.TagHandler {

    companion object {
        private val TAG = HighlightTagHandler::class.java.simpleName
    }

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (tag.equals("span", true)) {
            if (opening) {
                startSpan(output, xmlReader)
            } else {
                endSpan(output, xmlReader)
            }
        }

    }

    private fun startSpan(output: Editable, xmlReader: XMLReader) {
        start(output, HighlightSpan())
    }

    private fun endSpan(output: Editable, xmlReader: XMLReader) {
        end(output, HighlightSpan::class.java, ForegroundColorSpan(highlightColor))
    }

    private fun start(text: Editable, mark: Any) {
        val len = text.length
        // A zero-length MARK_MARK span stays at its position while the parser appends the tag's
        // text after it.
        text.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK)
    }

    private fun end(text: Editable, kind: Class<*>, repl: Any) {
        val obj = getLast(text, kind)
        if (obj != null) {
            setSpanFromMark(text, obj, repl)
        }
    }

    private fun setSpanFromMark(text: Spannable, mark: Any, vararg spans: Any) {
        val where = text.getSpanStart(mark)
        text.removeSpan(mark)
        val len = text.length
        // An empty span range adds no color. For example, with output "ab", a span opens at 2,
        // "cd" is appended, and on close the color covers 2 to 4.
        if (where != len) {
            for (span in spans) {
                text.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Taking the most recently added marker makes nested spans close innermost first.
     */
    private fun <T> getLast(text: Spanned, kind: Class<T>): T? {
        /*
             * This knows that the last returned object from getSpans()
             * will be the most recently added.
             */
        val objs = text.getSpans(0, text.length, kind)

        // A closing tag with no open marker gives null, so end does nothing.
        return if (objs.size == 0) {
            null
        } else objs[objs.size - 1]
    }

    private class HighlightSpan
}
