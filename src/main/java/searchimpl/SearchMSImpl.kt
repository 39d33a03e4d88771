package searchimpl

import com.dz.business.base.search.SearchService
import com.dz.business.base.search.SearchService2
import eventbus.EventChannel
import java.util.Objects

/**
 * The search module's service: the buses between the search page and its parts (a hot word to
 * search, a history word, a request for the next page of results). ServiceManager makes a new
 * instance on each lookup, so the buses are shared by all of them.
 */
class SearchMSImpl : SearchService, SearchService2 {
    override val authorData: EventChannel<Objects?>
        get() = AUTHOR_DATA

    override val keyword: EventChannel<String?>
        get() = KEYWORD

    override val hint: EventChannel<String?>
        get() = HINT

    private companion object {
        val AUTHOR_DATA = EventChannel<Objects?>()
        val KEYWORD = EventChannel<String?>()
        val HINT = EventChannel<String?>()
    }
}
