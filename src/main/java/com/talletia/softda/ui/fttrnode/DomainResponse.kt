/*
 * Holds a nullable result of type domain, which is null until assigned.
 */
package com.talletia.softda.ui.fttrnode

class DomainResponse {
    var result: domain? = null
}
