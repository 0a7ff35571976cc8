package cn.com.talletia.ztesearch.old.ui.widget

/** The picker's search input is the search module's ElectionEditText (an EditText that reports Delete). */
typealias ElectionIndexEditText = cn.com.talletia.app.ztesearch.widget.ElectionEditText
