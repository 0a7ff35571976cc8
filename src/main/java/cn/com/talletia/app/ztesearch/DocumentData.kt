/*
 * Holds the shared document filters, null until some code sets them.
 */
package cn.com.talletia.app.ztesearch

import cn.com.talletia.app.ztesearch.bean.DocumentFilters

object DocumentData {
    var mDocumentFilters:DocumentFilters ?= null


}
