/*
 * Gives the search screens one set of tracking entry points: request start and response, item
 * clicks, entry from home or space, category search, stay time and contact-search performance.
 * Every method body here is empty, so callers can invoke any of them with no effect.
 */
package cn.com.talletia.app.ztesearch.track

object SearchTrackManager {

    /**
     * Defaults isGlobal to false and spaceId to an empty string, so callers outside a space can
     * omit both.
     */
    fun startNetworkRequest(
        trackId: String,
        keyword: String?,
        start: Int,
        itemType: Any,
        isGlobal: Boolean = false,
        spaceId: String? = ""
    ) {
    }

    /**
     * resultIds and source are the kind of lists built by getTrackList and getSpaceResult or
     * getSpaceSource.
     */
    fun startNetworkResponse(
        trackIds: String?,
        start: Int,
        resultIds: List<String>,
        time: Long,
        itemType: Any,
        isGlobal: Boolean,
        spaceId: String? = "",
        source: List<String>?,
        keyword: String?
    ) {
    }

    fun enterSearchFromHome() {
    }

    fun enterSearchFromSpace() {
    }

    fun trackContactSearchPerformance(
        cost: Long,
        trackId: String?,
        keyWord: String?,
        errorType: String?,
        sourceType: String?
    ) {
    }

    fun sendStayerTime(){
    }

    fun searchFromCateory(itemType: Any) {
    }

    fun startTrackItemClick(
        trackIds: String,
        itemId: String?,
        itemNo: Int?,
        itemType: Any,
        isGlobal: Boolean = false, spaceId: String? = "", sources: List<String>? = null
    ) {
    }

    /**
     * Takes one track id per result category, so a single global keyword search can be tied to
     * every category request.
     */
    fun startNetworkRequstFromGlobal(
        keyword: String,
        contactTrackId: String,
        documentTrackId: String,
        contentTrackId: String,
        newsTrackId: String,
        supportTrackId: String,
        entityTrackId: String,
        serviceTrackId: String,
        spaceTrackId: String
    ) {
    }
}
