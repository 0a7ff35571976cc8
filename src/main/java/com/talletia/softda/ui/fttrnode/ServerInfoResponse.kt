/*
 * Wraps a serverInfo result together with id, jsonrpc and status, all null until assigned.
 */
package com.talletia.softda.ui.fttrnode

class ServerInfoResponse {
    var id: Int? = null
    var jsonrpc: String? = null
    var result: serverInfo? = null
    var status: String? = null
}
