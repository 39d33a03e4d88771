/*
 * Builds a search event recording the keyword, the search type and whether the search had results,
 * each set through withExtra in a chain.
 */
package com.dz.business.track.events.sensor

import app.track.event.TrackEvent
import track.withExtra

class SearchActionTE : TrackEvent() {
    fun withHasResult(hasResult: Boolean): SearchActionTE {
        return withExtra(this, "has_result", hasResult)
    }

    fun withKeyword(keyword: String): SearchActionTE {
        return withExtra(this, "keyword", keyword)
    }

    fun withSearchType(searchType: String): SearchActionTE {
        return withExtra(this, "search_type", searchType)
    }
}
