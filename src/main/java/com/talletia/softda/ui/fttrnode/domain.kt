/*
 * Pairs a version string, defaulting to "V0", with a nullable list of SectionListData entries.
 */
package com.talletia.softda.ui.fttrnode

class domain {
    var version = "V0"
    var domainInfo: List<SectionListData>? = null
}
