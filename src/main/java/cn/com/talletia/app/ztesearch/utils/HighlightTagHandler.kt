package cn.com.talletia.app.ztesearch.utils

import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import org.xml.sax.XMLReader

/**
 * An Html.TagHandler that colors the text inside <span> tags.
 */
class HighlightTagHandler(private val highlightColor: Int) : Html.TagHandler {

    /**
     * Only <span> is handled. Other tags are ignored here.
     */
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {

        if (tag.equals("span", ignoreCase = true)) {
            if (opening)
                startSpan(output, xmlReader)
            else
                endSpan(output, xmlReader)
        }
    }

    private fun startSpan(output: Editable, xmlReader: XMLReader) {
        start(output, HighlightSpan())
    }

    private fun endSpan(output: Editable, xmlReader: XMLReader) {
        end(output, HighlightSpan::class.java, ForegroundColorSpan(highlightColor))
    }

    /**
     * Mark the opening tag by using private classes
     */
    private fun start(text: Editable, mark: Any) {
        // A zero-length SPAN_MARK_MARK mark keeps its start where the tag opened while later text
        // is appended after it.
        val len = text.length
        text.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK)
    }

    /**
     * Replace the opening mark with the given span
     */
    private fun <T> end(text: Editable, kind: Class<T>, repl: Any) {
        // The closing tag uses the last marker that getSpans returns. If none is found, the close
        // is ignored.
        val obj = getLast(text, kind)
        if (obj != null)
            setSpanFromMark(text, obj, repl)
    }

    /**
     * Remove the mark and apply the spans from its start to the end of the text
     */
    private fun setSpanFromMark(text: Spannable, mark: Any, vararg spans: Any) {
        // The marker is removed even when nothing is colored.
        val where = text.getSpanStart(mark)
        text.removeSpan(mark)
        val len = text.length
        // An empty <span></span> adds no color span.
        if (where != len) {
            for (span in spans) {
                // Exclusive on both ends, so text later inserted at either edge is not colored.
                text.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Get the last span of the given kind, or null if there is none.
     */
    private fun <T> getLast(text: Spanned, kind: Class<T>): T? {
        val objs = text.getSpans(0, text.length, kind)

        return if (objs.size == 0)
            null
        else
            objs[objs.size - 1]
    }

    private class HighlightSpan
}
