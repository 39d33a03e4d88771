/*
 * Search home payload, typed as a search row whose itemType starts as TYPE_EMPTY.
 */
package com.dz.business.search.data

data class SearchHomeBean(
    var recommendBookVo: RecommendBookVo?,
    var words: MutableList<Word>?
) :BaseSearchBean()
