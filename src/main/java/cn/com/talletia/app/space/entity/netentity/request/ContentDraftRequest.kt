/*
 * Serializable payload for saving a draft: title and body are required, while version, space and
 * content IDs may be null.
 */
package cn.com.talletia.app.space.entity.netentity.request

import java.io.Serializable

class ContentDraftRequest constructor(
    private var title: String,
    private var contentBody: String,
    private var currentVersion: String?,
    private var spaceId: String?,
    private var contentId: String?
) : Serializable {
    /**
     * Leaves spaceId and contentId null.
     */
    constructor(title: String, contentBody: String, currentVersion: String?)
            :this(title, contentBody, currentVersion, null, null)
}
